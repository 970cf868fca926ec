/*
 * Bundles static helpers and a result holder: random ids in a range, an in-place sort for int
 * arrays, and reading a text file from the app's assets as GBK. The result strings (data, msg and
 * the info fields) are package-private fields exposed through getters only.
 */
package com.example.fuwubo.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Random;

public class CommonHandle {
	/**
     *  成功失败标志
     */
    String data = null;
    /**
     * 注册信息
     */
	String regInfo;
	/**
     * 登录信息
     */
	String loginInfo;
	/**
     * 用户信息
     */
	String userInfo;
	/**
     * 新版本号
     */
	String updateInfo;
	/**
     * 修改密码
     */
	String changePwdInfo;
	
	String msg = null;
	
	public String getChangePwdInfo() {
		return changePwdInfo;
	}

	public String getLoginInfo() {
		return loginInfo;
	}

	public String getRegInfo() {
		return regInfo;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public String getUserInfo() {
		return userInfo;
	}
	
	/*
	 * 随机数生成器 0-endID
	 * 小于等于endID
	 * 大于等于0
	 */
	public static int randomID(int endID){
		Random random = new Random();   //建立一个随机序列
		// nextInt(endID + 1) yields 0 to endID inclusive, e.g. endID 5 gives 0 to 5. endID must be
		// at least 0, since nextInt rejects a bound of 0 or less.
		int r = random.nextInt(endID+1);   
		return r;
	}
	
	/*
	 * 生成n个指定范围的id
	 * arrayIDs为一个递增数组集合，如0-15中生成5个id,返回一个id数组 如（2,7,9,11,15）
	 */
	public static int[] randomIDs(int count, int startID, int endID){
		int[] arrayIDs = null;
		// Returns null when startID is not below endID, or when the range holds fewer values than
		// count; e.g. count 5 over 0 to 15 has 16 values and goes on.
		if(startID >= endID || ((endID-startID+1) < count))  return arrayIDs;
		
		arrayIDs = new int[count];
		int index = 0;
		Random random = new Random();   //建立一个随机序列
		int r;
		while(true){
			// Draws from 0 to endID and discards values below startID, so a narrow range far from
			// 0 needs more draws.
			r = random.nextInt(endID+1);
			if(r < startID) continue;
			// The first id is stored as drawn; each later one, 0 too, is compared with the ids
			// stored so far (the unfilled rest of the array holds zeros).
			if(index > 0)
			{
				boolean flag = true;
				for(int j = 0; j < index; j++){
					if(r == arrayIDs[j]) flag = false;
				}
				if(!flag) continue;
				arrayIDs[index] = r;
				index++;
				if(index == count) break;
				
			}else{
				arrayIDs[index] = r;
				index++;
				if(index == count) break;
			}
		}
		sort(arrayIDs);
		return arrayIDs;
	}
	
	/**
	 * Compares every pair (i, j) and swaps when array[i] <= array[j]; after all passes the array
	 * is ascending, e.g. {3, 1, 2} becomes {1, 2, 3}, at n * n comparisons.
	 */
	static void sort(int[] array){
		for(int i = 0; i < array.length; i++){
			for(int j = 0; j < array.length; j++){
				if(array[i] <= array[j]){
					int mark = array[i];
					array[i] = array[j];
					array[j] = mark;
				}
			}
		}
	}
	
	/**
	 * 获取assets目录下文本内容
	 * @param context Activity
	 * @param path 文件路径名
	 * @return
	 */
	public static String getText(Context context, String path) {
		InputStream fis = null;
		try {
			fis = context.getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		InputStreamReader reader = null;
		try {
			/**
			 * 国内默认编码是GBK
			 */
			reader = new InputStreamReader(fis, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BufferedReader br = new BufferedReader(reader);
		String str = null;
		try {
			// An empty asset makes this first readLine return null, so the method returns null;
			// otherwise lines are joined with \n and the final line break is dropped.
			str = br.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			while (true) {
				String temp = br.readLine();
				if (temp == null) {
					break;
				}
				str += "\n" + temp;
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	public String getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	
}
