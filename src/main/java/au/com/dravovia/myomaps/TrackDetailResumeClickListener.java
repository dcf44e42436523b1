/*
 * Handles the resume button on the track detail screen. When the activity's isPaused flag is set
 * it resumes the paused recording through the recording service; otherwise it starts a new
 * recording.
 */
package au.com.dravovia.myomaps;

import android.view.View;

import au.com.dravovia.myomaps.network.ActionTracker;
import au.com.dravovia.myomaps.network.TrackServiceControl;

/**
 * Resume track click listener.
 *
 */
final class TrackDetailResumeClickListener implements View.OnClickListener {

  // A reference to the enclosing activity
  final TrackDetailActivity activity;

  /**
   * Constructor.
   * @param activity the containing activity
   */
  TrackDetailResumeClickListener(TrackDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    if (activity.isPaused) {
      ActionTracker.trackPageView(activity, "/action/resume_track");
      // The screen's controls are switched to recording and not paused before the service call,
      // and the controls widget is then set to match.
      activity.updateControls(true, false);
      TrackServiceControl.resumeTrack(activity.recordingService);
      activity.controls.setState(true, false);
    } else {
      TrackDetailActivity.startNewRecording(activity);
    }
  }
}
