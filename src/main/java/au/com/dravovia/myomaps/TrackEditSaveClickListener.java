package au.com.dravovia.myomaps;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import au.com.dravovia.myomaps.network.NameUtil;

/**
 * Save the track details when the save button is clicked.
 *
 */
final class TrackEditSaveClickListener implements View.OnClickListener {

  // A reference to the enclosing activity
  final TrackEditActivity activity;

  /**
   * Constructor.
   * @param activity the enclosing activity
   */
  TrackEditSaveClickListener(TrackEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Set the data
    activity.track.description = activity.descriptionView.getText().toString();
    String theName = activity.nameView.getText().toString();
    // The raw text is kept as the name, while the file name gets the formatted form of the same
    // text.
    activity.track.name = theName;
    activity.track.fileName = NameUtil.formatName(activity, theName);
    activity.track.category = activity.categoryView.getText().toString();

    // Update the track
    activity.trackProvider.update(activity.track);

    // Finish the activity
    Intent intent = new Intent();
    // The provider update has already been written when the result is set; the intent carries no
    // extras.
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
