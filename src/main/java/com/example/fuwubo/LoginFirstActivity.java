/*
 * Lets a user log in with username and password, or move on to password reset or registration.
 * onClick checks the fields, then sends the username, an MD5 hash of the password and the device
 * id read in onCreate through UserHandler.Login. The callback stores the profile in the "fuwubo"
 * preferences and starts MessageService. loginInProgress blocks repeated taps while a request is
 * out, and touch listeners highlight the field being edited. A keyboard listener scrolls the form
 * down when the keyboard opens while keeping focus where it was, and Back asks before calling the
 * application's exit.
 */
package com.example.fuwubo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.LoginInfo;
import com.example.fuwubo.ui.KeyboardLayout;
import com.example.fuwubo.util.MD5Method;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.XmppTool;

public class LoginFirstActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText edit_password;
    private EditText edit_username;
    private Button btn_register;
    private Button btn_forgetpasswrod;
    private Button btn_login;
    private String email = "";
    private Handler handler;
    /**
     * Used only inside the posted keyboard runnable, which sets it just before fullScroll and
     * reads it right after.
     */
    private int focusFlag = 0; // 0是电话框，1是密码框

    private ProgressDialog progressDialog;
    /**
     * Set to 1 when a request is sent and reset to 0 only when a login fails, so after a success
     * further login taps only show the busy toast.
     */
    private int loginInProgress = 0; // 正在拼命登录中

    private ScrollView scrollView;
    private KeyboardLayout keyboardLayout; // 监控键盘事件

    private RelativeLayout rl_uname, rl_upsw;
    /**
     * Device id read once in onCreate and sent with every login request.
     */
    private String imei;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows an exit confirmation; returning true consumes the key so the default back
        // handling does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setTitle("退出").setMessage("要离开了？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Confirming hands over to BaseApplication's exit; the negative button
                            // only lets the dialog close.
                            BaseApplication.getInstance().exit();
                        }
                    }).setNegativeButton(" 取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.openActivityDurationTrack(false);// 禁止默认的页面统计
        setContentView(R.layout.activity_login);
        BaseApplication.getInstance().addActivity(this);
        // Read before init(), which prefills the username field from it.
        email = getIntent().getStringExtra("loginname");
        init();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        imei = telephonyManager.getDeviceId();

        try {
            // Any exception from XmppTool.closeConnection is swallowed so the screen still sets up
            // its listeners below.
            XmppTool.closeConnection();
        } catch (Exception e) {

        }

        // Swaps the two row backgrounds to mark the password row as active; returning false lets
        // the EditText still handle the touch for focus and cursor.
        edit_password.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                rl_uname.setBackgroundResource(R.drawable.login_username);
                rl_upsw.setBackgroundResource(R.drawable.login_password2);
                return false;

            }
        });
        // Mirror of the password listener, marking the username row as active instead.
        edit_username.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                rl_uname.setBackgroundResource(R.drawable.login_username2);
                rl_upsw.setBackgroundResource(R.drawable.login_password);
                return false;
            }
        });
        keyboardLayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    case KeyboardLayout.KEYBOARD_STATE_SHOW:
                        // Posted to the main-thread handler so the scroll runs after the current
                        // keyboard event has been handled.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // fullScroll(FOCUS_DOWN) also moves focus to the bottom-most view
                                // in the newly visible area. The focused field is therefore
                                // recorded first and focus is requested back on it afterwards.
                                if (edit_username.isFocused()) {
                                    focusFlag = 0;
                                } else {
                                    focusFlag = 1;
                                }
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                if (focusFlag == 0) {
                                    edit_username.setFocusable(true);
                                    edit_username
                                            .setFocusableInTouchMode(true);
                                    edit_username.requestFocus();
                                } else {
                                    edit_password.setFocusable(true);
                                    edit_password
                                            .setFocusableInTouchMode(true);
                                    edit_password.requestFocus();
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Must run after setContentView, since it looks up views in the inflated layout; it also
     * creates the handler that the keyboard listener posts to.
     */
    private void init() {
        edit_password = (EditText) findViewById(R.id.edittext_loginactivity_password);
        edit_username = (EditText) findViewById(R.id.edittext_loginactivity_username);
        // TextUtils.isEmpty also covers null, so a missing "loginname" extra leaves the field
        // blank.
        if (!TextUtils.isEmpty(email)) {
            edit_username.setText(email);
        }
        btn_forgetpasswrod = (Button) findViewById(R.id.button_loginactivity_forgetpassword);
        btn_forgetpasswrod.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.button_loginactivity_login);
        btn_login.setOnClickListener(this);
        btn_register = (Button) findViewById(R.id.button_loginactivity_register);
        btn_register.setOnClickListener(this);
        rl_uname = (RelativeLayout) findViewById(R.id.relativelayout_loginactivity_login);
        rl_upsw = (RelativeLayout) findViewById(R.id.relativelayout_loginactivity_login2);
        scrollView = (ScrollView) findViewById(R.id.sc);
        handler = new Handler();
        keyboardLayout = (KeyboardLayout) findViewById(R.id.kb);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首次登陆"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首次登陆");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_login) {
            // Stops a second request from being sent while one is still pending.
            if (loginInProgress == 1) {
                Toast toast = Toast.makeText(LoginFirstActivity.this,
                        "正在拼命登录中！", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            // Empty fields are rejected; input made only of spaces counts as filled and is sent as
            // typed.
            if (edit_username.getText().toString().length() < 1) {
                Toast toast = Toast.makeText(LoginFirstActivity.this,
                        "请输入用户名！", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            if (edit_password.getText().toString().length() < 1) {
                Toast toast = Toast.makeText(LoginFirstActivity.this,
                        "请输入密码！", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            UserHandler uh = new UserHandler();
            loginInProgress = 1; // 正在登录中
            // The password is hashed with MD5Method.MD5 before sending, and the same hash is later
            // stored under "password".
            uh.Login(edit_username.getText().toString(),
                    MD5Method.MD5(edit_password.getText().toString()), imei,
                    new NetRequestCallBack() {
                        @Override
                        public void onLogin(int flag, LoginInfo loginInfo) {
                            super.onLogin(flag, loginInfo);
                            if (progressDialog != null)
                                progressDialog.cancel();
                            if (flag == 0) {
                                BaseApplication.userId = loginInfo.getUserId()
                                        + "";
                                try {
                                    // Rank ids "0", "3" and "4" store the nickname and head icon;
                                    // every other rank stores the provider name and provider icon
                                    // under the same keys. If getRankId returns null, this line
                                    // throws and all writes are skipped, but MessageService is
                                    // still started below.
                                    if (loginInfo.getRankId().equals("0")
                                            || loginInfo.getRankId().equals("3")
                                            || loginInfo.getRankId().equals("4")) {
                                        // This is its own commit; sp below opens the same "fuwubo"
                                        // file for the remaining keys.
                                        SharedPreferences sp2 = LoginFirstActivity.this
                                                .getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
                                        // 获取Editor
                                        SharedPreferences.Editor editor2 = sp2.edit();
                                        // 得到Editor后，写入需要保存的数据
                                        editor2.putString("uname",
                                                loginInfo.getNickName());
                                        editor2.commit();

                                        // The full icon URL goes into BaseApplication.usericon and
                                        // under "icon", while "usericon2" keeps only the raw icon
                                        // path.
                                        BaseApplication.usericon = NetUrl.IMAGEURL
                                                + loginInfo.getHeadIcon();

                                        SharedPreferences sp = LoginFirstActivity.this
                                                .getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
                                        // 获取Editor
                                        SharedPreferences.Editor editor = sp.edit();
                                        // 得到Editor后，写入需要保存的数据
                                        editor.putString("usericon2",
                                                loginInfo.getHeadIcon());
                                        // "username" is the key LoadingActivity reads at the next
                                        // launch to route to LoginSecondTimeActivity instead of
                                        // this screen.
                                        editor.putString("username",
                                                edit_username.getText()
                                                        .toString()); // 用户电话号码
                                        editor.putString("userid", loginInfo
                                                .getUserId()
                                                + ""); // 用户ID
                                        // "userid" and "myuid" get the same id here; the provider
                                        // branch writes "myuid" through editor2 instead.
                                        editor.putString("myuid", loginInfo
                                                .getUserId()
                                                + ""); // 用户ID
                                        editor.putString("nickname",
                                                loginInfo.getNickName()); // 用户昵称
                                        editor.putString("icon", NetUrl.IMAGEURL
                                                + loginInfo.getHeadIcon()); // 图片头像
                                        editor.putString("password",
                                                MD5Method.MD5(edit_password.getText()
                                                        .toString())); // 用户密码（MD5）

                                        editor.putString("rankid",
                                                loginInfo.getRankId());
                                        editor.commit();
                                    } else {
                                        // Provider branch: the display name comes from
                                        // getProvidername and the icon from getProviderHeadIcon.
                                        SharedPreferences sp2 = LoginFirstActivity.this
                                                .getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
                                        // 获取Editor
                                        SharedPreferences.Editor editor2 = sp2.edit();
                                        // 得到Editor后，写入需要保存的数据
                                        editor2.putString("uname", loginInfo
                                                .getProvidername());
                                        editor2.putString("myuid", loginInfo
                                                .getUserId()
                                                + ""); // 塞入myuid
                                        editor2.commit();

                                        SharedPreferences sp = LoginFirstActivity.this
                                                .getSharedPreferences("fuwubo", Context.MODE_PRIVATE);

                                        BaseApplication.usericon = NetUrl.IMAGEURL
                                                + loginInfo
                                                .getProviderHeadIcon();
                                        // 获取Editor
                                        SharedPreferences.Editor editor = sp.edit();
                                        // 得到Editor后，写入需要保存的数据
                                        editor.putString("usericon2", loginInfo.getProviderHeadIcon());
                                        editor.putString("username",
                                                edit_username.getText()
                                                        .toString()); // 用户电话号码
                                        editor.putString("userid", loginInfo
                                                .getUserId()
                                                + ""); // 用户ID
                                        editor.putString("nickname",
                                                loginInfo.getProvidername()); // 用户昵称
                                        editor.putString("password",
                                                MD5Method.MD5(edit_password.getText()
                                                        .toString()));
                                        editor.putString("icon", NetUrl.IMAGEURL
                                                + loginInfo
                                                .getProviderHeadIcon()); // 图片头像

                                        editor.putString("rankid",
                                                loginInfo.getRankId());
                                        editor.commit();
                                    }
                                } catch (Exception e) {

                                }
                                // Started for every successful flag, even when the preference
                                // writes above threw and were skipped.
                                Intent messageIntent = new Intent();
                                messageIntent.setClass(LoginFirstActivity.this,
                                        MessageService.class);
                                startService(messageIntent);
                            } else {
                                // Cleared only here, so the user can retry after a failed attempt.
                                loginInProgress = 0;
                                if (flag == -1) {
                                    Toast toast = Toast.makeText(
                                            LoginFirstActivity.this,
                                            "网络较差未连接成功，请稍后再试", Toast.LENGTH_SHORT);
                                    toast.show();
                                } else {
                                    Toast toast = Toast.makeText(
                                            LoginFirstActivity.this, "登录失败："
                                                    + loginInfo.getSyscauses(),
                                            Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            }
                        }
                    });
            // The dialog is indeterminate and cancelable. Its cancel listener is empty, so
            // cancelling only hides the dialog and leaves loginInProgress at 1 until the reply
            // arrives.
            progressDialog = ProgressDialog.show(LoginFirstActivity.this, "提示",
                    "正在登录，请稍等", true, true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
        }

        // Reset and register open on top of this screen without finishing it, so Back returns
        // here.
        if (v == btn_forgetpasswrod) {
            Intent i = new Intent();
            i.setClass(LoginFirstActivity.this,
                    ResetPassworldStep1Activity.class);
            startActivity(i);
        }
        if (v == btn_register) {
            Intent i = new Intent();
            i.setClass(LoginFirstActivity.this,
                    RegisterMobileActivity.class);
            startActivity(i);
        }
    }
}
