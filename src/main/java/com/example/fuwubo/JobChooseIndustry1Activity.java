/*
 * Walks the user down the industry tree one level at a time. A click appends the name to chosen
 * and asks getIndustries for that industry's children; the answer either refills the list or, if
 * it is empty, calls save. chosen is the shared state: it sets the title and the fields save
 * sends, and a failed load or save drops its last entry. progressDialog is replaced on each
 * request and cancelled by whichever answer comes back.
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
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.net.datastructure.QueryIndustry;
import com.example.fuwubo.net.datastructure.QueryIndustrySingle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the user's industry (opened from PersonalInfoActivity): the first level, then the
 * industries under it, each list asked for with queryindustryinfo (industryid 0 gives the first
 * level). When the chosen industry has none under it, the choice is saved with
 * AddOrUpdateUserBaseInfo.
 */
public class JobChooseIndustry1Activity extends BaseActivity implements View.OnClickListener {

	/** The chosen industry text; PersonalInfoActivity shows it on resume when not empty, then clears it. */
	public static String industryname = "";

	private Button btn_back;
	private TextView tv_title;
	private ListView lv_industry;
	private UserHandler uh;
	private ProgressDialog progressDialog;
	/**
	 * These are the industries on screen, and list positions index into this list, so it is always
	 * replaced together with the adapter.
	 */
	private List<QueryIndustrySingle> industries = new ArrayList<QueryIndustrySingle>();
	/** The names chosen so far, from the first level down. */
	private List<String> chosen = new ArrayList<String>();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选择行业");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择行业");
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
		lv_industry = (ListView) findViewById(R.id.listview_arealistacty_area);
		lv_industry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QueryIndustrySingle industry = industries.get(position);
				// The name is recorded before the request so the answer can tell the depth; the id
				// is passed on as the string it arrives as.
				chosen.add(industry.getName());
				getIndustries(industry.getId());
			}
		});
		uh = new UserHandler();
		getIndustries("0");
	}

	private void getIndustries(String industryid) {
		uh.QueryIndustry(industryid, new NetRequestCallBack() {
			@Override
			public void onGetQueryIndustry(int flag, QueryIndustry queryIndustry) {
				super.onGetQueryIndustry(flag, queryIndustry);
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				if (flag == 0) {
					// 没有下一级行业，所选行业已完整
					if (queryIndustry.getData().size() == 0 && chosen.size() > 0) {
						// The chosen test keeps an empty first-level answer (industryid "0") from
						// reaching save, which reads chosen.get(0).
						save();
						return;
					}
					industries = queryIndustry.getData();
					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
					for (QueryIndustrySingle a : industries) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", a.getName());
						its.add(map);
					}
					lv_industry.setAdapter(new SimpleAdapter(JobChooseIndustry1Activity.this, its, R.layout.listitem_area,
							new String[] { "name" }, new int[] { R.id.btn_listarea }));
					// At the first level the title is the general one; after that it is the name
					// just picked, so the title names the parent of the list shown.
					tv_title.setText(chosen.size() == 0 ? "选择行业" : chosen.get(chosen.size() - 1));
				} else {
					if (chosen.size() > 0) {
						// This undoes the click that started the request, so chosen matches the
						// list still on screen again.
						chosen.remove(chosen.size() - 1);
					}
					// If reading the cause throws, for example when there is no answer object, the
					// general busy message is shown instead.
					try {
						Toast.makeText(JobChooseIndustry1Activity.this, "获取失败！" + queryIndustry.getSyscauses(),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(JobChooseIndustry1Activity.this, "服务器有的忙哦，请稍后再试!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		progressDialog = ProgressDialog.show(this, "提示", "正在加载数据，请稍等", true, true);
	}

	private void save() {
		// Up to three levels are sent, and missing ones are empty: chosen [A, B] gives industry3
		// "".
		final String industry1 = chosen.get(0);
		final String industry2 = chosen.size() > 1 ? chosen.get(1) : "";
		final String industry3 = chosen.size() > 2 ? chosen.get(2) : "";
		String infoid = getSharedPreferences("fuwubo", Context.MODE_PRIVATE).getString("infoid", "");
		// Only the three industry arguments carry values; every other field is sent as an empty
		// string.
		uh.AddOrUpdateUserBaseInfo(BaseApplication.userId, infoid, "", "", "", "", industry1, industry2, industry3, "", "",
				new NetRequestCallBack() {
					@Override
					public void onChangeUserBaseInfo(int flag, JustGetCodeInfo justGetCodeInfo) {
						super.onChangeUserBaseInfo(flag, justGetCodeInfo);
						if (progressDialog != null) {
							progressDialog.cancel();
						}
						if (flag == 0) {
							// PersonalInfoActivity 显示为 一级行业.二级行业
							industryname = industry1 + "." + industry2;
							// With chosen [A, B, C], industryname becomes "A.B", because only the
							// first two levels are joined.
							Toast.makeText(JobChooseIndustry1Activity.this, "修改成功！", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							// Dropping the last name lets the user pick another final-level item,
							// and that pick calls save again.
							chosen.remove(chosen.size() - 1);
							try {
								Toast.makeText(JobChooseIndustry1Activity.this, "修改失败！" + justGetCodeInfo.getSyscauses(),
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								Toast.makeText(JobChooseIndustry1Activity.this, "服务器有的忙哦，请稍后再试!", Toast.LENGTH_SHORT).show();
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
