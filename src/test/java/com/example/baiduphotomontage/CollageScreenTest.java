/*
 * Robolectric tests of MonstageActivity, the collage screen. They check that every layout tiles
 * its square with ScrollZoomImageView slots, that a photo pans and zooms within its slot, that
 * stickers are added from the grid, moved, scaled, turned and deleted, that typed text becomes a
 * sticker, that the sticker count is capped, and that a save writes a PNG or adds a gallery entry
 * according to a stored setting. A @Before step writes six small JPEGs where the camera saves its
 * shots and clears the static sticker list. The file also holds helpers the other tests share,
 * such as touch, which builds multi-pointer MotionEvents, and checks of BitmapUtil.loadBitmap and
 * viewMethod.setlayparams.
 */
package com.example.baiduphotomontage;

import static com.example.baiduphotomontage.CameraScreenTest.idle;
import static com.example.baiduphotomontage.CameraScreenTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Myview.HSuperImageView;
import Myview.ScrollZoomImageView;
import Myview.packstatic;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import torbezo.photobestme.R;

import viewmethod.BitmapUtil;
import viewmethod.viewMethod;

@RunWith(RobolectricTestRunner.class)
public class CollageScreenTest {
	/**
	 * Shots per layout index, the same table as in CameraScreenTest.
	 */
	static final int[] SHOTS = { 1, 2, 2, 3, 3, 3, 3, 4, 4, 4, 5, 5, 6 };

