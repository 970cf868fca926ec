/*
 * Drives sign-up by mobile. RegisterMobileActivity sends a code by SMS, which Robolectric's
 * SmsManager shadow records and smsCode reads back as four digits. RegisterStep2Activity then
 * takes the passwords and opens XieYiActivity, and the new account can log in. setUp gives the
 * default SmsManager a subscription before every test. The offline test swaps a static URL and
 * restores it in finally, so later tests reach the server again.
 */
package com.example.fuwubo;

import static com.example.fuwubo.LoginTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.webkit.WebView;

import com.example.fuwubo.net.NetUrl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Registering by mobile: code by SMS, agreement, passwords, the stored user, then logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() {
		phoneWithSms();
	}

	/** The device, able to send text messages: its SMS manager has a subscription (a SIM). */
	static void phoneWithSms() {
		Host.device();
		// Sets the private mSubId of the default SmsManager by reflection, after Host.device() has
		// set up the device.
		ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
	}

	/** The 4-digit code of the last text message to that number (null if none comes within millis). */
	static String smsCode(String mobile, long millis) throws Exception {
		TextMultipartParams[] sms = new TextMultipartParams[1];
		// The array lets the lambda keep the last recorded message. The wait succeeds only when
		// that message went to this number, so a message to another number counts as none.
		if (!FindTest.waitFor(millis, () -> (sms[0] = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams()) != null
				&& sms[0].getDestinationAddress().equals(mobile))) {
			return null;
		}
		// The parts are joined because the code can fall across parts of a multipart message.
		// group(1) is the four digits after the code label.
		Matcher m = Pattern.compile("验证码为(\\d{4})").matcher(String.join("", sms[0].getParts()));
		return m.find() ? m.group(1) : null;
	}

	/**
	 * The agreement is left unticked, so each test decides whether Next may pass.
	 */
	static RegisterMobileActivity askCode(String mobile) {
		RegisterMobileActivity screen = Host.start(RegisterMobileActivity.class, null);
		type(screen, R.id.eidttext_registermobileactivity_nickname, "新用户");
		type(screen, R.id.eidttext_registermobileactivity_mobilenum, mobile);
		screen.findViewById(R.id.textview_registermoblieactivit_getcaptcha).performClick();
		return screen;
	}

	@Test
	public void registerByMobileThenLogIn() throws Exception {
		Host.start(LoginFirstActivity.class, null).findViewById(R.id.button_loginactivity_register).performClick();
		assertTrue(Host.next(1000) instanceof RegisterMobileActivity);
		String mobile = LoginTest.freshMobile();
		RegisterMobileActivity screen = askCode(mobile);
		String code = smsCode(mobile, 10000);
		assertEquals("验证码已发送", LoginTest.text(screen, R.id.textview_registermoblieactivit_getcaptcha));
		// The agreement must be ticked before Next, or the screen shows the agree-first toast
		// instead.
		screen.findViewById(R.id.imageview_registermobileactivity_check).performClick();
		type(screen, R.id.eidttext_registermobileactivity_captcha, code);
		screen.findViewById(R.id.btn_registermobileactivity_next).performClick();
		Intent step2 = Host.started(1000);
		assertEquals(mobile, step2.getStringExtra("mobile"));
		assertEquals("新用户", step2.getStringExtra("nickname"));

		// Step 2 is started by hand with the Intent the first screen built, so it gets the same
		// mobile and nickname.
		RegisterStep2Activity passwords = Host.start(RegisterStep2Activity.class, step2);
		type(passwords, R.id.eidttext_registermobileactivity_password, "abc123");
		type(passwords, R.id.eidttext_registermobilestep2activity_passwrod2, "abc124");
		// Mismatched passwords give the toast and clear the first field, and nothing starts within
		// 500 ms.
		assertEquals("两次输入的密码不一样，请重新输入！", LoginTest.tapForToast(passwords, R.id.btn_registermobilestep2_finish));
		assertEquals("", LoginTest.text(passwords, R.id.eidttext_registermobileactivity_password));
		assertNull(Host.started(500));
		type(passwords, R.id.eidttext_registermobileactivity_password, "abc123");
		type(passwords, R.id.eidttext_registermobilestep2activity_passwrod2, "abc123");
		passwords.findViewById(R.id.btn_registermobilestep2_finish).performClick();
		// Registering goes to the server, so the wait is 10 s. The password screen finishes, and
		// XieYiActivity loads the introduce2 page.
		Activity xieyi = Host.next(10000);
		assertTrue(xieyi instanceof XieYiActivity);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(passwords.isFinishing());
		assertEquals("http://www.appsite.example/app/introduce2",
				shadowOf((WebView) xieyi.findViewById(R.id.rl_news)).getLastLoadedUrl());
		xieyi.findViewById(R.id.bbb).performClick();

		// the new user logs in; its avatar is the default, so it is asked for one
		LoginTest.loginFirst((LoginFirstActivity) Host.next(1000), mobile, "abc123");
		assertEquals(SetUserIconActivity.class.getName(), LoginTest.runMessageService().getComponent().getClassName());
	}

	@Test
	public void takenNumberGetsNoCode() throws Exception {
		RegisterMobileActivity screen = Host.start(RegisterMobileActivity.class, null);
		type(screen, R.id.eidttext_registermobileactivity_mobilenum, "13800000002");
		// The number already belongs to a user, so the toast says so and no SMS reaches it within
		// 300 ms.
		assertEquals("该用户已存在", LoginTest.tapForToast(screen, R.id.textview_registermoblieactivit_getcaptcha));
		assertNull(smsCode("13800000002", 300));
	}

	@Test
	public void nextNeedsTheAgreementAndTheRightCodeAndTheLinkShowsIt() throws Exception {
		String mobile = LoginTest.freshMobile();
		RegisterMobileActivity screen = askCode(mobile);
		String code = smsCode(mobile, 10000);
		type(screen, R.id.eidttext_registermobileactivity_captcha, code);
		screen.findViewById(R.id.btn_registermobileactivity_next).performClick();
		assertEquals("请同意用户协议！", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.imageview_registermobileactivity_check).performClick();
		// Enters a code that differs from the one sent: "1001" if the sent code is "1000",
		// otherwise "1000".
		type(screen, R.id.eidttext_registermobileactivity_captcha, code.equals("1000") ? "1001" : "1000");
		screen.findViewById(R.id.btn_registermobileactivity_next).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertNull(Host.started(300));

		screen.findViewById(R.id.textview_registermobileactivity_useragreement).performClick();
		Activity xieyi = Host.next(1000);
		// The agreement link opens XieYiActivity with type 5 and the introduce3 page. Its button
		// only closes it.
		assertEquals(5, xieyi.getIntent().getIntExtra("type", 0));
		assertEquals("http://www.appsite.example/app/introduce3",
				shadowOf((WebView) xieyi.findViewById(R.id.rl_news)).getLastLoadedUrl());
		xieyi.findViewById(R.id.bbb).performClick();
		assertTrue(xieyi.isFinishing());
		assertNull(Host.started(300));
	}

	@Test
	public void codeCountsOnlyForTheNumberItWasSentTo() throws Exception {
		String mobile = LoginTest.freshMobile();
		RegisterMobileActivity screen = askCode(mobile);
		String code = smsCode(mobile, 10000);
		screen.findViewById(R.id.imageview_registermobileactivity_check).performClick();
		// The code is checked against the number it was sent to, so after changing the number the
		// same code is rejected.
		type(screen, R.id.eidttext_registermobileactivity_mobilenum, LoginTest.freshMobile());
		type(screen, R.id.eidttext_registermobileactivity_captcha, code);
		assertEquals("验证码不正确", LoginTest.tapForToast(screen, R.id.btn_registermobileactivity_next));
		assertNull(Host.started(300));
	}

	@Test
	public void blankPasswordsRegisterNothing() throws Exception {
		// flag 1 is set, and both passwords stay empty.
		Intent step2 = new Intent().putExtra("flag", 1).putExtra("nickname", "新用户").putExtra("mobile", LoginTest.freshMobile());
		RegisterStep2Activity passwords = Host.start(RegisterStep2Activity.class, step2);
		assertEquals("请输入密码！", LoginTest.tapForToast(passwords, R.id.btn_registermobilestep2_finish));
		assertNull(Host.started(1000));
	}

	@Test
	public void registeringOfflineSaysItFailed() throws Exception {
		String url = NetUrl.RIGESTERURL;
		// Points registration at a host that does not answer, so the request fails and the failure
		// toast shows. The original URL is restored in finally.
		NetUrl.RIGESTERURL = "http://offline.example:8080/WebRoot/service/registerUser?";
		try {
			RegisterStep2Activity passwords = Host.start(RegisterStep2Activity.class, new Intent().putExtra("mobile", LoginTest.freshMobile()));
			type(passwords, R.id.eidttext_registermobileactivity_password, "abc123");
			type(passwords, R.id.eidttext_registermobilestep2activity_passwrod2, "abc123");
			assertEquals("注册失败！", LoginTest.tapForToast(passwords, R.id.btn_registermobilestep2_finish));
		} finally {
			NetUrl.RIGESTERURL = url;
		}
	}

	@Test
	public void aboutUsOpensTheAboutPage() throws Exception {
		RegisterMobileActivity screen = Host.start(RegisterMobileActivity.class, null);
		// assertOpens checks that the tap starts IntroduceOrGongnengActivity, and type 1 picks the
		// about page.
		Intent about = MySecretaryTest.assertOpens(screen, R.id.textview_registermobileactivity_aboutus, IntroduceOrGongnengActivity.class);
		assertEquals(1, about.getIntExtra("type", 0));
	}
}
