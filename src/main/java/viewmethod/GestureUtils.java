/*
 * Copies the display's pixel width and height from the context's resources into a small holder
 * object.
 */
package viewmethod;

import android.content.Context;
import android.util.DisplayMetrics;

public class GestureUtils {

	public static class Screen {
		public int widthPixels;
		public int heightPixels;
	}

	// 屏幕宽高
	public static Screen getScreenPix(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Screen screen = new Screen();
		screen.widthPixels = dm.widthPixels;
		screen.heightPixels = dm.heightPixels;
		return screen;
	}
}
