/*
 * Builds the message tab from the locally saved chat rows and the system message query, and keeps
 * it current through the static handler. loadList groups every saved ChatContent row by peer id,
 * keeping each peer's latest row and counting type 1 rows newer than that peer's read time. convs
 * and unread are filled in step, so a row's position indexes both. Peer names and avatars arrive
 * lazily from GetIconByNickname into the static peers map. ct points at the live screen so the
 * handler, which outlives it, can refresh the list.
 */
package com.example.fuwubo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.AsyncImageViewLoader;
import com.example.fuwubo.database.ChatContent;
import com.example.fuwubo.database.DatabaseHelper;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.SystemMessageListInfo;
import com.example.fuwubo.net.datastructure.SystemMessageSingle;
import com.example.fuwubo.net.datastructure.UserIconInfo;
import com.example.fuwubo.util.DateToUnixTimestamp;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.FormClient;
import com.welvelix.client.util.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * Tab 0, the messages: the system messages row and one row per conversation of the saved chat
 * history, newest first, with its last message, time and unread count. A conversation's messages
 * are unread when received after the prefs time "read_<peer id>" (set when it is opened here or
 * shown in the open chat).
 */
public class TabMessageActivity extends BaseActivity {

	/**
	 * Receives message events from MessageService (what 1 new message, what 2 conversation
	 * removed), TabContactersActivity (what 2) and MyReceiver (what 3/4, network lost/back, passed
	 * on to the chat as FormClient.handler3 what 4/1). It is made at class load on the main
	 * looper, so those threads can use it before any screen exists; without a screen it uses the
	 * tab host's context.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Both contexts can be null; cases 1 and 2 then do nothing.
			Context c = ct != null ? ct : TabHostActivity.ct;
			switch (msg.what) {
			case 1:
				// {from jid, body, time, "IN", type, voice unplayed}: MessageService has saved it
				String peer = ((String[]) msg.obj)[0].split("@")[0];
				// The peer id is the part of the jid before "@": "42@host" gives "42". When that
				// peer's chat is the open one ("onlineid"), its read time moves to now, so the new
				// message is not counted as unread.
				if (c != null && peer.equals(c.getSharedPreferences("fuwubo", Context.MODE_PRIVATE).getString("onlineid", ""))) {
					// Read times are kept in seconds, and loadList compares them with the saved
					// message times.
					c.getSharedPreferences("fuwubo", Context.MODE_PRIVATE).edit().putLong("read_" + peer, System.currentTimeMillis() / 1000).commit();
				}
				break;
			case 2:
				// arg1: the friend who deleted us or whom we deleted; the conversation goes
				if (c != null) {
					try {
						// arg1 becomes the fromid string, so all of that peer's rows are deleted
						// and the next loadList drops the conversation.
						SQLiteDatabase db = new DatabaseHelper(c).getWritableDatabase();
						db.delete("com_example_fuwubo_database_ChatContent", "fromid=?", new String[] { msg.arg1 + "" });
						db.close();
					} catch (Exception e) {
						// no history saved yet
					}
				}
				break;
			case 3:
				// handler3 takes other numbers: network lost (3) is sent there as 4, and network
				// back (4) as 1.
				FormClient.handler3.sendEmptyMessage(4);
				break;
			case 4:
				FormClient.handler3.sendEmptyMessage(1);
				break;
			default:
				break;
			}
			// Every message, whatever its what, ends with a list refresh while the screen exists.
			if (ct != null) {
				ct.loadList();
			}
		}
	};

	/** The system messages shown by SystemMessageActivity. */
	public static SystemMessageListInfo mySystemMessageListInfo;

	/** The screen, while it exists. */
	private static TabMessageActivity ct;
	/** Names and avatars of the peers, by id, as getUserInfo gave them. */
	private static Map<String, UserIconInfo> peers = new HashMap<String, UserIconInfo>();

