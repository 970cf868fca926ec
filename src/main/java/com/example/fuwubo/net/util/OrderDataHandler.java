/*
 * Posts order JSON as the form field orderinfo and returns the reply body read as an integer. It
 * returns -1 when no reply arrives or the body is not a plain number. Each call builds its own
 * client.
 */
package com.example.fuwubo.net.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class OrderDataHandler {

	private String data = null;
	private String content = null;
	private String pagination = null;
	private String header = null;
	private String msg = null;
	private int flag = 0;
	private String httpheader, url, json;

	public int getDataFromSever(String url, String json) {
		this.json = json;
		this.url = url;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		// Only a 45000 ms (45 s) read timeout is set, on the request's own parameters; no connect
		// timeout is set here.
		HttpConnectionParams.setSoTimeout(httppost.getParams(), 45 * 1000);
		List<NameValuePair> data1 = new ArrayList<NameValuePair>();
		// The JSON is sent URL-encoded inside a utf-8 form body, not as a raw JSON body.
		data1.add(new BasicNameValuePair("orderinfo", json));
		try {
			httppost.setEntity(new UrlEncodedFormEntity(data1, "utf-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		HttpResponse response = null;
		Header[] headers = httppost.getAllHeaders();

		{
			String temp = "";
			for (Header header : headers) {
				temp += ("   " + header.getName() + ":" + header.getValue());
			}
		}

		try {

			response = httpclient.execute(httppost);

		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// No reply (network failure or timeout): -1, as for a reply that is not a number.
		if (response == null) {
			flag = -1;
			return flag;
		}

		// Reset so that a failed read leaves null, which parseInt rejects with
		// NumberFormatException, giving -1.
		data = null;
		try {
			data = EntityUtils.toString(response.getEntity());
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			// parseInt does not trim, so a body of 3 gives 3, while 3 followed by a newline, or
			// ok, gives -1.
			flag = Integer.parseInt(data);
		} catch (NumberFormatException e) {
			flag = -1;
		}
		return flag;

	}

}
