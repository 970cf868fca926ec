/*
 * Checks the my-secretary tab and the screens its menus lead to. setUp stores a user id, nickname,
 * display name and avatar URL in the "fuwubo" preferences, and tests set rankid to get the
 * customer ("0") or provider ("1") layout. assertOpens clicks a view, waits up to a second for
 * Host.started to give the next intent, and checks its target class. page opens
 * IntroduceOrGongnengActivity with a type extra and returns the address its WebView last loaded.
 * feedback fills both fields and presses submit.
 */
package com.example.fuwubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The my-secretary tab and its menus: service information, about, the web pages and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MySecretaryTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
		prefs.edit().putString("userid", "4321").putString("nickname", "阿周").putString("uname", "周先生")
				.putString("icon", NetUrl.IMAGEURL + "/uploads/head/u1.jpg").commit();
	}

	@Test
	public void tabShowsTheUserAndOpensEachEntry() throws Exception {
		prefs.edit().putString("rankid", "0").commit();
		TabMySecretaryActivity tab = Host.start(TabMySecretaryActivity.class, null);
		assertEquals("4321", text(tab, R.id.textview_msecretaryactivity_id));
		assertEquals("周先生", text(tab, R.id.textview_myscretaryactivity_username));
		// The rank label comes from rankid; "0" gives the ordinary-user label.
		assertEquals("普通用户", text(tab, R.id.textview_msecretaryactivity_rank));
		// The r_1 row is hidden for customers and shown for providers.
		assertEquals(View.GONE, tab.findViewById(R.id.r_1).getVisibility());
		ImageView avatar = (ImageView) tab.findViewById(R.id.imageview_mysecretaryactivity_icon);
		// The avatar is loaded in the background from the stored icon URL, so the test waits for a
		// drawable.
		PersonalInfoTest.until(() -> avatar.getDrawable() != null);

		assertOpens(tab, R.id.relativelayout_userinfo, PersonalInfoActivity.class);
		assertOpens(tab, R.id.btn_mysecretaryactivity_servicesinfo, ServiceInfoActivity.class);
		assertOpens(tab, R.id.btn_mysecretaryactivity_mycomment, MyCommentActivity.class);
		assertOpens(tab, R.id.btn_mysecretaryactivity_favorites, UserFavoriteActivity.class);
		assertOpens(tab, R.id.btn_mysecretaryactivity_securitycenter, SecurityCenterActivity.class);
		assertOpens(tab, R.id.btn_mysecretaryactivity_aboutus, AboutFuwuboActivity.class);
		Intent share = assertOpens(tab, R.id.btn_mysecretaryactivity_share, ShareActivity.class);
		// The share text depends on the rank; the customer text differs from the provider text
		// checked below.
		assertTrue(share.getStringExtra("text").contains("成功的解决了我的商务难题"));

		// exit asks first; cancelling keeps the app
		tab.findViewById(R.id.btn_mysecretaryactivity_exit).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dialog's dismissal run before its state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		// Cancelling only closes the dialog; the tab stays.
		assertFalse(tab.isFinishing());
	}

	@Test
	public void providerTabShowsCertificationAndNoPersonalInfo() throws Exception {
		prefs.edit().putString("rankid", "1").commit();
		TabMySecretaryActivity tab = Host.start(TabMySecretaryActivity.class, null);
		assertEquals("个人认证", text(tab, R.id.textview_msecretaryactivity_rank));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.r_1).getVisibility());
		tab.findViewById(R.id.relativelayout_userinfo).performClick();
		// For providers, the user-info row opens nothing.
		assertNull(Host.started(300));
		Intent share = assertOpens(tab, R.id.btn_mysecretaryactivity_share, ShareActivity.class);
		assertTrue(share.getStringExtra("text").contains("服务商"));
	}

	@Test
	public void serviceInfoOpensTheOwnProviderPages() throws Exception {
		ServiceInfoActivity menu = Host.start(ServiceInfoActivity.class, null);
		assertOpens(menu, R.id.rl_serviceactivity_baseinfo, ServiceBaseInfoActivity.class);
		assertOpens(menu, R.id.rl_serviceactivity_services, ServicesActivity.class);
		assertOpens(menu, R.id.rl_serviceactivity_servicecapabilities, ServiceCapabilitiesActivity.class);
	}

	@Test
	public void aboutOpensBothPagesAndFeedback() throws Exception {
		AboutFuwuboActivity about = Host.start(AboutFuwuboActivity.class, null);
		// rl2 and rl3 open the same screen with type 1 and type 2. The default of 0 would fail the
		// check if the extra were missing.
		assertEquals(1, assertOpens(about, R.id.rl2, IntroduceOrGongnengActivity.class).getIntExtra("type", 0));
		assertEquals(2, assertOpens(about, R.id.rl3, IntroduceOrGongnengActivity.class).getIntExtra("type", 0));
		assertOpens(about, R.id.rl4, FeedBackActivity.class);
	}

	@Test
	public void pagesLoadTheirAddresses() throws Exception {
		// Each type maps to its own page address.
		assertEquals("http://www.app-site.example/app/introduce", page(1));
		assertEquals("http://www.app-site.example/app/gongneng", page(2));
		// the stand-in serves them, and the agreement pages (XieYiActivity)
		for (String url : new String[] { page(1), page(2), "http://www.appsite.example/app/introduce2",
				"http://www.appsite.example/app/introduce3" }) {
			// Every page, including the agreement pages, answers with HTTP 200.
			assertEquals(200, ReceivedFilesTest.status(url));
		}
	}

	@Test
	public void feedbackIsSent() throws Exception {
		// Becomes the sender id of the feedback request.
		BaseApplication.userId = "4321";
		// typed text with a space reaches the stand-in
		FeedBackActivity screen = feedback("good app", "user@mail.example");
		// The screen finishes only after the server confirms the feedback.
		PersonalInfoTest.until(screen::isFinishing);
		assertEquals("意见提交成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackRefusesEmptyTextAndAContactThatIsNeitherMobileNorEmail() throws Exception {
		// Empty content is refused even when the contact is a valid mobile number.
		FeedBackActivity screen = feedback("", "13800000009");
		assertEquals("请输入完整内容！", ShadowToast.getTextOfLatestToast());
		// "12345" is neither a mobile number nor an email address.
		screen = feedback("希望增加夜间模式", "12345");
		assertEquals("请输入正确的联系方式！", ShadowToast.getTextOfLatestToast());
		// Waits 300 ms, so a late finish would be caught by the check below.
		Host.started(300);
		assertFalse(screen.isFinishing());
	}

	private static FeedBackActivity feedback(String content, String contact) {
		FeedBackActivity screen = Host.start(FeedBackActivity.class, null);
		((EditText) screen.findViewById(R.id.edit_report_content)).setText(content);
		((EditText) screen.findViewById(R.id.edit_report_email)).setText(contact);
		screen.findViewById(R.id.btn_addreport).performClick();
		return screen;
	}

	private static String page(int type) {
		Activity page = Host.start(IntroduceOrGongnengActivity.class, new Intent().putExtra("type", type));
		return shadowOf((WebView) page.findViewById(R.id.rl_news)).getLastLoadedUrl();
	}

	static Intent assertOpens(Activity screen, int id, Class<?> next) throws Exception {
		screen.findViewById(id).performClick();
		Intent intent = Host.started(1000);
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
