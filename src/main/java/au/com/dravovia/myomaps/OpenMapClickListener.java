package au.com.dravovia.myomaps;

import android.content.Intent;
import android.view.View;

/**
 * Intent to open the map activity
 *
 */
final class OpenMapClickListener implements View.OnClickListener {

  // a reference to the enclosing activity
  final CreateKMZLandingActivity activity;

  /**
   * Constructor.
   * @param activity the enclosing activity
   */
  OpenMapClickListener(CreateKMZLandingActivity activity) {
    this.activity = activity;
  }

  /**
   * Open the activity for the map.
   */
  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(activity, CreateKMZMapActivity.class);
    // The image path is read when the click happens, so the path current at that moment is sent.
    intent.putExtra("imagePath", activity.imagePath);
    activity.startActivity(intent);
  }
}
