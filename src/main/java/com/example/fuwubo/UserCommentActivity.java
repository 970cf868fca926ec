/*
 * Shows the comments left for one provider, whose id arrives as the "pid" intent extra, and lets
 * the user filter them by rating. onCreate calls init to build the lists and views, then requests
 * the comment list, then shows a progress dialog. The callback turns each comment into a row map
 * and adds it to its_all and, for review codes "1", "2" and "3", to the matching rating list.
 * onClick later swaps the ListView adapter between those lists and highlights the chosen tab. The
 * four lists are filled only by that callback and are read by onClick.
 */
package com.example.fuwubo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.SearchAdapter;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.CommentListInfo;
import com.example.fuwubo.net.datastructure.CommentListSingleInfo;
import com.example.fuwubo.util.DateToUnixTimestamp;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.sample.fragment.BitmapFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCommentActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * pid is the provider whose comments are requested; both values default to 0 when the extra is
	 * absent.
	 */
	private int pid, flag;
	private UserHandler uh;
	private ListView listview_comments;
	/**
	 * Rows for every comment; its_good, its_bad and its_middle hold the same map objects, split by
	 * review code, so each row map is built once and shared.
	 */
	private List<Map<String, Object>> its_all;
	private List<Map<String, Object>> its_good;
	private List<Map<String, Object>> its_bad;
	private List<Map<String, Object>> its_middle;
	private Button btn_back;
	private TextView text_good, text_middle, text_bad, text_all, textView_null;

	/**
	 * Clickable tab containers; a click on a container or on its TextView selects the same filter.
	 */
	private RelativeLayout rl_all, rl_good, rl_middle, rl_bad;

	private ProgressDialog progressDialog;

	/**
	 * Umeng page tracking: onPageStart here is paired with onPageEnd in onPause, so the page is
	 * timed only while it is in the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("服务商评论");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("服务商评论");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercomment);
		BaseApplication.getInstance().addActivity(this);
		Intent i = getIntent();
		// pid is sent to the server as a string, so 7 becomes "7".
		pid = i.getIntExtra("pid", 0);
		flag = i.getIntExtra("flag", 0);
		// init must run before the request, because it creates uh and the lists that the callback
		// fills.
		init();
		uh.GetCommentList(pid + "", new NetRequestCallBack() {
			@Override
			public void onGetCommentList(int flag, CommentListInfo commentListInfo) {
				super.onGetCommentList(flag, commentListInfo);
				// progressDialog is assigned only after GetCommentList has been called, so the
				// callback checks that it exists before cancelling it.
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				// A flag of 0 means success; any other value takes the error toast branch.
				if (flag == 0) {
					// With no comments, only the placeholder text is set; the loop below then adds
					// nothing, and the tabs show zero counts.
					if (commentListInfo.getData().size() == 0) {
						textView_null.setText("该用户暂无评价信息~");
					}
					for (int i = 0; i < commentListInfo.getData().size(); i++) {
						CommentListSingleInfo commentListSingleInfo;
						commentListSingleInfo = commentListInfo.getData().get(i);
						Map<String, Object> map = new HashMap<String, Object>();

						map.put("name", commentListSingleInfo.getNickName());
						map.put("id", commentListSingleInfo.getUserid());
						// The server returns a relative icon path, so the image base URL is put in
						// front of it.
						map.put("headicon", NetUrl.IMAGEURL + commentListSingleInfo.getHeadIcon());
						//time
						DateToUnixTimestamp dt = new DateToUnixTimestamp();
						String time = dt.TimeStamp2Date(commentListSingleInfo.getCreatedTime());
						map.put("time", time);
						map.put("content", commentListSingleInfo.getContent());
						// score
						String td = commentListSingleInfo.getManner();
						String xl = commentListSingleInfo.getEfficiency();
						String zyd = commentListSingleInfo.getPd();
						String zp = commentListSingleInfo.getReview();
						// Review code "1" maps to the good icon, "2" to the middle icon, and any
						// other value to the bad icon.
						if (zp.equals("1")) {
							map.put("zp", R.drawable.haoping);
						} else if (zp.equals("2")) {
							map.put("zp", R.drawable.zhongping);
						} else {
							map.put("zp", R.drawable.chaping);
						}
						// Attitude (td) and efficiency (xl) map codes "1"–"3" to score images; any
						// other code stores no entry for that key.
						if (td.equals("1")) {
							map.put("td", R.drawable.socre1);
						}
						if (td.equals("2")) {
							map.put("td", R.drawable.score2);
						}
						if (td.equals("3")) {
							map.put("td", R.drawable.score3);
						}
						if (xl.equals("1")) {
							map.put("xl", R.drawable.socre1);
						}
						if (xl.equals("2")) {
							map.put("xl", R.drawable.score2);
						}
						if (xl.equals("3")) {
							map.put("xl", R.drawable.score3);
						}
						// Unlike td and xl, zyd falls back to the highest score image for any code
						// other than "1" or "2".
						if (zyd.equals("1")) {
							map.put("zyd", R.drawable.socre1);
						} else if (zyd.equals("2")) {
							map.put("zyd", R.drawable.score2);
						} else {
							map.put("zyd", R.drawable.score3);
						}
						String hp = commentListSingleInfo.getProvidercontent();
						// A null provider reply is shown as a fixed "not replied" text, so the
						// reply row is never empty.
						if (hp != null)
							map.put("fwshf", "服务商回复]：" + hp);
						else
							map.put("fwshf", "服务商回复]：服务商未回复");
						its_all.add(map);
						// Only exact codes go into a category list, so a comment with a review
						// code outside "1"–"3" appears under All but in no filter list.
						if (zp.equals("1")) {
							its_good.add(map);
						}
						if (zp.equals("2")) {
							its_middle.add(map);
						}
						if (zp.equals("3")) {
							its_bad.add(map);
						}
					}
					// The initial adapter shows every comment. The key array and the view-id array
					// are matched by position, so both must change together.
					SearchAdapter sa = new SearchAdapter(
							UserCommentActivity.this,
							its_all,
							R.layout.listitem_usercomment,
							new String[]{"name", "id", "time", "headicon", "content", "td", "xl", "zyd", "fwshf", "zp"},
							new int[]{R.id.text_usercommentlistitem_username, R.id.text_usercommentlistitem_userid,
									R.id.text_usercommentlistitem_time, R.id.img_usercommentlisitem_usericon3, R.id.text_usercommentlistitem_content,
									R.id.img_usercommentlisitem_socrefwtd, R.id.img_usercommentlisitem_socregzxl, R.id.img_usercommentlisitem_socrezyd,
									R.id.text_usercommentlistitem_servicerepeat,R.id.img_usercommentlisitem_socrezp});

					listview_comments.setDivider(null);
					listview_comments.setCacheColorHint(0);
					// Reuses the shared BitmapUtils from BitmapFragment when it has been set, and
					// otherwise creates one tied to this activity.
					BitmapUtils bitmapUtils = BitmapFragment.bitmapUtils;
					if (bitmapUtils == null) {
						bitmapUtils = new BitmapUtils(UserCommentActivity.this);
					}
					// With these flags, image loading pauses while the list is flinging but not
					// during ordinary scrolling.
					listview_comments.setOnScrollListener(new PauseOnScrollListener(
							bitmapUtils, false, true));
					listview_comments.setAdapter(sa);

					// Tab labels carry the counts. Review codes 1,1,2,3,1 give 好评(3), 中评(1) and
					// 差评(1); the All label gets no count.
					text_good.setText("好评("+its_good.size()+")");
					text_middle.setText("中评("+its_middle.size()+")");
					text_bad.setText("差评("+its_bad.size()+")");
				} else {
					// The server's failure cause is added to the toast. If building that message
					// throws, for example when commentListInfo is null, a generic "server busy"
					// toast is shown instead.
					try {
						Toast t = Toast.makeText(UserCommentActivity.this,
								"获取失败！" + commentListInfo.getSyscauses(),
								Toast.LENGTH_SHORT);
						t.show();
					} catch (Exception e) {
						Toast t = Toast.makeText(UserCommentActivity.this,
								"服务器现在比较忙哦，请稍后再试！",
								Toast.LENGTH_SHORT);
						t.show();
					}
				}
			}
		});
		// The dialog is indeterminate and cancelable. The empty cancel listener only dismisses it;
		// the request goes on, and the callback can still fill the list after a cancel.
		progressDialog = ProgressDialog.show(this, "提示", "正在获取数据，请稍等",
				true, true, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
	}

	/**
	 * Builds empty lists and wires every tab and the back button to onClick. The All tab starts
	 * with the selected (white) text colour and the others with the unselected colour.
	 */
	@SuppressLint("ResourceAsColor")
	private void init() {
		its_all = new ArrayList<Map<String, Object>>();
		its_good = new ArrayList<Map<String, Object>>();
		its_bad = new ArrayList<Map<String, Object>>();
		its_middle = new ArrayList<Map<String, Object>>();

		uh = new UserHandler();

		textView_null=(TextView) findViewById(R.id.tx_null);

		btn_back = (Button) findViewById(R.id.btn_usercommentactivity_goback);
		btn_back.setOnClickListener(this);
		listview_comments = (ListView) findViewById(R.id.listview_usercommentactivity_comments);
		// The same divider and cache-colour settings are applied again each time an adapter is
		// set.
		listview_comments.setDivider(null);
		listview_comments.setCacheColorHint(0);

		text_all = (TextView) findViewById(R.id.textview_usercommentactivity_all);
		text_all.setOnClickListener(this);
		text_all.setTextColor(getResources().getColor(R.color.text_button_wihte));

		text_bad = (TextView) findViewById(R.id.textview_usercommentactivity_bad);
		text_bad.setOnClickListener(this);
		text_bad.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));


		text_good = (TextView) findViewById(R.id.textview_usercommentactivity_good);
		text_good.setOnClickListener(this);
		text_good.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));


		text_middle = (TextView) findViewById(R.id.textview_usercommentactivity_middle);
		text_middle.setOnClickListener(this);
		text_middle.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
		rl_all= (RelativeLayout) findViewById(R.id.rl1);
		rl_all.setOnClickListener(this);
		rl_good= (RelativeLayout) findViewById(R.id.rl2);
		rl_good.setOnClickListener(this);
		rl_middle= (RelativeLayout) findViewById(R.id.rl3);
		rl_middle.setOnClickListener(this);
		rl_bad= (RelativeLayout) findViewById(R.id.rl4);
		rl_bad.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// The back button finishes the activity. The later checks still run, but none of them
		// match this view.
		if (v == btn_back) {
			this.finish();
		}
