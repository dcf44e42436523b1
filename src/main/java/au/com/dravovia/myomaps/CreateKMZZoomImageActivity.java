package au.com.dravovia.myomaps;

import android.app.Activity;
import android.os.Bundle;

import au.com.dravovia.myomaps.ui.MapPin;
import au.com.dravovia.myomaps.ui.ZoomImageView;

import java.util.ArrayList;

/**
 * Shows the picked image ("imagePath") to pan, zoom and place two pins on by double tap. The pins
 * and the image's size stay here for the map screen, and across the turn to landscape that a wide
 * image asks for.
 */
public class CreateKMZZoomImageActivity extends Activity {

    /** The pins placed, in image pixels once drawn. */
    static final ArrayList<MapPin> pins = new ArrayList<MapPin>();
    static int imageWidth;
    static int imageHeight;

    ZoomImageView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imagePath = getIntent().getStringExtra("imagePath");
        // Pins survive only a recreation for the same image; a fresh start or another image drops
        // them.
        if (savedInstanceState == null || !imagePath.equals(ZoomImageView.imagePath)) {
            pins.clear();
        }
        // Set before the view is built, and the size is read only after that, so both belong to
        // this image.
        ZoomImageView.imagePath = imagePath;
        view = new ZoomImageView(this, null);
        view.setPinsLocation(pins);
        imageWidth = view.mapRealWidth;
        imageHeight = view.mapRealHeight;
        setContentView(view);
    }
}
