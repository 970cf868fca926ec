package com.example.fuwubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.example.fuwubo.app.BaseApplication;
import com.welvelix.client.util.XmppTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The security centre: the bind-phone row, changing the password, binding a mobile or an e-mail. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCenterTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		RegisterTest.phoneWithSms();
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
	}

	/** As a login leaves it: the user's id in BaseApplication and the prefs. */
	private String loggedIn(String id) {
		BaseApplication.userId = id;
		prefs.edit().putString("myuid", id).putString("userid", id).commit();
		return id;
	}

	/** Taps the view and waits for the toast it brings. */
	static String tapForToast(Activity screen, int id) throws Exception {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		return LoginTest.toast(10000);
	}

	private static void idle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void bindPhoneRowIsHiddenForABoundMobile() throws Exception {
		loggedIn(LoginTest.register(RegisterTest.freshMobile(), "", "pw0001"));
		Activity screen = Host.start(SecurityCenterActivity.class, null);
		ResetPasswordTest.waitVisibility(screen.findViewById(R.id.rl_serviceactivity_services), View.GONE, 10000);
	}

	@Test
	public void userWithoutMobileBindsOneByCode() throws Exception {
		loggedIn(LoginTest.register("", "m" + RegisterTest.freshMobile() + "@mail.example", "pw0002"));
		Activity centre = Host.start(SecurityCenterActivity.class, null);
		idle(1500);
		View row = centre.findViewById(R.id.rl_serviceactivity_services);
		assertEquals(View.VISIBLE, row.getVisibility());
		row.performClick();
		BindMobileNumActivity screen = (BindMobileNumActivity) Host.next(1000);

		String mobile = RegisterTest.freshMobile();
		RegisterTest.type(screen, R.id.edit_bindmobileacty_mobile, mobile);
		screen.findViewById(R.id.textview_bindmobileacty_getcaptcha).performClick();
		String code = RegisterTest.smsCode(mobile, 10000);
		RegisterTest.type(screen, R.id.edit_bindmobileacty_yzm, code.equals("1000") ? "1001" : "1000");
		assertEquals("验证码不正确", tapForToast(screen, R.id.btn_bindmobileacty_ok));
		RegisterTest.type(screen, R.id.edit_bindmobileacty_yzm, code);
		assertEquals("绑定成功！", tapForToast(screen, R.id.btn_bindmobileacty_ok));

		Activity again = Host.start(SecurityCenterActivity.class, null);
		ResetPasswordTest.waitVisibility(again.findViewById(R.id.rl_serviceactivity_services), View.GONE, 10000);
	}

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		String mobile = RegisterTest.freshMobile();
		loggedIn(LoginTest.register(mobile, "", "pw0003"));
		Activity centre = Host.start(SecurityCenterActivity.class, null);
		centre.findViewById(R.id.rl_serviceactivity_baseinfo).performClick();
		UpdatePasswordActivity screen = (UpdatePasswordActivity) Host.next(1000);
		RegisterTest.type(screen, R.id.edit_upadepasswordacty_oldpsw, "wrong1");
		RegisterTest.type(screen, R.id.edit_upadepasswordacty_newpsw, "pw0004");
		RegisterTest.type(screen, R.id.edit_upadepasswordacty_repeatnewpsw, "pw0004");
		assertEquals("修改失败!原密码错误", tapForToast(screen, R.id.btn_updatepasswordacty_ok));
		RegisterTest.type(screen, R.id.edit_upadepasswordacty_oldpsw, "pw0003");
		assertEquals("修改成功!", tapForToast(screen, R.id.btn_updatepasswordacty_ok));
		assertTrue(screen.isFinishing());

		// the new password logs in, on the chat server too
		LoginTest.loginFirst(Host.start(LoginFirstActivity.class, null), mobile, "pw0004");
		LoginTest.runMessageService(15000);
		assertTrue(XmppTool.getConnection().isAuthenticated());
	}

	@Test
	public void bindEmailWhenStarted() throws Exception {
		loggedIn(LoginTest.register(RegisterTest.freshMobile(), "", "pw0005"));
		Activity screen = Host.start(BindEmailActivity.class, null);
		RegisterTest.type(screen, R.id.edit_bindemailacty_email, "not-an-address");
		assertEquals("对不起，您输入的邮箱有误，请输入正确的邮箱！", tapForToast(screen, R.id.btn_bindemailacty_ok));
		RegisterTest.type(screen, R.id.edit_bindemailacty_email, "user1@mail.example");
		assertEquals("绑定失败！已被其他用户绑定", tapForToast(screen, R.id.btn_bindemailacty_ok));
		RegisterTest.type(screen, R.id.edit_bindemailacty_email, "e" + RegisterTest.freshMobile() + "@mail.example");
		assertEquals("绑定成功！", tapForToast(screen, R.id.btn_bindemailacty_ok));
	}
}
