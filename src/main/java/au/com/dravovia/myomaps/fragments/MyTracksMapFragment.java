/*
 * Draws the race map by passing location-service callbacks to a MapOverlayManager. New track
 * points and segment splits are queued on its pending points, waypoints are added to its list, and
 * the overlay is drawn once at start and again when the service reports that all track points are
 * in. The fragment registers with the activity's location service for the location feature after
 * creating the overlay and unregisters in onDestroy. The remaining callbacks do nothing or return
 * false.
 */
package au.com.dravovia.myomaps.fragments;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import au.com.dravovia.myomaps.LocationSnapshot;
import au.com.dravovia.myomaps.MapOverlayManager;
import au.com.dravovia.myomaps.RaceStatisticsActivity;
import au.com.dravovia.myomaps.content.LocationCallback;
import au.com.dravovia.myomaps.content.ServiceFeature;
import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackStatus;
import au.com.dravovia.myomaps.content.Waypoint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * The map of the statistics screen: the course, its controls and the race's track, drawn by
 * MapOverlayManager from the track that the activity's LocationService loads.
 */
public class MyTracksMapFragment extends Fragment implements LocationCallback {

    /**
     * Both fields are passed to each overlay.draw call.
     */
    public final GoogleMap map = new GoogleMap();
    public final ArrayList<Polyline> polylines = new ArrayList<Polyline>();
    public MapOverlayManager overlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before registering, because the callbacks below write to the overlay once they
        // start arriving.
        overlay = new MapOverlayManager(getActivity(), false);
        ((RaceStatisticsActivity) getActivity()).locationService.register(this, EnumSet.of(ServiceFeature.LOCATION));
        // Draws what is known right away; the track's points are drawn again in onTrackPointsDone.
        overlay.draw(map, polylines, true);
    }

    /**
     * Unregisters before the fragment goes away, so the service stops calling into it.
     */
    @Override
    public void onDestroy() {
        ((RaceStatisticsActivity) getActivity()).locationService.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onTrackSelected(Track track) {
    }

    @Override
    public void onTrackUpdated(Track track) {
    }

    @Override
    public void onTrackPointAdded(Location location) {
        // Points are only queued here; they reach the map on the next draw.
        overlay.pendingTrackPoints.add(new LocationSnapshot(location));
    }

    @Override
    public void onTrackPointSkipped(Location location) {
    }

    @Override
    public void onSegmentSplit(Location location) {
        // An empty snapshot in the queue marks where one segment ends and the next begins.
        overlay.pendingTrackPoints.add(new LocationSnapshot());
    }

    @Override
    public boolean onUnitsChanged(boolean force) {
        return false;
    }

    @Override
    public void onTrackPointsCleared() {
    }

    @Override
    public void onWaypointAdded(Waypoint waypoint) {
        // Adds under the list's own lock, so the add is serialized with any other code that
        // synchronizes on the same list.
        synchronized (overlay.waypoints) {
            overlay.waypoints.add(waypoint);
        }
    }

    @Override
    public void onWaypointsCleared() {
    }

    @Override
    public boolean onDistanceChanged(int precision) {
        return false;
    }

    @Override
    public boolean onSpeedModeChanged(boolean force) {
        return false;
    }

    @Override
    public void onStateChanged(TrackStatus status) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    /** The track's points are in: draw them with the course. */
    @Override
    public void onTrackPointsDone() {
        overlay.draw(map, polylines, true);
    }

    @Override
    public void onWaypointsDone() {
    }
}
