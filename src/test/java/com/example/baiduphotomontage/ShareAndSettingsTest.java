/*
 * Drives the save & share screen, the settings screen and the collage screen's exit prompt under
 * Robolectric, checking the views, started intents, toasts and stored preferences. The screens
 * share one setting, the int "imgdefaultpath" in the "photosavepath" preferences: 1 means the
 * gallery and 2 the folder, as the settings test stores them. saveAndOpen writes that setting,
 * saves a collage and builds the share screen from the intent the save started. Two tests then
 * check what each setting shows. The collage screen helpers and the wait and idle helpers come
 * from CameraScreenTest and CollageScreenTest.
 */
package com.example.baiduphotomontage;

import static com.example.baiduphotomontage.CameraScreenTest.idle;
import static com.example.baiduphotomontage.CollageScreenTest.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Myview.CheckSwitchButton;
import Myview.packstatic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.InterstitialAd;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import torbezo.photobestme.R;

@RunWith(RobolectricTestRunner.class)
public class ShareAndSettingsTest {

	/**
	 * Sends a down and an up at the view's centre through dispatchTouchEvent rather than
	 * performClick, so code that reacts to touch events sees the tap; a zero-sized view is touched
	 * at 0,0.
	 */
	private static void tap(View view) {
		int[] at = { view.getWidth() / 2, view.getHeight() / 2 };
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, at[0], at[1]));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, at[0], at[1]));
		idle();
	}

	/** A collage saved with that setting, then the save & share screen it opens. */
	private static SaveAndShareActivity saveAndOpen(int setting) throws Exception {
		// Runs another test's scenario first so there are shots to place in the collage; the
		// setting is stored after that and before the save button is pressed, since the two
		// callers expect different screens for 1 and 2.
		new CollageScreenTest().sixShotsWhereTheCameraSavesThem();
		RuntimeEnvironment.getApplication().getSharedPreferences("photosavepath", 0).edit()
				.putInt("imgdefaultpath", setting).commit();
		MonstageActivity collage = CollageScreenTest.open(0);
		collage.findViewById(R.id.savebutton).performClick();
		// The save starts the next screen later, so the test polls until a start is queued, then
		// builds the share activity from that very intent.
		CameraScreenTest.waitFor(() -> shadowOf(collage).peekNextStartedActivity() != null);
		SaveAndShareActivity share = Robolectric.buildActivity(SaveAndShareActivity.class,
				shadowOf(collage).getNextStartedActivity()).setup().get();
		idle();
		// assertSame checks object identity: the preview must show the bitmap held in
		// packstatic.shareBitmap, not an equal copy.
		assertSame(packstatic.shareBitmap, ((BitmapDrawable) ((ImageView) share
				.findViewById(R.id.monstage_pro)).getDrawable()).getBitmap());
		return share;
	}

	@Test
	public void folderSaveShowsItsPathAndSharesTheFile() throws Exception {
		SaveAndShareActivity share = saveAndOpen(2);
		// With setting 2 the shown path is the message, then "SD/", the save folder and the file
		// name, e.g. message + "SD/" + saveDir + "/" + save_name.
		assertEquals(share.getString(R.string.savepathmessage) + "SD/" + packstatic.saveDir + "/"
				+ packstatic.save_name, ((TextView) share.findViewById(R.id.savepath)).getText());
		View shareButton = share.findViewById(R.id.shareimg);
		assertEquals(View.VISIBLE, shareButton.getVisibility());
		shareButton.performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The shared stream is a file Uri for the same folder and name under external storage, so
		// what is shared matches the path the screen shows.
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				packstatic.saveDir + "/" + packstatic.save_name)),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Back is pressed only once a log entry under the tag "displat" exists.
		CameraScreenTest.waitFor(() -> !ShadowLog.getLogsForTag("displat").isEmpty());
		share.findViewById(R.id.back).performClick();
		assertTrue(share.isFinishing());
	}

	@Test
	public void gallerySaveHidesShareAndHomeClosesBothScreens() throws Exception {
		SaveAndShareActivity share = saveAndOpen(1);
		assertEquals(share.getString(R.string.savepathmessage)
				+ share.getString(R.string.mediapathtitle),
				((TextView) share.findViewById(R.id.savepath)).getText().toString());
		assertEquals(View.GONE, share.findViewById(R.id.shareimg).getVisibility());
		share.findViewById(R.id.home).performClick();
		assertTrue(share.isFinishing());
		// Home also finishes the collage screen, reached through its static instance field.
		assertTrue(MonstageActivity.instance.isFinishing());
		// the closed screen asks for no ad when its 5 s are up
		boolean[] asked = { false };
		// Swaps the screen's ad field for one that records any isAdReady call; the return value is
		// false either way, so only the flag tells whether the ad was asked for.
		ReflectionHelpers.setField(share, "interstitialAd", new InterstitialAd(share) {
			@Override
			public boolean isAdReady() {
				asked[0] = true;
				return false;
			}
		});
		// Sleeps past the 5 s delay, then idles so anything posted for that time runs; the flag
		// must still be false because the screen has finished.
		Thread.sleep(5500);
		idle();
		assertFalse(asked[0]);
	}

	/** The setting stored and the toast that tells of it. */
	private static void assertStored(Activity settings, int setting, int note) {
		// An unset key reads as 0, which matches neither 1 nor 2, so a missing write fails here.
		assertEquals(setting, settings.getSharedPreferences("photosavepath", 0)
				.getInt("imgdefaultpath", 0));
		assertEquals(settings.getString(note), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsSwitchesStayOppositeAndStoreTheChoice() {
		Activity settings = Robolectric.setupActivity(SettingActivity.class);
		CheckSwitchButton media = settings.findViewById(R.id.mediacheckswitchbutton);
		CheckSwitchButton dir = settings.findViewById(R.id.dircheckswitchbutton);
		// nothing stored yet: the layout's state, the folder
		assertTrue(dir.isChecked());
		// A tap on the switch that is not checked leaves it unchecked; only tapping the checked
		// switch moves the choice to the other one and disables the one just switched off.
		tap(media);
		assertFalse(media.isChecked());
		tap(dir);
		assertTrue(media.isChecked());
		assertFalse(dir.isChecked());
		assertFalse(dir.isEnabled());
		assertStored(settings, 1, R.string.setting_choosemediapathnote);
		settings.finish();
		// A fresh settings screen must start from the stored 1, so the media switch comes up
		// checked this time.
		settings = Robolectric.setupActivity(SettingActivity.class);
		media = settings.findViewById(R.id.mediacheckswitchbutton);
		dir = settings.findViewById(R.id.dircheckswitchbutton);
		assertTrue(media.isChecked());
		tap(media);
		assertTrue(dir.isChecked());
		assertFalse(media.isEnabled());
		assertStored(settings, 2, R.string.setting_choosedirpathnote);
	}

	@Test
	public void feedbackMailsAndFinishCloses() {
		Activity settings = Robolectric.setupActivity(SettingActivity.class);
		tap(settings.findViewById(R.id.opiniontitle));
		Intent mail = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		// with no mail app the tap does nothing
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(settings.findViewById(R.id.opiniontitle));
		assertFalse(settings.isFinishing());
		tap(settings.findViewById(R.id.settingfinish));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void backOnTheCollageAsksAndYesEndsTheApp() {
		MonstageActivity collage = CollageScreenTest.open(0);
		collage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(collage.getString(R.string.exit_message),
				((TextView) prompt.findViewById(R.id.messageTextView)).getText().toString());
		// The first child of the button row is taken as the yes button.
		ViewGroup buttons = prompt.findViewById(R.id.buttonLayout);
		SecurityManager before = System.getSecurityManager();
		// This manager allows every permission but turns System.exit into a SecurityException
		// carrying the status, so the test JVM keeps running; the finally block puts the previous
		// manager back even when the assertion fails.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			buttons.getChildAt(0).performClick();
			fail("Yes did not end the app");
		} catch (SecurityException e) {
			// The prompt's yes must exit with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}
}
