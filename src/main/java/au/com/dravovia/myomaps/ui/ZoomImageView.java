/*
 * Shows a map image read from the static imagePath, which must be set before the two-argument
 * constructor runs, stretched to the screen size. onTouchEvent first passes each event to the
 * gesture detector, where double taps add pins, then updates a shared Matrix: one finger drags and
 * two fingers pinch-zoom, with touchMode carrying the gesture state between events. onDraw applies
 * that matrix, draws the map, and converts each new pin's touch point once into screen and map
 * coordinates.
 */
package au.com.dravovia.myomaps.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.network.OverlayImages;

import java.util.ArrayList;

/**
 * Handles all the drawing of the bitmap.
 * This is where the code for zooming etc is.
 */
public class ZoomImageView extends ImageView{

    /**
     * Pixel size of the image file as read from its header; used to scale pin positions into image
     * coordinates.
     */
    public int mapRealWidth, mapRealHeight;
    /**
     * 0 when the image is wider than tall, 1 otherwise.
     */
    public int orientation;

    private Bitmap bitmap;
    private int screenWidth, screenHeight;
    /**
     * Destination size of the drawn map; both are set to the screen size, so the image is
     * stretched to fit.
     */
    private int fitWidth, fitHeight;

    //For the pins
    private Bitmap markerRed, markerYellow;
    /**
     * Index 0 is drawn with the red marker and every later pin with the yellow one.
     */
    public ArrayList<MapPin> pins = new ArrayList<MapPin>();

    //For the zooming
    private Matrix matrix = new Matrix();
    /**
     * Snapshot of the matrix at gesture start; each move rebuilds the matrix from it, so offsets
     * and scales do not compound per event.
     */
    private Matrix savedMatrix = new Matrix();
    private int touchMode = 0;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the second pointer went down; the zoom scale is the current spacing
     * divided by this.
     */
    private float oldDistance = 1f;
    private GestureDetectorCompat gestureDetector;

    // Need to know activity.
    private Context activityContext;

    // Need to know where they assigned the image
    public static String imagePath;

    public ZoomImageView(final Context context, final AttributeSet attr, final int defStyle) {
        super(context, attr, defStyle);
        gestureDetector = new GestureDetectorCompat(getContext(), new ZoomGestureListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        bitmap.recycle();
        bitmap = null;
        super.onDetachedFromWindow();
    }

    public ZoomImageView(final Context context, final AttributeSet attr) {
        this(context, attr, 0);
        // The context must be an Activity, since it is cast to one for the orientation request and
        // the window lookups.
        activityContext = context;

        gestureDetector = new GestureDetectorCompat(this.getContext(), new ZoomGestureListener(this));
        bitmap = OverlayImages.decodeBitmap(imagePath, 0.0);

        BitmapFactory.Options dimensions = new BitmapFactory.Options();
        // Reading only the header fills outWidth and outHeight with the full image size without
        // decoding pixels.
        dimensions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, dimensions);
        mapRealHeight = dimensions.outHeight;
        mapRealWidth = dimensions.outWidth;

        //Check if landscape or portrait mode
        if (mapRealWidth > mapRealHeight) {
            orientation = 0;//landscape
            ((Activity) activityContext).setRequestedOrientation(0);
        }
        else {
            orientation = 1;//portrait
        }

        //Find screen size
        WindowManager wm = (WindowManager) activityContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mm = new DisplayMetrics();
        Display m_display = wm.getDefaultDisplay();
        m_display.getMetrics(mm);
        screenWidth = mm.widthPixels;
        screenHeight = mm.heightPixels;

        //Determine size to make map image
        fitWidth = screenWidth;
        fitHeight = screenHeight;

        //Load bitmaps for RED and YELLOW pins
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Keeps the markers at their resource pixel size instead of scaling for density, so pin
        // offsets use their true width and height.
        opt.inScaled = false;
        markerRed = BitmapFactory.decodeResource(getResources(), R.drawable.marker_red, opt);
        markerYellow = BitmapFactory.decodeResource(getResources(), R.drawable.marker_yellow, opt);
    }