//		好评
		if (v == rl_good || v ==text_good)
			if (its_good.size() > 0) {
				// Selecting a tab clears the background and text colour of the other three, then
				// gives this one the blue background and white text. Exactly one tab is
				// highlighted after any successful switch.
				rl_all.setBackgroundResource(0);
				text_all.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
				rl_bad.setBackgroundResource(0);
				text_bad.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
				rl_middle.setBackgroundResource(0);
				text_middle.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
				rl_good.setBackgroundResource(R.color.background_usercomment_blue);
				text_good.setTextColor(getResources().getColor(R.color.text_button_wihte));
				// A new adapter is built over the chosen list on every switch, so the ListView
				// goes back to that list's first row.
				SearchAdapter sa = new SearchAdapter(
						UserCommentActivity.this,
						its_good,
						R.layout.listitem_usercomment,
						new String[]{"name", "id", "time", "headicon", "content", "td", "xl", "zyd", "fwshf"},
						new int[]{R.id.text_usercommentlistitem_username, R.id.text_usercommentlistitem_userid,
								R.id.text_usercommentlistitem_time, R.id.img_usercommentlisitem_usericon, R.id.text_usercommentlistitem_content,
								R.id.img_usercommentlisitem_socrefwtd, R.id.img_usercommentlisitem_socregzxl, R.id.img_usercommentlisitem_socrezyd,
								R.id.text_usercommentlistitem_servicerepeat});

				listview_comments.setDivider(null);
				listview_comments.setCacheColorHint(0);
				listview_comments.setAdapter(sa);
			}
