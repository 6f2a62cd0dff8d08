/*
 * Holds app-wide mutable state as public static fields that any code in the process can read or
 * change: drawable ids, chosen image paths and bitmaps, save folder names, a bitmap for sharing
 * and several flags.
 */
package Myview;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class packstatic {
	public static List<Integer> drawid = new ArrayList<Integer>();
	public static String Mailadress = "contact@mail.example";
	public static List<String> selectimgPath = new ArrayList<String>();
	public static List<Bitmap> allBitmaps = new ArrayList<Bitmap>();
	public static int WHICHONE = 0;
	public static String saveDir = "拼接相机";
	public static String save_name = "";

	public static boolean isMonstageBack = false;
	public static boolean firstOpenAd = true;
	public static boolean isPick = true;
	public static Bitmap shareBitmap;

	public static String localTempImgDir = "BestYouCameraDir";
}
