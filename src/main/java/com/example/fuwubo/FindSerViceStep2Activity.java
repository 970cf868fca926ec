/*
 * Lists the subcategories of one service category and opens the provider list for the one the user
 * taps. The category id comes from the launching intent's "type" extra. It sets the title for five
 * known ids and is then sent to UserHandler while a progress dialog is shown. The callback closes
 * the dialog and, on success, fills the ListView and keeps the response. The item-click handler
 * then reads that kept response by position.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.ServiceCategoryListInfo;
import com.example.fuwubo.net.datastructure.ServiceCategorySingleInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindSerViceStep2Activity extends BaseActivity implements
		View.OnClickListener {
	
	private Button btn_back;
	private ListView list_content;
	private ServiceCategoryListInfo mysCategoryListInfo;
	private TextView text_title;
	private UserHandler uh;
	private ProgressDialog progressDialog;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("行业类别选择");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("行业类别选择");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_findservicestep2);
		init();
		// The launching intent must carry a "type" extra, because each equals call dereferences
		// it. Ids other than 9, 10, 11, 12 and 59 keep the title defined in the layout.
		String cateid = this.getIntent().getStringExtra("type");
		if (cateid.equals("9")) {
			text_title.setText("法律服务");
		}
		if (cateid.equals("10")) {
			text_title.setText("财务会计服务");
		}
		if (cateid.equals("11")) {
			text_title.setText("设计开发服务");
		}
		if (cateid.equals("12")) {
			text_title.setText("营销策划服务");
		}
		if (cateid.equals("59")) {
			text_title.setText("其他服务");
		}
		
		uh.GetCateGoryById(cateid,new NetRequestCallBack() {
			@Override
			public void onGetServiceCategroyList(int flag,
					ServiceCategoryListInfo serviceCategoryListInfo) {
				super.onGetServiceCategroyList(flag, serviceCategoryListInfo);
				// The dialog may still be unset here, because it is created only after this
				// request has been issued.
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				// On a non-zero flag the list stays empty; the only visible effect is that the
				// dialog closes.
				if (flag == 0) {
					// Exactly one map is added per data entry, in the same order, so a list
					// position indexes getData directly.
					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < serviceCategoryListInfo.getData()
							.size(); i++) {
						ServiceCategorySingleInfo serviceCategorySingleInfo = serviceCategoryListInfo
								.getData().get(i);
						// Keeps the response in a field so that the click handler can look up the
						// entry by position.
						mysCategoryListInfo = serviceCategoryListInfo;
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("name", serviceCategorySingleInfo.getName());
						map.put("id", serviceCategorySingleInfo.getCategoryId());
						its.add(map);
					}
					// Only "name" is bound to the row view; "id" is stored in the map but not
					// displayed.
					SimpleAdapter sa = new SimpleAdapter(
							FindSerViceStep2Activity.this, its,
							R.layout.listitem_servicetype,
							new String[] { "name" },
							new int[] { R.id.service_typename });
					// A cache colour hint of 0 makes row scrolling transparent, and a null divider
					// removes the lines between rows.
					list_content.setCacheColorHint(0);
					list_content.setDivider(null);
					list_content.setAdapter(sa);
					list_content
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Passes the tapped subcategory's id as "sid" and its name as
									// "typename" to the provider list.
									Intent i = new Intent();
									i.putExtra("sid", mysCategoryListInfo
											.getData().get(position)
											.getCategoryId());
									i.putExtra("typename", mysCategoryListInfo
											.getData().get(position).getName());
									i.setClass(FindSerViceStep2Activity.this,
											ServiceProviderListActivity.class);
									startActivity(i);
								}
							});
				}
			}
		});
		// Cancelable, with an empty cancel listener, so cancelling only hides the dialog.
		progressDialog = ProgressDialog.show(FindSerViceStep2Activity.this, "提示", "正在获取数据，请稍等", true,true,new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}
	
	private void init() {
		btn_back = (Button) findViewById(R.id.btn_findservicestep2_back);
		btn_back.setOnClickListener(this);
		list_content = (ListView) findViewById(R.id.listview_findservicestep2_content);
		text_title = (TextView) findViewById(R.id.text_findservicestep2_title);
		uh = new UserHandler();
	}
	
	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}
	}

}
