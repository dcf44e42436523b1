/*
 * Handles gestures for a ZoomImageView: a double tap records a new pin at the touch point and asks
 * the view to redraw, and other gestures are consumed or passed to the defaults.
 */
package au.com.dravovia.myomaps.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;


final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener{

  final ZoomImageView view;

  ZoomGestureListener(final ZoomImageView aView) {
    super();
    view = aView;
  }

  @Override
  public final boolean onDown(final MotionEvent rawEvent) {
    return true;
  }

  @Override
  public final boolean onSingleTapUp(final MotionEvent rawEvent) {
    return super.onSingleTapUp(rawEvent);
  }

  @Override
  public final boolean onFling(final MotionEvent rawEvent1,
      final MotionEvent rawEvent2, final float x, final float y) {
    return true;
  }

  @Override
  public final boolean onDoubleTap(final MotionEvent rawEvent) {
    // A third double tap clears both pins, so the new pin starts a fresh pair as the first,
    // red-drawn pin.
    if(view.pins.size() == 2) {
      view.pins.clear();
    }

    MapPin pin = new MapPin();
    pin.touchX = rawEvent.getX();
    pin.touchY = rawEvent.getY();
    view.pins.add(pin);
    view.invalidate();

    return super.onDoubleTap(rawEvent);
  }

  @Override
  public final boolean onSingleTapConfirmed(final MotionEvent rawEvent) {
      return super.onSingleTapConfirmed(rawEvent);
  }
}
