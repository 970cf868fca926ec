/*
 * Shows the phone book as a checkable list, and lets the user import chosen device contacts to a
 * server-side phone book or delete chosen contacts from it. onCreate wires the views, then getData
 * asks the server for the stored list. Its callback fills the web lists and the device lists,
 * drops device entries whose number is already on the server, and calls bindData to render.
 * bindData shows the web lists when any exist and otherwise the device lists, and rebuilds
 * isCheckmap, which the row buttons, changeTitleText and addAndDelete all read by row index.
 */
package com.example.fuwubo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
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
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.NetUrl;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.PhoneBookListInfo;
import com.example.fuwubo.net.datastructure.PhoneBookListInfoSingle;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.welvelix.client.util.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class PhoneBookActivity extends BaseActivity implements View.OnClickListener{
	Button btn_back;
	Button btn_check_all,btn_addphonebook_ok,btn_delphonebook_ok;
	Button btn_new_add;
	ListView mListView;
	private UserHandler uh;
	/**
	 * Each name list runs in parallel with its number list: index i in one belongs to index i in
	 * the other, so entries are always added and removed in pairs.
	 */
	private ArrayList<String> mContactsName = new ArrayList<String>();
    private ArrayList<String> mContactsNumber = new ArrayList<String>();
    private ArrayList<String> mWebContactsName = new ArrayList<String>();
    private ArrayList<String> mWebContactsNumber = new ArrayList<String>();
    ProgressDialog progressDialog;
    /**
     * Maps row position to its checked state. It is rebuilt on every bindData with one entry per
     * displayed row, so its keys run from 0 to the shown row count minus one.
     */
    private Map<Integer, Boolean> isCheckmap;
    /**
     * State of the select-all toggle: false means the next press checks every row.
     */
    private  Boolean select_flag= false;
    TextView text_areaacty_title;
	// 联系人显示名称列
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    
    // 电话号码列
    private static final int PHONES_NUMBER_INDEX = 1;
    
    // 头像ID列
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    
    // 联系人的ID列
    private static final int PHONES_CONTACT_ID_INDEX = 3;
	
    // 得到手机通讯录联系人信息   
    private static final String[] PHONES_PROJECTION = new String[] {   
    Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID  };  
    /**
     * Static and created in init; addAndDelete clears it and fills it with the single request map
     * that gets serialised.
     */
    public static List<Map<String,Object>> itsnew;
    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("通讯录列表"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
     }
     public void onPause() {
     super.onPause();
     MobclickAgent.onPageEnd("通讯录列表");
     MobclickAgent.onPause(this);
     }
     
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_phonebook);
		init();
		// 获取通讯录列表数据
		getData();
		// An extra "flag" of 1 makes the activity show a password-set confirmation; a missing
		// extra defaults to 0 and shows nothing.
		int flag =this.getIntent().getIntExtra("flag",0);
		if(flag==1){
			 //提示设置密码成功
            AlertDialog.Builder ad = new AlertDialog.Builder(this); 
			ad.setTitle("提示");
			ad.setMessage("密码设置成功！");
			ad.setPositiveButton("确定",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					}
			});
			ad.show();
		}
	}
	
	/**
	 * Picks its source by size: with 3 web contacts and 10 device contacts it shows the 3 web
	 * rows. Row order equals list order, which addAndDelete relies on when it maps checked
	 * positions back to entries. The select argument sets the initial state of every row.
	 */
	private void bindData(Boolean select) {
		ArrayList<String> ContactsName = mContactsName;
		ArrayList<String> ContactsNumber = mContactsNumber;
		if(mWebContactsName.size()>0){
			ContactsName =mWebContactsName;
			ContactsNumber =mWebContactsNumber;
		}
		 // 为每一个 ListItem 创建映射
        List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
        for (int i=0; i<ContactsName.size(); i++)
        {
        	Map<String, Object> map = new HashMap<String, Object>();
             // Trimming applies only to the displayed copy; the lists keep the untrimmed strings,
             // and addAndDelete sends those.
             map.put("name",ContactsName.get(i).trim());
             map.put("num",ContactsNumber.get(i).trim());
             its.add(map);
         
        }
        
        // A fresh map on each call discards earlier choices, so toggling select-all also wipes any
        // rows the user checked one by one.
        isCheckmap = new HashMap<Integer, Boolean>(); 
        for (int i=0; i<its.size(); i++) {
			isCheckmap.put(i,select);
		}
        // 创建SimpleAdapter数据适配器，增加按钮监听处理
        @SuppressWarnings("deprecation")
		SimpleAdapter sa=new SimpleAdapter(
                this,
                its,
                R.layout.listitem_phonebook,
                new String[] {"name", "num"},
                new int[] {R.id.uname,R.id.unum}
        	){
        		@Override
        		public View getView(final int position, View convertView, ViewGroup parent){
        			View view=super.getView(position, convertView, parent);
        			final Button button =(Button)view.findViewById(R.id.check);
        			// Both branches set the background because convertView may be a recycled row
        			// that still shows another row's state.
        			if(isCheckmap.get(position)){
        				button.setBackgroundResource(R.drawable.phonebook_check_ed); 
        			}else{
        				button.setBackgroundResource(R.drawable.phonebook_check); 
        			}
 					// The listener is attached again on every getView so it captures this row's
 					// position. It flips the map entry and the background together, then refreshes
 					// the count in the title.
 					button.setOnClickListener(new View.OnClickListener() {
    							public void onClick(View view) {
    								if (!isCheckmap.get(position)) {  
    		            	        	isCheckmap.put(position, true);  
    		            	 		button.setBackgroundResource(R.drawable.phonebook_check_ed); 
    		            	    } else {  
    		            	    	isCheckmap.put(position, false); 
    		            	    	button.setBackgroundResource(R.drawable.phonebook_check); 
    		            	    }
    								changeTitleText();
    		            	    } 
    		            });
    							  
    							
    				// Declared final so the dial dialog reads the row's number text when the
    				// dialog is confirmed.
    				final TextView number = (TextView)view.findViewById(R.id.unum); 
    				RelativeLayout  relativeLayout=(RelativeLayout) view.findViewById(R.id.item_phonebook_one);
    				relativeLayout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {;
							//提示拨打电话
							AlertDialog.Builder ad = new AlertDialog.Builder(PhoneBookActivity.this);  
		        	        ad.setTitle("提示");;
		        	        ad.setMessage("是否拨打电话？");
		        			ad.setNegativeButton("取消", new DialogInterface.OnClickListener(){
		        				@Override
		        				public void onClick(DialogInterface arg0, int arg1) {
		        						//不做处理
		        					}
		        				});
		        			 ad.setPositiveButton("确定", new DialogInterface.OnClickListener(){
		        				@Override
		        				public void onClick(DialogInterface arg0, int arg1) {
		        					//拨打电话
		        					Intent intent = new Intent( Intent.ACTION_DIAL,Uri.parse("tel:"+number.getText()));
				    				startActivity(intent);
		        					}
		        				});
		        			ad.show();
						}
					});
							
        			return view;
        		}
        	};
        
        // 为ListView绑定适配器
        mListView.setDivider(null);
        mListView.setAdapter(sa);
        
	}
	
	/**
	 * Counts the true entries over keys 0 to size minus one, the keys bindData fills. For example,
	 * 2 checked rows out of 5 give "已选择（2）个", and 0 checked rows give the prompt text.
	 */
	public void changeTitleText(){
		int chageNum =0;
		for (int i=0; i<isCheckmap.size(); i++) {
			if(isCheckmap.get(i)){
				chageNum =chageNum +1;
			}
		}
		if(chageNum>0){
			text_areaacty_title.setText("已选择（"+chageNum+"）个");
		}else{
			text_areaacty_title.setText("请选择联系人");
		}
	}
	
	private void getData() {
		SharedPreferences sp=getSharedPreferences("fuwubo",Activity.MODE_PRIVATE);//Activity.MODE_PRIVATE 私有的
	    // Falls back to an empty uid when no user id is stored.
	    String uid=sp.getString("myuid", "");
		NetRequestCallBack cb = new NetRequestCallBack() {
			@Override public void onGetPhoneBookList(int flag,
					PhoneBookListInfo phoneBookListInfo) {
				super.onGetPhoneBookList(flag, phoneBookListInfo);
				try {
					//服务器返回请求数据
					if(phoneBookListInfo.getData().size()>0){
						getWebPhoneBook(phoneBookListInfo);
						getLocalPhoneBook();
						
						// With a server book present, the bulk import and select-all buttons are
						// hidden. Remaining device contacts can only be added through btn_new_add.
						btn_check_all.setVisibility(View.GONE);
						btn_addphonebook_ok.setVisibility(View.GONE);
						//从本地通讯录中去除网络通讯录已有的联系人（按号码，姓名随号码一并去除）
						for (int i = mContactsNumber.size() - 1; i >= 0; i--) {
							if (mWebContactsNumber.contains(mContactsNumber.get(i))) {
								mContactsName.remove(i);
								mContactsNumber.remove(i);
							}
						}
						//判断是否有新增联系人需求，如果有显示同步联系人按钮
						if(mContactsName.size()>0){
							btn_new_add.setVisibility(View.VISIBLE);
						}else{
							btn_new_add.setVisibility(View.GONE);
						}
						//有网络通讯录时显示删除功能
						btn_delphonebook_ok.setVisibility(View.VISIBLE);
					}else{
						//如果网络通讯录为空 加载本地通讯录
						getLocalPhoneBook();
					}
					
					// At this point the server list is non-empty only in the first branch, so rows
					// come from the web lists there and from the device lists otherwise.
					bindData(false);
					
				} catch (Exception e) {
					Out.Toast(PhoneBookActivity.this, "您的网络出问题了，请检查网络设置！");
				}
			}
		};
		uh.GetPhoneBook(uid, cb);
	}
	
	/**
	 * Has to run before getData, which uses uh, and before its callback, which touches the
	 * buttons.
	 */
	private void init() {
		text_areaacty_title=(TextView)findViewById(R.id.text_areaacty_title);
		btn_back = (Button) findViewById(R.id.btn_arealistacty_back);
		btn_back.setOnClickListener(this);
		
		btn_check_all = (Button) findViewById(R.id.btn_check_all);
		btn_check_all.setOnClickListener(this);
		
		btn_new_add = (Button) findViewById(R.id.btn_new_add);
		btn_new_add.setOnClickListener(this);
		
		mListView=(ListView) findViewById(R.id.listview_phonebookacty_content);
		
		btn_addphonebook_ok = (Button) findViewById(R.id.btn_addphonebook_ok);
		btn_addphonebook_ok.setOnClickListener(this);
		
		btn_delphonebook_ok = (Button) findViewById(R.id.btn_delphonebook_ok);
		btn_delphonebook_ok.setOnClickListener(this);
		itsnew = new ArrayList<Map<String,Object>>();
		uh = new UserHandler();
	}
	
	protected void getLocalPhoneBook(){
	  	ContentResolver resolver = this.getContentResolver();   
        // Rows come back ordered by the "sort_key" column. PHONES_PROJECTION's column order must
        // match the *_INDEX constants used below.
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null,null,"sort_key");
        if (phoneCursor != null) {   
        while (phoneCursor.moveToNext()) {   
      
          //得到手机号码   
          String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX).replace("+", "");   
          //当手机号码为空字段时跳过当前循环  
          if (TextUtils.isEmpty(phoneNumber))   
              continue;   
             
          //得到联系人名称   
          String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);   
             
          //得到联系人ID   
          Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);   
             
          //得到联系人头像ID   
          Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);   
             
          // Name and number are appended together, so both lists stay the same length.
          mContactsName.add(contactName);   
          mContactsNumber.add(phoneNumber);   
        }   
        
        phoneCursor.close();   
 }   
 }  

	/**
	 * Appends every server entry without clearing or de-duplicating the lists, so each call adds
	 * to what is already there.
	 */
	protected void getWebPhoneBook(PhoneBookListInfo phoneBookListInfo){
		ArrayList<PhoneBookListInfoSingle> phoneBookListInfoSingle =phoneBookListInfo.getData();
		for(PhoneBookListInfoSingle phoneBookListInfoSingle2 : phoneBookListInfoSingle){
			mWebContactsName.add(phoneBookListInfoSingle2.getFname());
			mWebContactsNumber.add(phoneBookListInfoSingle2.getFmobile());
        }
	}
	@Override
	public void onClick(View v) {
		// Separate if checks compare v against each button field in turn.
		if (v == btn_back) {
			finish();
		}
		if (v == btn_check_all) {			
			if(select_flag==false){
				bindData(true);
				select_flag=true;
			}else{
				bindData(false);
				select_flag=false;
			}
			changeTitleText();
		}
		if(v ==btn_new_add){
			Intent intent = new Intent(this,AddPhoneBookActivity.class);
			Bundle bundle = new Bundle();
			// Hands over the device lists as they are now, already stripped of numbers the server
			// holds; the result comes back in onActivityResult.
			bundle.putStringArrayList("name",mContactsName);
			bundle.putStringArrayList("number",mContactsNumber);
			intent.putExtra("data", bundle);
			startActivityForResult(intent, 1);
		}
		//导入通讯录
		if(v ==btn_addphonebook_ok){
			//进行提示并导入
			AlertDialog.Builder ad = new AlertDialog.Builder(this);  
	        ad.setTitle("提示");;
	        ad.setMessage("是否确定导入联系人？");
			ad.setNegativeButton("取消", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
						//不做处理
					}
				});
			 ad.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					//导入联系人
					addAndDelete(0);
					}
				});
			ad.show();
		}
		//删除通讯录
		if(v ==btn_delphonebook_ok){
			//进行提示并删除
			AlertDialog.Builder ad = new AlertDialog.Builder(this);  
	        ad.setTitle("提示");;
	        ad.setMessage("是否确定删除联系人？");
			ad.setNegativeButton("取消", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
						//不做处理
					}
				});
			 ad.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					//删除联系人
					addAndDelete(1);
					}
				});
			ad.show();
		}
	}
	
	//导入和删除联系人
	private void addAndDelete(int type) {
		//区别导入和删除的对象
		ArrayList<String> ContactsName = mContactsName;
		ArrayList<String> ContactsNumber = mContactsNumber;
		String url = NetUrl.IMPORTPHONEBOOK;
		if(type==1){
			ContactsName =mWebContactsName;
			ContactsNumber =mWebContactsNumber;
			url = NetUrl.DELETEPHONEBOOK;
		}
		//选中的联系人数组
		ArrayList<PhoneBookListInfoSingle> data =new ArrayList<PhoneBookListInfoSingle>(); 
		// Checked positions are looked up in the chosen lists by index. Example: isCheckmap
		// {0:true,1:false,2:true} puts entries 0 and 2 into data.
		for (int i=0; i<ContactsName.size(); i++) {
			if(isCheckmap.get(i)){
				PhoneBookListInfoSingle single = new PhoneBookListInfoSingle();
				single.setFname(ContactsName.get(i));
				single.setFmobile(ContactsNumber.get(i));
				data.add(single);
			}
		}
		// With nothing checked, only a toast is shown and no request is sent.
		if(data.size()==0){
			Toast.makeText(this, "请选择联系人", Toast.LENGTH_LONG).show();
		}else{
			//获得用户名
			SharedPreferences sp=getSharedPreferences("fuwubo",Activity.MODE_PRIVATE);//Activity.MODE_PRIVATE 私有的
		    String uid=sp.getString("myuid", "");
		    Map<String,Object> itemnew = new HashMap<String,Object>();
			itemnew.put("data",data);//将data对象添加到数组
			itemnew.put("userid",uid);
			// itsnew is static, so it is emptied before each request. Only element 0 is serialised,
			// for example {"data":[{"fname":..,"fmobile":..}],"userid":".."}.
			itsnew.clear();
			itsnew.add(itemnew);
			// toJSON turns the list into a JSONArray; element 0 is the request map, and its
			// toString gives the JSON object text.
			String jsonstr = ((JSONArray) JSONArray.toJSON(itsnew)).get(0).toString();
			// The dialog is indeterminate and cancellable, and its cancel handler does nothing, so
			// the request keeps running after a cancel.
			progressDialog=ProgressDialog.show(this, "提示", "正在处理，请稍等", true,true,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			//异步httpclient请求 
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		    RequestParams params = new RequestParams();
			// The whole payload goes out as the single form field "jsonstr" in a POST.
			params.put("jsonstr",jsonstr);
			asyncHttpClient.post( url , params, 
	            new AsyncHttpResponseHandler() {
	            	 @Override
	                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	            		 //将结果json字符数组放入到jaonobject中
	            		 JSONObject jObject=(JSONObject) JSONObject.parse(new String(responseBody));
	            		 progressDialog.cancel();
	            		 //rescode 为 0 表示成功
	           			if(jObject.getString("rescode").equals("0")){
	           				//操作成功，重新打开页面
							Intent intent = new Intent(PhoneBookActivity.this,PhoneBookActivity.class);
							startActivity(intent);
							finish();
						}else{
							Toast.makeText(PhoneBookActivity.this, "网络错误，请稍后再试", Toast.LENGTH_LONG).show();
						}
	            	 }
	            	 @Override
	                    public void onFailure(int statusCode, Header[] headers,
	                            byte[] errorResponse, Throwable e) {
	            		 progressDialog.cancel();
	                     Toast.makeText(PhoneBookActivity.this, "网络错误，请稍后再试", Toast.LENGTH_LONG).show();
	                 }
	             });
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On result code 1, the parallel "newname" and "newnumber" lists are appended pair by pair
		// to the web lists. The same number filter is then applied to the device lists, and the
		// list is re-bound.
		if(resultCode ==1){
			Bundle bundle=data.getExtras();
			//得到新的姓名、联系电话
			for (int i = 0; i < bundle.getStringArrayList("newname").size(); i++) {
				mWebContactsName.add(bundle.getStringArrayList("newname").get(i));
				mWebContactsNumber.add(bundle.getStringArrayList("newnumber").get(i));
			}
			//从本地通讯录中去除网络通讯录已有的联系人（按号码，姓名随号码一并去除）
			for (int i = mContactsNumber.size() - 1; i >= 0; i--) {
				if (mWebContactsNumber.contains(mContactsNumber.get(i))) {
					mContactsName.remove(i);
					mContactsNumber.remove(i);
				}
			}
			//绑定数据并显示
			bindData(false);
		}
	}
}
