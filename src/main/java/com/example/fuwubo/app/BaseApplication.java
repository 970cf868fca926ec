/*
 * Holds app-wide state in static fields (current user id, icon, text size, flags and two lists)
 * and keeps a list of registered activities so they can be finished together. Activities go in
 * with addActivity and come out with remove or removeIndex. exit finishes every listed activity
 * and then ends the process.
 */
package com.example.fuwubo.app;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BaseApplication extends Application{
	public static String userId = "0";//当前用户ID
	public static String usericon = "";//当前用户头像
	public static int textsize = 24;//当前设置的字体
	public static int ishome = 0;
	public static int iser = 0;
	public static int chatOpened = 0;
	public static int isbbc = 0;
	public static List<String> deletelist = new ArrayList<String>();//当前删除对象数组
	public static List<Map<String, Object>> itsnew = new ArrayList<Map<String, Object>>();
	/**
	 * Activities are kept in the order they were added; adding the same activity twice lists it
	 * twice.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	private static BaseApplication instance;  
	  
	private BaseApplication() {  
	}  
	@Override
	public void onCreate()
    {
        super.onCreate();
		// Replaces itsnew with a new empty list; code still holding the earlier list keeps that
		// separate object.
		itsnew = new ArrayList<Map<String, Object>>();
// 获取手机屏幕信息 
        DisplayMetrics dm = new DisplayMetrics();
    
    }
	/** 
	 * 单例模式中获取唯一的BaseApplication实例 
	 */  
	 public static BaseApplication getInstance() {  
		    if (null == instance) {  
		        instance = new BaseApplication();  
		    }  
		    return instance;  
	} 
	// 添加Activity到容器中  
    public void addActivity(Activity activity) {  
        activityList.add(activity);  
    }  
      
   
    public void exit() {  
        for (Activity activity : activityList) {  
            activity.finish();  
        }  
        System.exit(0);  
    }  
    
    public int getActivityNum(){
    	return activityList.size();
    }
    
    /**
     * Finishes the activity at index but leaves it in the list, so getActivityNum still counts it
     * until remove or removeIndex is called. index must be from 0 to size - 1.
     */
    public void closeIndex(int index){
    	Activity activity = activityList.get(index);
    	activity.finish();
    }
    
    public void remove(Activity activity){
    	activityList.remove(activity);
    }
    
    public void removeIndex(int index){
    	activityList.remove(index);
    }
    @Override
    public void onTerminate() {
		super.onTerminate();
	}
}