	/** Where ActivityCamera saves the shots and MonstageActivity reads them. */
	static File tempDir() {
		// The public Pictures folder plus packstatic.localTempImgDir.
		return new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), packstatic.localTempImgDir);
	}

	@Before
	public void sixShotsWhereTheCameraSavesThem() throws Exception {
		File dir = tempDir();
		dir.mkdirs();
		for (int i = 0; i < 6; i++) {
			Bitmap shot = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
			// Each shot is one flat colour of its own; 80 by 60 gives the scale checks below a
			// known aspect ratio.
			shot.eraseColor(Color.rgb(40 * i, 200, 255 - 40 * i));
			FileOutputStream out = new FileOutputStream(new File(dir, "temp" + i + ".jpg"));
			shot.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
		}
		// sticklist is static and outlives a test, so it is emptied before each one.
		MonstageActivity.sticklist.clear();
	}

	/** MonstageActivity as ActivityCamera starts it. */
	static MonstageActivity open(int border) {
		Application app = RuntimeEnvironment.getApplication();
		// The layout index goes in the chooseborder extra, as the camera screen sends it.
		MonstageActivity collage = Robolectric.buildActivity(MonstageActivity.class,
				new Intent(app, MonstageActivity.class).putExtra("chooseborder", border))
				.setup().get();
		idle();
		return collage;
	}

	public static MotionEvent touch(int action, float... xy) {
		// xy holds an x,y pair per pointer, and the pointer ids run 0, 1 and so on in that order.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time and event time are 0, there is no meta state, precision is 1, and the device,
		// edge flags, source and flags are all 0.
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static Rect frameIn(View view, View ancestor) {
		// The rectangle is offset into the ancestor's coordinates, so the view must lie inside it.
		Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
		((ViewGroup) ancestor).offsetDescendantRectToMyCoords(view, r);
		return r;
	}

	@Test
	public void eachLayoutFillsTheSquareWithItsShots() {
		for (int border = 0; border < 13; border++) {
			MonstageActivity collage = open(border);
			View all = collage.findViewById(R.id.allphoto_layout);
			int side = all.getWidth();
			// The collage area is square.
			assertEquals(side, all.getHeight());
			ViewGroup one = collage.findViewById(R.id.onelayer);
			ViewGroup two = collage.findViewById(R.id.twolayer);
			// The slots sit in two containers, onelayer and twolayer, and together they match the
			// layout's number of shots.
			assertEquals(SHOTS[border], one.getChildCount() + two.getChildCount());
			Rect[] slots = new Rect[SHOTS[border]];
			for (int i = 0; i < slots.length; i++) {
				View slot = i < one.getChildCount() ? one.getChildAt(i)
						: two.getChildAt(i - one.getChildCount());
				slots[i] = frameIn(slot, all);
				assertNotNull(((ScrollZoomImageView) slot).getDrawable());
			}
			// every point of the square but the remainder of a division by 3 lies in one slot
			for (int y = 2; y < side - 2; y += 7) {
				for (int x = 2; x < side - 2; x += 7) {
					int in = 0;
					for (Rect slot : slots) {
						in += slot.contains(x, y) ? 1 : 0;
					}
					// Exactly one slot: no gap and no overlap; steps of 7 starting at 2 stay 2 px
					// away from each edge.
					assertEquals("layout " + border + " at " + x + "," + y, 1, in);
				}
			}
		}
	}

	@Test
	public void aPhotoIsMovedAndZoomedInsideItsSlot() {
		MonstageActivity collage = open(0);
		ScrollZoomImageView photo = (ScrollZoomImageView) ((ViewGroup) collage
				.findViewById(R.id.onelayer)).getChildAt(0);
		// Layout 0 has one slot, so this is the whole square's side.
		int side = photo.getWidth();
		float[] v = new float[9];
		photo.getImageMatrix().getValues(v);
		// The 80 by 60 shot is covered by its height, so the scale is side/60, the photo is
		// 80*side/60 wide and it is centred at a negative x.
		assertEquals(side / 60f, v[Matrix.MSCALE_X], 0.01f);
		assertEquals((side - 80 * side / 60f) / 2, v[Matrix.MTRANS_X], 0.5f);
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 100));
		photo.getImageMatrix().getValues(v);
		// A 20 px drag left moves it 20 px; y stays 0 because the height fits the slot exactly.
		assertEquals((side - 80 * side / 60f) / 2 - 20, v[Matrix.MTRANS_X], 0.5f);
		assertEquals(0, v[Matrix.MTRANS_Y], 0.5f);
		// a drag past the edge stops where the photo's edge meets the slot's
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -900, 300));
		photo.getImageMatrix().getValues(v);
		// Clamped at side minus the photo's width, where the right edges meet; y stays clamped at
		// 0.
		assertEquals(side - 80 * side / 60f, v[Matrix.MTRANS_X], 0.5f);
		assertEquals(0, v[Matrix.MTRANS_Y], 0.5f);
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -900, 300));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// The action encodes POINTER_DOWN for pointer index 1; the fingers are 50 px apart.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
				| 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 150, 100));
		// The spacing grows to 100 px, so the scale doubles.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 75, 100, 175, 100));
		photo.getImageMatrix().getValues(v);
		assertEquals(2 * side / 60f, v[Matrix.MSCALE_X], 0.01f);
		// pinching in stops at the size that covers the slot
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 120, 100, 130, 100));
		photo.getImageMatrix().getValues(v);
		assertEquals(side / 60f, v[Matrix.MSCALE_X], 0.01f);
	}

	private static float[] stickerCentre(HSuperImageView sticker) {
		// Mapping 32,32 gives the centre of a 64 px bitmap, the size the handle positions below
		// also take.
		float[] c = { 32, 32 };
		((Matrix) ReflectionHelpers.getField(sticker, "matrix")).mapPoints(c);
		return c;
	}

	private static HSuperImageView addSticker(MonstageActivity collage, int emoji) {
		collage.findViewById(R.id.emojibutton).performClick();
		GridView grid = collage.findViewById(R.id.stickergridview);
		grid.performItemClick(null, emoji, emoji);
		idle();
		ViewGroup layer = collage.findViewById(R.id.stickerlayout);
		// New stickers are appended, so the last child is the newest.
		return (HSuperImageView) layer.getChildAt(layer.getChildCount() - 1);
	}

	@Test
	public void aStickerIsAddedMovedScaledTurnedAndDeleted() {
		MonstageActivity collage = open(9);
		View grid = collage.findViewById(R.id.stickerloadlayout);
		collage.findViewById(R.id.emojibutton).performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
		// The sticker grid offers 288 items.
		assertEquals(288, ((GridView) collage.findViewById(R.id.stickergridview))
				.getAdapter().getCount());
		collage.findViewById(R.id.stickergridcancel).performClick();
		assertEquals(View.GONE, grid.getVisibility());
		ViewGroup layer = collage.findViewById(R.id.stickerlayout);
		HSuperImageView sticker = addSticker(collage, 5);
		assertEquals(View.GONE, grid.getVisibility());
		float c = layer.getWidth() / 2f;
		// A new sticker starts at the centre of the layer.
		assertArrayEquals(new float[] { c, c }, stickerCentre(sticker), 0.5f);
		// a drag on the sticker moves it
		assertTrue(layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, c + 10, c + 10)));
		// The down had to return true for this move and the up to reach the sticker.
		layer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, c + 50, c + 40));
		layer.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, c + 50, c + 40));
		c += 40;
		// The drag moved it by 40 and 30, so the centre goes from c,c to c+40,c+30, written here
		// as the new c and c-10.
		assertArrayEquals(new float[] { c, c - 10 }, stickerCentre(sticker), 0.5f);
		// a drag on the control handle, bottom right, doubles it, then turns it a quarter
		float cy = c - 10;
		// The down lands on the bottom-right corner, 32 px from the centre on each axis.
		layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, c + 32, cy + 32));
		// Twice as far from the centre, so the scale becomes 2.
		layer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, c + 64, cy + 64));
		// The same distance at 135 degrees instead of 45, so a quarter turn.
		layer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, c - 64, cy + 64));
		layer.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, c - 64, cy + 64));
		float[] v = new float[9];
		((Matrix) ReflectionHelpers.getField(sticker, "matrix")).getValues(v);
		// Scale 2 with a quarter turn leaves MSCALE_X at cos 90 times 2, which is 0, and MSKEW_Y
		// at sin 90 times 2, which is 2.
		assertEquals(0, v[Matrix.MSCALE_X], 0.01f);
		assertEquals(2, v[Matrix.MSKEW_Y], 0.01f);
		// Scaling and turning happen about the centre, which stays put.
		assertArrayEquals(new float[] { c, cy }, stickerCentre(sticker), 0.5f);
		// a touch that misses it is left to the layer, which hides the outlines
		assertTrue(HSuperImageView.stickflag);
		// The point 2,2 is outside the sticker, so the sticker does not take the touch.
		assertFalse(layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 2, 2)));
		assertFalse(HSuperImageView.stickflag);
		// touching it shows them again; a tap on the delete handle (its top-left corner) removes it
		float[] corner = { 0, 0 };
		((Matrix) ReflectionHelpers.getField(sticker, "matrix")).mapPoints(corner);
		// A tap in the middle is a drag with no move, which sets stickflag again.
		layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, c, cy));
		layer.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, c, cy));
		assertTrue(HSuperImageView.stickflag);
		// Both the down and the up land on the delete handle, which removes the view.
		layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, corner[0], corner[1]));
		layer.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, corner[0], corner[1]));
		assertEquals(0, layer.getChildCount());
	}

	@Test
	public void theFiftiethItemIsTheLast() {
		MonstageActivity collage = open(0);
		// Fifty stickers reach the cap without any toast.
		for (int i = 0; i < 50; i++) {
			addSticker(collage, i);
		}
		assertNull(ShadowToast.getTextOfLatestToast());
		// The 51st is refused with the maxstickernote toast, and the count stays 50.
		addSticker(collage, 50);
		assertEquals(50, ((ViewGroup) collage.findViewById(R.id.stickerlayout)).getChildCount());
		assertEquals(collage.getString(R.string.maxstickernote), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void typedTextBecomesASticker() {
		MonstageActivity collage = open(0);
		ViewGroup layer = collage.findViewById(R.id.stickerlayout);
		collage.findViewById(R.id.writebutton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// OK with no text shows the inputtxnote toast and keeps the dialog open.
		dialog.findViewById(R.id.txok).performClick();
		assertEquals(collage.getString(R.string.inputtxnote), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.addtx)).setText("Hello");
		dialog.findViewById(R.id.txok).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, layer.getChildCount());
		// The writetx view is hidden once the text is added.
		assertEquals(View.GONE, collage.findViewById(R.id.writetx).getVisibility());
		collage.findViewById(R.id.writebutton).performClick();
		dialog = ShadowDialog.getLatestDialog();
		// txnot closes the dialog without adding a sticker.
		dialog.findViewById(R.id.txnot).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, layer.getChildCount());
	}

	private static MonstageActivity save(int setting) throws Exception {
		// imgdefaultpath in the photosavepath preferences picks the save target; the tests below
		// use 2 and 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("photosavepath", 0).edit()
				.putInt("imgdefaultpath", setting).commit();
		MonstageActivity collage = open(4);
		addSticker(collage, 1);
		// Cleared, so the assert after the tap shows that the tap itself set it.
		packstatic.shareBitmap = null;
		collage.findViewById(R.id.savebutton).performClick();
		// captured at the tap, on the UI thread that owns the views
		assertNotNull(packstatic.shareBitmap);
		waitFor(() -> shadowOf(collage).peekNextStartedActivity() != null);
		assertEquals(SaveAndShareActivity.class.getName(), shadowOf(collage)
				.getNextStartedActivity().getComponent().getClassName());
		// The saved bitmap is the collage area, as wide as allphoto_layout.
		assertFalse(HSuperImageView.stickflag);
		assertEquals(collage.findViewById(R.id.allphoto_layout).getWidth(),
				packstatic.shareBitmap.getWidth());
		return collage;
	}

	@Test
	public void saveWritesThePngToTheAppFolder() throws Exception {
		save(2);
		// The file name is read back from packstatic.save_name, which the save set.
		File png = new File(Environment.getExternalStorageDirectory(), packstatic.saveDir
				+ "/" + packstatic.save_name);
		assertTrue(packstatic.save_name.endsWith(".png"));
		assertTrue(png.length() > 0);
	}

	@Test
	public void saveAddsTheCollageToTheGallery() throws Exception {
		save(1);
		// The one row in the shadow media store is the saved collage.
		Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		// is_pending 0 means the entry is complete, and _data must point to a non-empty file.
		assertEquals(0, rows.getInt(rows.getColumnIndex("is_pending")));
		assertTrue(new File(rows.getString(rows.getColumnIndex("_data"))).length() > 0);
	}

	@Test
	public void setlayparamsKeepsTheMargins() {
		View view = new View(RuntimeEnvironment.getApplication());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
		params.leftMargin = 7;
		params.topMargin = 9;
		view.setLayoutParams(params);
		// A null params argument shows that it is not read.
		viewMethod.setlayparams(view, null, 30, 40);
		RelativeLayout.LayoutParams now = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(30, now.width);
		assertEquals(40, now.height);
		assertEquals(7, now.leftMargin);
		assertEquals(9, now.topMargin);
	}

	@Test
	public void loadBitmapTurnsByExifOnlyWhenAsked() throws Exception {
		File dir = tempDir();
		String path = new File(dir, "temp0.jpg").getAbsolutePath();
		ExifInterface exif = new ExifInterface(path);
		// Marks temp0.jpg, 80 by 60, as turned 90 degrees.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION,
				String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		assertEquals(80, BitmapUtil.loadBitmap(path, false).getWidth());
		Bitmap upright = BitmapUtil.loadBitmap(path, true);
		// Once turned upright, the width and height swap to 60 by 80.
		assertEquals(60, upright.getWidth());
		assertEquals(80, upright.getHeight());
	}
}
