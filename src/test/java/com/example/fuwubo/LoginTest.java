/*
 * Robolectric tests for logging in and the first avatar. The login tests type into the login
 * screens, then run MessageService by hand because Robolectric only records the start request.
 * That yields the screen the service opens, and the tests check the saved preferences and the XMPP
 * connection. Helpers register fresh users through UserHandler directly. They also answer camera,
 * crop and gallery requests by writing a real JPEG, then fetch the uploaded avatar to compare its
 * bytes.
 */
package com.example.fuwubo;

import static com.example.fuwubo.FindTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.LoginInfo;
import com.example.fuwubo.net.datastructure.RegisterInfo;
import com.example.fuwubo.net.datastructure.UserBaseInfo;
import com.example.fuwubo.util.MD5Method;
import com.welvelix.client.util.XmppTool;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Logging in (login screens, MessageService's XMPP login, the screen it opens) and the first avatar. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * The "fuwubo" preferences, checked for saved user data and for the absence of the plain
	 * password.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the view and returns the toast it brings (null if none within 10 s). */
	static String tapForToast(Activity screen, int id) throws Exception {
		// Clearing toasts first ensures only a toast caused by this tap is returned.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		return waitFor(10000, () -> ShadowToast.getLatestToast() != null) ? ShadowToast.getTextOfLatestToast() : null;
	}

	static void loginFirst(LoginFirstActivity screen, String name, String password) {
		type(screen, R.id.edittext_loginactivity_username, name);
		type(screen, R.id.edittext_loginactivity_password, password);
		// Returns right after the tap; the caller waits for the service or toast that follows.
		screen.findViewById(R.id.button_loginactivity_login).performClick();
	}

	/** Runs the started MessageService as the system would; returns the intent of the screen it opens. */
	static Intent runMessageService() throws Exception {
		Intent[] service = new Intent[1];
		// The one-element array lets the lambda hand out the polled intent; getNextStartedService
		// removes it from the queue.
		waitFor(10000, () -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
		assertEquals(MessageService.class.getName(), service[0].getComponent().getClassName());
		// a fresh start: not the connection an earlier test left logged in
		XmppTool.closeConnection();
		// create() then startCommand with flags 0 and start id 1 runs the service as the system
		// would, including its login and the screen it starts.
		Robolectric.buildService(MessageService.class, service[0]).create().startCommand(0, 1);
		return Host.started(15000);
	}

	static String freshMobile() {
		// The last 8 digits of nanoTime, zero padded, follow "137": for 1234567890123 the
		// remainder is 67890123, giving "13767890123", an 11-digit number unlikely to repeat
		// between runs.
		return "137" + String.format("%08d", Math.abs(System.nanoTime()) % 100000000L);
	}

	/** Registers a user at the stand-in through UserHandler, with that mobile or e-mail; returns its id. */
	static String register(String mobile, String email, String password) throws Exception {
		RegisterInfo[] got = new RegisterInfo[1];
		// The password goes out as its MD5, the same form the login screens send.
		new UserHandler().Register("测试", MD5Method.MD5(password), email, mobile, "1", new NetRequestCallBack() {
			@Override
			public void onRegister(int flag, RegisterInfo info) {
				got[0] = info;
			}
		});
		// If no reply comes in 10 s, got[0] stays null and the rescode check fails with a
		// NullPointerException.
		waitFor(10000, () -> got[0] != null);
		assertEquals("0", got[0].getRescode());
		return got[0].getUserID();
	}

	@Test
	public void firstLoginSavesUserLogsInToChatAndOpensTabs() throws Exception {
		loginFirst(Host.start(LoginFirstActivity.class, null), "13800000001", "123456");
		assertEquals(TabHostActivity.class.getName(), runMessageService().getComponent().getClassName());
		assertEquals("4", BaseApplication.userId);
		assertEquals("13800000001", prefs.getString("username", ""));
		assertEquals("/uploads/head/u1.jpg", prefs.getString("usericon2", ""));
		// The typed password must not be stored in plain text under any preference key.
		assertFalse(prefs.getAll().containsValue("123456"));
		assertTrue(XmppTool.getConnection().isAuthenticated());
		assertTrue(XmppTool.getConnection().getUser().startsWith("4@im.chathost.example"));
	}

	@Test
	public void wrongPasswordShowsTheReasonAndOpensNothing() throws Exception {
		LoginFirstActivity screen = Host.start(LoginFirstActivity.class, null);
		type(screen, R.id.edittext_loginactivity_username, "13800000001");
		type(screen, R.id.edittext_loginactivity_password, "654321");
		assertEquals("登录失败：密码错误", tapForToast(screen, R.id.button_loginactivity_login));
		// A failed login must not start MessageService.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// not left busy: a second try goes out again
		assertEquals("登录失败：密码错误", tapForToast(screen, R.id.button_loginactivity_login));
	}

	@Test
	public void loginNameWithASpaceGetsTheServersAnswer() throws Exception {
		LoginFirstActivity screen = Host.start(LoginFirstActivity.class, null);
		// The trailing space is sent as typed, so the server answers that the user does not exist.
		type(screen, R.id.edittext_loginactivity_username, "13800000001 ");
		type(screen, R.id.edittext_loginactivity_password, "123456");
		assertEquals("登录失败：用户不存在", tapForToast(screen, R.id.button_loginactivity_login));
	}

	@Test
	public void twoRequestsAtOnceOnOneHandlerEachGetTheirOwnStatusAndReply() throws Exception {
		// Both requests share one UserHandler, so each callback must get the flag and data of its
		// own reply.
		UserHandler uh = new UserHandler();
		Object[] got = new Object[4];
		uh.Login("13800000001", MD5Method.MD5("654321"), "1", new NetRequestCallBack() {
			@Override
			public void onLogin(int flag, LoginInfo info) {
				got[0] = flag;
				got[1] = info;
			}
		});
		uh.QueryUserInfo("4", new NetRequestCallBack() {
			@Override
			public void onQueryUserInfo(int flag, UserBaseInfo info) {
				got[2] = flag;
				got[3] = info;
			}
		});
		// both replies are in before either callback runs
		Thread.sleep(2000);
		assertTrue(waitFor(10000, () -> got[1] != null && got[3] != null));
		// The login fails with flag 2 and the server's reason, while the user query succeeds with
		// flag 0.
		assertEquals(2, got[0]);
		assertEquals("密码错误", ((LoginInfo) got[1]).getSyscauses());
		assertEquals(0, got[2]);
		assertEquals("13800000001", ((UserBaseInfo) got[3]).getMobile());
	}

	@Test
	public void secondLoginShowsSavedProviderLogsInAndChangesAccount() throws Exception {
		prefs.edit().putString("username", "13800000002").putString("nickname", "李师傅家政服务")
				.putString("icon", "http://www.provider.example//uploads/head/p2.jpg").commit();
		LoginSecondTimeActivity screen = Host.start(LoginSecondTimeActivity.class, null);
		assertEquals("李师傅家政服务", text(screen, R.id.textview_logoinsecondtimeactivity_username));
		// On this screen the password field carries the username-style id.
		type(screen, R.id.edittext_loginactivity_username, "222222");
		screen.findViewById(R.id.btn_loginsecondtimeactivity_login).performClick();
		assertEquals(TabHostActivity.class.getName(), runMessageService().getComponent().getClassName());
		assertEquals("2", prefs.getString("myuid", ""));
		assertEquals("/uploads/head/p2.jpg", prefs.getString("usericon2", ""));
		assertFalse(prefs.getAll().containsValue("222222"));
		assertTrue(XmppTool.getConnection().getUser().startsWith("2@"));

		// Changing account finishes this screen and opens the first-time login screen.
		screen.findViewById(R.id.relativelayouot_loginsecondtimeactivity_changenum).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(Host.next(1000) instanceof LoginFirstActivity);
	}

	/** The camera or the gallery: writes a picture where the request asks and answers OK. */
	private static byte[] answer(Activity screen, IntentForResult request) throws Exception {
		// The app names the output file through EXTRA_OUTPUT in each request; a 16×16 black JPEG
		// is written to that path.
		File file = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", file);
		// An empty result intent is enough, since the picture is already in the requested file.
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		// The bytes written are returned so the upload can be compared with what the server
		// serves.
		return Files.readAllBytes(file.toPath());
	}

	/** The avatar is the uploaded picture, served by the stand-in, and the tabs open. */
	private void uploadedAndTabsOpen(byte[] picture) throws Exception {
		assertEquals(TabHostActivity.class.getName(), Host.started(10000).getComponent().getClassName());
		// The full icon URL must be the image host prefix followed by the stored server path.
		assertEquals("http://www.provider.example/" + prefs.getString("usericon2", ""), prefs.getString("icon", ""));
		try (InputStream in = new URL(prefs.getString("icon", "")).openStream()) {
			// The served file must equal the picture byte for byte.
			assertArrayEquals(picture, in.readAllBytes());
		}
	}

	/** As after a new user's login, whose avatar is the default. */
	private static SetUserIconActivity firstAvatar() throws Exception {
		// Setting userId directly stands for a completed login, so the upload goes to this newly
		// registered user.
		BaseApplication.userId = register(freshMobile(), "", "pw0006");
		return Host.start(SetUserIconActivity.class, null);
	}

	@Test
	public void photoIsCroppedAndUploaded() throws Exception {
		SetUserIconActivity screen = firstAvatar();
		screen.findViewById(R.id.btn_pz).performClick();
		IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		answer(screen, camera);
		// The camera's result leads to a crop request, and the cropped file is the one uploaded.
		IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		uploadedAndTabsOpen(answer(screen, crop));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void albumPictureIsUploaded() throws Exception {
		SetUserIconActivity screen = firstAvatar();
		screen.findViewById(R.id.btn_xc).performClick();
		IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		assertEquals("image/*", album.intent.getType());
		// A gallery pick is uploaded directly, with no crop step.
		uploadedAndTabsOpen(answer(screen, album));
	}
}
