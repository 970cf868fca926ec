/*
 * Tests the security centre and the screens it opens: binding a mobile, changing the password, and
 * binding an e-mail. loggedIn registers a user and puts its id into both BaseApplication.userId
 * and the "fuwubo" preferences under "myuid". bindRowHidden starts a fresh security centre for
 * each check, so it reflects the server's current answer. NetUrl fields are static and writable,
 * so the offline test swaps one and restores it in finally.
 */
package com.example.fuwubo;

import static com.example.fuwubo.LoginTest.tapForToast;
import static com.example.fuwubo.LoginTest.type;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetUrl;
import com.welvelix.client.util.XmppTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The security centre: the bind-phone row, changing the password, binding a mobile or an e-mail. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCenterTest {

	@Before
	public void setUp() {
		// Runs before each test, so SMS codes can be read back by RegisterTest.smsCode.
		RegisterTest.phoneWithSms();
	}

	/** A new user, logged in as a login leaves it (id in BaseApplication and the prefs). */
	private static void loggedIn(String mobile, String email) throws Exception {
		// mobile or email may be "". pw0001 is the old password the change-password tests rely on.
		BaseApplication.userId = LoginTest.register(mobile, email, "pw0001");
		// commit writes synchronously, so the id is stored before the next activity starts.
		Host.device().getSharedPreferences("fuwubo", 0).edit().putString("myuid", BaseApplication.userId).commit();
	}

	/** Whether the security centre hides the bind-phone row once isBind answers. */
	private static boolean bindRowHidden() throws Exception {
		View row = Host.start(SecurityCenterActivity.class, null).findViewById(R.id.rl_serviceactivity_services);
		// Only GONE counts as hidden, and only within 1500 ms. A user without a mobile therefore
		// yields false.
		return FindTest.waitFor(1500, () -> row.getVisibility() == View.GONE);
	}

	@Test
	public void userWithoutMobileBindsOneByCode() throws Exception {
		// The user has only an e-mail. Prefixing a fresh mobile keeps the address unique per run.
		loggedIn("", "m" + LoginTest.freshMobile() + "@mail.example");
		assertFalse(bindRowHidden());
		// A second, separate security centre is started just to tap the row.
		Host.start(SecurityCenterActivity.class, null).findViewById(R.id.rl_serviceactivity_services).performClick();
		BindMobileNumActivity screen = (BindMobileNumActivity) Host.next(1000);
		String mobile = LoginTest.freshMobile();
		type(screen, R.id.edit_bindmobileacty_mobile, mobile);
		screen.findViewById(R.id.textview_bindmobileacty_getcaptcha).performClick();
		String code = RegisterTest.smsCode(mobile, 10000);
		// Picks a code sure to differ from the real one: a real code of 1000 gives 1001, and any
		// other code, such as 4821, gives 1000.
		type(screen, R.id.edit_bindmobileacty_yzm, code.equals("1000") ? "1001" : "1000");
		assertEquals("验证码不正确", tapForToast(screen, R.id.btn_bindmobileacty_ok));
		type(screen, R.id.edit_bindmobileacty_yzm, code);
		assertEquals("绑定成功！", tapForToast(screen, R.id.btn_bindmobileacty_ok));
		assertTrue(bindRowHidden());
	}

	@Test
	public void codeAskedBeforeTheScreenWasRecreatedBindsItsNumberOnce() throws Exception {
		loggedIn("", "m" + LoginTest.freshMobile() + "@mail.example");
		BindMobileNumActivity screen = Host.start(BindMobileNumActivity.class, null);
		String mobile = LoginTest.freshMobile();
		type(screen, R.id.edit_bindmobileacty_mobile, mobile);
		screen.findViewById(R.id.textview_bindmobileacty_getcaptcha).performClick();
		String code = RegisterTest.smsCode(mobile, 10000);
		// A new screen instance replaces the one that asked for the code. The code must still
		// count for the same mobile typed again.
		screen = Host.start(BindMobileNumActivity.class, null);
		type(screen, R.id.edit_bindmobileacty_mobile, mobile);
		type(screen, R.id.edit_bindmobileacty_yzm, code);
		assertEquals("绑定成功！", tapForToast(screen, R.id.btn_bindmobileacty_ok));
		// rescode 1 from userExist shows the number is now taken by this user.
		assertEquals(1, ChatTest.get("userExist?user=" + mobile).getIntValue("rescode"));
		// The same code is refused on a second try, so it binds only once.
		assertEquals("验证码不正确", tapForToast(screen, R.id.btn_bindmobileacty_ok));
	}

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		String mobile = LoginTest.freshMobile();
		loggedIn(mobile, "");
		// A user registered with a mobile gets the row hidden.
		assertTrue(bindRowHidden());
		Host.start(SecurityCenterActivity.class, null).findViewById(R.id.rl_serviceactivity_baseinfo).performClick();
		Activity screen = Host.next(1000);
		type(screen, R.id.edit_upadepasswordacty_oldpsw, "wrong1");
		type(screen, R.id.edit_upadepasswordacty_newpsw, "pw0002");
		type(screen, R.id.edit_upadepasswordacty_repeatnewpsw, "pw0002");
		assertEquals("修改失败!原密码错误", tapForToast(screen, R.id.btn_updatepasswordacty_ok));
		// Only the old password is retyped. Both new-password fields keep pw0002.
		type(screen, R.id.edit_upadepasswordacty_oldpsw, "pw0001");
		assertEquals("修改成功!", tapForToast(screen, R.id.btn_updatepasswordacty_ok));
		// A successful change finishes the screen.
		assertTrue(screen.isFinishing());

		// the new password logs in, on the chat server too
		LoginTest.loginFirst(Host.start(LoginFirstActivity.class, null), mobile, "pw0002");
		LoginTest.runMessageService();
		assertTrue(XmppTool.getConnection().isAuthenticated());
	}

	@Test
	public void changingPasswordOfflineSaysItFailed() throws Exception {
		loggedIn(LoginTest.freshMobile(), "");
		String url = NetUrl.MODIFYPASSWORD;
		// An unreachable host makes the request fail. The real URL is restored in finally even if
		// the assertion throws, so later tests still reach the server.
		NetUrl.MODIFYPASSWORD = "http://offline.example:8080/WebRoot/service/modifypassword?";
		try {
			Activity screen = Host.start(UpdatePasswordActivity.class, null);
			type(screen, R.id.edit_upadepasswordacty_oldpsw, "pw0001");
			type(screen, R.id.edit_upadepasswordacty_newpsw, "pw0002");
			type(screen, R.id.edit_upadepasswordacty_repeatnewpsw, "pw0002");
			// The plain failure toast, distinct from the one for a wrong old password.
			assertEquals("修改失败!", tapForToast(screen, R.id.btn_updatepasswordacty_ok));
		} finally {
			NetUrl.MODIFYPASSWORD = url;
		}
	}

	@Test
	public void bindEmailFromTheSecurityCentre() throws Exception {
		loggedIn(LoginTest.freshMobile(), "");
		Host.start(SecurityCenterActivity.class, null).findViewById(R.id.rl_serviceactivity_servicecapabilities).performClick();
		Activity screen = Host.next(1000);
		assertTrue(screen instanceof BindEmailActivity);
		// Checked in order: a malformed address, an address user1 already holds, then a fresh one
		// that binds.
		type(screen, R.id.edit_bindemailacty_email, "not-an-address");
		assertEquals("对不起，您输入的邮箱有误，请输入正确的邮箱！", tapForToast(screen, R.id.btn_bindemailacty_ok));
		type(screen, R.id.edit_bindemailacty_email, "user1@mail.example");
		assertEquals("绑定失败！已被其他用户绑定", tapForToast(screen, R.id.btn_bindemailacty_ok));
		type(screen, R.id.edit_bindemailacty_email, "e" + LoginTest.freshMobile() + "@mail.example");
		assertEquals("绑定成功！", tapForToast(screen, R.id.btn_bindemailacty_ok));
	}
}
