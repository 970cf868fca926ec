/*
 * Shows a provider's public photos as a thumbnail grid and opens a tapped photo at full size.
 * onCreate reads the provider id from the "puid" extra, creates the handler, binds the views, then
 * calls loadData to request the public files. When the callback's flag is 0, the result is stored
 * in myPersonalFileInfo and, if it is not empty, bindData builds one thumbnail URL per entry. The
 * grid's click handler reads myPersonalFileInfo by position, so grid order has to match the order
 * of getData.
 */
package com.example.fuwubo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.common.SearchAdapter;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.PersonalFileInfo;
import com.example.fuwubo.util.DateToUnixTimestamp;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProviderPicListActivity extends BaseActivity implements View.OnClickListener{
	private Button btn_back;
	private GridView gv;
	private PersonalFileInfo myPersonalFileInfo;
    private UserHandler uh;
    private String pid;
	@Override 
	public void onResume(){
	  super.onResume();
	  MobclickAgent.onPageStart("服务商相册"); //统计页面
	  MobclickAgent.onResume(this);          //统计时长
	}

	public void onPause() {
	   super.onPause();
	   MobclickAgent.onPageEnd("服务商相册");
	   MobclickAgent.onPause(this);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this); 
        setContentView(R.layout.activity_piclist);
        pid=getIntent().getStringExtra("puid");
        uh = new UserHandler();
        init();
        loadData();
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){  
            @Override  
            public void onItemClick(AdapterView<?> arg0, View arg1,  
                    int arg2, long arg3) {  
            	Intent i=new Intent();
            	i.setClass(ProviderPicListActivity.this, ImageShowActivity.class);
            	// The full-size path comes from dropping "_thumbnail" from the thumbnail route, so
            	// "x/p_thumbnail.jpg" becomes "x/p.jpg", which is then prefixed with IMAGEURL.
            	String surl=myPersonalFileInfo.getData().get(arg2).getThumbRoute().replace("_thumbnail", "");
            	i.putExtra("url2", NetUrl.IMAGEURL+surl);
            	startActivity(i);
            }  
        }); 
    }
    
    private void loadData() {
		final NetRequestCallBack cb = new NetRequestCallBack() {
			@Override public void onGetPersonalFile(int flag,
					PersonalFileInfo personalFileInfo) {
				super.onGetPersonalFile(flag, personalFileInfo);
				// A nonzero flag is ignored without any message. A count of 0 shows a toast and
				// leaves the grid without an adapter.
				if (flag==0) {
						myPersonalFileInfo = personalFileInfo;
						if (personalFileInfo.getNum()==0) {
							Out.Toast(ProviderPicListActivity.this, "TA的相册还是空的哦.");
						}else{
							bindData();
						}
					}
			}
		};
		uh.GetPublicFile(pid, cb);
	}
	
	private void bindData() {
		DateToUnixTimestamp ts=new DateToUnixTimestamp();
		 // 为每一个 ListItem 创建映射
        List<Map<String, String>> its = new ArrayList<Map<String, String>>();
        for (int i=0; i<myPersonalFileInfo.getData().size(); i++)
        {
        	Map<String, String> map = new HashMap<String, String>();
        	 // Each grid cell gets its thumbnail URL under the "img" key, in the same order as
        	 // getData, which keeps grid positions aligned with the click handler.
        	 map.put("img", NetUrl.IMAGEURL+myPersonalFileInfo.getData().get(i).getThumbRoute());
        	 Out.out("img="+NetUrl.IMAGEURL+myPersonalFileInfo.getData().get(i).getThumbRoute());
        	 its.add(map);
        }
        // 创建SimpleAdapter数据适配器
        SearchAdapter sa=new SearchAdapter(
        		ProviderPicListActivity.this,
                its,//数据源
                R.layout.image_item2,//布局文件的XML
                new String[] {"img"}, //动态数组与ImageItem对应子项
                new int[] {R.id.imgView} //ImageItem的XML文件里面的一个ImgView ID
        );
		// Sets a transparent cache colour hint for the grid.
		gv.setCacheColorHint(0);
        gv.setAdapter(sa);
	}
	
	private void init() {
    	btn_back=(Button)findViewById(R.id.btn_arealistacty_back);
        btn_back.setOnClickListener(this);
        gv = (GridView) findViewById(R.id.gv_arealistacty_area);
    }

	@Override
	public void onClick(View arg0) {
		if (arg0==btn_back) {
			finish();
		}
	}
}
