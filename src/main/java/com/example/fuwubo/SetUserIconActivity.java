/*
 * Puts a square avatar into one fixed file, uploads it and, on success, stores the returned icon
 * and opens the main tabs. On the camera path the photo is written to IMAGE_FILE_NAME, then
 * onActivityResult starts a crop that overwrites the same file; on the gallery path the crop
 * happens while picking. Either way the last result calls uploadImg. It encodes and sends the file
 * on a background thread and posts the outcome back to the main thread through hd.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.datastructure.UpdateimagiconInfo;
import com.example.fuwubo.net.util.NetObjectExchange;
import com.example.fuwubo.util.DownLoad;
import com.example.fuwubo.util.FileConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 首次登录设置头像：用户头像还是默认的 test_user1.jpg 时由 MessageService 打开。拍照或从相册选一张，
 * 像 PersonalInfoActivity 一样裁剪、上传，存为头像后进入主界面。
 */
public class SetUserIconActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The three request codes tell onActivityResult which step has just finished.
	 */
	private final int IMAGE_REQUEST_CODE = 0;
	private final int CAMERA_REQUEST_CODE = 1;
	private final int RESULT_REQUEST_CODE = 2;
	/**
	 * The camera output, the crop input and output, and the upload all use this one file.
	 */
	private String IMAGE_FILE_NAME = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "fuwuboicon" + ".jpg";
	private Button btn_pz, btn_xc;// 拍照，相册
	private ProgressDialog progressDialog;
	private Handler hd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_personalicon);
		btn_pz = (Button) findViewById(R.id.btn_pz);
		btn_pz.setOnClickListener(this);
		btn_xc = (Button) findViewById(R.id.btn_xc);
		btn_xc.setOnClickListener(this);
		hd = new Handler();
	}

	@Override
	public void onClick(View v) {
		// The camera is offered only when external storage is present, since the photo is written
		// to that file; the gallery path has no such check.
		if (v == btn_pz && DownLoad.hasSdcard()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(IMAGE_FILE_NAME)));
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		}
		if (v == btn_xc) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			// Gallery picks are cropped to 480 px square, camera photos to 130 px.
			putCropExtras(intent, 480);
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
		}
	}

	/** 裁剪成正方形，写入 IMAGE_FILE_NAME */
	private void putCropExtras(Intent intent, int size) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("scale", true);
		// With return-data false the crop is written to EXTRA_OUTPUT instead of being returned in
		// the intent, which is why the upload reads the file.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(IMAGE_FILE_NAME)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than cancelled is treated as done.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == CAMERA_REQUEST_CODE) {// 拍照后裁剪
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(new File(IMAGE_FILE_NAME)), "image/*");
				putCropExtras(intent, 130);
				startActivityForResult(intent, RESULT_REQUEST_CODE);
			} else {// 相册选好或裁剪完成的图片已在 IMAGE_FILE_NAME
				// This branch serves both IMAGE_REQUEST_CODE and RESULT_REQUEST_CODE.
				uploadImg(IMAGE_FILE_NAME);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void uploadImg(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UpdateimagiconInfo uc = null;
				try {
					// The whole file is read into memory and sent as base64 in a form field, so
					// the request grows with the picture.
					String avatar = Base64.encodeToString(FileConverter.getFile(path), Base64.DEFAULT);
					HttpPost httppost = new HttpPost("http://api.upload.example:8080/WebRoot/service/uploadheadIcon?");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("userid", BaseApplication.userId));
					params.add(new BasicNameValuePair("headIcon", avatar));
					httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
					uc = NetObjectExchange.jsonToUpdateimagiconInfo(EntityUtils.toString(
							new DefaultHttpClient().execute(httppost).getEntity()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final UpdateimagiconInfo result = uc;
				// Views, toasts and screens must be touched on the main thread, hence the post
				// through the Handler made in onCreate.
				hd.post(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// Only rescode "0" counts as success; a null result or any other code
						// shows the retry toast and keeps the user here.
						if (result == null || !"0".equals(result.getRescode())) {
							Toast.makeText(SetUserIconActivity.this, "上传失败！请稍后重试", Toast.LENGTH_SHORT).show();
							return;
						}
						SharedPreferences.Editor ed = getSharedPreferences("fuwubo", Context.MODE_PRIVATE).edit();
						// "icon" and BaseApplication.usericon get the full address with the image
						// prefix, while "usericon2" gets the bare path that was returned.
						ed.putString("icon", NetUrl.IMAGEURL + result.getHeadIcon());
						ed.putString("usericon2", result.getHeadIcon());
						ed.commit();
						BaseApplication.usericon = NetUrl.IMAGEURL + result.getHeadIcon();
						startActivity(new Intent(SetUserIconActivity.this, TabHostActivity.class));
						finish();
					}
				});
			}
		}).start();
		// The dialog is shown after the thread starts; the posted result dismisses whatever dialog
		// the field holds at that time.
		progressDialog = ProgressDialog.show(this, "提示", "正在上传图片，请稍等", true, true);
	}
}
