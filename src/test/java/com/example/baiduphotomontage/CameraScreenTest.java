package com.example.baiduphotomontage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import torbezo.photobestme.R;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

	@Test
	public void screenOpens() {
		ActivityCamera camera = Robolectric.buildActivity(ActivityCamera.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = camera.findViewById(R.id.filterlists);
		assertEquals(21, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, camera.findViewById(R.id.img_switch_cameras).getVisibility());
	}
}