    /**
     * Adds the status bar and title bar dimensions when those resources exist (identifier 0 means
     * absent), plus the gap between the visible frame top and the content view top; for example,
     * 24 + 0 + 56 gives 80.
     */
    private int getSystemBarsHeight(){
        // Statusbar height
        int statusbarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusbarHeight += getResources().getDimensionPixelSize(resourceId);
        }
        // Titlebar height
        resourceId = getResources().getIdentifier("title_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusbarHeight += getResources().getDimensionPixelSize(resourceId);
        }
        // Other bars height
        Rect rectgle= new Rect();
        Window window= ((Activity) activityContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        int contentViewTop= window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        int barsHeight= contentViewTop - rectgle.top;
        barsHeight += statusbarHeight;
        return barsHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent rawEvent){
        gestureDetector.onTouchEvent(rawEvent); //call the ZoomGestureListener's methods

        // Masking strips the pointer index bits so secondary finger events match whichever finger
        // moved.
        switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) {

        // Only one pointer.
        case MotionEvent.ACTION_UP:
        // Lifting any finger ends the gesture; a remaining finger does nothing until a new
        // ACTION_DOWN.
        case MotionEvent.ACTION_POINTER_UP:
            touchMode = NONE;
            Log.d("Touch", "mode=NONE");
            break;

        case MotionEvent.ACTION_DOWN:
            // Save the current matrix.
            savedMatrix.set(matrix);
            // Remember the touch point.
            startPoint.set(rawEvent.getX(), rawEvent.getY());
            Log.d("Touch", "mode=DRAG");
            touchMode = DRAG;
            break;

        // Two pointers. ie pinch to zoom
        case MotionEvent.ACTION_POINTER_DOWN:
            oldDistance = spacing(rawEvent);
            Log.d("Touch", "oldDist=" + oldDistance);
            // Spacings of 5 px or less do not enter zoom mode, keeping oldDistance, the later
            // divisor, away from tiny values.
            if (oldDistance > 5f) {
                savedMatrix.set(matrix);
                // The pivot is fixed at the gesture start and reused for every scale step.
                midPoint(midPoint,rawEvent);
                touchMode = ZOOM;
                Log.d("Touch", "mode=ZOOM" );
            }
            break;

        // Where the zooming / dragging code does movement.
        case MotionEvent.ACTION_MOVE:
            if (touchMode == DRAG) {
                matrix.set(savedMatrix);
                // Down at (100, 200) then move to (130, 180) translates the saved matrix by (30,
                // -20).
                matrix.postTranslate(rawEvent.getX() - startPoint.x,rawEvent.getY() - startPoint.y);
            }
            // Pinch-to-zoom
            else if (touchMode == ZOOM) {
                float newDist = spacing(rawEvent);
                Log.d("Touch", "newDist=" + newDist);
                if (newDist > 5f) {
                    matrix.set(savedMatrix);
                    // Fingers 100 px apart at start and 150 px now give a scale of 1.5 about the
                    // midpoint.
                    float scale = newDist / oldDistance;
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
            }
            break;

        default: break;
        }

        invalidate();
        // Consuming every event keeps the following move and up events coming to this view.
        return true;
    }

    //Function to draw the image
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canva){
        canva.save();
        canva.setMatrix(matrix);
        // The map starts below the bars height and ends at the screen size.
        Rect dest = new Rect(0, getSystemBarsHeight(), fitWidth, fitHeight);
        Paint paint = new Paint();
        canva.drawBitmap(bitmap, null, dest, paint);

        for(int i=0, il = pins.size(); i<il; i++) {
            MapPin pin = pins.get(i);
            Bitmap currentPin;
            if (i == 0) {
                currentPin = markerRed;
            }
            else {
                currentPin = markerYellow;
            }
            // Positions are computed once, on the first draw after a pin is added, from the matrix
            // at that time; afterwards the pin keeps its canvas coordinates and moves with the
            // map.
            if(!pin.positioned) {
                Matrix canvasMatrix = canva.getMatrix();
                float[] canvasMatrixValues = new float[9];
                // Index 0 is the x scale, 2 the x translation, 4 the y scale and 5 the y
                // translation.
                canvasMatrix.getValues(canvasMatrixValues);

                int systemHeight;
                if(Build.VERSION.SDK_INT > 14)
                    systemHeight = getSystemBarsHeight();
                else
                    systemHeight = 0;

                // Divides the touch by the scale and subtracts half the marker width to centre it;
                // touch 300, scale 2, width 40 gives 130 plus the clip left edge.
                pin.screenX = ((pin.touchX / canvasMatrixValues[0]) - (currentPin.getWidth() / 2)) + canva.getClipBounds().left;
                // Removes translation, then scale, then maps drawn width to image width: touch
                // 300, translation 100, scale 2 gives 100; with fitWidth 1080 and width 4320 that
                // is 400.
                pin.mapX = (((pin.touchX - canvasMatrixValues[2]) / canvasMatrixValues[0]) * mapRealWidth) / fitWidth;
                // Subtracting the full marker height puts the marker's bottom edge at the touch
                // point.
                pin.screenY = (((systemHeight + pin.touchY) / canvasMatrixValues[4]) - currentPin.getHeight()) + canva.getClipBounds().top;
                // Adds the bars height before dividing by the scale and subtracts it after, then
                // maps the drawn height (fitHeight minus bars) to the image height.
                pin.mapY = (((pin.touchY - canvasMatrixValues[5] + getSystemBarsHeight()) / canvasMatrixValues[4]) - getSystemBarsHeight()) *mapRealHeight / (fitHeight - getSystemBarsHeight());
                pin.positioned = true;
            }

            Rect pinLocation = new Rect((int) pin.screenX, (int) pin.screenY, (int) (pin.screenX + currentPin.getWidth()), (int) (pin.screenY + currentPin.getHeight()));
            Paint point = new Paint();
            canva.drawBitmap(currentPin, null, pinLocation, point);
        }

        // restore undoes the setMatrix done after save.
        super.onDraw(canva);
        canva.restore();

    }

    //function that calculates the distance between the first two pointers.
    private static float spacing(MotionEvent event) {
        // Reads only the first two pointers; called while a second pointer is down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void setMapRealWidth(int w){
        mapRealWidth = w;
    }

    public void setMapRealHeight(int h){
        mapRealHeight = h;
    }

    /**
     * The gesture listener reads this field on each call, so it adds to the new list; pins already
     * marked positioned keep their stored coordinates.
     */
    public void setPinsLocation(ArrayList<MapPin> pinsLocation){
        pins = pinsLocation;
    }

    public void setOrientation(int newOrientation){
        orientation = newOrientation;
    }

    /**
     * Finds the mid-point of the two fingers used in the pinch-to-zoom gesture.
     * Store it in a PointF argument.
     *
     * @param point  Input/output PointF to store midpoint.
     * @param event  The event to calculate from.
     */
    private static void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Fingers at (100, 200) and (300, 400) give (200, 300).
        point.set(x / 2, y / 2);
    }
}
