/*
 * Drives a provider's screens in Robolectric against the backend the app calls, checking the text
 * each screen shows, the Intent each button starts and the favourites the server keeps. setUp
 * writes "myuid" and "rankid" before each test, and some tests overwrite them to act as provider
 * 601, 602 or 609, so that write must come before Host.start. Screens fill in asynchronously, so
 * each test first polls with waitFor and only then reads views. The picture tests tell images
 * apart by one pixel of the decoded bitmap, which needs the NATIVE graphics mode set on the class.
 */
package com.example.fuwubo;

import static com.example.fuwubo.FindTest.clickRow;
import static com.example.fuwubo.FindTest.pushUp;
import static com.example.fuwubo.FindTest.text;
import static com.example.fuwubo.FindTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.ui.PullDownView;
import com.welvelix.client.FormClient;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A provider's pages (detail, base info, merchant info, services, capabilities, album, the
 * picture viewer) and the favourites made from them. Provider 601 is personal, 602 a company.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProviderPagesTest {

	/**
	 * The app's "fuwubo" preferences, fetched again in setUp. Tests write the acting user and rank
	 * into it, and read back values a screen stored, such as "areaname".
	 */
	private SharedPreferences prefs;
	/** A user of this run only: the favourites start empty. */
	private final String me = String.valueOf(700000 + (System.nanoTime() / 1000) % 100000);

	@Before
	public void setUp() {
		// Host.device() is used here both to set up the device and to reach its preferences.
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
		// commit() writes synchronously, so the screen started right after this already sees the
		// values. Rank "0" is what the provider tests overwrite when they act as a provider.
		prefs.edit().putString("myuid", me).putString("rankid", "0").commit();
	}

	/**
	 * The extras mix types: providerid, userid and type are ints, while rankid is a String. The
	 * page's buttons are expected to pass userid 601 on as suid, puid or pid.
	 */
	private static Intent provider601() {
		return new Intent().putExtra("providerid", 101).putExtra("userid", 601).putExtra("rankid", "1")
				.putExtra("icon", "/uploads/find/head601.jpg").putExtra("providername", "周律师").putExtra("type", 1);
	}

	/**
	 * Returns what Host.started(3000) gives after the click. In RegisterTest that result is
	 * compared with null, so it can be null when nothing starts.
	 */
	private static Intent clickStarts(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return Host.started(3000);
	}

	@Test
	public void providerPageShowsTheProviderCollectsAndLinks() throws Exception {
		Activity page = Host.start(ContacterDetail_FromFindServiceActivity.class, provider601());
		// The area is the last thing to arrive, so the other fields are read only after it
		// matches. The page also copies it into prefs "areaname", which the assert after next
		// checks.
		assertTrue(waitFor(5000, () -> text(page, R.id.textview_contacterdetail_personalarea).equals("广东省.深圳市")));
		assertEquals("个人认证", text(page, R.id.textview_contacterdetail_personallevel));
		assertEquals("合同纠纷劳动仲裁", text(page, R.id.textview_contacterdetail_personaljob));
		assertEquals("广东省.深圳市", prefs.getString("areaname", ""));
		// The collect button sits in the menu that this click opens. The first collect succeeds
		// only because "me" is new each run, and the second click on the same provider must get
		// the already-collected toast.
		page.findViewById(R.id.btn_contacterdetailactivity_menue).performClick();
		page.findViewById(R.id.btn_contacterdetailactivity_dialog_collect_fromfindservice).performClick();
		assertTrue(waitFor(5000, () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast())));
		page.findViewById(R.id.btn_contacterdetailactivity_dialog_collect_fromfindservice).performClick();
		assertTrue(waitFor(5000, () -> "收藏失败！您已收藏过该服务商".equals(ShadowToast.getTextOfLatestToast())));
		Intent chat = clickStarts(page, R.id.btn_contacterdetailactivity_talk);
		assertEquals(FormClient.class.getName(), chat.getComponent().getClassName());
		assertEquals(601, chat.getIntExtra("suid", 0));
		assertEquals(1, chat.getIntExtra("find", 0));
		page.findViewById(R.id.btn_contacterdetailactivity_telephone).performClick();
		// The dial Intent is taken from the application's queue of started activities, and its
		// data must be the provider's number as a tel: URI.
		Intent dial = shadowOf(page.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-86000601", dial.getDataString());
		// The extras have different types per button: the file button sends puid as a String,
		// while the comment and service buttons send ints. Reading with the wrong getter would
		// give the default instead, so each assert uses the matching one.
		assertEquals("601", clickStarts(page, R.id.btn_contacterdetail_hisfile).getStringExtra("puid"));
		assertEquals(601, clickStarts(page, R.id.btn_contacterdetail_usercomment).getIntExtra("pid", 0));
		assertEquals(601, clickStarts(page, R.id.btn_contacterdetail_servicedetail).getIntExtra("puid", 0));
		assertEquals("1", clickStarts(page, R.id.btn_contacterdetail_shopinfo).getStringExtra("type"));
		Intent report = clickStarts(page, R.id.btn_contacterdetailactivity_dialog_report2);
		assertEquals(AddReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(601, report.getIntExtra("puid", 0));
	}

	/**
	 * Collects the provider as a favourite for this run's user. flag starts at -2 so that a
	 * callback that has not run yet differs from success (0). Any other flag, or no callback
	 * within 5000 ms, fails the assert. The AtomicInteger lets the anonymous callback write a
	 * value that the polling lambda reads. "me" is 700000 plus nanoTime/1000 mod 100000, so it is
	 * always between 700000 and 799999.
	 */
	private void collect(String provider) throws Exception {
		AtomicInteger flag = new AtomicInteger(-2);
		new UserHandler().CollectProvider(me, "1", provider, new NetRequestCallBack() {
			@Override
			public void onCollectProvider(int f, JustGetCodeInfo info) {
				flag.set(f);
			}
		});
		assertTrue(waitFor(5000, () -> flag.get() == 0));
	}

	@Test
	public void favouritesArePagedCancelledAndOpened() throws Exception {
		// 20 providers plus provider 2 makes 21 favourites. This is one more than the first page
		// holds, so a second page with exactly one row has to load.
		for (int p = 601; p <= 620; p++) {
			collect(String.valueOf(p));
		}
		collect("2");
		Activity favs = Host.start(UserFavoriteActivity.class, null);
		PullDownView pull = (PullDownView) favs.findViewById(R.id.lv_favoritesactivity_content2);
		ListView rows = pull.getListView();
		assertTrue(waitFor(5000, () -> rows.getAdapter().getCount() == 20));
		// The third child of the PullDownView must be visible while another page remains, and must
		// be hidden once pushUp has loaded the last row.
		assertTrue(pull.getChildAt(2).getVisibility() == View.VISIBLE);
		pushUp(pull);
		assertTrue(waitFor(5000, () -> rows.getAdapter().getCount() == 21));
		assertTrue(pull.getChildAt(2).getVisibility() != View.VISIBLE);
		// getView with a null convertView builds a detached row for position 20, the one collected
		// last (provider 2), so its buttons can be clicked without scrolling the list.
		View row = rows.getAdapter().getView(20, null, rows);
		row.findViewById(R.id.bt_favorite_listitem_chat).performClick();
		Intent chat = Host.started(3000);
		assertEquals(FormClient.class.getName(), chat.getComponent().getClassName());
		assertEquals(2, chat.getIntExtra("suid", 0));
		assertEquals("李师傅家政服务", chat.getStringExtra("nc"));
		row.findViewById(R.id.iv_favorite_bg).performClick();
		Intent detail = Host.started(3000);
		assertEquals(2, detail.getIntExtra("userid", 0));
		assertEquals("1", detail.getStringExtra("rankid"));
		// Deleting asks first: the positive button of the latest dialog confirms. After the
		// success toast the list goes back to 20 rows.
		row.findViewById(R.id.bt_favorite_listitem_del).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(5000, () -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(waitFor(5000, () -> rows.getAdapter().getCount() == 20));
	}

	@Test
	public void ownBaseInfoShowsPersonalAndCompanyProviders() throws Exception {
		// Acting as 601 with rank 1 gives the personal layout. Its hometown and city arrive
		// separately, so each is polled on its own.
		prefs.edit().putString("myuid", "601").putString("rankid", "1").commit();
		Activity own = Host.start(ServiceBaseInfoActivity.class, null);
		assertTrue(waitFor(5000, () -> text(own, R.id.textview_serviceinfoactivity_hometown).equals("湖南省.芙蓉区")));
		assertEquals("周律师", text(own, R.id.textview_serviceinfoactivity_nickname));
		assertEquals("周明(可见)", text(own, R.id.textview_serviceinfoactivity_name));
		assertTrue(waitFor(5000, () -> text(own, R.id.textview_serviceinfoactivity_city).equals("广东省.深圳市.南山区")));
		// As company 602 with rank 2, the same layout shows the area in the phonenum view and
		// relabels tx1. This is why the asserts differ by rank.
		prefs.edit().putString("myuid", "602").putString("rankid", "2").commit();
		Activity company = Host.start(ServiceBaseInfoActivity.class, null);
		assertTrue(waitFor(5000, () -> text(company, R.id.textview_serviceinfoactivity_phonenum).equals("广东省.广州市.天河区")));
		assertEquals("公司简称", text(company, R.id.tx1));
		assertEquals("明正律师", text(company, R.id.textview_serviceinfoactivity_nickname));
		assertEquals("王经理", text(company, R.id.textview_serviceinfoactivity_commplant));
		// Only myuid changes, so rank "2" from the previous write still holds for 609. Its
		// hometown view is expected to show the web address.
		prefs.edit().putString("myuid", "609").commit();
		Activity noDistrict = Host.start(ServiceBaseInfoActivity.class, null);
		assertTrue(waitFor(5000, () -> text(noDistrict, R.id.textview_serviceinfoactivity_hometown).equals("http://www.p609.example")));
	}

	@Test
	public void merchantPageShowsTheCompanyAndItsIntroduction() throws Exception {
		// Here the type extra is a String ("2" for a company) and pid is an int. The company's
		// build-time view is expected to hold its web address.
		Activity shop = Host.start(MerchantDetailsActivity.class, new Intent().putExtra("type", "2").putExtra("pid", 602));
		assertTrue(waitFor(5000, () -> text(shop, R.id.textview_merchantdetailactivity_name).equals("明正律师事务所")));
		assertEquals("http://www.p602.example", text(shop, R.id.textview_merchantdetailactivity_buildtime));
		// The introduction row opens a screen whose "content" extra carries the full introduction
		// text.
		Intent intro = clickStarts(shop, R.id.relativelayout_merchantdetailactivity_indrudoction);
		assertEquals("明正律师事务所成立于2005年，提供企业常年法律顾问服务。", intro.getStringExtra("content"));
		// With type "1", the personal provider 604 shows its phone number in the neturl view.
		Activity person = Host.start(MerchantDetailsActivity.class, new Intent().putExtra("type", "1").putExtra("pid", 604));
		assertTrue(waitFor(5000, () -> text(person, R.id.textview_merchantdetailactivity_neturl).equals("0755-86000604")));
	}

	@Test
	public void servicesAndCapabilitiesListAndOpenPictures() throws Exception {
		prefs.edit().putString("myuid", "601").commit();
		Activity mine = Host.start(ServicesActivity.class, null);
		ListView services = (ListView) mine.findViewById(R.id.listview_servicesactivity_services);
		// The adapter is null until the data loads, so the count is checked only once it is bound.
		assertTrue(waitFor(5000, () -> services.getAdapter() != null && services.getAdapter().getCount() == 2));
		Activity detail = Host.start(ServiceDetailInfoActivity.class, new Intent().putExtra("puid", 601));
		ListView offered = (ListView) detail.findViewById(R.id.listview_servicedetailactivity_services);
		ListView strengths = (ListView) detail.findViewById(R.id.listview_servicedetailactivity_servicecapabilities);
		assertTrue(waitFor(5000, () -> offered.getAdapter() != null && strengths.getAdapter() != null));
		clickRow(offered, 0);
		assertEquals("合同起草审查与纠纷代理", Host.started(3000).getStringExtra("content"));
		assertEquals(2, strengths.getAdapter().getCount());
		View first = strengths.getAdapter().getView(0, null, strengths);
		assertEquals("十年合同纠纷代理经验，胜诉率高", ((TextView) first.findViewById(R.id.tx_content1)).getText().toString());
		// The first capability has no fourth picture, so tapping img4 must start nothing. Tapping
		// img2 opens the viewer at index 1 with that picture's route.
		first.findViewById(R.id.img4).performClick();
		assertEquals(null, shadowOf(detail.getApplication()).getNextStartedActivity());
		first.findViewById(R.id.img2).performClick();
		Intent picture = Host.started(3000);
		assertEquals(1, picture.getIntExtra("index", -1));
		assertEquals("/uploads/find/strength601_2.jpg", picture.getStringExtra("url"));
		// imgslist is a static field of ServiceDetailInfoActivity and must hold all three pictures
		// after the tap. Because it is static, it outlives this screen.
		assertEquals(3, ServiceDetailInfoActivity.imgslist.size());
	}

	/**
	 * Returns 0 until a BitmapDrawable is set, for example while the picture is still loading.
	 * That makes mostly() false, so waitFor keeps polling. Pixel (2,2) requires a bitmap of at
	 * least 3×3.
	 */
	private static int colourOf(ImageView view) {
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return 0;
		}
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(2, 2);
	}

	/**
	 * channel 0 is red, 1 green and 2 blue. The result is true only when that channel is above 200
	 * and the other two, picked by (channel+1)%3 and (channel+2)%3, are below 60. Example:
	 * 0xFF1020F0 gives r=16, g=32, b=240, so mostly(…, 2) is true.
	 */
	private static boolean mostly(int colour, int channel) {
		int[] c = { Color.red(colour), Color.green(colour), Color.blue(colour) };
		return c[channel] > 200 && c[(channel + 1) % 3] < 60 && c[(channel + 2) % 3] < 60;
	}

	@Test
	public void pictureViewerSwipesThroughTheCapabilityPictures() throws Exception {
		prefs.edit().putString("myuid", "601").commit();
		Activity mine = Host.start(ServiceCapabilitiesActivity.class, null);
		ListView strengths = (ListView) mine.findViewById(R.id.listview_servicecapabilitesactivity_services);
		assertTrue(waitFor(5000, () -> strengths.getAdapter() != null && strengths.getAdapter().getCount() == 2));
		// The second capability has no second picture, so this tap must start nothing.
		strengths.getAdapter().getView(1, null, strengths).findViewById(R.id.img2).performClick();
		assertEquals(null, shadowOf(mine.getApplication()).getNextStartedActivity());
		strengths.getAdapter().getView(0, null, strengths).findViewById(R.id.img3).performClick();
		// The viewer opens on the tapped picture, which is blue. Each left swipe moves it to the
		// next picture, red and then green.
		Activity viewer = Host.next(3000);
		assertEquals(1, viewer.getIntent().getIntExtra("flag", 0));
		ImageView img = (ImageView) viewer.findViewById(R.id.img);
		assertTrue(waitFor(5000, () -> mostly(colourOf(img), 2)));
		Host.swipeLeft(viewer);
		assertTrue(waitFor(5000, () -> mostly(colourOf(img), 0)));
		Host.swipeLeft(viewer);
		assertTrue(waitFor(5000, () -> mostly(colourOf(img), 1)));
	}

	@Test
	public void albumOpensTheFullPictureOrSaysItIsEmpty() throws Exception {
		Activity album = Host.start(ProviderPicListActivity.class, new Intent().putExtra("puid", "601"));
		GridView grid = (GridView) album.findViewById(R.id.gv_arealistacty_area);
		assertTrue(waitFor(5000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
		// The row view comes from getView because performItemClick needs one. The viewer gets
		// "url2" as IMAGEURL plus the stored route, and the picture must decode as mostly red.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Activity viewer = Host.next(3000);
		assertEquals(NetUrl.IMAGEURL + "/uploads/userfile/4_office.jpg", viewer.getIntent().getStringExtra("url2"));
		ImageView img = (ImageView) viewer.findViewById(R.id.img);
		assertTrue(waitFor(5000, () -> Color.red(colourOf(img)) > 150 && Color.green(colourOf(img)) < 100));
		// Provider 610 has no pictures, so the album only shows the empty-album toast.
		Host.start(ProviderPicListActivity.class, new Intent().putExtra("puid", "610"));
		assertTrue(waitFor(5000, () -> "TA的相册还是空的哦.".equals(ShadowToast.getTextOfLatestToast())));
	}
}
