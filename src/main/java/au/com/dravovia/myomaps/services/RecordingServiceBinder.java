package au.com.dravovia.myomaps.services;

import android.os.RemoteException;

/**
 * What the recording service offers the screens bound to it.
 */
public interface RecordingServiceBinder {

    /** Starts recording a new track; its id. */
    long startNewTrack();

    /**
     * True while a track is open, paused or not.
     */
    boolean isRecording() throws RemoteException;

    /** Milliseconds recorded so far in the current track, 0 when none. */
    long getTotalTime() throws RemoteException;

    /**
     * Pause and resume keep the same track open.
     */
    void pauseTrack();

    void resumeTrack();

    /** Stops recording; the id of the track that was recorded, -1 when none. */
    long endCurrentTrack();
}
