/*
 * Lets the user choose where saved images go: the system gallery (stored as 1) or a folder (stored
 * as 2). The choice is kept as "imgdefaultpath" in the "photosavepath" preferences, which
 * SaveAndShareActivity reads. Two switches mirror each other: checking one unchecks and disables
 * the other. Each user change stores the new value with commit and shows a toast. A feedback
 * button opens an email composer and a finish button closes the screen; both darken their text
 * while pressed.
 */
package com.example.baiduphotomontage;

import Myview.CheckSwitchButton;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import torbezo.photobestme.R;

public class SettingActivity extends Activity {
	/**
	 * The two switches are kept opposite. The unchecked one is disabled, so the user can only act
	 * by turning off the checked one.
	 */
	CheckSwitchButton mediaCheckSwitchButton, dirCheckSwitchButton;
	Button opiniontitle,settingfinish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
		initview();
	}

	private void initview() {
		mediaCheckSwitchButton = (CheckSwitchButton) findViewById(R.id.mediacheckswitchbutton);
		dirCheckSwitchButton = (CheckSwitchButton) findViewById(R.id.dircheckswitchbutton);
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"photosavepath", MODE_PRIVATE);
		// The switches are set before their listeners are attached, so this first setup writes
		// nothing and shows no toast. A stored 0 matches neither branch and leaves both switches
		// as the layout defines them.
		int imgpath = mySharedPreferences.getInt("imgdefaultpath", 0);
		if (imgpath == 1) {
			dirCheckSwitchButton.setChecked(false);
			dirCheckSwitchButton.setEnabled(false);
			mediaCheckSwitchButton.setChecked(true);
			mediaCheckSwitchButton.setEnabled(true);
		} else if (imgpath == 2) {
			mediaCheckSwitchButton.setChecked(false);
			mediaCheckSwitchButton.setEnabled(false);
			dirCheckSwitchButton.setChecked(true);
			dirCheckSwitchButton.setEnabled(true);
		}
		System.out.println("imgpath---"+imgpath);

		// Turning the gallery switch on stores 1 and turning it off stores 2. The dir switch's
		// listener below does the reverse, so the pair stays consistent.
		mediaCheckSwitchButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// The value is written after this setChecked call. So whatever the
							// call triggers in the other switch's listener, the value stored last
							// is 1.
							dirCheckSwitchButton.setChecked(false);
							dirCheckSwitchButton.setEnabled(false);

							SharedPreferences mySharedPreferences = getSharedPreferences(
									"photosavepath", MODE_PRIVATE);
							SharedPreferences.Editor editor = mySharedPreferences
									.edit();
							editor.putInt("imgdefaultpath", 1);
							// commit writes synchronously, so the value is saved before
							// SaveAndShareActivity next reads it.
							editor.commit();
							Toast.makeText(SettingActivity.this,
									getString(R.string.setting_choosemediapathnote),
									Toast.LENGTH_SHORT).show();
						} else {
							// Unchecking the gallery switch turns the folder switch on, so one
							// path is still selected and 2 is stored.
							dirCheckSwitchButton.setChecked(true);
							dirCheckSwitchButton.setEnabled(true);
							SharedPreferences mySharedPreferences = getSharedPreferences(
									"photosavepath", MODE_PRIVATE);
							SharedPreferences.Editor editor = mySharedPreferences
									.edit();
							editor.putInt("imgdefaultpath", 2);
							editor.commit();
							Toast.makeText(SettingActivity.this,
									getString(R.string.setting_choosedirpathnote),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		dirCheckSwitchButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Same ordering as the gallery listener: the other switch is updated
							// first, then 2 is written, so the final stored value matches the
							// switch the user touched.
							mediaCheckSwitchButton.setChecked(false);
							mediaCheckSwitchButton.setEnabled(false);
							SharedPreferences mySharedPreferences = getSharedPreferences(
									"photosavepath", MODE_PRIVATE);
							SharedPreferences.Editor editor = mySharedPreferences
									.edit();
							editor.putInt("imgdefaultpath", 2);
							editor.commit();
							Toast.makeText(SettingActivity.this,
									getString(R.string.setting_choosedirpathnote),
									Toast.LENGTH_SHORT).show();
						} else {
							mediaCheckSwitchButton.setChecked(true);
							mediaCheckSwitchButton.setEnabled(true);
							SharedPreferences mySharedPreferences = getSharedPreferences(
									"photosavepath", MODE_PRIVATE);
							SharedPreferences.Editor editor = mySharedPreferences
									.edit();
							editor.putInt("imgdefaultpath", 1);
							editor.commit();
							Toast.makeText(SettingActivity.this,
									getString(R.string.setting_choosemediapathnote),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		opiniontitle = (Button) findViewById(R.id.opiniontitle);
		settingfinish = (Button) findViewById(R.id.settingfinish);
		
		opiniontitle.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener returns false, so the button's own touch handling still runs and
				// keeps track of the pressed state.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					opiniontitle.setTextColor(Color.parseColor("#404040"));
					break;
				case MotionEvent.ACTION_UP:
					opiniontitle.setTextColor(Color.parseColor("#888888"));
					// isPressed is still true on ACTION_UP only when the finger lifts inside the
					// button, so dragging off cancels the action.
					if (v.isPressed()) {
						// ACTION_SENDTO with a mailto URI limits the handlers to email apps;
						// with none installed the tap does nothing. Recipient, subject and body
						// are filled in.
						Intent data=new Intent(Intent.ACTION_SENDTO); 
	                    data.setData(Uri.parse("mailto:feedback@photoapp.example")); 
	                    data.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@photoapp.example"}); 
	                    data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)); 
	                    data.putExtra(Intent.EXTRA_TEXT, getString(R.string.yijian));
	                    try {
	                    	startActivity(data);
	                    } catch (ActivityNotFoundException e) {
	                    	e.printStackTrace();
	                    }
					}
					break;	
				default:
					break;
				}
				return false;
			}
		});
		// Same press feedback as the feedback button; it closes the screen only on a release
		// inside the button.
		settingfinish.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					settingfinish.setTextColor(Color.parseColor("#404040"));
					break;
				case MotionEvent.ACTION_UP:
					settingfinish.setTextColor(Color.parseColor("#888888"));
					if (v.isPressed()) {
						finish();
					}
					break;	
				default:
					break;
				}
				return false;
			}
		});

	}

	/**
	 * Every branch is empty, so any message posted here has no effect.
	 */
	Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 1:
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Returning false without calling super leaves finish as the only back handling; other
		// keys are reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			System.out.println("finish");
		}
		return false;
	}
}
