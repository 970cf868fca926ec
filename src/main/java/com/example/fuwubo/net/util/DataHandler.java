/*
 * Fetches a URL by HTTP GET, keeps the reply re-serialised as JSON in content, and turns its
 * rescode field into an int status. getDataFromSever must run before getContent, because content
 * starts null and only that call sets it. Every failure, whether network or parsing, collapses to
 * -1.
 */
package com.example.fuwubo.net.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class DataHandler {

	private String data = null;
	private String content = null;
	private int flag = 0;
	/**
	 * Returns 1 when the JSON's flag is 1. Otherwise it returns errorCode, or 2 if reading
	 * errorCode throws; for example, flag 0 with errorCode 5 gives 5.
	 */
	private int CheckCode(String content) {
		int objValue = 0;
		JSONObject jObj = JSON.parseObject(content);
		objValue = jObj.getIntValue("flag");
		if (objValue == 1) {
			return 1;
		} else {
			try {
				objValue = jObj.getIntValue("errorCode");
			} catch (Exception e) {
				objValue = 2;
			}
			return objValue;
		}
	}
	

	public int getDataFromSever(String url) throws UnsupportedEncodingException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		Log.d("netdebug", "url==" + url);
		// Connect and read timeouts are both 20000 ms, that is 20 s each.
		httpclient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				20000);

		try {
			HttpResponse response = httpclient.execute(httpget);
			data = EntityUtils.toString(response.getEntity());
			Log.d("prjtest", "data: " + data);

			JSONObject jObj = null;
			try {
				jObj = JSON.parseObject(data);
			} catch (Exception e) {
				flag = -1;
				return flag;
			}
			try {
				// Cleared first so that if re-serialising throws, content ends up null rather than
				// holding an earlier reply.
				content = null;
				content = jObj.toJSONString();
				Log.d("prjtest", "content: " + content);
				// For example, rescode "0" gives 0. A missing or non-numeric rescode makes
				// parseInt throw, and the result becomes -1.
				flag = Integer.parseInt(jObj.getString("rescode"));
			} catch (Exception e1) {
				flag = -1;
			}

		} catch (Exception e) {
			e.printStackTrace();
			flag = -1;
		} finally {
			// Runs on every exit, including the early return after a parse failure, so the
			// client's connections are released on each call.
			httpclient.getConnectionManager().shutdown();
		}

		return flag;
	}

	private void addHeader(HttpPost httppost) {
		long dtime = (new Date()).getTime();
	}

	public String getContent() {
		return content;
	}
}
