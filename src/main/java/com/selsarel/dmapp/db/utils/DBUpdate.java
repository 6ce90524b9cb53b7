/*
 * Stores the Context given to its constructor in a private field; declares nothing else.
 */
package com.selsarel.dmapp.db.utils;

import android.content.Context;

public class DBUpdate {
	
	private Context context;
	public DBUpdate(Context con) {
		context = con;
	}

}
