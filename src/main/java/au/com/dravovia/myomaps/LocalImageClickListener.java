/*
 * Opens SelectActivity rooted at external storage so the user can pick a local file, and asks for
 * the pick to come back as a result to the landing activity.
 */
package au.com.dravovia.myomaps;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import processing.files.SelectActivity;

final class LocalImageClickListener implements View.OnClickListener {
	final CreateKMZLandingActivity activity;

	LocalImageClickListener(CreateKMZLandingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent myIntent = new Intent(activity, SelectActivity.class);
		myIntent.putExtra(
				"extraPath",
				Environment.getExternalStorageDirectory()
						.getAbsolutePath());
		myIntent.putExtra("selectStyle",
				1);
		// The result comes back to the activity tagged with request code 123.
		activity.startActivityForResult(myIntent,
				123);
	}
}
