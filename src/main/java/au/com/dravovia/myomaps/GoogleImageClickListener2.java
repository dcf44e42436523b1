package au.com.dravovia.myomaps;

import android.content.Intent;
import android.view.View;

/**
 * Opens the list of Google images.
 *
 */
final class GoogleImageClickListener2 implements View.OnClickListener {

  // a reference to the containing activity
  final CreateKMZLandingActivity activity;

  /**
   * Constructor.
   * @param activity the containing activity
   */
  GoogleImageClickListener2 (CreateKMZLandingActivity activity) {
    this.activity = activity;
  }

  /**
   * Display the activity for listing Google images.
   */
  @Override
  public final void onClick(View v) {
    // An explicit intent with no extras; the image list gets no state from this screen.
    Intent intent = new Intent(activity, ListGoogleImages.class);
    activity.startActivity(intent);
  }
}
