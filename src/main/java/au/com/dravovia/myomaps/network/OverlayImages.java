package au.com.dravovia.myomaps.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Map images read from files, turned by a rotation in degrees.
 */
public final class OverlayImages {

	/** Decodes an image file as ARGB_8888, halving it if memory runs out; null if it can't be read. */
	public static Bitmap decodeBitmap(String path, double rotation) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap;
		try {
			// decodeFile returns null for a missing file or one that is not an image.
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			// inSampleSize 2 halves each side, so 4000x3000 decodes as 2000x1500. A second
			// OutOfMemoryError propagates to the caller.
			options.inSampleSize = 2;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		// A rotation of 0 returns the decoded bitmap itself.
		if (bitmap == null || rotation == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate((float) rotation);
		// A rotation that is not a right angle enlarges the bitmap to hold the turned corners.
		// Filtering smooths the edges.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap rotatedBitmap(String path, double rotation) {
		return decodeBitmap(path, rotation);
	}

	/** The image as a map descriptor, or null when it can't be read. */
	public static BitmapDescriptor descriptorFor(String path, double rotation) {
		Bitmap bitmap = decodeBitmap(path, rotation);
		return bitmap == null ? null : BitmapDescriptorFactory.fromBitmap(bitmap);
	}
}
