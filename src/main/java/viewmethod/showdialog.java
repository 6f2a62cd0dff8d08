/*
 * Keeps one app-wide loading dialog in a static field. showloaddialog builds it, shows it and then
 * sets its layout and animation on the window. closeloaddialog acts on whichever dialog the last
 * show call stored.
 */
package viewmethod;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;

import torbezo.photobestme.R;

public class showdialog {
	public static AlertDialog loadingalertDialog;

	public static void showloaddialog(Context mContext) {
		// A dialog still showing is closed before the shared reference is replaced.
		if (loadingalertDialog != null)
			closeloaddialog();
		loadingalertDialog = new AlertDialog.Builder(mContext).create();
		loadingalertDialog.show();
		Window window = loadingalertDialog.getWindow();
		window.setContentView(R.layout.loadinglayout);
		window.setWindowAnimations(R.style.loadingstyle);
	}

	public static void closeloaddialog() {
		// Dismissing only while showing makes repeated close calls do nothing after the first.
		if (loadingalertDialog.isShowing()) {
			loadingalertDialog.dismiss();
		}
	}

}
