/*
 * Robolectric test of Clipview's static path. Touches on a Clipview laid out at an offset add
 * circles centred on points in the view's own coordinates, previous removes the newest one, and
 * once none remain the next touch counts as the first again.
 */
package Myview;

import static com.example.baiduphotomontage.CollageScreenTest.touch;
import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipviewTest {

	private static RectF painted() {
		RectF bounds = new RectF();
		// The bounds of all painted circles together; they are empty when the static path holds
		// nothing.
		Clipview.path.computeBounds(bounds, true);
		return bounds;
	}

	@Test
	public void aTouchPaintsCirclesUnderTheFingerAndPreviousTakesThemBack() {
		Application app = RuntimeEnvironment.getApplication();
		// a Clipview painted on earlier leaves nothing on the next one
		new Clipview(app).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		// laid out 30 px right of and 40 px below the window's corner, as under a status bar
		FrameLayout window = new FrameLayout(app);
		FrameLayout.LayoutParams at = new FrameLayout.LayoutParams(300, 300);
		at.leftMargin = 30;
		at.topMargin = 40;
		Clipview clip = new Clipview(app);
		// The path is static, so this checks that a new Clipview starts empty even though the
		// earlier one was touched.
		assertTrue(painted().isEmpty());
		window.addView(clip, at);
		int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
		window.measure(size, size);
		window.layout(0, 0, 400, 400);
		// The circle radius is 20 dp, converted to pixels.
		float r = 20 * app.getResources().getDisplayMetrics().density;
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 130, 140));
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 230, 190));
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 230, 190));
		// The window touches at 130,140 and 230,190, minus the 30,40 offset, give the points
		// 100,100 and 200,150, and the bounds span both circles.
		assertEquals(new RectF(100 - r, 100 - r, 200 + r, 150 + r), painted());
		Clipview.previous();
		// One previous drops the newest point and leaves only the first circle.
		assertEquals(new RectF(100 - r, 100 - r, 100 + r, 100 + r), painted());
		Clipview.previous();
		assertTrue(painted().isEmpty());
		assertTrue(Clipview.isfirsttouch);
		// with no point left the next touch is the first again
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 80, 100));
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 80, 100));
		// The window point 80,100 minus the offset is 50,60 in the view.
		assertEquals(new RectF(50 - r, 60 - r, 50 + r, 60 + r), painted());
		// After the fresh start the count of points is one.
		assertEquals(1, Clipview.xysize);
	}
}
