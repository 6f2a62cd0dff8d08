/*
 * Lets the user paint a translucent trail of filled circles by touch and undo it one point at a
 * time, keeping all state in static fields shared by every instance. Each touch down or move adds
 * a point to xfloat and yfloat, adds a circle to path and a larger circle to borderpath, then
 * calls invalidate so onDraw fills path. ACTION_UP copies the point count into xysize, which
 * previous() uses to drop the last point and rebuild path from the points that remain. A Clipview
 * must be built before previous() runs, because dp2px reads resources through the appContext that
 * the constructor sets.
 */
package Myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SumPathEffect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongCall")
public class Clipview extends View {
	/**
	 * Static so that the static dp2px can reach the display metrics; the constructors store the
	 * application context, not the view's own.
	 */
	static Context appContext;

	public static Path path = new Path();
	public static Paint paint;
	public static Path borderpath = new Path();
	public static boolean isfirsttouch = true;
	/**
	 * Index of the newest point: after the first touch it stays equal to xfloat.size() - 1,
	 * because each event adds one point and increments it.
	 */
	public static int xyposition = 0;
	public static List<Integer> xfloat = new ArrayList<Integer>();
	public static List<Integer> yfloat = new ArrayList<Integer>();
	/**
	 * Point count saved at the last ACTION_UP rather than kept live, so it lags behind xfloat
	 * while a gesture is in progress.
	 */
	public static int xysize = 0;
	/**
	 * Circle radii in dp, 20 for path and 22 for borderpath, which at density 2.0 gives 40 px and
	 * 44 px.
	 */
	public static int paintsize = 20;
	public static int borderpaintsize = 22;

	public Clipview(Context context) {

		super(context);
		appContext = context.getApplicationContext();
		init();

	}

	public Clipview(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context.getApplicationContext();
		init();
	}

	/**
	 * Resets the shared static path, point lists and flags, so creating another Clipview discards
	 * every recorded point.
	 */
	private void init() {
		this.setKeepScreenOn(true);
		PathEffect mEffectDash;// 虚线
		mEffectDash = new DashPathEffect(new float[] { 10, 5, 5, 5 }, 20);
		PathEffect mEffectCorner;// 定义圆角
		mEffectCorner = new CornerPathEffect(90);
		PathEffect mEffectDiscrete;// 锯齿
		mEffectDiscrete = new DiscretePathEffect(10, 10);
		PathEffect mEffectSum;// 几种效果综合
		mEffectSum = new SumPathEffect(mEffectCorner, mEffectDash);
		PathEffect mEffectPathDash;// 把形状转换成虚线
		mEffectPathDash = new PathDashPathEffect(path, 10, 10,
				PathDashPathEffect.Style.MORPH);
		PathEffect mEffectCompose;
		mEffectCompose = new ComposePathEffect(mEffectDiscrete, mEffectCorner);

		paint = new Paint();
		paint.setColor(0xff6f8dd5);
		// Set after setColor because setColor also takes its alpha from the colour's top byte;
		// this lowers that alpha from 255 to 150.
		paint.setAlpha(150);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(dp2px(30));
		paint.setPathEffect(mEffectCorner);

		path.rewind();
		isfirsttouch = true;
		xyposition = 0;
		xfloat.clear();
		yfloat.clear();
		xysize = 0;
		paintsize = 20;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		// Redrawn in full on every invalidate, so the work grows with the number of stored
		// circles.
		canvas.drawPath(path, paint);
	}

	public static void clearCanvas() {
		Paint mPaint = new Paint();
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	public static void previous() {
		// With no counted points it only logs.
		if (xysize >= 1) {
			// A Path cannot drop a single circle, so it is cleared and every remaining point is
			// added again in the loop below.
			path.rewind();
			// Called after ACTION_UP, index xysize - 1 is the newest point, and decrementing
			// xyposition with it keeps xyposition on the new last point.
			xfloat.remove(xysize - 1);
			yfloat.remove(xysize - 1);
			xysize--;
			xyposition--;
			Log.e("previousxfloat", String.valueOf(xfloat.size()));
			// rebuild the path from the remaining points
			for (int i = 0; i < xysize; i++) {
				path.addCircle(xfloat.get(i), yfloat.get(i),
						dp2px(paintsize), Path.Direction.CW);
			}
			// With no points left, the next touch takes the first-touch branch again.
			if (xysize == 0) {
				isfirsttouch = true;
				xyposition = 0;
			}
		} else {
			Log.e("xysize", String.valueOf(xysize));
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Points are stored in view coordinates, as the canvas draws them, truncated to int.
			xfloat.add((int) event.getX());
			yfloat.add((int) event.getY());
			xyposition++;

			// The increment above has just moved xyposition from 0 to 1 with only one point
			// stored, so it is set back to 0; later events already land on the newest index.
			if (isfirsttouch) {

				xyposition = 0;
				path.addCircle(xfloat.get(xyposition), yfloat.get(xyposition),
						dp2px(paintsize), Path.Direction.CW);
				borderpath.addCircle(xfloat.get(xyposition),
						yfloat.get(xyposition), dp2px(borderpaintsize),
						Path.Direction.CW);
				isfirsttouch = false;
			} else {

				path.addCircle(xfloat.get(xyposition), yfloat.get(xyposition),
						dp2px(paintsize), Path.Direction.CW);
				borderpath.addCircle(xfloat.get(xyposition),
						yfloat.get(xyposition), dp2px(borderpaintsize),
						Path.Direction.CW);

			}

			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			xfloat.add((int) event.getX());
			yfloat.add((int) event.getY());
			xyposition++;
			if (isfirsttouch) {

				xyposition = 0;
				path.addCircle(xfloat.get(xyposition), yfloat.get(xyposition),
						dp2px(paintsize), Path.Direction.CW);
				borderpath.addCircle(xfloat.get(xyposition),
						yfloat.get(xyposition), dp2px(borderpaintsize),
						Path.Direction.CW);

				isfirsttouch = false;
			} else {

				path.addCircle(xfloat.get(xyposition), yfloat.get(xyposition),
						dp2px(paintsize), Path.Direction.CW);
				borderpath.addCircle(xfloat.get(xyposition),
						yfloat.get(xyposition), dp2px(borderpaintsize),
						Path.Direction.CW);
			}

			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Lets previous() count the points of the gesture that just ended.
			xysize = xfloat.size();

			break;

		}
		// Consuming every event, including ACTION_DOWN, keeps the MOVE and UP events of the
		// gesture coming to this view.
		return true;
	}

	/**
	 * Scales dp by screen density and rounds the result, so 22 dp at density 1.5 gives 33 px.
	 */
	private static int dp2px(int dip) {
		Resources mResources = appContext.getResources();
		int result = Math
				.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						dip, mResources.getDisplayMetrics()));
		return result;
	}

}
