/*
 * Offers three ways to start a KMZ: choosing a local image, choosing a Google image, or opening a
 * map, each handled by its own click listener. A result under request code 123 carries an image
 * path, which is checked for PNG or JPG text and then forwarded to CreateKMZZoomImageActivity, or
 * rejected with an error toast.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateKMZLandingActivity extends Activity {

	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.create_kmz_landing_view);
		
		Button chooseLocalImageButton = (Button) findViewById(R.id.choose_local_image);

		chooseLocalImageButton.setOnClickListener(
				new LocalImageClickListener(this));

		Button chooseGoogleImageButton = (Button) findViewById(R.id.choose_google_image);
		chooseGoogleImageButton.setOnClickListener(new GoogleImageClickListener2(this));
		
		Button openMapButton = (Button) findViewById(R.id.open_map);
		openMapButton.setOnClickListener(new OpenMapClickListener(this));

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 123 is handled here; anything else goes to the
		// superclass.
		if (requestCode == 123 && resultCode == RESULT_OK) {
			imagePath = data.getStringExtra("pathResult");
			// The pattern is unanchored and case-specific, so it matches those letters anywhere in
			// the path: /maps/photo.jpg passes, while photo.Jpg and photo.jpeg do not.
			Pattern p = Pattern.compile("PNG|png|JPG|jpg");
			Matcher m = p.matcher(imagePath);
			boolean b = m.find();
			if (!b) {
				Toast.makeText(this, getResources().getString(R.string.choose_image_error_message), Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(this, CreateKMZZoomImageActivity.class);
				intent.putExtra("imagePath", imagePath);
				startActivity(intent);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
