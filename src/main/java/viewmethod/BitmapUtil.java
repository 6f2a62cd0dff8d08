package viewmethod;

import Myview.packstatic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import torbezo.photobestme.R;

public class BitmapUtil {

	public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * The hint of the cell the next shot fills: the whole collage (notebackcolor) as a square with
	 * that cell (noteborder) on it. A cell is 1/cols wide and 1/rows high; row 0 is against the top
	 * edge and row 1 against the bottom edge.
	 */
	public static Bitmap noteCollageBitmap(Resources res, float cols,
			float rows, int col, int row) {
		Bitmap back = BitmapFactory.decodeResource(res, R.drawable.notebackcolor);
		Bitmap cell = BitmapFactory.decodeResource(res, R.drawable.noteborder);
		int side = back.getWidth();
		Bitmap note = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(note);
		canvas.drawBitmap(back, null, new Rect(0, 0, side, side), null);
		int w = Math.round(side / cols);
		int h = Math.round(side / rows);
		int left = w * col;
		int top = (side - h) * row;
		canvas.drawBitmap(cell, null, new Rect(left, top, left + w, top + h), null);
		return note;
	}

	/**
	 * The picture at that path; with adjustOrientation, turned upright by its EXIF orientation.
	 */
	public static Bitmap loadBitmap(String path, boolean adjustOrientation) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null || !adjustOrientation) {
			return bitmap;
		}
		int degrees = 0;
		try {
			switch (new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degrees == 0 ? bitmap : rotateBitmap(bitmap, degrees);
	}

	// 保存到系统图库
	public static void saveToMedia(Context context, Bitmap bitmap) {
		MediaStore.Images.Media.insertImage(context.getContentResolver(),
				bitmap, "collage" + System.currentTimeMillis(), null);
	}

	/**
	 * Writes the collage as a PNG to packstatic.saveDir on external storage under a new name, kept
	 * in packstatic.save_name, and asks the media scanner to add it.
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap) {
		File dir = new File(Environment.getExternalStorageDirectory(),
				packstatic.saveDir);
		dir.mkdirs();
		packstatic.save_name = System.currentTimeMillis() + ".png";
		File file = new File(dir, packstatic.save_name);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		MediaScannerConnection.scanFile(context,
				new String[] { file.getAbsolutePath() }, null, null);
	}
}
