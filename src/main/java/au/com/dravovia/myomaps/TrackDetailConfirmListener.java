package au.com.dravovia.myomaps;

import android.content.DialogInterface;

/**
 * Dialog button listener that ends the recording.
 *
 */
final class TrackDetailConfirmListener implements DialogInterface.OnClickListener {

  // A reference to the enclosing activity
  final TrackDetailActivity activity;

  /**
   * Constructor.
   * @param activity the containing activity
   */
  TrackDetailConfirmListener(TrackDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Runs for whichever dialog button this listener is attached to; the button index is ignored.
    TrackDetailActivity.endRecording(activity);
  }
}
