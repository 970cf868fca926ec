/*
 * Lists the system messages held in TabMessageActivity.mySystemMessageListInfo, a static list that
 * this screen reads and also shrinks. loadData turns each message into a map of icon, name,
 * message text and time, then binds a new SearchAdapter. onResume clears those maps and rebuilds
 * them, so the rows follow the shared list after returning from another screen. Tapping an
 * invitation row stores the other party's icon URL in the preferences, removes that message from
 * the shared list and opens the meeting screen for it.
 */
package com.example.fuwubo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.SearchAdapter;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.SystemMessageSingle;
import com.example.fuwubo.util.DateToUnixTimestamp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示系统消息
 */
public class SystemMessageActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView lst;
	private Button btn_back;
	private UserHandler uh;
	/**
	 * Row maps for the adapter, rebuilt from the shared list; they must be cleared before each
	 * loadData or rows repeat.
	 */
	private List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("系统消息列表");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("系统消息列表");
		MobclickAgent.onResume(this);
		try {
			// onCreate has already loaded the rows on first open, so clearing here keeps them from
			// being doubled.
			its.clear();
			loadData();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_systemmessagelist);
		init();
		loadData();
		addListener();
	}

	private void addListener() {
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes the shared list directly; this works because loadData
				// builds the rows in the same order.
				SystemMessageSingle sm = TabMessageActivity.mySystemMessageListInfo
						.getData().get(position);
				// Only invitations, with isSys "1", react to a tap; other kinds of message do
				// nothing.
				if (sm.getIsSys().equals("1")) {
					String name = sm.getProvidername();
					// Messages from a provider carry a provider name and icon; the others use the
					// sender's nickname and head icon, the same choice loadData makes for the
					// row's name.
					if (name != null) {
						name = sm.getProvidername();
						SharedPreferences sp = getSharedPreferences("fuwubo",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor ed = sp.edit();
						ed.putString("othericon", NetUrl.IMAGEURL
								+ sm.getProviderheadicon());
						ed.commit();
					} else {
						name = sm.getNickname();
						SharedPreferences sp = getSharedPreferences("fuwubo",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor ed = sp.edit();
						ed.putString("othericon", NetUrl.IMAGEURL
								+ sm.getHeadIcon());
						ed.commit();
					}
					// Removed so the invitation is not listed again when onResume rebuilds the
					// rows on return.
					TabMessageActivity.mySystemMessageListInfo.getData()
							.remove(position);
					Intent i = new Intent();
					i.putExtra("flag", 1);
					i.putExtra("nc", name);
					i.putExtra("nid", sm.getSenderid());
					i.putExtra("tid", sm.getTxtId());
					i.setClass(SystemMessageActivity.this,
							MeetManageActivity.class);
					startActivity(i);
				}
			}
		});
	}

	private void loadData() {
		try {
			// Any exception ends the loop silently and keeps the rows built so far; the adapter is
			// still set below.
			for (int i = 0; i < TabMessageActivity.mySystemMessageListInfo
					.getData().size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				SystemMessageSingle single = TabMessageActivity.mySystemMessageListInfo
						.getData().get(i);
				String name = single.getProvidername();
				if (name != null) {
					map.put("icon",
							NetUrl.IMAGEURL + single.getProviderheadicon());
					map.put("name", single.getProvidername());
					name = single.getProvidername();
				} else {
					map.put("icon", NetUrl.IMAGEURL + single.getHeadIcon());
					map.put("name", single.getNickname());
					name = single.getNickname();
				}
				String title = "";
				String issys = single.getIsSys();
				// A null isSys throws here and finish() closes the screen; a code outside 1 to 5
				// leaves the message text empty.
				try {
					if (issys.equals("1")) {
						title = name + "邀请了您见面..";
					} else if (issys.equals("2")) {
						title = name + "同意了您的见面请求..";
					} else if (issys.equals("3")) {
						title = name + "拒绝了您的见面请求..";
					} else if (issys.equals("4")) {
						title = name + "确认了您见面请求..";
					} else if (issys.equals("5")) {
						title = name + "对您进行了评价..";
					}
				} catch (Exception e) {
					finish();
				}
				map.put("msg", title);
				String time = single.getChatTime();
				DateToUnixTimestamp dt = new DateToUnixTimestamp();
				String t = dt.TimeStamp2Date2(time);
				// Keeps five characters ending three before the end, so a formatted time ending in
				// 14:05:30 shows as 14:05.
				t = t.substring(t.length() - 8, t.length() - 3);
				map.put("time", t);
				its.add(map);
			}
		} catch (Exception e) {
		}
		// The keys match the four row views in order, so icon, name, msg and time fill the avatar,
		// name, content and time views.
		SearchAdapter searchAdapter = new SearchAdapter(this, its,
				R.layout.listitem_systemmessage, new String[] { "icon", "name",
						"msg", "time" }, new int[] {
						R.id.img_usercommentlisitem_usericon,
						R.id.text_usercommentlistitem_username,
						R.id.text_usercommentlistitem_content,
						R.id.text_usercommentlistitem_time });
		lst.setDivider(null);
		lst.setCacheColorHint(0);
		lst.setAdapter(searchAdapter);
	}

	private void init() {
		lst = (ListView) findViewById(R.id.listview_arealistacty_area);
		btn_back = (Button) findViewById(R.id.btn_arealistacty_back);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}
	}

}
