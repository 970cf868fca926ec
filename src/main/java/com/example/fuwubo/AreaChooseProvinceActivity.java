/*
 * Walks the user down the area tree one level at a time. A click appends the name to chosen and
 * asks getAreas for that area's children; the answer either refills the list or, if it is empty,
 * calls save. chosen is the shared state: its size picks the title and tells save which fields to
 * fill. A failed load or save drops its last entry so the user can choose again. progressDialog is
 * replaced on each request and cancelled by whichever answer comes back.
 */
package com.example.fuwubo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.AreaInfo;
import com.example.fuwubo.net.datastructure.AreaSingleInfo;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the user's area (opened from PersonalInfoActivity): the province, then its city, then
 * its district, each list asked for with queryArea (areaid 0 gives the provinces). When the
 * chosen area has no areas under it, the choice is saved with AddOrUpdateUserBaseInfo.
 */
public class AreaChooseProvinceActivity extends BaseActivity implements View.OnClickListener {

	/** The chosen area text; PersonalInfoActivity shows it on resume when not empty, then clears it. */
	public static String areaname = "";

	private Button btn_back;
	private TextView tv_title;
	private ListView lv_area;
	private UserHandler uh;
	private ProgressDialog progressDialog;
	/**
	 * These are the areas on screen, and list positions index into this list, so it is always
	 * replaced together with the adapter.
	 */
	private List<AreaSingleInfo> areas = new ArrayList<AreaSingleInfo>();
	/** The names chosen so far: province, city, district. */
	private List<String> chosen = new ArrayList<String>();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选择地区");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择地区");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_arealist);
		btn_back = (Button) findViewById(R.id.btn_arealistacty_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.text_areaacty_title);
		lv_area = (ListView) findViewById(R.id.listview_arealistacty_area);
		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The name is recorded before the request so the answer can tell the depth; a
				// failed answer removes it again.
				AreaSingleInfo area = areas.get(position);
				chosen.add(area.getName());
				// Ids arrive as strings and are parsed here.
				getAreas(Integer.parseInt(area.getId()));
			}
		});
		uh = new UserHandler();
		getAreas(0);
	}

	private void getAreas(int areaid) {
		uh.GetAreaById(areaid, new NetRequestCallBack() {
			@Override
			public void onGetAreaById(int flag, AreaInfo areaInfo) {
				super.onGetAreaById(flag, areaInfo);
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				if (flag == 0) {
					// 没有下一级地区，所选地区已完整
					if (areaInfo.getData().size() == 0 && chosen.size() > 0) {
						// The chosen.size() > 0 test keeps an empty top-level answer (areaid 0)
						// from reaching save, which reads chosen.get(0).
						save();
						return;
					}
					areas = areaInfo.getData();
					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
					for (AreaSingleInfo a : areas) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", a.getName());
						its.add(map);
					}
					lv_area.setAdapter(new SimpleAdapter(AreaChooseProvinceActivity.this, its, R.layout.listitem_area,
							new String[] { "name" }, new int[] { R.id.btn_listarea }));
					String[] titles = { "选择省份", "选择城市", "选择区县" };
					// The title follows the depth: no names chosen gives the province title, one
					// gives the city title, and two or more give the district title. Math.min
					// keeps a deeper tree from indexing past the array.
					tv_title.setText(titles[Math.min(chosen.size(), 2)]);
				} else {
					if (chosen.size() > 0) {
						// This undoes the click that started the request, so chosen matches the
						// list still on screen again.
						chosen.remove(chosen.size() - 1);
					}
					// If reading the cause throws, for example when there is no answer object, the
					// general busy message is shown instead.
					try {
						Toast.makeText(AreaChooseProvinceActivity.this, "获取失败！" + areaInfo.getSyscauses(),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(AreaChooseProvinceActivity.this, "服务器有的忙哦，请稍后再试!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		progressDialog = ProgressDialog.show(this, "提示", "正在加载数据，请稍等", true, true);
	}

	private void save() {
		// Missing levels are sent as empty strings: with chosen [P, C], province is P, city is C
		// and district is "".
		final String province = chosen.get(0);
		final String city = chosen.size() > 1 ? chosen.get(1) : "";
		final String district = chosen.size() > 2 ? chosen.get(2) : "";
		// Empty when no infoid has been stored.
		String infoid = getSharedPreferences("fuwubo", Context.MODE_PRIVATE).getString("infoid", "");
		// Only the three area arguments carry values; every other field is sent as an empty
		// string.
		uh.AddOrUpdateUserBaseInfo(BaseApplication.userId, infoid, "", province, city, district, "", "", "", "", "",
				new NetRequestCallBack() {
					@Override
					public void onChangeUserBaseInfo(int flag, JustGetCodeInfo justGetCodeInfo) {
						super.onChangeUserBaseInfo(flag, justGetCodeInfo);
						if (progressDialog != null) {
							progressDialog.cancel();
						}
						if (flag == 0) {
							// PersonalInfoActivity 显示为 省.市.区
							areaname = province + "." + city + "." + district;
							// With chosen [P, C], areaname becomes "P.C.", because the empty
							// district still keeps its dot.
							Toast.makeText(AreaChooseProvinceActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							// Dropping the last name lets the user pick another final-level item,
							// and that pick calls save again.
							chosen.remove(chosen.size() - 1);
							try {
								Toast.makeText(AreaChooseProvinceActivity.this, "修改失败！" + justGetCodeInfo.getSyscauses(),
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								Toast.makeText(AreaChooseProvinceActivity.this, "服务器有的忙哦，请稍后再试!", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
		// The dialog is shown after the request is sent; the callback cancels whatever dialog the
		// field holds when the answer comes.
		progressDialog = ProgressDialog.show(this, "提示", "正在提交数据，请稍等..", true, true);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}
	}
}
