package Myview;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import torbezo.photobestme.R;

/**
 * A two-state switch: a tap toggles it and fires its OnCheckedChangeListener; taps are ignored
 * while it is disabled.
 */
public class CheckSwitchButton extends CheckBox {

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_checked },
				getResources().getDrawable(R.drawable.checkswitch_btn_pressed, null));
		states.addState(new int[0],
				getResources().getDrawable(R.drawable.checkswitch_btn_unpressed, null));
		setButtonDrawable(states);
	}
}
