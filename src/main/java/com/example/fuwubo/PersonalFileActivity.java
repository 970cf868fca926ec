/*
 * Lists the signed-in user's public or private pictures, chosen by the "type" extra, and lets the
 * user open, send or delete one, or upload a new picture from the gallery. When a non-empty
 * "uptype" extra is present, the screen is in pick mode instead: tapping a row stores that row's
 * thumbnail route in preferences and closes. loadData fetches the list through UserHandler and
 * stores it in myPersonalFileInfo, and bindData turns that into adapter rows. Upload first runs
 * yasuo and compressImage, which write a shrunken JPEG to IMAGE_FILE_NAME2; uploadImg then reads
 * that file on a worker thread and posts results back through hd.
 */
package com.example.fuwubo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.net.datastructure.PersonalFileInfo;
import com.example.fuwubo.net.datastructure.PersonalFileSingle;
import com.example.fuwubo.net.datastructure.UpdateimagiconInfo;
import com.example.fuwubo.net.util.NetObjectExchange;
import com.example.fuwubo.util.DateToUnixTimestamp;
import com.example.fuwubo.util.FileConverter;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

// 个人文件(公/私)
public class PersonalFileActivity extends BaseActivity implements
		View.OnClickListener {

	Button btn_back;
	Button btn_add; // 上传
	ListView list_nr;
	/**
	 * Holds the most recently loaded list. Row positions from the ListView index straight into
	 * getData(), so delete and rebind must keep both in the same order.
	 */
	PersonalFileInfo myPersonalFileInfo;

	UserHandler uh;

	TextView tx_title;
	/**
	 * Any value other than "public" is treated as private. It picks the fetch call, the title and
	 * the ispublic form field sent on upload.
	 */
	String type = ""; // 公public,私private
	/**
	 * Null or empty means browse mode; anything else means pick mode, which hides the upload
	 * button and changes what a tap does.
	 */
	String uptype = ""; // 上传接收跳转过来的

	/**
	 * Created in init from onCreate, so it posts to the main thread; worker-thread results reach
	 * the UI only through it.
	 */
	Handler hd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalfile);

		// The "type" extra must be present, because the type.equals calls that follow would throw
		// on null.
		type = getIntent().getStringExtra("type");
		uptype = getIntent().getStringExtra("uptype");

		init();
		if (type.equals("public")) {
			tx_title.setText("公共文件");
		} else {
			tx_title.setText("私人文件");
		}

		loadData();
		setListener();
	}

	/**
	 * pz is a row position and is used as an index into myPersonalFileInfo's data. That index is
	 * captured when the menu opens, so a reload before the user confirms could point it at a
	 * different entry.
	 */
	private void showListDialog(final int pz) {
		final String[] items = { "发送文件", "删除文件" };
		AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
		listDialog.setTitle("请选择操作");
		listDialog.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {

					Intent i = new Intent(PersonalFileActivity.this,
							ShowFirendsActivity.class);
					// Sends the thumbnail route as it is stored, without adding the image URL
					// prefix.
					i.putExtra("pic", myPersonalFileInfo.getData().get(pz)
							.getThumbRoute());
					startActivity(i);
				}
				if (which == 1) {
					new AlertDialog.Builder(PersonalFileActivity.this)
							.setTitle("删除")
							.setMessage("确认删除该文件")
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											// Deletes by the entry's id; the 3 is passed through
											// to UserHandler unchanged.
											uh.DeleteFile(
													myPersonalFileInfo
															.getData().get(pz)
															.getId(), 3,
													new NetRequestCallBack() {
														@Override
														public void onDeleteFile(
																int flag,
																JustGetCodeInfo justGetCodeInfo) {
															super.onDeleteFile(
																	flag,
																	justGetCodeInfo);
															// Removing the entry at pz and then rebuilding the
															// adapter keeps the rows and the data list aligned
															// without fetching the list again.
															if (flag == 0) {
																// 成功
																myPersonalFileInfo
																		.getData()
																		.remove(pz);
																bindData();
																Out.Toast(
																		PersonalFileActivity.this,
																		"删除成功");
															} else {
																// getSyscauses is called inside try, so a null info
																// object falls through to the generic busy message.
																try {
																	Out.Toast(
																			PersonalFileActivity.this,
																			"删除失败："
																					+ justGetCodeInfo
																							.getSyscauses());
																} catch (Exception e) {
																	Out.Toast(
																			PersonalFileActivity.this,
																			"服务器繁忙，请稍后再试！");
																}
															}
														}
													});
										}
									})
							.setNegativeButton(" 取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).show();
				}
			}
		});
		listDialog.create().show();
	}

	private void setListener() {
		// Browse mode gets a long-press menu and a tap that opens the picture; pick mode gets only
		// a tap that confirms and returns the choice.
		if (uptype == null || uptype.equals("")) {
			list_nr.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					final int pz = position;
					showListDialog(pz);
					// true: the press is used up, so lifting the finger opens no picture under the menu
					return true;
				}
			});
			list_nr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent();
					i.setClass(PersonalFileActivity.this,
							ImageShowActivity.class);
					String surl = myPersonalFileInfo.getData().get(position)
							.getThumbRoute();
					// Removing "_thumbnail" from the stored route turns the thumbnail address into
					// the full-size one, for example "a/b_thumbnail.jpeg" becomes "a/b.jpeg"
					// before NetUrl.IMAGEURL is prepended.
					surl = surl.replace("_thumbnail", "");
					i.putExtra("url2", NetUrl.IMAGEURL + surl);
					startActivity(i);

				}
			});
		} else {
			list_nr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					final int pz = position;
					new AlertDialog.Builder(PersonalFileActivity.this)
							.setTitle("发送文件")
							.setMessage("确认发送该文件")
							.setPositiveButton("发送",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Pick mode leaves its result under key "clj" in the
											// "fuwubo" preferences instead of using setResult,
											// then finishes. commit writes synchronously, so the
											// value is stored before the screen closes.
											SharedPreferences sp = getSharedPreferences(
													"fuwubo", MODE_PRIVATE);
											SharedPreferences.Editor ed = sp.edit();
											ed.putString("clj", myPersonalFileInfo
													.getData().get(pz)
													.getThumbRoute());
											ed.commit();
											finish();
										}
									})
							.setNegativeButton(" 取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).show();
				}
			});
		}
	}

	/**
	 * Both branches handle the reply the same way: on flag 0 the new info replaces
	 * myPersonalFileInfo and the list is rebuilt; otherwise the server's reason is shown. If
	 * reading that reason throws, a fixed message is shown instead. Only the request and the
	 * fallback text differ.
	 */
	private void loadData() {
		if (type.equals("public")) {
			uh.GetPublicFile(BaseApplication.userId, new NetRequestCallBack() {
				@Override
				public void onGetPersonalFile(int flag,
						PersonalFileInfo personalFileInfo) {
					super.onGetPersonalFile(flag, personalFileInfo);
					if (flag == 0) {
						// 成功
						myPersonalFileInfo = personalFileInfo;
						bindData();
					} else {
						try {
							Out.Toast(PersonalFileActivity.this,
									personalFileInfo.getSyscauses());
						} catch (Exception e) {
							Out.Toast(PersonalFileActivity.this,
									"服务器繁忙或者您的网络有问题，请稍后重试或者检查网络！");
						}
					}
				}
			});
		} else {
			uh.GetPrivateFile(BaseApplication.userId, new NetRequestCallBack() {
				@Override
				public void onGetPersonalFile(int flag,
						PersonalFileInfo personalFileInfo) {
					super.onGetPersonalFile(flag, personalFileInfo);
					if (flag == 0) {
						// 成功
						myPersonalFileInfo = personalFileInfo;
						bindData();
					} else {
						try {
							Out.Toast(PersonalFileActivity.this,
									personalFileInfo.getSyscauses());
						} catch (Exception e) {
							Out.Toast(PersonalFileActivity.this, "您的网络有问题，请检查网络！");
						}
					}
				}
			});
		}
	}

	/**
	 * Rebuilds the whole adapter from myPersonalFileInfo, one map per entry with keys matching the
	 * view ids passed below. It must run only after a successful load, because it reads getData()
	 * directly.
	 */
	private void bindData() {

		DateToUnixTimestamp d = new DateToUnixTimestamp();
		final List<Map<String, String>> its = new ArrayList<Map<String, String>>();
		for (int i = 0; i < myPersonalFileInfo.getData().size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			// The shown name is the thumbnail route with its first 18 characters dropped and
			// "_thumbnail" removed. A route shorter than 18 characters would make substring throw.
			String name = myPersonalFileInfo
					.getData()
					.get(i)
					.getThumbRoute()
					.substring(
							18,
							myPersonalFileInfo.getData().get(i)
									.getThumbRoute().length());
			name = name.replace("_thumbnail", "");
			map.put("imgname", name);
			map.put("imgspace", myPersonalFileInfo.getData().get(i)
					.getPicturesize());
			// Displays the formatted time with its first 5 and last 3 characters cut off; the
			// string is formatted twice just to get its length.
			map.put("imatime",
					d.TimeStamp2Date2(
							myPersonalFileInfo.getData().get(i).getTime())
							.substring(
									5,
									d.TimeStamp2Date2(
											myPersonalFileInfo.getData().get(i)
													.getTime()).length() - 3)
							+ "");
			map.put("img", NetUrl.IMAGEURL
					+ myPersonalFileInfo.getData().get(i).getThumbRoute());
			Out.out("img=" + NetUrl.IMAGEURL
					+ myPersonalFileInfo.getData().get(i).getThumbRoute());
			its.add(map);
		}
		SearchAdapter sa = new SearchAdapter(this, its,
				R.layout.item_myfile, new String[] { "imgname", "imgspace",
						"imatime", "img" }, new int[] {
						R.id.tv_myreceivefileinfo_img_name,
						R.id.tv_myreceivefileinfo_img_space,
						R.id.tv_myreceivefileinfo_img_time,
						R.id.iv_myreceivefileinfo_default }) {
			// Hides the separator only on the last row. The else branch is needed because recycled
			// row views could otherwise keep GONE from a former last row.
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				if (position == its.size() - 1) {
					((RelativeLayout) v
							.findViewById(R.id.rl_myreceivefileinfo_linkline))
							.setVisibility(View.GONE);
				} else {
					v.findViewById(R.id.rl_myreceivefileinfo_linkline).setVisibility(View.VISIBLE);
				}
				return v;
			}
		};
		list_nr.setCacheColorHint(0);
		list_nr.setAdapter(sa);
	}

	private void init() {
		uh = new UserHandler();
		hd = new Handler();
		// The upload button reuses a view id named for another screen; it starts the gallery
		// picker.
		btn_add = (Button) findViewById(R.id.btn_chatacty_calltomeet);
		btn_add.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_myreceivefileinfo_back);
		btn_back.setOnClickListener(this);
		list_nr = (ListView) findViewById(R.id.lv_myreceivefileinfo_content);
		list_nr.setDivider(null);
		list_nr.setCacheColorHint(0);
		tx_title = (TextView) findViewById(R.id.text_myreceivefileinfo_title);
		// In pick mode, uploading is disabled by hiding the button; INVISIBLE keeps its layout
		// space.
		if (uptype != null && !uptype.equals("")) {
			btn_add.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}
		// The picker's result comes back in onActivityResult with IMAGE_CODE as the request code.
		if (v == btn_add) {
			// 获取图片
			Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
			getAlbum.setType(IMAGE_TYPE);
			startActivityForResult(getAlbum, IMAGE_CODE);
		}

	}

	private final String IMAGE_TYPE = "image/*";
	/**
	 * Any constant works, as long as onActivityResult compares against the same value.
	 */
	private final int IMAGE_CODE = 1; // 这里的IMAGE_CODE是自己任意定义的

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// A cancelled picker returns a code other than RESULT_OK and is ignored.
		if (resultCode == RESULT_OK) {
			ContentResolver resolver = getContentResolver();
			/** 处理从相册选取的图片 **/
			if (requestCode == IMAGE_CODE) {
				// Runs after the current message on the main thread, so the decoding and the
				// dialog happen once the result callback has returned.
				hd.post(new Runnable() {
					@Override
					public void run() {
						Uri originalUri = data.getData(); // 获得图片的uri
						String[] proj = { MediaStore.Images.Media.DATA };
						@SuppressWarnings("deprecation")
						Cursor cursor = managedQuery(originalUri, proj, null,
								null, null);
						// 获得图片路径所在列的索引（没有这一列时为-1）
						int column_index = cursor == null ? -1 : cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						// 将光标移至开头 ，这个很重要，不小心很容易引起越界
						String path = null;
						// Guards against a null cursor, a missing DATA column and an empty cursor;
						// in each case path stays null and the picture is rejected below.
						if (column_index >= 0 && cursor.moveToFirst()) {
							path = cursor.getString(column_index);
						}

						// 没有文件路径或读不出图片时不上传
						if (yasuo(path) == null) {
							Toast.makeText(PersonalFileActivity.this, "无法读取该图片",
									Toast.LENGTH_SHORT).show();
							return;
						}
						// By this point yasuo has already written the compressed file to
						// IMAGE_FILE_NAME2, which is what the confirm button uploads. Picking
						// another picture overwrites that same file.
						new AlertDialog.Builder(PersonalFileActivity.this)
								.setTitle("确定")
								.setMessage("确定上传该图片？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// The path sent to upload is the fixed
												// compressed-file path, not the gallery path.
												uploadImg(IMAGE_FILE_NAME2);
											}
										})
								.setNegativeButton(" 取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// Declining the upload closes the whole screen, not
												// just the dialog.
												finish();
											}
										}).show();
					}
				});
			}
		}
	}

	/**
	 * One fixed path on external storage is shared by every upload, so each compression replaces
	 * the previous file.
	 */
	private String IMAGE_FILE_NAME2 = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "fuwubofile2"
			+ ".jpeg"; // 压缩后图片的保存路径

	/**
	 * Decodes the file twice. The first pass uses inJustDecodeBounds to read only the size, and
	 * the second decodes with a whole-number sample size. The result is then passed to
	 * compressImage, which is what writes the upload file.
	 */
	private Bitmap yasuo(String path) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);// 此时返回bm为空
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		int be = 1;// be=1表示不缩放
		// Scales by the longer side. For 1920x1080, w > h and w > 480, so be = (int)(1920/480) =
		// 4. For 1080x1920, be = (int)(1920/800) = 2. A square image matches neither branch and
		// keeps be = 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Division truncates, so a ratio below 1 could give 0, which inSampleSize would not use
		// for downscaling; this resets it to 1.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		bitmap = BitmapFactory.decodeFile(path, newOpts);
		if (bitmap == null) {
			return null;
		}
		// 压缩好比例大小后再进行质量压缩
		Bitmap bt2 = compressImage(bitmap);
		// Both bitmaps are recycled, so callers may only test the return value against null and
		// not draw it.
		bitmap.recycle();
		bt2.recycle();
		return bt2;
	}

	/**
	 * First compresses at quality 80. While the output is over 80 KB, it re-encodes at 90, 80, 70
	 * and so on. For example, 150 KB at 80 leads to a try at 90, then 80, then 70, until one fits.
	 * It then decodes that JPEG back into a bitmap and saves it to IMAGE_FILE_NAME2 at quality 80.
	 */
	@SuppressLint("NewApi")
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 质量压缩方法，80为压缩质量
		int options = 100;
		// The size is measured in whole kilobytes, so anything up to 81919 bytes passes.
		while (baos.toByteArray().length / 1024 > 80) { // 循环判断如果压缩后图片是否大于80kb
			Out.out("大小==" + baos.toByteArray().length / 1024);
			baos.reset();// 重置baos即清空baos
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options，把压缩后的数据存放到baos中
		}
		Out.out("大小222==" + baos.toByteArray().length / 1024);
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		// File errors are only printed. The upload step later detects a missing file when
		// FileConverter returns nothing.
		File file = new File(IMAGE_FILE_NAME2);
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	ProgressDialog progressDialog;

	/**
	 * Reads the file at sbs, Base64-encodes it and posts it as a UTF-8 form on a new thread. All
	 * UI updates go back through hd. The form fields are userid, ispublic, infile and filename.
	 */
	void uploadImg(final String sbs) {
		// 上传失败时关闭进度框并提示
		final Runnable fail = new Runnable() {
			@Override
			public void run() {
				// progressDialog can be null only if a failure arrives before it is assigned,
				// which cannot happen while uploadImg is still running on the main thread.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(PersonalFileActivity.this, "上传失败！请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		};
		Thread t = new Thread(new Runnable() {
			public void run() {
				byte[] b = null;
				try {
					b = FileConverter.getFile(sbs);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A read error or a missing file ends the upload right away with the failure
				// toast.
				if (b == null) {
					hd.post(fail);
					return;
				}
				// filename is the last path segment, for example "fuwubofile2.jpeg" for
				// IMAGE_FILE_NAME2.
				String[] s1 = sbs.split("/");
				final String filename = s1[s1.length - 1];
				final String avatar = Base64.encodeToString(b, Base64.DEFAULT);
				// 创建HttpPost
				HttpClient httpclient = new DefaultHttpClient();
				String uri = "http://api.upload.example:8080/WebRoot/app/uploadFile?";
				HttpPost httppost = new HttpPost(uri);
				// Post运作传送变数必须用NameValuePair[]阵列储存
				HttpConnectionParams.setSoTimeout(httppost.getParams(), 45000);
				SharedPreferences sp = getSharedPreferences("fuwubo",
						MODE_PRIVATE);
				// userId is reloaded from preferences, with "0" when none is stored, and the
				// static field is overwritten before it is sent.
				BaseApplication.userId = sp.getString("userid", "0");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", BaseApplication.userId));
				String flag = "0";
				// ispublic is "1" for the public list and "0" for everything else.
				if (type.equals("public")) {
					flag = "1";
				} else {
					flag = "0";
				}
				params.add(new BasicNameValuePair("ispublic", flag));
				params.add(new BasicNameValuePair("infile", avatar));
				params.add(new BasicNameValuePair("filename", filename));
				try {
					httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HttpResponse response = null;
				// 取得Http response
				Header[] headers = httppost.getAllHeaders();
				String headerBuffer = "";
				for (Header header : headers) {
					headerBuffer += "   " + header.getName() + ":"
							+ header.getValue();
				}
				try {
					// A network error leaves response null. The next block then throws
					// NullPointerException, which is routed to the failure runnable.
					response = httpclient.execute(httppost);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					String receive = EntityUtils.toString(response
							.getEntity());
					UpdateimagiconInfo uc = NetObjectExchange.jsonToUpdateimagiconInfo(receive.toString());
					final String code = uc.getRescode();
					final String path = uc
							.getHeadIcon();
					// The dismiss is posted, not called directly, because this code runs on the
					// worker thread.
					hd.post(new Runnable() {
						@Override
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					});
					// rescode "0" means success; any other code only shows a toast.
					if (code.equals("0")) {
						hd.post(new Runnable() {
							@Override
							public void run() {
								SharedPreferences sp = getSharedPreferences(
										"fuwubo", MODE_PRIVATE);
								SharedPreferences.Editor ed = sp.edit();
								// Saves the returned path as "icon" and in
								// BaseApplication.usericon, then reloads the list so the new file
								// appears.
								ed.putString("icon", NetUrl.IMAGEURL + path);
								ed.commit();
								BaseApplication.usericon = NetUrl.IMAGEURL + path;
								Toast t = Toast.makeText(
										PersonalFileActivity.this, "上传成功！",
										Toast.LENGTH_SHORT);
								t.show();
								loadData();
							}
						});
					} else {
						hd.post(new Runnable() {
							@Override
							public void run() {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								Toast t = Toast.makeText(
										PersonalFileActivity.this, "上传失败！+msg",
										Toast.LENGTH_SHORT);
								t.show();
							}
						});
					}
				} catch (ParseException e) {// 处理错误
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					// 网络出错时没有回复
					hd.post(fail);
				}
			}
		});
		// The dialog is shown after the thread starts. Posted dismissals still run after it,
		// because they queue on the main thread behind this call. Cancelling only hides the
		// dialog; the upload keeps running.
		t.start();
		// 显示"等待中"
		progressDialog = ProgressDialog.show(PersonalFileActivity.this, "提示",
				"正在上传图片，请稍等", true, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
	}

	/**
	 * Starts page timing under the same name that onPause ends, so the two calls must stay paired.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("个人文件(公/私)");
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * Closes the page timing opened in onResume.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人文件(公/私)");
		MobclickAgent.onPause(this);
	}
}
