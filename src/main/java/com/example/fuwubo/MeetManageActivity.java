/*
 * Lets the user accept or decline a meeting request from another user, whose nickname, id and
 * request id arrive in the launching intent. Each choice sends a plain "invite_ok" or "invite_no"
 * chat message to the other user over the shared XMPP connection. It then reports status "2"
 * (accept) or "3" (decline) to the server through UserHandler.AsktoMeet. The flag2 field is a busy
 * lock shared by both buttons, set before sending and cleared when the server reports failure. The
 * avatar comes from the "othericon" preference rather than the intent.
 */
package com.example.fuwubo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.AsyncImageViewLoader;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.ui.RoundImageView;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;
import com.welvelix.client.util.XmppTool;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;

public class MeetManageActivity extends BaseActivity implements
		View.OnClickListener {
	private RoundImageView iv_meetmanage_head;
	private TextView tv_meetmanage_name;
	private Button btn_meetmanage_back;
	private Button btn_meetmanage_ok;
	private Button btn_meetmanage_no;
	private Button btn_meetmanage_msg;
	private String tid, nid;
	private String nc;
	/**
	 * Read from the "flag" extra, defaulting to 1 when absent.
	 */
	private int flag;
	/**
	 * 0 when idle, 1 while an accept or decline is pending; shared by both buttons so only one
	 * request runs at a time.
	 */
	private int flag2 = 0;

	/**
	 * 每次打开页面统计 umeng
	 */
	public void onResume() { // 必须覆盖父类的方法，代表进入了此页面
		super.onResume();
		MobclickAgent.onPageStart("见面确认"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() { // 同上三行代码
		super.onPause();
		MobclickAgent.onPageEnd("见面确认");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meetmanage);
		BaseApplication.getInstance().addActivity(this);
		Intent intent = this.getIntent();
		flag = intent.getIntExtra("flag", 1);
		nc = intent.getStringExtra("nc");
		nid = intent.getStringExtra("nid");
		tid = intent.getStringExtra("tid");
		init();
		SharedPreferences sp = this.getSharedPreferences("fuwubo",
				Context.MODE_PRIVATE);
		// Whatever icon was last stored under "othericon" is shown, or an empty path when none was
		// saved.
		String friendicon = sp.getString("othericon", "");
		tv_meetmanage_name.setText(nc);
		AsyncImageViewLoader as = new AsyncImageViewLoader();
		as.setViewImage(iv_meetmanage_head, friendicon);
	}

	@SuppressLint("NewApi")
	private void init() {
		iv_meetmanage_head = (RoundImageView) this
				.findViewById(R.id.iv_meetmanage_head2);
		tv_meetmanage_name = (TextView) this
				.findViewById(R.id.tv_meetmanage_name);
		btn_meetmanage_back = (Button) this
				.findViewById(R.id.btn_meetmanage_back);
		btn_meetmanage_back.setOnClickListener(this);
		btn_meetmanage_ok = (Button) this.findViewById(R.id.btn_meetmanage_ok);
		btn_meetmanage_ok.setOnClickListener(this);
		btn_meetmanage_no = (Button) this.findViewById(R.id.btn_meetmanage_no);
		btn_meetmanage_no.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == btn_meetmanage_back) {
			finish();
		}
		if (view == btn_meetmanage_ok) {
			// flag2 is set before any network work, so a second tap during the send falls to the
			// else branch.
			if (flag2 == 0) {
				flag2 = 1;
				// The chat message goes out before the server call; an XMPPException is only
				// logged and the server request still follows.
				Chat newChat = XmppTool.getConnection().getChatManager()
						.createChat(nid + "@im.chathost.example", null);
				try {
					newChat.sendMessage("invite_ok");
				} catch (XMPPException e1) {
					e1.printStackTrace();
				}
				UserHandler uh = new UserHandler();
				// "2" is the accept status; the decline path sends "3" with the same other
				// arguments.
				uh.AsktoMeet(BaseApplication.userId, nid, "2", tid,
						new NetRequestCallBack() {
							@Override
							public void onAsktoMeet(int flag1,
									JustGetCodeInfo justGetCodeInfo) {
								super.onAsktoMeet(flag1, justGetCodeInfo);
								if (flag1 == 0) {
									Out.Toast(MeetManageActivity.this,
											"您已同意与该用户见面，该用户将被移动到‘已约’分组");
									// flag2 is left at 1 on success, so no further request can
									// start before the screen closes.
									finish();
								} else {
									// If justGetCodeInfo is null or getSyscauses() throws, the
									// catch shows a generic busy message instead.
									try {
										Out.Toast(MeetManageActivity.this,
												"操作失败:"
														+ justGetCodeInfo
																.getSyscauses());
									} catch (Exception e) {
										Out.Toast(MeetManageActivity.this,
												"服务器繁忙，请稍后再试哦！");
									}
									// Cleared only on failure so the user can retry.
									flag2 = 0;
								}

							}
						});
			} else {
				Out.Toast(this, "正在发送您的请求，请不要重复点击！");
			}

		}
		if (view == btn_meetmanage_no) {
			Out.out("拒绝！！" + flag2);
			if (flag2 == 0) {
				flag2 = 1;
				Chat newChat = XmppTool.getConnection().getChatManager()
						.createChat(nid + "@im.chathost.example", null);
				try {
					newChat.sendMessage("invite_no");
				} catch (XMPPException e1) {
					e1.printStackTrace();
				}
				UserHandler uh = new UserHandler();
				uh.AsktoMeet(BaseApplication.userId, nid, "3", tid,
						new NetRequestCallBack() {
							@Override
							public void onAsktoMeet(int flag1,
									JustGetCodeInfo justGetCodeInfo) {
								super.onAsktoMeet(flag1, justGetCodeInfo);
								if (flag1 == 0) {
									Out.Toast(MeetManageActivity.this,
											"您拒绝了与该用户见面！");
									finish();
									// Unlike the accept path, flag2 is also reset on success.
									flag2 = 0;
								} else {
									try {
										Out.Toast(MeetManageActivity.this,
												"操作失败:"
														+ justGetCodeInfo
																.getSyscauses());
									} catch (Exception e) {
										Out.Toast(MeetManageActivity.this,
												"服务器繁忙，请稍后再试哦！");
									}
									flag2 = 0;
								}

							}
						});
			} else {
				Out.Toast(this, "正在发送您的请求，请不要重复点击！");
			}
		}
	}
}
