package au.com.dravovia.myomaps;

/**
 * update the controls with changes in preferences from the main event loop.
 *
 */
final class TrackDetailPrefsUpdater implements Runnable {

  // A reference to the enclosing listener
  final TrackDetailPrefsListener listener;

  /**
   * Constructor.
   * @param listener the containing listener
   */
  TrackDetailPrefsUpdater(TrackDetailPrefsListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    // The shown track counts as recording only when its id equals the recording track id loaded
    // from preferences.
    boolean isRecording = (listener.activity.trackId == listener.activity.recordingTrackId);
    // Fields are read when this runs, not when it was posted.
    listener.activity.updateControls(isRecording, listener.activity.isPaused);
    listener.activity.controls.setState(isRecording, listener.activity.isPaused);
  }
}
