/*
 * One button cycles through record, pause and resume. With no recording (recordingTrackId is -1)
 * it starts one, with a paused recording it resumes it, and otherwise it pauses it. Each branch
 * logs a page view and puts the activity in recording mode.
 */
package au.com.dravovia.myomaps;

import android.view.View;

import au.com.dravovia.myomaps.network.ActionTracker;
import au.com.dravovia.myomaps.network.TrackServiceControl;

/**
 * Record, pause or resume track click listener.
 *
 */
final class TrackListToggleClickListener implements View.OnClickListener {

  // A reference to the containing activity
  final TrackListActivity activity;

  /**
   * Constructor.
   * @param activity the enclosing activity
   */
  TrackListToggleClickListener(TrackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    if (activity.recordingTrackId == -1L) {
      ActionTracker.trackPageView(activity, "/action/record_track");
      TrackListActivity.onRecordStarting(activity);
      activity.updateRecordingViews();
      activity.setRecordingMode(true);
      TrackListActivity.onRecordStarted(activity);
    } else if (activity.isPaused) {
      ActionTracker.trackPageView(activity, "/action/resume_track");
      activity.setRecordingMode(true);
      TrackServiceControl.resumeTrack(activity.recordingService);
      // The controls are set to match the service call just made: recording and not paused here,
      // and recording and paused in the pause branch below.
      activity.controls.setState(true, false);
    } else {
      ActionTracker.trackPageView(activity, "/action/pause_track");
      activity.setRecordingMode(true);
      TrackServiceControl.pauseTrack(activity.recordingService);
      activity.controls.setState(true, true);
    }
  }
}
