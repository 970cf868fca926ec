/*
 * Shows the signed-in user's comment list, loaded by the myuid stored in the "fuwubo" preferences,
 * and lets the user filter it into all, good, middle and bad tabs. The stored rankid picks the
 * mode: ranks 0, 3 and 4 get only the personal list from getMyRSend, while other ranks get a
 * two-button bar that switches between getMySend and getMyRSend. Each successful fetch clears and
 * refills the shared row-map lists, points its_my at its_all and installs a new ContacterAdapter;
 * tab clicks point its_my at one category list and install another adapter. getMySend also records
 * in mylist the its_all indices of comments that already carry a reply, and the row click listener
 * and the adapter read mylist to block a second reply and hide the reply button. init must run
 * before any fetch because it creates the lists, the UserHandler and the image loader.
 */
package com.example.fuwubo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.CommentListInfo;
import com.example.fuwubo.net.datastructure.CommentListSingleInfo;
import com.example.fuwubo.net.datastructure.PersonalCommentListInfo;
import com.example.fuwubo.net.datastructure.PersonalCommentSigle;
import com.example.fuwubo.util.DateToUnixTimestamp;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.sample.fragment.BitmapFragment;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的评论列表
 */
public class MyCommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Image loader for row icons: the static BitmapFragment instance when that is set, otherwise
     * one created in init.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Display config with the screen size as maximum bitmap size; passed to every icon load in
     * setViewImage.
     */
    private BitmapDisplayConfig bigPicDisplayConfig;
    Button btn_back;
    private ListView listview_comments;
    private RelativeLayout rl_good, rl_bad, rl_all, rl_middle;
    private TextView text_all, text_bad, text_good, text_middle;
    /**
     * Row maps built by the fetch callbacks. its_good, its_middle and its_bad hold the same map
     * objects as its_all, and its_my is an alias of whichever list the list view currently shows,
     * so its_all.indexOf on a row from any tab finds that row's position in its_all.
     */
    private List<Map<String, Object>> its_all, its_good, its_bad, its_middle, its_my;
    private ProgressDialog progressDialog;
    /**
     * Issues the comment list requests; results arrive through NetRequestCallBack overrides.
     */
    private UserHandler uh;
    /**
     * Used by the adapter's message handler to post a toast.
     */
    private Handler hd;
    private PersonalCommentListInfo mycomments_send;
    private int pid;
    private TextView textView_null;
    private int flag;
    /**
     * Mode flag: -1 until set, 0 once the getMySend path is chosen, 1 after btn_mysend switches to
     * getMyRSend. Row clicks and the adapter's reply message act only when it is 0.
     */
    private int flags = -1;
    private Button btn_mysend, btn_myreceive;
    private RelativeLayout rl_bt;

    /**
     * Indices into its_all of comments that already have a reply; filled only by getMySend, and
     * reset in onResume and at the start of each successful getMySend callback.
     */
    private List<Integer> mylist = new ArrayList<Integer>();
    private int flags2 = 0;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的评论");
        MobclickAgent.onResume(this);

        // Cleared before the refetch so reply indices from the previous load are not consulted
        // until getMySend refills it.
        mylist = new ArrayList<Integer>();
        SharedPreferences sp = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
        String rank = sp.getString("rankid", "");
        // Ranks 0, 3 and 4 only see the personal list and get no mode bar; any other value,
        // including a missing key, gets the bar and starts in mode 0.
        if (rank.equals("0") || rank.equals("3") || rank.equals("4")) {
            rl_bt.setVisibility(View.INVISIBLE);
            getMyRSend(0);
        } else {
            rl_bt.setVisibility(View.VISIBLE);
            this.flags = 0;
            getMySend();

            // Because onResume always follows onCreate, this listener replaces the one set there;
            // unlike that one it also finishes this activity after opening AddRepeatActivity.
            listview_comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        final int position, long id) {
                    // Only mode 0 allows replying; clicks in mode 1 do nothing.
                    if (flags != 0) {
                        return;
                    } else {
                        // Set to 1 when the row's index in its_all is listed in mylist, meaning the
                        // comment already has a reply.
                        int flagtz = 0;
						// Example: its_all is [A, B, C] and B has a reply, so mylist is [1]; on
						// the good tab showing [B], position 0 resolves to index 1, flagtz becomes
						// 1 and no reply screen opens. indexOf compares maps by content, so two
						// identical rows both resolve to the first one's index.
						for (int i = 0; i < mylist.size(); i++) {
							if (its_all.indexOf(its_my.get(position)) == mylist.get(i)) {
                                flagtz = 1;
							}
						}
                        if (flagtz == 0) {
                            // The reply screen receives the clicked row's review id as a string
                            // extra named rid.
                            Intent i = new Intent();
                            i.putExtra("rid", its_my.get(position).get("rid").toString());
                            i.setClass(MyCommentActivity.this, AddRepeatActivity.class);
                            MyCommentActivity.this.startActivity(i);
                            MyCommentActivity.this.finish();
                        }

                    }

                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page span opened in onResume.
        MobclickAgent.onPageEnd("我的评论");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercomment);
        BaseApplication.getInstance().addActivity(this);

        this.flags2 = 1;
        // init must come first: it creates the lists, UserHandler and views that both fetch
        // methods and the click listeners use.
        init();

        SharedPreferences sp = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
        String rank = sp.getString("rankid", "");

        if (rank.equals("0") || rank.equals("3") || rank.equals("4")) {
            rl_bt.setVisibility(View.INVISIBLE);
            // Passing 1 shows the progress dialog for this first load.
            getMyRSend(1);
        } else {
            rl_bt.setVisibility(View.VISIBLE);

            this.flags = 0;
            this.getMySend();

            // Same rule as the listener in onResume, but without finish(); onResume replaces it
            // before the user can click.
            listview_comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        final int position, long id) {
                    if (flags != 0) {
                        return;
                    } else {
                        int flagtz = 0;
                        for (int i = 0; i < mylist.size(); i++) {
                            if (its_all.indexOf(its_my.get(position)) == mylist.get(i)) {
                                flagtz = 1;
                            }
                        }
                        if (flagtz == 0) {
                            Intent i = new Intent();
                            i.putExtra("rid", its_my.get(position).get("rid").toString());
                            i.setClass(MyCommentActivity.this, AddRepeatActivity.class);
                            MyCommentActivity.this.startActivity(i);
                        }
                    }
                }
            });

        }

    }

    /**
     * Fetches the personal comment list for the stored myuid and, on success, rebuilds the
     * category lists and shows all rows. A non-zero fs also opens a cancelable progress dialog
     * that the callback cancels. Neither mylist nor flags is changed here, so callers set the mode
     * themselves.
     */
    private void getMyRSend(int fs) {
        SharedPreferences sp = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
        String uid = sp.getString("myuid", "");
        uh.GetPersonalCommentList(uid, new NetRequestCallBack() {
            @Override
            public void onGetPersonalCommentlist(int flag,
                    PersonalCommentListInfo personalCommentListInfo) {
                super.onGetPersonalCommentlist(flag, personalCommentListInfo);
                // Null until a dialog has been shown, for example when the only load so far passed
                // fs 0.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // flag 0 means success; any other value takes the toast branch.
                if (flag == 0) {
                    mycomments_send = personalCommentListInfo;
                    if (personalCommentListInfo.getData().size() == 0) {
                        textView_null.setText("该用户暂无评价信息~");
                    }
                    // The lists are cleared in place rather than replaced, so its_my and every
                    // adapter holding one of them see the refilled objects.
                    its_all.clear();
                    its_bad.clear();
                    its_good.clear();
                    its_middle.clear();
                    for (int i = 0; i < personalCommentListInfo.getData().size(); i++) {
                        PersonalCommentSigle commentListSingleInfo = personalCommentListInfo
                                .getData().get(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("name", commentListSingleInfo.getProvidername());

                        map.put("id", commentListSingleInfo.getProvideruserid());
                        // The icon path from the server is appended to NetUrl.IMAGEURL to form the
                        // full URL that setViewImage loads later.
                        String icon = NetUrl.IMAGEURL
                                + commentListSingleInfo.getProviderheadicon();
                        map.put("headicon", icon);
                        DateToUnixTimestamp dt = new DateToUnixTimestamp();
                        String time = dt.TimeStamp2Date(commentListSingleInfo
                                .getCreatedTime());
                        map.put("rid", commentListSingleInfo.getReviewId());
                        map.put("time", time);
                        map.put("content", commentListSingleInfo.getContent());
                        String zp = commentListSingleInfo.getReview();
                        String hp = commentListSingleInfo.getProvidercontent();
                        // A null provider reply gets fixed placeholder text, so the reply line is
                        // never left empty.
                        if (hp != null) {
                            map.put("fwshf", "服务商回复]：" + hp);
                        } else {
                            map.put("fwshf", "服务商回复]：服务商未回复");
                        }

                        its_all.add(map);

                        // Review value 1, 2 or 3 files the row into good, middle or bad; any other
                        // value leaves it only in its_all.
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
                    // 显示数据
                    its_my = its_all;

                    // Binds five keys to five view ids in order; here the icon goes to
                    // img_usercommentlisitem_usericon3, while getMySend and the tab handlers use
                    // img_usercommentlisitem_usericon.
                    ContacterAdapter sa = new ContacterAdapter(
                            MyCommentActivity.this, its_my,
                            R.layout.listitem_mycomment, new String[] {
                                    "name", "time", "headicon", "content",
                                    "fwshf"
                            }, new int[] {
                                    // 顺次对应以上标签
                                    R.id.text_usercommentlistitem_username,
                                    R.id.text_usercommentlistitem_time,
                                    R.id.img_usercommentlisitem_usericon3,
                                    R.id.text_usercommentlistitem_content,
                                    R.id.text_usercommentlistitem_servicerepeat
                            }
                            );
                    sa.notifyDataSetChanged();
                    sa.notifyDataSetInvalidated();
                    listview_comments.setDivider(null); // 去除ListView的下划线
                    listview_comments.setCacheColorHint(0); // 取消点击后的黄色背景
                    listview_comments.setAdapter(sa);

                    // Only the three category labels get counts; the all label keeps its text.
                    text_good.setText("好评(" + its_good.size() + ")");
                    text_middle.setText("中评(" + its_middle.size() + ")");
                    text_bad.setText("差评(" + its_bad.size() + ")");
                } else {
                    // If the result object is null, getSyscauses throws and the catch shows a
                    // generic busy message instead.
                    try {
                        Toast t = Toast.makeText(MyCommentActivity.this, "获取失败！"
                                + personalCommentListInfo.getSyscauses(),
                                Toast.LENGTH_SHORT);
                        t.show();
                    } catch (Exception e) {
                        Toast t = Toast.makeText(MyCommentActivity.this,
                                "服务器现在比较忙哦，请稍后再试！", Toast.LENGTH_SHORT);
                        t.show();
                    }
                }
            }

        });
        // The dialog opens after the request has been issued. It is cancelable and its cancel
        // listener is empty, so cancelling only closes the dialog; nothing here aborts the
        // request.
        if (fs != 0) {
            progressDialog = ProgressDialog.show(MyCommentActivity.this,
                    "提示", "正在获取数据，请稍等", true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                        }
                    });
        }
    }

    /**
     * Fetches the comment list for the stored myuid and rebuilds the same lists as getMyRSend,
     * additionally mapping review and score fields to drawables and recording reply indices in
     * mylist. Callers set flags to 0 before calling it.
     */
    private void getMySend() {
        SharedPreferences sp = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
        String uid = sp.getString("myuid", "");
        uh.GetCommentList(uid, new NetRequestCallBack() {
            @Override
            public void onGetCommentList(int flag,
                    CommentListInfo commentListInfo) {
                super.onGetCommentList(flag, commentListInfo);
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                if (flag == 0) {
                    if (commentListInfo.getData().size() == 0) {
                        textView_null.setText("该用户暂无评价信息~");
                    }
                    its_all.clear();
                    its_bad.clear();
                    its_good.clear();
                    its_middle.clear();

                    // mylist is rebuilt together with its_all, so each stored index i equals the
                    // position the row gets in its_all: its_all was just cleared and exactly one
                    // map is appended per item.
                    mylist = new ArrayList<Integer>();

                    for (int i = 0; i < commentListInfo.getData().size(); i++) {
                        CommentListSingleInfo commentListSingleInfo = commentListInfo
                                .getData().get(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("name", commentListSingleInfo.getNickName());
                        map.put("id", commentListSingleInfo.getUserid());
                        String icon = NetUrl.IMAGEURL
                                + commentListSingleInfo.getHeadIcon();

                        map.put("headicon", icon);
                        DateToUnixTimestamp dt = new DateToUnixTimestamp();
                        String time = dt.TimeStamp2Date(commentListSingleInfo
                                .getCreatedTime());
                        map.put("rid", commentListSingleInfo.getReviewId());
                        map.put("time", time);

                        map.put("content", commentListSingleInfo.getContent());
                        String td = commentListSingleInfo.getManner();
                        String xl = commentListSingleInfo.getEfficiency();
                        String zyd = commentListSingleInfo.getPd();
                        String zp = commentListSingleInfo.getReview();
                        // Review 1 and 2 map to their own icons; every other value, not only 3,
                        // gets the chaping icon.
                        if (zp.equals("1")) {
                            map.put("zp", R.drawable.haoping);
                        } else if (zp.equals("2")) {
                            map.put("zp", R.drawable.zhongping);
                        } else {
                            map.put("zp", R.drawable.chaping);
                        }
                        // td and xl get an icon only for 1, 2 or 3 and no key otherwise, while zyd
                        // falls back to score3 for any other value.
                        if (td.equals("1"))
                            map.put("td", R.drawable.socre1);
                        if (td.equals("2"))
                            map.put("td", R.drawable.score2);
                        if (td.equals("3"))
                            map.put("td", R.drawable.score3);

                        if (xl.equals("1"))
                            map.put("xl", R.drawable.socre1);
                        if (xl.equals("2"))
                            map.put("xl", R.drawable.score2);
                        if (xl.equals("3"))
                            map.put("xl", R.drawable.score3);

                        if (zyd.equals("1")) {
                            map.put("zyd", R.drawable.socre1);
                        } else if (zyd.equals("2")) {
                            map.put("zyd", R.drawable.score2);
                        } else {
                            map.put("zyd", R.drawable.score3);
                        }

                        String hp = commentListSingleInfo.getProvidercontent();
                        // A non-null reply marks the comment as answered: index i goes into
                        // mylist, which hides the reply button and blocks the row click. Example:
                        // three items where only the second has a reply give mylist [1].
                        if (hp != null) {
                            map.put("fwshf", "我的回复]：" + hp);
                            mylist.add(i);
                            Out.out("我添加了" + i);
                        } else {
                            map.put("fwshf",
                                    "我暂时还未进行回复，请点击回复按钮进行 回复");
                        }
                        its_all.add(map);
                        // 添加到各个部分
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
                    // 显示数据
                    its_my = its_all;

                    ContacterAdapter sa = new ContacterAdapter(
                            MyCommentActivity.this, its_my,
                            R.layout.listitem_mycomment, new String[] {
                                    "name", "time", "headicon", "content",
                                    "fwshf"
                            }, new int[] {
                                    // 顺次对应以上标签
                                    R.id.text_usercommentlistitem_username,
                                    R.id.text_usercommentlistitem_time,
                                    R.id.img_usercommentlisitem_usericon,
                                    R.id.text_usercommentlistitem_content,
                                    R.id.text_usercommentlistitem_servicerepeat
                            }
                            );
                    sa.notifyDataSetChanged();
                    sa.notifyDataSetInvalidated();
                    listview_comments.setDivider(null); // 去除ListView的下划线
                    listview_comments.setCacheColorHint(0); // 取消点击后的黄色背景
                    listview_comments.setAdapter(sa);

                    text_good.setText("好评(" + its_good.size() + ")");
                    text_middle.setText("中评(" + its_middle.size() + ")");
                    text_bad.setText("差评(" + its_bad.size() + ")");
                } else {
                    try {
                        Toast t = Toast.makeText(MyCommentActivity.this, "获取失败！"
                                + commentListInfo.getSyscauses(),
                                Toast.LENGTH_SHORT);
                        t.show();
                    } catch (Exception e) {
                        Toast t = Toast.makeText(MyCommentActivity.this,
                                "服务器现在比较忙哦，请稍后再试！", Toast.LENGTH_SHORT);
                        t.show();
                    }
                }
            }

        });

    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        // The static BitmapFragment loader is used when it exists, so both screens share one
        // instance; otherwise a loader bound to this activity is created.
        if (bitmapUtils == null) {
            bitmapUtils = BitmapFragment.bitmapUtils;
            if (bitmapUtils == null) {
                bitmapUtils = new BitmapUtils(this);
            }
        }
        bigPicDisplayConfig = new BitmapDisplayConfig();
        // Icons are capped at the screen size.
        bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
                .getScreenSize(this));
        btn_myreceive = (Button) findViewById(R.id.myjieshou);
        btn_myreceive.setOnClickListener(this);
        btn_mysend = (Button) findViewById(R.id.myfachu);
        btn_mysend.setOnClickListener(this);

        // Container of the two mode buttons; the rank check hides or shows it.
        rl_bt = (RelativeLayout) findViewById(R.id.rlb);

        // All five lists start empty, so tab clicks before the first load fail their size check
        // and do nothing.
        its_my = new ArrayList<Map<String, Object>>();
        its_all = new ArrayList<Map<String, Object>>();
        its_good = new ArrayList<Map<String, Object>>();
        its_bad = new ArrayList<Map<String, Object>>();
        its_middle = new ArrayList<Map<String, Object>>();
        uh = new UserHandler();
        hd = new Handler();

        textView_null = (TextView) findViewById(R.id.tx_null);
        btn_back = (Button) findViewById(R.id.btn_usercommentactivity_goback);
        btn_back.setOnClickListener(this);
        listview_comments = (ListView) findViewById(R.id.listview_usercommentactivity_comments);
        listview_comments.setDivider(null); // 去除ListView的下划线
        listview_comments.setCacheColorHint(0); // 取消点击后的黄色背景
        // With pauseOnScroll false and pauseOnFling true, icon loads continue during normal
        // scrolling but pause while the list flings.
        listview_comments.setOnScrollListener(new PauseOnScrollListener(
                bitmapUtils, false, true));

        text_all = (TextView) findViewById(R.id.textview_usercommentactivity_all);
        text_all.setOnClickListener(this);
        // The all tab starts highlighted; the other tabs start with the dim text colour.
        text_all.setTextColor(getResources().getColor(R.color.text_button_wihte)); // 默认是all被选
        text_bad = (TextView) findViewById(R.id.textview_usercommentactivity_bad);
        text_bad.setOnClickListener(this);
        text_bad.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
        text_good = (TextView) findViewById(R.id.textview_usercommentactivity_good);
        text_good.setOnClickListener(this);
        text_good.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
        text_middle = (TextView) findViewById(R.id.textview_usercommentactivity_middle);
        text_middle.setOnClickListener(this);
        text_middle.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
        rl_all = (RelativeLayout) findViewById(R.id.rl1);
        rl_all.setOnClickListener(this);
        rl_good = (RelativeLayout) findViewById(R.id.rl2);
        rl_good.setOnClickListener(this);
        rl_middle = (RelativeLayout) findViewById(R.id.rl3);
        rl_middle.setOnClickListener(this);
        rl_bad = (RelativeLayout) findViewById(R.id.rl4);
        rl_bad.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // The checks are separate ifs, not else-if, so every click runs through all of them; each
        // view matches at most one.
        if (v == btn_back) {
            this.finish();
        }

        // btn_myreceive selects mode 0 and loads through getMySend; btn_mysend selects mode 1 and
        // loads through getMyRSend with the progress dialog. Neither changes the tab highlight.
        if (v == btn_myreceive) {
            // 设置两种模式 切换时使用
            btn_myreceive.setBackgroundResource(R.drawable.jieshou2);
            btn_mysend.setBackgroundResource(R.drawable.fachu);
            flags = 0;
            getMySend();
        }
        if (v == btn_mysend) {
            btn_myreceive.setBackgroundResource(R.drawable.jieshou);
            btn_mysend.setBackgroundResource(R.drawable.fachu2);
            flags = 1;

            this.getMyRSend(1);
        }

        // A category tab switches only when its list is non-empty; otherwise the click leaves the
        // current tab and highlight unchanged. On a switch, the other tabs are reset, this one is
        // highlighted, its_my points at the category list and a new adapter with an empty row
        // cache is installed.
        if ((v == rl_good || v == text_good) && its_good.size() > 0) {
            rl_all.setBackgroundResource(0);
            text_all.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
            rl_bad.setBackgroundResource(0);
            text_bad.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
            rl_middle.setBackgroundResource(0);
            text_middle.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
            rl_good.setBackgroundResource(R.color.background_usercomment_blue);
            text_good.setTextColor(getResources().getColor(R.color.text_button_wihte));
            its_my = its_good;
            ContacterAdapter sa = new ContacterAdapter(this, its_my,
                    R.layout.listitem_mycomment, new String[] {
                            "name", "time", "headicon", "content", "fwshf"
                    }, new int[] {
                            // 顺次对应以上标签
                            R.id.text_usercommentlistitem_username,
                            R.id.text_usercommentlistitem_time,
                            R.id.img_usercommentlisitem_usericon,
                            R.id.text_usercommentlistitem_content,
                            R.id.text_usercommentlistitem_servicerepeat
                    }
                    );
            sa.notifyDataSetChanged();
            sa.notifyDataSetInvalidated();
            listview_comments.setDivider(null); // 去除ListView的下划线
            listview_comments.setCacheColorHint(0); // 取消点击后的黄色背景
            listview_comments.setAdapter(sa);
        }
        // Same switch for the all tab; its_my again aliases its_all, so a row's position equals
        // its its_all index.
        if ((v == rl_all || v == text_all) && its_all.size() > 0) {
            rl_good.setBackgroundResource(0);
            text_good.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
            rl_bad.setBackgroundResource(0);
            text_bad.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
            rl_middle.setBackgroundResource(0);
            text_middle.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
            rl_all.setBackgroundResource(R.color.background_usercomment_blue);
            text_all.setTextColor(getResources().getColor(R.color.text_button_wihte));
            its_my = its_all;
            ContacterAdapter sa = new ContacterAdapter(this, its_my,
                    R.layout.listitem_mycomment, new String[] {
                            "name", "time", "headicon", "content", "fwshf"
                    }, new int[] {
                            // 顺次对应以上标签
                            R.id.text_usercommentlistitem_username,
                            R.id.text_usercommentlistitem_time,
                            R.id.img_usercommentlisitem_usericon,
                            R.id.text_usercommentlistitem_content,
                            R.id.text_usercommentlistitem_servicerepeat
                    }

                    );
            listview_comments.setDivider(null); // 去除ListView的下划线
            listview_comments.setCacheColorHint(0); // 取消点击后的黄色背景
            listview_comments.setAdapter(sa);
        }
        // Same switch for the bad tab.
        if ((v == rl_bad || v == text_bad) && its_bad.size() > 0) {
            rl_all.setBackgroundResource(0);
            text_all.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
            rl_good.setBackgroundResource(0);
            text_good.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
            rl_middle.setBackgroundResource(0);
            text_middle.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
            rl_bad.setBackgroundResource(R.color.background_usercomment_blue);
            text_bad.setTextColor(getResources().getColor(R.color.text_button_wihte));
            its_my = its_bad;
            ContacterAdapter sa = new ContacterAdapter(this, its_my,
                    R.layout.listitem_mycomment, new String[] {
                            "name", "time", "headicon", "content", "fwshf"
                    }, new int[] {
                            // 顺次对应以上标签
                            R.id.text_usercommentlistitem_username,
                            R.id.text_usercommentlistitem_time,
                            R.id.img_usercommentlisitem_usericon,
                            R.id.text_usercommentlistitem_content,
                            R.id.text_usercommentlistitem_servicerepeat
                    }

                    );
            listview_comments.setDivider(null); // 去除ListView的下划线
            listview_comments.setCacheColorHint(0); // 取消点击后的黄色背景
            listview_comments.setAdapter(sa);
        }
        // Same switch for the middle tab.
        if ((v == rl_middle || v == text_middle) && its_middle.size() > 0) {
            rl_all.setBackgroundResource(0);
            text_all.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
            rl_bad.setBackgroundResource(0);
            text_bad.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
            rl_good.setBackgroundResource(0);
            text_good.setTextColor(getResources().getColor(R.color.text_contacterdetail_blank1));
            rl_middle.setBackgroundResource(R.color.background_usercomment_blue);
            text_middle.setTextColor(getResources().getColor(R.color.text_button_wihte));
            its_my = its_middle;
            ContacterAdapter sa = new ContacterAdapter(this, its_my,
                    R.layout.listitem_mycomment, new String[] {
                            "name", "time", "headicon", "content", "fwshf"
                    }, new int[] {
                            // 顺次对应以上标签
                            R.id.text_usercommentlistitem_username,
                            R.id.text_usercommentlistitem_time,
                            R.id.img_usercommentlisitem_usericon,
                            R.id.text_usercommentlistitem_content,
                            R.id.text_usercommentlistitem_servicerepeat
                    }
                    );
            listview_comments.setDivider(null); // 去除ListView的下划线
            listview_comments.setCacheColorHint(0); // 取消点击后的黄色背景
            listview_comments.setAdapter(sa);
        }
    }

    /**
     * SimpleAdapter subclass that inflates each row once per position and caches it, binds values
     * by view type, loads URL images through bitmapUtils and hides the reply area for answered
     * rows or restricted ranks.
     */
    class ContacterAdapter extends SimpleAdapter {

        private SimpleAdapter.ViewBinder mViewBinder;
        private List<? extends Map<String, ?>> mData;
        private int mResource;
        private String[] mFrom;
        private int[] mTo;
        private LayoutInflater mInflater;
        /**
         * Row views keyed by position; filled in createViewFromResource and never cleared, so it
         * lives as long as this adapter, which is replaced on every reload or tab switch.
         */
        private Map<Integer, View> viewMap = new HashMap<Integer, View>();
        int BUTTON_AREA = 0;

        /**
         * On a message with what 0, mode 0 opens AddRepeatActivity for the its_my row at msg.arg1;
         * any other mode posts a toast through hd instead. Other what values are ignored.
         */
        private Handler mHandler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        SharedPreferences sp = MyCommentActivity.this
                                .getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
                        Out.out("进来啊0000000000！！");

                        if (flags != 0) {
                            hd.post(new Runnable() {
                                public void run() {
                                    Out.Toast(MyCommentActivity.this,
                                            "只有对客户身份才能进行回复哦");
                                }
                            });
                        } else {
                            Intent i = new Intent();
                            i.putExtra("rid",
                                    its_my.get(msg.arg1).get("rid").toString());
                            i.setClass(MyCommentActivity.this,
                                    AddRepeatActivity.class);
                            MyCommentActivity.this.startActivity(i);
                            Out.out("进来啊！！");
                        }

                        break;
                    }
                }
            }
        };

        /**
         * Keeps its own references to the arguments because the SimpleAdapter fields holding them
         * are private to that class.
         */
        public ContacterAdapter(Context context,
                List<? extends Map<String, ?>> data, int resource,
                String[] from, int[] to) {
            super(context, data, resource, from, to);
            mData = data;
            mResource = resource;
            mFrom = from;
            mTo = to;
            mInflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Returns the cached row for this position, then sets the reply area repeat2 invisible for
         * ranks 0, 3 and 4 and for rows whose its_all index is listed in mylist. Visibility is
         * only ever set to INVISIBLE here, never back to VISIBLE.
         */
        public View getView(final int position, View convertView,
                ViewGroup parent) {

            // 行视图按位置缓存，已回复的条目隐藏回复按钮
            View view = createViewFromResource(position, convertView, parent,
                    mResource);

            RelativeLayout buttoncontact = (RelativeLayout)view.findViewById(R.id.repeat2);

            // The rank is read from preferences on every getView call.
            SharedPreferences sp = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
            String rankid = sp.getString("rankid", "");

            Out.out("11111111111111");
            if (rankid.equals("0") || rankid.equals("3") || rankid.equals("4")) {
                buttoncontact.setVisibility(View.INVISIBLE);
            }

			for (int i = 0; i < mylist.size(); i++) {
				Out.out("mylist[]==" + mylist.get(i));
				// mylist.get(i) is unboxed before comparing with the int, so values are compared,
				// not Integer references. mylist holds indices into its_all, so the row is looked
				// up there (a filter tab shows a subset).
				if (mylist.get(i) == its_all.indexOf(mData.get(position))) {
                    buttoncontact.setVisibility(View.INVISIBLE);
                }
            }

            return view;
        }

        /**
         * convertView is ignored: a position's view is inflated and bound only the first time it
         * is requested, then returned from viewMap on later calls without rebinding. The holder
         * array stored as the tag lines up with mTo and mFrom by index.
         */
        private View createViewFromResource(int position, View convertView,
                ViewGroup parent, int resource) {
            View rowView;
            if ((rowView = viewMap.get(position)) == null) {
                // With a null root, the layout attributes on the row's top element are not applied
                // as layout params from the list.
                rowView = mInflater.inflate(resource, null);

                final int[] to = mTo;
                int count = to.length;
                final View[] holder = new View[count];

                for (int i = 0; i < count; i++) {
                    holder[i] = rowView.findViewById(to[i]);
                }
                rowView.setTag(holder);
                bindView(position, rowView);
                viewMap.put(position, rowView);

            }
            return rowView;
        }

        /**
         * For each target view, reads the value under the matching key and binds by view type:
         * Checkable needs a Boolean, TextView gets the string form, ImageView gets a resource id
         * for an Integer or otherwise a URL string; any other view type throws. A null value
         * becomes empty text.
         */
        private void bindView(int position, View view) {
            final Map dataSet = mData.get(position);
            // A null row map leaves the row unbound.
            if (dataSet == null) {
                return;
            }

            final ViewBinder binder = mViewBinder;
            final View[] holder = (View[])view.getTag();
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
                        bound = binder.setViewValue(v, data, text);

                    }
                    if (!bound) {
                        if (v instanceof Checkable) {
                            if (data instanceof Boolean) {
                                ((Checkable)v).setChecked((Boolean)data);
                            }
                            else {
                                throw new IllegalStateException(v.getClass()
                                        .getName()
                                        + " should be bound to a Boolean, not a "
                                        + data.getClass());
                            }

                        }
                        else if (v instanceof TextView) {
                            // Note: keep the instanceof TextView check at the
                            // bottom of these
                            // ifs since a lot of views are TextViews (e.g.
                            // CheckBoxes).
                            setViewText((TextView)v, text);

                        }
                        else if (v instanceof ImageView) {
                            // Integer values are drawable ids; string values such as headicon go
                            // to the URL overload.
                            if (data instanceof Integer) {
                                setViewImage((ImageView)v, (Integer)data);
                            }
                            else {
                                setViewImage((ImageView)v, text);
                            }
                        }
                        else {
                            throw new IllegalStateException(v.getClass()
                                    .getName()
                                    + " is not a "
                                    + " view that can be bounds by this SimpleAdapter");

                        }
                    }
                }
            }
        }

        @Override
        public void setViewImage(ImageView v, int value) {
            // Sets a drawable resource directly for Integer values.
            v.setImageResource(value);
        }

        @Override
        public void setViewImage(final ImageView v, String url) {
            // Loads the image at url into v through bitmapUtils with the screen-size config. The
            // callback shows personalicon as background while loading and clears the background
            // once the bitmap arrives, so the placeholder stays if loading never completes.
            BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {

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
                    super.onLoadCompleted(container, uri, bitmap, config, from);
                    container.setBackgroundResource(0);
                }
            };
            // Memory caching is switched on before every load.
            bitmapUtils.configMemoryCacheEnabled(true);
            Out.out("url==" + url);
            bitmapUtils.display(v, url, bigPicDisplayConfig, callback);

        }

    }

}
