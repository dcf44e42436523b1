package au.com.dravovia.myomaps;

import android.view.View;

import au.com.dravovia.myomaps.network.NameUtil;

/**
 * The track name focus change listener.
 *
 */
final class TrackEditFocusChangeListener implements View.OnFocusChangeListener {

  // a reference to the enclosing activity
  final TrackEditActivity activity;

  /**
   * Constructor.
   * @param activity the enclosing activity
   */
  TrackEditFocusChangeListener(TrackEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    // Formatting runs only when focus leaves the field, so the text is not rewritten while typing.
    if (!hasFocus) {
      String theName = activity.nameView.getText().toString();
      String formattedName = NameUtil.formatName(activity, theName);
      activity.setTrackName(formattedName);
    }
  }
}
