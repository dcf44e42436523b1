package au.com.dravovia.myomaps;

import android.view.View;

/**
 * Record button click listener.
 *
 */
final class TrackDetailRecordClickListener implements View.OnClickListener {

  // a reference to the enclosing activity
  final TrackDetailActivity activity;

  /**
   * Constructor.
   * @param activity the containing activity
   */
  TrackDetailRecordClickListener(TrackDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // The toggle logic lives in the activity; this listener only forwards the click.
    TrackDetailActivity.toggleRecording(activity);
  }
}
