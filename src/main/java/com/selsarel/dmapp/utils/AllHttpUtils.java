/*
 * Sends blocking HTTP requests through HttpURLConnection and returns the response body as a UTF-8
 * string. Both POST forms build a body and hand it to post, which writes it and then shares
 * readResponse with the GET path. Each request opens its own connection and disconnects it in
 * finally, even when reading throws.
 */
package com.selsarel.dmapp.utils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 同步 HTTP 请求，须在子线程调用；返回应答内容，非 2xx 时抛出 IOException
 */
public class AllHttpUtils {

	/**
	 * 表单方式 POST 参数
	 */
	public String doPost(String path, List<NameValuePair> params) throws IOException {
		// Builds name=value pairs joined by '&', each part URL-encoded as UTF-8; a null value
		// leaves the name with an empty value, e.g. a=1 and b=null give "a=1&b="; an empty list
		// posts an empty body.
		StringBuilder sb = new StringBuilder();
		for (NameValuePair param : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=');
			if (param.getValue() != null) {
				sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		return post(path, sb.toString(), "application/x-www-form-urlencoded; charset=utf-8");
	}

	/**
	 * POST JSON 字符串
	 */
	public String postRequest(String path, String json) throws IOException {
		return post(path, json, "application/json; charset=utf-8");
	}

	/**
	 * GET 请求
	 */
	public String getRequest(String path) throws IOException {
		// No method is set, so the connection uses its default, GET.
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			return readResponse(conn);
		} finally {
			conn.disconnect();
		}
	}

	private String post(String path, String body, String contentType) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			conn.setRequestMethod("POST");
			// setDoOutput must come before getOutputStream so that a body can be written.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			// The body is encoded as UTF-8, which matches the charset declared in the content
			// type.
			out.write(body.getBytes("UTF-8"));
			out.close();
			return readResponse(conn);
		} finally {
			conn.disconnect();
		}
	}

	private String readResponse(HttpURLConnection conn) throws IOException {
		// getResponseCode sends the request if it has not gone out yet; any code outside 200 to
		// 299 becomes an IOException carrying the code and message, and the body is not read.
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// All bytes are collected before decoding, so a multi-byte UTF-8 character split
			// across two 4096-byte reads still decodes correctly.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
