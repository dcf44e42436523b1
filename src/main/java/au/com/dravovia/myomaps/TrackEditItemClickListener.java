package au.com.dravovia.myomaps;

import android.view.View;
import android.widget.AdapterView;

import au.com.dravovia.myomaps.network.NameUtil;

/**
 * The track name selection listener.
 *
 */
final class TrackEditItemClickListener implements AdapterView.OnItemClickListener {

  // A reference to the containing activity
  final TrackEditActivity activity;

  /**
   * Constructor.
   * @param activity the containing activity
   */
  TrackEditItemClickListener(TrackEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // The position indexes the name view's own adapter, whose items are read as strings; any other
    // item type throws ClassCastException.
    String theName = (String) activity.nameView.getAdapter().getItem(position);
    String formattedName = NameUtil.formatName(activity, theName);
    // The chosen name is stored in its formatted form, not as picked.
    activity.setTrackName(formattedName);
  }
}
