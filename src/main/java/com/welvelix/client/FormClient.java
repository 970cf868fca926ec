/*
 * Runs a one-to-one chat screen with a single peer over an XMPP connection, and keeps sent and
 * received messages as ChatContent rows in a FinalDb table. onCreate takes the peer id from the
 * intent and writes it to the "onlineid" and "ltuid" preferences. It then builds the views in
 * init, opens a Chat with the peer, shows the last ten stored rows, replays queued offline
 * messages and adds a packet listener for live ones. Rows reach listMsg, which MyAdapter draws,
 * mostly through handler messages. Sent text, voice and image rows are saved with type 0 and
 * received ones with type 1. onDestroy clears both preferences and removes the listener.
 */
package com.welvelix.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.fuwubo.BaseActivity;
import com.example.fuwubo.ImageShowActivity;
import com.example.fuwubo.LoginSecondTimeActivity;
import com.example.fuwubo.MeetManageActivity;
import com.example.fuwubo.R;
import com.example.fuwubo.UploadPicActivity;
import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.AsyncImageLoader;
import com.example.fuwubo.database.ChatContent;
import com.example.fuwubo.database.DatabaseHelper;
import com.example.fuwubo.gif.FaceAdapter;
import com.example.fuwubo.gif.SetGifText;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.net.datastructure.PhoneBookListInfo;
import com.example.fuwubo.net.datastructure.PhoneBookListInfoSingle;
import com.example.fuwubo.net.datastructure.SystemMessageListInfo;
import com.example.fuwubo.ui.ChatPullDownView;
import com.example.fuwubo.ui.RoundImageView;
import com.example.fuwubo.util.DateToUnixTimestamp;
import com.example.fuwubo.util.FileConverter;
import com.example.fuwubo.util.RegExpValidator;
import com.kubility.demo.MP3Recorder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.sample.fragment.BitmapFragment;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;
import com.welvelix.client.util.XmppTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalDb;

