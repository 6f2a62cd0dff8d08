/*
 * Draws one sticker bitmap through its own matrix and turns touches on it into moving, scaling,
 * turning or removing it. init stores the bitmap, and centre places it in the middle of the view
 * once both a bitmap and a nonzero width exist, so it works whichever of init and onSizeChanged
 * comes first. corners maps the bitmap's corners and centre through the matrix on every call, and
 * both drawing and the hit tests use those points, so the handles follow every transform. The
 * static stickflag is shared by all stickers: an accepted touch sets it and redraws every sibling
 * in the parent.
 */
package Myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import torbezo.photobestme.R;

/**
 * A sticker over the whole sticker layer. While stickflag is on, every sticker draws a dashed
 * outline, a delete handle on its top-left corner and a control handle on its bottom-right
 * corner. A drag on the sticker moves it, a drag on the control handle scales and turns it about
 * its centre, and a tap on the delete handle removes it. A touch that misses it is left to the
 * views under it.
 */
public class HSuperImageView extends View {
	/**
	 * Static, so it is one flag for every sticker; the down branch of onTouchEvent invalidates
	 * every child of the parent so that all of them redraw with or without outlines together.
	 */
	public static boolean stickflag = false;
	private static final int NONE = 0, DRAG = 1, CONTROL = 2, DELETE = 3;
	private Bitmap bitmap;
	private Bitmap delBitmap, controlBitmap;
	private Matrix matrix = new Matrix();
	/**
	 * Stays true after the first centring, so a later size change does not move a sticker the user
	 * has already placed; init clears it for a new bitmap.
	 */
	private boolean centred = false;
	private int mode = NONE;
	private float lastX, lastY;
	private Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HSuperImageView(Context context, int id) {
		super(context);
		delBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_del);
		controlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_control);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2);
		outlinePaint.setColor(Color.MAGENTA);
		outlinePaint.setPathEffect(new DashPathEffect(new float[] { 10, 6 }, 0));
	}

	public void init(Bitmap bitmap) {
		this.bitmap = bitmap;
		centred = false;
		centre();
	}

	private void centre() {
		// getWidth is 0 before layout, so the call from init may do nothing and onSizeChanged
		// centres it later. Example: a 64 px bitmap in a 400 px square gets translate 168, 168.
		if (!centred && bitmap != null && getWidth() > 0) {
			matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f,
					(getHeight() - bitmap.getHeight()) / 2f);
			centred = true;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centre();
	}

	// the corners top-left, top-right, bottom-right, bottom-left, then the centre, on the layer
	private float[] corners() {
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		// The array is mapped in place, so the points returned are in layer coordinates and turn
		// and scale with the sticker.
		float[] points = { 0, 0, w, 0, w, h, 0, h, w / 2, h / 2 };
		matrix.mapPoints(points);
		return points;
	}

	/**
	 * The hit box is the handle bitmap's own size centred on the mapped corner; it keeps that size
	 * and does not turn with the sticker.
	 */
	private boolean onHandle(Bitmap handle, float hx, float hy, float x, float y) {
		return Math.abs(x - hx) <= handle.getWidth() / 2f
				&& Math.abs(y - hy) <= handle.getHeight() / 2f;
	}

	private boolean onSticker(float x, float y) {
		// Mapping the touch back into bitmap space makes the plain rectangle test below hold even
		// when the sticker is turned or scaled.
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] p = { x, y };
		inverse.mapPoints(p);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth()
				&& p[1] <= bitmap.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix, null);
		if (stickflag) {
			float[] c = corners();
			Path outline = new Path();
			outline.moveTo(c[0], c[1]);
			outline.lineTo(c[2], c[3]);
			outline.lineTo(c[4], c[5]);
			outline.lineTo(c[6], c[7]);
			outline.close();
			canvas.drawPath(outline, outlinePaint);
			canvas.drawBitmap(delBitmap, c[0] - delBitmap.getWidth() / 2f,
					c[1] - delBitmap.getHeight() / 2f, null);
			canvas.drawBitmap(controlBitmap, c[4] - controlBitmap.getWidth() / 2f,
					c[5] - controlBitmap.getHeight() / 2f, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		float[] c = corners();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Handles are hit only while they are shown, and the delete handle is tested first, so
			// where the two overlap a touch deletes.
			if (stickflag && onHandle(delBitmap, c[0], c[1], x, y)) {
				mode = DELETE;
			} else if (stickflag && onHandle(controlBitmap, c[4], c[5], x, y)) {
				mode = CONTROL;
			} else if (onSticker(x, y)) {
				mode = DRAG;
			} else {
				mode = NONE;
				// Returning false on the down lets the parent offer the touch to the views below,
				// and this view then receives no move or up for that gesture.
				return false;
			}
			// Any accepted touch shows the outlines, and because the flag is static every sibling
			// is invalidated to draw them.
			stickflag = true;
			ViewGroup layer = (ViewGroup) getParent();
			for (int i = 0; i < layer.getChildCount(); i++) {
				layer.getChildAt(i).invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// A delta from the previous event, since lastX and lastY are updated at the end of
				// every handled event.
				matrix.postTranslate(x - lastX, y - lastY);
			} else if (mode == CONTROL) {
				float cx = c[8], cy = c[9];
				// The ratio of the finger's distances from the centre now and before; the centre
				// was mapped before this move, so it stays fixed. Example: moving from 45 px to 90
				// px away doubles the size.
				float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
				matrix.postScale(scale, scale, cx, cy);
				// Turns by the change in the finger's angle about that same centre, applied after
				// the scale.
				matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
						- Math.atan2(lastY - cy, lastX - cx)), cx, cy);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Removal needs the up on the delete handle as well, so sliding off it before lifting
			// cancels the delete.
			if (mode == DELETE && onHandle(delBitmap, c[0], c[1], x, y)) {
				((ViewGroup) getParent()).removeView(this);
			}
			mode = NONE;
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
