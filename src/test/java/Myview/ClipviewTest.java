package Myview;

import static com.example.baiduphotomontage.CollageScreenTest.touch;
import static org.junit.Assert.*;

import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipviewTest {

	private static RectF painted() {
		RectF bounds = new RectF();
		Clipview.path.computeBounds(bounds, true);
		return bounds;
	}

	@Test
	public void aTouchPaintsCirclesAndPreviousTakesThemBack() {
		Clipview.path.rewind();
		Clipview clip = new Clipview(RuntimeEnvironment.getApplication());
		float r = 20 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		clip.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		clip.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 150));
		clip.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, 150));
		assertEquals(new RectF(100 - r, 100 - r, 200 + r, 150 + r), painted());
		Clipview.previous();
		assertEquals(new RectF(100 - r, 100 - r, 100 + r, 100 + r), painted());
		Clipview.previous();
		assertTrue(painted().isEmpty());
		assertTrue(Clipview.isfirsttouch);
		// with no point left the next touch is the first again
		clip.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 60));
		clip.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 60));
		assertEquals(new RectF(50 - r, 60 - r, 50 + r, 60 + r), painted());
		assertEquals(1, Clipview.xysize);
	}
}
