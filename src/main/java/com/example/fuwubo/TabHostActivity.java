/*
 * Hosts five tabs (messages, contacts, find service, my file, secretary), each running a child
 * activity, and opens on tab 2. mTabHost, mTabWidget and ct are static so that the static handler
 * can rebuild the tab bar from other code. Message 1 adds arg1 to the stored unread count "mnum",
 * and message 2 replaces that count. Both then rebuild through init2, which draws the badge and
 * highlights the tab whose 1-based position equals the stored msgflag. onTabChanged swaps each
 * indicator between its normal and "2" drawable, and Back asks for confirmation before exiting the
 * whole app.
 */
package com.example.fuwubo;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;

/**
 * 启动和管理消息、联系人、找服务、我的文件、我的秘书 五个相应的Activity。
 */
@SuppressWarnings("deprecation")
public class TabHostActivity extends TabActivity implements TabHost.OnTabChangeListener {
	/**
	 * Static so init2 and the handler can reach it. Its children are the tab indicators in the
	 * order the tabs were added.
	 */
	private static TabWidget mTabWidget;

	private int currentTabID = 0;
	int flag = 0;

	/**
	 * 气泡消息数
	 */
	private int num;

	public static AnimationTabHost mTabHost;

	/**
	 * 监听返回键，弹出退出确认框
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true after showing the dialog, so Back never reaches the default finish. Only
		// the positive button exits, through BaseApplication.
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("退出")
					.setMessage("确认退出？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									BaseApplication.getInstance().exit();
								}
							})
					.setNegativeButton(" 取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {

		private static final int ON_TOUCH_DISTANCE = 250;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1.getX() - e2.getX() <= -ON_TOUCH_DISTANCE) {// Left
			} else if (e1.getX() - e2.getX() >= ON_TOUCH_DISTANCE) {// Right
			}
			return false;
		}
	}

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_host);
		BaseApplication.getInstance().addActivity(this);
		Intent i = getIntent();
		// The initial badge count for the messages tab. The default 0 leaves the badge hidden.
		num = i.getIntExtra("mnum", 0);
		flag = i.getIntExtra("isflag", 0);

		mTabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);

		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);

		// Registered before init, so tab switches made during init, including setCurrentTab(2),
		// reach onTabChanged and set the highlighted drawables.
		mTabHost.setOnTabChangedListener(this);

		// ct must be set before init2 or the handler runs, since both use it for inflation and
		// preferences.
		ct = this;
		init(num);

		// 手势
		gestureDetector = new GestureDetector(new TabHostTouch());
		new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		frameLayout = mTabHost.getTabContentView();
	}

	/**
	 * 初始化数据
	 */
	private void init(int nums) {
		// Tags become "0" to "4" from tabId. onTabChanged parses them back and uses them as
		// indexes into the drawable arrays, so the order of these calls must match the array
		// order.
		setIndicator(nums, 0, 0, new Intent(this, TabMessageActivity.class));
		setIndicator(0, 0, 1, new Intent(this, TabContactersActivity.class));
		setIndicator(0, 0, 2, new Intent(this, TabFindServiceActivity.class));
		setIndicator(0, 0, 3, new Intent(this, TabMyFileActivity.class));
		setIndicator(0, 0, 4, new Intent(this, TabMySecretaryActivity.class));

		int[] pictures = { R.drawable.message, R.drawable.contacters,
				R.drawable.findservice, R.drawable.myfile,
				R.drawable.mysecretary };

		int[] pictures2 = { R.drawable.message2, R.drawable.contacters2,
				R.drawable.findservice2, R.drawable.myfile2,
				R.drawable.mysecretary2 };
		for (int i = 1; i < mTabWidget.getChildCount(); i++) {
			mTabWidget.getChildAt(i).setBackgroundResource(pictures[i]);
		}
		mTabHost.setOpenAnimation(false); // 关闭切换动画
		mTabHost.setCurrentTab(2); // 默认显示找服务

	}
	public static Context ct;
	/**
	 * Clears the indicator views and adds the five tabs again, so the message badge shows the new
	 * count. It then highlights tabs from msgflag rather than from the current tab.
	 */
	private static void init2(int nums) {
		mTabWidget.removeAllViews();
		setIndicator2(nums, 0, 0, new Intent(ct, TabMessageActivity.class));
		setIndicator2(0, 0, 1, new Intent(ct, TabContactersActivity.class));
		setIndicator2(0, 0, 2, new Intent(ct, TabFindServiceActivity.class));
		setIndicator2(0, 0, 3, new Intent(ct, TabMyFileActivity.class));
		setIndicator2(0, 0, 4, new Intent(ct, TabMySecretaryActivity.class));

		int[] pictures = { R.drawable.message, R.drawable.contacters,
				R.drawable.findservice, R.drawable.myfile,
				R.drawable.mysecretary };

		int[] pictures2 = { R.drawable.message2, R.drawable.contacters2,
				R.drawable.findservice2, R.drawable.myfile2,
				R.drawable.mysecretary2 };
		// i is a 1-based position compared with msgflag (default 1) and indexes the arrays with
		// i-1. For example, msgflag 4 gives child 3 the myfile2 drawable and the others their
		// normal drawable.
		for (int i = 1; i < mTabWidget.getChildCount()+1; i++) {
			// Any exception for a position, such as a missing child, is swallowed and only skips
			// that tab's background.
			try {
				SharedPreferences sp = ct.getSharedPreferences("fuwubo",Context.MODE_PRIVATE);
				int _pos = sp.getInt("msgflag", 1);
				if(i==_pos){
					mTabWidget.getChildAt(i-1).setBackgroundResource(pictures2[i-1]);
				}else{
					mTabWidget.getChildAt(i-1).setBackgroundResource(pictures[i-1]);
				}
			}catch (Exception e){
			}
		}
		mTabHost.setOpenAnimation(false); // 关闭切换动画
	}

