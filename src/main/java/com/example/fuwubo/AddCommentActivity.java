/*
 * Collects a review of a provider for one service order and submits it. The provider id "pid" and
 * the order id "rid" arrive as intent extras. The user picks an overall rating by tapping one of
 * three images, which sets zp, and scores three aspects with rating bars. On submit, the stored
 * user id, the text, zp and the three scores go through UserHandler.AddComment and a progress
 * dialog is shown. The callback closes the dialog, reports the result and finishes the screen on
 * success.
 */
package com.example.fuwubo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;

/**
 * 用户添加评论的活动
 *
 */
public class AddCommentActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_back;
	private TextView btn_add; // 添加点评的按钮
	private EditText edit_content; // 内容
	private ProgressDialog progressDialog;
	private ImageView img_bad; // 差评
	private ImageView img_good; // 好评
	private ImageView img_middle; // 中评
	/**
	 * Stays 0 until the user taps one of the three images; it is then 1 for good, 2 for middle and
	 * 3 for bad, as set in onClick.
	 */
	private int zp; // 标识评议类型
	// 服务商参数
	private String pid;
	// 服务单参数
	private String rid;
	// 服务商参数
	private RatingBar rb_fwtd;
	private RatingBar rb_zyd;
	private RatingBar rb_gzxl;
	private int fwtd; // 服务态度
	private int zyd;// 专业度
	private int gzxl; // 工作效率

	private UserHandler uh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_addcomment);
		init();
		// 获取点评的是哪位服务器商
		Intent i = getIntent();
		pid = i.getStringExtra("pid");
		rid = i.getStringExtra("rid");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加评论");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加评论");
		MobclickAgent.onPause(this);
	}

	private void init() {
		uh = new UserHandler();
		// 添加评论
		btn_add = (TextView) findViewById(R.id.btn_addcomment_ok2);
		btn_add.setOnClickListener(this);
		// 返回键
		btn_back = (Button) findViewById(R.id.btn_addcommentacty_back);
		btn_back.setOnClickListener(this);
		// 好评，差评，中评
		img_bad = (ImageView) findViewById(R.id.img_cp);
		img_bad.setOnClickListener(this);
		img_good = (ImageView) findViewById(R.id.img_hp);
		img_good.setOnClickListener(this);
		img_middle = (ImageView) findViewById(R.id.img_zp);
		img_middle.setOnClickListener(this);
		// 服务商参数
		rb_fwtd = (RatingBar) findViewById(R.id.rating_fwtd);
		rb_gzxl = (RatingBar) findViewById(R.id.rating_gzxl);
		rb_zyd = (RatingBar) findViewById(R.id.rating_zyd);
		edit_content = (EditText) this.findViewById(R.id.edit_comment_content);// 评论的内容
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// 返回
		if (v == btn_back) {
			finish();
		}
		// 添加评论
		if (v == btn_add) {
			// Ratings are floats that the cast truncates toward zero, so a bar showing 3.5 stars
			// is sent as 3.
			fwtd = (int) rb_fwtd.getRating();
			zyd = (int) rb_zyd.getRating();
			gzxl = (int) rb_gzxl.getRating();
			SharedPreferences sharedPreferences = getSharedPreferences(
					"fuwubo", Context.MODE_PRIVATE);
			// The user id is read from the private "fuwubo" preferences each time a review is
			// submitted, not cached in a field.
			final String myuid = sharedPreferences.getString("myuid", "");
			// The overall rating is required; while zp is still 0 nothing is sent and the ratings
			// just read are discarded.
			if (zp == 0) {
				Out.Toast(this, "请选择总体评价：好/中/差评！");
				return;
			}
			// All numeric values are sent as strings built by concatenation, so zp 2 becomes "2".
			uh.AddComment(myuid, rid, pid + "", edit_content.getText()
					.toString(), zp + "", zyd + "", fwtd + "", gzxl + "",
					new NetRequestCallBack() {

						@Override
						public void onAddComment(int flag,
								JustGetCodeInfo justGetCodeInfo) {
							super.onAddComment(flag, justGetCodeInfo);

							// The dialog is created only after AddComment returns, so the null
							// check covers a callback that runs before progressDialog is first
							// assigned.
							if (progressDialog != null) {
								progressDialog.cancel();
							}
							// flag 0 is treated as success; any other value reports failure
							// together with the cause the server supplied.
							if (flag == 0) {
								Toast t = Toast.makeText(AddCommentActivity.this, "评价成功！",
										Toast.LENGTH_SHORT);
								t.show();
								finish();
							} else {
								// If reading the cause throws, for example when justGetCodeInfo is
								// null, a generic busy-network message is shown instead.
								try {
									Toast t = Toast.makeText(AddCommentActivity.this, "评价失败！"
											+ justGetCodeInfo.getSyscauses(),
											Toast.LENGTH_SHORT);
									t.show();
								} catch (Exception e) {
									Toast t = Toast.makeText(AddCommentActivity.this, "亲，网络暂时比较繁忙，请稍后再试哦",
											Toast.LENGTH_SHORT);
									t.show();
								}

							}
						}
					});

			// The dialog can be cancelled and its cancel listener does nothing, so dismissing it
			// does not stop the request.
			progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍等",
					true, true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
		}

		// 好评
		if (v == img_good) {
			// Each rating image resets all three backgrounds, so only the selected image shows its
			// highlighted drawable.
			zp = 1;
			img_good.setBackgroundResource(R.drawable.bhaoping2);
			img_bad.setBackgroundResource(R.drawable.bchaping);
			img_middle.setBackgroundResource(R.drawable.bzhongping);
		}
		// 差评
		if (v == img_bad) {
			zp = 3;
			img_good.setBackgroundResource(R.drawable.bhaoping);
			img_bad.setBackgroundResource(R.drawable.bchaping2);
			img_middle.setBackgroundResource(R.drawable.bzhongping);
		}
		// 中评
		if (v == img_middle) {
			zp = 2;
			img_good.setBackgroundResource(R.drawable.bhaoping);
			img_bad.setBackgroundResource(R.drawable.bchaping);
			img_middle.setBackgroundResource(R.drawable.bzhongping2);
		}
	}

}