import org.apache.http.Header;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class FormClient extends BaseActivity implements OnClickListener, ChatPullDownView.OnRefreshListioner {
	int a = 0;
	/**
	 * Set in initBitmapUtil together with bitmapUtils and callback. The adapter uses all three to
	 * draw each row's avatar, so initBitmapUtil has to run before the list draws its first row.
	 */
	private BitmapDisplayConfig bigPicDisplayConfig;
	private BitmapUtils bitmapUtils;

	private Button btn_addimg, btn_back, btn_send, btn_faces, btn_startrocrd, btn_asktomeet;
	private String sendtype;
	private EditText ed_content, edit_b;
	private List<Map<String, Object>> myofflinelist;
	private GridView gridView;
	private ArrayList<ChatContent> myccs;
	/**
	 * The peer's display name from the "nc" extra, cut to five characters plus ".." when longer
	 * than six. It is static so the static MyURLSpan can read it, and the last FormClient created
	 * sets it.
	 */
	static String nc;
	private RelativeLayout rlrecord, rl_faces, rl_imgs, rl_imgsxc, rl_imgspz;
	private String suid;
	private TextView txtime;
	/**
	 * Positions of incoming voice rows played during this screen's life. getView clears the red
	 * unplayed dot for these positions even when the stored isread is still "1".
	 */
	private ArrayList<Integer> nums;
	/**
	 * Static so MyURLSpan.addPhoneBook can read the title; it points at the views of the last
	 * FormClient created.
	 */
	static TextView text_title;
	/**
	 * Shown by MyURLSpan.addPhoneBook and cancelled in its HTTP success or failure callback.
	 */
	static ProgressDialog progressDialog;
	/**
	 * Created again by each init call and shared through the static field with MyURLSpan. The
	 * per-send blocks in initaction and onClick make their own local UserHandler instead.
	 */
	private static UserHandler uh;
	private BitmapLoadCallBack<ImageView> callback;
	Chat newchat;
	private PacketListener listener;
	/**
	 * Kept so onDestroy removes the listener from the same connection it was added to, even if
	 * XmppTool later hands out another one.
	 */
	private XMPPConnection connection;
	private FinalDb fdb;
	/**
	 * The "USERID" extra, stored as the userid of every outgoing Msg row added directly to
	 * listMsg.
	 */
	private String pUSERID;
	private int max;
	/**
	 * Set to 1 after each reload row is queued. The next handler message of type 1 or 8 then
	 * scrolls to row 0 and resets it to 0, and later messages scroll to the bottom again.
	 */
	private int flagbootm = 0;
	private final int IMAGE_REQUEST_CODE = 0;
	private final int CAMERA_REQUEST_CODE = 1;
	private final int RESULT_REQUEST_CODE = 2;
	private String IMAGE_FILE_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "fuwuboiconchat" + ".jpg";

	/**
	 * Blanks the two preference keys that onCreate set to the peer id, detaches the listener so it
	 * stops finishing or posting to this screen, and stops playback. stop throws when mediaPlayer
	 * was never created or cannot stop in its current state, and the empty catch ignores that.
	 */
	protected void onDestroy() {
		Out.out("聊天页面结束===1111");
		SharedPreferences sp = this.getSharedPreferences("fuwubo", Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed3 = sp.edit();
		ed3.putString("ltuid", "");
		ed3.commit();
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("onlineid", "");
		ed.commit();
		if (connection != null) {
			connection.removePacketListener(listener);
		}
		try {
			mediaPlayer.stop();
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes this screen directly and returns true, so the default back handling does not
		// run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reuses the shared BitmapUtils held by BitmapFragment when that is set, and otherwise makes a
	 * new one. Decoded avatars are capped at the screen size. The callback shows the personalicon
	 * background while a picture loads and removes it once the bitmap arrives.
	 */
	private void initBitmapUtil() {
		bitmapUtils = BitmapFragment.bitmapUtils;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
		}
		bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));
		callback = new DefaultBitmapLoadCallBack<ImageView>() {

			@Override
			public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
				super.onLoadStarted(container, uri, config);
				container.setBackgroundResource(R.drawable.personalicon);

			}

			@Override
			public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				container.setBackgroundResource(0);
				super.onLoadCompleted(container, uri, bitmap, config, from);
			}

		};
		bitmapUtils.configMemoryCacheEnabled(true);
	}

	/**
	 * Ends the analytics page that onResume started.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("聊天页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * Stops any voice playback when the screen leaves view. As in onDestroy, a missing or idle
	 * player only throws into the empty catch.
	 */
	protected void onStop() {
		super.onStop();
		try {
			mediaPlayer.stop();
		} catch (Exception ex) {
		}

	}

	/**
	 * A non-empty "clj" preference is sent once as an image message, then cleared. The clear comes
	 * after the try, so the path is dropped even when the send fails. The row is saved and listed
	 * only when sendMessage returns without an exception.
	 */
	protected void onResume() {

		MobclickAgent.onPageStart("聊天页面");
		MobclickAgent.onResume(this);
		final SharedPreferences sp = this.getSharedPreferences("fuwubo", Activity.MODE_PRIVATE);
		String clj = sp.getString("clj", "");

		if (!clj.equals("")) {

			String myuid = sp.getString("myuid", "");

			

			Out.out("这里的uid222==" + myuid);
			// IsFirst is reported only for peer ids other than "0" and "1". Its callback does no
			// more than the default.
			if (!suid.equals("0") && !suid.equals("1")) {
				uh.IsFirst(myuid, suid, new NetRequestCallBack() {

					@Override
					public void isFirstMessage(int flag, JustGetCodeInfo justGetCodeInfo) {

						super.isFirstMessage(flag, justGetCodeInfo);
					}
				});
			}

			// Image bodies are "image_" followed by NetUrl.IMAGEURL and the path. getView spots
			// them by a ".jpg" ending and drops the six-character "image_" prefix.
			String msg = "image_" + NetUrl.IMAGEURL + clj;
			String nr = msg;
			String fromid = nickname;
			String username = sp.getString("uname", "");
			long time = (System.currentTimeMillis() / 1000);
			ChatContent cc = new ChatContent();
			cc.setFromid(fromid);
			Out.out("fomid5==" + fromid);
			cc.setMsg(nr);
			cc.setUsername(username);
			cc.setTime(time);
			cc.setType(0);
			cc.setContenttype("chat");
			cc.setIsread(0);
			try {
				newchat.sendMessage(msg);
				fdb.save(cc);
				String type = "";
				listMsg.add(new Msg(pUSERID, msg, time + "", "OUT", type, "0"));
				adapter.notifyDataSetChanged();
				list_content.mListView.setSelection(listMsg.size() - 1);
				rl_faces.setVisibility(View.GONE);
				rl_imgs.setVisibility(View.GONE);

				ed_content.setText("");

			}

			catch (XMPPException e) {

				e.printStackTrace();

			} catch (Exception ex) {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("网络连接不可用，稍后重试或重新登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
						Intent i = new Intent();
						i.setClass(FormClient.this, LoginSecondTimeActivity.class);
						startActivity(i);
					}
				}).setNegativeButton(" 等待", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();

			}
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("clj", "");
			ed.commit();

		}
		super.onResume();
	}

	/**
	 * Static network flag shared by every FormClient. When it is 1, the record button and the
	 * add-image button show the reconnect dialog and do nothing else.
	 */
	private static int flage = 0;

	// 网络状态通知：4 为网络不可用，1 为恢复
	public static Handler handler3 = new Handler(Looper.getMainLooper()) {
		// Bound to the main looper, so any thread may send to it. Case 2 toasts through the static
		// ct, which belongs to the last FormClient created. flage keeps its value across chat
		// screens.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				flage = 0;
				break;
			case 2:
				Out.Toast(ct, "已经为您成功抢回了网络，请重新发送！");
				break;
			case 4:
				flage = 1;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The steps run in a fixed order. The preferences and nickname are set before init, and init
	 * creates fdb, hd, uh, cm and adapter, which everything after it uses. newchat is created
	 * before this method first sends, and stored history is queued before the offline messages, so
	 * it is listed first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat);
		this.ct = this;

		BaseApplication.chatOpened = 1;
		final SharedPreferences sp = this.getSharedPreferences("fuwubo", Activity.MODE_PRIVATE);

		String username = "";

		othericon = sp.getString("othericon", "");

		try {
			cm = XmppTool.getConnection().getChatManager();
		} catch (Exception e) {

		}

		BaseApplication.getInstance().addActivity(this);
		nums = new ArrayList<Integer>();
		Intent i2 = getIntent();
		// The int extra is turned into a string, so a missing "suid" becomes "0", one of the two
		// ids for which the IsFirst and IsBackList checks are skipped.
		suid = i2.getIntExtra("suid", 0) + "";
		iscl = i2.getIntExtra("iscl", 0);
		nc = i2.getStringExtra("nc");
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("onlineid", suid);
		ed.commit();
		// The peer's XMPP user name is its numeric id. Both the chat address and the sender check
		// in the listener are built from it.
		nickname = suid;
		SharedPreferences.Editor ed3 = sp.edit();
		ed3.putString("ltuid", nickname);
		ed3.commit();

		init();

		// With "find" 0, a peer found in BaseApplication.deletelist closes the screen with a
		// toast. With "find" 1, the peer's entry is taken out of that list instead.
		int flag3 = i2.getIntExtra("find", 0);
		if (flag3 == 0) {
			for (int i = 0; i < BaseApplication.deletelist.size(); i++) {
				if (nickname.equals(BaseApplication.deletelist.get(i))) {
					finish();
					Out.Toast(ct, "你已不在对方好友列表！");

				}
			}
		}
		if (flag3 == 1) {
			for (int i = 0; i < BaseApplication.deletelist.size(); i++) {
				if (nickname.equals(BaseApplication.deletelist.get(i))) {
				    BaseApplication.deletelist.remove(i);

				}
			}
		}

		String uuid = sp.getString("myuid", "");
		if (!suid.equals("0") && !suid.equals("1")) {
			// A result flag of 2 closes the screen with a blacklist toast. Any other flag leaves
			// the chat open.
			uh.IsBackList(uuid, suid, new NetRequestCallBack() {

				@Override
				public void onIsBackList(int flag, JustGetCodeInfo justGetCodeInfo) {					
					super.onIsBackList(flag, justGetCodeInfo);
					if(flag==2){
						finish();
						Toast t = Toast.makeText(FormClient.this, "对不起，你们是黑名单关系不能聊天!", Toast.LENGTH_SHORT);
						t.show();
					}
					
				}
			});
		}
		
		
		try {
			// The peer address is nickname at the chat host. No message listener is passed because
			// incoming messages are handled by the packet listener added below, and a failure
			// leaves newchat null.
			newchat = cm.createChat(nickname + "@im.chathost.example", null);
		} catch (Exception ex) {

		}
		String sendtype = getIntent().getStringExtra("sendtype");

		// A "sendtype" extra longer than five characters is sent at once as an image body. It is
		// saved before the send, so it stays stored even if sending fails. A null newchat ends in
		// a NullPointerException, which closes the screen.
		if (sendtype != null && sendtype.length() > 5) {
			String msg = "image_" + sendtype;
			String nr = msg;
			String fromid = nickname;
			String username2 = sp.getString("uname", "");
			long time = (System.currentTimeMillis() / 1000);
			ChatContent cc = new ChatContent();
			cc.setFromid(fromid);
			cc.setMsg(nr);
			cc.setUsername(username2);
			cc.setTime(time);
			cc.setType(0);
			cc.setContenttype("chat");
			cc.setIsread(0);
			fdb.save(cc);

			try {
				newchat.sendMessage(msg);

			} catch (XMPPException xe) {
				xe.printStackTrace();

			} catch (NullPointerException nee) {
				finish();
			}
		}
		initBitmapUtil();
		// The title keeps five characters for a long name; for example, "abcdefgh" becomes
		// "abcde..", while a six-character name is shown whole.
		if (nc.length() > 6) {
			nc = nc.substring(0, 5) + "..";
		}
		text_title.setText(nc);
		ed_content.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Keeps flag2 in step with the input. Any text sets 1 and the send icon, and empty
			// text sets 0 and the record icon, which decides what the send button does in onClick.
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					btn_send.setBackgroundResource(R.drawable.chat_btn_send);
					flag2 = 1;

				}
				if (s.length() == 0) {
					btn_send.setBackgroundResource(R.drawable.chat_btn_record);
					flag2 = 0;
				}
			}
		});
		try {
			// If the query runs out of memory, myccs keeps the empty list made in init, so no
			// history is shown.
			myccs = (ArrayList<ChatContent>) fdb.findAllByWhere(ChatContent.class, "fromid='" + suid + "'");
		} catch (OutOfMemoryError oos) {
			oos.printStackTrace();
			Out.out("内存溢出了、、");
		}
		int size = myccs.size();
		messagenum = size;
		int m = 0;
		// Only the last ten stored rows are shown. For example, with 25 rows m is 15 and rows 15
		// to 24 are queued; with 7 rows m stays 0 and all are queued.
		if (size > 10) {
			m = size - 10;
		}

		for (int i = m; i < size; i++) {
			try {
				String[] args;

				// Type 1 rows are incoming and keep their stored isread. Outgoing rows are always
				// given "0", so they never show the unplayed dot.
				if (myccs.get(i).getType() == 1) {
					String msg_from = myccs.get(i).getFromid();
					String msg_msg = myccs.get(i).getMsg();
					String msg_time = myccs.get(i).getTime() + "";
					args = new String[] { msg_from, msg_msg, msg_time, "IN", "", myccs.get(i).getIsread() + "" };

				} else {
					String msg_from = myccs.get(i).getFromid();
					String msg_msg = myccs.get(i).getMsg();
					String msg_time = myccs.get(i).getTime() + "";
					args = new String[] { msg_from, msg_msg, msg_time, "OUT", "", "0" };

				}

				// The rows go through handler instead of into listMsg directly. They are appended
				// after onCreate returns, in the order queued, and each one scrolls the list to
				// the bottom.
				Message msg = handler.obtainMessage();

				msg.what = 1;

				msg.obj = args;

				msg.sendToTarget();
			} catch (Exception e) {
			}
		}

		try {

			pUSERID = getIntent().getStringExtra("USERID");

		} catch (Exception e) {
			username = sp.getString("uname", "");
			pUSERID = username;
		}

		try {
			// Each offline entry is a map with "user", a full address, and "msg". The part before
			// "@" is compared with nickname; for example, "123@host/res" matches the peer "123".
			myofflinelist = BaseApplication.itsnew;

			for (int i = 0; i < myofflinelist.size(); i++) {
				if (myofflinelist.get(i).get("user").toString().split("@")[0].equals(nickname)) {
					long time = (System.currentTimeMillis() / 1000);

					String nr = myofflinelist.get(i).get("msg").toString();
					String fromid = nickname;
					String username2 = sp.getString("uname", "");
					ChatContent cc = new ChatContent();
					cc.setFromid(fromid);
					Out.out("formid1=" + fromid);
					cc.setMsg(nr);
					cc.setUsername(username2);
					cc.setTime(time);
					String t = "0";
					// A voice body longer than 80 characters is stored and listed with isread 1.
					// That marks it unplayed, so getView shows the red dot until it is played.
					if (nr.length() > 80) {

						String ss[] = nr.split("_");
						if (ss[0].equals("voice")) {
							cc.setIsread(1);
							t = "1";
						}
					}
					cc.setType(1);
					// Invite control messages are removed from the queue but never stored or
					// listed.
					if (!nr.startsWith("invite_")) {
						fdb.save(cc);
						Message msg = handler.obtainMessage();
						msg.what = 1;
						String[] args = new String[] { myofflinelist.get(i).get("user").toString(), myofflinelist.get(i).get("msg").toString(), time + "", "IN", "", t };
						msg.obj = args;
						msg.sendToTarget();
					}
					// taken once: saved above, it is not saved again on the next visit
					myofflinelist.remove(i--);
				}
			}

		} catch (Exception e) {

		}
		
		try {
			// Every message on the connection, whichever Chat Smack hands it to (MessageService's may
			// have been made before this screen opened).
			listener = new PacketListener() {

				// Called on Smack's thread, so every UI step below goes through hd.post or a
				// handler message. Only the part of the body before the first "%_%" is used. A
				// voice body over 600 characters gets t "1", so it is shown as unplayed.
				public void processPacket(Packet packet) {
					org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;

							String nr = message.getBody().split("%_%")[0];
							 
							long time = (System.currentTimeMillis() / 1000);
							String t = "0";
							if (nr.length() > 600) {

								String ss[] = nr.split("_");
								if (ss[0].equals("voice")) {
									t = "1";
								}
							}
							// Only messages whose sender is this peer's id at the chat host are
							// handled; others reach this listener and are ignored.
							if (message.getFrom().split("/")[0].equals(nickname + "@im.chathost.example")) {
								// The row keeps the full sender address with its resource, the
								// receive time in seconds and the Smack message type name as its
								// type. The "to_black" and "to_delete" bodies close the screen
								// instead of being listed.
								String[] ns = message.getBody().split("%_%");

								Out.out("当前页面=" + ns[0]);
								String[] args = new String[] { message.getFrom(), ns[0], System.currentTimeMillis() / 1000 + "", "IN", message.getType().toString(), t };

								if (!ns[0].startsWith("invite_")) {
									if (ns[0].equals("to_black")) {

										hd.post(new Runnable() {

											public void run() {
												Toast t = Toast.makeText(FormClient.this, nc + "将你拉入了黑名单，你们不能再继续聊天了！.", Toast.LENGTH_LONG);
												t.show();
												finish();
											}
										});

									} else {
										if(ns[0].equals("to_delete")){
											hd.post(new Runnable() {

												public void run() {
													Toast t = Toast.makeText(FormClient.this, "您已被对方清理出好友列表", Toast.LENGTH_LONG);
													t.show();
													finish();
												}
											});
										}else{
										Message msg = handler.obtainMessage();
										msg.what = 1;
										msg.obj = args;
										msg.sendToTarget();
										
										}
									}
								} else {
									Out.out("收到邀请见面消息了000000000");
									// For "invite_ask", the user's system messages are fetched.
									// Each entry whose sender id equals suid opens a
									// MeetManageActivity with that entry's text id, so several
									// matches open several screens.
									if (ns[0].equals("invite_ask")) {
										Out.out("收到邀请见面消息了111111111");
										SharedPreferences sp = FormClient.this.getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
										final String myuid = sp.getString("myuid", "");
										Out.out("收到邀请见面消息了2222222");
										// UserHandler needs a Looper, so the query is made on the main thread.
										hd.post(new Runnable() { public void run() {
										uh.GetSystemMessageList(myuid, new NetRequestCallBack() {
											public void onGetSystemMessage(int flag, SystemMessageListInfo systemMessageListInfo) {
												super.onGetSystemMessage(flag, systemMessageListInfo);
												Out.out("结果=" + flag);
												if (flag == 0) {
													for (int i = 0; i < systemMessageListInfo.getData().size(); i++) {
														if (suid.equals(systemMessageListInfo.getData().get(i).getSenderid())) {
															Intent i2 = new Intent();
															i2.putExtra("nc", nc);
															i2.putExtra("nid", suid);
															i2.putExtra("tid", systemMessageListInfo.getData().get(i).getTxtId());
															i2.setClass(FormClient.this, MeetManageActivity.class);
															startActivity(i2);
														}
													}
												}
											}
										});
										}});
										Out.out("收到邀请见面消息了44444444");
									} else if (ns[0].equals("invite_ok")) {
										hd.post(new Runnable() {

											public void run() {
												Toast t = Toast.makeText(FormClient.this, nc + " 对方同意与您见面，该联系人已被移动到‘见面待确认’分组", Toast.LENGTH_LONG);
												t.show();
											}
										});

									} else if (ns[0].equals("invite_no")) {
										hd.post(new Runnable() {

											public void run() {
												Toast t = Toast.makeText(FormClient.this, nc + " 拒绝了你的见面邀请，该联系人已被移动到‘初聊联系人’分组.", Toast.LENGTH_LONG);
												t.show();
											}
										});

									}

								}

							}

				}

			};
			// The PacketTypeFilter passes only Message packets, so the cast in processPacket
			// holds. If getting the connection or adding the listener throws, the reconnect dialog
			// is shown instead.
			connection = XmppTool.getConnection();
			connection.addPacketListener(listener, new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
		}

		catch (Exception ex) {
			ex.printStackTrace();
			new AlertDialog.Builder(this).setTitle("提示").setMessage("网络连接不可用，稍后重试或重新登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
					Intent i = new Intent();
					i.setClass(FormClient.this, LoginSecondTimeActivity.class);
					startActivity(i);
				}
			}).setNegativeButton(" 等待", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).show();
		}

	}

	/**
	 * Static so the static handler3 can toast. It holds the last FormClient created.
	 */
	private static Context ct;
	private String nickname;
	private ChatManager cm;

	/**
	 * Runs before most of onCreate's later steps. It binds the views and creates hd on the main
	 * thread for the listener's posts, as well as fdb, the adapter, the face grid that types into
	 * ed_content, the recorder writing to mp3Path, and uh. An iscl of 1 makes the top button an
	 * invite to meet; any other value makes it clear the history.
	 */
	private void init() {
		text_title = (TextView) findViewById(R.id.textview_chatactity_title);

		cm = XmppTool.getConnection().getChatManager();
		hd = new Handler();

		btn_asktomeet = (Button) this.findViewById(R.id.btn_chatacty_calltomeet);
		btn_asktomeet.setOnClickListener(this);
		if(iscl!=1){
			btn_asktomeet.setText("清除记录");
		}else{
			btn_asktomeet.setText("邀请见面");
		}

		rlrecord = (RelativeLayout) this.findViewById(R.id.rllyj);
		rlrecord.setVisibility(View.GONE);

		txtime = (TextView) this.findViewById(R.id.tt567);

		edit_b = (EditText) this.findViewById(R.id.edit_chatacty_input2);

		btn_startrocrd = (Button) this.findViewById(R.id.btn_startrocord);
		initaction();

		fdb = FinalDb.create(this);
		gridView = (GridView) findViewById(R.id.gv_face);
		btn_addimg = (Button) this.findViewById(R.id.btn_chatacty_add);
		btn_addimg.setOnClickListener(this);
		btn_back = (Button) this.findViewById(R.id.btn_chatacty_back);
		btn_back.setOnClickListener(this);
		btn_faces = (Button) this.findViewById(R.id.btn_chatacty_face);
		btn_faces.setOnClickListener(this);
		btn_send = (Button) this.findViewById(R.id.btn_chatacty_send);
		btn_send.setOnClickListener(this);
		adapter = new MyAdapter(this);
		list_content = (ChatPullDownView) this.findViewById(R.id.plist_chatp3);
		// ALWAYS_SCROLL makes the list jump to its last row whenever the adapter reports a change.
		list_content.mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		list_content.setRefreshListioner(this);
		list_content.mListView.setAdapter(adapter);
		list_content.mListView.setDivider(null);
		list_content.mListView.setCacheColorHint(0);

		rl_faces = (RelativeLayout) this.findViewById(R.id.relayout_chat_faces);
		rl_imgs = (RelativeLayout) this.findViewById(R.id.relayout_chat_img);
		rl_imgsxc = (RelativeLayout) this.findViewById(R.id.relayout_chat_img2);
		rl_imgsxc.setOnClickListener(this);
		rl_imgspz = (RelativeLayout) this.findViewById(R.id.relayout_chat_camera);
		rl_imgspz.setOnClickListener(this);
		ed_content = (EditText) this.findViewById(R.id.edit_chatacty_input);
		myccs = new ArrayList<ChatContent>();
		FaceAdapter fa = new FaceAdapter(this, null, ed_content);
		gridView.setAdapter(fa);
		texts = new ArrayList<String>();
		texts2 = new ArrayList<String>();
		mp3Path = Environment.getExternalStorageDirectory() + "/fuwubo.mp3";
		recorder = new MP3Recorder(mp3Path, 8000);
		uh = new UserHandler();

	}

	/**
	 * Hold-to-record voice. Pressing starts the recorder and a timer that ticks once at once and
	 * then each second, counting voicetime and showing the seconds left of 45. Releasing stops
	 * both, then sends the recording unless voicetime is 1 or less.
	 */
	private void initaction() {
		btn_startrocrd.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// While the network flag is 1, a press only shows the reconnect dialog and
					// starts neither timer nor recorder.
					if (flage == 1) {

						new AlertDialog.Builder(FormClient.this).setTitle("提示").setMessage("网络连接不可用，稍后重试或重新登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
								Intent i = new Intent();
								i.setClass(FormClient.this, LoginSecondTimeActivity.class);
								startActivity(i);
							}
						}).setNegativeButton(" 等待", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).show();
						return false;
					}
					voicetime = 0;
					Out.out("按下开始");
					t = new Timer();
					t.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// After 45 ticks the recorder stops and the timer cancels
									// itself. Releasing later still sends the file, with voicetime
									// 45.
									if (voicetime < 45) {
										rlrecord.setVisibility(View.VISIBLE);
										Out.out("录制时间：" + voicetime);
										voicetime++;
										txtime.setText((45 - voicetime) + "");
									} else {
										recorder.stop();
										Toast t = Toast.makeText(FormClient.this, "最长只能录到45秒，再不松开打手哦！", Toast.LENGTH_LONG);
										t.show();
										FormClient.this.t.cancel();
									}
								}
							});
						}
					}, 0L, 1000L);
					btn_startrocrd.setBackgroundResource(R.drawable.start_record2);
					recorder.start();

				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

					btn_startrocrd.setBackgroundResource(R.drawable.btn_record);
					// t is null when the first press met the network dialog and started no timer
					if (t != null) {
						t.cancel();
					}
					Out.out("结束");
					rlrecord.setVisibility(View.GONE);
					String voicemsg = "";
					// A release right after the first tick gives voicetime 1, and the clip is
					// dropped. Holding for about a second and a half gives 2 or more and sends it.
					if (voicetime <= 1) {
						recorder.stop();
						Out.Toast(ct, "声音太短，未录制！");
					} else {
						// The recorder may already have stopped at the 45-tick limit, so the
						// second stop is wrapped.
						try {
							recorder.stop();
						} catch (Exception ex) {

						}
						byte[] b = null;
						try {
							b = FileConverter.getFile(mp3Path);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Builds the voice body from the tick count and the Base64 of the whole
						// mp3 file. getView later splits it on "_" to read the seconds and the
						// audio.
						voicemsg = "voice_" + voicetime + "_" + Base64.encodeToString(b, Base64.DEFAULT);
						// [1]录制时间 [2]base64编码
						Out.out("我录制的声音==" + voicemsg);
						voicetime = 0;
						if (voicemsg.length() > 10) {
							String msg = voicemsg;

							String nr = msg;
							String fromid = nickname;
							SharedPreferences sp = getSharedPreferences("fuwubo", Activity.MODE_PRIVATE);
							String username = sp.getString("uname", "");
							long time = (System.currentTimeMillis() / 1000);
							ChatContent cc = new ChatContent();
							cc.setFromid(fromid);
							Out.out("fomid2==" + fromid);
							cc.setMsg(nr);
							cc.setUsername(username);
							cc.setTime(time);
							cc.setType(0);
							cc.setContenttype("voice");
							cc.setIsread(0);
							// Unlike text sends, the voice row is saved and listed before
							// sendMessage. A failed send still leaves it in the chat.
							fdb.save(cc);
							String type = "voice";
							listMsg.add(new Msg(pUSERID, msg, time + "", "OUT", type, "0"));
							adapter.notifyDataSetChanged();
							list_content.mListView.setSelection(listMsg.size());
						

							try {
								newchat.sendMessage(voicemsg);
								if (suid.equals("0")) {

								} else {
									UserHandler uh = new UserHandler();
									SharedPreferences sp3 = getSharedPreferences("fuwubo", Activity.MODE_PRIVATE);
									String myuid = sp.getString("myuid", "");

									Out.out("这里的uid222==" + myuid);
									if (!suid.equals("0") && !suid.equals("1")) {
										uh.IsFirst(myuid, suid, new NetRequestCallBack() {

											@Override
											public void isFirstMessage(int flag,
													JustGetCodeInfo justGetCodeInfo) {

												super.isFirstMessage(flag, justGetCodeInfo);
											}
										});
									}
								}

							}

							catch (XMPPException e) {

								e.printStackTrace();

							}

							catch (Exception ex) {
								new AlertDialog.Builder(FormClient.this).setTitle("提示").setMessage("网络连接不可用，稍后重试或重新登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										finish();
										Intent i = new Intent();
										i.setClass(FormClient.this, LoginSecondTimeActivity.class);
										startActivity(i);
									}
								}).setNegativeButton(" 等待", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								}).show();

							}
							voicetime = 0;
						}
					}

				}
				return false;
			}
		});
	}

	private int voicetime;
	private MP3Recorder recorder;
	private String mp3Path;
	private Timer t = null;

	/**
	 * The branches compare the clicked view by identity, so at most one of them runs per click.
	 */
	public void onClick(View v) {
		if (v == btn_back) {
			finish();

		}
		if (v == btn_addimg) {

			// While the network flag is 1, the add-image button only offers the reconnect dialog.
			// Otherwise it opens UploadPicActivity with the peer id.
			if (flage == 1) {

				new AlertDialog.Builder(this).setTitle("提示").setMessage("网络连接不可用，稍后重试或重新登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
						Intent i = new Intent();
						i.setClass(FormClient.this, LoginSecondTimeActivity.class);
						startActivity(i);
					}
				}).setNegativeButton(" 等待", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
				return;
			}
			Intent i = new Intent(this, UploadPicActivity.class);
			i.putExtra("suid", suid);
			startActivity(i);

		}
		if (v == btn_faces) {

			rl_faces.setVisibility(View.VISIBLE);
			rl_imgs.setVisibility(View.GONE);

		}
		if (v == btn_send) {

			// flag2 has three states. 2 is voice mode, and a click goes back to text input. 0 is
			// empty text, and a click switches to voice mode. 1 is typed text, and a click sends
			// it.
			if (flag2 == 2) {
				btn_startrocrd.setVisibility(View.INVISIBLE);
				btn_faces.setVisibility(View.VISIBLE);
				ed_content.setVisibility(View.VISIBLE);
				btn_send.setBackgroundResource(R.drawable.chat_btn_record);
				edit_b.setVisibility(View.VISIBLE);
				flag2 = 0;
			} else if (flag2 == 0) {
				btn_send.setBackgroundResource(R.drawable.chat_btn_inputtext);
				ed_content.setVisibility(View.INVISIBLE);
				edit_b.setVisibility(View.INVISIBLE);
				btn_faces.setVisibility(View.INVISIBLE);
				btn_startrocrd.setVisibility(View.VISIBLE);

				flag2 = 2;
			} else if (flag2 == 1) {
				String msg = ed_content.getText().toString();

				String nr = msg;
				String fromid = nickname;
				SharedPreferences sp = getSharedPreferences("fuwubo", Activity.MODE_PRIVATE);
				String username = sp.getString("uname", "");
				long time = (System.currentTimeMillis() / 1000);
				ChatContent cc = new ChatContent();
				cc.setFromid(fromid);
				Out.out("fomid4==" + fromid);
				cc.setMsg(nr);
				cc.setUsername(username);
				cc.setTime(time);
				cc.setType(0);
				cc.setContenttype("chat");
				cc.setIsread(0);

				// The text is saved and listed only after sendMessage returns. Either failure
				// closes the XMPP connection, but only the non-XMPP exception shows the dialog.
				try {
					newchat.sendMessage(msg);
					fdb.save(cc);
					String type = "";
					listMsg.add(new Msg(pUSERID, msg, time + "", "OUT", type, "0"));
					adapter.notifyDataSetChanged();
					list_content.mListView.setSelection(listMsg.size());
					rl_faces.setVisibility(View.GONE);
					rl_imgs.setVisibility(View.GONE);

					ed_content.setText("");
					ed_content.setText("");
					btn_send.setBackgroundResource(R.drawable.chat_btn_record);
					flag2 = 0;

					UserHandler uh = new UserHandler();

					if (suid.equals("0") || suid.equals("1")) {
					} else {
						String myuid = sp.getString("myuid", "");
						uh.IsFirst(myuid, suid, new NetRequestCallBack() {

							@Override
							public void isFirstMessage(int flag, JustGetCodeInfo justGetCodeInfo) {

								super.isFirstMessage(flag, justGetCodeInfo);
							}
						});

					}

				}

				catch (XMPPException e) {

					e.printStackTrace();
					XmppTool.closeConnection();
					Out.out("先进了这里的1");

				} catch (Exception ex) {
					try {
						XmppTool.closeConnection();
					} catch (Exception e2) {
					}
					new AlertDialog.Builder(this).setTitle("提示").setMessage("网络连接不可用，稍后重试或重新登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
							Intent i = new Intent();
							i.setClass(FormClient.this, LoginSecondTimeActivity.class);
							startActivity(i);
						}
					}).setNegativeButton(" 等待", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();

				}

			}

		}

		if (v == btn_asktomeet) {
			if (iscl==1) {

				// flagask guards against repeated invites. It becomes 1 once the request is made
				// and goes back to 0 only when the server returns flag 0, so after a failed
				// request later clicks only toast.
				if (flagask == 0) {

					String msg = "invite_ask";

					String nickname2 = nickname;
					SharedPreferences sp = getSharedPreferences("fuwubo", Activity.MODE_PRIVATE);
					String username = sp.getString("uname", "");
					long time = (System.currentTimeMillis() / 1000);
					list_content.mListView.setSelection(listMsg.size());
					rl_faces.setVisibility(View.GONE);
					rl_imgs.setVisibility(View.GONE);
					ed_content.setText("");
					try {
						// An IllegalStateException from the send only toasts. The AsktoMeet
						// request below is still made.
						try {
							newchat.sendMessage(msg);
						} catch (IllegalStateException ie) {
							ie.printStackTrace();
							Out.Toast(ct, "网络连接不可用，请稍后重试！");
						}
						UserHandler uh = new UserHandler();
						uh.AsktoMeet(BaseApplication.userId, suid, "1", "", new NetRequestCallBack() {
							public void onAsktoMeet(int flag, JustGetCodeInfo justGetCodeInfo) {
								if (flag == 0) {
									Toast t = Toast.makeText(FormClient.this, "邀请已发送，该用户将被移动到‘邀请见面’分组", Toast.LENGTH_SHORT);
									t.show();
									flagask = 0;
									btn_asktomeet.setVisibility(View.INVISIBLE);
								}
								super.onAsktoMeet(flag, justGetCodeInfo);

							}
						});

						flagask = 1;
					}

					catch (XMPPException e) {

						e.printStackTrace();

					}
				} else {
					Toast.makeText(ct, "正在发送您的请求，请不要重复点击！", Toast.LENGTH_SHORT).show();
				}
			}else{
				 // Clears the history after confirmation. Every stored row for the peer is
				 // deleted, then the same reload as onRefresh runs. For example, with 12 rows
				 // shown the query returns 0 rows, 0 - 12 is below 10, size1 is 0, nothing is
				 // queued and listMsg ends empty.
				 new AlertDialog.Builder(this)  
		           .setTitle("清除").setMessage("确定要清空你们的聊天记录？")  
		           .setPositiveButton("确定",  
		                         new DialogInterface.OnClickListener() {  
		                             public void onClick(DialogInterface dialog,  
		                                     int whichButton) {  
		                        	     
		                        	     
		                        	     fdb.
		     							deleteByWhere(ChatContent.class, "fromid='" + suid + "'");
		                        	     
		                        	     
		                        	     int nums = listMsg.size();
		                        	     
		                        	     
		                        	     
		                        	 	int size1;
		                        		myccs.clear();
		                        		myccs = (ArrayList<ChatContent>) fdb.findAllByWhere(ChatContent.class, "fromid='" + suid + "'");
		                        		
		                        		if ((myccs.size() - nums) < 10) {
		                        			size1 = 0;
		                        		} else {
		                        			size1 = myccs.size() - nums - 10;
		                        		}
		                        		listMsg.clear();
		                        		String[] args;
		                        		for (int i = size1; i < myccs.size(); i++) {
		                        			if (myccs.get(i).getType() == 1) {
		                        				String msg_from = myccs.get(i).getFromid();
		                        				String msg_msg = myccs.get(i).getMsg();
		                        				String msg_time = myccs.get(i).getTime() + "";
		                        				args = new String[] { msg_from, msg_msg, msg_time, "IN", "", myccs.get(i).getIsread() + "" };
		                        			} else {
		                        				String msg_from = myccs.get(i).getFromid();
		                        				String msg_msg = myccs.get(i).getMsg();
		                        				String msg_time = myccs.get(i).getTime() + "";
		                        				args = new String[] { msg_from, msg_msg, msg_time, "OUT", "", "0" };
		                        			}

		                        			Message msg = handler.obtainMessage();

		                        			msg.what = 8;

		                        			msg.obj = args;

		                        			msg.sendToTarget();
		                        			flagbootm = 1;
		                        		}

		                        		list_content.onRefreshComplete();
		                        		adapter.notifyDataSetChanged();

		                         }})  
		                         .setNegativeButton(" 取消",   
		                             new DialogInterface.OnClickListener() {  
		                     public void onClick(DialogInterface dialog,  
		                                         int whichButton) {  
		                     }  
		           })  
		         .show();

			}

		}
	}

	private MyAdapter adapter;

	private ChatPullDownView list_content;

	/**
	 * Backing list for MyAdapter. Every add and clear in this class runs on the main thread,
	 * directly or through handler or mHandler.
	 */
	private List<Msg> listMsg = new ArrayList<Msg>();

	/**
	 * Each getView call inflates a new in or out row, chosen by the Msg's from value, and fills it
	 * again. convertView is not reused.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context cxt;

		public MyAdapter(FormClient formClient) {
			cxt = formClient;

		}

		public int getCount() {

			return listMsg.size();
		}

		public Object getItem(int position) {

			return listMsg.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = null;
			if (listMsg.get(position).from.equals("IN")) {
				view = inflater.inflate(R.layout.formclient_chat_in, null);

			} else {
				view = inflater.inflate(R.layout.formclient_chat_out, null);

			}

			TextView dateView = (TextView) view.findViewById(R.id.tx_time);
			TextView msgView = (TextView) view.findViewById(R.id.text_content_1);
			TextView timeView = (TextView) view.findViewById(R.id.text_content_time);
			RoundImageView rimag = (RoundImageView) view.findViewById(R.id.imgusericon1);
			ImageView imglb = (ImageView) view.findViewById(R.id.imps);
			final ImageView imgfile = (ImageView) view.findViewById(R.id.imgfile);
			final ImageView imgred = (ImageView) view.findViewById(R.id.imred);

			

			DateToUnixTimestamp dt = new DateToUnixTimestamp();

			// The substrings below expect the converted text to begin with a yyyy-MM-dd date, with
			// the time from index 11 on. The last three characters are cut off.
			String date = dt.TimeStamp2Date2(listMsg.get(position).date);

			if (listMsg.get(position).from.equals("IN")) {
				bitmapUtils.display(rimag, othericon, bigPicDisplayConfig, callback);

			} else {
				bitmapUtils.display(rimag, BaseApplication.usericon, bigPicDisplayConfig, callback);

			}

			// index counts getView calls, not positions. Only the call that wraps it from 7 back
			// to 0 sets the date label, so a label appears on every seventh row drawn, wherever it
			// falls.
			index++;
			if (index == 7) {
				index = 0;
			}

			if (index % 7 == 0) {
				String date2 = date.substring(0, 10);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date dtime = null;
				try {
					dtime = sdf.parse(date2);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date todayDate = new Date();
				String tody = sdf.format(todayDate);
				try {
					todayDate = sdf.parse(tody);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The day gap is made absolute. For example, if today is day 100 of the year and
				// the row is day 99, daysOfTwo gives -1 and a becomes 1, so the label reads as
				// yesterday. Gaps above 2 keep the full converted date.
				int a = daysOfTwo(todayDate, dtime);

				a = Math.abs(a);
				if (a == 0) {
					date = "今天 " + date.substring(11, date.length() - 3);
				} else if (a == 1) {
					date = "昨天 " + date.substring(11, date.length() - 3);
				} else if (a == 2) {
					date = "前天 " + date.substring(11, date.length() - 3);
				}
				dateView.setText("    " + date + "    ");
			}

			final int pz = position;
			String[] ss = null;
			// The first "%_%" part with spaces removed. Bodies ending in ".jpg" are drawn as an
			// image row, and the rest as voice or text.
			final String path = listMsg.get(position).msg.split("%_%")[0].replace(" ", "");
			if (path.endsWith(".jpg")) {

				String path2 = path.substring(6, path.length());

				AsyncImageLoader as = new AsyncImageLoader();
				as.loadDrawable(path2, new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {

						if (imageDrawable != null) {
							if (imageDrawable.getIntrinsicWidth() > 0) {
								imgfile.setImageDrawable(imageDrawable);
							}

						}

					}
				});

				// The full picture's address is the body with "_thumbnail" removed and the
				// "image_" prefix cut off; for example, "image_X_thumbnail.jpg" opens "X.jpg".
				String url = listMsg.get(pz).msg.replace("_thumbnail", "");
				url = url.substring(6, url.length());
				final String ul = url;
				imgfile.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent i4 = new Intent();
						i4.putExtra("url2", ul);
						i4.setClass(FormClient.this, ImageShowActivity.class);
						startActivity(i4);
					}
				});

			} else {

				// Only voice bodies longer than 600 characters are split for voice playback. A voice
				// body is "voice_<seconds>_<base64>". Base64.DEFAULT output never contains "_", so
				// the split yields exactly three parts: ss[0] is "voice", ss[1] is the seconds and
				// ss[2] is the audio.
				if (listMsg.get(pz).msg.length() > 600 && listMsg.get(pz).msg.startsWith("voice_")) {
					// Bodies that are not voice leave ss null. ss[2] below then throws into the
					// empty catch, so no play listener is set, and the text branch further down
					// draws them.
					ss = listMsg.get(pz).msg.split("_");

				}

				try {
					final String musicsource = ss[2];

					// A click plays the clip. For an incoming row it also records the position in
					// nums, clears the red dot and writes isread "0" to stored rows whose time
					// equals this row's time in seconds.
					imglb.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							playMp3(Base64.decode(musicsource, Base64.DEFAULT));
							if (listMsg.get(pz).from.equals("IN")) {
								nums.add(Integer.valueOf(pz));
								imgred.setBackgroundResource(0);

								DatabaseHelper db = new DatabaseHelper(FormClient.this);
								SQLiteDatabase wdb = db.getWritableDatabase();
								ContentValues cvs = new ContentValues();
								cvs.put("isread", "0");
								String where = "time=" + listMsg.get(pz).date;
								wdb.update("com_example_fuwubo_database_ChatContent", cvs, where, null);
								wdb.close();

							}

						}
					});

				} catch (Exception ex) {

				}
				try {
					if (ss != null) {
						if (ss[0].equals("voice")) {

							if (listMsg.get(position).from.equals("IN")) {
								imglb.setBackgroundResource(R.drawable.soundin);

								// The red dot shows when the row's isread is "1", unless the
								// position was played during this screen's life.
								boolean isr = false;

								if (nums.size() > 0) {

									for (int i = 0; i < nums.size(); i++) {

										if (position == nums.get(i).intValue()) {
											isr = true;
										}

									}
								}

								if (listMsg.get(position).isread.equals("1")) {

									imgred.setBackgroundResource(R.drawable.redp);
								}

								if (isr) {

									imgred.setBackgroundResource(0);
								}

							} else {
								imglb.setBackgroundResource(R.drawable.soundout);
							}

							timeView.setText(ss[1] + "''");
						}

					} else {
						// Html.fromHtml(...).toString() removes any markup before SetGifText draws
						// the faces. LinkMovementMethod lets the link spans receive clicks.
						SetGifText sg = new SetGifText(FormClient.this);
						sg.setSpannableText(msgView, Html.fromHtml(listMsg.get(position).msg.split("%_%")[0]).toString(), 0);
						msgView.setMovementMethod(LinkMovementMethod.getInstance());
						CharSequence text = msgView.getText();
						if (text instanceof Spannable) {
							int end = text.length();
							Spannable sp = (Spannable) msgView.getText();
							URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
							SpannableStringBuilder style = new SpannableStringBuilder(text);
							// The URL spans copied from the text are replaced by MyURLSpan, so link
							// clicks go through its onClick; the faces stay.
							for (URLSpan url : urls) {
								style.removeSpan(url);
								System.out.println("TestTextViewSpan Url" + url);
								System.out.println("TestTextViewSpan getURl" + url.getURL());
								MyURLSpan myURLSpan = new MyURLSpan(FormClient.this, url.getURL());
								style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							}
							msgView.setText(style);
						}
					}
				} catch (Exception ex) {
				}

			}

			return view;
		}

		class ViewHolder {
			TextView dateView, msgView, timeView;
			RoundImageView rimag;
			ImageView imglb, imgred;
		}

		/**
		 * Writes the bytes to a temp file in the cache directory, stops any earlier player and
		 * plays the file through a new MediaPlayer given the file's descriptor. An IOException is
		 * only logged, so the tap plays nothing.
		 */
		private void playMp3(byte[] mp3SoundByteArray) {
			try {
				// create temp file that will hold byte array
				File tempMp3 = File.createTempFile("kurchina", "mp3", getCacheDir());
				tempMp3.deleteOnExit();
				FileOutputStream fos = new FileOutputStream(tempMp3);
				fos.write(mp3SoundByteArray);
				fos.close();

				if (mediaPlayer != null) {
					mediaPlayer.stop();
				}
				mediaPlayer = new MediaPlayer();
				FileInputStream fis = new FileInputStream(tempMp3);
				mediaPlayer.setDataSource(fis.getFD());

				mediaPlayer.prepare();
				mediaPlayer.start();

			} catch (IOException ex) {
				String s = ex.toString();
				ex.printStackTrace();
			}
		}

		/**
		 * Returns the day of the year of dtime minus that of todayDate; for example, day 99 and
		 * day 100 give -1.
		 */
		private int daysOfTwo(Date todayDate, Date dtime) {
			Calendar aCalendar = Calendar.getInstance();
			aCalendar.setTime(todayDate);
			int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
			aCalendar.setTime(dtime);
			int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
			return day2 - day1;
		}
	}

	private MediaPlayer mediaPlayer;

	private ArrayList<String> texts;
	private ArrayList<String> texts2;
	private String othericon = "";
	private int iscl;

	/**
	 * One list row. date is unix seconds as a string, from is "IN" or "OUT" and picks the row
	 * layout, and isread "1" marks an unplayed incoming voice clip.
	 */
	public class Msg {
		String userid;
		String msg;
		String date;
		String from;
		String type;
		String isread;

		public Msg(String userid, String msg, String date, String from, String type, String isread) {
			this.userid = userid;
			this.msg = msg;
			this.date = date;
			this.from = from;
			this.type = type;
			this.isread = isread;

		}

	}

	/**
	 * Made in init on the main thread. The packet listener posts its toasts, closes and meeting
	 * lookups here because it runs on Smack's thread.
	 */
	private Handler hd;

	// 接受消息
	public Handler handler = new Handler() {
		// In cases 1 and 8, an args array shorter than six elements is still added: the fallbacks
		// fill type and isread with null. Case 1 scrolls to the bottom unless flagbootm is set,
		// and case 8 does the same for rows queued by a reload.
		public void handleMessage(Message msg) {
			String[] args;
			switch (msg.what) {
			case 1:
				args = (String[]) msg.obj;
				try {

					listMsg.add(new Msg(args[0], args[1], args[2], args[3], args[4], args[5]));

				} catch (Exception ex) {
					try {

						listMsg.add(new Msg(args[0], args[1], args[2], args[3], null, args[5]));

					} catch (Exception exx) {

						listMsg.add(new Msg(args[0], args[1], args[2], args[3], null, null));

					}
				}
				
				
				
				adapter.notifyDataSetChanged();
				if (flagbootm == 0) {
					list_content.mListView.setSelection(listMsg.size());

				} else {

					list_content.mListView.setSelection(0);

					flagbootm = 0;
				}
				break;

			case 7:

				final String[] args2 = (String[]) msg.obj;

				// args2[0] is appended to "image_" and NetUrl.IMAGEURL. The message is saved and shown before
				// the send, so it stays listed even if sending fails.
				final String msg3 = "image_" + NetUrl.IMAGEURL + args2[0];
				String nr = msg3;
				String fromid = nickname;
				SharedPreferences sp = getSharedPreferences("fuwubo", Activity.MODE_PRIVATE);
				String username2 = sp.getString("uname", "");
				long time = (System.currentTimeMillis() / 1000);
				ChatContent cc = new ChatContent();
				cc.setFromid(fromid);
				Out.out("fomid3==" + fromid);
				cc.setMsg(nr);
				cc.setUsername(username2);
				cc.setTime(time);
				cc.setType(0);
				cc.setContenttype("chat");
				cc.setIsread(0);

				// The row is saved and listed before the send; an XMPPException is only logged.
				fdb.save(cc);
				String type3 = "";
				listMsg.add(new Msg(pUSERID, msg3, time + "", "OUT", type3, "0"));
				adapter.notifyDataSetChanged();
				list_content.mListView.setSelection(listMsg.size() - 1);
				rl_faces.setVisibility(View.GONE);
				rl_imgs.setVisibility(View.GONE);
				ed_content.setText("");

				try {
					Out.out("fn==" + nickname);
					newchat.sendMessage(msg3);
				} catch (XMPPException e) {
					e.printStackTrace();
				}

				break;
			case 8:

				args = (String[]) msg.obj;

				try {

					listMsg.add(new Msg(args[0], args[1], args[2], args[3], args[4], args[5]));

				} catch (Exception ex) {
					try {

						listMsg.add(new Msg(args[0], args[1], args[2], args[3], null, args[5]));

					} catch (Exception exx) {

						listMsg.add(new Msg(args[0], args[1], args[2], args[3], null, null));

					}
				}

				adapter.notifyDataSetChanged();
				if (flagbootm == 0) {
					list_content.mListView.setSelection(listMsg.size());

				} else {

					list_content.mListView.setSelection(0);

					flagbootm = 0;
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Used only to delay the pull-down reload by 1.5 seconds.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Reloads the shown rows plus up to ten older ones. With 30 stored and 10 shown, 30 - 10 is at
	 * least 10, so size1 is 20 - 10 = 10 and rows 10 to 29 are queued. With 15 stored and 10
	 * shown, the gap of 5 gives size1 0 and all 15. The rows come back as handler messages after
	 * this runnable ends, so the notify here runs on the cleared list.
	 */
	public void onRefresh() {

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int nums = listMsg.size();
				int size1;
				myccs.clear();
				myccs = (ArrayList<ChatContent>) fdb.findAllByWhere(ChatContent.class, "fromid='" + suid + "'");
				if ((myccs.size() - nums) < 10) {
					size1 = 0;
				} else {
					size1 = myccs.size() - nums - 10;
				}
				listMsg.clear();
				for (int i = size1; i < myccs.size(); i++) {
					try {
						String[] args;
						if (myccs.get(i).getType() == 1) {
							String msg_from = myccs.get(i).getFromid();
							String msg_msg = myccs.get(i).getMsg();
							String msg_time = myccs.get(i).getTime() + "";
							args = new String[] { msg_from, msg_msg, msg_time, "IN", "", myccs.get(i).getIsread() + "" };
						} else {
							String msg_from = myccs.get(i).getFromid();
							String msg_msg = myccs.get(i).getMsg();
							String msg_time = myccs.get(i).getTime() + "";
							args = new String[] { msg_from, msg_msg, msg_time, "OUT", "", "0" };
						}

						Message msg = handler.obtainMessage();

						msg.what = 8;

						msg.obj = args;

						msg.sendToTarget();
						flagbootm = 1;
					} catch (Exception ex) {
					}
				}

				list_content.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}
		}, 1500L);

	}

	private int messagenum, index = 0;
	private long timeflag = 0;
	/**
	 * Input mode switched by the text watcher and the send button: 0 empty text, 1 typed text, 2
	 * voice.
	 */
	private int flag2 = 0;

	/**
	 * Required by ChatPullDownView.OnRefreshListioner; loading newer rows does nothing here.
	 */
	public void onLoadMore() {

	}

	/**
	 * 1 while an invite request is outstanding or after one that failed, and 0 otherwise.
	 */
	private int flagask = 0;
	private XmppTool xp = new XmppTool();

	/**
	 * 
	 * 自定义实现URLSpan，拦击整个String
	 * 
	 */

	static class MyURLSpan extends ClickableSpan {

		/**
		 * Link target taken from the replaced URLSpan. Only "tel:" targets react to clicks.
		 */
		String mUrl;

		Context context;

		MyURLSpan(Context context, String string) {

			mUrl = string;

			this.context = context;

		}

		/**
		 * Only "tel:" links respond, with a choice between opening the dialer with the number
		 * filled in (ACTION_DIAL does not place the call) and saving it to the app's address book.
		 * Other links do nothing, because their original URLSpan was removed.
		 */
		@Override
		public void onClick(View widget) {

			if (mUrl.startsWith("tel:")) {
				new AlertDialog.Builder(context).setTitle("请选择").setMessage("这可能是一个电话号码，您需要对该号码进行什么操作？").setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						Intent dialIntent = new Intent();
						dialIntent.setAction(Intent.ACTION_DIAL);
						dialIntent.setData(Uri.parse(mUrl));
						context.startActivity(dialIntent);

					}
				}).setNegativeButton("存入服务博通讯录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						addPhoneBook();

					}
				}).show();

			}
		}

		/**
		 * Removes the four-character "tel:" prefix, so "tel:12345" becomes "12345". It then
		 * fetches the user's address book. A number already listed as any entry's fmobile only
		 * toasts. Otherwise a number that RegExpValidator accepts as mobile is posted as the form
		 * field "jsonstr", and any exception in the callback is swallowed.
		 */
		protected void addPhoneBook() {
			mUrl = mUrl.substring(4);
			uh.GetPhoneBook(BaseApplication.userId, new NetRequestCallBack() {
				public void onGetPhoneBookList(int flag, PhoneBookListInfo phoneBookListInfo) {
					super.onGetPhoneBookList(flag, phoneBookListInfo);

					try {

						if (phoneBookListInfo.getData().size() > 0) {
							boolean isHave = false;
							ArrayList<PhoneBookListInfoSingle> arrayList = phoneBookListInfo.getData();
							for (PhoneBookListInfoSingle phoneBookListInfoSingle : arrayList) {
								if (phoneBookListInfoSingle.getFmobile().equals(mUrl)) {
									isHave = true;
								}
							}

							if (isHave) {
								Toast.makeText(context, "该号码已存在", Toast.LENGTH_LONG).show();
								return;
							}
						}

						if (RegExpValidator.isMobile(mUrl)) {
							String nickname = text_title.getText().toString().trim();
							progressDialog = ProgressDialog.show(context, "提示", "正在处理，请稍等", true, true, new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {

								}
							});

							final String url = NetUrl.IMPORTPHONEBOOK;
							JSONObject entry = new JSONObject();
							// The entry name comes from the static nc, which may already be cut to
							// five characters plus "..", and a fixed suffix.
							entry.put("fname", nc + "(来自服务博)");
							entry.put("fmobile", mUrl);
							JSONArray data = new JSONArray();
							data.add(entry);
							JSONObject body = new JSONObject();
							body.put("userid", String.valueOf(BaseApplication.userId));
							body.put("data", data);
							String jsonstr = body.toJSONString();
							AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
							RequestParams params = new RequestParams();
							params.put("jsonstr", jsonstr);
							asyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {
								public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
									JSONObject jsonObject = (JSONObject) JSONObject.parse(new String(responseBody));
									String rescode = jsonObject.getString("rescode");
									// Only a rescode of "0" counts as success; any other code gets
									// the same network-error toast as a failed request.
									if (rescode.equals("0")) {
										progressDialog.cancel();
										Toast.makeText(context, "导入成功", Toast.LENGTH_LONG).show();
									} else {
										progressDialog.cancel();
										Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
									}
								}

								public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
									progressDialog.cancel();
									Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
								}
							});

						} else {
							Toast.makeText(context, "不是电话号码，无法导入", Toast.LENGTH_SHORT).show();
						}

					} catch (Exception ex) {
						
					}
				}
			});

		}

	}
}
