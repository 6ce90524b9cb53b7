/*
 * Runs one HTTP request on its own thread and posts the reply to the given Handler. The
 * constructor used decides the request: a parameter list goes through doPost, a JSON string
 * through postRequest, and with neither the path is fetched with getRequest. The reply Bundle
 * carries flag and the response text, and what is set to mWhat; if anything throws, only an empty
 * message with what -1 is sent.
 */
package com.selsarel.dmapp.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.apache.http.NameValuePair;

public class AllMainThread extends Thread {

	private Handler handler;
	private List<NameValuePair> params = null;
	private String json = null;
	private String path;
	private String flag;

	/**
	 * Stays 0 unless the int constructor set it, so replies from different requests on one Handler
	 * are told apart only by flag.
	 */
	private int mWhat;

	public AllMainThread(Handler handler, String path, String flag) { // 传递path和flag的情况下使用此构造器从网络获取数据
		this.handler = handler;
		this.path = path;
		this.flag = flag;
	}

	public AllMainThread(Handler handler, String path, String flag, int what) { // 传递path和flag的情况下使用此构造器从网络获取数据
		this.handler = handler;
		this.path = path;
		this.flag = flag;
		this.mWhat = what;
	}

	public AllMainThread(Handler handler, String json, String path, String flag) { // 这个是传path、json以及flag
		this.handler = handler;
		this.json = json;
		this.path = path;
		this.flag = flag;
	}

	public AllMainThread(Handler handler, List<NameValuePair> params,
			String path, String flag) { // 这个是传参数
		this.handler = handler;
		this.params = params;
		this.path = path;
		this.flag = flag;
	}

	public void run() {
		
		try {
			String result;
			AllHttpUtils httpUtil = new AllHttpUtils();
			Bundle data = new Bundle();
			if (params != null) // 参数不为null，说明用的使用post传递数据
			{
				result = httpUtil.doPost(path, params);
			} else {
				if (json != null) // json不为null，说明传递的是json格式的数据
				{
					result = httpUtil.postRequest(path, json);
				} else {
					result = httpUtil.getRequest(path); // 都为null的话说明是通过直接请求地址去获取数据
				}

			}
			data.putString("flag", flag);
			data.putString("resultjson", result);
			Message message = new Message();
			message.setData(data);
			message.what = mWhat;
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			// This message has no Bundle, so a handler must check what before reading flag or
			// resultjson.
			handler.sendEmptyMessage(-1);
		}
	}
}
