package au.com.dravovia.myomaps;

import android.view.View;

import au.com.dravovia.myomaps.network.ActionTracker;
import au.com.dravovia.myomaps.network.TrackServiceControl;

/**
 * Stop track click listener.
 *
 */
final class TrackListStopClickListener implements View.OnClickListener {

  // A reference to the containing activity
  final TrackListActivity activity;

  /**
   * Constructor.
   * @param activity the enclosing activity
   */
  TrackListStopClickListener(TrackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    ActionTracker.trackPageView(activity, "/action/stop_recording");
    // The views leave recording mode before stopTrack is called.
    activity.setRecordingMode(false);
    TrackServiceControl
        .stopTrack(activity, activity.recordingService, true);
  }
}
