/*
 * Drives MyCommentActivity against seeded reviews, choosing the view through rankid and myuid in
 * the "fuwubo" preferences before start. Rank "0" lists the comments a customer wrote; rank "1"
 * lists a provider's received comments and adds the received/sent switch (rlb). rows waits until
 * the list reaches an expected count, then waits out the second fetch and checks the count again.
 * row and text read rendered text.
 */
package com.example.fuwubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * My comments: a customer's written comments, a provider's received ones and the reply, on the
 * seed's "reviews" (customer 8801, providers 8802 and 8804).
 */
@RunWith(RobolectricTestRunner.class)
public class MyCommentTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
	}

	@Test
	public void customerSeesTheCommentsWrittenByTab() throws Exception {
		// Rank "0" is the customer view.
		prefs.edit().putString("rankid", "0").putString("myuid", "8801").commit();
		MyCommentActivity screen = Host.start(MyCommentActivity.class, null);
		ListView list = rows(screen, 2);
		// Customers get no received/sent switch.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.rlb).getVisibility());
		// Each filter tab shows how many comments have that rating; the two comments split one
		// good and one bad.
		assertEquals("好评(1)", text(screen, R.id.textview_usercommentactivity_good));
		assertEquals("中评(0)", text(screen, R.id.textview_usercommentactivity_middle));
		assertEquals("差评(1)", text(screen, R.id.textview_usercommentactivity_bad));
		assertEquals("周律师事务所", row(list, 0, R.id.text_usercommentlistitem_username));
		assertEquals("服务商回复]：谢谢支持", row(list, 0, R.id.text_usercommentlistitem_servicerepeat));
		// A comment with no reply shows the fixed placeholder after the same prefix.
		assertEquals("服务商回复]：服务商未回复", row(list, 1, R.id.text_usercommentlistitem_servicerepeat));

		screen.findViewById(R.id.textview_usercommentactivity_bad).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("回复太慢", row(list, 0, R.id.text_usercommentlistitem_content));
		// an empty tab keeps the list shown
		screen.findViewById(R.id.textview_usercommentactivity_middle).performClick();
		assertEquals("回复太慢", row(list, 0, R.id.text_usercommentlistitem_content));
		screen.findViewById(R.id.textview_usercommentactivity_all).performClick();
		// The all tab brings back both comments.
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void providerRepliesOnlyToUnansweredComments() throws Exception {
		prefs.edit().putString("rankid", "1").putString("myuid", "8802").commit();
		MyCommentActivity screen = Host.start(MyCommentActivity.class, null);
		ListView list = rows(screen, 2);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rlb).getVisibility());
		assertEquals("孙客户", row(list, 1, R.id.text_usercommentlistitem_username));

		// Row 0 already has a reply, so clicking it starts nothing within 300 ms.
		list.performItemClick(null, 0, 0);
		assertNull(Host.started(300));
		list.performItemClick(null, 1, 1);
		Intent reply = Host.started(1000);
		assertEquals(AddRepeatActivity.class.getName(), reply.getComponent().getClassName());
		// The intent carries the clicked comment's id as "rid".
		assertEquals("8803", reply.getStringExtra("rid"));
	}

	@Test
	public void providerRepliesFromAFilterTab() throws Exception {
		prefs.edit().putString("rankid", "1").putString("myuid", "8802").commit();
		MyCommentActivity screen = Host.start(MyCommentActivity.class, null);
		ListView list = rows(screen, 2);
		// 中评 holds only the unanswered comment, first in the tab and second in the full list
		screen.findViewById(R.id.textview_usercommentactivity_middle).performClick();
		// Position 0 of the filtered list must resolve to comment 8803, not to row 0 of the full
		// list, which has already been answered.
		list.performItemClick(null, 0, 0);
		Intent reply = Host.started(1000);
		assertEquals(AddRepeatActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("8803", reply.getStringExtra("rid"));
	}

	@Test
	public void filterTabShowsTheReplyButtonOfTheUnansweredComment() throws Exception {
		prefs.edit().putString("rankid", "1").putString("myuid", "8802").commit();
		MyCommentActivity screen = Host.start(MyCommentActivity.class, null);
		ListView list = rows(screen, 2);
		screen.findViewById(R.id.textview_usercommentactivity_middle).performClick();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("还可以", ((TextView) row.findViewById(R.id.text_usercommentlistitem_content)).getText().toString());
		// The reply button follows the filtered comment's own state, not the row at that position
		// in the full list.
		assertEquals(View.VISIBLE, row.findViewById(R.id.repeat2).getVisibility());
	}

	@Test
	public void providerSwitchesBetweenReceivedAndSent() throws Exception {
		prefs.edit().putString("rankid", "1").putString("myuid", "8802").commit();
		MyCommentActivity screen = Host.start(MyCommentActivity.class, null);
		ListView list = rows(screen, 2);
		// The sent tab is empty for this provider and shows the empty-list text.
		screen.findViewById(R.id.myfachu).performClick();
		rows(screen, 0);
		assertEquals("该用户暂无评价信息~", text(screen, R.id.tx_null));
		screen.findViewById(R.id.myjieshou).performClick();
		rows(screen, 2);
		// After switching back, row 1 still resolves to the unanswered comment.
		list.performItemClick(null, 1, 1);
		assertEquals(AddRepeatActivity.class.getName(), Host.started(1000).getComponent().getClassName());
	}

	@Test
	public void providerComingBackSeesTheCommentsAgain() throws Exception {
		prefs.edit().putString("rankid", "1").putString("myuid", "8802").commit();
		ActivityController<MyCommentActivity> c = Robolectric.buildActivity(MyCommentActivity.class).setup();
		rows(c.get(), 2);
		c.pause();
		// Changed while paused, so the refetch in onResume has to read myuid again; provider 8804
		// has a single comment.
		prefs.edit().putString("myuid", "8804").commit();
		c.resume();
		ListView list = rows(c.get(), 1);
		assertEquals("赵客户", row(list, 0, R.id.text_usercommentlistitem_username));
	}

	private static ListView rows(Activity screen, int count) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.listview_usercommentactivity_comments);
		// Loops until the adapter exists and holds count rows.
		PersonalInfoTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		// the screen fetches in onCreate and again in onResume: let both answers arrive
		Host.started(300);
		// Checked again because the second answer could have changed the count after the first
		// match.
		assertEquals(count, list.getAdapter().getCount());
		return list;
	}

	private static String row(ListView list, int position, int id) {
		// getView with no convertView inflates a fresh row, so any position can be read whether or
		// not it is on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
