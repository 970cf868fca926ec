/*
 * Lists the current user's contacts and opens the FormClient activity for the tapped one. loadData
 * requests the contact list for the uid stored in the "fuwubo" preferences. On result 0, bindData
 * turns each contact into a row of icon URL and display name for a SearchAdapter, then setListener
 * attaches a click handler over the same contact list. A click passes the friend's id and display
 * name, stores the friend's icon URL in preferences, and closes this list.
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

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.SearchAdapter;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.ContactsListInfo;
import com.example.fuwubo.net.datastructure.ContactsListSingle;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.FormClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowFirendsActivity extends BaseActivity implements View.OnClickListener
{

	private Button btn_back;
	private UserHandler uh;
	private ListView lst;
	/**
	 * Icon path from the "pic" extra, forwarded with the image base URL prefixed as "sendtype" on
	 * click; the local pic inside bindData shadows it.
	 */
	private String pic;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(ShowFirendsActivity.this);
		setContentView(R.layout.activity_firendslist);
		pic = getIntent().getStringExtra("pic");
		init();
		loadData();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("好友列表");
		MobclickAgent.onResume(ShowFirendsActivity.this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("好友列表");
		MobclickAgent.onPause(ShowFirendsActivity.this);
	}

	private void loadData()
	{
		// uid starts as "0", so the stored myuid is always used, with an empty string when none is
		// stored.
		String uid = "0";
		if (uid.equals("0"))
		{
			uid = getSharedPreferences("fuwubo", Context.MODE_PRIVATE).getString("myuid", "");
		}
		uh.GetContactsList(uid, "1", new NetRequestCallBack() {
			@Override
			public void onGetContactsList(int flag, final ContactsListInfo contactsListInfo)
			{
				super.onGetContactsList(flag, contactsListInfo);

				// Any non-zero result leaves the list empty and shows no message.
				if (flag == 0)
				{
					bindData(contactsListInfo);
				}
			}

		});
	}

	protected void bindData(final ContactsListInfo contactsListInfo)
	{
		List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < contactsListInfo.getData().size(); i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			ContactsListSingle cl = contactsListInfo.getData().get(i);
			String pname = cl.getProvidername();
			String pic = "";
			// A row uses the provider name and provider icon when the name is non-null and
			// non-empty, and otherwise the nickname and head icon; e.g. provider name "" with
			// nickname "A" gives a row labelled "A".
			if (pname == null || pname.equals(""))
			{
				pname = cl.getNickName();
				pic = cl.getHeadIcon();
			}
			else
			{
				pic = cl.getProviderheadicon();
			}
			// Icon paths are relative, so the image base URL is prefixed; an empty path yields
			// just the base URL.
			map.put("icon", NetUrl.IMAGEURL + pic);
			map.put("name", pname);
			its.add(map);
		}

		SearchAdapter sa = new SearchAdapter(this, its, R.layout.listitem_myfirends, new String[] { "icon", "name" }, new int[] { R.id.img_usercommentlisitem_usericon,
				R.id.text_usercommentlistitem_username });
		lst.setAdapter(sa);
		lst.setDivider(null);
		// A zero cache color hint keeps the list background transparent while scrolling.
		lst.setCacheColorHint(0);
		// The listener reads the same contact list the adapter was built from, in the same order,
		// so a row's position indexes straight into getData().
		setListener(contactsListInfo);
	}

	private void setListener(final ContactsListInfo contactsListInfo)
	{

		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent i = new Intent();
				i.setClass(ShowFirendsActivity.this, FormClient.class);
				// The friend id must parse as an int.
				i.putExtra("suid", Integer.parseInt(contactsListInfo.getData().get(position).getFriendId()));
				i.putExtra("nickname", contactsListInfo.getData().get(position).getFriendId());
				String rankid = contactsListInfo.getData().get(position).getRankid();
				SharedPreferences sp = getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				// Here the name and icon are chosen by rankid, not by the provider name as in
				// bindData: ranks 0, 3 and 4 use the nickname and head icon, and any other rank
				// uses the provider fields.
				if (rankid.equals("0") || rankid.equals("3") || rankid.equals("4"))
				{
					i.putExtra("nc", contactsListInfo.getData().get(position).getNickName());
					ed.putString("othericon", NetUrl.IMAGEURL + contactsListInfo.getData().get(position).getHeadIcon());
				}
				else
				{
					i.putExtra("nc", contactsListInfo.getData().get(position).getProvidername());
					ed.putString("othericon", NetUrl.IMAGEURL + contactsListInfo.getData().get(position).getProviderheadicon());
				}
				// commit writes synchronously, so othericon is stored before the next activity
				// starts.
				ed.commit();
				i.putExtra("sendtype", NetUrl.IMAGEURL + pic);
				startActivity(i);
				// The list closes itself, so it does not stay beneath the opened screen.
				finish();
			}
		});
	}

	private void init()
	{
		btn_back = (Button) findViewById(R.id.btn_newslist_goback);
		btn_back.setOnClickListener(this);
		uh = new UserHandler();
		lst = (ListView) findViewById(R.id.list_news);
	}

	@Override
	public void onClick(View v)
	{
		if (v == btn_back)
		{
			finish();
		}
	}

}
