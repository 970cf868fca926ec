/*
 * Shows the signed-in user's contacts as seven collapsible groups and lets the user open a
 * profile, start a chat, dial a number, or delete, blacklist and regroup a contact. The full list
 * arrives from UserHandler.GetContactsList into mycContactsListInfo, in onCreate and again in each
 * onResume. Tapping a group header filters that shared list into the group's own ArrayList, builds
 * row maps, binds one of seven SimpleAdapter subclasses and sizes the ListView to fit all its
 * rows. updateview keeps at most one group expanded and records each group's open state in flag1
 * to flag7. Row buttons post the row index to the adapter's Handler, which indexes that same group
 * list; long presses open showListDialog, whose server calls reload the contact list and then
 * collapse every group.
 */
package com.example.fuwubo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.AsyncImageLoader;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.ContactsListInfo;
import com.example.fuwubo.net.datastructure.ContactsListSingle;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.sample.fragment.BitmapFragment;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.FormClient;
import com.welvelix.client.util.Out;
import com.welvelix.client.util.XmppTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;

/**
 * All header clicks arrive in the single onClick below, which identifies the source by comparing
 * the view with the stored fields. The phone-book button and the seven group headers register this
 * activity as their listener in init.
 */
public class TabContactersActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Header button that leads to the phone-book screen. onClick decides the target from the
	 * IS_SET flag in the GUE_PWD preferences held by the sp field.
	 */
	private TextView btn_txl;// 通讯录
	/**
	 * Group header rows, each toggled in onClick. The group numbers used by updateview and by the
	 * ly argument of showListDialog follow this order: 1 allpeople, 2 yqjm, 3 jmwqr, 4 jmwpj, 5
	 * hzz, 6 hmd, 7 zdy.
	 */
	private RelativeLayout relative_allpeople, relative_yqjm, relative_jmwqr,
			relative_hzz, relative_hmd, relative_jmwpj,
			relative_zdy;
	/**
	 * One ListView per group. Each starts hidden in init and is shown by updateview. onClick gives
	 * it an explicit height equal to the sum of its rows, so the list lays out in full inside the
	 * page and never scrolls by itself.
	 */
	private ListView listview_allpeople, listview_yqjm, listview_jmwqr,
			listview_hzz, listview_hmd, listview_jmwpj, listview_zdy;
	/**
	 * For each group, image_X is the group icon that updateview resets when collapsing, and
	 * image_jtX is the arrow it switches between the top drawable (expanded) and the right
	 * drawable (collapsed).
	 */
	private ImageView image_allpeople, image_jtallpeople, image_yqjm,
			image_jtyqjm, image_jmwqr, image_jtjmwqr, image_hzz, image_jthzz,
			image_hmd, image_jthmd, image_jmwpj, image_jtjmwpj, image_zdy,
			image_jtzdy;
	/**
	 * Network client for every contact request. It is created in init, so init must run before the
	 * first GetContactsList call; onCreate keeps that order.
	 */
	private UserHandler uh;
	private BitmapUtils bitmapUtils;// 获取图片的工具类
	/**
	 * init caps this config at the screen size, and showPic uses it for every avatar in every
	 * group.
	 */
	private BitmapDisplayConfig bigPicDisplayConfig;// 图片显示的类
	/**
	 * Latest full contact list from the server. Every successful GetContactsList callback replaces
	 * it, and the seven group lists below are filtered from it. It stays null until the first
	 * fetch succeeds.
	 */
	private ContactsListInfo mycContactsListInfo;// 联系人列表返回值
	/**
	 * The group lists are cleared and rebuilt from mycContactsListInfo each time their group is
	 * opened. The adapters' handlers index them by row position, so a row index is only meaningful
	 * against the list built at the group's last opening. This one keeps entries with FtypeId "1"
	 * and BlackDelete "0".
	 */
	private ArrayList<ContactsListSingle> cls = new ArrayList<ContactsListSingle>();// 所有联系人
	private ArrayList<ContactsListSingle> yqjms = new ArrayList<ContactsListSingle>();// 邀请见面的
	private ArrayList<ContactsListSingle> jmwqrs = new ArrayList<ContactsListSingle>();// 见面未确认
	private ArrayList<ContactsListSingle> jmwpj = new ArrayList<ContactsListSingle>();// 见面未评价
	private ArrayList<ContactsListSingle> hzzs = new ArrayList<ContactsListSingle>();// 合作中
	/**
	 * Filled from entries whose BlackDelete is "1", whatever their FtypeId.
	 */
	private ArrayList<ContactsListSingle> hmds = new ArrayList<ContactsListSingle>();// 黑名单
	/**
	 * Filled from entries whose BlackDelete is neither "0" nor "1".
	 */
	private ArrayList<ContactsListSingle> zdys = new ArrayList<ContactsListSingle>();// 自定义
	private Handler handler;
	/**
	 * Points at the GUE_PWD preferences, assigned in init. onCreate, onResume and the dialog
	 * callbacks declare their own local sp for the fuwubo file, and those locals shadow this field
	 * within their scope.
	 */
	private SharedPreferences sp;
	/**
	 * Open state per group: 1 when expanded, 0 when collapsed. onClick reads it to choose between
	 * rebuilding the group and collapsing everything with updateview(8).
	 */
	private int flag1 = 0;
	private int flag2 = 0;
	private int flag3 = 0;
	private int flag4 = 0;
	private int flag5 = 0;
	private int flag6 = 0;
	private int flag7 = 0;
	/**
	 * Avatar load callback shared by every adapter through showPic. init sets it to show a
	 * placeholder background while loading and to clear that background once the bitmap arrives.
	 */
	private BitmapLoadCallBack<ImageView> callback;
	/**
	 * Display name of the custom group. onCreate takes it from a custom entry's typename, and
	 * every long-press dialog receives it; showListDialog uses its own default label when the
	 * value is null or empty.
	 */
	private String zdy;
	private TextView tx_zdy;

	/**
	 * Back does not finish this activity. It sets BaseApplication.ishome to 1, starts the system
	 * home screen with a new-task HOME intent and returns true, so the key counts as handled. All
	 * other keys go to the superclass and return its result.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseApplication.ishome = 1;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private int isok = 0;// 联系人信息是否返回了
	private int ishmd = 0; // 是否是黑名单

	/**
	 * Every adapter's setViewImage(String) ends here. BitmapUtils loads and caches the URL into
	 * the view under bigPicDisplayConfig, and callback swaps the placeholder background around the
	 * load.
	 */
	void showPic(ImageView v, String url) {
		bitmapUtils.display(v, url, bigPicDisplayConfig, callback);
	}

	/**
	 * 长按listview的值的时候弹出dialog
	 * 
	 * @param cts
	 *            list<bean>
	 * @param pz
	 *            被点击的那个的值
	 * @param zdyname2
	 *            自定义组的名字
	 * @param isback
	 *            黑名单传 2，其余传 1
	 * @param ly
	 *            分组编号，6 为黑名单，7 为自定义
	 */

	private void showListDialog(final ArrayList<ContactsListSingle> cts,
			final int pz, String zdyname2, final String isback,
			final int ly) {
		// Falls back to the default custom-group label when no name has been found, so the third
		// menu item always reads as a move to a named group.
		String zdyname = zdyname2;
		if (zdyname == null || "".equals(zdyname)) {
			zdyname = "自定义";
		}
		// Item count: 1 for the blacklist (ly 6) and 3 otherwise. With a single item the dialog
		// can only report which == 0, so a blacklisted contact can only be deleted from here.
		int size = 3;// 弹出显示多少项

		if (ly == 6) {

			size = 1;
		}
		if (ly == 7) {

			size = 3;
		}

		String[] s1;
		s1 = new String[size];
		// Item order fixes the meaning of which in the click handler. 0 is delete and 1 is
		// blacklist. 2 is a move to the custom group, except for ly 7, where it restores the
		// original group.
		if (ly == 6) {

			s1[0] = "删除好友";
		} else if (ly == 7) {

			s1[0] = "删除好友";
			s1[1] = "移动到黑名单";
			s1[2] = "恢复到原有分组";

		} else {
			s1[0] = "删除好友";
			s1[1] = "移动到黑名单";
			s1[2] = "移动到" + zdyname;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择操作");// 标题
		builder.setItems(s1, new DialogInterface.OnClickListener() {// 设置选项
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deleting asks for a second confirmation before anything goes to the
						// server. Cancelling does nothing.
						if (which == 0) {
							new AlertDialog.Builder(TabContactersActivity.this)
									.setTitle("确定")
									.setMessage("确定删除该好友？")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {

													SharedPreferences sp = getSharedPreferences(
															"fuwubo",
															Context.MODE_PRIVATE);
													String uid = sp.getString(
															"myuid", "");
													if ("0".equals(uid)
															|| "".equals(uid)) {
														uid = sp.getString(
																"myuid", "");
													}

													// isback is passed through unchanged: "2" from the
													// blacklist adapter and "1" from all the others. A
													// flag other than 0 in the reply leads to the
													// failure toast further down.
													uh.DeleteFirend(
															uid,
															cts.get(pz)
																	.getFriendId(),
															isback,
															new NetRequestCallBack() {
																@Override
																public void onDeleteFirend(
																		int flag,
																		JustGetCodeInfo jgci) {
																	super.onDeleteFirend(
																			flag,
																			jgci);
																	// On success the whole contact list is fetched again
																	// instead of being edited locally, so
																	// mycContactsListInfo follows the server. The group
																	// lists are refilled only when a group is next
																	// opened.
																	if (flag == 0) {
																		SharedPreferences sp = getSharedPreferences(
																				"fuwubo",
																				Context.MODE_PRIVATE);
																		String uid = sp
																				.getString(
																						"myuid",
																						"");
																		if ("0".equals(uid)) {
																			uid = sp.getString(
																					"myuid",
																					"");
																		}
																		uh.GetContactsList(
																				uid,
																				"1",
																				new NetRequestCallBack() {
																					@Override
																					public void onGetContactsList(
																							int flag,
																							ContactsListInfo cli) {
																						if (flag == 0) {
																							mycContactsListInfo = cli;
																							Toast t = Toast
																									.makeText(
																											TabContactersActivity.this,
																											"删除成功！",
																											Toast.LENGTH_SHORT);
																							t.show();
																							// updateview(8) matches no group number, so all
																							// seven groups collapse and the rows built from the
																							// old list leave the screen.
																							updateview(8);

																							// Tells the message tab, through
																							// TabMessageActivity.handler with code 2, which
																							// friend id was removed. Integer.parseInt throws on
																							// a non-numeric id, and that would also skip the
																							// chat notice after it.
																							Message msg = TabMessageActivity.handler
																									.obtainMessage();
																							msg.what = 2;
																							msg.arg1 = Integer.parseInt(cts.get(
																									pz)
																									.getFriendId());
																							msg.sendToTarget();
																							// 发送消息
																							Chat chat = XmppTool.getConnection().getChatManager()
																									.createChat(
																											cts.get(
																													pz)
																													.getFriendId()
																													+ "@im.chathost.example",
																											null);

																							// The removed friend receives the text to_delete
																							// over the XMPP connection from XmppTool. A send
																							// failure is only printed and does not undo the
																							// deletion already done on the server.
																							try {
																								chat.sendMessage("to_delete");
																							} catch (
																									XMPPException e) {
																								e
																										.printStackTrace();
																							}
																						}
																					}
																				});

																	} else {
																		// Shows the server's reason after the failure
																		// prefix. If the reply object is null or reading the
																		// reason throws, the catch shows the generic busy
																		// message instead.
																		try {
																			Toast t = Toast
																					.makeText(
																							TabContactersActivity.this,
																							"删除失败！"
																									+ jgci.getSyscauses(),
																							Toast.LENGTH_SHORT);
																			t.show();
																		} catch (Exception e) {
																			Toast t = Toast
																					.makeText(
																							TabContactersActivity.this,
																							"服务器有点点忙哦，请稍后再试！",
																							Toast.LENGTH_SHORT);
																			t.show();
																		}
																	}
																}

															});
												}
											})
									.setNegativeButton(
											" 取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											}).show();
						}
						// Blacklisting also needs a confirmation dialog. After confirmation it
						// calls MoveFriend with type "1".
						if (which == 1) {
							new AlertDialog.Builder(TabContactersActivity.this)
									.setTitle("确定")
									.setMessage("确定将该好友移动到黑名单？")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													SharedPreferences sp = getSharedPreferences(
															"fuwubo",
															Context.MODE_PRIVATE);
													String uid = sp.getString(
															"myuid", "");
													if ("0".equals(uid)) {
														uid = sp.getString(
																"myuid", "");
													}
													// Type "1" is the blacklist move, matching the
													// dialog text; the which == 2 branch below sends
													// type "2" for the custom group.
													uh.MoveFriend(
															uid,
															cts.get(pz)
																	.getFriendId(),
															"1",
															new NetRequestCallBack() {
																@Override
																public void onMoveFriend(
																		int flag,
																		JustGetCodeInfo jgci) {
																	super.onMoveFriend(
																			flag,
																			jgci);
																	if (flag == 0) {
																		SharedPreferences sp = getSharedPreferences(
																				"fuwubo",
																				Context.MODE_PRIVATE);
																		String uid = sp
																				.getString(
																						"myuid",
																						"");
																		// Same user-id lookup as before the request: the id
																		// is read again from the fuwubo preferences inside
																		// the callback.
																		if ("0".equals(uid)) {
																			uid = sp.getString(
																					"myuid",
																					"");
																		}
																		uh.GetContactsList(
																				uid,
																				"1",
																				new NetRequestCallBack() {
																					@Override
																					public void onGetContactsList(
																							int flag,
																							ContactsListInfo cli) {
																						if (flag == 0) {
																							mycContactsListInfo = cli;
																							Toast t = Toast
																									.makeText(
																											TabContactersActivity.this,
																											"操作成功！",
																											Toast.LENGTH_SHORT);
																							t.show();
																							updateview(8);

																							// Unlike deletion, nothing is posted to the message
																							// tab; the friend only receives the to_black chat
																							// text.
																							String xid = cts
																									.get(pz)
																									.getFriendId();
																							Chat chat = XmppTool.getConnection().getChatManager()
																									.createChat(
																											xid
																													+ "@im.chathost.example",
																											null);

																							try {
																								chat.sendMessage("to_black");
																							} catch (
																									XMPPException e) {
																								e
																										.printStackTrace();
																							}
																						}
																					}
																				});

																	} else {
																		try {
																			Toast t = Toast
																					.makeText(
																							TabContactersActivity.this,
																							"操作失败！"
																									+ jgci.getSyscauses(),
																							Toast.LENGTH_SHORT);
																			t.show();
																		} catch (Exception e) {
																			Toast t = Toast
																					.makeText(
																							TabContactersActivity.this,
																							"服务器有点点忙哦，请稍后再试！",
																							Toast.LENGTH_SHORT);
																			t.show();
																		}
																	}
																}
															});

												}
											})
									.setNegativeButton(
											" 取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											}).show();
						}
						// Third item, run without a confirmation dialog. For the custom group (ly
						// 7) it calls Huifu to restore the contact's original group. Otherwise it
						// moves the contact into the custom group with MoveFriend type "2". The
						// blacklist dialog never reaches this branch because it has a single item.
						if (which == 2) {
							SharedPreferences sp = getSharedPreferences(
									"fuwubo", Context.MODE_PRIVATE);
							String uid = sp.getString("myuid", "");
							if ("0".equals(uid)) {
								uid = sp.getString("myuid", "");
							}

							if (ly == 7) {
								uh.Huifu(uid, cts.get(pz).getFriendId(),
										new NetRequestCallBack() {
											@Override
											public void onHuiFu(int flag,
													JustGetCodeInfo jgci) {

												// On success it follows the same reload, toast and
												// collapse-all sequence as the other actions, with
												// no chat notice.
												if (flag == 0) {
													SharedPreferences sp = getSharedPreferences(
															"fuwubo",
															Context.MODE_PRIVATE);
													String uid = sp
															.getString(
																	"myuid", "");
													if ("0".equals(uid)) {
														uid = sp.getString(
																"myuid", "");
													}

													uh.GetContactsList(
															uid,
															"1",
															new NetRequestCallBack() {
																@Override
																public void onGetContactsList(
																		int flag,
																		ContactsListInfo cli) {
																	if (flag == 0) {
																		mycContactsListInfo = cli;
																		Toast t = Toast
																				.makeText(
																						TabContactersActivity.this,
																						"操作成功！",
																						Toast.LENGTH_SHORT);
																		t.show();
																		updateview(8);
																	}
																}
															});
												} else {
													try {
														Toast t = Toast
																.makeText(
																		TabContactersActivity.this,
																		"操作失败！"
																				+ jgci.getSyscauses(),
																		Toast.LENGTH_SHORT);
														t.show();
													} catch (Exception e) {
														Toast t = Toast
																.makeText(
																		TabContactersActivity.this,
																		"服务器有点点忙哦，请稍后再试！",
																		Toast.LENGTH_SHORT);
														t.show();
													}
												}
											}
										});
							} else {
								// Moving into the custom group reloads and collapses the same way.
								// Only the toast tells the user; no chat notice is sent.
								uh.MoveFriend(uid, cts.get(pz).getFriendId(),
										"2", new NetRequestCallBack() {
											@Override
											public void onMoveFriend(int flag,
													JustGetCodeInfo jgci) {
												super.onMoveFriend(flag, jgci);
												if (flag == 0) {
													SharedPreferences sp = getSharedPreferences(
															"fuwubo",
															Context.MODE_PRIVATE);
													String uid = sp
															.getString(
																	"myuid", "");
													if ("0".equals(uid)) {
														uid = sp.getString(
																"myuid", "");
													}

													uh.GetContactsList(
															uid,
															"1",
															new NetRequestCallBack() {
																@Override
																public void onGetContactsList(
																		int flag,
																		ContactsListInfo cli) {
																	if (flag == 0) {
																		mycContactsListInfo = cli;
																		Toast t = Toast
																				.makeText(
																						TabContactersActivity.this,
																						"操作成功！",
																						Toast.LENGTH_SHORT);
																		t.show();
																		updateview(8);
																	}
																}
															});
												} else {
													try {
														Toast t = Toast
																.makeText(
																		TabContactersActivity.this,
																		"操作失败！"
																				+ jgci.getSyscauses(),
																		Toast.LENGTH_SHORT);
														t.show();
													} catch (Exception e) {
														Toast t = Toast
																.makeText(
																		TabContactersActivity.this,
																		"服务器有点点忙哦，请稍后再试！",
																		Toast.LENGTH_SHORT);
														t.show();
													}
												}
											}
										});
							}
						}

					}
				});
		// The menu shows at once. All server work happens later, in the item and confirmation
		// callbacks.
		builder.create().show();
	}

	/**
	 * Ends the analytics page record that onResume started. Both calls use the same page name, so
	 * each start pairs with this end.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 友盟页面统计
		MobclickAgent.onPageEnd("联系人列表");
		MobclickAgent.onPause(TabContactersActivity.this);
	}

	/**
	 * Runs after onCreate and on every return to this screen. It records the page start, stores
	 * msgflag 2 in the fuwubo preferences, sets BaseApplication.ishome to 0, and requests the
	 * contact list again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟页面统计
		MobclickAgent.onPageStart("联系人列表");
		MobclickAgent.onResume(TabContactersActivity.this);
		SharedPreferences sp = getSharedPreferences("fuwubo",
				Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putInt("msgflag", 2);
		// commit writes the flag synchronously before the reload request starts.
		ed.commit();

		BaseApplication.ishome = 0;// 表示不是在主界面
		String uid = sp.getString("myuid", "");
		Out.out("myuid==" + uid);
		// This reload only replaces mycContactsListInfo. An open group keeps its old rows until it
		// is closed and opened again, and the custom-group label is not refreshed here.
		uh.GetContactsList(uid, "1", new NetRequestCallBack() {
			@Override
			public void onGetContactsList(int flag, ContactsListInfo cli) {
				super.onGetContactsList(flag, cli);
				if (flag == 0) {
					mycContactsListInfo = cli;

					isok = 1;

				}
			}
		});
	}

	/**
	 * init runs before the first request because the callback writes to tx_zdy and the request
	 * itself needs uh. Both are set inside init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabcontacters);
		BaseApplication.getInstance().addActivity(this);
		init();
		SharedPreferences sp = getSharedPreferences("fuwubo",
				Context.MODE_PRIVATE);
		String uid = sp.getString("myuid", "");
		// First load. Besides storing the list, it scans for custom entries (BlackDelete neither
		// "0" nor "1") to name the custom-group header.
		uh.GetContactsList(uid, "1", new NetRequestCallBack() {
			@Override
			public void onGetContactsList(int flag, ContactsListInfo cli) {
				super.onGetContactsList(flag, cli);
				if (flag == 0) {
					mycContactsListInfo = cli;
					try {
						for (int i = 0; i < mycContactsListInfo.getData()
								.size(); i++) {
							ContactsListSingle contactsListSingle = mycContactsListInfo
									.getData().get(i);
							if (!contactsListSingle.getBlackDelete()
									.equals("1")
									&& !contactsListSingle.getBlackDelete()
											.equals("0")) {

								// Each matching entry overwrites zdy, so with several custom
								// entries the last one in server order names the group. A null
								// typename keeps the header text as it is and sets zdy to the
								// default label. Any exception, such as a null BlackDelete, ends
								// the scan silently, and isok is still set afterwards.
								zdy = contactsListSingle.getTypename();
								if (zdy != null) {
									tx_zdy.setText(contactsListSingle
											.getTypename());
								} else {
									zdy = "自定义";
									Out.out("自定义");
								}

							}

						}
					} catch (Exception e) {
					}

					isok = 1;

					Message msg = handler2.obtainMessage();
					msg.arg1 = 1;

					msg.sendToTarget();
				}
			}
		});

	}

	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}

		}
	};

	/**
	 * Must run before any request or click. It creates uh and the image tools that the adapters
	 * use through showPic, binds every view field and registers the click listeners.
	 */
	private void init() {
		// Reuses the BitmapUtils held statically by BitmapFragment when one exists, so both
		// screens work on the same instance and its cache. Otherwise this activity creates its
		// own.
		bitmapUtils = BitmapFragment.bitmapUtils;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
		}

		// Limits decoded avatars to the screen size, so larger images are scaled down before
		// display.
		bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(TabContactersActivity.this));

		// The placeholder goes on the background rather than the image, so it shows behind the
		// ImageView until onLoadCompleted clears it with resource 0.
		callback = new DefaultBitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadStarted(ImageView container, String uri,
					BitmapDisplayConfig config) {

				container.setBackgroundResource(R.drawable.personalicon);
				super.onLoadStarted(container, uri, config);
			}

			@Override
			public void onLoadCompleted(ImageView container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {

				container.setBackgroundResource(0);
				super.onLoadCompleted(container, uri, bitmap, config, from);
			}
		};
		// Turns on the in-memory bitmap cache, so avatars already shown can be displayed again
		// without reloading.
		bitmapUtils.configMemoryCacheEnabled(true);

		listview_allpeople = (ListView) findViewById(R.id.listview_tabcontacteractivity_allpeople);
		btn_txl = (TextView) findViewById(R.id.btn_tabcontacter_txl2);
		btn_txl.setOnClickListener(this);
		relative_allpeople = (RelativeLayout) findViewById(R.id.relativelayout_tabcontacteractivity_all);
		relative_allpeople.setOnClickListener(this);

		image_jtallpeople = (ImageView) findViewById(R.id.imagview_tabcontacteractivity_jt1);

		image_allpeople = (ImageView) findViewById(R.id.img1);

		// Every list starts hidden. Only updateview and the group blocks in onClick make a list
		// visible.
		listview_allpeople.setVisibility(View.GONE);

		// Setting a null divider also sets the divider height to 0. The height sums in onClick
		// multiply that height by the gap count, so the gaps add nothing.
		listview_allpeople.setDivider(null);
		// A cache color hint of 0 keeps the list background transparent while it scrolls.
		listview_allpeople.setCacheColorHint(0);

		listview_hzz = (ListView) findViewById(R.id.listview_tabcontacteractivity_cooperationing);
		relative_hzz = (RelativeLayout) findViewById(R.id.relativelayout_tabcontacteractivity_cooperationing);
		relative_hzz.setOnClickListener(this);

		image_jthzz = (ImageView) findViewById(R.id.imagview_tabcontacteractivity_jt5);

		image_hzz = (ImageView) findViewById(R.id.img5);
		listview_hzz.setVisibility(View.GONE);

		listview_hzz.setDivider(null);

		listview_hzz.setCacheColorHint(0);

		listview_jmwpj = (ListView) findViewById(R.id.listview_tabcontacteractivity_noevaluationhasseen);
		relative_jmwpj = (RelativeLayout) findViewById(R.id.relativelayout_tabcontacteractivity_noevaluationhasseen);
		relative_jmwpj.setOnClickListener(this);

		image_jtjmwpj = (ImageView) findViewById(R.id.imagview_tabcontacteractivity_jt4);

		image_jmwpj = (ImageView) findViewById(R.id.img4);
		listview_jmwpj.setVisibility(View.GONE);

		listview_jmwpj.setDivider(null);

		listview_jmwpj.setCacheColorHint(0);

		listview_jmwqr = (ListView) findViewById(R.id.listview_tabcontacteractivity_meetunrecognized);
		relative_jmwqr = (RelativeLayout) findViewById(R.id.relativelayout_tabcontacteractivity_meetunrecognized);
		relative_jmwqr.setOnClickListener(this);

		image_jtjmwqr = (ImageView) findViewById(R.id.imagview_tabcontacteractivity_jt3);

		image_jmwqr = (ImageView) findViewById(R.id.img3);
		listview_jmwqr.setVisibility(View.GONE);

		listview_jmwqr.setDivider(null);

		listview_jmwqr.setCacheColorHint(0);

		listview_hmd = (ListView) findViewById(R.id.listview_tabcontacteractivity_blanklist);
		relative_hmd = (RelativeLayout) findViewById(R.id.relativelayout_tabcontacteractivity_blanklist);
		relative_hmd.setOnClickListener(this);

		image_jthmd = (ImageView) findViewById(R.id.imagview_tabcontacteractivity_jt6);

		image_hmd = (ImageView) findViewById(R.id.img6);
		listview_hmd.setVisibility(View.GONE);

		listview_hmd.setDivider(null);

		listview_hmd.setCacheColorHint(0);

		listview_yqjm = (ListView) findViewById(R.id.listview_tabcontacteractivity_invitationtomeet);
		relative_yqjm = (RelativeLayout) findViewById(R.id.relativelayout_tabcontacteractivity_invitationtomeet);
		relative_yqjm.setOnClickListener(this);

		image_jtyqjm = (ImageView) findViewById(R.id.imagview_tabcontacteractivity_jt2);

		image_yqjm = (ImageView) findViewById(R.id.img2);
		listview_yqjm.setVisibility(View.GONE);

		listview_yqjm.setDivider(null);

		listview_yqjm.setCacheColorHint(0);

		// 自定义的
		listview_zdy = (ListView) findViewById(R.id.listview_tabcontacteractivity_zdy);
		relative_zdy = (RelativeLayout) findViewById(R.id.relativelayout_tabcontacteractivity_zdy);
		relative_zdy.setOnClickListener(this);

		image_jtzdy = (ImageView) findViewById(R.id.imagview_tabcontacteractivity_jt7);

		image_zdy = (ImageView) findViewById(R.id.img7);
		listview_zdy.setVisibility(View.GONE);

		listview_zdy.setDivider(null);

		listview_zdy.setCacheColorHint(0);

		// Custom-group header text. onCreate renames it from the server data when a custom entry
		// has a typename.
		tx_zdy = (TextView) findViewById(R.id.tx7);

		// 滑动时设置，停止加载图片
		listview_allpeople.setOnScrollListener(new PauseOnScrollListener(
				bitmapUtils, false, true));

		// As for the all-people list above, the arguments false, true follow the library's
		// (pauseOnScroll, pauseOnFling) order. Avatar loading continues during a slow scroll and
		// pauses only during a fling.
		listview_hmd.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));
		listview_hzz.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));
		listview_jmwpj.setOnScrollListener(new PauseOnScrollListener(
				bitmapUtils, false, true));
		listview_jmwqr.setOnScrollListener(new PauseOnScrollListener(
				bitmapUtils, false, true));
		listview_yqjm.setOnScrollListener(new PauseOnScrollListener(
				bitmapUtils, false, true));
		listview_zdy.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));

		// uh is ready before onCreate issues its first request, because that request comes after
		// init returns.
		uh = new UserHandler();
		handler = new Handler();

		// This field points at GUE_PWD. Only the phone-book button in onClick reads it.
		sp = getSharedPreferences("GUE_PWD", Context.MODE_PRIVATE);

	}

	/**
	 * One handler for eight views. Each group block toggles: when its flag is 0 it refilters,
	 * rebuilds and expands the group, otherwise updateview(8) collapses every group. Each block
	 * swallows its exceptions, so a failure leaves the screen in whatever state the block had
	 * reached.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_txl) {
			Intent i = new Intent();

			// IS_SET false sends the user straight to the phone book. true sends them first to
			// SetGesturePasswordActivity.
			boolean isSet = sp.getBoolean("IS_SET", false);
			if (!isSet) {
				i.setClass(TabContactersActivity.this,
						StartPhoneBookActivity.class);
			} else {
				i.setClass(TabContactersActivity.this,
						SetGesturePasswordActivity.class);
			}

			startActivity(i);
		}
		if (v == relative_allpeople) {
			try {

				if (flag1 == 0) {// 当前是关闭状态就打开
					// updateview(1) expands this group and collapses the other six before the rows
					// are rebuilt.
					updateview(1);

					listview_allpeople.setVisibility(View.VISIBLE);

					try {
						// Cleared on every open, so the list mirrors the latest
						// mycContactsListInfo and never holds duplicates from an earlier opening.
						cls.clear();
					} catch (Exception e) {
					}

					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();

					// In this group the filter loop has its own try. If no list has arrived yet,
					// the null list throws here and the group opens with no rows. In the other
					// groups the same loop sits directly in the outer try, so a missing list ends
					// the whole block after updateview has already run.
					try {
						for (int i = 0; i < mycContactsListInfo.getData()
								.size(); i++) {

							ContactsListSingle contactsListSingle = mycContactsListInfo
									.getData().get(i);

							// Only FtypeId "1" with BlackDelete "0" qualifies, so contacts in
							// groups 2 to 5, blacklisted ones and custom ones do not appear here.
							if (contactsListSingle.getFtypeId().equals("1")
									&& contactsListSingle.getBlackDelete()
											.equals("0")) {

								cls.add(contactsListSingle);
							}
						}
					} catch (Exception e) {
					}

					int size = cls.size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							// Row text and avatar come from the provider fields when providername
							// is non-empty, otherwise from the nickname and personal avatar. A
							// null nickname in the second branch throws into the outer catch.
							String name = cls.get(i).getNickName();
							String nick = cls.get(i).getProvidername();
							if (nick != null && !nick.equals("")) {

								// Names longer than six characters are cut to five plus two dots.
								// A seven-character name ABCDEFG shows as ABCDE.., and a name of
								// exactly six characters stays whole.
								if (nick.length() > 6) {

									nick = nick.substring(0, 5) + "..";

								}

								map.put("name", nick);
								// Avatar URL is NetUrl.IMAGEURL with the stored path appended. The
								// uid key feeds the id TextView of the row.
								map.put("iconurl", NetUrl.IMAGEURL
										+ cls.get(i).getProviderheadicon());
							} else {

								if (name.length() > 6) {

									name = name.substring(0, 5) + "..";

								}

								map.put("name", name);
								map.put("iconurl", NetUrl.IMAGEURL
										+ cls.get(i).getHeadIcon());

							}

							map.put("uid", cls.get(i).getFriendId());

							its.add(map);
						}
					}

					// The from keys map in order onto the to ids. The maps have no line entry, so
					// bindView receives null data and empty text for that view. Row positions in
					// its match positions in cls because both come from one loop.
					ContacterAdapter Adapter = new ContacterAdapter(
							TabContactersActivity.this,
							its,
							R.layout.listitem_tabcontacter,
							new String[] { "name", "iconurl", "line", "uid" },
							new int[] { R.id.textview_listitem_contacter_username,
									R.id.img2,
									R.id.img_listitem_tabcontacter_line,
									R.id.textview_listitem_contacter_id

							});
					// 在这里设置一个远程图片的适配器

					listview_allpeople.setAdapter(Adapter);

					// Sizes the list to all its rows so the whole group lays out inside the page.
					// Each row is built through getView and measured with measure(0, 0), an
					// unconstrained measure spec, and the heights are added up.
					ListAdapter listAdapter = listview_allpeople.getAdapter();
					if (listAdapter == null) {
						return;
					}
					int totalHeight = 0;
					for (int i = 0; i < listAdapter.getCount(); i++) {
						View listItem = listAdapter.getView(i, null,
								listview_allpeople);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}

					ViewGroup.LayoutParams params = listview_allpeople
							.getLayoutParams();
					// Example: four rows measuring 90 px each give 360. With the divider height 0
					// from init, 0 * (4 - 1) adds nothing, so the list gets 360 px. An empty group
					// gives 0 + 0 * -1 = 0.
					params.height = totalHeight
							+ (listview_allpeople.getDividerHeight() * (listAdapter
									.getCount() - 1));

					// The cast assumes the list's parent supplies MarginLayoutParams. setMargins
					// takes pixels, so this adds 10 px on the right and bottom.
					MarginLayoutParams mlp = (MarginLayoutParams) params;
					mlp.setMargins(0, 0, 10, 10);

					listview_allpeople.setLayoutParams(params);

					relative_allpeople
							.setBackgroundResource(R.drawable.backcontactersingle);
					listview_allpeople.setVisibility(View.VISIBLE);
					image_jtallpeople.setBackgroundResource(R.drawable.top);
					// flag1 = 1 makes the next tap on this header take the collapse branch.
					flag1 = 1;
				} else {
					// A second tap on an open header collapses every group, not just this one,
					// because 8 matches no group number.
					updateview(8);
				}
			} catch (Exception e) {
			}
		}
		if (v == relative_yqjm) {
			try {
				if (flag2 == 0) {
					updateview(2);

					listview_yqjm.setVisibility(View.VISIBLE);

					try {
						yqjms.clear();
					} catch (Exception e) {
					}

					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();

					// Not wrapped separately. A null mycContactsListInfo throws to the outer catch
					// after updateview(2) has already made the list visible with whatever adapter
					// it had before.
					for (int i = 0; i < mycContactsListInfo.getData().size(); i++) {

						ContactsListSingle contactsListSingle = mycContactsListInfo
								.getData().get(i);
						// Group 2 takes entries with FtypeId "2" and BlackDelete "0".
						if (contactsListSingle.getFtypeId().equals("2")
								&& contactsListSingle.getBlackDelete().equals(
										"0")) {

							yqjms.add(contactsListSingle);

						}
					}

					int size = yqjms.size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							String name = yqjms.get(i).getNickName();
							String nick = yqjms.get(i).getProvidername();

							if (nick != null && !nick.equals("")) {

								if (nick.length() > 6) {

									nick = nick.substring(0, 5) + "..";

								}
								map.put("name", nick);
								map.put("iconurl", NetUrl.IMAGEURL
										+ yqjms.get(i).getProviderheadicon());
							} else {

								if (name.length() > 6) {

									name = name.substring(0, 5) + "..";

								}

								map.put("name", name);
								map.put("iconurl", NetUrl.IMAGEURL
										+ yqjms.get(i).getHeadIcon());
							}
							map.put("uid", yqjms.get(i).getFriendId());
							its.add(map);
						}
					}

					// ContacterAdapter2's handler reads yqjms by row index, so yqjms must stay as
					// built here while these rows are on screen.
					ContacterAdapter2 Adapter = new ContacterAdapter2(
							TabContactersActivity.this,
							its,
							R.layout.listitem_tabcontacter,
							new String[] { "name", "iconurl", "line", "uid" },
							new int[] { R.id.textview_listitem_contacter_username,
									R.id.img2,
									R.id.img_listitem_tabcontacter_line,
									R.id.textview_listitem_contacter_id

							});
					// 在这里设置一个远程图片的适配器

					listview_yqjm.setAdapter(Adapter);

					ListAdapter listAdapter = listview_yqjm.getAdapter();
					if (listAdapter == null) {
						return;
					}
					int totalHeight = 0;
					for (int i = 0; i < listAdapter.getCount(); i++) {
						View listItem = listAdapter.getView(i, null,
								listview_yqjm);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}

					ViewGroup.LayoutParams params = listview_yqjm
							.getLayoutParams();
					params.height = totalHeight
							+ (listview_yqjm.getDividerHeight() * (listAdapter
									.getCount() - 1));

					MarginLayoutParams mlp = (MarginLayoutParams) params;
					mlp.setMargins(0, 0, 10, 10);

					listview_yqjm.setLayoutParams(params);

					relative_yqjm
							.setBackgroundResource(R.drawable.backcontactersingle);
					listview_yqjm.setVisibility(View.VISIBLE);
					image_jtyqjm.setBackgroundResource(R.drawable.top);
					// Marks group 2 as open so the next header tap collapses it.
					flag2 = 1;
				} else {
					updateview(8);
				}
			} catch (Exception e) {
			}
		}
		if (v == relative_jmwqr) {
			try {
				if (flag3 == 0) {
					updateview(3);

					listview_jmwqr.setVisibility(View.VISIBLE);

					try {
						jmwqrs.clear();
					} catch (Exception e) {
					}
					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();

					for (int i = 0; i < mycContactsListInfo.getData().size(); i++) {
						ContactsListSingle contactsListSingle = mycContactsListInfo
								.getData().get(i);
						// Group 3 takes FtypeId "3" with BlackDelete "0". ContacterAdapter3 also
						// reads each entry's status to show the badge and run the confirmation
						// flow.
						if (contactsListSingle.getFtypeId().equals("3")
								&& contactsListSingle.getBlackDelete().equals(
										"0")) {

							jmwqrs.add(contactsListSingle);

						}
					}

					int size = jmwqrs.size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							Map<String, Object> map = new HashMap<String, Object>();

							String name = jmwqrs.get(i).getNickName();
							String nick = jmwqrs.get(i).getProvidername();

							if (nick != null && !nick.equals("")) {

								if (nick.length() > 6) {

									nick = nick.substring(0, 5) + "..";

								}
								map.put("name", nick);
								map.put("iconurl", NetUrl.IMAGEURL
										+ jmwqrs.get(i).getProviderheadicon());
							} else {

								if (name.length() > 6) {

									name = name.substring(0, 5) + "..";

								}

								map.put("name", name);
								map.put("iconurl", NetUrl.IMAGEURL
										+ jmwqrs.get(i).getHeadIcon());
							}
							map.put("uid", jmwqrs.get(i).getFriendId());
							its.add(map);
						}
					}

					// ContacterAdapter3 indexes jmwqrs in getView itself, not only in its handler,
					// so the two lists must line up position for position as they do here.
					ContacterAdapter3 Adapter = new ContacterAdapter3(
							TabContactersActivity.this,
							its,
							R.layout.listitem_tabcontacter,
							new String[] { "name", "iconurl", "line", "uid" },
							new int[] { R.id.textview_listitem_contacter_username,
									R.id.img2,
									R.id.img_listitem_tabcontacter_line,
									R.id.textview_listitem_contacter_id

							});
					// 在这里设置一个远程图片的适配器
					listview_jmwqr.setAdapter(Adapter);

					ListAdapter listAdapter = listview_jmwqr.getAdapter();
					if (listAdapter == null) {
						return;
					}
					int totalHeight = 0;
					for (int i = 0; i < listAdapter.getCount(); i++) {
						View listItem = listAdapter.getView(i, null,
								listview_jmwqr);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}

					ViewGroup.LayoutParams params = listview_jmwqr
							.getLayoutParams();
					params.height = totalHeight
							+ (listview_jmwqr.getDividerHeight() * (listAdapter
									.getCount() - 1));

					MarginLayoutParams mlp = (MarginLayoutParams) params;
					mlp.setMargins(0, 0, 10, 10);

					listview_jmwqr.setLayoutParams(params);

					relative_jmwqr
							.setBackgroundResource(R.drawable.backcontactersingle);
					listview_jmwqr.setVisibility(View.VISIBLE);
					image_jtjmwqr.setBackgroundResource(R.drawable.top);
					flag3 = 1;
				} else {
					updateview(8);
				}
			} catch (Exception e) {
			}
		}
		if (v == relative_jmwpj) {
			try {
				if (flag4 == 0) {
					updateview(4);

					listview_jmwpj.setVisibility(View.VISIBLE);

					try {
						jmwpj.clear();
					} catch (Exception e) {
					}
					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();

					for (int i = 0; i < mycContactsListInfo.getData().size(); i++) {
						ContactsListSingle contactsListSingle = mycContactsListInfo
								.getData().get(i);
						// Group 4 takes FtypeId "4" with BlackDelete "0". These rows can lead to
						// the evaluation screen.
						if (contactsListSingle.getFtypeId().equals("4")
								&& contactsListSingle.getBlackDelete().equals(
										"0")) {

							jmwpj.add(contactsListSingle);

						}
					}

					int size = jmwpj.size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							Map<String, Object> map = new HashMap<String, Object>();

							String name = jmwpj.get(i).getNickName();
							String nick = jmwpj.get(i).getProvidername();

							if (nick != null && !nick.equals("")) {

								if (nick.length() > 6) {

									nick = nick.substring(0, 5) + "..";

								}
								map.put("name", nick);
								map.put("iconurl", NetUrl.IMAGEURL
										+ jmwpj.get(i).getProviderheadicon());
							} else {

								if (name.length() > 6) {

									name = name.substring(0, 5) + "..";

								}

								map.put("name", name);
								map.put("iconurl", NetUrl.IMAGEURL
										+ jmwpj.get(i).getHeadIcon());
							}
							map.put("uid", jmwpj.get(i).getFriendId());
							its.add(map);
						}
					}

					ContacterAdapter4 Adapter = new ContacterAdapter4(
							TabContactersActivity.this,
							its,
							R.layout.listitem_tabcontacter,
							new String[] { "name", "iconurl", "line", "uid" },
							new int[] { R.id.textview_listitem_contacter_username,
									R.id.img2,
									R.id.img_listitem_tabcontacter_line,
									R.id.textview_listitem_contacter_id

							});
					// 在这里设置一个远程图片的适配器
					listview_jmwpj.setAdapter(Adapter);

					ListAdapter listAdapter = listview_jmwpj.getAdapter();
					if (listAdapter == null) {
						return;
					}
					int totalHeight = 0;
					for (int i = 0; i < listAdapter.getCount(); i++) {
						View listItem = listAdapter.getView(i, null,
								listview_jmwpj);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}

					ViewGroup.LayoutParams params = listview_jmwpj
							.getLayoutParams();
					params.height = totalHeight
							+ (listview_jmwpj.getDividerHeight() * (listAdapter
									.getCount() - 1));

					MarginLayoutParams mlp = (MarginLayoutParams) params;
					mlp.setMargins(0, 0, 10, 10);

					listview_jmwpj.setLayoutParams(params);

					relative_jmwpj
							.setBackgroundResource(R.drawable.backcontactersingle);
					listview_jmwpj.setVisibility(View.VISIBLE);
					image_jtjmwpj.setBackgroundResource(R.drawable.top);
					flag4 = 1;
				} else {
					updateview(8);
				}
			} catch (Exception e) {
			}
		}
		if (v == relative_hzz) {
			try {
				if (flag5 == 0) {
					updateview(5);

					listview_hzz.setVisibility(View.VISIBLE);

					try {
						hzzs.clear();
					} catch (Exception e) {
					}
					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();

					for (int i = 0; i < mycContactsListInfo.getData().size(); i++) {
						ContactsListSingle contactsListSingle = mycContactsListInfo
								.getData().get(i);
						// Group 5 takes FtypeId "5" with BlackDelete "0".
						if (contactsListSingle.getFtypeId().equals("5")
								&& contactsListSingle.getBlackDelete().equals(
										"0")) {

							hzzs.add(contactsListSingle);

						}
					}

					int size = hzzs.size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							String name = hzzs.get(i).getNickName();
							String nick = hzzs.get(i).getProvidername();

							if (nick != null && !nick.equals("")) {

								if (nick.length() > 6) {

									nick = nick.substring(0, 5) + "..";

								}
								map.put("name", nick);
								map.put("iconurl", NetUrl.IMAGEURL
										+ hzzs.get(i).getProviderheadicon());
							} else {

								if (name.length() > 6) {

									name = name.substring(0, 5) + "..";

								}

								map.put("name", name);
								map.put("iconurl", NetUrl.IMAGEURL
										+ hzzs.get(i).getHeadIcon());
							}
							map.put("uid", hzzs.get(i).getFriendId());
							its.add(map);
						}
					}

					ContacterAdapter5 Adapter = new ContacterAdapter5(
							TabContactersActivity.this,
							its,
							R.layout.listitem_tabcontacter,
							new String[] { "name", "iconurl", "line", "uid" },
							new int[] { R.id.textview_listitem_contacter_username,
									R.id.img2,
									R.id.img_listitem_tabcontacter_line,
									R.id.textview_listitem_contacter_id

							});
					// 在这里设置一个远程图片的适配器
					listview_hzz.setAdapter(Adapter);

					ListAdapter listAdapter = listview_hzz.getAdapter();
					if (listAdapter == null) {
						return;
					}
					int totalHeight = 0;
					for (int i = 0; i < listAdapter.getCount(); i++) {
						View listItem = listAdapter.getView(i, null,
								listview_hzz);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}

					ViewGroup.LayoutParams params = listview_hzz
							.getLayoutParams();
					params.height = totalHeight
							+ (listview_hzz.getDividerHeight() * (listAdapter
									.getCount() - 1));

					MarginLayoutParams mlp = (MarginLayoutParams) params;
					mlp.setMargins(0, 0, 10, 10);

					listview_hzz.setLayoutParams(params);

					relative_hzz
							.setBackgroundResource(R.drawable.backcontactersingle);
					listview_hzz.setVisibility(View.VISIBLE);
					image_jthzz.setBackgroundResource(R.drawable.top);
					flag5 = 1;
				} else {
					updateview(8);
				}
			} catch (Exception e) {
			}
		}
		if (v == relative_hmd) {
			try {
				if (flag6 == 0) {
					updateview(6);

					listview_hmd.setVisibility(View.VISIBLE);

					try {
						hmds.clear();
					} catch (Exception e) {
					}

					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();

					for (int i = 0; i < mycContactsListInfo.getData().size(); i++) {
						ContactsListSingle contactsListSingle = mycContactsListInfo
								.getData().get(i);
						// Blacklist membership depends only on BlackDelete "1". FtypeId is
						// ignored, so a blacklisted contact from any group shows here and in no
						// other group.
						if (contactsListSingle.getBlackDelete().equals("1")) {

							hmds.add(contactsListSingle);

						}
					}
					int size = hmds.size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							String name = hmds.get(i).getNickName();
							String nick = hmds.get(i).getProvidername();

							if (nick != null && !nick.equals("")) {

								if (nick.length() > 6) {

									nick = nick.substring(0, 5) + "..";

								}
								map.put("name", nick);
								map.put("iconurl", NetUrl.IMAGEURL
										+ hmds.get(i).getProviderheadicon());
							} else {

								if (name.length() > 6) {

									name = name.substring(0, 5) + "..";

								}

								map.put("name", name);
								map.put("iconurl", NetUrl.IMAGEURL
										+ hmds.get(i).getHeadIcon());
							}
							map.put("uid", hmds.get(i).getFriendId());
							its.add(map);
						}
					}

					// ContacterAdapter6 limits these rows to deletion on long press and refuses
					// chat.
					ContacterAdapter6 Adapter = new ContacterAdapter6(
							TabContactersActivity.this,
							its,
							R.layout.listitem_tabcontacter,
							new String[] { "name", "iconurl", "line", "uid" },
							new int[] { R.id.textview_listitem_contacter_username,
									R.id.img2,
									R.id.img_listitem_tabcontacter_line,
									R.id.textview_listitem_contacter_id

							});
					// 在这里设置一个远程图片的适配器

					listview_hmd.setAdapter(Adapter);

					ListAdapter listAdapter = listview_hmd.getAdapter();
					if (listAdapter == null) {
						return;
					}
					int totalHeight = 0;
					for (int i = 0; i < listAdapter.getCount(); i++) {
						View listItem = listAdapter.getView(i, null,
								listview_hmd);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}

					ViewGroup.LayoutParams params = listview_hmd
							.getLayoutParams();
					params.height = totalHeight
							+ (listview_hmd.getDividerHeight() * (listAdapter
									.getCount() - 1));

					MarginLayoutParams mlp = (MarginLayoutParams) params;
					mlp.setMargins(0, 0, 10, 10);

					listview_hmd.setLayoutParams(params);

					relative_hmd
							.setBackgroundResource(R.drawable.backcontactersingle);
					listview_hmd.setVisibility(View.VISIBLE);
					image_jthmd.setBackgroundResource(R.drawable.top);
					flag6 = 1;
				} else {
					updateview(8);
				}
			} catch (Exception e) {
			}
		}
		// 自定义的点击
		if (v == relative_zdy) {
			try {
				if (flag7 == 0) {
					updateview(7);

					listview_zdy.setVisibility(View.VISIBLE);

					try {
						zdys.clear();
					} catch (Exception e) {
					}

					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();

					for (int i = 0; i < mycContactsListInfo.getData().size(); i++) {
						ContactsListSingle contactsListSingle = mycContactsListInfo
								.getData().get(i);
						// Custom-group membership is any BlackDelete value other than "0" and "1".
						// onCreate uses the same test to find the group's name.
						if (!contactsListSingle.getBlackDelete().equals("0")
								&& !contactsListSingle.getBlackDelete().equals(
										"1")) {

							zdys.add(contactsListSingle);

						}
					}
					int size = zdys.size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							String name = zdys.get(i).getNickName();
							String nick = zdys.get(i).getProvidername();

							if (nick != null && !nick.equals("")) {

								if (nick.length() > 6) {

									nick = nick.substring(0, 5) + "..";

								}
								map.put("name", nick);
								map.put("iconurl", NetUrl.IMAGEURL
										+ zdys.get(i).getProviderheadicon());
							} else {

								if (name.length() > 6) {

									name = name.substring(0, 5) + "..";

								}

								map.put("name", name);
								map.put("iconurl", NetUrl.IMAGEURL
										+ zdys.get(i).getHeadIcon());
							}
							map.put("uid", zdys.get(i).getFriendId());
							its.add(map);
						}
					}

					ContacterAdapter7 Adapter = new ContacterAdapter7(
							TabContactersActivity.this,
							its,
							R.layout.listitem_tabcontacter,
							new String[] { "name", "iconurl", "line", "uid" },
							new int[] { R.id.textview_listitem_contacter_username,
									R.id.img2,
									R.id.img_listitem_tabcontacter_line,
									R.id.textview_listitem_contacter_id

							});
					// 在这里设置一个远程图片的适配器
					listview_zdy.setAdapter(Adapter);

					ListAdapter listAdapter = listview_zdy.getAdapter();
					// The null check wraps the sizing instead of returning early. Either way
					// nothing is sized without an adapter.
					if (listAdapter != null) {
						int totalHeight = 0;
						for (int i = 0; i < listAdapter.getCount(); i++) {
							View listItem = listAdapter.getView(i, null,
									listview_zdy);
							listItem.measure(0, 0);
							totalHeight += listItem.getMeasuredHeight();
						}

						ViewGroup.LayoutParams params = listview_zdy
								.getLayoutParams();
						params.height = totalHeight
								+ (listview_zdy.getDividerHeight() * (listAdapter
										.getCount() - 1));

						MarginLayoutParams mlp = (MarginLayoutParams) params;
						mlp.setMargins(0, 0, 10, 10);

						listview_zdy.setLayoutParams(params);

						relative_zdy
								.setBackgroundResource(R.drawable.backcontactersingle);
						listview_zdy.setVisibility(View.VISIBLE);
						image_jtzdy.setBackgroundResource(R.drawable.top);
						// Marks the custom group open so the next tap collapses everything.
						flag7 = 1;
					} else {
						return;
					}
				} else {
					updateview(8);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sets the expanded or collapsed look of all seven groups from one number. The group equal to
	 * i is shown expanded; every other group gets its icon back, no background, a hidden list, the
	 * right arrow and flag 0. For example, updateview(3) expands group 3 and collapses groups 1, 2
	 * and 4 to 7; 8 or any other value collapses all of them. Exceptions, for example views not
	 * yet bound, are swallowed.
	 */
	private void updateview(int i) {
		try {
			if (i == 1) {
				image_allpeople = (ImageView) findViewById(R.id.img1);
				relative_allpeople
						.setBackgroundResource(R.drawable.backcontactersingle);
				listview_allpeople.setVisibility(View.VISIBLE);
				image_jtallpeople.setBackgroundResource(R.drawable.top);
				flag1 = 1;
			} else {
				image_allpeople.setBackgroundResource(R.drawable.allpeople);
				relative_allpeople.setBackgroundResource(0);
				listview_allpeople.setVisibility(View.GONE);
				image_jtallpeople.setBackgroundResource(R.drawable.right);
				flag1 = 0;
			}

			if (i == 2) {
				relative_yqjm
						.setBackgroundResource(R.drawable.backcontactersingle);
				listview_yqjm.setVisibility(View.VISIBLE);
				image_jtyqjm.setBackgroundResource(R.drawable.top);
				flag2 = 0;
			} else {

				image_yqjm.setBackgroundResource(R.drawable.invitationtomeet);
				relative_yqjm.setBackgroundResource(0);
				listview_yqjm.setVisibility(View.GONE);
				image_jtyqjm.setBackgroundResource(R.drawable.right);
				flag2 = 0;
			}

			if (i == 3) {
				relative_jmwqr
						.setBackgroundResource(R.drawable.backcontactersingle);
				listview_jmwqr.setVisibility(View.VISIBLE);
				image_jtjmwqr.setBackgroundResource(R.drawable.top);
				flag3 = 1;
			} else {

				image_jmwqr.setBackgroundResource(R.drawable.meetunrecognized);
				relative_jmwqr.setBackgroundResource(0);
				listview_jmwqr.setVisibility(View.GONE);
				image_jtjmwqr.setBackgroundResource(R.drawable.right);
				flag3 = 0;
			}

			if (i == 4) {
				relative_jmwpj
						.setBackgroundResource(R.drawable.backcontactersingle);
				listview_jmwpj.setVisibility(View.VISIBLE);
				image_jtjmwpj.setBackgroundResource(R.drawable.top);
				flag4 = 1;
			} else {

				image_jmwpj
						.setBackgroundResource(R.drawable.noevaluationhasseen);
				relative_jmwpj.setBackgroundResource(0);
				listview_jmwpj.setVisibility(View.GONE);
				image_jtjmwpj.setBackgroundResource(R.drawable.right);
				flag4 = 0;
			}

			if (i == 5) {
				relative_hzz
						.setBackgroundResource(R.drawable.backcontactersingle);
				listview_hzz.setVisibility(View.VISIBLE);
				image_jthzz.setBackgroundResource(R.drawable.top);
				flag5 = 1;
			} else {

				image_hzz.setBackgroundResource(R.drawable.cooperationing);
				relative_hzz.setBackgroundResource(0);
				listview_hzz.setVisibility(View.GONE);
				image_jthzz.setBackgroundResource(R.drawable.right);
				flag5 = 0;
			}

			if (i == 6) {
				relative_hmd
						.setBackgroundResource(R.drawable.backcontactersingle);
				listview_hmd.setVisibility(View.VISIBLE);
				image_jthmd.setBackgroundResource(R.drawable.top);
				flag6 = 1;
			} else {

				image_hmd.setBackgroundResource(R.drawable.blacklist);
				relative_hmd.setBackgroundResource(0);
				listview_hmd.setVisibility(View.GONE);
				image_jthmd.setBackgroundResource(R.drawable.right);
				flag6 = 0;
			}

			if (i == 7) {
				relative_zdy
						.setBackgroundResource(R.drawable.backcontactersingle);
				listview_zdy.setVisibility(View.VISIBLE);
				image_jtzdy.setBackgroundResource(R.drawable.top);
				flag7 = 1;
			} else {

				image_zdy.setBackgroundResource(R.drawable.zdy);
				relative_zdy.setBackgroundResource(0);
				listview_zdy.setVisibility(View.GONE);
				image_jtzdy.setBackgroundResource(R.drawable.right);
				flag7 = 0;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Adapter for the all-people group, backed by cls. It keeps its own copies of the
	 * SimpleAdapter arguments so its private createViewFromResource and bindView can build rows.
	 * Each row's buttons post the row index to mHandler, whose three cases open the profile, start
	 * a chat or dial.
	 */
	class ContacterAdapter extends SimpleAdapter {
		private List<? extends Map<String, ?>> mData;
		private int mResource;
		private int[] mTo;
		private String[] mFrom;
		/**
		 * Never assigned in this class, so bindView always sees a null binder and uses the default
		 * binding.
		 */
		private ViewBinder mViewBinder;

		private LayoutInflater mInflater;
		private AsyncImageLoader imageLoader = new AsyncImageLoader();
		/**
		 * Caches one inflated and bound row per position, so a position is bound only the first
		 * time it is requested.
		 */
		private Map<Integer, View> viewMap = new HashMap<Integer, View>();
		/**
		 * Message codes for mHandler: 0 opens the profile, 1 (COMMENT) opens the chat and 2
		 * (TELEPHONE) dials.
		 */
		int BUTTON_CONTACTER = 0;
		int BUTTON_COMMENT = 1;
		int BUTTON_TELEPHONE = 2;

		public ContacterAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);

			mData = data;
			mResource = resource;
			mFrom = from;
			mTo = to;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * When convertView is non-null it is returned without rebinding its text or image; only
		 * the button listeners are pointed at the new position. The other six adapters ignore
		 * convertView and always go through viewMap.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			final int mPosition = position;

			if (view == null) {
				view = createViewFromResource(position, convertView, parent,
						mResource);
			}

			// The imglogo badge is used only by the unconfirmed-meeting group, so here it is
			// always hidden.
			ImageView img = (ImageView) view.findViewById(R.id.imglogo);
			img.setVisibility(View.INVISIBLE);

			Button buttoncontact = (Button) view
					.findViewById(R.id.imageview_listitem_contecter);
			buttoncontact.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 单击的时候
					mHandler.obtainMessage(BUTTON_CONTACTER, mPosition, 0)
							.sendToTarget();
				}
			});

			// Long press opens the action dialog for cls with isback "1" and ly 1. That gives
			// delete, blacklist and move to the custom group.
			buttoncontact.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showListDialog(cls, mPosition, zdy, "1", 1);
					return true;
				}
			});

			// The button with the comment id sends code 2, which dials, and the button with the
			// telephone id below sends code 1, which opens the chat. The handler codes decide the
			// action, not the ids.
			Button button_telephone = (Button) view
					.findViewById(R.id.btn_listitem_contecter_comment);
			button_telephone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.obtainMessage(BUTTON_TELEPHONE, mPosition, 0)
							.sendToTarget();
				}
			});
			Button button_chat = (Button) view
					.findViewById(R.id.btn_listitem_contecter_telephone);
			button_chat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.obtainMessage(BUTTON_COMMENT, mPosition, 0)
							.sendToTarget();
				}
			});
			return view;
		};

		/**
		 * Inflates without a parent, collects the views named in mTo into a holder array stored as
		 * the view's tag, binds them once and caches the row in viewMap. A cached position is
		 * returned unchanged, so later changes to mData do not show in that row.
		 */
		private View createViewFromResource(int position, View convertView,
				ViewGroup parent, int resource) {
			View view;
			if (viewMap.get(position) != null) {
				view = viewMap.get(position);

				return view;
			} else {
				view = mInflater.inflate(resource, null);

				final int[] to = mTo;
				final int count = to.length;
				final View[] holder = new View[count];
				for (int i = 0; i < count; i++) {
					holder[i] = view.findViewById(to[i]);
				}
				view.setTag(holder);

				bindView(position, view);
				viewMap.put(position, view);
			}
			return view;

		};

		/**
		 * Copies SimpleAdapter's own binding. For each from key, a Checkable takes a Boolean, a
		 * TextView takes the text, and an ImageView takes an Integer resource id or a URL string.
		 * Any other view type throws IllegalStateException. A missing key gives null data and
		 * empty text, and a null row map skips binding.
		 */
		private void bindView(int position, View view) {
			final Map dataSet = mData.get(position);
			if (dataSet == null) {
				return;
			}

			final ViewBinder binder = mViewBinder;
			final View[] holder = (View[]) view.getTag();
			final String[] from = mFrom;
			final int[] to = mTo;
			final int count = to.length;
			for (int i = 0; i < count; i++) {
				final View v = holder[i];
				if (v != null) {
					final Object data = dataSet.get(from[i]);
					String text = data == null ? "" : data.toString();
					boolean bound = false;
					if (binder != null) {
						bound = binder.setViewValue(
								holder[i], data, text);
					}
					if (!bound) {
						if (v instanceof Checkable) {
							if (data instanceof Boolean) {
								((Checkable) v).setChecked((Boolean) data);
							} else {
								throw new IllegalStateException(v.getClass()
										.getName()
										+ " should be bound to a Boolean, not a "
										+ data.getClass());
							}
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else if (v instanceof ImageView) {
							if (data instanceof Integer) {
								setViewImage((ImageView) v, (Integer) data);
							} else {
								// Non-Integer data such as the iconurl string goes to
								// setViewImage(String), which loads it through showPic.
								setViewImage((ImageView) v, text);
							}
						} else {
							throw new IllegalStateException(
									v.getClass().getName()
											+ " is not a "
											+ " view that can be bounds by this SimpleAdapter");
						}
					}
				}
			}
		}

		/**
		 * Integer values are treated as drawable resource ids and set directly.
		 */
		@Override
		public void setViewImage(ImageView v, int value) {
			v.setImageResource(value);
		}

		@Override
		public void setViewImage(ImageView v, String url) {
			TabContactersActivity.this.showPic(v, url);
		}

		/**
		 * Created on the main thread when onClick builds the adapter, so its messages run there
		 * and can start activities. msg.arg1 is the row position and is used directly as an index
		 * into cls.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					String rankid = cls.get(msg.arg1).getRankid();
					String userid = cls.get(msg.arg1).getFriendId();
					String nickName = cls.get(msg.arg1).getNickName();
					String headurl = NetUrl.IMAGEURL
							+ cls.get(msg.arg1).getHeadIcon();
					Intent i = new Intent();

					// Contacts with rankid 0, 3 or 4 open PersonalInfoFromContectersActivity;
					// every other rankid opens ContacterDetailActivity. A null rankid throws.
					if (rankid.equals("0") || rankid.equals("3")
							|| rankid.equals("4")) {// 判断是服务商还是普通用户

						i.setClass(TabContactersActivity.this,
								PersonalInfoFromContectersActivity.class);
					} else {
						i.setClass(TabContactersActivity.this,
								ContacterDetailActivity.class);
					}
					i.putExtra("uid", userid);
					String pname = cls.get(msg.arg1).getProvidername();
					String picon = cls.get(msg.arg1).getProviderheadicon();

					// The extras carry the provider name and avatar when providername is
					// non-empty, otherwise the nickname and personal avatar. This is the same
					// choice the row text makes.
					if (pname != null && !pname.equals("")) {

						i.putExtra("uname", pname);
						i.putExtra("headurl", NetUrl.IMAGEURL + picon);
					} else {

						i.putExtra("uname", nickName);
						i.putExtra("headurl", headurl);

					}
					// Of the seven groups, only this one passes iscl = 1, both to the profile
					// screen and to the chat screen below.
					i.putExtra("iscl", 1);
					i.putExtra("rankid", cls.get(msg.arg1).getRankid());
					TabContactersActivity.this.startActivity(i);
					break;
				case 1:
					Intent formIntent = new Intent(TabContactersActivity.this,
							FormClient.class);

					// nc is the name the chat screen receives. The matching avatar URL is written
					// to othericon in the fuwubo preferences with commit before FormClient starts.
					String nc = "";// 要设置的名称
					// 如果服务商不为空就显示服务商的，否则就显示昵称

					String pname1 = cls.get(msg.arg1).getProvidername();
					String nickName1 = cls.get(msg.arg1).getNickName();
					if (pname1 != null && !pname1.equals("")) {

						nc = pname1;
						SharedPreferences sp = TabContactersActivity.this
								.getSharedPreferences("fuwubo",
										Context.MODE_PRIVATE);
						Editor ed = sp.edit();
						ed.putString("othericon", NetUrl.IMAGEURL
								+ cls.get(msg.arg1).getProviderheadicon());
						ed.commit();
					} else {

						nc = nickName1;

						SharedPreferences sp = TabContactersActivity.this
								.getSharedPreferences("fuwubo",
										Context.MODE_PRIVATE);
						Editor ed = sp.edit();
						ed.putString("othericon", NetUrl.IMAGEURL
								+ cls.get(msg.arg1).getHeadIcon());
						ed.commit();
					}

					formIntent.putExtra("iscl", 1);
					// suid is the friend id as an int. Integer.parseInt throws
					// NumberFormatException on a non-numeric id, and nothing in this handler
					// catches it.
					formIntent.putExtra("suid", Integer.parseInt(cls
							.get(msg.arg1).getFriendId()));
					formIntent.putExtra("nc", nc);
					TabContactersActivity.this.startActivity(formIntent);

					// Every group collapses after the chat screen starts, so coming back shows a
					// closed list.
					updateview(8);

					break;
				// Dialing. rankid 0, 3 or 4 reads the personal mobile; other ranks read the
				// provider mobile. A null number throws on equals and the catch turns it into
				// empty text, which shows the not-public toast. Otherwise ACTION_DIAL opens the
				// dialer with the number filled in, without placing the call.
				case 2:
					String rid = cls.get(msg.arg1).getRankid();
					String mobile;
					if ("3".equals(rid) || "0".equals(rid) || "4".equals(rid)) {
						try {
							mobile = cls.get(msg.arg1).getMobile();
							if (mobile.equals("")) {
								mobile = "";
							}
						} catch (Exception e) {
							mobile = "";
						}

						if (mobile.equals("")) {
							Toast t = Toast
									.makeText(
											TabContactersActivity.this,
											"对不起，该联系人的联系方式未公开，请发送即时消息联系!",
											Toast.LENGTH_SHORT);
							t.show();
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mobile));
							TabContactersActivity.this.startActivity(intent);
						}

					} else {

						// Provider branch. An absent or empty provider mobile falls back to the
						// toast telling the user to send an instant message instead.
						try {
							mobile = cls.get(msg.arg1).getProvidermobile();
							if (mobile.equals("")) {
								mobile = "";
							}
						} catch (Exception e) {
							mobile = "";
						}

						if (mobile.equals("")) {
							Toast t = Toast
									.makeText(
											TabContactersActivity.this,
											"对不起，该服务商的联系方式未公开，请发送即时消息联系!",
											Toast.LENGTH_SHORT);
							t.show();
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mobile));
							TabContactersActivity.this.startActivity(intent);
						}

					}

					break;

				}
			};

		};
	}

	// 已邀请见面的类

	class ContacterAdapter2 extends SimpleAdapter {
		/**
		 * Adapter for the invited-to-meet group, backed by yqjms. It differs from ContacterAdapter
		 * in ignoring convertView and in passing no iscl extra. Its handler otherwise mirrors the
		 * all-people one.
		 */
		private List<? extends Map<String, ?>> mData;
		private int mResource;
		private int[] mTo;
		private String[] mFrom;
		private ViewBinder mViewBinder;

		private LayoutInflater mInflater;

		private Map<Integer, View> viewMap = new HashMap<Integer, View>();
		int BUTTON_CONTACTER = 0;
		int BUTTON_COMMENT = 1;
		int BUTTON_TELEPHONE = 2;

		public ContacterAdapter2(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);

			mData = data;
			mResource = resource;
			mFrom = from;
			mTo = to;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final int mPosition = position;

			// convertView is not reused. The per-position cache alone decides whether a row is
			// inflated or returned from viewMap.
			View view = createViewFromResource(position, convertView, parent,
					mResource);
			ImageView img = (ImageView) view.findViewById(R.id.imglogo);
			img.setVisibility(View.INVISIBLE);
			Button buttoncontact = (Button) view
					.findViewById(R.id.imageview_listitem_contecter);
			buttoncontact.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 单击的时候
					mHandler.obtainMessage(BUTTON_CONTACTER, mPosition, 0)
							.sendToTarget();

				}
			});

			buttoncontact.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// ly 2 gives the standard three actions: delete, blacklist and move to the
					// custom group.
					showListDialog(yqjms, mPosition, zdy, "1", 2);
					return true;
				}
			});

			Button button_telephone = (Button) view
					.findViewById(R.id.btn_listitem_contecter_comment);
			button_telephone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.obtainMessage(BUTTON_TELEPHONE, mPosition, 0)
							.sendToTarget();
				}
			});
			Button button_chat = (Button) view
					.findViewById(R.id.btn_listitem_contecter_telephone);
			button_chat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.obtainMessage(BUTTON_COMMENT, mPosition, 0)
							.sendToTarget();
				}
			});
			return view;
		};

		private View createViewFromResource(int position, View convertView,
				ViewGroup parent, int resource) {
			View view;
			if (viewMap.get(position) != null) {
				view = viewMap.get(position);

				return view;
			} else {
				view = mInflater.inflate(resource, null);

				final int[] to = mTo;
				final int count = to.length;
				final View[] holder = new View[count];
				for (int i = 0; i < count; i++) {
					holder[i] = view.findViewById(to[i]);
				}
				view.setTag(holder);

				bindView(position, view);
				viewMap.put(position, view);
			}
			return view;

		};

		private void bindView(int position, View view) {
			final Map dataSet = mData.get(position);
			if (dataSet == null) {
				return;
			}

			final ViewBinder binder = mViewBinder;
			final View[] holder = (View[]) view.getTag();
			final String[] from = mFrom;
			final int[] to = mTo;
			final int count = to.length;
			for (int i = 0; i < count; i++) {
				final View v = holder[i];
				if (v != null) {
					final Object data = dataSet.get(from[i]);
					String text = data == null ? "" : data.toString();
					boolean bound = false;
					if (binder != null) {
						bound = binder.setViewValue(
								holder[i], data, text);
					}
					if (!bound) {
						if (v instanceof Checkable) {
							if (data instanceof Boolean) {
								((Checkable) v).setChecked((Boolean) data);
							} else {
								throw new IllegalStateException(v.getClass()
										.getName()
										+ " should be bound to a Boolean, not a "
										+ data.getClass());
							}
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else if (v instanceof ImageView) {
							if (data instanceof Integer) {
								setViewImage((ImageView) v, (Integer) data);
							} else {
								setViewImage((ImageView) v, text);
							}
						} else {
							throw new IllegalStateException(
									v.getClass().getName()
											+ " is not a "
											+ " view that can be bounds by this SimpleAdapter");
						}
					}
				}
			}
		}

		@Override
		public void setViewImage(ImageView v, int value) {
			v.setImageResource(value);
		}

		@Override
		public void setViewImage(ImageView v, String url) {
			TabContactersActivity.this.showPic(v, url);
		}

		/**
		 * msg.arg1 indexes yqjms. The three cases match ContacterAdapter's but read this group's
		 * list.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					String rankid = yqjms.get(msg.arg1).getRankid();
					String userid = yqjms.get(msg.arg1).getFriendId();
					String nickName = yqjms.get(msg.arg1).getNickName();
					String headurl = NetUrl.IMAGEURL
							+ yqjms.get(msg.arg1).getHeadIcon();
					Intent i = new Intent();

					if (rankid.equals("0") || rankid.equals("3")
							|| rankid.equals("4")) {// 判断是服务商还是普通用户

						i.setClass(TabContactersActivity.this,
								PersonalInfoFromContectersActivity.class);
					} else {
						i.setClass(TabContactersActivity.this,
								ContacterDetailActivity.class);
					}
					i.putExtra("uid", userid);
					String pname = yqjms.get(msg.arg1).getProvidername();
					String picon = yqjms.get(msg.arg1).getProviderheadicon();

					if (pname != null && !pname.equals("")) {

						i.putExtra("uname", pname);
						i.putExtra("headurl", NetUrl.IMAGEURL + picon);
					} else {

						i.putExtra("uname", nickName);
						i.putExtra("headurl", headurl);

					}
					// No iscl extra here, and like the all-people handler, opening the profile
					// leaves the groups as they are.
					i.putExtra("rankid", yqjms.get(msg.arg1).getRankid());
					TabContactersActivity.this.startActivity(i);
					break;
				case 1:
					// suid is set before the display name is chosen. parseInt throws on a
					// non-numeric friend id before FormClient starts.
					Intent formIntent = new Intent(TabContactersActivity.this,
							FormClient.class);

					// 聊天对象 UID
					formIntent.putExtra("suid", Integer.parseInt(yqjms
							.get(msg.arg1).getFriendId()));
					String nc = "";// 要设置的名称
					String pname1 = yqjms.get(msg.arg1).getProvidername();
					if (pname1 != null && !pname1.equals("")) {

						SharedPreferences sp = TabContactersActivity.this
								.getSharedPreferences("fuwubo",
										Context.MODE_PRIVATE);
						Editor ed = sp.edit();
						ed.putString("othericon", NetUrl.IMAGEURL
								+ yqjms.get(msg.arg1).getProviderheadicon());
						ed.commit();
						nc = yqjms.get(msg.arg1).getProvidername();
					} else {

						SharedPreferences sp = TabContactersActivity.this
								.getSharedPreferences("fuwubo",
										Context.MODE_PRIVATE);
						Editor ed = sp.edit();
						ed.putString("othericon", NetUrl.IMAGEURL
								+ yqjms.get(msg.arg1).getHeadIcon());
						ed.commit();
						nc = yqjms.get(msg.arg1).getNickName();
					}

					formIntent.putExtra("nc", nc);
					TabContactersActivity.this.startActivity(formIntent);
					// Collapses all groups after the chat screen starts, as in the all-people
					// group.
					updateview(8);

					break;
				case 2:
					// Same dialing rule as the other groups: rankid 0, 3 or 4 uses the personal
					// mobile, other ranks the provider mobile, and an empty number only shows a
					// toast.
					String rid = yqjms.get(msg.arg1).getRankid();
					String mobile;
					if ("3".equals(rid) || "0".equals(rid) || "4".equals(rid)) {
						try {
							mobile = yqjms.get(msg.arg1).getMobile();
							if (mobile.equals("")) {
								mobile = "";
							}
						} catch (Exception e) {
							mobile = "";
						}

						if (mobile.equals("")) {
							Toast t = Toast
									.makeText(
											TabContactersActivity.this,
											"对不起，该联系人的联系方式未公开，请发送即时消息联系!",
											Toast.LENGTH_SHORT);
							t.show();
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mobile));
							TabContactersActivity.this.startActivity(intent);
						}

					} else {

						try {
							mobile = yqjms.get(msg.arg1).getProvidermobile();
							if (mobile.equals("")) {
								mobile = "";
							}
						} catch (Exception e) {
							mobile = "";
						}

						if (mobile.equals("")) {
							Toast t = Toast
									.makeText(
											TabContactersActivity.this,
											"对不起，该服务商的联系方式未公开，请发送即时消息联系!",
											Toast.LENGTH_SHORT);
							t.show();
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mobile));
							TabContactersActivity.this.startActivity(intent);
						}
					}

					break;
				}
			}
		};

	}

	/**
	 * Adapter for the met-but-unconfirmed group, backed by jmwqrs. Its rows show a badge when the
	 * entry's status is set, and tapping the contact button runs the meeting-confirmation flow
	 * before opening the profile.
	 */
	class ContacterAdapter3 extends SimpleAdapter {
		private List<? extends Map<String, ?>> mData;
		private int mResource;
		private int[] mTo;
		private String[] mFrom;
		private ViewBinder mViewBinder;

		private LayoutInflater mInflater;

		private Map<Integer, View> viewMap = new HashMap<Integer, View>();
		int BUTTON_CONTACTER = 0;
		int BUTTON_COMMENT = 1;
		int BUTTON_TELEPHONE = 2;

		public ContacterAdapter3(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);

			mData = data;
			mResource = resource;
			mFrom = from;
			mTo = to;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			final int mPosition = position;
			view = createViewFromResource(position, convertView, parent,
					mResource);
			ImageView img = (ImageView) view.findViewById(R.id.imglogo);
			// Checked on every getView call, even for cached rows, against jmwqrs at that
			// position. The badge shows only for a non-null, non-empty status.
			if (jmwqrs.get(position).getStatus() != null
					&& !jmwqrs.get(position).getStatus().equals("")) {
				img.setVisibility(View.VISIBLE);
			} else {

				img.setVisibility(View.INVISIBLE);
			}

			Button buttoncontact = (Button) view
					.findViewById(R.id.imageview_listitem_contecter);
			buttoncontact.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 单击的时候
					mHandler.obtainMessage(BUTTON_CONTACTER, mPosition, 0)
							.sendToTarget();
				}
			});

			buttoncontact.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// ly 3 gives the standard three actions for jmwqrs entries.
					showListDialog(jmwqrs, mPosition, zdy, "1", 3);
					return true;
				}
			});

			Button button_telephone = (Button) view
					.findViewById(R.id.btn_listitem_contecter_comment);
			button_telephone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.obtainMessage(BUTTON_TELEPHONE, mPosition, 0)
							.sendToTarget();
				}
			});
			Button button_chat = (Button) view
					.findViewById(R.id.btn_listitem_contecter_telephone);
			button_chat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.obtainMessage(BUTTON_COMMENT, mPosition, 0)
							.sendToTarget();
				}
			});
			return view;
		};

		private View createViewFromResource(int position, View convertView,
				ViewGroup parent, int resource) {
			View view;
			if (viewMap.get(position) != null) {
				view = viewMap.get(position);

				return view;
			} else {
				view = mInflater.inflate(resource, null);

				final int[] to = mTo;
				final int count = to.length;
				final View[] holder = new View[count];
				for (int i = 0; i < count; i++) {
					holder[i] = view.findViewById(to[i]);
				}
				view.setTag(holder);

				bindView(position, view);
				viewMap.put(position, view);
			}
			return view;

		};

		private void bindView(int position, View view) {
			final Map dataSet = mData.get(position);
			if (dataSet == null) {
				return;
			}

			final ViewBinder binder = mViewBinder;
			final View[] holder = (View[]) view.getTag();
			final String[] from = mFrom;
			final int[] to = mTo;
			final int count = to.length;
			for (int i = 0; i < count; i++) {
				final View v = holder[i];
				if (v != null) {
					final Object data = dataSet.get(from[i]);
					String text = data == null ? "" : data.toString();
					boolean bound = false;
					if (binder != null) {
						bound = binder.setViewValue(
								holder[i], data, text);
					}
					if (!bound) {
						if (v instanceof Checkable) {
							if (data instanceof Boolean) {
								((Checkable) v).setChecked((Boolean) data);
							} else {
								throw new IllegalStateException(v.getClass()
										.getName()
										+ " should be bound to a Boolean, not a "
										+ data.getClass());
							}
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else if (v instanceof ImageView) {
							if (data instanceof Integer) {
								setViewImage((ImageView) v, (Integer) data);
							} else {
								setViewImage((ImageView) v, text);
							}
						} else {
							throw new IllegalStateException(
									v.getClass().getName()
											+ " is not a "
											+ " view that can be bounds by this SimpleAdapter");
						}
					}
				}
			}
		}

		@Override
		public void setViewImage(ImageView v, int value) {
			v.setImageResource(value);
		}

		@Override
		public void setViewImage(ImageView v, String url) {
			TabContactersActivity.this.showPic(v, url);
		}

		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// mp is captured as final so the dialog and network callbacks can use the row
					// index after this method has returned.
					final int mp = msg.arg1;

					// A non-empty status means the meeting can be confirmed. The dialog asks
					// whether the two have met. Confirming calls uh.Sure and opens the profile
					// only on success; cancelling opens the profile without confirming.
					if (jmwqrs.get(mp).getStatus() != null
							&& !jmwqrs.get(mp).getStatus().equals("")) {

						new AlertDialog.Builder(TabContactersActivity.this)
								.setTitle("确认")
								.setMessage("你们是否已经见面？")
								.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {

												String uid = getSharedPreferences(
														"fuwubo",
														Context.MODE_PRIVATE)
														.getString("myuid", "");

												uh.Sure(
														uid,
														jmwqrs.get(mp).getFriendId(),
														new NetRequestCallBack() {
															@Override
															public void onSure(
																	int flag,
																	JustGetCodeInfo jz) {
																if (flag == 0) {
																	gotoNext(mp);
																} else {

																	try {
																		// A failed confirmation shows the server's reason.
																		// Any error while reading it is ignored, and the
																		// profile is not opened.
																		Out.Toast(
																				TabContactersActivity.this,
																				jz.getSyscauses());
																	} catch (Exception e) {
																	}

																}

															}
														});

											}
										})
								.setNegativeButton(
										" 取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												gotoNext(mp);
											}
										}).show();

					} else {
						// Without a status, the user is told that confirmation opens 24 hours
						// after agreeing to meet, and the profile then opens anyway.
						Out.Toast(TabContactersActivity.this, "确认时间未到，请在同意见面24小时之后才能进行确认!");
						gotoNext(mp);
					}

					break;
				case 1:
					Intent formIntent = new Intent(TabContactersActivity.this,
							FormClient.class);

					// 聊天对象 UID
					formIntent.putExtra("suid", Integer.parseInt(jmwqrs
							.get(msg.arg1).getFriendId()));
					String nc = "";// 要设置的名称
					// 如果服务商不为空就显示服务商的，否则就显示昵称

					String pname1 = jmwqrs.get(msg.arg1).getProvidername();
					if (pname1 != null && !pname1.equals("")) {

						SharedPreferences sp = TabContactersActivity.this
								.getSharedPreferences("fuwubo",
										Context.MODE_PRIVATE);
						Editor ed = sp.edit();
						ed.putString("othericon", NetUrl.IMAGEURL
								+ jmwqrs.get(msg.arg1).getProviderheadicon());
						ed.commit();
						nc = jmwqrs.get(msg.arg1).getProvidername();
					} else {

						SharedPreferences sp = TabContactersActivity.this
								.getSharedPreferences("fuwubo",
										Context.MODE_PRIVATE);
						Editor ed = sp.edit();
						ed.putString("othericon", NetUrl.IMAGEURL
								+ jmwqrs.get(msg.arg1).getHeadIcon());
						ed.commit();
						nc = jmwqrs.get(msg.arg1).getNickName();
					}

					formIntent.putExtra("nc", nc);
					TabContactersActivity.this.startActivity(formIntent);
					// Collapses all groups once the chat screen has been started.
					updateview(8);

					break;
				case 2:
					String rid = jmwqrs.get(msg.arg1).getRankid();
					String mobile;
					// Dialing follows the same rank split as the other groups, reading from
					// jmwqrs.
					if ("3".equals(rid) || "0".equals(rid) || "4".equals(rid)) {
						try {
							mobile = jmwqrs.get(msg.arg1).getMobile();
							if (mobile.equals("")) {
								mobile = "";
							}
						} catch (Exception e) {
							mobile = "";
						}

						if (mobile.equals("")) {
							Toast t = Toast
									.makeText(
											TabContactersActivity.this,
											"对不起，该联系人的联系方式未公开，请发送即时消息联系!",
											Toast.LENGTH_SHORT);
							t.show();
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mobile));
							TabContactersActivity.this.startActivity(intent);
						}

					} else {

						try {
							mobile = jmwqrs.get(msg.arg1).getProvidermobile();
							if (mobile.equals("")) {
								mobile = "";
							}
						} catch (Exception e) {
							mobile = "";
						}

						if (mobile.equals("")) {
							Toast t = Toast
									.makeText(
											TabContactersActivity.this,
											"对不起，该服务商的联系方式未公开，请发送即时消息联系!",
											Toast.LENGTH_SHORT);
							t.show();
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mobile));
							TabContactersActivity.this.startActivity(intent);
						}
					}

					break;
				}
			};

			// Opens the profile of jmwqrs entry mp with the same rankid routing and name and
			// avatar choice as the other groups, then collapses all groups.
			private void gotoNext(int mp) {
				String rankid = jmwqrs.get(mp).getRankid();
				String userid = jmwqrs.get(mp).getFriendId();
				String nickName = jmwqrs.get(mp).getNickName();
				String headurl = NetUrl.IMAGEURL
						+ jmwqrs.get(mp).getHeadIcon();
				Intent i = new Intent();

				if (rankid.equals("0") || rankid.equals("3")
						|| rankid.equals("4")) {// 判断是服务商还是普通用户

					i.setClass(TabContactersActivity.this,
							PersonalInfoFromContectersActivity.class);
				} else {
					i.setClass(TabContactersActivity.this,
							ContacterDetailActivity.class);
				}
				i.putExtra("uid", userid);
				String pname = jmwqrs.get(mp).getProvidername();
				String picon = jmwqrs.get(mp).getProviderheadicon();

				if (pname != null && !pname.equals("")) {

					i.putExtra("uname", pname);
					i.putExtra("headurl", NetUrl.IMAGEURL + picon);
				} else {

					i.putExtra("uname", nickName);
					i.putExtra("headurl", headurl);

				}
				i.putExtra("rankid", jmwqrs.get(mp).getRankid());
				TabContactersActivity.this.startActivity(i);

				updateview(8);

			}
		};
	}

	// 见面未评价的类

	class ContacterAdapter4 extends SimpleAdapter {
		/**
		 * Adapter for the met-but-not-evaluated group, backed by jmwpj. Its handler is named
		 * mHandler4, and its contact button can lead to the evaluation screen instead of the
		 * profile.
		 */
		private List<? extends Map<String, ?>> mData;
		private int mResource;
		private int[] mTo;
		private String[] mFrom;
		private ViewBinder mViewBinder;

		private LayoutInflater mInflater;

		private Map<Integer, View> viewMap = new HashMap<Integer, View>();
		int BUTTON_CONTACTER = 0;
		int BUTTON_COMMENT = 1;
		int BUTTON_TELEPHONE = 2;

		public ContacterAdapter4(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);

			mData = data;
			mResource = resource;
			mFrom = from;
			mTo = to;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			final int mPosition = position;

			// Rows come from the viewMap cache, so each position is inflated and bound once.
			view = createViewFromResource(position, convertView, parent,
					mResource);
			ImageView img = (ImageView) view.findViewById(R.id.imglogo);
			img.setVisibility(View.INVISIBLE);
			Button buttoncontact = (Button) view
					.findViewById(R.id.imageview_listitem_contecter);
			buttoncontact.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 单击的时候
					mHandler4.obtainMessage(BUTTON_CONTACTER, mPosition, 0)
							.sendToTarget();
				}
			});

			buttoncontact.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// ly 4 gives the standard three actions for jmwpj entries.
					showListDialog(jmwpj, mPosition, zdy, "1", 4);
					return true;
				}
			});

			Button button_telephone = (Button) view
					.findViewById(R.id.btn_listitem_contecter_comment);
			button_telephone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler4.obtainMessage(BUTTON_TELEPHONE, mPosition, 0)
							.sendToTarget();
				}
			});
			Button button_chat = (Button) view
					.findViewById(R.id.btn_listitem_contecter_telephone);
			button_chat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler4.obtainMessage(BUTTON_COMMENT, mPosition, 0)
							.sendToTarget();
				}
			});

			return view;
		};

		private View createViewFromResource(int position, View convertView,
				ViewGroup parent, int resource) {
			View view;
			if (viewMap.get(position) != null) {
				view = viewMap.get(position);

				return view;
			} else {
				view = mInflater.inflate(resource, null);

				final int[] to = mTo;
				final int count = to.length;
				final View[] holder = new View[count];
				for (int i = 0; i < count; i++) {
					holder[i] = view.findViewById(to[i]);
				}
				view.setTag(holder);

				bindView(position, view);
				viewMap.put(position, view);
			}
			return view;

		};

		private void bindView(int position, View view) {
			final Map dataSet = mData.get(position);
			if (dataSet == null) {
				return;
			}

			final ViewBinder binder = mViewBinder;
			final View[] holder = (View[]) view.getTag();
			final String[] from = mFrom;
			final int[] to = mTo;
			final int count = to.length;
			for (int i = 0; i < count; i++) {
				final View v = holder[i];
				if (v != null) {
					final Object data = dataSet.get(from[i]);
					String text = data == null ? "" : data.toString();
					boolean bound = false;
					if (binder != null) {
						bound = binder.setViewValue(
								holder[i], data, text);
					}
					if (!bound) {
						if (v instanceof Checkable) {
							if (data instanceof Boolean) {
								((Checkable) v).setChecked((Boolean) data);
							} else {
								throw new IllegalStateException(v.getClass()
										.getName()
										+ " should be bound to a Boolean, not a "
										+ data.getClass());
							}
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else if (v instanceof ImageView) {
							if (data instanceof Integer) {
								setViewImage((ImageView) v, (Integer) data);
							} else {
								setViewImage((ImageView) v, text);
							}
						} else {
							throw new IllegalStateException(
									v.getClass().getName()
											+ " is not a "
											+ " view that can be bounds by this SimpleAdapter");
						}
					}
				}
			}
		}

		@Override
		public void setViewImage(ImageView v, int value) {
			v.setImageResource(value);
		}

		@Override
		public void setViewImage(ImageView v, String url) {
			TabContactersActivity.this.showPic(v, url);
		}

		private Handler mHandler4 = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// 点击了未评价的值
					Out.out("传递过来的==" + msg.arg1);

					final int mp = msg.arg1;
					String rankid = jmwpj.get(mp).getRankid();

					// Contacts with rankid 0, 3 or 4 go straight to the profile. For other ranks
					// the server is first asked with CanPj whether the user may evaluate them.
					if (rankid.equals("0") || rankid.equals("3")
							|| rankid.equals("4")) {
						gotoNext2(mp);
					} else {
						SharedPreferences sp = getSharedPreferences("fuwubo",
								Context.MODE_PRIVATE);
						String uid = sp.getString("myuid", "");
						uh.CanPj(uid, jmwpj.get(mp).getFriendId(),
								new NetRequestCallBack() {
									@Override
									public void onCanPj(int flag,
											JustGetCodeInfo jz) {
										// flag 0 offers to evaluate now. Any other flag shows the
										// message that providers cannot evaluate customers, and
										// nothing else opens.
										if (flag == 0) {

											new AlertDialog.Builder(
													TabContactersActivity.this)
													.setTitle("确认")
													.setMessage("现在就去进行评价？")
													.setPositiveButton(
															"确认",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int whichButton) {
																	// updateview(4) and then updateview(8) run back to
																	// back, so after the evaluation screen starts every
																	// group is closed.
																	updateview(4);

																	Intent i = new Intent();
																	i.setClass(
																			TabContactersActivity.this,
																			AddCommentActivity.class);
																	// AddCommentActivity receives rid, the contact's
																	// rankid, and pid, the friend id.
																	i.putExtra(
																			"rid",
																			jmwpj.get(
																					mp)
																					.getRankid());

																	i.putExtra(
																			"pid",
																			jmwpj.get(
																					mp)
																					.getFriendId());

																	TabContactersActivity.this
																			.startActivity(i);
																	updateview(8);

																}
															})
													.setNegativeButton(
															" 取消",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int whichButton) {
																	// Declining the evaluation opens the profile
																	// instead, through gotoNext2.
																	gotoNext2(mp);
																}
															}).show();

										} else {
											Out.Toast(
													TabContactersActivity.this,
													"您是服务商，服务商不能评价客户！");
										}
									}
								});
					}

					break;
				case 1:
					Intent formIntent = new Intent(TabContactersActivity.this,
							FormClient.class);

					// 聊天对象 UID
					formIntent.putExtra("suid", Integer.parseInt(jmwpj.get(
							msg.arg1).getFriendId()));

					String nc = "";// 要设置的名称
					String pname1 = jmwpj.get(msg.arg1).getProvidername();
					if (pname1 != null && !pname1.equals("")) {

						SharedPreferences sp = TabContactersActivity.this
								.getSharedPreferences("fuwubo",
										Context.MODE_PRIVATE);
						Editor ed = sp.edit();
						ed.putString("othericon", NetUrl.IMAGEURL
								+ jmwpj.get(msg.arg1).getProviderheadicon());
						ed.commit();
						nc = jmwpj.get(msg.arg1).getProvidername();
					} else {

						SharedPreferences sp = TabContactersActivity.this
								.getSharedPreferences("fuwubo",
										Context.MODE_PRIVATE);
						Editor ed = sp.edit();
						nc = jmwpj.get(msg.arg1).getNickName();
						ed.putString("othericon", NetUrl.IMAGEURL
								+ jmwpj.get(msg.arg1).getHeadIcon());
						ed.commit();
					}
					formIntent.putExtra("nc", nc);
					TabContactersActivity.this.startActivity(formIntent);
					updateview(8);

					break;
				case 2:
					// Dialing reads jmwpj with the same rank split as the other groups.
					String rid = jmwpj.get(msg.arg1).getRankid();
					String mobile;
					if ("3".equals(rid) || "0".equals(rid) || "4".equals(rid)) {
						try {
							mobile = jmwpj.get(msg.arg1).getMobile();
							if (mobile.equals("")) {
								mobile = "";
							}
						} catch (Exception e) {
							mobile = "";
						}

						if (mobile.equals("")) {
							Toast.makeText(TabContactersActivity.this,
									"对不起，该联系人的联系方式未公开，请发送即时消息联系!",
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mobile));
							TabContactersActivity.this.startActivity(intent);
						}

					} else {

						try {
							mobile = jmwpj.get(msg.arg1).getProvidermobile();
							if (mobile.equals("")) {
								mobile = "";
							}
						} catch (Exception e) {
							mobile = "";
						}

						if (mobile.equals("")) {
							Toast.makeText(TabContactersActivity.this,
									"对不起，该服务商的联系方式未公开，请发送即时消息联系!",
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mobile));
							TabContactersActivity.this.startActivity(intent);
						}
					}

					break;
				}
			};

			// Same routing as gotoNext in ContacterAdapter3, but for jmwpj. It does not collapse
			// the groups afterwards.
			private void gotoNext2(int mp) {
				String rankid = jmwpj.get(mp).getRankid();
				String userid = jmwpj.get(mp).getFriendId();
				String nickName = jmwpj.get(mp).getNickName();
				String headurl = NetUrl.IMAGEURL
						+ jmwpj.get(mp).getHeadIcon();
				Intent i = new Intent();

				if (rankid.equals("0") || rankid.equals("3")
						|| rankid.equals("4")) {// 判断是服务商还是普通用户

					i.setClass(TabContactersActivity.this,
							PersonalInfoFromContectersActivity.class);
				} else {
					i.setClass(TabContactersActivity.this,
							ContacterDetailActivity.class);
				}
				i.putExtra("uid", userid);
				String pname = jmwpj.get(mp).getProvidername();
				String picon = jmwpj.get(mp).getProviderheadicon();

				if (pname != null && !pname.equals("")) {

					i.putExtra("uname", pname);
					i.putExtra("headurl", NetUrl.IMAGEURL + picon);
				} else {

					i.putExtra("uname", nickName);
					i.putExtra("headurl", headurl);

				}
				i.putExtra("rankid", jmwpj.get(mp).getRankid());
				TabContactersActivity.this.startActivity(i);

			}
		};
	}

	// 合作中的类

	class ContacterAdapter5 extends SimpleAdapter {
		/**
		 * Adapter for the cooperating group, backed by hzzs. It offers the same three actions as
		 * ContacterAdapter2, except that opening a profile also collapses all groups.
		 */
		private List<? extends Map<String, ?>> mData;
		private int mResource;
		private int[] mTo;
		private String[] mFrom;
		private ViewBinder mViewBinder;

		private LayoutInflater mInflater;

		private Map<Integer, View> viewMap = new HashMap<Integer, View>();
		int BUTTON_CONTACTER = 0;
		int BUTTON_COMMENT = 1;
		int BUTTON_TELEPHONE = 2;

		public ContacterAdapter5(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);

			mData = data;
			mResource = resource;
			mFrom = from;
			mTo = to;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			final int mPosition = position;

			// Rows come from the per-position cache, not from convertView.
			view = createViewFromResource(position, convertView, parent,
					mResource);

			ImageView img = (ImageView) view.findViewById(R.id.imglogo);
			img.setVisibility(View.INVISIBLE);

			Button buttoncontact = (Button) view
					.findViewById(R.id.imageview_listitem_contecter);
			buttoncontact.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 单击的时候
					mHandler.obtainMessage(BUTTON_CONTACTER, mPosition, 0)
							.sendToTarget();
				}
			});

			buttoncontact.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// ly 5 gives the standard three actions for hzzs entries.
					showListDialog(hzzs, mPosition, zdy, "1", 5);
					return true;
				}
			});

			Button button_telephone = (Button) view
					.findViewById(R.id.btn_listitem_contecter_comment);
			button_telephone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.obtainMessage(BUTTON_TELEPHONE, mPosition, 0)
							.sendToTarget();
				}
			});
			Button button_chat = (Button) view
					.findViewById(R.id.btn_listitem_contecter_telephone);
			button_chat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.obtainMessage(BUTTON_COMMENT, mPosition, 0)
							.sendToTarget();
				}
			});
			return view;
		};

		private View createViewFromResource(int position, View convertView,
				ViewGroup parent, int resource) {
			View view;
			if (viewMap.get(position) != null) {
				view = viewMap.get(position);

				return view;
			} else {
				view = mInflater.inflate(resource, null);

				final int[] to = mTo;
				final int count = to.length;
				final View[] holder = new View[count];
				for (int i = 0; i < count; i++) {
					holder[i] = view.findViewById(to[i]);
				}
				view.setTag(holder);

				bindView(position, view);
				viewMap.put(position, view);
			}
			return view;

		};

		private void bindView(int position, View view) {
			final Map dataSet = mData.get(position);
			if (dataSet == null) {
				return;
			}

			final ViewBinder binder = mViewBinder;
			final View[] holder = (View[]) view.getTag();
			final String[] from = mFrom;
			final int[] to = mTo;
			final int count = to.length;
			for (int i = 0; i < count; i++) {
				final View v = holder[i];
				if (v != null) {
					final Object data = dataSet.get(from[i]);
					String text = data == null ? "" : data.toString();
					boolean bound = false;
					if (binder != null) {
						bound = binder.setViewValue(
								holder[i], data, text);
					}
					if (!bound) {
						if (v instanceof Checkable) {
							if (data instanceof Boolean) {
								((Checkable) v).setChecked((Boolean) data);
							} else {
								throw new IllegalStateException(v.getClass()
										.getName()
										+ " should be bound to a Boolean, not a "
										+ data.getClass());
							}
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else if (v instanceof ImageView) {
							if (data instanceof Integer) {
								setViewImage((ImageView) v, (Integer) data);
							} else {
								setViewImage((ImageView) v, text);
							}
						} else {
							throw new IllegalStateException(
									v.getClass().getName()
											+ " is not a "
											+ " view that can be bounds by this SimpleAdapter");
						}
					}
				}
			}
		}

		@Override
		public void setViewImage(ImageView v, int value) {
			v.setImageResource(value);
		}

		@Override
		public void setViewImage(ImageView v, String url) {
			TabContactersActivity.this.showPic(v, url);
		}

		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:

					String rankid = hzzs.get(msg.arg1).getRankid();
					String userid = hzzs.get(msg.arg1).getFriendId();
					String nickName = hzzs.get(msg.arg1).getNickName();
					String headurl = NetUrl.IMAGEURL
							+ hzzs.get(msg.arg1).getHeadIcon();
					Intent i = new Intent();

					if (rankid.equals("0") || rankid.equals("3")
							|| rankid.equals("4")) {// 判断是服务商还是普通用户

						i.setClass(TabContactersActivity.this,
								PersonalInfoFromContectersActivity.class);
					} else {
						i.setClass(TabContactersActivity.this,
								ContacterDetailActivity.class);
					}
					i.putExtra("uid", userid);
					String pname = hzzs.get(msg.arg1).getProvidername();
					String picon = hzzs.get(msg.arg1).getProviderheadicon();

					if (pname != null && !pname.equals("")) {

						i.putExtra("uname", pname);
						i.putExtra("headurl", NetUrl.IMAGEURL + picon);
					} else {

						i.putExtra("uname", nickName);
						i.putExtra("headurl", headurl);

					}
					i.putExtra("rankid", hzzs.get(msg.arg1).getRankid());
					TabContactersActivity.this.startActivity(i);
					// Unlike the first two groups, opening a profile here collapses every group.
					updateview(8);
					break;
				case 1:
					Intent formIntent = new Intent(TabContactersActivity.this,
							FormClient.class);

					// 聊天对象 UID
					formIntent.putExtra("suid", Integer.parseInt(hzzs
							.get(msg.arg1).getFriendId()));

					String nc = "";// 要设置的名称
					// 如果服务商不为空就显示服务商的，否则就显示昵称

					String pname1 = hzzs.get(msg.arg1).getProvidername();
					if (pname1 != null && !pname1.equals("")) {

						SharedPreferences sp = TabContactersActivity.this
								.getSharedPreferences("fuwubo",
										Context.MODE_PRIVATE);
						Editor ed = sp.edit();
						ed.putString("othericon", NetUrl.IMAGEURL
								+ hzzs.get(msg.arg1).getProviderheadicon());
						ed.commit();
						nc = hzzs.get(msg.arg1).getProvidername();
					} else {

						SharedPreferences sp = TabContactersActivity.this
								.getSharedPreferences("fuwubo",
										Context.MODE_PRIVATE);
						Editor ed = sp.edit();
						ed.putString("othericon", NetUrl.IMAGEURL
								+ hzzs.get(msg.arg1).getHeadIcon());
						ed.commit();
						nc = hzzs.get(msg.arg1).getNickName();
					}

					formIntent.putExtra("nc", nc);
					TabContactersActivity.this.startActivity(formIntent);
					updateview(8);
					break;
				case 2:
					String rid = hzzs.get(msg.arg1).getRankid();
					String mobile;
					if ("3".equals(rid) || "0".equals(rid) || "4".equals(rid)) {

						try {
							mobile = hzzs.get(msg.arg1).getMobile();
							if (mobile.equals("")) {
								mobile = "";
							}
						} catch (Exception e) {
							mobile = "";
						}

						if (mobile.equals("")) {
							Toast t = Toast
									.makeText(
											TabContactersActivity.this,
											"对不起，该联系人的联系方式未公开，请发送即时消息联系!",
											Toast.LENGTH_SHORT);
							t.show();
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mobile));
							TabContactersActivity.this.startActivity(intent);
						}

					} else {

						try {
							mobile = hzzs.get(msg.arg1).getProvidermobile();
							if (mobile.equals("")) {
								mobile = "";
							}
						} catch (Exception e) {
							mobile = "";
						}

						if (mobile.equals("")) {
							Toast t = Toast
									.makeText(
											TabContactersActivity.this,
											"对不起，该服务商的联系方式未公开，请发送即时消息联系!",
											Toast.LENGTH_SHORT);
							t.show();
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mobile));
							TabContactersActivity.this.startActivity(intent);
						}

					}

					break;
				}
			};

		};
	}

	// 黑名单的类

	class ContacterAdapter6 extends SimpleAdapter {
		/**
		 * Adapter for the blacklist, backed by hmds. Long press offers only deletion, chat is
		 * refused, and the profile screen is told the contact is blacklisted with isback = 1.
		 */
		private List<? extends Map<String, ?>> mData;
		private int mResource;
		private int[] mTo;
		private String[] mFrom;
		private ViewBinder mViewBinder;

		private LayoutInflater mInflater;

		private Map<Integer, View> viewMap = new HashMap<Integer, View>();
		int BUTTON_CONTACTER = 0;
		int BUTTON_COMMENT = 1;
		int BUTTON_TELEPHONE = 2;

		public ContacterAdapter6(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);

			mData = data;
			mResource = resource;
			mFrom = from;
			mTo = to;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			final int mPosition = position;

			view = createViewFromResource(position, convertView, parent,
					mResource);

			ImageView img = (ImageView) view.findViewById(R.id.imglogo);
			img.setVisibility(View.INVISIBLE);

			Button buttoncontact = (Button) view
					.findViewById(R.id.imageview_listitem_contecter);
			buttoncontact.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 单击的时候
					mHandler.obtainMessage(BUTTON_CONTACTER, mPosition, 0)
							.sendToTarget();
				}
			});

			buttoncontact.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// isback "2" is passed on to DeleteFirend, and ly 6 reduces the dialog to its
					// single delete item.
					showListDialog(hmds, mPosition, zdy, "2", 6);
					return true;
				}
			});

			Button button_telephone = (Button) view
					.findViewById(R.id.btn_listitem_contecter_comment);
			button_telephone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.obtainMessage(BUTTON_TELEPHONE, mPosition, 0)
							.sendToTarget();
				}
			});
			Button button_chat = (Button) view
					.findViewById(R.id.btn_listitem_contecter_telephone);
			button_chat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.obtainMessage(BUTTON_COMMENT, mPosition, 0)
							.sendToTarget();
				}
			});
			return view;
		};

		private View createViewFromResource(int position, View convertView,
				ViewGroup parent, int resource) {
			View view;
			if (viewMap.get(position) != null) {
				view = viewMap.get(position);

				return view;
			} else {
				view = mInflater.inflate(resource, null);

				final int[] to = mTo;
				final int count = to.length;
				final View[] holder = new View[count];
				for (int i = 0; i < count; i++) {
					holder[i] = view.findViewById(to[i]);
				}
				view.setTag(holder);

				bindView(position, view);
				viewMap.put(position, view);
			}
			return view;

		};

		private void bindView(int position, View view) {
			final Map dataSet = mData.get(position);
			if (dataSet == null) {
				return;
			}

			final ViewBinder binder = mViewBinder;
			final View[] holder = (View[]) view.getTag();
			final String[] from = mFrom;
			final int[] to = mTo;
			final int count = to.length;
			// Logs the number of bound views under the devtag tag. With the arrays built in
			// onClick the count is 4.
			Log.d("devtag", "长度=" + count);
			for (int i = 0; i < count; i++) {
				final View v = holder[i];
				if (v != null) {
					final Object data = dataSet.get(from[i]);
					String text = data == null ? "" : data.toString();
					boolean bound = false;
					if (binder != null) {
						bound = binder.setViewValue(
								holder[i], data, text);
					}
					if (!bound) {
						if (v instanceof Checkable) {
							if (data instanceof Boolean) {
								((Checkable) v).setChecked((Boolean) data);
							} else {
								throw new IllegalStateException(v.getClass()
										.getName()
										+ " should be bound to a Boolean, not a "
										+ data.getClass());
							}
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else if (v instanceof ImageView) {
							if (data instanceof Integer) {
								setViewImage((ImageView) v, (Integer) data);
							} else {
								setViewImage((ImageView) v, text);
							}
						} else {
							throw new IllegalStateException(
									v.getClass().getName()
											+ " is not a "
											+ " view that can be bounds by this SimpleAdapter");
						}
					}
				}
			}
		}

		@Override
		public void setViewImage(ImageView v, int value) {
			v.setImageResource(value);
		}

		@Override
		public void setViewImage(ImageView v, String url) {
			TabContactersActivity.this.showPic(v, url);
		}

		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:

					String rankid = hmds.get(msg.arg1).getRankid();
					String userid = hmds.get(msg.arg1).getFriendId();
					String nickName = hmds.get(msg.arg1).getNickName();
					String headurl = NetUrl.IMAGEURL
							+ hmds.get(msg.arg1).getHeadIcon();
					Intent i = new Intent();

					if (rankid.equals("0") || rankid.equals("3")
							|| rankid.equals("4")) {// 判断是服务商还是普通用户

						i.setClass(TabContactersActivity.this,
								PersonalInfoFromContectersActivity.class);
					} else {
						i.setClass(TabContactersActivity.this,
								ContacterDetailActivity.class);
					}
					i.putExtra("uid", userid);
					String pname = hmds.get(msg.arg1).getProvidername();
					String picon = hmds.get(msg.arg1).getProviderheadicon();

					if (pname != null && !pname.equals("")) {

						i.putExtra("uname", pname);
						i.putExtra("headurl", NetUrl.IMAGEURL + picon);
					} else {

						i.putExtra("uname", nickName);
						i.putExtra("headurl", headurl);

					}
					// isback = 1 is the only extra that marks the profile as opened from the
					// blacklist.
					i.putExtra("isback", 1);
					i.putExtra("rankid", hmds.get(msg.arg1).getRankid());
					TabContactersActivity.this.startActivity(i);
					updateview(8);
					break;
				// Chat code 1 only shows a refusal toast. FormClient is never started for
				// blacklisted contacts.
				case 1: {

					Toast t = Toast.makeText(TabContactersActivity.this,
							"对不起，黑名单中的用户不能聊天!", Toast.LENGTH_SHORT);
					t.show();

					break;
				}
				case 2:
					// Dialing stays available for blacklisted contacts, with the same rank split
					// and empty-number toast as the other groups.
					String rid = hmds.get(msg.arg1).getRankid();
					String mobile;
					if ("3".equals(rid) || "0".equals(rid) || "4".equals(rid)) {

						try {
							mobile = hmds.get(msg.arg1).getMobile();
							if (mobile.equals("")) {
								mobile = "";
							}
						} catch (Exception e) {
							mobile = "";
						}

						if (mobile.equals("")) {
							Toast t = Toast
									.makeText(
											TabContactersActivity.this,
											"对不起，该联系人的联系方式未公开，请发送即时消息联系!",
											Toast.LENGTH_SHORT);
							t.show();
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mobile));
							TabContactersActivity.this.startActivity(intent);
						}

					} else {

						try {
							mobile = hmds.get(msg.arg1).getProvidermobile();
							if (mobile.equals("")) {
								mobile = "";
							}
						} catch (Exception e) {
							mobile = "";
						}

						if (mobile.equals("")) {
							Toast t = Toast
									.makeText(
											TabContactersActivity.this,
											"对不起，该服务商的联系方式未公开，请发送即时消息联系!",
											Toast.LENGTH_SHORT);
							t.show();
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mobile));
							TabContactersActivity.this.startActivity(intent);
						}

					}

					break;
				}
			};

		};
	}

	// 自定义的类

	class ContacterAdapter7 extends SimpleAdapter {
		/**
		 * Adapter for the custom group, backed by zdys. Long press uses ly 7, whose third item
		 * restores the contact to its original group through Huifu. The handler logs its steps
		 * under devtag.
		 */
		private List<? extends Map<String, ?>> mData;
		private int mResource;
		private int[] mTo;
		private String[] mFrom;
		private ViewBinder mViewBinder;

		private LayoutInflater mInflater;

		private Map<Integer, View> viewMap = new HashMap<Integer, View>();
		int BUTTON_CONTACTER = 0;
		int BUTTON_COMMENT = 1;
		int BUTTON_TELEPHONE = 2;

		public ContacterAdapter7(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);

			mData = data;
			mResource = resource;
			mFrom = from;
			mTo = to;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			final int mPosition = position;

			view = createViewFromResource(position, convertView, parent,
					mResource);

			ImageView img = (ImageView) view.findViewById(R.id.imglogo);
			img.setVisibility(View.INVISIBLE);

			Button buttoncontact = (Button) view
					.findViewById(R.id.imageview_listitem_contecter);
			buttoncontact.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("devtag", "你点击了 联系人详情按钮");
					// 单击的时候
					mHandler.obtainMessage(BUTTON_CONTACTER, mPosition, 0)
							.sendToTarget();
				}
			});

			buttoncontact.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// ly 7 switches the dialog's third item from moving to the custom group to
					// restoring the original group.
					showListDialog(zdys, mPosition, zdy, "1", 7);
					return true;
				}
			});

			Button button_telephone = (Button) view
					.findViewById(R.id.btn_listitem_contecter_comment);
			button_telephone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.obtainMessage(BUTTON_TELEPHONE, mPosition, 0)
							.sendToTarget();
				}
			});
			Button button_chat = (Button) view
					.findViewById(R.id.btn_listitem_contecter_telephone);
			button_chat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.obtainMessage(BUTTON_COMMENT, mPosition, 0)
							.sendToTarget();
				}
			});
			return view;
		};

		private View createViewFromResource(int position, View convertView,
				ViewGroup parent, int resource) {
			View view;
			if (viewMap.get(position) != null) {
				view = viewMap.get(position);

				return view;
			} else {
				view = mInflater.inflate(resource, null);

				final int[] to = mTo;
				final int count = to.length;
				final View[] holder = new View[count];
				for (int i = 0; i < count; i++) {
					holder[i] = view.findViewById(to[i]);
				}
				view.setTag(holder);

				bindView(position, view);
				viewMap.put(position, view);
			}
			return view;

		};

		private void bindView(int position, View view) {
			final Map dataSet = mData.get(position);
			if (dataSet == null) {
				return;
			}

			final ViewBinder binder = mViewBinder;
			final View[] holder = (View[]) view.getTag();
			final String[] from = mFrom;
			final int[] to = mTo;
			final int count = to.length;
			// Logs the view count, 4 with the onClick arrays, before binding.
			Log.d("devtag", "长度=" + count);
			for (int i = 0; i < count; i++) {
				final View v = holder[i];
				if (v != null) {
					final Object data = dataSet.get(from[i]);
					String text = data == null ? "" : data.toString();
					boolean bound = false;
					if (binder != null) {
						bound = binder.setViewValue(
								holder[i], data, text);
					}
					if (!bound) {
						if (v instanceof Checkable) {
							if (data instanceof Boolean) {
								((Checkable) v).setChecked((Boolean) data);
							} else {
								throw new IllegalStateException(v.getClass()
										.getName()
										+ " should be bound to a Boolean, not a "
										+ data.getClass());
							}
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else if (v instanceof ImageView) {
							if (data instanceof Integer) {
								setViewImage((ImageView) v, (Integer) data);
							} else {
								setViewImage((ImageView) v, text);
							}
						} else {
							throw new IllegalStateException(
									v.getClass().getName()
											+ " is not a "
											+ " view that can be bounds by this SimpleAdapter");
						}
					}
				}
			}
		}

		@Override
		public void setViewImage(ImageView v, int value) {
			v.setImageResource(value);
		}

		@Override
		public void setViewImage(ImageView v, String url) {
			TabContactersActivity.this.showPic(v, url);
		}

		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:

					String rankid = zdys.get(msg.arg1).getRankid();
					String userid = zdys.get(msg.arg1).getFriendId();
					String nickName = zdys.get(msg.arg1).getNickName();
					String headurl = NetUrl.IMAGEURL
							+ zdys.get(msg.arg1).getHeadIcon();
					Intent i = new Intent();

					// These log calls print the rank and user id. They do not affect which screen
					// opens.
					Log.d("devtag", "rankid===" + rankid);

					if (rankid.equals("0") || rankid.equals("3")
							|| rankid.equals("4")) {// 判断是服务商还是普通用户

						i.setClass(TabContactersActivity.this,
								PersonalInfoFromContectersActivity.class);
						Log.d("devtag", "uid111==" + userid);
					} else {
						i.setClass(TabContactersActivity.this,
								ContacterDetailActivity.class);
						Log.d("devtag", "uid222==" + userid);
					}
					i.putExtra("uid", userid);
					String pname = zdys.get(msg.arg1).getProvidername();
					String picon = zdys.get(msg.arg1).getProviderheadicon();

					if (pname != null && !pname.equals("")) {

						i.putExtra("uname", pname);
						i.putExtra("headurl", NetUrl.IMAGEURL + picon);
					} else {

						i.putExtra("uname", nickName);
						i.putExtra("headurl", headurl);

					}
					i.putExtra("rankid", zdys.get(msg.arg1).getRankid());

					TabContactersActivity.this.startActivity(i);

					Log.d("devtag", "uiduid==" + userid);
					// The logged row number is 1-based (arg1 + 1). No updateview call follows, so
					// the groups stay expanded after the profile opens.
					Log.d("devtag", "你点击了第" + (msg.arg1 + 1) + "联系人详情按钮");

					break;
				case 1:
					Intent formIntent = new Intent(TabContactersActivity.this,
							FormClient.class);

					// 聊天对象 UID
					formIntent.putExtra("suid", Integer.parseInt(zdys
							.get(msg.arg1).getFriendId()));

					String nc = "";// 要设置的名称
					String pname1 = zdys.get(msg.arg1).getProvidername();
					if (pname1 != null && !pname1.equals("")) {

						SharedPreferences sp = TabContactersActivity.this
								.getSharedPreferences("fuwubo",
										Context.MODE_PRIVATE);
						Editor ed = sp.edit();

						ed.putString("othericon", NetUrl.IMAGEURL
								+ zdys.get(msg.arg1).getProviderheadicon());
						ed.commit();
						nc = zdys.get(msg.arg1).getProvidername();
					} else {

						SharedPreferences sp = TabContactersActivity.this
								.getSharedPreferences("fuwubo",
										Context.MODE_PRIVATE);
						Editor ed = sp.edit();

						ed.putString("othericon", NetUrl.IMAGEURL
								+ zdys.get(msg.arg1).getHeadIcon());
						ed.commit();
						nc = zdys.get(msg.arg1).getNickName();
					}

					formIntent.putExtra("nc", nc);

					TabContactersActivity.this.startActivity(formIntent);
					// Collapses all groups after the chat screen starts, as the other groups do.
					updateview(8);

					break;

				case 2:
					// Dialing reads zdys with the same rank split: the personal mobile for rankid
					// 0, 3 or 4, the provider mobile otherwise.
					String rid = zdys.get(msg.arg1).getRankid();
					String mobile;
					if ("3".equals(rid) || "0".equals(rid) || "4".equals(rid)) {

						try {
							mobile = zdys.get(msg.arg1).getMobile();
							if (mobile.equals("")) {
								mobile = "";
							}
						} catch (Exception e) {
							mobile = "";
						}

						if (mobile.equals("")) {
							Toast t = Toast
									.makeText(
											TabContactersActivity.this,
											"对不起，该联系人的联系方式未公开，请发送即时消息联系!",
											Toast.LENGTH_SHORT);
							t.show();
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mobile));
							TabContactersActivity.this.startActivity(intent);
						}

					} else {

						try {
							mobile = zdys.get(msg.arg1).getProvidermobile();
							if (mobile.equals("")) {
								mobile = "";
							}
						} catch (Exception e) {
							mobile = "";
						}

						if (mobile.equals("")) {
							Toast t = Toast
									.makeText(
											TabContactersActivity.this,
											"对不起，该服务商的联系方式未公开，请发送即时消息联系!",
											Toast.LENGTH_SHORT);
							t.show();
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mobile));
							TabContactersActivity.this.startActivity(intent);
						}

					}

					break;

				}
			};

		};
	}

}
