package viewmethod;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

public class viewMethod {

	/**
	 * Gives the view that width and height. The view's own params are changed, so the margins set
	 * before stay; the params argument is not read.
	 */
	public static void setlayparams(View view, ViewGroup.LayoutParams params,
			int width, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = width;
		lp.height = height;
		view.setLayoutParams(lp);
	}

	/**
	 * The newest file in that folder of external storage, which is the collage saved last; null
	 * when the folder is empty or missing.
	 */
	public static File getdirfirstfile(String dirName) {
		File[] files = new File(Environment.getExternalStorageDirectory(),
				dirName).listFiles();
		File newest = null;
		if (files != null) {
			for (File f : files) {
				if (newest == null || f.lastModified() > newest.lastModified()) {
					newest = f;
				}
			}
		}
		return newest;
	}
}
