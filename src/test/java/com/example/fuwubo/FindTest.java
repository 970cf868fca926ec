/*
 * Robolectric tests for the find tab, the provider lists, keyword search, guess-you-like, the
 * banner and sharing. The tests start screens through Host and follow the intents they start,
 * polling with waitFor until the server's replies fill a list. List tests drive PullDownView with
 * synthetic drags to load more or refresh. City filtering runs through CityListDialogActivity,
 * which writes the choice to shared preferences. An ActivityController is kept for the list so
 * pause and resume can make it re-read that choice. The tall-screen qualifier lets a whole first
 * page of rows be laid out at once.
 */
package com.example.fuwubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.ui.PullDownView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Finding providers: the find tab's categories, banner, search and share, the provider lists
 * with their paging and city filter, and guess-you-like. A tall screen shows a whole page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class FindTest {

	/**
	 * The "fuwubo" preferences, where the city picker stores cityid and cityname.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
	}

	/** Runs the main looper until the condition holds (false after ms). */
	static boolean waitFor(long ms, BooleanSupplier condition) throws InterruptedException {
		// Unlike ContactsTest.until this returns false on timeout instead of failing, so callers
		// wrap it in assertTrue; the deadline is checked first, so ms of 0 never evaluates the
		// condition.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(30);
		}
		return false;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void clickRow(ListView list, int position) {
		// Idling first lets a pending adapter update land, so the position refers to current data.
		shadowOf(Looper.getMainLooper()).idle();
		// The click goes through the list's item listener with a freshly built view for that
		// position and id 0.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	private static ListView providers(Activity list) {
		// PullDownView wraps the real ListView, which holds the provider rows.
		return ((PullDownView) list.findViewById(R.id.lv_serviceproviderlistactivity_content2)).getListView();
	}

	private static boolean footerShown(Activity list) {
		// Child 2 of the PullDownView is taken to be the "load more" footer.
		return ((PullDownView) list.findViewById(R.id.lv_serviceproviderlistactivity_content2)).getChildAt(2)
				.getVisibility() == View.VISIBLE;
	}

	/** A finger pushing the list up from its bottom (load more). */
	static void pushUp(PullDownView view) {
		// Selecting the last row scrolls the list to its bottom, which a push-up needs before it
		// counts as load more.
		view.getListView().setSelection(view.getListView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The finger moves 400 px upward (y 500 to 100) over 40 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/** A finger pulling the list down from its top (refresh). */
	static void pullDown(PullDownView view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The finger moves 400 px downward (y 100 to 500), which starts a refresh when the list is
		// at its top.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	private static Intent listIntent() {
		// Category id "13" and its type name, as a category row would pass them.
		return new Intent().putExtra("sid", "13").putExtra("typename", "合同纠纷");
	}

	@Test
	public void categoryLeadsToItsProvidersAndAProviderPage() throws Exception {
		Activity tab = Host.start(TabFindServiceActivity.class, null);
		tab.findViewById(R.id.rl_tabfindserviceacty_legalservices).performClick();
		// Host.next both catches the intent and starts that screen with it, so the next screen
		// gets the same extras.
		Activity step2 = Host.next(5000);
		assertEquals("法律服务", text(step2, R.id.text_findservicestep2_title));
		ListView kinds = (ListView) step2.findViewById(R.id.listview_findservicestep2_content);
		// The category screen lists three kinds once its request answers.
		assertTrue(waitFor(5000, () -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 3));
		clickRow(kinds, 0);
		Activity list = Host.next(5000);
		assertEquals("合同纠纷", text(list, R.id.textview_serviceproviderlistactivity_phonebook));
		// A first page of the provider list holds 7 rows.
		assertTrue(waitFor(5000, () -> providers(list).getAdapter().getCount() == 7));
		clickRow(providers(list), 0);
		Intent detail = Host.started(5000);
		assertEquals(ContacterDetail_FromFindServiceActivity.class.getName(), detail.getComponent().getClassName());
		// The first row carries provider id 101 and user id 601; the icon is passed as a
		// server-relative path.
		assertEquals(101, detail.getIntExtra("providerid", 0));
		assertEquals(601, detail.getIntExtra("userid", 0));
		assertEquals("1", detail.getStringExtra("rankid"));
		assertEquals("周律师", detail.getStringExtra("providername"));
		assertEquals("/uploads/find/head601.jpg", detail.getStringExtra("icon"));
		assertEquals(1, detail.getIntExtra("type", 0));
	}

	@Test
	public void loadMoreShowsTheNextPageAndEndsOnAShortOne() throws Exception {
		Activity list = Host.start(ServiceProviderListActivity.class, listIntent());
		// Load more needs a full first page; the footer is shown while more may follow.
		assertTrue(waitFor(5000, () -> providers(list).getAdapter().getCount() == 7));
		assertTrue(footerShown(list));
		pushUp((PullDownView) list.findViewById(R.id.lv_serviceproviderlistactivity_content2));
		// One push-up brings 2 more rows, 7 to 9; a page shorter than the first hides the footer.
		assertTrue(waitFor(5000, () -> providers(list).getAdapter().getCount() == 9));
		assertTrue(waitFor(1000, () -> !footerShown(list)));
		// Position 7 is the first row of the second page.
		clickRow(providers(list), 7);
		assertEquals(608, Host.started(5000).getIntExtra("userid", 0));
	}

	@Test
	public void aCityFromTheDialogFiltersTheList() throws Exception {
		// Built through a controller, not Host.start, so the test can pause and resume this very
		// activity later.
		ActivityController<ServiceProviderListActivity> c = Robolectric.buildActivity(ServiceProviderListActivity.class,
				listIntent()).setup();
		Activity list = c.get();
		assertTrue(waitFor(5000, () -> providers(list).getAdapter().getCount() == 7));
		list.findViewById(R.id.rl_city).performClick();
		Intent pick = Host.started(5000);
		// The city picker receives the category id as "cid".
		assertEquals("13", pick.getStringExtra("cid"));
		Activity cities = Host.start(CityListDialogActivity.class, pick);
		ListView names = (ListView) cities.findViewById(R.id.listview_arealistacty_area);
		assertTrue(waitFor(5000, () -> names.getAdapter() != null && names.getAdapter().getCount() == 4));
		clickRow(names, 0);
		// Picking a city finishes the dialog and leaves the choice in preferences.
		assertTrue(cities.isFinishing());
		assertEquals("440300", prefs.getString("cityid", ""));
		assertEquals("深圳市", prefs.getString("cityname", ""));
		// Resuming makes the list read the stored city and reload; for category 13 in that city
		// there are 4 rows.
		c.pause().resume();
		assertTrue(waitFor(5000, () -> providers(list).getAdapter().getCount() == 4));
		assertEquals("深圳市", text(list, R.id.tx_city));
		// The list clears cityname after reading it, leaving an empty value rather than removing
		// the key, so the default "x" is not returned.
		assertEquals("", prefs.getString("cityname", "x"));
		// A second resume, with cityname already empty, and then a refresh both keep the filter at
		// 4 rows.
		c.pause().resume();
		pullDown((PullDownView) list.findViewById(R.id.lv_serviceproviderlistactivity_content2));
		assertTrue(waitFor(5000, () -> providers(list).getAdapter().getCount() == 4));
	}

	@Test
	public void keywordSearchFindsProvidersAndFiltersByCity() throws Exception {
		Activity tab = Host.start(TabFindServiceActivity.class, null);
		((EditText) tab.findViewById(R.id.edit_serach)).setText("律师事务所");
		tab.findViewById(R.id.rl_sarch).performClick();
		ActivityController<ShowSearchListActivity> c = Robolectric.buildActivity(ShowSearchListActivity.class,
				Host.started(5000)).setup();
		Activity found = c.get();
		assertTrue(waitFor(5000, () -> providers(found).getAdapter().getCount() == 3));
		found.findViewById(R.id.rl_city).performClick();
		Intent pick = Host.started(5000);
		// The picker receives the search keyword as "key".
		assertEquals("律师事务所", pick.getStringExtra("key"));
		Activity cities = Host.start(CityListDialogActivity.class, pick);
		ListView names = (ListView) cities.findViewById(R.id.listview_arealistacty_area);
		assertTrue(waitFor(5000, () -> names.getAdapter() != null && names.getAdapter().getCount() == 3));
		clickRow(names, 1);
		assertEquals("上海市", prefs.getString("cityname", ""));
		c.pause().resume();
		// With the second city chosen, one of the three results remains.
		assertTrue(waitFor(5000, () -> providers(found).getAdapter().getCount() == 1));
		clickRow(providers(found), 0);
		Intent detail = Host.started(5000);
		assertEquals(605, detail.getIntExtra("userid", 0));
		c.pause().resume();
		pullDown((PullDownView) found.findViewById(R.id.lv_serviceproviderlistactivity_content2));
		assertTrue(waitFor(5000, () -> providers(found).getAdapter().getCount() == 1));
	}

	@Test
	public void searchResultsLoadMoreAndOpenTheRowTapped() throws Exception {
		// The results screen reads its keyword from the "keyworld" extra.
		Activity found = Host.start(ShowSearchListActivity.class, new Intent().putExtra("keyworld", "家政"));
		assertTrue(waitFor(5000, () -> providers(found).getAdapter().getCount() == 7));
		pushUp((PullDownView) found.findViewById(R.id.lv_serviceproviderlistactivity_content2));
		// Load more on search results goes from 7 to 10 rows; position 9 is the last of them.
		assertTrue(waitFor(5000, () -> providers(found).getAdapter().getCount() == 10));
		clickRow(providers(found), 9);
		assertEquals(620, Host.started(5000).getIntExtra("userid", 0));
	}

	@Test
	public void aSearchWithoutMatchSaysSo() throws Exception {
		Activity found = Host.start(ShowSearchListActivity.class, new Intent().putExtra("keyworld", "没有 这种服务"));
		// With no match the screen shows a toast and leaves the list empty rather than opening
		// anything.
		assertTrue(waitFor(5000, () -> "对不起，找不到您所需要的服务商!".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, providers(found).getAdapter().getCount());
	}

	@Test
	public void guessYouLikeOpensTheProviderShown() throws Exception {
		Activity guess = Host.start(GuessYourIntreastingActivity.class, null);
		ListView rows = (ListView) guess.findViewById(R.id.lv_guessyourfavorite_content);
		assertTrue(waitFor(5000, () -> rows.getAdapter().getCount() == 5));
		// The name is read from a freshly built row 1 and then compared with the name passed to
		// the details screen.
		View row = rows.getAdapter().getView(1, null, rows);
		String name = ((TextView) row.findViewById(R.id.text_slistitem_username)).getText().toString();
		clickRow(rows, 1);
		Intent detail = Host.started(5000);
		assertEquals(ContacterDetail_FromFindServiceActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(name, detail.getStringExtra("providername"));
	}

	@Test
	public void theBannerOpensItsItem() throws Exception {
		Activity tab = Host.start(TabFindServiceActivity.class, null);
		// The banner's click listener is set only once its data has loaded, so its presence shows
		// the banner is ready.
		assertTrue(waitFor(5000, () -> tab.findViewById(R.id.img_show).hasOnClickListeners()));
		assertEquals("服务博商务平台上线，找服务更方便", text(tab, R.id.tx_smalltitle));
		tab.findViewById(R.id.img_show).performClick();
		Activity item = Host.next(5000);
		assertTrue(item instanceof NewsDetailShowActivity);
		// The banner item passes "1" as "url", and the details screen loads its title and picture
		// afterwards.
		assertEquals("1", item.getIntent().getStringExtra("url"));
		assertTrue(waitFor(5000, () -> text(item, R.id.view_titel).equals("服务博商务平台上线，找服务更方便")));
		assertEquals(NetUrl.SUPERSTARDOMAINNAME + "banner1.png",
				shadowOf((WebView) item.findViewById(R.id.rl_news)).getLastLoadedUrl());
	}

	@Test
	public void shareHandsTheTextToThePlatform() throws Exception {
		// The share text is built on the tab, and rankid is set before the tab starts.
		prefs.edit().putString("rankid", "0").commit();
		Activity tab = Host.start(TabFindServiceActivity.class, null);
		tab.findViewById(R.id.btn_chatacty_tjw).performClick();
		Activity share = Host.next(5000);
		String text = share.getIntent().getStringExtra("text");
		assertTrue(text.startsWith("朋友们，我在服务博商务平台上"));
		share.findViewById(R.id.btn_share_message).performClick();
		// Share screens start a chooser with no component, so the intent is read from the
		// application's queue rather than through Host.started.
		Intent mail = shadowOf(share.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		Intent inner = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, inner.getAction());
		assertEquals("mailto:", inner.getDataString());
		assertEquals(text, inner.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());
		// The first share screen finished after the e-mail choice, so a new one is started with
		// the same intent for the second target.
		Activity again = Host.start(ShareActivity.class, share.getIntent());
		again.findViewById(R.id.btn_share_weixinhaoyou).performClick();
		inner = shadowOf(share.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, inner.getAction());
		assertEquals("text/plain", inner.getType());
		assertEquals(text, inner.getStringExtra(Intent.EXTRA_TEXT));
	}
}