//		所有评论
		if (v == rl_all ||v==text_all)
			if (its_all.size() > 0) {
				rl_good.setBackgroundResource(0);
				text_good.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
				rl_bad.setBackgroundResource(0);
				text_bad.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
				rl_middle.setBackgroundResource(0);
				text_middle.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
				rl_all.setBackgroundResource(R.color.background_usercomment_blue);
				text_all.setTextColor(getResources().getColor(R.color.text_button_wihte));
				SearchAdapter sa = new SearchAdapter(
						UserCommentActivity.this,
						its_all,
						R.layout.listitem_usercomment,
						new String[]{"name", "id", "time", "headicon", "content", "td", "xl", "zyd", "fwshf"},
						new int[]{R.id.text_usercommentlistitem_username, R.id.text_usercommentlistitem_userid,
								R.id.text_usercommentlistitem_time, R.id.img_usercommentlisitem_usericon, R.id.text_usercommentlistitem_content,
								R.id.img_usercommentlisitem_socrefwtd, R.id.img_usercommentlisitem_socregzxl, R.id.img_usercommentlisitem_socrezyd,
								R.id.text_usercommentlistitem_servicerepeat});

				listview_comments.setDivider(null);
				listview_comments.setCacheColorHint(0);
				listview_comments.setAdapter(sa);
			}
