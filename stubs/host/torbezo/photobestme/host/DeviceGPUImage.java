/*
 * The Robolectric host's GPU: GPUImage's filtered copy of a picture is rendered on a GL thread,
 * which never draws under Robolectric, so here the copy is the picture unchanged. The library's
 * own save path runs on it.
 */
package torbezo.photobestme.host;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImage.class)
public class DeviceGPUImage {
	@Implementation
	protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}
}
