/*
 * Shows the files exchanged with one user, using the entries that the list screen passes as the
 * Serializable extra "data". The header avatar comes from the first entry, and each row shows a
 * file name, size, shortened time and thumbnail. A tap either confirms a pick in picking mode or
 * opens the full image. A long press offers to forward the file or delete it on the server. The
 * list positions used by every handler index into lt_data, and a successful delete removes that
 * entry and rebuilds the adapter from it.
 */
package com.example.fuwubo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.fuwubo.common.AsyncImageViewLoader;
import com.example.fuwubo.common.SearchAdapter;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.net.datastructure.ReceiveFileListInfoSingle;
import com.example.fuwubo.ui.RoundImageView;
import com.example.fuwubo.util.DateToUnixTimestamp;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyReceiveFileInfoActivity extends BaseActivity implements
		OnClickListener {
	ListView lv_myreceivefileinfo_content;
	private List<ReceiveFileListInfoSingle> lt_data;
	RoundImageView iv_myreceivefileinfo_head;
	Button btn_myreceivefileinfo_back;
	UserHandler uh;

	String type;

	/**
	 * A non-empty value turns taps into pick-and-return instead of opening the full image.
	 */
	String uptype = "";

	// 友盟统计自定义事件代码
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的接受/发送的文件详情"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的接受/发送的文件详情");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myreceivefileinfo);

		// init also creates uh, which the delete request needs later.
		init();
		type = getIntent().getStringExtra("type");

		uptype = getIntent().getStringExtra("uptype");

		// The list must hold at least one entry, because get(0) is read right below for the
		// avatar.
		lt_data = (List<ReceiveFileListInfoSingle>) getIntent()
				.getSerializableExtra("data");

		AsyncImageViewLoader as = new AsyncImageViewLoader();

		String path;
		// The same rule as the list screen: a non-empty provider name means the provider's head
		// icon is used.
		if (lt_data.get(0).getProvidername() != null
				&& !lt_data.get(0).getProvidername().equals("")) {
			path = lt_data.get(0).getProviderheadicon();
		} else {
			path = lt_data.get(0).getHeadIcon();
		}

		bindData();

		as.setViewImage(iv_myreceivefileinfo_head, NetUrl.IMAGEURL + path);

		lv_myreceivefileinfo_content
				.setOnItemLongClickListener(new OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						int pz = position;
						// "receive" maps to 1 and "send" maps to 2, which DeleteFile receives as
						// fileType. Any other type shows no menu.
						if ("receive".equals(type)) {
							showListDialog(pz, 1);
						} else if ("send".equals(type)) {
							showListDialog(pz, 2);
						}

						// true: the press is used up, so lifting the finger opens no picture under the menu
						return true;
					}
				});

		lv_myreceivefileinfo_content.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Picking mode: after confirmation, the tapped file's route is stored under "clj"
				// in the "fuwubo" preferences and this screen closes.
				if (uptype != null && !uptype.equals("")) {
					final int pz = position;

					new AlertDialog.Builder(MyReceiveFileInfoActivity.this)
							.setTitle("发送文件")
							.setMessage("确认发送该文件")
							.setPositiveButton("发送",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int whichButton) {

											SharedPreferences sp = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
											Editor ed = sp.edit();
											ed.putString("clj",lt_data.get(pz).getRoute());
											// commit writes the change synchronously, so the value
											// is saved before finish runs.
											ed.commit();
											finish();
										}
									})
							.setNegativeButton(" 取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int whichButton) {
										}
									}).show();


				} else {
					Intent i = new Intent();
					i.setClass(MyReceiveFileInfoActivity.this,
							ImageShowActivity.class);
					// Removing "_thumbnail" from the route turns the thumbnail path into the full
					// image path, for example "x/abc_thumbnail.jpg" becomes "x/abc.jpg".
					i.putExtra("url2",
							NetUrl.IMAGEURL
									+ lt_data.get(position).getRoute()
									.replace("_thumbnail", ""));
					startActivity(i);
				}
			}
		});
	}

	/**
	 * 弹出列表选择
	 *
	 */
	private void showListDialog(final int pz, final int fileType) {
		String[] s1 = { "发送文件", "删除文件" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择操作");
		builder.setItems(s1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 forwards the file's route as "pic" to the friend picker; item 1 asks for
				// confirmation before deleting.
				if (which == 0) {
					Intent i = new Intent(MyReceiveFileInfoActivity.this, ShowFirendsActivity.class);
					i.putExtra("pic", lt_data.get(pz).getRoute());
					startActivity(i);
				}

				if (which == 1) {

					new AlertDialog.Builder(MyReceiveFileInfoActivity.this)
							.setTitle("删除")
							.setMessage("确认删除该文件")
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int whichButton) {
											// fileType is the 1 or 2 chosen from type in the
											// long-press handler.
											uh.DeleteFile(lt_data.get(pz).getId(), fileType,
													new NetRequestCallBack() {
														@Override
														public void onDeleteFile(
																int flag,
																JustGetCodeInfo justGetCodeInfo) {
															super.onDeleteFile(flag, justGetCodeInfo);
															// A flag of 0 means success; pz was captured at the
															// long press, so it still points at the same entry
															// because lt_data changes only here.
															if (flag == 0) {
																lt_data.remove(pz);
																bindData();
																Out.Toast(
																		MyReceiveFileInfoActivity.this,
																		"删除成功");
															} else {
																// The server's cause is shown if it can be read;
																// otherwise, for example when justGetCodeInfo is
																// null, a generic busy message appears.
																try{
																	Out.Toast(
																			MyReceiveFileInfoActivity.this,
																			"删除失败："
																					+ justGetCodeInfo
																					.getSyscauses());
																}catch (Exception e){
																	Out.Toast(
																			MyReceiveFileInfoActivity.this,
																			"服务器繁忙，请稍后再试！");
																}

															}
														}
													});
										}
									})
							.setNegativeButton(" 取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int whichButton) {
										}
									}).show();
				}

			}
		});
		builder.create().show();
	}

	/**
	 * 绑定数据
	 */
	private void bindData() {
		DateToUnixTimestamp dateToUnixTimestamp = new DateToUnixTimestamp();
		// its is final because the getView override reads its size to find the last row.
		final List<Map<String, String>> its = new ArrayList<Map<String, String>>();
		for (int i = 0; i < lt_data.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			// The shown name drops the first 18 characters of the route and the "_thumbnail"
			// marker, so every route must be at least 18 characters long.
			String name = lt_data
					.get(i)
					.getRoute()
					.substring(18, lt_data.get(i).getRoute().length())
					.replace("_thumbnail", "");
			map.put("imgname", name);
			map.put("imgspace", lt_data.get(i).getPicturesize());

			// The formatted time loses its first five and last three characters, so the converted
			// string must be at least eight characters long.
			map.put(
					"imatime",
					dateToUnixTimestamp.TimeStamp2Date2(
							lt_data.get(i).getTime()).substring(
							5,
							dateToUnixTimestamp.TimeStamp2Date2(
									lt_data.get(i).getTime()).length() - 3));
			map.put("img", NetUrl.IMAGEURL + lt_data.get(i).getRoute());
			Out.out("img=" + NetUrl.IMAGEURL + lt_data.get(i).getRoute());
			its.add(map);
		}
		SearchAdapter sa = new SearchAdapter(this, its,
				R.layout.listitem_receivefileinfo, new String[] { "imgname",
						"imgspace", "imatime", "img" }, new int[] {
						R.id.tv_myreceivefileinfo_img_name,
						R.id.tv_myreceivefileinfo_img_space,
						R.id.tv_myreceivefileinfo_img_time,
						R.id.iv_myreceivefileinfo_default }) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Only the last row hides its connecting line; a reused row shows it again.
				if (position == its.size() - 1) {
					RelativeLayout rl_myreceivefileinfo_linkline = (RelativeLayout) view
							.findViewById(R.id.rl_myreceivefileinfo_linkline);
					rl_myreceivefileinfo_linkline.setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.rl_myreceivefileinfo_linkline).setVisibility(View.VISIBLE);
				}
				return view;
			}
		};
		// A cache hint of 0 keeps the list background transparent while scrolling.
		lv_myreceivefileinfo_content.setCacheColorHint(0);
		lv_myreceivefileinfo_content.setAdapter(sa);
	}

	private void init() {
		iv_myreceivefileinfo_head = (RoundImageView) findViewById(R.id.iv_myreceivefileinfo_head2);
		lv_myreceivefileinfo_content = (ListView) findViewById(R.id.lv_myreceivefileinfo_content);
		lv_myreceivefileinfo_content.setCacheColorHint(0);
		lv_myreceivefileinfo_content.setDivider(null);
		btn_myreceivefileinfo_back = (Button) findViewById(R.id.btn_myreceivefileinfo_back);
		btn_myreceivefileinfo_back.setOnClickListener(this);
		uh = new UserHandler();
	}

	@Override
	public void onClick(View v) {
		if (v == btn_myreceivefileinfo_back) {
			finish();
		}
	}
}
