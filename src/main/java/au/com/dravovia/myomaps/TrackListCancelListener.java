package au.com.dravovia.myomaps;

import android.content.DialogInterface;

/**
 * Finish the activity when the dialog is cancelled.
 *
 */
final class TrackListCancelListener implements DialogInterface.OnCancelListener {

  // A reference to the containing activity
  final TrackListActivity activity;

  /**
   * Constructor.
   * @param activity the containing activity
   */
  TrackListCancelListener(TrackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    // Cancelling the dialog leaves the whole list screen, not just the dialog.
    activity.finish();
  }
}
