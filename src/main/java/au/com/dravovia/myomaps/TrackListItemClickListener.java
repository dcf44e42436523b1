package au.com.dravovia.myomaps;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import au.com.dravovia.myomaps.fragments.PinCodeFragment;
import au.com.dravovia.myomaps.network.IntentFactory;

/**
 * Listener for when an item in the card list is clicked.
 *
 */
final class TrackListItemClickListener implements AdapterView.OnItemClickListener {

  // A reference to the enclosing activity
  final TrackListActivity activity;

  /**
   * Constructor.
   * @param activity the enclosing activity
   */
  TrackListItemClickListener(TrackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    TextView tv = ((TextView) view.findViewById(R.id.list_item_name));
    String theName = tv.getText().toString();
    // The displayed name is cut at its first underscore, so "Hill_2" becomes "Hill"; a name
    // without "_" stays whole.
    String[] parts = theName.split("_");
    theName = parts[0];

    // Get the selected track
    activity.selectedTrackId = id;
    // The selected id is stored before this check, so it is set in both branches, including when a
    // PIN is asked for.
    if (TrackListActivity.requiresPin(theName)) {
      // Ask for the PIN
      FragmentTransaction fmgr = activity.getSupportFragmentManager().beginTransaction();
      PinCodeFragment pinCodeFragment = PinCodeFragment.newInstance(theName, -1);
      pinCodeFragment.show(fmgr, PinCodeFragment.class.getName());
    } else {
      // Open the track details
      Intent intent = IntentFactory
          .newLaunchIntent(activity, TrackDetailActivity.class)
          .putExtra("track_id", id);
      // The row id is passed as the "track_id" extra.
      activity.startActivity(intent);
    }
  }
}
