package au.com.dravovia.myomaps;

import android.content.DialogInterface;

/**
 * Dialog button listener that cancels ending the recording.
 *
 */
final class TrackDetailDismissListener implements DialogInterface.OnClickListener {

  // A reference to the enclosing activity
  final TrackDetailActivity activity;

  /**
   * Constructor.
   * @param activity the containing activity
   */
  TrackDetailDismissListener(TrackDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Ignores which button was pressed and hands the cancel back to the activity.
    TrackDetailActivity.cancelEndRecording(activity);
  }
}
