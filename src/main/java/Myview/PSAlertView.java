/*
 * Builds a themed dialog from an inflated layout, fills in the title and message, and adds one
 * equal-width button per label; each button runs its listener, if it has one, and then dismisses
 * the dialog. The caller shows it.
 */
package Myview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import torbezo.photobestme.R;

public class PSAlertView {

	public interface OnAlertViewClickListener {
		void OnAlertViewClick();
	}

	/**
	 * The prompt, not yet shown: one button for firstButton and one for each of otherButtons. A
	 * tap runs that button's listener, where it has one, and closes the prompt.
	 */
	public static Dialog showAlertView(Context context, String title,
			String message, String firstButton,
			OnAlertViewClickListener firstListener, String[] otherButtons,
			OnAlertViewClickListener[] otherListeners) {
		final Dialog dialog = new Dialog(context, R.style.alertView);
		View view = LayoutInflater.from(context).inflate(R.layout.alertview, null);
		((TextView) view.findViewById(R.id.titleTextView)).setText(title);
		((TextView) view.findViewById(R.id.messageTextView)).setText(message);
		LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.buttonLayout);
		// The first button always exists, and a null otherButtons counts as no extra buttons.
		int count = 1 + (otherButtons == null ? 0 : otherButtons.length);
		for (int i = 0; i < count; i++) {
			// Button i after the first takes otherListeners[i - 1]; a null or too short listener
			// array leaves it without a listener, so that button only closes the dialog.
			final OnAlertViewClickListener listener = i == 0 ? firstListener
					: (otherListeners != null && i <= otherListeners.length
							? otherListeners[i - 1] : null);
			Button button = new Button(context);
			button.setText(i == 0 ? firstButton : otherButtons[i - 1]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.OnAlertViewClick();
					}
					dialog.dismiss();
				}
			});
			// Width 0 with weight 1 splits the row equally among all the buttons.
			buttonLayout.addView(button, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		dialog.setContentView(view);
		return dialog;
	}
}
