package au.com.dravovia.myomaps;

import android.view.View;
import android.widget.TextView;

/**
 * Listener that passes the entered KMZ file name to the activity.
 *
 */
final class WriteKMZNameSaveClickListener implements View.OnClickListener {

  // A reference to the enclosing activity
  final WriteKMZNameActivity activity;

  /**
   * Constructor.
   * @param activity the enclosing activity
   */
  WriteKMZNameSaveClickListener(WriteKMZNameActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    TextView nameTextField = (TextView) activity.findViewById(R.id.name);
    // ".kmz" is always appended, so "trip" becomes "trip.kmz" and an empty field gives ".kmz".
    String mapName = nameTextField.getText().toString() + ".kmz";
    WriteKMZNameActivity.saveKmzWithName(activity, mapName);
  }
}
