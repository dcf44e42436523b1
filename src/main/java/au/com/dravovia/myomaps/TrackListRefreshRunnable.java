package au.com.dravovia.myomaps;

/**
 * Update the views on the main event loop.
 *
 */
final class TrackListRefreshRunnable implements Runnable {

  // A reference to the containing listener
  final TrackListPrefsListener listener;

  /**
   * Constructor.
   * @param listener the enclosing listener
   */
  TrackListRefreshRunnable(TrackListPrefsListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    // An id of -1 means no recording. The adapter is notified so rows are bound again against the
    // current recording track id.
    boolean recording = listener.activity.recordingTrackId != -1L;
    listener.activity.setRecordingMode(recording);
    listener.activity.adapter.notifyDataSetChanged();
    listener.activity.controls.setState(recording, listener.activity.isPaused);
  }
}
