/*
 * SQLiteOpenHelper for the file test20131218.db at schema version 5. onCreate and onUpgrade run no
 * statements, so a new file gets no tables, and a file at a lower version keeps its schema while
 * its stored version becomes 5. onDowngrade defers to the base class, which throws, so opening a
 * file whose version is above 5 fails.
 */
package com.selsarel.dmapp.db.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DMDBHelp extends SQLiteOpenHelper {
	 private static final String Create_Temp_Channel = "alter table tab_newchannel rename to _temptab_newchannel";
	 private static final String Create_Temp_Dictionary = "alter table tab_dictionary rename to _temptab_dictionary";
	 
	 private static final String DROP_Dictionary="drop table _temptab_newchannel";
	 private static final String DROP_Channel="drop table _temptab_newchannel";
	 private static final String INSERT_DATA_Channel="insert into USER select *,'' from _temp_user";
	
	//数据库名字
	public static final String DB_Name="test20131218.db";
	/**
	 * Raising this makes the next open of an older file call onUpgrade with the old and new
	 * numbers.
	 */
	public static final int DB_Version=5;
	
	public DMDBHelp(Context context){
		super(context,DB_Name,null,DB_Version);
	}	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
	}
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onDowngrade(db, oldVersion, newVersion);
	}	
}
