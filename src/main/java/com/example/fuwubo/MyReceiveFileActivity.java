/*
 * Lists the people the current user has exchanged files with, one row per distinct user id. The
 * intent extra "type" chooses the source: "send" fetches sent files, anything else, including a
 * missing extra, fetches received files. The network callback keeps the whole response in
 * myreceiveFileListInfo and builds the row maps in its. When a row is tapped, the click handler
 * reads both fields again to collect every entry for that user and pass them to
 * MyReceiveFileInfoActivity.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.SearchAdapter;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.ReceiveFileListInfo;
import com.example.fuwubo.net.datastructure.ReceiveFileListInfoSingle;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyReceiveFileActivity extends BaseActivity implements
		OnClickListener {

	TextView text_title;
	Button btn_receivefile_back;
	ListView lv_receivefile_content;
	private UserHandler uh;
	private List<Map<String, Object>> its;
	private ReceiveFileListInfo myreceiveFileListInfo;
	ProgressDialog progressDialog;

	/**
	 * Set from the intent in onCreate and forwarded unchanged to the detail screen.
	 */
	String type = "";

	/**
	 * A non-empty value puts the screen in picking mode: the detail screen gets "myfile" and this
	 * list closes when a row is tapped.
	 */
	String uptype = "";

	// 友盟统计自定义事件代码
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的接受/发送的文件"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one given to onPageStart so that the tracker pairs the
		// start and end of the visit.
		MobclickAgent.onPageEnd("我的接受/发送的文件");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myreceivefile);

		// getStringExtra returns null when the extra is absent, which replaces the "" default; the
		// "send".equals check below still handles null.
		type = getIntent().getStringExtra("type");

		uptype = getIntent().getStringExtra("uptype");

		// init must run first, because the title and list view it looks up are used right after.
		init();
		if ("send".equals(type)) {
			text_title.setText("我发送的文件");
			getSendData();
		} else {
			text_title.setText("我接收的文件");
			getData();
		}

		lv_receivefile_content.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

	}

	/**
	 * 获取我发送的文件
	 */
	private void getSendData() {
		uh = new UserHandler();
		String uid = BaseApplication.userId;
		// A user id of "0" means none is held in memory, so the id saved under "myuid" is used, or
		// "" if none was saved.
		if (uid.equals("0")) {
			SharedPreferences sp = getSharedPreferences("fuwubo",
					Context.MODE_PRIVATE);
			uid = sp.getString("myuid", "");
		}
		uh.GetSendFileList(uid, new NetRequestCallBack() {
			@Override
			public void onGetReceiveFileList(int flag,
					ReceiveFileListInfo receivefileListInfo) {
				super.onGetReceiveFileList(flag, receivefileListInfo);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Kept so that a later row click can regroup the raw entries by user.
				myreceiveFileListInfo = receivefileListInfo;
				// 整列
				List<String> userid = new ArrayList<String>();
				// First pass: collect the distinct user ids in order of first appearance, so
				// entries for users [A, B, A] give the ids [A, B]. If this fails, for example
				// because getData() is null, a network toast is shown and the ids gathered so far
				// are still used below.
				try {
					for (ReceiveFileListInfoSingle receiveFileListInfoSingle : receivefileListInfo
							.getData()) {
						if (!userid.contains(receiveFileListInfoSingle
								.getUserid())) {
							userid.add(receiveFileListInfoSingle.getUserid());
						}
					}
				} catch (Exception e) {
					Out.Toast(MyReceiveFileActivity.this, "您的网络出了点问题，请检查网络设置！");
				}
				// 赋值
				its = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < userid.size(); i++) {
					String id = userid.get(i);
					Map<String, Object> map = new HashMap<String, Object>();
					// Every matching entry overwrites the same keys, so the last entry for a user
					// supplies the row's name and pictures; with [A, B, A], row A shows entry 3.
					// The loop relies on getNum() not exceeding the size of getData().
					for (int j = 0; j < receivefileListInfo.getNum(); j++) {
						ReceiveFileListInfoSingle rSingle = receivefileListInfo
								.getData().get(j);
						if (id.equals(rSingle.getUserid())) {
							map.put("userid", rSingle.getUserid());
							// A non-empty provider name takes priority, together with its own head
							// icon, over the user's nickname and icon.
							if (rSingle.getProvidername() != null
									&& !rSingle.getProvidername().equals("")) {
								map.put("nickname", rSingle.getProvidername());
								map.put("headIcon", NetUrl.IMAGEURL
										+ rSingle.getProviderheadicon());
							} else {
								map.put("nickname", rSingle.getNickname());
								map.put("headIcon", NetUrl.IMAGEURL
										+ rSingle.getHeadIcon());
							}
							map.put("img",
									NetUrl.IMAGEURL + rSingle.getRoute());

						}
					}
					its.add(map);
				}
				// 绑定数据
				bindData();
			}
		});
		// The dialog can be cancelled, but cancelling only hides it: the request keeps running and
		// its callback still fills the list.
		progressDialog = ProgressDialog.show(this, "提示", "正在获取数据，请稍等",
				true, true, new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
	}

	private void getData() {
		uh = new UserHandler();
		String uid = BaseApplication.userId;
		if (uid.equals("0")) {
			SharedPreferences sp = getSharedPreferences("fuwubo",
					Context.MODE_PRIVATE);
			uid = sp.getString("myuid", "");
		}
		uh.GetReceiveFileList(uid, new NetRequestCallBack() {
			@Override
			public void onGetReceiveFileList(int flag,
					ReceiveFileListInfo receivefileListInfo) {
				super.onGetReceiveFileList(flag, receivefileListInfo);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				myreceiveFileListInfo = receivefileListInfo;
				// 整列
				List<String> userid = new ArrayList<String>();
				try {
					for (ReceiveFileListInfoSingle receiveFileListInfoSingle : receivefileListInfo
							.getData()) {
						if (!userid.contains(receiveFileListInfoSingle
								.getUserid())) {
							userid.add(receiveFileListInfoSingle.getUserid());
						}
					}
				} catch (Exception e) {
					Out.Toast(MyReceiveFileActivity.this, "您的网络出了点问题，请检查网络设置!");
				}
				// 赋值
				its = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < userid.size(); i++) {
					String id = userid.get(i);
					Map<String, Object> map = new HashMap<String, Object>();
					for (int j = 0; j < receivefileListInfo.getNum(); j++) {
						ReceiveFileListInfoSingle rSingle = receivefileListInfo
								.getData().get(j);
						if (id.equals(rSingle.getUserid())) {
							map.put("userid", rSingle.getUserid());
							if (rSingle.getProvidername() != null
									&& !rSingle.getProvidername().equals("")) {
								map.put("nickname", rSingle.getProvidername());
								map.put("headIcon", NetUrl.IMAGEURL
										+ rSingle.getProviderheadicon());
							} else {
								map.put("nickname", rSingle.getNickname());
								map.put("headIcon", NetUrl.IMAGEURL
										+ rSingle.getHeadIcon());
							}
							map.put("img",
									NetUrl.IMAGEURL + rSingle.getRoute());

						}
					}
					its.add(map);
				}
				// 绑定数据
				bindData();
			}
		});
		progressDialog = ProgressDialog.show(this, "提示", "正在获取数据，请稍等",
				true, true, new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
	}

	/**
	 * 绑定数据
	 */
	private void bindData() {
		// The key and view-id arrays match by position: headIcon goes to the head image, nickname
		// to the name text, and img to the default picture.
		SearchAdapter sa = new SearchAdapter(this, its,
				R.layout.listitem_receivefile, new String[] { "headIcon",
						"nickname", "img" }, new int[] {
						R.id.iv_listitem_receivefile_head2,
						R.id.tv_listitem_receivefile_name,
						R.id.iv_listitem_receivefile_default }) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				RelativeLayout content = (RelativeLayout) view
						.findViewById(R.id.rl_listitem_receivefile_content);
				// A fresh listener is attached every time a row view is produced, so a reused view
				// always acts on its current position.
				content.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String userid = its.get(position).get("userid")
								.toString();
						List<ReceiveFileListInfoSingle> userData = new ArrayList<ReceiveFileListInfoSingle>();
						// All entries for the tapped user are collected from the full response,
						// not from the merged row map, so each of that user's files reaches the
						// detail screen.
						for (ReceiveFileListInfoSingle receiveFileListInfoSingle : myreceiveFileListInfo
								.getData()) {
							if (receiveFileListInfoSingle.getUserid().equals(
									userid)) {
								userData.add(receiveFileListInfoSingle);
							}
						}
						Intent intent = new Intent(MyReceiveFileActivity.this,
								MyReceiveFileInfoActivity.class);
						Bundle bundle = new Bundle();
						// The cast works because the list is an ArrayList, which is Serializable.
						bundle.putSerializable("data", (Serializable) userData);
						intent.putExtras(bundle);
						intent.putExtra("type", type);

						// In picking mode this screen finishes before the detail screen starts, so
						// going back from the detail skips this list.
						if (uptype != null && !uptype.equals("")) {
							intent.putExtra("uptype", "myfile");
							finish();
						}

						startActivity(intent);
					}
				});
				return view;
			}
		};
		lv_receivefile_content.setAdapter(sa);
	}

	private void init() {
		text_title = (TextView) findViewById(R.id.text_receivefile_title);
		btn_receivefile_back = (Button) findViewById(R.id.btn_receivefile_back);
		btn_receivefile_back.setOnClickListener(this);
		lv_receivefile_content = (ListView) findViewById(R.id.lv_receivefile_content);
		// A null divider removes the separator lines between rows.
		lv_receivefile_content.setDivider(null);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_receivefile_back) {
			finish();
		}

	}

}
