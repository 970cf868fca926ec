package com.example.fuwubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Registering by mobile: code by SMS, agreement, password, the stored user, then logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() {
		phoneWithSms();
	}

	/** The device, able to send text messages: its SMS manager has a subscription (a SIM). */
	static void phoneWithSms() {
		Host.device();
		ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Waits for the text message to that number; returns the 4-digit code it carries (null if none). */
	static String smsCode(String mobile, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault())
					.getLastSentMultipartTextMessageParams();
			if (sms != null && sms.getDestinationAddress().equals(mobile)) {
				Matcher m = Pattern.compile("验证码为(\\d{4})").matcher(String.join("", sms.getParts()));
				return m.find() ? m.group(1) : null;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** RegisterMobileActivity with nickname and mobile typed and the code asked for. */
	static RegisterMobileActivity askCode(String mobile) {
		RegisterMobileActivity screen = Host.start(RegisterMobileActivity.class, null);
		type(screen, R.id.eidttext_registermobileactivity_nickname, "新用户");
		type(screen, R.id.eidttext_registermobileactivity_mobilenum, mobile);
		screen.findViewById(R.id.textview_registermoblieactivit_getcaptcha).performClick();
		return screen;
	}

	static String freshMobile() {
		return "137" + String.format("%08d", Math.abs(System.nanoTime()) % 100000000L);
	}

	@Test
	public void registerByMobileThenLogIn() throws Exception {
		LoginFirstActivity login = Host.start(LoginFirstActivity.class, null);
		login.findViewById(R.id.button_loginactivity_register).performClick();
		assertTrue(Host.next(1000) instanceof RegisterMobileActivity);
		String mobile = freshMobile();
		RegisterMobileActivity screen = askCode(mobile);
		String code = smsCode(mobile, 10000);
		assertEquals("验证码已发送",
				((TextView) screen.findViewById(R.id.textview_registermoblieactivit_getcaptcha)).getText().toString());
		screen.findViewById(R.id.imageview_registermobileactivity_check).performClick();
		type(screen, R.id.eidttext_registermobileactivity_captcha, code);
		screen.findViewById(R.id.btn_registermobileactivity_next).performClick();
		Intent step2 = Host.started(1000);
		assertEquals(mobile, step2.getStringExtra("mobile"));
		assertEquals("新用户", step2.getStringExtra("nickname"));

		RegisterStep2Activity passwords = Host.start(RegisterStep2Activity.class, step2);
		type(passwords, R.id.eidttext_registermobileactivity_password, "abc123");
		type(passwords, R.id.eidttext_registermobilestep2activity_passwrod2, "abc123");
		passwords.findViewById(R.id.btn_registermobilestep2_finish).performClick();
		Activity xieyi = Host.next(10000);
		assertTrue(xieyi instanceof XieYiActivity);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(passwords.isFinishing());
		assertEquals("http://www.appsite.example/app/introduce2",
				shadowOf((WebView) xieyi.findViewById(R.id.rl_news)).getLastLoadedUrl());
		xieyi.findViewById(R.id.bbb).performClick();
		LoginFirstActivity again = (LoginFirstActivity) Host.next(1000);

		// the new user logs in; its avatar is the default, so it is asked for one
		LoginTest.loginFirst(again, mobile, "abc123");
		Intent next = LoginTest.runMessageService(15000);
		assertEquals(SetUserIconActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void takenNumberGetsNoCode() throws Exception {
		askCode("13800000001");
		assertEquals("该用户已存在", LoginTest.toast(10000));
		assertNull(smsCode("13800000001", 300));
	}

	@Test
	public void nextNeedsTheAgreementAndTheRightCode() throws Exception {
		String mobile = freshMobile();
		RegisterMobileActivity screen = askCode(mobile);
		String code = smsCode(mobile, 10000);
		type(screen, R.id.eidttext_registermobileactivity_captcha, code);
		screen.findViewById(R.id.btn_registermobileactivity_next).performClick();
		assertEquals("请同意用户协议！", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.imageview_registermobileactivity_check).performClick();
		type(screen, R.id.eidttext_registermobileactivity_captcha, code.equals("1000") ? "1001" : "1000");
		screen.findViewById(R.id.btn_registermobileactivity_next).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertNull(Host.started(300));
	}

	@Test
	public void differentPasswordsAreNotSent() throws Exception {
		Intent i = new Intent().putExtra("nickname", "新用户").putExtra("mobile", freshMobile());
		RegisterStep2Activity screen = Host.start(RegisterStep2Activity.class, i);
		type(screen, R.id.eidttext_registermobileactivity_password, "abc123");
		type(screen, R.id.eidttext_registermobilestep2activity_passwrod2, "abc124");
		screen.findViewById(R.id.btn_registermobilestep2_finish).performClick();
		assertEquals("两次输入的密码不一样，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) screen.findViewById(R.id.eidttext_registermobileactivity_password)).getText().toString());
		assertNull(Host.started(1000));
	}

	@Test
	public void agreementLinkOpensTheAgreement() throws Exception {
		RegisterMobileActivity screen = Host.start(RegisterMobileActivity.class, null);
		screen.findViewById(R.id.textview_registermobileactivity_useragreement).performClick();
		Activity xieyi = Host.next(1000);
		assertEquals(5, xieyi.getIntent().getIntExtra("type", 0));
		assertEquals("http://www.appsite.example/app/introduce3",
				shadowOf((WebView) xieyi.findViewById(R.id.rl_news)).getLastLoadedUrl());
		xieyi.findViewById(R.id.bbb).performClick();
		assertTrue(xieyi.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
