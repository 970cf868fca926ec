package com.example.fuwubo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.fuwubo.app.BaseApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The first avatar: a photo or an album picture is uploaded, becomes the avatar, and the tabs open. */
@RunWith(RobolectricTestRunner.class)
public class SetUserIconTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
		// as after a new user's login
		BaseApplication.userId = LoginTest.register(RegisterTest.freshMobile(), "", "pw0006");
		prefs.edit().putString("usericon2", "/uploads/head/test_user1.jpg").commit();
	}

	/** The camera or the gallery: writes a picture where the request asks and answers OK. */
	private static byte[] answer(Activity screen, IntentForResult request, int rgb) throws Exception {
		Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = new File(out.getPath());
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, rgb);
		ImageIO.write(img, "jpg", file);
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		return Files.readAllBytes(file.toPath());
	}

	/** The avatar is the uploaded picture, served by the stand-in, and the tabs open. */
	private void uploadedAndTabsOpen(byte[] picture) throws Exception {
		Intent next = Host.started(10000);
		assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
		String path = prefs.getString("usericon2", "");
		assertNotEquals("/uploads/head/test_user1.jpg", path);
		assertEquals("http://www.provider.example/" + path, prefs.getString("icon", ""));
		try (InputStream in = new URL(prefs.getString("icon", "")).openStream()) {
			assertArrayEquals(picture, in.readAllBytes());
		}
	}

	@Test
	public void photoIsCroppedAndUploaded() throws Exception {
		SetUserIconActivity screen = Host.start(SetUserIconActivity.class, null);
		screen.findViewById(R.id.btn_pz).performClick();
		IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		answer(screen, camera, 0x3366cc);
		IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		uploadedAndTabsOpen(answer(screen, crop, 0x33cc66));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void albumPictureIsUploaded() throws Exception {
		SetUserIconActivity screen = Host.start(SetUserIconActivity.class, null);
		screen.findViewById(R.id.btn_xc).performClick();
		IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		assertEquals("image/*", album.intent.getType());
		uploadedAndTabsOpen(answer(screen, album, 0xcc6633));
	}
}
