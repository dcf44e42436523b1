/*
 * Holds the binder the system hands back, from connect until disconnect or unbind. startAndBind
 * both starts and binds the service, so the recording can go on after an unbind.
 * TrackServiceControl reads the binder through getRecordingService and does nothing while it is
 * null.
 */
package au.com.dravovia.myomaps.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Starts and binds the recording service, and runs a callback once it is bound.
 */
public class TrackServiceConnection implements ServiceConnection {

    private final Context context;
    private final Runnable onBound;
    private RecordingServiceBinder binder;

    public TrackServiceConnection(Context context, Runnable onBound) {
        this.context = context;
        this.onBound = onBound;
    }

    public void startAndBind() {
        Intent intent = new Intent(context, TrackRecordingService.class);
        context.startService(intent);
        // Flags 0 means the bind does not create the service; the startService call just above
        // does that.
        context.bindService(intent, this, 0);
    }

    public void unbind() {
        // Before the connection arrives, binder is null and nothing is unbound.
        if (binder != null) {
            context.unbindService(this);
            binder = null;
        }
    }

    /** The bound service, null until bound. */
    public RecordingServiceBinder getRecordingService() {
        return binder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for the in-process LocalBinder, which implements the interface.
        binder = (RecordingServiceBinder) service;
        if (onBound != null) {
            onBound.run();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
    }
}
