/*
 * Provides an SQLiteDatabase kept as a file in the app's data folder and shipped in the raw
 * resource R.raw.dm. The public openDatabase reads the installed versionCode into _nowAppCode, and
 * the private overload copies the resource over the file if the file is missing or the version
 * stored in spUtil is lower. It then records the new version and opens the file. Call openDatabase
 * before getDatabase and closeDatabase; on any failure the database field ends up null.
 */
package com.selsarel.dmapp.db.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.utils.LocalStorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
	public static final String PACKAGE_NAME = "com.selsarel.dmapp";
	public static final String DB_NAME = "dm.s3db"; // 保存的数据库文件名 
	// 在手机里存放数据库的位置(系统默认的地方) 
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;
	private Context context;
	private SQLiteDatabase database;
	/**
	 * Size in bytes of each chunk copied from the raw resource to the database file.
	 */
	private final int BUFFER_SIZE = 1024;
	
	/**
	 * Read when the object is built, so the application instance must already exist before a
	 * DBManager is constructed.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
	
	private File file = null;
	
	/**
	 * Stays 0 if the package lookup fails, so a file that exists is then only re-copied when the
	 * stored version is below 0.
	 */
	private int _nowAppCode = 0;

	public DBManager(Context context) {
		this.context = context;
	}
	
	public void openDatabase()
	{
		try {
			PackageManager pm = context.getPackageManager();
			_nowAppCode = pm.getPackageInfo(PACKAGE_NAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// With a data directory of /data this opens /data/data/com.selsarel.dmapp/dm.s3db, because
		// DB_PATH adds its own leading /data.
		this.database = this.openDatabase(DB_PATH + "/"+DB_NAME);
	}
	
	public SQLiteDatabase getDatabase() {
		return this.database;
	}
	
	/**
	 * 记录数据库版本
	 */
	private void setDBVersion()
	{
		try {
			PackageManager pm = context.getPackageManager();
			spUtil.setDBVirsion(pm.getPackageInfo(PACKAGE_NAME, 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 载入数据库
	 * 文件不存在或应用版本更新时，从资源中拷贝数据库文件
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase sqlDb=null;
		try {			
			file = new File(dbfile);
			// Example: stored version 3 and versionCode 4 gives 3 < 4, so the file is copied and 4
			// is stored; on the next launch 4 < 4 is false and the existing file is opened.
			if(!file.exists()||(file.exists()&& spUtil.getDBVirsion()<_nowAppCode))
			{
				InputStream stream = context.getResources().openRawResource(
						R.raw.dm);
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(dbfile);
					byte[] buffer = new byte[BUFFER_SIZE];
					int count = 0;
					// read returns -1 at end of stream, which ends the loop.
					while ((count = stream.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
						fos.flush();
					}
				} finally {
					try {
						if (fos != null) {
							fos.close();
						}
					} finally {
						stream.close();
					}
				}
				
				// 设置DB版本
				spUtil.setDBVirsion(_nowAppCode);
			}			
			
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			
			sqlDb = database;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sqlDb;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase()
	{
		if(database != null)
		{
			this.database.close();
		}
	}
}
