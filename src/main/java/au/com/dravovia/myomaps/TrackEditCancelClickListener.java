package au.com.dravovia.myomaps;

import android.view.View;

/**
 * Cancels the editing of the track.
 *
 */
final class TrackEditCancelClickListener implements View.OnClickListener {

  // A reference to the enclosing activity
  final TrackEditActivity activity;

  /**
   * Constructor.
   * @param activity the enclosing activity
   */
  TrackEditCancelClickListener(TrackEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Cancelling is handled by the activity; nothing is saved here.
    TrackEditActivity.cancelEdit(activity);
  }
}
