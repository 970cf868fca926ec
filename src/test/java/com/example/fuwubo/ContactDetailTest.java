/*
 * Opens a contact's pages with hand-built intents and checks the profile each page loads, the
 * screen each button starts, and what menu actions change on the server. Server state is read back
 * as raw text through ContactsTest.call, and asynchronous outcomes are awaited with until and
 * untilToast. The provider helper sets the acting user in both the preference file and
 * BaseApplication.userId before it opens provider 2's page. Counts that other tests may also
 * change are compared as deltas instead of fixed values.
 */
package com.example.fuwubo;

import static com.example.fuwubo.ContactsTest.call;
import static com.example.fuwubo.ContactsTest.confirm;
import static com.example.fuwubo.ContactsTest.until;
import static com.example.fuwubo.ContactsTest.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetUrl;
import com.welvelix.client.FormClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A contact's pages: a provider's details and menu, a plain user's profile, the report, and the friend picker. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

	/**
	 * This is the "fuwubo" preference file the screens use; tests write user ids into it and read
	 * back values the screens store.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Opens provider 2's page as owner and returns only when the area text reads "上海.上海市", which
	 * marks the profile load as done; until gives up after 8000 ms.
	 */
	private ContacterDetailActivity provider(String owner) throws Exception {
		prefs.edit().putString("myuid", owner).commit();
		BaseApplication.userId = owner;
		Intent i = new Intent().putExtra("uid", "2").putExtra("uname", "李师傅家政服务").putExtra("rankid", "1")
				.putExtra("iscl", 1).putExtra("headurl", NetUrl.IMAGEURL + "/uploads/head/p2.jpg");
		ContacterDetailActivity d = Host.start(ContacterDetailActivity.class, i);
		until(() -> text(d, R.id.textview_contacterdetail_personalarea).equals("上海.上海市"), 8000);
		return d;
	}

	/**
	 * Clicks a button and renders the started activity as its class name, a space and its extras
	 * bundle, so callers can regex-match both target and extras in one string; a limit of 3000 ms
	 * is passed to Host.started.
	 */
	private static String next(Activity a, int button) throws Exception {
		a.findViewById(button).performClick();
		Intent i = Host.started(3000);
		return i.getComponent().getClassName() + " " + i.getExtras();
	}

	@Test
	public void providerDetailsShowTheProfileAndOpenItsPages() throws Exception {
		ContacterDetailActivity d = provider("5010");
		assertEquals("ID:2", text(d, R.id.textview_contactedetailactivity_userid));
		assertEquals("家政服务", text(d, R.id.textview_contacterdetail_personaljob));
		assertEquals("暂无", text(d, R.id.textview_contacterdetailactivity_feedback));
		assertEquals("个人认证", text(d, R.id.textview_contacterdetail_personallevel));
		// Besides showing the area, the page stores it in prefs under areaname.
		assertEquals("上海.上海市", prefs.getString("areaname", ""));

		// Each button must carry provider 2, but under a different extra per target: puid, pid, or
		// type=1 for the shop page.
		assertTrue(next(d, R.id.btn_contacterdetail_hisfile).matches(".*ProviderPicListActivity .*puid=2.*"));
		assertTrue(next(d, R.id.btn_contacterdetail_usercomment).matches(".*UserCommentActivity .*pid=2.*"));
		assertTrue(next(d, R.id.btn_contacterdetail_servicedetail).matches(".*ServiceDetailInfoActivity .*puid=2.*"));
		assertTrue(next(d, R.id.btn_contacterdetail_shopinfo).matches(".*MerchantDetailsActivity .*type=1.*"));
		assertTrue(next(d, R.id.btn_contacterdetailactivity_talk).startsWith(FormClient.class.getName()));
		d.findViewById(R.id.btn_contacterdetailactivity_telephone).performClick();
		// The telephone button starts an intent whose data is the provider's tel: URI, read
		// through the Robolectric shadow.
		assertEquals("tel:0755-86000002", shadowOf(d).getNextStartedActivity().getDataString());
	}

	@Test
	public void aFailedLookupDialsNoEarlierProvidersNumber() throws Exception {
		// Provider 2 is loaded first, so its number is already known. The page for user 3 must not
		// fall back to that number when its own provider lookup is refused.
		provider("5010");
		// a plain user's id: the provider lookup is refused
		ContacterDetailActivity d = Host.start(ContacterDetailActivity.class,
				new Intent().putExtra("uid", "3").putExtra("uname", "王芳").putExtra("rankid", "0"));
		// The loading dialog is captured right after start, and its closing marks the end of the
		// refused lookup.
		Dialog loading = ShadowDialog.getLatestDialog();
		until(() -> !loading.isShowing(), 8000);
		d.findViewById(R.id.btn_contacterdetailactivity_telephone).performClick();
		assertEquals("对不起，该服务商的联系方式未公开，请发送即时消息联系!", ShadowToast.getTextOfLatestToast());
		// No activity is started, so no number is dialled.
		assertEquals(null, shadowOf(d).getNextStartedActivity());
	}

	/** How many users collected provider 2 (other tests may collect it too). */
	private static int collectTimes() throws Exception {
		// Reads collectTimes from the raw JSON text. If the field is missing, the assertion fails
		// before parseInt runs.
		Matcher m = Pattern.compile("\"collectTimes\":\"(\\d+)\"").matcher(call("queryProviderInfo?userid=2&type=1"));
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}

	@Test
	public void menuCollectsOnceAndReports() throws Exception {
		ContacterDetailActivity d = provider("5010");
		// The count is taken before collecting, and only the difference is checked afterwards.
		int before = collectTimes();
		View menu = d.findViewById(R.id.relative_contacterdetailactivity_dialog);
		d.findViewById(R.id.btn_contacterdetailactivity_menue).performClick();
		// The menu button shows the item panel, and a successful collect hides it again.
		assertEquals(View.VISIBLE, menu.getVisibility());
		d.findViewById(R.id.btn_contacterdetailactivity_dialog_recommend).performClick();
		untilToast("收藏成功！");
		assertEquals(View.GONE, menu.getVisibility());
		// A second collect by the same owner is refused, so the count rises by exactly one.
		d.findViewById(R.id.btn_contacterdetailactivity_dialog_recommend).performClick();
		untilToast("收藏失败！您已收藏过该服务商");
		assertEquals(before + 1, collectTimes());

		assertTrue(next(d, R.id.btn_contacterdetailactivity_dialog_report).matches(".*AddReportActivity .*puid=2.*"));
	}

	@Test
	public void menuDeletesAndBlacklistsTheContact() throws Exception {
		ContacterDetailActivity d = provider("5007");
		// This test runs as owner 5007, not 5010. The blacklist item is clicked without opening
		// the menu first.
		d.findViewById(R.id.btn_contacterdetailactivity_dialog_blacklist).performClick();
		untilToast("成功移动到黑名单！");
		// Querying the friends of type 1 shows blackDelete 1 after blacklisting, and num 0 once
		// the delete is confirmed.
		assertTrue(call("queryFriends?userid=5007&ftypeid=1").contains("\"blackDelete\":\"1\""));
		d.findViewById(R.id.btn_contacterdetailactivity_dialog_delete).performClick();
		confirm();
		untilToast("删除成功！");
		assertTrue(call("queryFriends?userid=5007&ftypeid=1").contains("\"num\":0"));
	}

	@Test
	public void plainUserProfileShowsTheInfoAndDialsAndChats() throws Exception {
		// A plain user is opened by uid and uname with no rankid.
		Intent i = new Intent().putExtra("uid", "4").putExtra("uname", "张小明")
				.putExtra("headurl", NetUrl.IMAGEURL + "/uploads/head/u1.jpg");
		PersonalInfoFromContectersActivity p = Host.start(PersonalInfoFromContectersActivity.class, i);
		until(() -> text(p, R.id.textviewpersonalinfoactivity_area).equals("北京.北京市.朝阳区"), 8000);
		assertEquals("张小明", text(p, R.id.textviewpersonalinfoactivity_nickname));
		assertEquals("男", text(p, R.id.textviewpersonalinfoactivity_sex));
		assertEquals("信息技术.软件开发", text(p, R.id.textviewpersonalinfoactivity_trade));
		// btn_bddh dials the user's mobile number, and btn_fqlt opens the chat with suid=4.
		p.findViewById(R.id.btn_bddh).performClick();
		assertEquals("tel:13800000001", shadowOf(p).getNextStartedActivity().getDataString());
		String chat = next(p, R.id.btn_fqlt);
		// The matched string is passed as the failure message, so a failure shows what was
		// actually started.
		assertTrue(chat, chat.matches(FormClient.class.getName() + " .*suid=4.*"));
	}

	@Test
	public void aShortIntroductionIsShown() throws Exception {
		// seed user 5's introduction has three characters
		PersonalInfoFromContectersActivity p = Host.start(PersonalInfoFromContectersActivity.class,
				new Intent().putExtra("uid", "5").putExtra("uname", "赵小红"));
		until(() -> text(p, R.id.textviewpersonalinfoactivity_sex).equals("女"), 8000);
		// Even a three-character introduction is shown with "..." appended.
		assertEquals("爱读书...", text(p, R.id.textviewpersonalinfoactivity_briefintroduction));
	}

	@Test
	public void aPictureReturnedToTheProfileIsUploadedAsTheAvatar() throws Exception {
		// The acting user is 5 while the page shows user 4, and the upload is stored under user
		// 5's head path.
		BaseApplication.userId = "5";
		PersonalInfoFromContectersActivity p = Host.start(PersonalInfoFromContectersActivity.class,
				new Intent().putExtra("uid", "4").putExtra("uname", "张小明"));
		PersonalInfoTest.picture();
		// The picture result is delivered straight to onActivityResult with request code 2,
		// RESULT_OK and an empty intent.
		p.onActivityResult(2, Activity.RESULT_OK, new Intent());
		// Success is detected when the icon preference changes to a URL under /uploads/head/5_,
		// polled for up to 10000 ms.
		until(() -> prefs.getString("icon", "").startsWith(NetUrl.IMAGEURL + "/uploads/head/5_"), 10000);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportNeedsAValidEmailThenIsSent() throws Exception {
		BaseApplication.userId = "4";
		// a seed provider, from its page
		AddReportActivity r = Host.start(AddReportActivity.class, new Intent().putExtra("puid", 601).putExtra("flag", 1));
		((EditText) r.findViewById(R.id.edit_report_content)).setText("Came 2 hours late");
		((EditText) r.findViewById(R.id.edit_report_email)).setText("not-an-email");
		r.findViewById(R.id.btn_addreport).performClick();
		// A malformed email is refused at once with a toast, before anything is sent.
		assertEquals("请输入正确的邮箱！", ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.edit_report_email)).setText("user1@mail.example");
		r.findViewById(R.id.btn_addreport).performClick();
		untilToast("投诉成功！");
		assertTrue(r.isFinishing());
	}

	@Test
	public void aPictureIsSentToThePickedFriend() throws Exception {
		prefs.edit().putString("myuid", "5001").commit();
		ShowFirendsActivity s = Host.start(ShowFirendsActivity.class,
				new Intent().putExtra("pic", "/upload/2014/01/01/a_thumbnail.jpg"));
		ListView list = (ListView) s.findViewById(R.id.list_news);
		// User 5001 has three friends, so the test waits for exactly three rows.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 8000);
		// Clicks position 2, the third row. That friend's id 3 arrives as the int extra suid and
		// the nickname as nc.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent chat = Host.started(3000);
		assertEquals(FormClient.class.getName(), chat.getComponent().getClassName());
		assertEquals(3, chat.getIntExtra("suid", 0));
		assertEquals("王芳", chat.getStringExtra("nc"));
		// The picture path is prefixed with NetUrl.IMAGEURL and sent under sendtype. The friend's
		// avatar URL is saved as othericon, and the picker then finishes.
		assertEquals(NetUrl.IMAGEURL + "/upload/2014/01/01/a_thumbnail.jpg", chat.getStringExtra("sendtype"));
		assertEquals(NetUrl.IMAGEURL + "/uploads/head/test_user1.jpg", prefs.getString("othericon", ""));
		assertTrue(s.isFinishing());
	}
}
