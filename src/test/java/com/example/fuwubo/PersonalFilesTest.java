/*
 * Tests PersonalFileActivity's public and private file lists, uploading from the gallery, and pick
 * mode. It uses ReceivedFilesTest's helpers to sign in, start the screen with a space and mode,
 * and wait for rows. Gallery is registered under the "media" authority, so the screen's query of
 * the picked image's content URI returns a single _data row holding Gallery.path. pick sets that
 * path, registers the provider and feeds the result back; pickAndConfirm first writes a real JPEG
 * and afterwards confirms the upload dialog. NATIVE graphics mode makes Bitmap compress and decode
 * work on real pixels, so fetched pictures can be checked for size and colour.
 */
package com.example.fuwubo;

import static com.example.fuwubo.ReceivedFilesTest.await;
import static com.example.fuwubo.ReceivedFilesTest.freshUser;
import static com.example.fuwubo.ReceivedFilesTest.longPress;
import static com.example.fuwubo.ReceivedFilesTest.prefs;
import static com.example.fuwubo.ReceivedFilesTest.row;
import static com.example.fuwubo.ReceivedFilesTest.rows;
import static com.example.fuwubo.ReceivedFilesTest.signIn;
import static com.example.fuwubo.ReceivedFilesTest.start;
import static com.example.fuwubo.ReceivedFilesTest.status;
import static com.example.fuwubo.ReceivedFilesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My public and private file space (seed: user 4 has two public pictures and one private). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalFilesTest {

	/** The gallery's media store, the host's part: the picked picture's file path under _data. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, because pick sets it before Robolectric creates the provider. A null path yields
		 * a row whose _data is null.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		Host.device();
	}

	@Test
	public void publicFilesShowPictureAndSendToFriend() throws Exception {
		signIn("4");
		Activity screen = start(PersonalFileActivity.class, "public", null);
		ListView files = rows(screen, R.id.lv_myreceivefileinfo_content, 2);
		assertEquals("1_garden.jpg", text(files, 0, R.id.tv_myreceivefileinfo_img_name));
		// The first row opens the full-size picture as "url2", and the server serves it.
		files.performItemClick(row(files, 0), 0, 0);
		Intent show = Host.started(5000);
		assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(NetUrl.IMAGEURL + "/uploads/userfile/1_garden.jpg", show.getStringExtra("url2"));
		assertEquals(200, status(show.getStringExtra("url2")));
		// Long press on the second row; item 0 sends it to a friend, with the picture's thumbnail
		// path in "pic".
		longPress(files, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent send = Host.started(5000);
		assertEquals(ShowFirendsActivity.class.getName(), send.getComponent().getClassName());
		assertEquals("/uploads/userfile/2_shopfront_thumbnail.jpg", send.getStringExtra("pic"));
	}

	@Test
	public void uploadFromGalleryStoresPictureAndThumbnailThenDelete() throws Exception {
		// A fresh user has no files, so the private list starts empty.
		signIn(freshUser());
		Activity screen = start(PersonalFileActivity.class, "private", null);
		ListView files = rows(screen, R.id.lv_myreceivefileinfo_content, 0);
		pickAndConfirm(screen, 1200, 900);
		rows(screen, R.id.lv_myreceivefileinfo_content, 1);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		// the upload reply's headIcon is the user's own avatar, kept as such
		assertEquals(NetUrl.IMAGEURL + "/uploads/head/test_user1.jpg", prefs().getString("icon", ""));
		assertEquals(NetUrl.IMAGEURL + "/uploads/head/test_user1.jpg", BaseApplication.usericon);
		String name = text(files, 0, R.id.tv_myreceivefileinfo_img_name);
		assertTrue(name, name.endsWith("_fuwubofile2.jpeg"));
		Bitmap picture = fetch("/uploads/userfile/" + name);
		Bitmap thumb = fetch("/uploads/userfile/" + name.replace(".jpeg", "_thumbnail.jpeg"));
		// subsampled by 2 on the phone, scaled to 100 wide by the stand-in
		assertEquals(600, picture.getWidth());
		assertEquals(450, picture.getHeight());
		assertEquals(100, thumb.getWidth());
		assertEquals(75, thumb.getHeight());
		// The centre pixel's blue stays within 10 of the 200 written by pickAndConfirm, allowing
		// for JPEG loss.
		assertTrue(Math.abs(Color.blue(thumb.getPixel(50, 37)) - 200) < 10);
		// private: not in the public space
		Activity pub = start(PersonalFileActivity.class, "public", null);
		assertEquals(0, rows(pub, R.id.lv_myreceivefileinfo_content, -1).getCount());

		longPress(files, 0);
		// Item 1 deletes the file; the positive button confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// await keeps polling while the lambda returns null.
		await(() -> files.getCount() == 0 ? true : null);
		// Reopening the private space confirms that the server removed the file, not only the
		// list.
		Activity again = start(PersonalFileActivity.class, "private", null);
		assertEquals(0, rows(again, R.id.lv_myreceivefileinfo_content, -1).getCount());
	}

	@Test
	public void refusedUploadSaysSoAndKeepsTheList() throws Exception {
		signIn("4");
		// An unknown user id makes the server refuse the upload. The list keeps its one file and
		// the avatar preference stays unset.
		prefs().edit().putString("userid", "999999").commit();
		Activity screen = start(PersonalFileActivity.class, "private", null);
		ListView files = rows(screen, R.id.lv_myreceivefileinfo_content, 1);
		pickAndConfirm(screen, 300, 200);
		await(() -> "上传失败！+msg".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
		assertEquals(1, files.getCount());
		assertEquals("", prefs().getString("icon", ""));
	}

	@Test
	public void unreadableCompressedPictureSaysTheUploadFailed() throws Exception {
		signIn("4");
		// the compressed copy can't be written, so there is nothing to read back and send
		new File(Environment.getExternalStorageDirectory(), "fuwubofile2.jpeg").mkdirs();
		Activity screen = start(PersonalFileActivity.class, "private", null);
		ListView files = rows(screen, R.id.lv_myreceivefileinfo_content, 1);
		pickAndConfirm(screen, 300, 200);
		await(() -> "上传失败！请稍后重试".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
		assertEquals(1, files.getCount());
	}

	@Test
	public void pictureWithoutAFilePathIsNotUploaded() throws Exception {
		signIn("4");
		Activity screen = start(PersonalFileActivity.class, "private", null);
		rows(screen, R.id.lv_myreceivefileinfo_content, 1);
		pick(screen, null);
		assertEquals("无法读取该图片", ShadowToast.getTextOfLatestToast());
		// Without a path no confirmation dialog is opened, so nothing is uploaded.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pickModeHidesUploadAndHandsTheThumbnailBack() throws Exception {
		signIn("4");
		// In "myfile" mode the upload button is hidden.
		Activity screen = start(PersonalFileActivity.class, "private", "myfile");
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_chatacty_calltomeet).getVisibility());
		ListView files = rows(screen, R.id.lv_myreceivefileinfo_content, 1);
		files.performItemClick(row(files, 0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming a file stores its thumbnail path under "clj" and closes the screen.
		assertEquals("/uploads/userfile/3_idcard_thumbnail.jpg", prefs().getString("clj", ""));
		assertTrue(screen.isFinishing());
	}

	/** The upload button asks the gallery; it returns a picture of that size, and the upload is confirmed. */
	private static void pickAndConfirm(Activity screen, int w, int h) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(40, 120, 200));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A real JPEG on disk, because the screen reads the picked file from the path the
			// gallery returns.
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		pick(screen, file.getPath());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the confirmation posts on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The upload button asks the gallery; it returns a picture whose media row gives that file path. */
	private static void pick(Activity screen, String path) {
		screen.findViewById(R.id.btn_chatacty_calltomeet).performClick();
		// Taken as a for-result request so that receiveResult below can answer it.
		Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, ask.getAction());
		assertEquals("image/*", ask.getType());
		// Consumes the same request from the application's record, so later checks of started
		// screens don't see the gallery request.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Gallery.path = path;
		// Registered under "media", the authority of the URI handed back below, so the screen's
		// query reaches Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
		shadowOf(screen).receiveResult(ask, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Bitmap fetch(String route) throws Exception {
		try (InputStream in = new URL(NetUrl.IMAGEURL + route).openStream()) {
			Bitmap b = BitmapFactory.decodeStream(in);
			// decodeStream returns null for bytes it can't decode; the message names the route
			// that failed.
			assertNotNull(route, b);
			return b;
		}
	}
}
