/*
 * The Robolectric host's media scanner: Robolectric drops scanFile's callback, so this one calls
 * it back with each file's Uri, as the system's scanner does once it has added the file.
 */
package torbezo.photobestme.host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@Implements(MediaScannerConnection.class)
public class DeviceScanner extends ShadowMediaScannerConnection {
	@Implementation
	protected static void scanFile(Context context, String[] paths,
			String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
		ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, null);
		for (int i = 0; callback != null && i < paths.length; i++) {
			callback.onScanCompleted(paths[i], Uri.fromFile(new File(paths[i])));
		}
	}
}