	/**
	 * Builds one indicator from tab_button_view. Only tab 0 can show a badge, and only for a
	 * positive count. If addTab throws, the exception is swallowed and that tab is simply missing.
	 */
	private void setIndicator(int mnum, int icon, int tabId, Intent intent) {
		View tabView = LayoutInflater.from(mTabHost.getContext()).inflate(
				R.layout.tab_button_view, null);
		// 按钮
		ImageView imageView = (ImageView) tabView
				.findViewById(R.id.tab_button_view_imageview);
		// Every call passes icon 0, which clears the image's background. The visible picture comes
		// from the indicator background set by onTabChanged or init2.
		imageView.setBackgroundResource(icon);
		// 气泡
		if (tabId == 0) {
			if (mnum > 0) {
				RelativeLayout rl = (RelativeLayout) tabView
						.findViewById(R.id.tab_button_view_rl);
				// The badge is shown only on tab 0, and only for a positive
				// count.
				rl.setVisibility(View.VISIBLE);
				TextView txt = (TextView) tabView
						.findViewById(R.id.tab_button_view_txt);
				txt.setText(mnum + "");
			}
		}
		String tabTag = String.valueOf(tabId);
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabTag)
				.setIndicator(tabView).setContent(intent);
		try {
			mTabHost.addTab(tabSpec); // 添加到mTabHost中去。添加内容对应的主题
		} catch (Exception e) {

		}
	}

	/**
	 * Unlike setIndicator, it hides the badge explicitly when the count is not positive (INVISIBLE
	 * keeps its space), inflates with ct, and lets addTab exceptions propagate.
	 */
	public static void setIndicator2(int mnum, int icon, int tabId, Intent intent) {
		View tabView = LayoutInflater.from(ct).inflate(
				R.layout.tab_button_view, null);
		ImageView imageView = (ImageView) tabView
				.findViewById(R.id.tab_button_view_imageview);
		imageView.setBackgroundResource(icon);
		if (tabId == 0) {
			if (mnum > 0) {
				RelativeLayout rl = (RelativeLayout) tabView
						.findViewById(R.id.tab_button_view_rl);
				rl.setVisibility(View.VISIBLE);
				TextView txt = (TextView) tabView
						.findViewById(R.id.tab_button_view_txt);
				txt.setText(mnum + "");
			} else {
				RelativeLayout rl = (RelativeLayout) tabView
						.findViewById(R.id.tab_button_view_rl);
				rl.setVisibility(View.INVISIBLE);
			}
		}
		String tabTag = String.valueOf(tabId);
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabTag)
				.setIndicator(tabView).setContent(intent);
		mTabHost.addTab(tabSpec);
	}

	// 切换选项卡
	@Override
	public void onTabChanged(String tabId) {
		// The tag must be numeric. Tags set by setIndicator are "0" to "4", and any other tag
		// would throw NumberFormatException here.
		int tabID = Integer.valueOf(tabId);
		int[] pictures = { R.drawable.message, R.drawable.contacters,
				R.drawable.findservice, R.drawable.myfile,
				R.drawable.mysecretary };

		int[] pictures2 = { R.drawable.message2, R.drawable.contacters2,
				R.drawable.findservice2, R.drawable.myfile2,
				R.drawable.mysecretary2 };
		// Exactly one indicator, the selected one, gets its "2" drawable, and every other
		// indicator is reset to its normal drawable.
		for (int i = 0; i < mTabWidget.getChildCount(); i++) {
			if (i == tabID) {
				mTabWidget.getChildAt(i).setBackgroundResource(
						pictures2[i]);
			} else {
				mTabWidget.getChildAt(i).setBackgroundResource(
						pictures[i]);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When the detector reports a gesture, the event is turned into ACTION_CANCEL before it
		// reaches the children, so the same touch does not also act as a tap.
		if (gestureDetector.onTouchEvent(event))
			event.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(event);
	}

	private FrameLayout frameLayout;
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends. It
	 * assumes onCreate has already set ct and mTabHost.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Incremental update. With a stored 3 and arg1 2, the badge is rebuilt showing 5 and 5
			// is saved. The rebuild happens before the commit.
			case 1:
				SharedPreferences sp = ct.getSharedPreferences(
						"fuwubo", Context.MODE_PRIVATE);
				int mnum = sp.getInt("mnum", 0);
				mnum = mnum + msg.arg1;
				init2(mnum);
				SharedPreferences.Editor ed = sp.edit();
				ed.putInt("mnum", mnum);
				ed.commit();
				break;
			// Absolute update: arg1 replaces the stored count, and arg1 0 hides the badge.
			case 2:
				SharedPreferences sp2 = ct.getSharedPreferences(
						"fuwubo", Context.MODE_PRIVATE);
				init2(msg.arg1);
				SharedPreferences.Editor ed2 = sp2.edit();
				ed2.putInt("mnum",msg.arg1);
				ed2.commit();
				break;
			default:
				break;
			}
		};
	};

}
