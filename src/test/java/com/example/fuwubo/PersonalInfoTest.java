/*
 * Robolectric tests drive the personal information screen and the screens it opens: the name
 * editor, the date, area and industry choosers, the introduction viewer and the avatar picker.
 * Each change is checked three ways: on the open screen after a pause and resume, on a freshly
 * built screen, and, for the nickname, through a real login call. Every test starts from a user
 * registered in setUp, whose id is written both to BaseApplication.userId and to the "fuwubo"
 * preferences. The helpers open, saveName and choose all wait through until, which keeps idling
 * the main looper so that network callbacks and started screens can finish.
 */
package com.example.fuwubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.LoginInfo;
import com.example.fuwubo.net.datastructure.RegisterInfo;
import com.example.fuwubo.util.MD5Method;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Personal information: each change goes to the stand-in, shows on return and when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

	/**
	 * Application preferences file "fuwubo"; tests read the "icon" and "uname" keys back from it.
	 */
	private SharedPreferences prefs;
	/**
	 * Eleven-digit number registered in setUp and reused by the login check.
	 */
	private String mobile;
	private String userId;

	/** A fresh user, registered through the app's call, logged in as LoginFirstActivity leaves it. */
	@Before
	public void setUp() throws Exception {
		// The mode 0 given here is Context.MODE_PRIVATE.
		prefs = Host.device().getSharedPreferences("fuwubo", 0);
		// nextInt(89999999) gives 0 to 89999998, so the suffix runs from 10000000 to 99999998 and
		// always has eight digits, e.g. 0 gives 13910000000. Being random, it keeps each run's
		// registration from colliding with an earlier one.
		mobile = "139" + (10000000 + new Random().nextInt(89999999));
		// One-element array so the anonymous callback can hand its result back to this method.
		final RegisterInfo[] reg = new RegisterInfo[1];
		new UserHandler().Register("新用户", MD5Method.MD5("654321"), "", mobile, "1", new NetRequestCallBack() {
			@Override
			public void onRegister(int flag, RegisterInfo info) {
				reg[0] = info;
			}
		});
		// Register answers through the callback, so setUp blocks here until it has been called.
		until(() -> reg[0] != null);
		userId = reg[0].getUserID();
		// The user id goes both to the static field and to the preference keys, so every place the
		// app might read it gets the same user.
		BaseApplication.userId = userId;
		prefs.edit().putString("userid", userId).putString("myuid", userId).putString("rankid", "0")
				.putString("uname", "新用户").putString("nickname", "新用户").commit();
		// These statics outlive a single screen, so they are cleared to keep one test's name from
		// leaking into the next.
		SetRealNameActivity.name = "";
		SetRealNameActivity.nickname = "";
	}

	@Test
	public void realNameAndNicknameAreSavedAndShown() throws Exception {
		ActivityController<PersonalInfoActivity> info = open();
		// A newly registered user has no real name yet, so the screen shows its placeholder text.
		assertEquals("暂无登记", text(info.get(), R.id.textviewpersonalinfoactivity_realname));

		saveName(info.get(), R.id.relativelayout_personalinfoactivity_realname, "钱多多");
		// Pausing and resuming makes the screen reload, which is how it shows the value returned
		// from the editor.
		info.pause().resume();
		assertEquals("钱多多", text(info.get(), R.id.textviewpersonalinfoactivity_realname));

		saveName(info.get(), R.id.relativelayout_personalinfoactivity_nickname, "小钱");
		info.pause().resume();
		assertEquals("小钱", text(info.get(), R.id.textviewpersonalinfoactivity_nickname));
		// Saving the nickname also overwrites the "uname" preference.
		assertEquals("小钱", prefs.getString("uname", ""));

		// A newly built screen shows the saved real name, proving it was stored and not only held
		// on the first screen.
		assertEquals("钱多多", text(open().get(), R.id.textviewpersonalinfoactivity_realname));
		final LoginInfo[] login = new LoginInfo[1];
		new UserHandler().Login(mobile, MD5Method.MD5("654321"), "1", new NetRequestCallBack() {
			@Override
			public void onLogin(int flag, LoginInfo l) {
				login[0] = l;
			}
		});
		until(() -> login[0] != null);
		// Logging in again returns the new nickname, so the change reached the account and not
		// only the device.
		assertEquals("小钱", login[0].getNickName());
	}

	@Test
	public void emptyNameIsRefused() throws Exception {
		SetRealNameActivity screen = Host.start(SetRealNameActivity.class,
				new Intent().putExtra("etype", "realname"));
		// The save button is tapped with the field left empty.
		screen.findViewById(R.id.realname_btn_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入信息！", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// The static name stays empty, so nothing was handed back to the caller.
		assertEquals("", SetRealNameActivity.name);
	}

	@Test
	public void genderAndBirthdayAreSavedAndShown() throws Exception {
		ActivityController<PersonalInfoActivity> info = open();
		PersonalInfoActivity screen = info.get();
		screen.findViewById(R.id.relativelayout_personalinfoactivity_sex).performClick();
		// The sex row opens an inline panel, not another screen.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.relativelayout_personalinfoactivity_sex_dialog).getVisibility());
		screen.findViewById(R.id.btn_personalinfoactivity_woman).performClick();
		// The sex text updates only after the network answer arrives, so the check is polled.
		until(() -> "女".equals(text(screen, R.id.textviewpersonalinfoactivity_sex)));

		screen.findViewById(R.id.relativelayout_personalinfoactivity_birthday).performClick();
		DialogDateActivity date = (DialogDateActivity) Host.next(3000);
		// The year wheel counts down from 2014, so index 24 is 1990. Month and day indices are the
		// value minus one: index 2 is March and index 4 is the 5th.
		wheel(date, R.id.passw_1).setCurrentItem(2014 - 1990);
		wheel(date, R.id.passw_2).setCurrentItem(3 - 1);
		wheel(date, R.id.passw_3).setCurrentItem(5 - 1);
		date.findViewById(R.id.tx_okdate).performClick();
		// Confirming closes the dialog screen; the caller picks up the date when it resumes below.
		until(date::isFinishing);
		info.pause().resume();
		assertEquals("1990-03-05", text(screen, R.id.textviewpersonalinfoactivity_birthday));

		PersonalInfoActivity again = open().get();
		assertEquals("女", text(again, R.id.textviewpersonalinfoactivity_sex));
		assertEquals("1990-03-05", text(again, R.id.textviewpersonalinfoactivity_birthday));
	}

	@Test
	public void areaAndIndustryAreChosenSavedAndShown() throws Exception {
		ActivityController<PersonalInfoActivity> info = open();
		info.get().findViewById(R.id.relativelayout_personalinfoactivity_area).performClick();
		Activity area = Host.next(3000);
		assertTrue(area instanceof AreaChooseProvinceActivity);
		// Province, city and district lists load one after another, and choose waits for each.
		choose(area, "上海", "上海市", "徐汇区");
		until(area::isFinishing);
		info.get().findViewById(R.id.relativelayout_personalinfoactivity_trade).performClick();
		Activity trade = Host.next(3000);
		assertTrue(trade instanceof JobChooseIndustry1Activity);
		choose(trade, "法律服务", "知识产权");
		until(trade::isFinishing);
		info.pause().resume();
		assertEquals("上海.上海市.徐汇区", text(info.get(), R.id.textviewpersonalinfoactivity_area));
		assertEquals("法律服务.知识产权", text(info.get(), R.id.textviewpersonalinfoactivity_trade));
		// The area chooser clears its static name once the personal screen has shown it.
		assertEquals("", AreaChooseProvinceActivity.areaname);

		PersonalInfoActivity again = open().get();
		assertEquals("上海.上海市.徐汇区", text(again, R.id.textviewpersonalinfoactivity_area));
		assertEquals("法律服务.知识产权", text(again, R.id.textviewpersonalinfoactivity_trade));
	}

	@Test
	public void refusedAreaKeepsTheChooserOpenForAnotherTry() throws Exception {
		// An id the backend refuses, as the expected toast shows; the chooser is started directly
		// with it.
		BaseApplication.userId = "999999";
		AreaChooseProvinceActivity.areaname = "";
		Activity area = Host.start(AreaChooseProvinceActivity.class, null);
		choose(area, "北京", "北京市", "朝阳区");
		// The refusal arrives as a toast once the request has failed.
		until(() -> "修改失败！用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// A refused save leaves the chooser open and the static name empty.
		assertFalse(area.isFinishing());
		assertEquals("", AreaChooseProvinceActivity.areaname);
		// With a valid id restored, the district list is still showing, so tapping the district
		// again is enough to retry.
		BaseApplication.userId = userId;
		choose(area, "朝阳区");
		until(area::isFinishing);
		assertEquals("北京.北京市.朝阳区", AreaChooseProvinceActivity.areaname);
	}

	@Test
	public void introductionOpensInFull() throws Exception {
		// seed user 4 has an introduction; only read here
		BaseApplication.userId = "4";
		PersonalInfoActivity screen = open().get();
		String intro = text(screen, R.id.textviewpersonalinfoactivity_briefintroduction);
		// The screen cuts the introduction to six characters and adds "...", giving nine
		// characters in all.
		assertTrue(intro.endsWith("...") && intro.length() == 9);
		screen.findViewById(R.id.relativelayout_personalinfoactivity_briefintroduction).performClick();
		Activity full = Host.next(3000);
		assertTrue(full instanceof ShowDetailContentActivity);
		String all = text(full, R.id.text_showdetailacty_contentdetal);
		// The full text is longer and begins with the same six characters.
		assertTrue(all.length() > 6 && all.startsWith(intro.substring(0, 6)));
	}

	@Test
	public void albumPictureBecomesTheAvatar() throws Exception {
		PersonalInfoActivity screen = open().get();
		screen.findViewById(R.id.relativelayout_personalinfoactivity_icon).performClick();
		screen.findViewById(R.id.btn_personalinfoactivity_getpicfromalbum).performClick();
		// The album button starts a content picker for a result. Robolectric only records the
		// intent, so the test answers it itself below.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picture file has to exist before the result is delivered, because the upload reads
		// it then.
		picture();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent());
		// The icon preference is set to an upload path that starts with this user's id, and only
		// after the upload has finished.
		until(() -> prefs.getString("icon", "").startsWith(NetUrl.IMAGEURL + "/uploads/head/" + userId + "_"));
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_personmalinfoactivity_goback).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void photoIsCroppedThenBecomesTheAvatar() throws Exception {
		PersonalInfoActivity screen = open().get();
		screen.findViewById(R.id.relativelayout_personalinfoactivity_icon).performClick();
		screen.findViewById(R.id.btn_personalinfoactivity_photograph).performClick();
		Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		picture();
		// The camera answers with no data intent, so the screen must go on to its crop step using
		// only the file.
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Only the crop result triggers the upload.
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
		until(() -> prefs.getString("icon", "").startsWith(NetUrl.IMAGEURL + "/uploads/head/" + userId + "_"));
		screen.findViewById(R.id.btn_personmalinfoactivity_goback).performClick();
		assertTrue(screen.isFinishing());
	}

	/** The camera or gallery writes the picture where the screen asked. */
	static void picture() throws Exception {
		// A fixed name under external storage, so both the camera and the album paths find the
		// same file.
		File picture = new File(Environment.getExternalStorageDirectory(), "fuwuboicon.jpg");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 16 by 16 blank bitmap compressed to JPEG at quality 90 is enough for a readable
			// image file.
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * The year indices follow the same 2014-downward order: index 2 is 2012, a leap year, and
	 * index 1 is 2013.
	 */
	@Test
	public void dayWheelFollowsMonthAndLeapYear() throws Exception {
		DialogDateActivity date = Host.start(DialogDateActivity.class, new Intent());
		WheelView year = wheel(date, R.id.passw_1);
		WheelView month = wheel(date, R.id.passw_2);
		year.setCurrentItem(2014 - 2012);
		month.setCurrentItem(2 - 1);
		// February in 2012 has 29 days, in 2013 28; April has 30 and December 31.
		assertEquals(29, days(date));
		year.setCurrentItem(2014 - 2013);
		assertEquals(28, days(date));
		month.setCurrentItem(4 - 1);
		assertEquals(30, days(date));
		month.setCurrentItem(12 - 1);
		assertEquals(31, days(date));
	}

	/** The length of the day wheel's list: the cyclic wheel wraps from the first day to the last. */
	private static int days(Activity date) {
		WheelView day = wheel(date, R.id.passw_3);
		// Moving to the first day and then one step back makes the cyclic wheel wrap to its last
		// item. That item's value is the number of days, e.g. "29" for February 2012.
		day.setCurrentItem(0);
		day.setCurrentItem(-1);
		return Integer.parseInt(day.getCurrentItemValue());
	}

	private static WheelView wheel(Activity screen, int id) {
		return (WheelView) screen.findViewById(id);
	}

	/** Opens the personal information screen and waits for the user's data. */
	private static ActivityController<PersonalInfoActivity> open() throws Exception {
		// setup() runs create, start and resume. The sex text is empty until the user's data has
		// arrived, so its being non-empty shows loading is done.
		ActivityController<PersonalInfoActivity> c = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
		until(() -> text(c.get(), R.id.textviewpersonalinfoactivity_sex).length() > 0);
		return c;
	}

	private static void saveName(Activity info, int row, String name) throws Exception {
		info.findViewById(row).performClick();
		// The row starts the name editor, and the test waits up to 3000 ms for it to appear.
		Activity set = Host.next(3000);
		assertTrue(set instanceof SetRealNameActivity);
		((EditText) set.findViewById(R.id.realname_edt_name)).setText(name);
		set.findViewById(R.id.realname_btn_save).performClick();
		// Saving finishes the editor once the change has been accepted.
		until(set::isFinishing);
	}

	/** Taps each name in turn as its list arrives. */
	private static void choose(Activity chooser, String... names) throws Exception {
		// The area and industry choosers both use this list id.
		ListView list = (ListView) chooser.findViewById(R.id.listview_arealistacty_area);
		for (String name : names) {
			int[] at = { -1 };
			until(() -> {
				// Reset on every poll so that an earlier list's index cannot count for the current
				// name.
				at[0] = -1;
				// The adapter may still be null while a list is loading; that counts as no match
				// and the poll continues.
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					// Each item is a map whose "name" entry is the shown text; if a name appears
					// twice, the last index wins.
					if (name.equals(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("name"))) {
						at[0] = i;
					}
				}
				return at[0] >= 0;
			});
			// Clicking by position with no view is enough to reach the list's item click listener.
			list.performItemClick(null, at[0], 0);
		}
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void until(Callable<Boolean> done) throws Exception {
		// Ten seconds in all; a false condition past the deadline fails the test with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs the posted main-thread work, such as callbacks and activity starts. The
			// 20 ms sleep gives background requests time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
