package com.example.fuwubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.RegisterInfo;
import com.example.fuwubo.util.MD5Method;
import com.welvelix.client.util.XmppTool;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in: the login screens, the stand-in's login, MessageService's XMPP login and the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
	}

	/** Types into the first login screen and taps login. */
	static void loginFirst(LoginFirstActivity screen, String name, String password) {
		((EditText) screen.findViewById(R.id.edittext_loginactivity_username)).setText(name);
		((EditText) screen.findViewById(R.id.edittext_loginactivity_password)).setText(password);
		screen.findViewById(R.id.button_loginactivity_login).performClick();
	}

	/** Runs the main looper until a toast shows or millis pass; its text (null if none). */
	static String toast(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.getLatestToast() != null) {
				return ShadowToast.getTextOfLatestToast();
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Runs the started MessageService as the system would; returns the screen it opens (not started). */
	static Intent runMessageService(long millis) throws Exception {
		Intent service = null;
		long end = System.currentTimeMillis() + millis;
		while (service == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			Thread.sleep(50);
		}
		assertEquals(MessageService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(MessageService.class, service).create().startCommand(0, 1);
		return Host.started(millis);
	}

	/** A new user registered at the stand-in through UserHandler; returns its mobile. */
	static String newUser(String password) throws Exception {
		String mobile = RegisterTest.freshMobile();
		register(mobile, "", password);
		return mobile;
	}

	/** Registers a user with that mobile or e-mail (the other one ""); returns its id. */
	static String register(String mobile, String email, String password) throws Exception {
		final RegisterInfo[] got = new RegisterInfo[1];
		new UserHandler().Register("测试", MD5Method.MD5(password), email, mobile, "1", new NetRequestCallBack() {
			@Override
			public void onRegister(int flag, RegisterInfo info) {
				got[0] = info;
			}
		});
		long end = System.currentTimeMillis() + 10000;
		while (got[0] == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("0", got[0].getRescode());
		return got[0].getUserID() + "";
	}

	@Test
	public void firstLoginSavesUserLogsInToChatAndOpensTabs() throws Exception {
		LoginFirstActivity screen = Host.start(LoginFirstActivity.class, null);
		loginFirst(screen, "13800000001", "123456");
		Intent next = runMessageService(15000);
		assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", BaseApplication.userId);
		assertEquals("13800000001", prefs.getString("username", ""));
		assertEquals("/uploads/head/u1.jpg", prefs.getString("usericon2", ""));
		XMPPConnection chat = XmppTool.getConnection();
		assertTrue(chat.isAuthenticated());
		assertTrue(chat.getUser().startsWith("1@im.chathost.example"));
	}

	@Test
	public void wrongPasswordShowsTheReasonAndOpensNothing() throws Exception {
		LoginFirstActivity screen = Host.start(LoginFirstActivity.class, null);
		loginFirst(screen, "13800000001", "654321");
		assertEquals("登录失败：密码错误", toast(10000));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// the busy flag is reset: a second try goes out again
		ShadowToast.reset();
		screen.findViewById(R.id.button_loginactivity_login).performClick();
		assertEquals("登录失败：密码错误", toast(10000));
	}

	@Test
	public void secondLoginShowsSavedUserAndLogsIn() throws Exception {
		prefs.edit().putString("username", "13800000002").putString("nickname", "李师傅家政服务")
				.putString("icon", "http://www.provider.example//uploads/head/p2.jpg").commit();
		LoginSecondTimeActivity screen = Host.start(LoginSecondTimeActivity.class, null);
		assertEquals("李师傅家政服务",
				((TextView) screen.findViewById(R.id.textview_logoinsecondtimeactivity_username)).getText().toString());
		((EditText) screen.findViewById(R.id.edittext_loginactivity_username)).setText("222222");
		screen.findViewById(R.id.btn_loginsecondtimeactivity_login).performClick();
		Intent next = runMessageService(15000);
		assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", prefs.getString("myuid", ""));
		assertEquals("/uploads/head/p2.jpg", prefs.getString("usericon2", ""));
		assertTrue(XmppTool.getConnection().getUser().startsWith("2@"));
	}

	@Test
	public void changeAccountOpensFirstLogin() throws Exception {
		prefs.edit().putString("username", "13800000001").commit();
		Activity screen = Host.start(LoginSecondTimeActivity.class, null);
		screen.findViewById(R.id.relativelayouot_loginsecondtimeactivity_changenum).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(Host.next(1000) instanceof LoginFirstActivity);
	}
}
