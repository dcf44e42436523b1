/*
 * Builds the map control points for one chosen course in the background and hands them back to the
 * calling screen. doInBackground fills the shared MapState and the static MapState.controlPoints.
 * It copies coordinates straight from the course when the start has a latitude, and otherwise
 * converts each map position, either with mapState.toLatLng or with mapState.destination from a
 * common end point. The flags set there are read by onPostExecute on the UI thread to choose
 * warning toasts, after which it finishes the activity with RESULT_OK carrying the course name and
 * controls. onPreExecute creates the dialog that onPostExecute dismisses.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import au.com.dravovia.myomaps.models.GeoBounds;
import au.com.dravovia.myomaps.models.IOFControlPoint;
import au.com.dravovia.myomaps.models.IOFCourse;
import au.com.dravovia.myomaps.models.MapControlPoint;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.util.MapState;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

final class LoadCoursesTask extends AsyncTask {
	/**
	 * True only when the easting/northing setting is active and the activity has position input;
	 * it is copied into mapState.fromUtm, so in every other case points are converted through
	 * destination.
	 */
	private boolean mechanismOk;
    /**
     * Checked only when usesEastingNorthing is set; otherwise it stays false and no datum warning
     * is shown.
     */
    private boolean datumOk;
    /**
     * Assigned only in the branch for courses without latitudes, so courses that already carry
     * coordinates never raise the easting/northing toasts.
     */
    private boolean usesEastingNorthing;
	private ProgressDialog progressDialog;
	/**
	 * Set when the route bounds are empty and loading cannot go on; onPostExecute then shows the
	 * centred error toast.
	 */
	private boolean failed;
	final ListIOFCourseActivity activity;

    LoadCoursesTask(ListIOFCourseActivity activity)
    {
        super();
        failed = false;
        this.activity = activity;
    }

     @Override
     protected final Object doInBackground(Object courses[])
    {
        MapState mapState = MapState.getInstance();
        // Each course load starts a new list; a reference taken from an earlier load keeps its points.
        MapState.controlPoints = new ArrayList<MapControlPoint>();
        // These bounds are stored as courseSettings; their min, max and centre latitudes feed the
        // offset conversion further down.
        GeoBounds bounds = MyOMapsApplication.buildRouteState();
        // Because && binds tighter than ||, this fails when the bounds are empty and either there
        // is no position input or the setting is not easting/northing. With empty bounds, loading
        // goes on only if both hold.
        if(bounds.isEmpty() && !activity.hasPositionInput() || bounds.isEmpty() && !isEastingNorthing())
            failed = true;
        else
        {
            // CourseItemClickListener passes a one-element array, so only the first argument is
            // used.
            IOFCourse course = (IOFCourse) courses[0];
            mapState.allControls = course.allControls;
            mapState.scale = activity.mapScale;
            mapState.startPoint = activity.mapPosition;
            mapState.zone = activity.zone;
            mapState.hemisphere = activity.hemisphere;
            mapState.course = course;
            mapState.courseSettings = bounds;
            // Double.MAX_VALUE in the start latitude marks a course without geographic
            // coordinates. Only the start is checked; when it is set, every control and the finish
            // are copied as they stand.
            if(course.startPoint.latitude != Double.MAX_VALUE)
            {
                IOFControlPoint start = mapState.course.startPoint;
                // Passing the values through LatLng clamps latitude to -90..90 and wraps longitude
                // into -180..180 before they are copied.
                LatLng latlng = new LatLng(start.latitude, start.longitude);
                // Start and finish pass getDisplayName in both name slots, where a control passes
                // its description in the second. The flag given is the inverse of allControls.
                MapState.controlPoints.add(new MapControlPoint(latlng.latitude, latlng.longitude, start.getDisplayName(!mapState.allControls), start.code, start.getDisplayName(!mapState.allControls), start.type));
                ArrayList<IOFControlPoint> controls = mapState.course.controls;
                // Controls are appended in course order, so the list runs start, controls, finish.
                // MapOverlayManager relies on this order for its start and finish icons and its
                // leg lines.
                for(int index = 0; index < controls.size(); index++)
                {
                    IOFControlPoint control = controls.get(index);
                    latlng = new LatLng(control.latitude, control.longitude);
                    MapState.controlPoints.add(new MapControlPoint(latlng.latitude, latlng.longitude, control.getDisplayName(!mapState.allControls), control.code, control.description, control.type));
                }
                IOFControlPoint finish = mapState.course.finishPoint;
                latlng = new LatLng(finish.latitude, finish.longitude);
                MapState.controlPoints.add(new MapControlPoint(latlng.latitude, latlng.longitude, finish.getDisplayName(!mapState.allControls), finish.code, finish.getDisplayName(!mapState.allControls), finish.type));
            } 
            else
            {
                // No geographic coordinates in the course: derive them from the map positions
                mapState.corpseMode = activity.corpseMode;
                usesEastingNorthing = isEastingNorthing();
                if(usesEastingNorthing)
                {
                    mechanismOk = activity.hasPositionInput();
                    datumOk = ListIOFCourseActivity.isWgs84Datum(activity);
                }
                // fromUtm picks the conversion path: toLatLng from mapPosition, or destination
                // from an offset origin.
                mapState.fromUtm = mechanismOk;
                float offsetY;
                // In this mode every y is shifted by centerLatitude / scale * 1000; for example, a
                // centre of 2.5 at scale 10000 gives 0.25.
                if(mapState.corpseMode)
                {
                    offsetY = (float)(mapState.courseSettings.centerLatitude / mapState.scale * 1000.0);
                } else
                {
                    offsetY = 0.0F;
                }
                IOFControlPoint start = mapState.course.startPoint;
                LatLng latlng;
                if(mapState.fromUtm)
                {
                    // toLatLng works from each point's mapPosition alone, so endPoint and origin
                    // keep whatever values they had before.
                    latlng = mapState.toLatLng(start.mapPosition.x, start.mapPosition.y);
                } else
                {
                    GeoBounds settings = mapState.courseSettings;
                    double scale = mapState.scale;
                    // endPoint is the activity's map position shifted by the bounds' min and max
                    // latitude times 1000 / scale. For example, minLatitude 500, maxLatitude 300,
                    // scale 10000 and start (20, 40) give (70, 70). It is computed once and reused
                    // for every control and the finish.
                    double endX = settings.minLatitude * 1000.0 / scale + mapState.startPoint.x;
                    double endY = mapState.startPoint.y + settings.maxLatitude * 1000.0 / scale;
                    mapState.endPoint = new PointF((float)endX, (float)endY);
                    // The same offsetY is added to every control's y, so all points shift by the
                    // same amount.
                    mapState.origin = new PointF(start.position.x, start.position.y + offsetY);
                    latlng = mapState.destination(mapState.endPoint, mapState.origin);
                } 
                MapState.controlPoints.add(new MapControlPoint(latlng.latitude, latlng.longitude, start.getDisplayName(!mapState.allControls), start.code, start.getDisplayName(!mapState.allControls), start.type));
                ArrayList<IOFControlPoint> controls = mapState.course.controls;
                for(int index = 0; index < controls.size(); index++)
                {
                    IOFControlPoint control = controls.get(index);
                    if(mapState.fromUtm)
                    {
                        latlng = mapState.toLatLng(control.mapPosition.x, control.mapPosition.y);
                    } else
                    {
                        // origin is overwritten for each point; after the finish it holds the
                        // finish's shifted position.
                        mapState.origin = new PointF(control.position.x, control.position.y + offsetY);
                        latlng = mapState.destination(mapState.endPoint, mapState.origin);
                    } 
                    MapState.controlPoints.add(new MapControlPoint(latlng.latitude, latlng.longitude, control.getDisplayName(!mapState.allControls), control.code, control.description, control.type));
                }
                IOFControlPoint finish = mapState.course.finishPoint;
                if(mapState.fromUtm)
                {
                    latlng = mapState.toLatLng(finish.mapPosition.x, finish.mapPosition.y);
                } else
                {
                    mapState.origin = new PointF(finish.position.x, finish.position.y + offsetY);
                    latlng = mapState.destination(mapState.endPoint, mapState.origin);
                } 
                MapState.controlPoints.add(new MapControlPoint(latlng.latitude, latlng.longitude, finish.getDisplayName(!mapState.allControls), finish.code, finish.getDisplayName(!mapState.allControls), finish.type));
            }
            // The list is stored on TrackListActivity, where onPostExecute puts it in the result
            // intent and MapOverlayManager draws it.
            TrackListActivity.selectedControls = MapState.getControlPoints();
            for(MapControlPoint controlPoint : TrackListActivity.selectedControls)
            {
                System.out.println("Test Controls " + controlPoint.notes + ",, " + controlPoint.latitude + ", " + controlPoint.longitude);
            }
            TrackListActivity.allControls = course.allControls;
            MyOMapsApplication.setCourseName(course.name);
            // sortIndex is stored twice, once as text and once as a number.
            MyOMapsApplication.setCourseLength("" + course.sortIndex);
            MyOMapsApplication.courseLength = course.sortIndex;
        }
        return null;
    }

    /**
     * Reads the positioning preference, which defaults to the text EASTING_NORTHING, and compares
     * it with the easting/northing resource value; the default matches only if that resource holds
     * the same text.
     */
    private boolean isEastingNorthing()
    {
        String positioning = PreferenceUtils.getString(activity, R.string.course_geo_positioning_key, "EASTING_NORTHING");
        return activity.getString(R.string.settings_course_easting_northing_value).equals(positioning);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        progressDialog.dismiss();
        // The mechanism warning takes precedence; the datum warning appears only when position
        // input exists but the datum check failed.
        if(usesEastingNorthing && !mechanismOk)
        {
            Toast.makeText(activity, activity.getString(R.string.easting_northing_mechanism_warning_message), Toast.LENGTH_LONG).show();
        } else
        {
            if(usesEastingNorthing && !datumOk)
            {
                Toast.makeText(activity, activity.getString(R.string.easting_northing_datum_warning_message, activity.datum), Toast.LENGTH_LONG).show();
            }
        }
        if(failed)
        {
            Toast toast = Toast.makeText(activity, activity.getString(R.string.loading_courses_error_message), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            toast.show();
            toast.show();
            toast.show();
            toast.show();
        }
        // On failure this task did not assign the course name or selectedControls, so the intent
        // carries whatever those static fields held before.
        Intent intent = new Intent();
        intent.putExtra("SELECTED_COURSE_NAME", MyOMapsApplication.getCourseName());
        intent.putExtra("SELECTED_CONTROLS", TrackListActivity.selectedControls);
        // This result is returned even when loading failed.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        super.onPostExecute(obj);
    }

     @Override
     protected final void onPreExecute()
    {
        // Cancelling the dialog runs LoadCoursesCancelListener; AsyncTask then skips
        // onPostExecute, so no result is set by this task.
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading_courses_waiting_message));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new LoadCoursesCancelListener(this));
    }
     
}
