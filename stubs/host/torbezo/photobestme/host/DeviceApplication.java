/*
 * The Robolectric host's device, for the tests and the start command: it reports OpenGL ES 2
 * (else new GPUImage throws), has a back and a front camera, one external storage whose public
 * folders (Pictures) lie in it, as on a phone, and a media provider for the "media" authority,
 * which Robolectric lacks.
 */
package torbezo.photobestme.host;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ConfigurationInfo;
import android.hardware.Camera;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class DeviceApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ConfigurationInfo gl = new ConfigurationInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(gl);
		ShadowCamera.clearCameraInfo();
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
		ShadowEnvironment.setExternalStoragePublicDirectory(
				Environment.getExternalStorageDirectory().toPath());
		Robolectric.setupContentProvider(DeviceMediaProvider.class, "media");
	}

	public static void addCamera(int id, int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
	}
}