//		差评
		if (v == rl_bad ||v==text_bad)
			if (its_bad.size() > 0) {
				rl_all.setBackgroundResource(0);
				text_all.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
				rl_good.setBackgroundResource(0);
				text_good.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
				rl_middle.setBackgroundResource(0);
				text_middle.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
				rl_bad.setBackgroundResource(R.color.background_usercomment_blue);
				text_bad.setTextColor(getResources().getColor(R.color.text_button_wihte));
				SearchAdapter sa = new SearchAdapter(
						UserCommentActivity.this,
						its_bad,
						R.layout.listitem_usercomment,
						new String[]{"name", "id", "time", "headicon", "content", "td", "xl", "zyd", "fwshf"},
						new int[]{R.id.text_usercommentlistitem_username, R.id.text_usercommentlistitem_userid,
								R.id.text_usercommentlistitem_time, R.id.img_usercommentlisitem_usericon, R.id.text_usercommentlistitem_content,
								R.id.img_usercommentlisitem_socrefwtd, R.id.img_usercommentlisitem_socregzxl, R.id.img_usercommentlisitem_socrezyd,
								R.id.text_usercommentlistitem_servicerepeat});

				listview_comments.setDivider(null);
				listview_comments.setCacheColorHint(0);
				listview_comments.setAdapter(sa);
			}
//		中评
		if (v == rl_middle||v==text_middle)
			if (its_middle.size() > 0) {
				rl_all.setBackgroundResource(0);
				text_all.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
				rl_bad.setBackgroundResource(0);
				text_bad.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
				rl_good.setBackgroundResource(0);
				text_good.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
				rl_middle.setBackgroundResource(R.color.background_usercomment_blue);
				text_middle.setTextColor(getResources().getColor(R.color.text_button_wihte));
				SearchAdapter sa = new SearchAdapter(
						UserCommentActivity.this,
						its_middle,
						R.layout.listitem_usercomment,
						new String[]{"name", "id", "time", "headicon", "content", "td", "xl", "zyd", "fwshf"},
						new int[]{R.id.text_usercommentlistitem_username, R.id.text_usercommentlistitem_userid,
								R.id.text_usercommentlistitem_time, R.id.img_usercommentlisitem_usericon, R.id.text_usercommentlistitem_content,
								R.id.img_usercommentlisitem_socrefwtd, R.id.img_usercommentlisitem_socregzxl, R.id.img_usercommentlisitem_socrezyd,
								R.id.text_usercommentlistitem_servicerepeat});

				listview_comments.setDivider(null);
				listview_comments.setCacheColorHint(0);
				listview_comments.setAdapter(sa);
			}
	}
}
