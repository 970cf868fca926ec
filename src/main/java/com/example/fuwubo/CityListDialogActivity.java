/*
 * Fills a list with cities from one of two queries, chosen by which extra the intent carries, then
 * stores the tapped city in the prefs and closes. Both queries share one callback, which keeps the
 * whole answer in myCityListInfo so a tapped position can be mapped back to an id and a name. init
 * must run before the request, because the callback and the click listener use the views and the
 * handler it sets up.
 */
package com.example.fuwubo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.CityListInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a city for the provider lists: ServiceProviderListActivity passes the category id as
 * "cid" (the cities of that category's providers), ShowSearchListActivity the keyword as "key"
 * (the cities of the providers it finds). The chosen city's id and name are written under
 * "cityid" and "cityname" in "fuwubo", which the list reads in onResume, then the dialog closes.
 */
public class CityListDialogActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_back;
	private ListView list_city;
	private UserHandler uh;
	/**
	 * This holds the last successful answer, and list positions index into its data; it is null
	 * until an answer with flag 0 arrives.
	 */
	private CityListInfo myCityListInfo;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("城市选择");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("城市选择");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_arealist2);
		init();
		Intent i = getIntent();
		NetRequestCallBack cb = new NetRequestCallBack() {
			@Override
			public void onGetAreaByCatoryid(int flag, CityListInfo cityListInfo) {
				super.onGetAreaByCatoryid(flag, cityListInfo);
				// Flag 0 fills the list, -1 shows a fixed busy message, and any other flag shows
				// the cause sent with the answer.
				if (flag == 0) {
					myCityListInfo = cityListInfo;
					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
					// Each row map holds only the name, in the same order as getData, so a tapped
					// position finds the matching city.
					for (int k = 0; k < cityListInfo.getData().size(); k++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", cityListInfo.getData().get(k).getName());
						its.add(map);
					}
					list_city.setAdapter(new SimpleAdapter(CityListDialogActivity.this, its,
							R.layout.listitem_area2, new String[] { "name" }, new int[] { R.id.areaname }));
				} else if (flag == -1) {
					Toast.makeText(CityListDialogActivity.this, "数据获取失败！服务器忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CityListDialogActivity.this, "数据获取失败！" + cityListInfo.getSyscauses(),
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		// cid wins when both extras are present; with neither, the key query is sent with null.
		if (i.getStringExtra("cid") != null) {
			uh.GetAreaByCid(i.getStringExtra("cid"), cb);
		} else {
			uh.GetAreaByKey(i.getStringExtra("key"), cb);
		}
		list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// commit writes at once, so the list reading "cityid" and "cityname" in its
				// onResume gets the new city.
				SharedPreferences.Editor ed = getSharedPreferences("fuwubo", Context.MODE_PRIVATE).edit();
				ed.putString("cityid", myCityListInfo.getData().get(position).getId());
				ed.putString("cityname", myCityListInfo.getData().get(position).getName());
				ed.commit();
				finish();
			}
		});
	}

	private void init() {
		btn_back = (Button) findViewById(R.id.btn_arealistacty_back);
		btn_back.setOnClickListener(this);
		list_city = (ListView) findViewById(R.id.listview_arealistacty_area);
		uh = new UserHandler();
	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}
	}
}
