/*
 * Drives the review screens for a provider: it checks the per-kind counts and filters of the
 * review list, posts a review through the add screen and finds it again, and answers a review as
 * the provider. Every run tags its review text with a nanosecond suffix, so rows left by earlier
 * runs on provider 611 never match. Results arrive asynchronously, so each check reopens or
 * rereads the list and polls with waitFor until the expected row or state shows up.
 */
package com.example.fuwubo;

import static com.example.fuwubo.FindTest.text;
import static com.example.fuwubo.FindTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.CommentListInfo;
import com.example.fuwubo.net.datastructure.CommentListSingleInfo;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A provider's reviews: listed by kind, added by a customer, answered by the provider. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	/** Text of this run only, with a space (sent URL-encoded). */
	private final String unique = "认真负责 " + System.nanoTime();

	@Before
	public void setUp() {
		// Every test acts as user 4; commit() writes synchronously, so screens started afterwards
		// already see the id.
		Host.device().getSharedPreferences("fuwubo", 0).edit().putString("myuid", "4").commit();
	}

	/**
	 * Rereads the adapter on each call instead of caching it, so it sees the list after loading
	 * and after filter clicks; it is null until the first load finishes.
	 */
	private static ListAdapter comments(Activity screen) {
		return ((ListView) screen.findViewById(R.id.listview_usercommentactivity_comments)).getAdapter();
	}

	/** The row maps of the provider's review list, found by their text (null if none). */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> row(Activity screen, String content) {
		// The null check is in the loop condition, so an unloaded list yields null instead of
		// throwing, which lets row serve as a waitFor predicate.
		for (int i = 0; comments(screen) != null && i < comments(screen).getCount(); i++) {
			Map<String, Object> r = (Map<String, Object>) comments(screen).getItem(i);
			// Calling equals on content rather than on the map value avoids a NullPointerException
			// on rows without a content entry.
			if (content.equals(r.get("content"))) {
				return r;
			}
		}
		return null;
	}

	private static Activity reviewsOf(int provider) {
		// pid is passed as an int here, while the add-screen test passes it as the string "611".
		return Host.start(UserCommentActivity.class, new Intent().putExtra("pid", provider).putExtra("flag", 1));
	}

	@Test
	public void reviewsAreCountedAndFilteredByKind() throws Exception {
		Activity screen = reviewsOf(601);
		// The adapter exists only after the asynchronous load, so the test polls for up to 5000 ms
		// before counting.
		assertTrue(waitFor(5000, () -> comments(screen) != null));
		// Provider 601 has three reviews: two good, one middle and none bad, matching the three
		// label counts.
		assertEquals(3, comments(screen).getCount());
		assertEquals("好评(2)", text(screen, R.id.textview_usercommentactivity_good));
		assertEquals("中评(1)", text(screen, R.id.textview_usercommentactivity_middle));
		assertEquals("差评(0)", text(screen, R.id.textview_usercommentactivity_bad));
		// The list drops to 2 rows after the rl2 click, stays at 2 after rl4, and drops to 1 after
		// the middle label, which matches the label counts.
		screen.findViewById(R.id.rl2).performClick();
		assertEquals(2, comments(screen).getCount());
		screen.findViewById(R.id.rl4).performClick();
		assertEquals(2, comments(screen).getCount());
		screen.findViewById(R.id.textview_usercommentactivity_middle).performClick();
		assertEquals(1, comments(screen).getCount());
		// Provider 603 has no reviews, so the tx_null message appears instead of rows once loading
		// ends.
		Activity none = reviewsOf(603);
		assertTrue(waitFor(5000, () -> text(none, R.id.tx_null).equals("该用户暂无评价信息~")));
	}

	@Test
	public void aReviewNeedsAKindAndATextThenIsListed() throws Exception {
		Activity add = Host.start(AddCommentActivity.class, new Intent().putExtra("pid", "611").putExtra("rid", "1"));
		// Submitting before a kind is chosen is refused at once with a toast, so no wait is
		// needed.
		add.findViewById(R.id.btn_addcomment_ok2).performClick();
		assertEquals("请选择总体评价：好/中/差评！", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.img_hp).performClick();
		add.findViewById(R.id.btn_addcomment_ok2).performClick();
		// With a kind picked but no text, the failure toast is polled for, and the screen must
		// stay open.
		assertTrue(waitFor(5000, () -> "评价失败！请填写评价内容".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.edit_comment_content)).setText(unique);
		add.findViewById(R.id.btn_addcomment_ok2).performClick();
		// With both kind and text set, the screen finishes on success, and the success toast is
		// then the latest one.
		assertTrue(waitFor(5000, add::isFinishing));
		assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
		Activity screen = reviewsOf(611);
		assertTrue(waitFor(5000, () -> row(screen, unique) != null));
		// The row stores the kind as a drawable id under zp, and fwshf keeps the prefix with a
		// no-reply placeholder until the provider answers.
		assertEquals(R.drawable.haoping, row(screen, unique).get("zp"));
		assertEquals("服务商回复]：服务商未回复", row(screen, unique).get("fwshf"));
	}

	@Test
	public void theProviderAnswersAReview() throws Exception {
		AtomicReference<String> review = new AtomicReference<String>();
		UserHandler uh = new UserHandler();
		// Posts the review directly as user 4 on provider 611. The list is fetched inside the add
		// callback, so the lookup always runs after the add, and it records the id of the row
		// whose content is this run's text.
		uh.AddComment("4", "1", "611", unique, "2", "3", "3", "3", new NetRequestCallBack() {
			@Override
			public void onAddComment(int flag, JustGetCodeInfo info) {
				uh.GetCommentList("611", new NetRequestCallBack() {
					@Override
					public void onGetCommentList(int f, CommentListInfo list) {
						for (CommentListSingleInfo c : list.getData()) {
							if (unique.equals(c.getContent())) {
								review.set(c.getReviewId());
							}
						}
					}
				});
			}
		});
		// The id is set from a callback thread, hence the AtomicReference and the polling; the
		// answer screen needs it as rid.
		assertTrue(waitFor(5000, () -> review.get() != null));
		Activity answer = Host.start(AddRepeatActivity.class, new Intent().putExtra("rid", review.get()));
		answer.findViewById(R.id.btn_addreport).performClick();
		// An empty reply is refused at once with a toast.
		assertEquals("请填写完整内容！", ShadowToast.getTextOfLatestToast());
		((EditText) answer.findViewById(R.id.edit_report_content)).setText("谢谢 您的评价");
		answer.findViewById(R.id.btn_addreport).performClick();
		assertTrue(waitFor(5000, answer::isFinishing));
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		Activity screen = reviewsOf(611);
		assertTrue(waitFor(5000, () -> row(screen, unique) != null));
		// The reply replaces the placeholder after the same prefix.
		assertEquals("服务商回复]：谢谢 您的评价", row(screen, unique).get("fwshf"));
	}
}
