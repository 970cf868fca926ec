package com.example.fuwubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvelix.client.util.XmppTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Finding a lost password: a code by SMS or e-mail, the new password, and logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

	@Before
	public void setUp() {
		RegisterTest.phoneWithSms();
	}

	static ResetPassworldStep1Activity askCode(String name) {
		ResetPassworldStep1Activity screen = Host.start(ResetPassworldStep1Activity.class, null);
		RegisterTest.type(screen, R.id.edit_resetpasswrodacty_emailormobile, name);
		screen.findViewById(R.id.textview_resetpasswrodacty_getcaptcha).performClick();
		return screen;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the view has that visibility (bounded). */
	static void waitVisibility(View v, int visibility, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (v.getVisibility() != visibility && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(visibility, v.getVisibility());
	}

	@Test
	public void resetByMobileThenLogInWithTheNewPassword() throws Exception {
		String mobile = LoginTest.newUser("old111");
		LoginFirstActivity login = Host.start(LoginFirstActivity.class, null);
		login.findViewById(R.id.button_loginactivity_forgetpassword).performClick();
		ResetPassworldStep1Activity screen = (ResetPassworldStep1Activity) Host.next(1000);
		RegisterTest.type(screen, R.id.edit_resetpasswrodacty_emailormobile, mobile);
		screen.findViewById(R.id.textview_resetpasswrodacty_getcaptcha).performClick();
		RegisterTest.type(screen, R.id.edit_resetpasswrodacty_yzm, RegisterTest.smsCode(mobile, 10000));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl3).getVisibility());
		assertEquals(mobile, text(screen, R.id.text_username));
		screen.findViewById(R.id.btn_resetpasswordstep1acty_next).performClick();
		Intent step2 = Host.started(1000);
		assertEquals(mobile, step2.getStringExtra("uname"));

		ResetPasswordStep2Activity newPassword = Host.start(ResetPasswordStep2Activity.class, step2);
		RegisterTest.type(newPassword, R.id.edit_resetpswstep2acty_new, "new222");
		RegisterTest.type(newPassword, R.id.edit_resetpaswstep2acty_repeatnewpsw, "new222");
		newPassword.findViewById(R.id.btn_resetpasswordstep2acty_over).performClick();
		LoginFirstActivity again = (LoginFirstActivity) Host.next(10000);
		assertTrue(newPassword.isFinishing());

		LoginTest.loginFirst(again, mobile, "old111");
		assertEquals("登录失败：密码错误", LoginTest.toast(10000));
		LoginTest.loginFirst(again, mobile, "new222");
		LoginTest.runMessageService(15000);
		assertTrue(XmppTool.getConnection().isAuthenticated());
	}

	@Test
	public void codeByMailForAnAddressAndRefusalForAnUnknownOne() throws Exception {
		ResetPassworldStep1Activity screen = askCode("user1@mail.example");
		assertEquals("已发送到指定邮件，请注意查收", LoginTest.toast(10000));
		String code = screen.getPreferences(0).getString("captcha", "");
		RegisterTest.type(screen, R.id.edit_resetpasswrodacty_yzm, code);
		screen.findViewById(R.id.btn_resetpasswordstep1acty_next).performClick();
		assertEquals("user1@mail.example", Host.started(1000).getStringExtra("uname"));

		ShadowToast.reset();
		askCode("nobody@mail.example");
		assertEquals("发送失败", LoginTest.toast(10000));
	}

	@Test
	public void countdownEndsThenResendAndAskAgain() throws Exception {
		String mobile = RegisterTest.freshMobile();
		ResetPassworldStep1Activity screen = askCode(mobile);
		String first = RegisterTest.smsCode(mobile, 10000);
		View timer = screen.findViewById(R.id.rl_time);
		assertEquals(View.VISIBLE, timer.getVisibility());
		waitVisibility(timer, View.INVISIBLE, 15000);

		// resend: a new code, the old one no longer works
		screen.findViewById(R.id.btn_reget).performClick();
		assertEquals(View.VISIBLE, timer.getVisibility());
		String second = screen.getPreferences(0).getString("captcha", "");
		assertEquals(second, RegisterTest.smsCode(mobile, 10000));
		if (!first.equals(second)) {
			RegisterTest.type(screen, R.id.edit_resetpasswrodacty_yzm, first);
			screen.findViewById(R.id.btn_resetpasswordstep1acty_next).performClick();
			assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
			assertNull(Host.started(300));
		}
		waitVisibility(timer, View.INVISIBLE, 15000);

		// X goes back to the address; asking again counts down again
		screen.findViewById(R.id.btn_x).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl1).getVisibility());
		screen.findViewById(R.id.textview_resetpasswrodacty_getcaptcha).performClick();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals("(51秒)", text(screen, R.id.tx_time));
		waitVisibility(timer, View.INVISIBLE, 15000);
	}

	@Test
	public void differentNewPasswordsAreNotSent() throws Exception {
		ResetPasswordStep2Activity screen = Host.start(ResetPasswordStep2Activity.class,
				new Intent().putExtra("uname", "13800000001"));
		RegisterTest.type(screen, R.id.edit_resetpswstep2acty_new, "aaa111");
		RegisterTest.type(screen, R.id.edit_resetpaswstep2acty_repeatnewpsw, "aaa112");
		screen.findViewById(R.id.btn_resetpasswordstep2acty_over).performClick();
		assertEquals("两次输入不一致，请重新输入!", ShadowToast.getTextOfLatestToast());
		assertNull(Host.started(1000));
	}
}
