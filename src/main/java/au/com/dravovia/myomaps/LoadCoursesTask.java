package au.com.dravovia.myomaps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.widget.Toast;

import au.com.dravovia.myomaps.models.GeoBounds;
import au.com.dravovia.myomaps.models.IOFControlPoint;
import au.com.dravovia.myomaps.models.IOFCourse;
import au.com.dravovia.myomaps.models.MapControlPoint;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.util.MapState;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Converts the selected course's controls into MapControlPoints in the background, then returns
 * them to the calling activity as its result.
 */
final class LoadCoursesTask extends AsyncTask {
	/**
	 * mechanismOk and datumOk are only set when easting/northing positioning is in use;
	 * onPostExecute reads them only in that case.
	 */
	private boolean mechanismOk;
    private boolean datumOk;
    private boolean usesEastingNorthing;
	private ProgressDialog progressDialog;
	private boolean failed;
	final ListIOFCourseActivity activity;

    private LoadCoursesTask(ListIOFCourseActivity listiofcourseactivity)
    {
        super();
        failed = false;
        activity = listiofcourseactivity;
    }

    LoadCoursesTask(ListIOFCourseActivity listiofcourseactivity, byte ignored)
    {
        this(listiofcourseactivity);
    }

     @Override
     protected final Object doInBackground(Object aobj[])
    {
        IOFCourse aioficourse[] = (IOFCourse[])aobj;
        LoadCoursesTask loadcoursestask = this;
        MapState mapstate = MapState.getInstance();
        // Each course load starts a new list; a reference taken from an earlier load keeps its points.
        MapState.controlPoints = new ArrayList<MapControlPoint>();
        GeoBounds geobounds = MyOMapsApplication.buildRouteState();
        // Fails when there are no bounds and either position input is missing or the preference is
        // not easting/northing.
        if(geobounds.isEmpty() && !activity.hasPositionInput() || geobounds.isEmpty() && !loadcoursestask.isEastingNorthing())
            loadcoursestask.failed = true;
        else
        {
            IOFCourse course = aioficourse[0];
            // This writes into the shared MapState singleton, so the values stay in place after
            // this task ends.
            mapstate.active = course.allControls;
            mapstate.scale = activity.mapScale;
            mapstate.startPoint = activity.mapPosition;
            mapstate.zone = activity.zone;
            mapstate.hemisphere = activity.hemisphere;
            mapstate.course = aioficourse[0];
            mapstate.courseSettings = geobounds;
            // Double.MAX_VALUE marks a start point with no latitude; in that case positions are
            // derived from map coordinates instead.
            if(course.startPoint.latitude != Double.MAX_VALUE)
            {
                IOFControlPoint ioficontrolpoint = mapstate.course.startPoint;
                LatLng latlng = new LatLng(ioficontrolpoint.latitude, ioficontrolpoint.longitude);
                MapControlPoint mapcontrolpoint = new MapControlPoint(latlng.latitude, latlng.longitude, ioficontrolpoint.getDisplayName(!mapstate.active), ioficontrolpoint.code, ioficontrolpoint.getDisplayName(!mapstate.active), ioficontrolpoint.type);
                // Points are appended in order start, controls, finish; later drawing treats the
                // first as the start and the last as the finish.
                MapState.controlPoints.add(mapcontrolpoint);
                ArrayList<IOFControlPoint> controls = mapstate.course.controls;
                for(int i = 0; i < controls.size(); i++)
                {
                    IOFControlPoint ioficontrolpoint1 = controls.get(i);
                    LatLng latlng1 = new LatLng(ioficontrolpoint1.latitude, ioficontrolpoint1.longitude);
                    MapControlPoint mapcontrolpoint1 = new MapControlPoint(latlng1.latitude, latlng1.longitude, ioficontrolpoint1.getDisplayName(!mapstate.active), ioficontrolpoint1.code, ioficontrolpoint1.description, ioficontrolpoint1.type);
                    MapState.controlPoints.add(mapcontrolpoint1);
                }
                IOFControlPoint ioficontrolpoint2 = mapstate.course.finishPoint;
                LatLng latlng2 = new LatLng(ioficontrolpoint2.latitude, ioficontrolpoint2.longitude);
                MapControlPoint mapcontrolpoint2 = new MapControlPoint(latlng2.latitude, latlng2.longitude, ioficontrolpoint2.getDisplayName(!mapstate.active), ioficontrolpoint2.code, ioficontrolpoint2.getDisplayName(!mapstate.active), ioficontrolpoint2.type);
                MapState.controlPoints.add(mapcontrolpoint2);
            } 
            else
            {
                // No geographic coordinates in the course: derive them from the map positions
                mapstate.reversed = activity.corpseMode;
                // The result is cached so onPostExecute can decide which warning to show.
                loadcoursestask.usesEastingNorthing = loadcoursestask.isEastingNorthing();
                if(loadcoursestask.usesEastingNorthing)
                {
                    mechanismOk = activity.hasPositionInput();
                    datumOk = ListIOFCourseActivity.isWgs84Datum(activity);
                }
                // mirrored picks the conversion path: toLatLng from mapPosition, or destination
                // from an offset origin.
                mapstate.mirrored = mechanismOk;
                float f;
                if(mapstate.reversed)
                {
                    // Vertical offset in map units, e.g. centerLatitude 2 at scale 10000 gives
                    // 2/10000*1000 = 0.2.
                    f = (float)(mapstate.courseSettings.centerLatitude / mapstate.scale * 1000.0);
                } else
                {
                    f = 0.0F;
                }
                IOFControlPoint ioficontrolpoint = mapstate.course.startPoint;
                LatLng latlng;
                if(mapstate.mirrored)
                {
                    PointF pointf = ioficontrolpoint.mapPosition;
                    latlng = mapstate.toLatLng(pointf.x, pointf.y);
                } else
                {
                    GeoBounds geobounds2 = mapstate.courseSettings;
                    PointF pointf1 = mapstate.startPoint;
                    double scale = mapstate.scale;
                    // The bounds are scaled by 1000/scale and added to startPoint to form the
                    // reference endPoint used for every control.
                    double d8 = geobounds2.minLatitude * 1000.0 / scale;
                    double d9 = geobounds2.maxLatitude * 1000.0 / scale;
                    double d10 = d8 + pointf1.x;
                    double d11 = pointf1.y + d9;
                    mapstate.endPoint = new PointF((float)d10, (float)d11);
                    // The same offset f is added to every control's y, so all points shift by the
                    // same amount.
                    mapstate.origin = new PointF(ioficontrolpoint.position.x, ioficontrolpoint.position.y + f);
                    latlng = mapstate.destination(mapstate.endPoint, mapstate.origin);
                } 
                MapControlPoint mapcontrolpoint = new MapControlPoint(latlng.latitude, latlng.longitude, ioficontrolpoint.getDisplayName(!mapstate.active), ioficontrolpoint.code, ioficontrolpoint.getDisplayName(!mapstate.active), ioficontrolpoint.type);
                MapState.controlPoints.add(mapcontrolpoint);
                ArrayList<IOFControlPoint> controls = mapstate.course.controls;
                for(int j = 0; j < controls.size(); j++)
                {
                    IOFControlPoint ioficontrolpoint1 = controls.get(j);
                    LatLng latlng1;
                    if(mapstate.mirrored)
                    {
                        PointF pointf2 = ioficontrolpoint1.mapPosition;
                        latlng1 = mapstate.toLatLng(pointf2.x, pointf2.y);
                    } else
                    {
                        mapstate.origin = new PointF(ioficontrolpoint1.position.x, ioficontrolpoint1.position.y + f);
                        latlng1 = mapstate.destination(mapstate.endPoint, mapstate.origin);
                    } 
                    MapControlPoint mapcontrolpoint1 = new MapControlPoint(latlng1.latitude, latlng1.longitude, ioficontrolpoint1.getDisplayName(!mapstate.active), ioficontrolpoint1.code, ioficontrolpoint1.description, ioficontrolpoint1.type);
                    MapState.controlPoints.add(mapcontrolpoint1);
                }
                IOFControlPoint ioficontrolpoint2 = mapstate.course.finishPoint;
                LatLng latlng2;
                if(mapstate.mirrored)
                {
                    PointF pointf3 = ioficontrolpoint2.mapPosition;
                    latlng2 = mapstate.toLatLng(pointf3.x, pointf3.y);
                } else
                {
                    mapstate.origin = new PointF(ioficontrolpoint2.position.x, ioficontrolpoint2.position.y + f);
                    latlng2 = mapstate.destination(mapstate.endPoint, mapstate.origin);
                } 
                MapControlPoint mapcontrolpoint4 = new MapControlPoint(latlng2.latitude, latlng2.longitude, ioficontrolpoint2.getDisplayName(!mapstate.active), ioficontrolpoint2.code, ioficontrolpoint2.getDisplayName(!mapstate.active), ioficontrolpoint2.type);
                MapState.controlPoints.add(mapcontrolpoint4);
            }
            // The static list is shared with TrackListActivity and read by MapOverlayManager when
            // drawing.
            TrackListActivity.selectedControls = MapState.getControlPoints();
            for(int k = 0; k < TrackListActivity.selectedControls.size(); k++)
            {
                MapControlPoint mapcontrolpoint5 = TrackListActivity.selectedControls.get(k);
                System.out.println("Test Controls " + mapcontrolpoint5.notes + ",, " + mapcontrolpoint5.latitude + ", " + mapcontrolpoint5.longitude);
            }
            TrackListActivity.allControls = aioficourse[0].allControls;
            MyOMapsApplication.setCourseName(course.name);
            // sortIndex is stored as the course length text.
            MyOMapsApplication.setCourseLength("" + course.sortIndex);
            MyOMapsApplication.courseLength = course.sortIndex;
        }
        return null;
    }

