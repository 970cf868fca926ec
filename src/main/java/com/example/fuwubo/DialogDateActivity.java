/*
 * Shows a bottom-docked dialog with three cyclic wheels for year, month and day, and saves the
 * chosen date as the user's birthday. The month wheel, and the year wheel while February is
 * selected, swap the day wheel between lists of 28, 29, 30 or 31 days. On confirm the date is
 * turned into a timestamp and sent through UserHandler. On success the value is cached in the
 * "fuwubo" preferences and the activity closes. Every close, whether cancel or success, reports
 * result code 2 to the caller.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.util.DateToUnixTimestamp;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.GregorianCalendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.StrericWheelAdapter;
import kankan.wheel.widget.WheelView;

public class DialogDateActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView txcancel;
	private TextView tx_ok;
	private ProgressDialog progressDialog;
	private boolean wheelScrolled = false;
	private UserHandler uh;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("日期选择");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("日期选择");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passw_layout);
		uh = new UserHandler();
		txcancel =(TextView) findViewById(R.id.tx_cancle_date);
		txcancel.setOnClickListener(this);
		tx_ok = (TextView) findViewById(R.id.tx_okdate);
		tx_ok.setOnClickListener(this);
		// 115 slots hold 2014 down to 1900 inclusive (2014 - 1900 + 1), newest first, so index 0
		// is "2014".
		String[] years = new String[115];
		int k = 0;
		for (int i = 2014; i >= 1900; i--,k++) {
			if(i == 2014)
				years[k] = new StringBuilder().append(i).toString();
			else
				years[k] = new StringBuilder().append(i).toString();
		}
		// Index 0 holds "1", so a wheel index plus one equals the month number; the month listener
		// below relies on this.
		String[] months = new String[12];
		int n = 0;
		for (int j = 1; j < 13; j++,n++) {
			if(j == 1)
				months[n] = new StringBuilder().append(j).toString();
			else
				months[n] = new StringBuilder().append(j).toString();
		}
		// One list per possible month length; the listeners swap whichever fits into the day
		// wheel.
		String[] days31 = new String[31];
		String[] days30 = new String[30];
		String[] days29 = new String[29];
		String[] days28 = new String[28];
		int t = 0,u = 0,v = 0,w = 0;
		for (int dd = 1; dd < 32; dd++,t++) {
			if(dd == 01)
				days31[t] = new StringBuilder().append(dd).toString();
			else
				days31[t] = new StringBuilder().append(dd).toString();
		}
		for (int dd2 = 1; dd2 < 31; dd2++,u++) {
			days30[u] = new StringBuilder().append(dd2).toString();
		}
		for (int dd3 = 1; dd3 < 30; dd3++,v++) {
			days29[v] = new StringBuilder().append(dd3).toString();
		}
		for (int dd4 = 1; dd4 < 29; dd4++,w++) {
			days28[w] = new StringBuilder().append(dd4).toString();
		}
		// initWheel selects index 0 of each wheel, so the dialog opens on 2014, month 1 and a
		// 31-day list.
		initWheel(R.id.passw_1, years, 1);
		initWheel(R.id.passw_2, months, 2);
		initWheel(R.id.passw_3, days31, 3);

		// Acts only while February is selected; changing the year under any other month leaves the
		// day list as it is. Example: with month 2, scrolling to 2000 loads days29 and scrolling
		// to 1999 loads days28.
		getWheel(R.id.passw_1).addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				getWheel(R.id.passw_1).getCurrentItem();
				getWheel(R.id.passw_2).getCurrentItem();
				getWheel(R.id.passw_3).getCurrentItem();
				int aa = Integer.parseInt(getWheelValue(R.id.passw_1));
				int bb = Integer.parseInt(getWheelValue(R.id.passw_2));
				Integer.parseInt(getWheelValue(R.id.passw_3));
				// February of the selected year: 29 days in a leap year (Gregorian: 1900 is not), else 28
				if(bb == 2 && new GregorianCalendar().isLeapYear(aa)){
					initWheel(R.id.passw_3, days29, 3);
				}
				if(bb == 2 && !new GregorianCalendar().isLeapYear(aa)){
					initWheel(R.id.passw_3, days28, 3);
				}
			}
		});
		// newValue is the new month index, so newValue + 1 is the month; index 3 gives April and
		// loads days30. Each month 1 to 12 falls into exactly one branch, so every month change
		// rebuilds the day wheel and resets it to day 1.
		getWheel(R.id.passw_2).addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (newValue + 1 == 2 && new GregorianCalendar().isLeapYear(Integer.parseInt(getWheelValue(R.id.passw_1)))) {
					initWheel(R.id.passw_3, days29, 3);
				}
				if (newValue + 1 == 2 && !new GregorianCalendar().isLeapYear(Integer.parseInt(getWheelValue(R.id.passw_1)))) {
					initWheel(R.id.passw_3, days28, 3);
				}
				if (newValue + 1 == 1 || newValue + 1 == 3 || newValue + 1 == 5 || newValue + 1 == 7 || newValue + 1 == 8 || newValue + 1 == 10 || newValue + 1 == 12) {
					initWheel(R.id.passw_3, days31, 3);
				}
				if (newValue + 1 == 4 || newValue + 1 == 6 || newValue + 1 == 9 || newValue + 1 == 11) {
					initWheel(R.id.passw_3, days30, 3);
				}
			}
		});
		text = this.getIntent().getStringExtra("text");
		initView();
		// A dim amount of 0 leaves the screen behind undimmed, alpha 1 keeps the window opaque,
		// and bottom gravity docks it at the bottom edge.
		WindowManager m = getWindowManager();
		m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.dimAmount = 0.00f;
		p.alpha = 1f;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	private String text;

	void initView() {
	}

	/**
	 * Returns the text of the wheel's selected item; callers either parse it as an int or join it
	 * into the date string.
	 */
	private String getWheelValue(int id) {
		return getWheel(id).getCurrentItemValue();
	}

	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	/**
	 * Replaces the adapter and resets the selection to the first item, so swapping day lists
	 * always returns the day wheel to 1. The wheel is cyclic, so scrolling past the last item
	 * wraps to the first.
	 */
	private void initWheel(int id, String[] strContents, int flag) {
		WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents, flag), flag);
		wheel.setCurrentItem(0);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/**
	 * The result is set before super.finish so that it reaches the caller on every exit path,
	 * including the cancel button and the success callback.
	 */
	@Override
	public void finish() {
		this.setResult(2);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		if (v == txcancel) {
			finish();
		}
		if (v == tx_ok) {
			String y = getWheelValue(R.id.passw_1);
			String m = getWheelValue(R.id.passw_2);
			String d = getWheelValue(R.id.passw_3);
			// Joined as day/month/year with no zero padding, for example "5/3/1990".
			String time = d + "/" + m + "/" + y;
			DateToUnixTimestamp dt = new DateToUnixTimestamp();
			try {
				// If parsing fails, the ParseException branch only logs the error; no request is
				// sent and the dialog stays open.
				time = dt.dateToTimestap(time)+"";
				final String time2 = time;
				SharedPreferences sp = getSharedPreferences("fuwubo",
						MODE_PRIVATE);
				// Uses an empty string when no profile id has been stored.
				String infoid = sp.getString("infoid", "");
				// Only the time argument carries data; every other profile field is passed as an
				// empty string.
				uh.AddOrUpdateUserBaseInfo(BaseApplication.userId, infoid, "",
						"","", "", "", "", "", "", time, new NetRequestCallBack() {
							@Override
							public void onChangeUserBaseInfo(int flag,
									JustGetCodeInfo justGetCodeInfo) {
								super.onChangeUserBaseInfo(flag, justGetCodeInfo);
								// Flag 0 means success: the timestamp string is cached under
								// "birthday", a toast is shown and the activity closes.
								if (flag == 0) {
									SharedPreferences sp = getSharedPreferences("fuwubo",MODE_PRIVATE);
									 SharedPreferences.Editor ed = sp.edit();
									 ed.putString("birthday", time2);
									 ed.commit();
									Toast t = Toast.makeText(DialogDateActivity.this, "修改成功！", Toast.LENGTH_SHORT);
									t.show();
									finish();
								} else {
									// If reading the server's cause throws, for example because
									// the info object is null, a generic busy message is shown
									// instead.
									try {
										Toast t = Toast.makeText(DialogDateActivity.this, "修改失败！"+justGetCodeInfo.getSyscauses(), Toast.LENGTH_SHORT);
										t.show();
									} catch (Exception e) {
										Toast t = Toast.makeText(DialogDateActivity.this, "服务器有的忙哦，请稍后再试！", Toast.LENGTH_SHORT);
										t.show();
									}
								}
							}
						});

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
}
