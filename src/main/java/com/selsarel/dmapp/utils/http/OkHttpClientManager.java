/*
 * Sends JSON POST requests through one shared OkHttpClient and delivers each result to a callback
 * on the main thread. postAsyn gets the lazily created singleton, which queues the call; OkHttp's
 * callback thread reads the response, and sendSuccess or sendFailed posts the result through a
 * Handler bound to the main looper.
 */
package com.selsarel.dmapp.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 接口请求：把 JSON 字符串 POST 到 BASE_URL + path，结果在主线程回调。
 */
public class OkHttpClientManager {

	/** 接口根地址，path 是相对的 "module/action" */
	public static String BASE_URL = "http://www.app-host.example/f/mobile/";

	/**
	 * Content type for every request body.
	 */
	private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

	private static OkHttpClientManager mInstance;
	private OkHttpClient mOkHttpClient;
	private Handler mDelivery;

	private OkHttpClientManager() {
		mOkHttpClient = new OkHttpClient();
		// A Handler on the main looper makes both callback methods run on the UI thread.
		mDelivery = new Handler(Looper.getMainLooper());
	}

	/**
	 * synchronized, so callers on different threads still get the same single instance.
	 */
	public static synchronized OkHttpClientManager getInstance() {
		if (mInstance == null) {
			mInstance = new OkHttpClientManager();
		}
		return mInstance;
	}

	/**
	 * 异步 POST，body 为 JSON 字符串
	 */
	public static void postAsyn(String path, String body, ResultCallback<String> callback) {
		getInstance().postJson(path, body, callback);
	}

	private void postJson(String path, String body, final ResultCallback<String> callback) {
		// BASE_URL is read when each request is built, so a change to it affects later requests
		// only.
		final Request request = new Request.Builder()
				.url(BASE_URL + path)
				.post(RequestBody.create(MEDIA_TYPE_JSON, body))
				.build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				// The outer request is passed on so that error messages can include its URL.
				sendFailed(request, e, callback);
			}

			@Override
			public void onResponse(Response response) {
				try {
					if (!response.isSuccessful()) {
						// The body of a failed response is closed to release the connection, and
						// the failure is reported with its code, message and URL.
						response.body().close();
						sendFailed(request, new IOException("HTTP " + response.code() + " "
								+ response.message() + " " + request.urlString()), callback);
						return;
					}
					// string() reads the whole body on OkHttp's thread, so the main thread gets
					// text that is already complete.
					sendSuccess(response.body().string(), callback);
				} catch (IOException e) {
					sendFailed(request, e, callback);
				}
			}
		});
	}

	private void sendFailed(final Request request, Exception e, final ResultCallback<String> callback) {
		// 调用方直接用 e.getMessage()，这里保证它不为 null
		final Exception error = e.getMessage() != null ? e
				: new IOException(e.getClass().getName() + ": " + request.urlString(), e);
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(request, error);
			}
		});
	}

	private void sendSuccess(final String response, final ResultCallback<String> callback) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(response);
			}
		});
	}

	/**
	 * Both methods are called on the main thread.
	 */
	public static abstract class ResultCallback<T> {
		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}
}
