package au.com.dravovia.myomaps;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * End confirmation listener.
 *
 */
final class TrackEditEndConfirmListener implements DialogInterface.OnClickListener {

  // a reference to the enclosing activity
  final TrackEditActivity activity;

  /**
   * Constructor.
   * @param activity the enclosing activity
   */
  TrackEditEndConfirmListener(TrackEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    // The track is ended before the result is set, and the "endTracking" extra marks this result
    // as an end of tracking.
    activity.trackProvider.endTrack(activity.trackId);
    Intent intent = new Intent();
    intent.putExtra("endTracking", true);
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