    /**
     * Defaults to "EASTING_NORTHING" when the preference is unset, then compares it with the
     * string resource value.
     */
    private boolean isEastingNorthing()
    {
    	ListIOFCourseActivity listiofcourseactivity = activity;
        String s = PreferenceUtils.getString(listiofcourseactivity, R.string.course_geo_positioning_key, "EASTING_NORTHING");
        ListIOFCourseActivity listiofcourseactivity1 = activity;
        String s1 = listiofcourseactivity1.getString(R.string.settings_course_easting_northing_value);
        return s1.equals(s);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Void void1 = (Void)obj;
        LoadCoursesTask loadcoursestask = this;
        ListIOFCourseActivity listiofcourseactivity3 = loadcoursestask.activity;
        loadcoursestask.progressDialog.dismiss();
        // The mechanism warning takes priority, so at most one of the two warnings is shown.
        if(loadcoursestask.usesEastingNorthing && !loadcoursestask.mechanismOk)
        {
            ListIOFCourseActivity listiofcourseactivity = loadcoursestask.activity;
            obj = listiofcourseactivity.getString(R.string.easting_northing_mechanism_warning_message);
            Toast.makeText(listiofcourseactivity, ((CharSequence) (obj)), 1).show();
        } else
        {
            if(loadcoursestask.usesEastingNorthing && !loadcoursestask.datumOk)
            {
                ListIOFCourseActivity listiofcourseactivity1 = loadcoursestask.activity;
                obj = listiofcourseactivity1.getString(R.string.easting_northing_datum_warning_message, new Object[] {
                    listiofcourseactivity1.datum
                });
                Toast.makeText(listiofcourseactivity1, ((CharSequence) (obj)), 1).show();
            }
        }
        if(loadcoursestask.failed)
        {
            ListIOFCourseActivity listiofcourseactivity2 = loadcoursestask.activity;
            obj = listiofcourseactivity2.getString(R.string.loading_courses_error_message);
            Toast toast = Toast.makeText(listiofcourseactivity2, ((CharSequence) (obj)), 1);
            // 17 is Gravity.CENTER.
            toast.setGravity(17, 0, 0);
            toast.show();
            toast.show();
            toast.show();
            toast.show();
            toast.show();
        }
        String s = MyOMapsApplication.getCourseName();
        ArrayList<MapControlPoint> arraylist = TrackListActivity.selectedControls;
        Intent intent = new Intent();
        intent.putExtra("SELECTED_COURSE_NAME", s);
        intent.putExtra("SELECTED_CONTROLS", arraylist);
        // -1 is RESULT_OK; this result is returned even when loading failed.
        listiofcourseactivity3.setResult(-1, intent);
        listiofcourseactivity3.finish();
        super.onPostExecute(void1);
    }

     @Override
     protected final void onPreExecute()
    {
        LoadCoursesTask loadcoursestask = this;
        ListIOFCourseActivity listiofcourseactivity = loadcoursestask.activity;
        String s = listiofcourseactivity.getString(R.string.loading_courses_waiting_message);
        ProgressDialog progressdialog = ProgressDialog.show(listiofcourseactivity, "", s);
        loadcoursestask.progressDialog = progressdialog;
        progressdialog = loadcoursestask.progressDialog;
        progressdialog.setCancelable(true);
        progressdialog = loadcoursestask.progressDialog;
        progressdialog.setOnCancelListener(new LoadCoursesCancelListener(loadcoursestask));
    }
     
}
