package au.com.dravovia.myomaps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import au.com.dravovia.myomaps.network.EulaPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class CourseImportTest {

    static Intent awaitResult(Activity activity) throws Exception {
        for (int i = 0; i < 200 && !activity.isFinishing() && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void kmlCourseFromLocalFileReachesHome() throws Exception {
        EulaPrefs.setEulaFlag(RuntimeEnvironment.getApplication(), "eula.google_mobile_tos_accepted", true);
        EulaPrefs.setEulaFlag(RuntimeEnvironment.getApplication(), "showWelcome", false);
        MyOMapsApplication.saveServerLocation("local_file_system");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_course_panel).performClick();
        Intent importIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        ImportIOFXMLActivity importer = Robolectric.buildActivity(ImportIOFXMLActivity.class, importIntent).setup().get();
        Intent chooser = shadowOf(importer).getNextStartedActivityForResult().intent;
        assertEquals(processing.files.SelectActivity.class.getName(), chooser.getComponent().getClassName());

        File kml = new File(RuntimeEnvironment.getApplication().getCacheDir(), "course.kml");
        try (FileWriter w = new FileWriter(kml)) {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n <Document>\n");
            String[][] p = {{"S1", "151.0000", "-33.0000"}, {"31", "151.0010", "-33.0010"}, {"32", "151.0020", "-33.0005"}, {"F1", "151.0030", "-33.0000"}};
            for (String[] c : p) {
                w.write("  <Placemark>\n   <name>" + c[0] + "</name>\n   <Point>\n    <coordinates>" + c[1] + "," + c[2] + ",0</coordinates>\n   </Point>\n  </Placemark>\n");
            }
            w.write(" </Document>\n</kml>\n");
        }
        shadowOf(importer).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("pathResult", kml.getPath()));
        awaitResult(importer);
        Intent list = shadowOf(importer).getNextStartedActivityForResult().intent;
        ListIOFCourseActivity courses = Robolectric.buildActivity(ListIOFCourseActivity.class, list).setup().get();
        Intent courseResult = awaitResult(courses);
        shadowOf(importer).receiveResult(list, Activity.RESULT_OK, courseResult);
        shadowOf(home).receiveResult(importIntent, Activity.RESULT_OK, shadowOf(importer).getResultIntent());

        assertEquals(4, home.controls.size());
        assertEquals(-33.001, home.controls.get(1).latitude, 1e-5);
        assertEquals(151.003, home.controls.get(3).longitude, 1e-5);
        assertEquals("Course1", ((TextView) home.findViewById(R.id.selected_course)).getText().toString());
    }

    @Test
    public void fileThatIsNeitherXmlNorKmlShowsTheMessage() {
        MyOMapsApplication.saveServerLocation("local_file_system");
        ImportIOFXMLActivity importer = Robolectric.buildActivity(ImportIOFXMLActivity.class).setup().get();
        Intent chooser = shadowOf(importer).getNextStartedActivityForResult().intent;
        shadowOf(importer).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("pathResult", "/sdcard/map.png"));
        assertEquals(importer.getString(R.string.choose_xml_error_message), ShadowToast.getTextOfLatestToast());
    }
}