	private UserHandler uh = new UserHandler();
	private SharedPreferences sp;
	private RelativeLayout rl_systemmessage, rl_sysmessagenum;
	private TextView tx_sysnum, tx_syscontents, tx_systime;
	private ListView list;
	/**
	 * Holds the conversations shown, newest first, with their unread counts at the same positions.
	 */
	private List<ChatContent> convs = new ArrayList<ChatContent>();
	private List<Integer> unread = new ArrayList<Integer>();
	private ConvAdapter adapter = new ConvAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_tabmessage);
		// Set for the static handler; onDestroy clears it only if it still points at this
		// instance.
		ct = this;
		sp = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
		rl_systemmessage = (RelativeLayout) findViewById(R.id.rl_systemmessage);
		rl_sysmessagenum = (RelativeLayout) findViewById(R.id.rl_sysmessagenum);
		tx_sysnum = (TextView) findViewById(R.id.tx_tabmessageacty_sysmessagesnum);
		tx_syscontents = (TextView) findViewById(R.id.text_tabmessageacty_syscontents);
		tx_systime = (TextView) findViewById(R.id.text_tabmessageacty_sysmessagetime);
		list = (ListView) findViewById(R.id.list_message);
		list.setAdapter(adapter);
		rl_systemmessage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadSys(true);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The peer id must be numeric, because it is parsed for the chat's suid extra.
				String peer = convs.get(position).getFromid();
				UserIconInfo u = peers.get(peer);
				SharedPreferences.Editor ed = sp.edit();
				// Opening the chat marks everything up to now as read.
				ed.putLong("read_" + peer, System.currentTimeMillis() / 1000);
				if (u != null) {
					// "othericon" is updated only once the peer's info has arrived; otherwise the
					// old value stays.
					ed.putString("othericon", NetUrl.IMAGEURL + icon(u));
				}
				ed.commit();
				Intent i = new Intent(TabMessageActivity.this, FormClient.class);
				i.putExtra("suid", Integer.parseInt(peer));
				// Without info, the id is shown as the name.
				i.putExtra("nc", u == null ? peer : name(u));
				startActivity(i);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("消息列表");
		MobclickAgent.onResume(this);
		SharedPreferences.Editor ed = sp.edit();
		// msgflag 1 makes TabHostActivity.init2 highlight this tab.
		ed.putInt("msgflag", 1);
		ed.commit();
		// ishome is 0 while this tab is in front and 1 after Back sends the app home.
		BaseApplication.ishome = 0;
		// The messages are seen: the tab's badge goes.
		Message msg = TabHostActivity.handler.obtainMessage();
		msg.what = 2;
		msg.arg1 = 0;
		msg.sendToTarget();
		// Both parts refresh on every visit; the system message count is filled in later, by the
		// answer.
		loadList();
		loadSys(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("消息列表");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// This check keeps a newer instance that has already taken ct from being cleared.
		if (ct == this) {
			ct = null;
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the app running in the background: the launcher comes to the front.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseApplication.ishome = 1;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Rebuilds the conversations from the saved history: each peer's last message, newest first. */
	private void loadList() {
		LinkedHashMap<String, ChatContent> last = new LinkedHashMap<String, ChatContent>();
		Map<String, Integer> counts = new HashMap<String, Integer>();
		// Rows are walked in the order findAllByWhere returns them, and a later row of a peer
		// replaces the earlier one.
		for (ChatContent cc : FinalDb.create(this).findAllByWhere(ChatContent.class, null)) {
			String peer = cc.getFromid();
			// Removing and then putting moves the peer to the end of the LinkedHashMap, so the
			// order follows each peer's latest row: rows A, B, A give the order B, A.
			last.remove(peer);
			last.put(peer, cc);
			int n = counts.containsKey(peer) ? counts.get(peer) : 0;
			// Only type 1 rows newer than the read time count. With read time 100 and such rows at
			// 90 and 120, n is 1; a read time never set is 0, so all of them count.
			if (cc.getType() == 1 && cc.getTime() > sp.getLong("read_" + peer, 0)) {
				n++;
			}
			counts.put(peer, n);
		}
		convs.clear();
		unread.clear();
		for (ChatContent cc : last.values()) {
			// Inserting at 0 reverses the order, so the peer with the latest row comes first (B, A
			// becomes A, B).
			convs.add(0, cc);
			unread.add(0, counts.get(cc.getFromid()));
		}
		adapter.notifyDataSetChanged();
	}

	/** Loads the system messages into mySystemMessageListInfo, shows their count, and opens them if asked. */
	private void loadSys(final boolean open) {
		uh.GetSystemMessageList(sp.getString("myuid", ""), new NetRequestCallBack() {
			public void onGetSystemMessage(int flag, SystemMessageListInfo info) {
				super.onGetSystemMessage(flag, info);
				// On any failure the count row stays as it was; only a tap, where open is true,
				// gets a toast.
				if (flag != 0 || info == null || info.getData() == null) {
					if (open) {
						Out.Toast(TabMessageActivity.this, "服务器繁忙，请稍后再试哦！");
					}
					return;
				}
				mySystemMessageListInfo = info;
				int n = info.getData().size();
				// INVISIBLE keeps the badge's space in the row.
				rl_sysmessagenum.setVisibility(n > 0 ? View.VISIBLE : View.INVISIBLE);
				tx_sysnum.setText(n + "");
				if (n > 0) {
					// The first item is taken as the newest.
					SystemMessageSingle newest = info.getData().get(0);
					tx_syscontents.setText(newest.getProvidername() != null ? newest.getProvidername() : newest.getNickname());
					// Only characters 5 through 15 of the formatted time are shown; a shorter
					// string would throw here.
					tx_systime.setText(new DateToUnixTimestamp().TimeStamp2Date2(newest.getChatTime()).substring(5, 16));
				}
				if (open) {
					startActivity(new Intent(TabMessageActivity.this, SystemMessageActivity.class));
				}
			}
		});
	}

	private static String name(UserIconInfo u) {
		// The provider name is used when it is not empty, otherwise the nickname; icon applies the
		// same test, so the name and the picture always come from the same side.
		return u.getProvidername() != null && !u.getProvidername().equals("") ? u.getProvidername() : u.getNickname();
	}

	private static String icon(UserIconInfo u) {
		return u.getProvidername() != null && !u.getProvidername().equals("") ? u.getProviderHeadIcon() : u.getHeadIcon();
	}

	private class ConvAdapter extends BaseAdapter {
		public int getCount() {
			return convs.size();
		}

		public Object getItem(int position) {
			return convs.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.listitem_messaget, parent, false);
			}
			final ChatContent cc = convs.get(position);
			UserIconInfo u = peers.get(cc.getFromid());
			// A null value marks a request in flight, so containsKey tells "asked" from "never
			// asked". A failed answer removes the key, so the next getView asks again.
			if (u == null && !peers.containsKey(cc.getFromid())) {
				// asked once per peer; the row shows the id until the answer comes
				peers.put(cc.getFromid(), null);
				uh.GetIconByNickname(new NetRequestCallBack() {
					public void onGetIconByNickname(int flag, UserIconInfo info) {
						if (flag == 0 && info != null) {
							peers.put(cc.getFromid(), info);
							// Refreshing reruns getView, which now finds the info and shows the
							// name and picture.
							notifyDataSetChanged();
						} else {
							peers.remove(cc.getFromid());
						}
					}
				}, cc.getFromid());
			}
			((TextView) view.findViewById(R.id.text_slistitem_username)).setText(u == null ? cc.getFromid() : name(u));
			if (u != null) {
				// The picture is loaded only once the peer's info is known.
				new AsyncImageViewLoader().setViewImage((ImageView) view.findViewById(R.id.img_slistitem_usericon), NetUrl.IMAGEURL + icon(u));
			}
			String body = cc.getMsg();
			((TextView) view.findViewById(R.id.text_usercommentlistitem_content))
					.setText(body.startsWith("voice_") ? "[语音]" : body.startsWith("image_") ? "[图片]" : body);
			((TextView) view.findViewById(R.id.text_usercommentlistitem_time))
					.setText(new DateToUnixTimestamp().TimeStamp2Date2(cc.getTime() + "").substring(5, 16));
			int n = unread.get(position);
			// The unread badge is hidden when the count is 0.
			view.findViewById(R.id.rl_imguser).setVisibility(n > 0 ? View.VISIBLE : View.INVISIBLE);
			((TextView) view.findViewById(R.id.tx1)).setText(n + "");
			return view;
		}
	}
}
