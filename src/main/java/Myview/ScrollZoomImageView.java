/*
 * Keeps a photo in a slot, placed only by its own image matrix. fit sets the smallest scale that
 * covers the view and centres the photo whenever the bitmap or the size changes and both exist.
 * Touch moves translate or scale that matrix, and keepInside then pulls the scale and position
 * back so that no gap shows before the matrix is applied.
 */
package Myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * One collage slot. The photo starts scaled to cover the slot and centred; one finger moves it,
 * two fingers pinch-zoom it, and it always covers the slot.
 */
public class ScrollZoomImageView extends ImageView {
	private Matrix matrix = new Matrix();
	private float lastX, lastY, lastDistance;

	public ScrollZoomImageView(Context context) {
		super(context);
		// With MATRIX the view draws only through setImageMatrix, so the matrix field is the one
		// place the photo's position lives.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private float coverScale() {
		Drawable d = getDrawable();
		// The larger ratio makes both sides reach the view. Example: an 80 by 60 photo in a 300 px
		// square gives max(3.75, 5) = 5, so it becomes 400 by 300 and 50 px is cut off each side.
		return Math.max((float) getWidth() / d.getIntrinsicWidth(),
				(float) getHeight() / d.getIntrinsicHeight());
	}

	private void fit() {
		Drawable d = getDrawable();
		// Width is 0 before layout; onSizeChanged calls fit again once the view has a size.
		if (d == null || getWidth() == 0) {
			return;
		}
		float scale = coverScale();
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2,
				(getHeight() - d.getIntrinsicHeight() * scale) / 2);
		setImageMatrix(matrix);
	}

	// keeps the photo at least as large as the slot and its edges outside the slot
	private void keepInside() {
		float[] v = new float[9];
		matrix.getValues(v);
		float min = coverScale();
		if (v[Matrix.MSCALE_X] < min) {
			// This scales about the origin; the translation clamp below then puts the photo back
			// over the slot.
			matrix.postScale(min / v[Matrix.MSCALE_X], min / v[Matrix.MSCALE_X]);
			matrix.getValues(v);
		}
		float w = getDrawable().getIntrinsicWidth() * v[Matrix.MSCALE_X];
		float h = getDrawable().getIntrinsicHeight() * v[Matrix.MSCALE_Y];
		// Keeps the left edge between the view width minus the photo width and 0. Example: a 400
		// px photo in a 300 px slot may sit anywhere from -100 to 0.
		float x = Math.min(0, Math.max(getWidth() - w, v[Matrix.MTRANS_X]));
		float y = Math.min(0, Math.max(getHeight() - h, v[Matrix.MTRANS_Y]));
		matrix.postTranslate(x - v[Matrix.MTRANS_X], y - v[Matrix.MTRANS_Y]);
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1),
				event.getY(0) - event.getY(1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The pinch is measured against the finger spacing at the moment the second finger
			// lands.
			lastDistance = distance(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that stays goes on moving the photo
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float d = distance(event);
				// Scales by the change in spacing about the midpoint of the first two fingers.
				matrix.postScale(d / lastDistance, d / lastDistance,
						(event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				lastDistance = d;
			} else {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			}
			// Pointer 0's position is stored after a pinch as well, so a later one-finger move
			// starts from where that finger is.
			lastX = event.getX();
			lastY = event.getY();
			// Runs after every move, so the photo never shows an uncovered edge of the slot.
			keepInside();
			setImageMatrix(matrix);
			break;
		}
		return true;
	}
}
