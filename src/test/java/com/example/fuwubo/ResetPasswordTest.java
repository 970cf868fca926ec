/*
 * Tests the password-reset flow under Robolectric. Step 1 takes a mobile or e-mail, asks for a
 * code, checks it and hands the name to step 2 as the "uname" extra. Step 2 sets the new password
 * and leads back to the first login screen. Codes are read back either through
 * RegisterTest.smsCode or from the step-1 screen's own preferences under "captcha".
 */
package com.example.fuwubo;

import static com.example.fuwubo.LoginTest.type;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.welvelix.client.util.XmppTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finding a lost password: a code by SMS or e-mail, the new password, and logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

	@Before
	public void setUp() {
		// Runs before every test, ahead of any screen being started or any code being asked for.
		RegisterTest.phoneWithSms();
	}

	/**
	 * Types the name first and only then taps get-code. Returns the same screen, so a Host.start
	 * or a cast of Host.next can be passed straight in.
	 */
	static ResetPassworldStep1Activity askCode(ResetPassworldStep1Activity screen, String name) {
		type(screen, R.id.edit_resetpasswrodacty_emailormobile, name);
		screen.findViewById(R.id.textview_resetpasswrodacty_getcaptcha).performClick();
		return screen;
	}

	static boolean hidden(View v) throws Exception {
		// Either INVISIBLE or GONE counts as hidden. The wait is capped at 15000 ms, which is long
		// enough for the countdown tests to see the timer end.
		return FindTest.waitFor(15000, () -> v.getVisibility() != View.VISIBLE);
	}

	@Test
	public void resetByMobileThenLogInWithTheNewPassword() throws Exception {
		String mobile = LoginTest.freshMobile();
		// Registered with password old111, so the old password can later be shown to fail.
		LoginTest.register(mobile, "", "old111");
		// Reaches step 1 through the forget-password button rather than starting it directly, so
		// the navigation is covered too.
		Host.start(LoginFirstActivity.class, null).findViewById(R.id.button_loginactivity_forgetpassword).performClick();
		ResetPassworldStep1Activity screen = askCode((ResetPassworldStep1Activity) Host.next(1000), mobile);
		type(screen, R.id.edit_resetpasswrodacty_yzm, RegisterTest.smsCode(mobile, 10000));
		// A correct code shows rl3, and text_username must carry the mobile.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl3).getVisibility());
		assertEquals(mobile, LoginTest.text(screen, R.id.text_username));
		screen.findViewById(R.id.btn_resetpasswordstep1acty_next).performClick();
		// Step 2 is started by hand with the intent the next button produced, so it gets the same
		// "uname" extra.
		Intent step2 = Host.started(1000);
		assertEquals(mobile, step2.getStringExtra("uname"));

		ResetPasswordStep2Activity newPassword = Host.start(ResetPasswordStep2Activity.class, step2);
		type(newPassword, R.id.edit_resetpswstep2acty_new, "new222");
		type(newPassword, R.id.edit_resetpaswstep2acty_repeatnewpsw, "new222");
		newPassword.findViewById(R.id.btn_resetpasswordstep2acty_over).performClick();
		// Finishing step 2 must open the first login screen within 10 s and finish step 2 itself.
		LoginFirstActivity login = (LoginFirstActivity) Host.next(10000);
		assertTrue(newPassword.isFinishing());

		type(login, R.id.edittext_loginactivity_username, mobile);
		type(login, R.id.edittext_loginactivity_password, "old111");
		assertEquals("登录失败：密码错误", LoginTest.tapForToast(login, R.id.button_loginactivity_login));
		LoginTest.loginFirst(login, mobile, "new222");
		// The authenticated XMPP connection shows the chat server also accepts the new password.
		LoginTest.runMessageService();
		assertTrue(XmppTool.getConnection().isAuthenticated());
	}

	@Test
	public void codeByMailForAnAddressAndRefusalForAnUnknownOne() throws Exception {
		ResetPassworldStep1Activity screen = Host.start(ResetPassworldStep1Activity.class, null);
		type(screen, R.id.edit_resetpasswrodacty_emailormobile, "user1@mail.example");
		assertEquals("已发送到指定邮件，请注意查收", LoginTest.tapForToast(screen, R.id.textview_resetpasswrodacty_getcaptcha));
		// The mail code is not read from a mailbox. It is taken from the screen's preferences, or
		// "" if absent.
		type(screen, R.id.edit_resetpasswrodacty_yzm, screen.getPreferences(0).getString("captcha", ""));
		screen.findViewById(R.id.btn_resetpasswordstep1acty_next).performClick();
		assertEquals("user1@mail.example", Host.started(1000).getStringExtra("uname"));

		screen = Host.start(ResetPassworldStep1Activity.class, null);
		type(screen, R.id.edit_resetpasswrodacty_emailormobile, "nobody@mail.example");
		assertEquals("发送失败", LoginTest.tapForToast(screen, R.id.textview_resetpasswrodacty_getcaptcha));
	}

	@Test
	public void codeCountsOnlyForTheNameItWasSentTo() throws Exception {
		String mobile = LoginTest.freshMobile();
		ResetPassworldStep1Activity screen = askCode(Host.start(ResetPassworldStep1Activity.class, null), mobile);
		type(screen, R.id.edit_resetpasswrodacty_yzm, RegisterTest.smsCode(mobile, 10000));
		// The name is swapped after the right code is typed. The screen must refuse, and no
		// activity may start within 300 ms.
		type(screen, R.id.edit_resetpasswrodacty_emailormobile, "13800000001");
		assertEquals("验证码不正确", LoginTest.tapForToast(screen, R.id.btn_resetpasswordstep1acty_next));
		assertNull(Host.started(300));
	}

	@Test
	public void countdownEndsThenResend() throws Exception {
		String mobile = LoginTest.freshMobile();
		ResetPassworldStep1Activity screen = askCode(Host.start(ResetPassworldStep1Activity.class, null), mobile);
		// Called only to wait for the SMS to arrive. The first code is not used.
		RegisterTest.smsCode(mobile, 10000);
		View timer = screen.findViewById(R.id.rl_time);
		assertEquals(View.VISIBLE, timer.getVisibility());
		assertTrue(hidden(timer));

		// resend: a new code by SMS, the one that counts
		screen.findViewById(R.id.btn_reget).performClick();
		assertEquals(View.VISIBLE, timer.getVisibility());
		// After a resend, the code stored under "captcha" must equal the newest SMS.
		assertEquals(screen.getPreferences(0).getString("captcha", ""), RegisterTest.smsCode(mobile, 10000));
		assertTrue(hidden(timer));
		screen.findViewById(R.id.btn_x).performClick();
		// Closing with btn_x brings rl1 back into view.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl1).getVisibility());
	}
}
