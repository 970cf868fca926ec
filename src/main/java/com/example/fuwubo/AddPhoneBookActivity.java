/*
 * Lists phone contacts passed in by the caller, lets the user tick some, and uploads the ticked
 * ones to the server. Names and numbers arrive as two parallel string lists in the "data" bundle.
 * bindData pairs them by index into rows and resets isCheckmap, the per-position tick state read
 * by the row buttons, the select-all button and the title counter. On upload, addAndDelete builds
 * a JSON payload from the ticked entries and posts it with AsyncHttpClient. On a "0" rescode it
 * returns the uploaded names and numbers to the caller with result code 1.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.PhoneBookListInfoSingle;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 添加通讯录联系人
 *
 */
public class AddPhoneBookActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Column positions within PHONES_PROJECTION, matching its order: name, number, photo id,
	 * contact id.
	 */
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	private static final String[] PHONES_PROJECTION = { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

	// 返回按钮
	private Button btn_back;
	// 全选和添加联系人的按钮
	private Button btn_check_all;
	private Button btn_new_add;
	// 显示说明
	private TextView text_areaacty_title;

	// 添加和删除按钮
	private Button btn_addphonebook_ok;
	private Button btn_delphonebook_ok;

	// 描述通讯人的List
	public static List<Map<String, Object>> itsnew;

	private ArrayList<String> mContactsName = new ArrayList<String>();
	private ArrayList<String> mContactsNumber = new ArrayList<String>();
	/**
	 * Tracks whether the last select-all press ticked or cleared everything; ticking rows one by
	 * one does not change it.
	 */
	private Boolean select_flag = false;
	/**
	 * Keyed by row position from 0 to the row count minus one, and replaced as a whole on each
	 * bindData call.
	 */
	private Map<Integer, Boolean> isCheckmap;
	private ListView mListView; // 显示通讯录列表

	private UserHandler uh;
	private ProgressDialog progressDialog;

	@Override
	public void onResume() {
		super.onResume();
		// 密名----通讯录列表
		MobclickAgent.onPageStart("通讯录列表");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("通讯录列表");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_phonebook);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("data");
		// Both lists come from the caller's bundle and replace the empty lists created when the
		// fields were initialised.
		mContactsName = bundle.getStringArrayList("name");
		mContactsNumber = bundle.getStringArrayList("number");
		init();
		bindData(false);

	}

	// 将通讯列表数据连接到View上
	private void bindData(Boolean select) {

		ArrayList<String> ContactsName = mContactsName;
		ArrayList<String> ContactsNumber = mContactsNumber;
		List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
		int sum;
		// Only as many rows as the shorter list allows: 5 names and 4 numbers give 4 rows, and the
		// extra name is not shown.
		if (ContactsName.size() > ContactsNumber.size()) {
			sum = ContactsNumber.size();
		} else {
			sum = ContactsName.size();
		}

		for (int i = 0; i < sum; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Names and numbers are trimmed for display only; addAndDelete uploads the untrimmed
			// strings.
			map.put("name", ContactsName.get(i).trim());
			map.put("num", ContactsNumber.get(i).trim());
			its.add(map);
		}

		// 存储状态
		isCheckmap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < its.size(); i++) {
			// Every row starts in the same state, so bindData(true) ticks all rows and
			// bindData(false) clears them.
			isCheckmap.put(i, select);
		}

		// 绑定Adapter
		SimpleAdapter sa = new SimpleAdapter(AddPhoneBookActivity.this, its,
				R.layout.listitem_phonebook, new String[] { "name", "num" },
				new int[] { R.id.uname, R.id.unum }) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// Rows may be recycled views, so the tick background and the click listener are
				// set again from isCheckmap on every call rather than kept from an earlier
				// position.
				final View view = super.getView(position, convertView, parent);
				final Button button = (Button) view.findViewById(R.id.check);
				if (isCheckmap.get(position)) {
					button.setBackgroundResource(R.drawable.phonebook_check_ed);
				} else {
					button.setBackgroundResource(R.drawable.phonebook_check);
				}
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles the stored state for this position and the button image
						// together, then refreshes the count in the title.
						if (isCheckmap.get(position) == false) {
							isCheckmap.put(position, true);
							button.setBackgroundResource(R.drawable.phonebook_check_ed);
						} else {
							isCheckmap.put(position, false);
							button.setBackgroundResource(R.drawable.phonebook_check);
						}
						changeTitleText();
					}
				});
				final TextView number = (TextView) view.findViewById(R.id.unum);
				RelativeLayout relativeLayout = (RelativeLayout) view
						.findViewById(R.id.item_phonebook_one);
				// Tapping the row body opens the dialer with the shown number filled in;
				// ACTION_DIAL does not place the call itself.
				relativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + number.getText()));
						startActivity(intent);
					}
				});
				return view;
			}
		};
		mListView.setDivider(null);
		mListView.setAdapter(sa);
	}

	public void changeTitleText() {
		int sum = 0;
		// Counts ticked entries by looking up keys 0 to size minus 1, the same keys bindData
		// writes; with 3 of 10 ticked the title reads 已选择（3）个.
		for (int i = 0; i < isCheckmap.size(); i++) {
			if (isCheckmap.get(i)) {
				sum++;
			}
		}
		if (sum > 0) {
			text_areaacty_title.setText("已选择（" + sum + "）个");
		} else {
			text_areaacty_title.setText("请选择联系人");
		}
	}

	private void init() {
		// 显示说明
		text_areaacty_title = (TextView) findViewById(R.id.text_areaacty_title);

		// 返回按钮
		btn_back = (Button) findViewById(R.id.btn_arealistacty_back);
		btn_back.setOnClickListener(this);
		// 全/反选
		btn_check_all = (Button) findViewById(R.id.btn_check_all);
		btn_check_all.setOnClickListener(this);

		// 添加一条新数据到通讯录
		btn_new_add = (Button) findViewById(R.id.btn_new_add);
		btn_new_add.setOnClickListener(this);

		// 显示通讯列表
		mListView = (ListView) findViewById(R.id.listview_phonebookacty_content);
		// 添加按钮
		btn_addphonebook_ok = (Button) findViewById(R.id.btn_addphonebook_ok);
		btn_addphonebook_ok.setOnClickListener(this);

		// 删除按钮
		btn_delphonebook_ok = (Button) findViewById(R.id.btn_delphonebook_ok);
		btn_delphonebook_ok.setOnClickListener(this);
		itsnew = new ArrayList<Map<String, Object>>();
		uh = new UserHandler();
	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}

		// 全/反选
		if (v == btn_check_all) {
			// Rebuilding the adapter resets every row, so any single ticks made before pressing
			// select-all are lost.
			if (select_flag == false) {
				bindData(true);
				select_flag = true;
			} else {
				bindData(false);
				select_flag = false;
			}
			changeTitleText();
		}

		// 添加联系人
		if (v == btn_addphonebook_ok) {
			addAndDelete(0);
		}

	}

	private void addAndDelete(int i) {
		ArrayList<String> ContactsName = mContactsName;
		ArrayList<String> ContactsNumber = mContactsNumber;

		final ArrayList<PhoneBookListInfoSingle> pi_list = new ArrayList<PhoneBookListInfoSingle>();
		// Walks the names by index and reads the tick state at the same index, so the parallel
		// lists and isCheckmap must stay aligned.
		for (int t = 0; t < ContactsName.size(); t++) {
			if (isCheckmap.get(t)) {
				PhoneBookListInfoSingle pi_single = new PhoneBookListInfoSingle();
				pi_single.setFname(ContactsName.get(t));
				pi_single.setFmobile(ContactsNumber.get(t));
				pi_list.add(pi_single);
			}

		}
		// With nothing ticked, a toast asks the user to pick contacts and no request is made.
		if (pi_list.size() == 0) {
			Toast.makeText(AddPhoneBookActivity.this, "请选择联系人", Toast.LENGTH_LONG).show();
		} else {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("data", pi_list);
			map.put("userid", BaseApplication.userId);

			// itsnew is static: emptied first, so element 0 below is this selection.
			itsnew.clear();
			itsnew.add(map);

			// fastjson turns itsnew into a JSONArray; its first element is the map holding "data"
			// and "userid", which is sent as the "jsonstr" form field.
			JSONArray jsonarray = (JSONArray) JSONArray.toJSON(itsnew);
			String str = jsonarray.get(0).toString();
			progressDialog = ProgressDialog.show(AddPhoneBookActivity.this,
					"提示", "正在上传，请稍等", true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});

			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("jsonstr", str);
			String url = NetUrl.IMPORTPHONEBOOK;
			asyncHttpClient.post(url, params,

			new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Only "rescode" is read from the response body; any value other than "0" is
					// shown as a network error.
					JSONObject jObject = (JSONObject) JSONObject
							.parse(new String(responseBody));
					progressDialog.cancel();
					if (jObject.getString("rescode").equals("0")) {
						// 返回
						Intent intent = new Intent(AddPhoneBookActivity.this,
								PhoneBookActivity.class);
						Bundle bundle = new Bundle();
						ArrayList<String> newName = new ArrayList<String>();
						ArrayList<String> newNumber = new ArrayList<String>();
						// The names and numbers returned to the caller are exactly the ticked
						// entries that were uploaded, in list order.
						for (PhoneBookListInfoSingle phoneBookListInfoSingle : pi_list) {
							newName.add(phoneBookListInfoSingle.getFname());
							newNumber.add(phoneBookListInfoSingle.getFmobile());
						}

						bundle.putStringArrayList("newname", newName);
						bundle.putStringArrayList("newnumber", newNumber);
						intent.putExtras(bundle);

						// Result code 1 with the "newname" and "newnumber" lists lets the caller
						// tell a finished upload apart from a plain back press.
						setResult(1, intent);
						finish();
					} else {
						Toast.makeText(AddPhoneBookActivity.this,
								"网络错误，请稍后再试", Toast.LENGTH_LONG).show();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					progressDialog.cancel();
					Toast.makeText(AddPhoneBookActivity.this, "网络错误，请稍后再试",
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}

}
