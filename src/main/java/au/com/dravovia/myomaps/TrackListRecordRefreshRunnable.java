package au.com.dravovia.myomaps;

/**
 * Refresh the controls on the main event loop.
 *
 */
final class TrackListRecordRefreshRunnable implements Runnable {

  // A reference to the enclosing runnable
  final TrackListRecordRunnable task;

  /**
   * Constructor.
   * @param task the containing task
   */
  TrackListRecordRefreshRunnable(TrackListRecordRunnable task) {
    this.task = task;
  }

  @Override
  public final void run() {
    // A recording track id of -1 means no recording is active.
    task.activity.controls.setState(
        task.activity.recordingTrackId != -1L, task.activity.isPaused);
  }
}
