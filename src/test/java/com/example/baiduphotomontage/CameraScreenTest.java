/*
 * Robolectric tests that drive ActivityCamera through its views: launching it from the manifest,
 * the filter rows, the border layouts and how many shots each needs, switching cameras, taking and
 * saving shots that lead on to MonstageActivity, and the back-key prompt. Private fields are read
 * by name through ReflectionHelpers, and work that other threads post is awaited by polling the
 * main looper. The last test checks the hint bitmap that BitmapUtil.noteCollageBitmap draws for
 * two mixed layouts.
 */
package com.example.baiduphotomontage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import torbezo.photobestme.R;
import torbezo.photobestme.host.DeviceApplication;

import viewmethod.BitmapUtil;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

	/** The launcher activity, resolved from the manifest as the system starts it. */
	static ActivityController<ActivityCamera> start() {
		// Starts the activity from the package's launch intent, so the test fails if the
		// manifest's launcher names another activity.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("torbezo.photobestme");
		assertEquals(ActivityCamera.class.getName(), launcher.getComponent().getClassName());
		// setup takes the activity through create, start, resume and becoming visible.
		ActivityController<ActivityCamera> controller = Robolectric.buildActivity(
				ActivityCamera.class, launcher).setup();
		// Runs the tasks the activity posted while it was set up.
		idle();
		return controller;
	}

	static ActivityCamera launch() {
		return start().get();
	}

	static void idle() {
		// Under Robolectric's paused looper, posted work runs only when the test idles the main
		// looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for work that background threads post. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about ten seconds, before the final assert fails with the
		// condition still false.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static void tapRow(ListView list, int position) {
		// The view argument is null and the id is the position; the list calls its item click
		// listener.
		list.performItemClick(null, position, position);
		idle();
	}

	private static Bitmap hint(ActivityCamera camera) {
		// The hint is read as the bitmap in noteborderimg, so that view must hold a
		// BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.noteborderimg))
				.getDrawable()).getBitmap();
	}

	@Test
	public void screenOpensWithPreviewFiltersAndHintThenAsksForAnAd() throws Exception {
		ActivityCamera camera = launch();
		ListView list = camera.findViewById(R.id.filterlists);
		// Row 9's caption is checked through its content description, and its thumbnail must
		// already be loaded.
		assertEquals(21, list.getAdapter().getCount());
		View row = list.getAdapter().getView(9, null, list);
		assertEquals("Lookup (Amatorka)", row.findViewById(R.id.effect_tx).getContentDescription());
		assertNotNull(((ImageView) row.findViewById(R.id.effect_img)).getDrawable());
		assertNotNull(hint(camera));
		assertEquals(View.VISIBLE, camera.findViewById(R.id.img_switch_cameras).getVisibility());
		// The back camera, id 0, is opened first.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		// Passes once a log entry tagged displat appears; waitFor gives the work on other threads
		// time to post it.
		waitFor(() -> !ShadowLog.getLogsForTag("displat").isEmpty());
	}

	@Test
	public void tappingAFilterRowSetsThatFilterOnThePreview() {
		ActivityCamera camera = launch();
		ListView list = camera.findViewById(R.id.filterlists);
		// The GPUImage instance and its current filter are read by field name, so renaming those
		// fields breaks this test.
		GPUImage gpuImage = ReflectionHelpers.getField(camera, "mGPUImage");
		tapRow(list, 7);
		// Row 7 sets a grayscale filter.
		assertTrue(ReflectionHelpers.getField(gpuImage, "filter") instanceof GPUImageGrayscaleFilter);
		// each row replaces the filter, which the screen does only for a filter of another kind
		Set<Object> kinds = new HashSet<Object>();
		for (int row = 0; row < 21; row++) {
			tapRow(list, row);
			kinds.add(ReflectionHelpers.getField(gpuImage, "filter").getClass());
		}
		// Classes are collected rather than instances, so the count reaches 21 only if every row's
		// filter is of its own type.
		assertEquals(21, kinds.size());
	}

	@Test
	public void borderButtonListsLayoutsAndATapSetsShotsAndHint() {
		ActivityController<ActivityCamera> controller = start();
		ActivityCamera camera = controller.get();
		ListView list = camera.findViewById(R.id.filterlists);
		Bitmap before = hint(camera);
		// The border button swaps the list's adapter to 13 layout rows.
		camera.findViewById(R.id.borderselects).performClick();
		assertEquals(13, list.getAdapter().getCount());
		tapRow(list, 12);
		assertEquals(R.drawable.light_grid12, shadowOf(((ImageView) camera
				.findViewById(R.id.borderselects)).getDrawable()).getCreatedFromResId());
		// Layout 12 takes 6 shots, the last entry of the table in eachBorderTakesItsNumberOfShots.
		assertEquals(6, (int) ReflectionHelpers.getField(camera, "savemaxpic"));
		assertFalse(before.sameAs(hint(camera)));
		// After a pick the list shows the 21 filters again.
		assertEquals(21, list.getAdapter().getCount());
		// back on the screen, a new session starts with border 9, and the icon and hint say so
		controller.pause().resume();
		assertEquals(R.drawable.light_grid9, shadowOf(((ImageView) camera
				.findViewById(R.id.borderselects)).getDrawable()).getCreatedFromResId());
		assertEquals(4, (int) ReflectionHelpers.getField(camera, "savemaxpic"));
		// sameAs compares pixels, so the hint is the same picture as at launch.
		assertTrue(before.sameAs(hint(camera)));
	}

	@Test
	public void eachBorderTakesItsNumberOfShots() {
		ActivityCamera camera = launch();
		ListView list = camera.findViewById(R.id.filterlists);
		// The shots for layout indices 0 to 12, the same table as CollageScreenTest.SHOTS.
		int[] shots = { 1, 2, 2, 3, 3, 3, 3, 4, 4, 4, 5, 5, 6 };
		for (int border = 0; border < 13; border++) {
			// The button is clicked before each row, since a pick puts the list back to filters.
			camera.findViewById(R.id.borderselects).performClick();
			tapRow(list, border);
			assertEquals(shots[border], (int) ReflectionHelpers.getField(camera, "savemaxpic"));
			assertEquals(border, (int) ReflectionHelpers.getField(camera, "chooseborder"));
		}
	}

	@Test
	public void switchOpensTheOtherCamera() {
		ActivityCamera camera = launch();
		camera.findViewById(R.id.img_switch_cameras).performClick();
		// Each click opens the other of the ids 0 and 1.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		camera.findViewById(R.id.img_switch_cameras).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void withOneCameraSwitchIsHiddenAndRefused() {
		// Leaves a single back-facing camera with id 0.
		ShadowCamera.clearCameraInfo();
		DeviceApplication.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		ActivityCamera camera = launch();
		View switchButton = camera.findViewById(R.id.img_switch_cameras);
		assertEquals(View.GONE, switchButton.getVisibility());
		switchButton.performClick();
		// The click is still handled and answers with the nofrontcamera toast.
		assertEquals(camera.getString(R.string.nofrontcamera), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shotsAreSavedAndTheLastOpensTheCollage() throws Exception {
		ActivityCamera camera = launch();
		ListView list = camera.findViewById(R.id.filterlists);
		camera.findViewById(R.id.borderselects).performClick();
		// Layout 1 takes two shots.
		tapRow(list, 1);
		File dir = CollageScreenTest.tempDir();
		// The raw folder is checked after each shot and must stay empty.
		File raw = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "MyCameraApp");
		Bitmap firstHint = hint(camera);
		for (int shot = 0; shot < 2; shot++) {
			camera.findViewById(R.id.camerabutton).performClick();
			// The device Camera sits in the mCameraInstance field of the mCamera wrapper.
			Camera device = ReflectionHelpers.getField(ReflectionHelpers.getField(camera,
					"mCamera"), "mCameraInstance");
			// The shadow camera never calls back by itself, so the test reports a successful focus
			// to let the capture go on.
			shadowOf(device).invokeAutoFocusCallback(true, device);
			final int saved = shot + 1;
			// loadnowpic counts the saved shots; the save finishes later, hence waitFor.
			waitFor(() -> (int) ReflectionHelpers.getField(camera, "loadnowpic") == saved);
			// Shots are named temp0.jpg, temp1.jpg and so on in CollageScreenTest.tempDir.
			assertTrue(new File(dir, "temp" + shot + ".jpg").length() > 0);
			assertEquals(0, raw.list().length);
		}
		// After the first shot the hint marks another cell.
		assertFalse(firstHint.sameAs(hint(camera)));
		waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
		Intent next = shadowOf(camera).getNextStartedActivity();
		assertEquals(MonstageActivity.class.getName(), next.getComponent().getClassName());
		// The chosen layout travels to the collage screen as the chooseborder extra.
		assertEquals(1, next.getIntExtra("chooseborder", -1));
	}

	@Test
	public void aSecondTapAFailedRawWriteAndAPauseDuringTheSaveLoseNoShot() throws Exception {
		// a plain file where the raw file's folder should be, so the raw file can't be written
		File pictures = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		// createNewFile returns true only when nothing existed there, so the plain file is
		// certainly in place.
		assertTrue(new File(pictures, "MyCameraApp").createNewFile());
		List<Runnable> saves = new ArrayList<Runnable>();
		// Tasks sent to the AsyncTask executor are kept in this list instead of running, so the
		// test chooses when the save runs relative to the pause.
		ShadowPausedAsyncTask.overrideExecutor(saves::add);
		ActivityController<ActivityCamera> controller = start();
		ActivityCamera camera = controller.get();
		Camera device = ReflectionHelpers.getField(ReflectionHelpers.getField(camera,
				"mCamera"), "mCameraInstance");
		camera.findViewById(R.id.camerabutton).performClick();
		// The callback from the first tap; finding the same object after the second tap shows no
		// new autofocus was started.
		Object focusing = ReflectionHelpers.getField(shadowOf(device), "autoFocusCallback");
		// a second tap while the camera focuses starts no second capture
		camera.findViewById(R.id.camerabutton).performClick();
		assertSame(focusing, ReflectionHelpers.getField(shadowOf(device), "autoFocusCallback"));
		shadowOf(device).invokeAutoFocusCallback(true, device);
		// the screen is left before the shot is saved
		controller.pause();
		// The single capture queued exactly one save.
		assertEquals(1, saves.size());
		saves.get(0).run();
		waitFor(() -> (int) ReflectionHelpers.getField(camera, "loadnowpic") == 1);
		assertTrue(new File(CollageScreenTest.tempDir(), "temp0.jpg").length() > 0);
		// After the pause the camera is released and no longer previewing, yet the held save still
		// wrote temp0.jpg.
		assertTrue(shadowOf(device).isReleased());
		assertFalse(shadowOf(device).isPreviewing());
	}

	@Test
	public void backAsksAndNoClosesThePrompt() {
		ActivityCamera camera = launch();
		camera.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		// The prompt's buttons sit in buttonLayout, two of them here.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		ViewGroup buttons = prompt.findViewById(R.id.buttonLayout);
		assertEquals(2, buttons.getChildCount());
		// The second button closes the prompt.
		buttons.getChildAt(1).performClick();
		assertFalse(prompt.isShowing());
	}

	/** The hint's marked cell, in the bitmap before ActivityCamera turns it. */
	@Test
	public void hintCellsOfLayoutsSevenAndEightFillTheSquare() {
		// In the first call below, cols 2 and rows 1.5 make a cell half the side wide and two
		// thirds high; col 1 and row 0 put it at the top right.
		android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
		// layout 7: two tall cells on top (rows 1.5), two short ones below (rows 3)
		assertCell(BitmapUtil.noteCollageBitmap(res, 2, 1.5f, 1, 0), 1, 0, 2, 2 / 3f);
		// Rows 3 give a cell a third high; row 1 puts its top at side minus h, two thirds down,
		// against the bottom edge.
		assertCell(BitmapUtil.noteCollageBitmap(res, 2, 3, 0, 1), 0, 2 / 3f, 1, 1);
		// layout 8: the reverse
		assertCell(BitmapUtil.noteCollageBitmap(res, 2, 3, 1, 0), 1, 0, 2, 1 / 3f);
		// Rows 1.5 with row 1 give a top of side minus two thirds, so the tall cell lies from one
		// third down to the bottom, on the left.
		assertCell(BitmapUtil.noteCollageBitmap(res, 2, 1.5f, 0, 1), 0, 1 / 3f, 1, 1);
	}

	/** The marked cell spans columns [c0, c1) of two and the height [top, bottom) as fractions. */
	private static void assertCell(Bitmap note, int c0, float top, int c1, float bottom) {
		assertEquals(note.getWidth(), note.getHeight());
		int side = note.getWidth();
		int marked = BitmapUtil.noteCollageBitmap(RuntimeEnvironment.getApplication()
				.getResources(), 1, 1, 0, 0).getPixel(side / 2, side / 2);
		// Samples every fourth pixel from 1 in both directions; each must match the marked colour
		// exactly when it lies inside the expected cell.
		for (int y = 1; y < side; y += 4) {
			for (int x = 1; x < side; x += 4) {
				// c0 * side / 2 is integer arithmetic, so the columns are halves of the side,
				// rounded down.
				boolean inside = x >= c0 * side / 2 && x < c1 * side / 2
						&& y >= top * side && y < bottom * side;
				// The failure message gives the sampled point.
				assertEquals(x + "," + y, inside, note.getPixel(x, y) == marked);
			}
		}
	}
}
