/*
 * Looks up one banner item by its id and shows its title and picture. The id arrives as the "url"
 * extra; only with flag 1 is the banner list requested. The callback scans the list for a matching
 * id, writes the title into the header and loads the picture address into the WebView. With any
 * other flag, or a failed request, the screen stays empty and no message is shown.
 */
package com.example.fuwubo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.SuperStarInfo;
import com.example.fuwubo.net.datastructure.SuperStarInfoSingle;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows one banner item: TabFindServiceActivity passes its id under "url" and flag 1 (a banner
 * item). The item is looked up among the banner items (querySuperStar): its title heads the
 * screen and its picture is shown in the page view.
 */
public class NewsDetailShowActivity extends BaseActivity {

	private TextView title;
	private WebView wb;
	private Button btn_back;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("广告详情");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("广告详情");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_newsdetail);
		init();
		Intent i = getIntent();
		// This is final so the callback can compare against it.
		final String id = i.getStringExtra("url");
		if (i.getIntExtra("flag", 0) == 1) {
			new UserHandler().SuperStar(new NetRequestCallBack() {
				@Override
				public void onSuperStar(int flag, SuperStarInfo starInfo) {
					super.onSuperStar(flag, starInfo);
					if (flag == 0) {
						for (SuperStarInfoSingle item : starInfo.getData()) {
							// Every match is applied in turn, so with duplicate ids the last one
							// wins. A null extra matches nothing, while an item with a null id
							// would throw here.
							if (item.getId().equals(id)) {
								title.setText(item.getTitle());
								// The address is the banner host prefix followed by the item's
								// picture path.
								wb.loadUrl(NetUrl.SUPERSTARDOMAINNAME + item.getApppic());
							}
						}
					}
				}
			});
		}
	}

	private void init() {
		title = (TextView) findViewById(R.id.view_titel);
		wb = (WebView) findViewById(R.id.rl_news);
		btn_back = (Button) findViewById(R.id.btn_newsdetail_goback);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
