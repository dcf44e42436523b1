/*
 * Shows whether a track is recording and whether the GPS is on, refreshing while the screen is in
 * front. onCreate starts and binds a TrackServiceConnection, passing stateCheckRunnable as its
 * callback. onResume sets active, runs that check once and schedules SensorStateRefreshTask every
 * second; onPause clears active and cancels the timer. showRecording, showNotRecording and
 * refreshSensorState write the labels.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import au.com.dravovia.myomaps.services.TrackServiceConnection;

import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;

/**
 * Whether a track is recording and the state of the GPS, checked every second while shown.
 */
public class SensorStateActivity extends Activity {

    static final String TAG = "SensorStateActivity";

    TrackServiceConnection trackServiceConnection;
    /**
     * True between onResume and onPause.
     */
    boolean active;
    final Runnable stateCheckRunnable = new SensorStateCheckRunnable(this);
    private Timer timer;

    static void showNotRecording(SensorStateActivity activity) {
        ((TextView) activity.findViewById(R.id.sensor_state_recording)).setText(R.string.sensor_state_not_recording);
    }

    static void showRecording(SensorStateActivity activity) {
        ((TextView) activity.findViewById(R.id.sensor_state_recording)).setText(R.string.sensor_state_recording);
    }

    /** Shows whether the GPS is on and when it gave its last fix. */
    void refreshSensorState() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String state = getString(R.string.sensor_state_gps_off);
        // When the GPS provider is off, the "off" text is shown without asking for a location.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location last = null;
            // getLastKnownLocation throws SecurityException without location permission; the catch
            // leaves last null, so "-" is shown.
            try {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            state = getString(R.string.sensor_state_gps_on,
                    last == null ? "-" : DateFormat.getTimeInstance().format(new Date(last.getTime())));
        }
        ((TextView) findViewById(R.id.sensor_state_gps)).setText(getString(R.string.sensor_state_gps, state));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_state);
        trackServiceConnection = new TrackServiceConnection(this, stateCheckRunnable);
        trackServiceConnection.startAndBind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        stateCheckRunnable.run();
        // A new Timer is needed on each resume, because a cancelled java.util.Timer rejects new
        // tasks; the first refresh comes after 1000 ms and then every 1000 ms.
        timer = new Timer();
        timer.schedule(new SensorStateRefreshTask(this), 1000, 1000);
    }

    @Override
    protected void onPause() {
        active = false;
        timer.cancel();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the binding made in onCreate.
        trackServiceConnection.unbind();
        super.onDestroy();
    }
}
