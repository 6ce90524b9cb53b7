/*
 * Fetches content over HTTP with HttpURLConnection and either returns the body as one string or
 * saves it under a local directory through FileUtils. The two saving methods skip the network when
 * Path+FileName already exists. Otherwise they get a stream from getInputStreamFromUrl and pass it
 * to FileUtils: the text variant wraps it in a gb2312 reader, and the byte variant passes it on
 * raw. Every call replaces the shared url field, and failures are caught and reported through the
 * return value rather than thrown.
 */
package com.selsarel.dmapp.utils.update;

import com.selsarel.dmapp.utils.file.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
	/**
	 * Holds the URL of the latest request; each download call and getInputStreamFromUrl replace
	 * it, so it is not tied to any one call.
	 */
	private URL url = null;
	
	/**
	 * 根据URL读取网络文件转化为String类型
	 */
	public String download(String urlstr) {
		StringBuffer sb=new StringBuffer();
		String line=null;
		BufferedReader buffer=null;
		try {
			url = new URL(urlstr);
			HttpURLConnection urlConn=(HttpURLConnection) url.openConnection();
			//将byte字节的输入流转化为字符缓冲流，同时设置plaintext中文件转为中文编码
			buffer=new BufferedReader(new InputStreamReader(urlConn.getInputStream(),"UTF-8"));
			// readLine strips line terminators and none are added back, so a body of "a\nb" comes
			// back as "ab".
			while((line=buffer.readLine())!=null){
				sb.append(line);
			}
		} catch (Exception e) {
			// On any failure null is returned, so partial text is never taken for a complete
			// download.
			e.printStackTrace();
			return null;
		}finally{
			try{
				buffer.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * 根据URL读取网络文件，转名称保存到本地
	 * 返回1表示文件已存在，0表示保存成功，-1表示失败
	 */
	public int download(String urlstr,String Path,String FileName){
		// Starts at -1 so that an exception, which leaves it untouched, is reported as failure.
		int isexist=-1;//用于判断文件是否已存在
		BufferedReader buffer=null;
		try {
			FileUtils fileUitls=new FileUtils();
			System.out.println(Path+FileName);
			// Path and FileName are joined with no separator, so "/data/" + "a.txt" is checked as
			// "/data/a.txt", while "/data" would give "/data.txt".
			if(fileUitls.isFileExist(Path+FileName)){
				isexist=1;
			}else{
				InputStream inputstream = getInputStreamFromUrl(urlstr);
					//将byte字节的输入流转化为字符缓冲流，同时设置plaintext中文件转为中文编码
				buffer=new BufferedReader(new InputStreamReader(inputstream,"gb2312"));
				File resultFile=fileUitls.write2SDFromWrite(Path, FileName, buffer);
				if (resultFile == null){
					isexist=-1;
				}else{
					isexist = 0;
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
				if(buffer!=null)
					buffer.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return isexist;
	}
	
	/**
	 * 根据URL读取网络文件，转字节保存到本地
	 * 返回1表示文件已存在，0表示保存成功，-1表示失败
	 */
	public int downFile(String urlstr,String Path,String FileName){
		int isexist=-1;//用于判断文件是否已存在
		InputStream inputstream=null;
		try {
			FileUtils fileUitls=new FileUtils();
			if(fileUitls.isFileExist(Path+FileName)){
				isexist=1;
			}else{
				inputstream = getInputStreamFromUrl(urlstr);
				File resultFile=fileUitls.write2SDFromInput(Path, FileName, inputstream);
				if (resultFile == null){
					isexist=-1;
				}else{
					isexist = 0;
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
				inputstream.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return isexist;
	}
	
	/**
	 * 根据url地址获取文件的输入流信息
	 */
	private InputStream getInputStreamFromUrl(String urlstr)  
	            throws MalformedURLException, IOException {  
	        url = new URL(urlstr);  
	        HttpURLConnection urlConn = (HttpURLConnection) url  
	                .openConnection();  
	        InputStream inputStream = urlConn.getInputStream();  
	        return inputStream;  
	}

}
