/*
 * Runs course imports end to end on a home screen whose server location is the local file system.
 * The course panel starts the import screen, which starts the file chooser. The test answers the
 * chooser with a "pathResult" and waits for the import's progress dialog. It then opens the course
 * list that the import screen starts and passes each result back up the chain to home. Cases cover
 * a compact KML file, an IOF XML file with two courses, a further course file, and files that fail
 * or are cancelled.
 */
package au.com.dravovia.myomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import au.com.dravovia.myomaps.models.MapControlPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CourseImportTest {

    /**
     * A new home screen for each test, made by startHome.
     */
    private HomeActivity home;

    @Before
    public void startHome() {
        home = AppTestSupport.startHome("local_file_system").get();
    }

    /** Picks the file in the chooser that the course panel opens; the course list, or null when it is not shown. */
    private ListIOFCourseActivity pick(File file, Intent[] importIntent, ImportIOFXMLActivity[] importer) throws Exception {
        // Slot 0 of importIntent gets the import screen's intent and slot 1 the course list's;
        // finish needs both so that each receiveResult answers the request that was actually made.
        home.findViewById(R.id.home_course_panel).performClick();
        importIntent[0] = shadowOf(home).getNextStartedActivityForResult().intent;
        importer[0] = Robolectric.buildActivity(ImportIOFXMLActivity.class, importIntent[0]).setup().get();
        Intent chooser = shadowOf(importer[0]).getNextStartedActivityForResult().intent;
        // Checks that what the import screen starts is the local file chooser.
        assertEquals(processing.files.SelectActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(importer[0]).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("pathResult", file.getPath()));
        AppTestSupport.awaitResult(importer[0]);
        // If no course list was started, the import failed, as with a cut file, and callers get
        // null.
        if (shadowOf(importer[0]).peekNextStartedActivityForResult() == null) {
            return null;
        }
        importIntent[1] = shadowOf(importer[0]).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ListIOFCourseActivity.class, importIntent[1]).setup().get();
    }

    private void finish(ListIOFCourseActivity courses, Intent[] importIntent, ImportIOFXMLActivity importer) throws Exception {
        Intent courseResult = AppTestSupport.awaitResult(courses);
        // Results travel up in order: the course list's result goes to the import screen, then the
        // import screen's result, read only after that, goes to home.
        shadowOf(importer).receiveResult(importIntent[1], Activity.RESULT_OK, courseResult);
        shadowOf(home).receiveResult(importIntent[0], Activity.RESULT_OK, shadowOf(importer).getResultIntent());
    }

    private static void assertAt(MapControlPoint point, double latitude, double longitude) {
        // A tolerance of 1e-4 degrees is about 11 m of latitude.
        assertEquals(latitude, point.latitude, 1e-4);
        assertEquals(longitude, point.longitude, 1e-4);
    }

    @Test
    public void kmlCourseFromLocalFileReachesHome() throws Exception {
        // Written to the app cache so that its path can be handed over as a chooser result.
        File kml = new File(RuntimeEnvironment.getApplication().getCacheDir(), "course.kml");
        try (FileWriter w = new FileWriter(kml)) {
            // Compact KML, without white space between the elements.
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>");
            // Control 32 has no altitude.
            String[][] p = {{"S1", "151.0000", "-33.0000", ",0"}, {"31", "151.0010", "-33.0010", ",0"}, {"32", "151.0020", "-33.0005", ""}, {"F1", "151.0030", "-33.0000", ",0"}};
            for (String[] c : p) {
                // KML writes longitude first, so "151.0010,-33.0010,0" is the point asserted later
                // as latitude -33.001, longitude 151.001; c[3] adds the altitude or leaves it out.
                w.write("<Placemark><name>" + c[0] + "</name><Point><coordinates>" + c[1] + "," + c[2] + c[3] + "</coordinates></Point></Placemark>");
            }
            w.write("</Document></kml>");
        }
        Intent[] importIntent = new Intent[2];
        ImportIOFXMLActivity[] importer = new ImportIOFXMLActivity[1];
        finish(pick(kml, importIntent, importer), importIntent, importer[0]);

        // There is one control per placemark, in file order, so index 1 is 31 and index 3 is F1.
        assertEquals(4, home.controls.size());
        assertAt(home.controls.get(1), -33.001, 151.001);
        assertAt(home.controls.get(3), -33.0, 151.003);
        assertEquals("Course1", ((TextView) home.findViewById(R.id.selected_course)).getText().toString());
    }

    @Test
    public void iofXmlWithTwoCoursesPlacesTheChosenOneFromItsUtmPositions() throws Exception {
        Intent[] importIntent = new Intent[2];
        ImportIOFXMLActivity[] importer = new ImportIOFXMLActivity[1];
        ListIOFCourseActivity courses = pick(AppTestSupport.copyResource("/courses/two_courses.xml"), importIntent, importer);
        ListView list = (ListView) courses.findViewById(R.id.mylist);
        // Three entries, with Short at index 1.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Short", list.getAdapter().getItem(1).toString());
        // The course keeps its short names through a parcel.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        courses.courses.get(1).writeToParcel(parcel, 0);
        // Writing leaves the parcel at its end; rewinding to 0 lets createFromParcel read the
        // course from the start.
        parcel.setDataPosition(0);
        assertEquals("[M21]", au.com.dravovia.myomaps.models.IOFCourse.CREATOR.createFromParcel(parcel).codes.toString());
        // Choosing Short gives three controls, which are checked below against positions worked
        // out from the file's UTM values.
        list.performItemClick(null, 1, 1);
        finish(courses, importIntent, importer[0]);

        assertEquals("Short", ((TextView) home.findViewById(R.id.selected_course)).getText().toString());
        ArrayList<MapControlPoint> controls = home.controls;
        assertEquals(3, controls.size());
        assertAt(controls.get(0), -33.859262, 151.205515);
        assertAt(controls.get(1), -33.861080, 151.206558);
        assertAt(controls.get(2), -33.858819, 151.206064);
    }

    @Test
    public void isoCourseFileReadsItsCoordinates() throws Exception {
        Intent[] importIntent = new Intent[2];
        ImportIOFXMLActivity[] importer = new ImportIOFXMLActivity[1];
        ListIOFCourseActivity courses = pick(AppTestSupport.copyResource("/courses/iso_course.xml"), importIntent, importer);
        ListView list = (ListView) courses.findViewById(R.id.mylist);
        // Index 0 of this file's list is the course Long, as the assertion below shows.
        list.performItemClick(null, 0, 0);
        finish(courses, importIntent, importer[0]);
        assertEquals("Long", ((TextView) home.findViewById(R.id.selected_course)).getText().toString());
        assertEquals(4, home.controls.size());
        assertAt(home.controls.get(0), -33.859262, 151.205515);
    }

    @Test
    public void filesThatCantBeReadShowTheirMessages() throws Exception {
        // Built without an intent, the import screen still opens the chooser during setup.
        ImportIOFXMLActivity importer = Robolectric.buildActivity(ImportIOFXMLActivity.class).setup().get();
        Intent chooser = shadowOf(importer).getNextStartedActivityForResult().intent;
        // A picked PNG path is turned down with the XML error toast.
        shadowOf(importer).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("pathResult", "/sdcard/map.png"));
        assertEquals(importer.getString(R.string.choose_xml_error_message), ShadowToast.getTextOfLatestToast());

        // Cancelling the chooser closes the import screen.
        importer = Robolectric.buildActivity(ImportIOFXMLActivity.class).setup().get();
        chooser = shadowOf(importer).getNextStartedActivityForResult().intent;
        // Cancel, with no data intent.
        shadowOf(importer).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(importer.isFinishing());

        // A course file cut inside a course ends with the course file message.
        File cut = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cut.xml");
        String xml = new String(java.nio.file.Files.readAllBytes(AppTestSupport.copyResource("/courses/two_courses.xml").toPath()));
        // Keeps the text up to 40 characters before the first </Course>, so the file ends inside a
        // course.
        java.nio.file.Files.write(cut.toPath(), xml.substring(0, xml.indexOf("</Course>") - 40).getBytes());
        // pick returns null here because no course list is started.
        assertEquals(null, pick(cut, new Intent[2], new ImportIOFXMLActivity[1]));
        assertEquals(home.getString(R.string.course_file_error_message), ShadowToast.getTextOfLatestToast());
    }
}
