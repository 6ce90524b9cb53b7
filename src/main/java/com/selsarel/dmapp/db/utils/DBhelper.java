/*
 * Reads and writes a local SQLite database made of lookup tables: a channel tree in
 * tab_newchannel, dictionary entries, areas, nations, brands, daily sign-ins and log messages.
 * Each public method opens the database through DBManager, stores the handle in the shared db
 * field, runs one query or insert, maps the cursor rows into bean objects, then calls both
 * dbm.closeDatabase() and db.close(). Every list or array reader returns null when a query or
 * column read throws, and an empty result set also makes the reads throw. checkIssigned is the
 * only method that neither opens nor closes the database. It uses whatever db currently holds, so
 * it has to run inside the open/close window of setUsersignin.
 */
package com.selsarel.dmapp.db.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selsarel.dmapp.adapter.Search.SearchModel;
import com.selsarel.dmapp.db.bean.AreaModle;
import com.selsarel.dmapp.db.bean.BrandModel;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.bean.Dictionary;
import com.selsarel.dmapp.db.bean.LogMessage;
import com.selsarel.dmapp.db.bean.Nation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The db field is rewritten at the start of every public method, so one instance can serve many
 * calls in sequence.
 */
public class DBhelper {
	/**
	 * Created once in the constructor and reused for every open/close pair made by the methods
	 * below.
	 */
	private DBManager dbm;
	/**
	 * Handle for the currently open database, reassigned right after each openDatabase call.
	 * checkIssigned reads it without assigning it, so that method works only while another method
	 * has the database open.
	 */
	private SQLiteDatabase db;
	/**
	 * In this class the context is used only to build the DBManager.
	 */
	private Context context;

	/**
	 * Builds the DBManager but opens nothing. Each method opens the database itself when it is
	 * called.
	 */
	public DBhelper(Context context) {

		this.context = context;
		dbm = new DBManager(context);
	}

	/*
	 * 获取所有的岗位
	 */
	public ArrayList<Channel> getAllWorkPosition() {
		// The database is opened first and the handle is taken from dbm afterwards. Every method
		// in this class keeps that order.
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Channel> list = new ArrayList<Channel>();
		try {
			// Selects in-use (usetag 1) channels whose parent is 2 under root 1, ordered by the
			// sort column. All values are written as quoted literals.
			String sql = "select * from tab_newchannel where pid='2' and rootid='1' and usetag='1' order by sort";
			Cursor cursor = db.rawQuery(sql, null);
			// The reads rely on a row-walk pattern that every reader in this class shares. Move to
			// the first row, read and advance while the row is not the last, then read the last
			// row after the loop. For example, with three rows the loop reads rows 0 and 1 and
			// stops on row 2, because isLast() is true there. The block after the loop then reads
			// row 2, giving three items.
			cursor.moveToFirst();

			// With a single row this loop body never runs and only the block after the loop adds
			// an item. With no rows, isLast() is false and the first column read throws.
			while ((!cursor.isLast())) {
				Channel item = new Channel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
				// The islast column maps 0 to false and any other value, not only 1, to true.
				if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
					item.setIslast(false);
				}else{
					item.setIslast(true);
				}
				// The level column is stored through the bean's setLevle setter.
				item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
				
				list.add(item);
				cursor.moveToNext();
			}
			// This reads the row the cursor sits on after the loop, which is the last row.
			// Dropping this block would lose the final row of every result.
			Channel item = new Channel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
			if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
				item.setIslast(false);
			}else{
				item.setIslast(true);
			}
			item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
			list.add(item);
			// The cursor is released before the database is closed below.
			cursor.close();
		} catch (Exception e) {
			// Any failure, including an empty result, returns null instead of a list, so callers
			// must check for null before iterating.
			return null;
		}
		// Both DBManager's close and the handle's own close run on the success path. Every reader
		// in this class repeats this pair.
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 获取所有的三级岗位（职位category）
	 */
	public ArrayList<Channel> getAllThridWorkPosition() {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Channel> list = new ArrayList<Channel>();
		try {
			// Selects in-use rows under root 1 whose parent is 20, 21 or 22. It also selects
			// level-4 rows whose parent is 1. The parentheses keep the OR group from escaping the
			// rootid and usetag conditions.
			String sql = "select * from tab_newchannel where rootid='1' and usetag='1' and (pid='20' or pid='21' or pid='22'  or (pid='1' and level ='4') ) order by sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				Channel item = new Channel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
				if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
					item.setIslast(false);
				}else{
					item.setIslast(true);
				}
				item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
				
				list.add(item);
				cursor.moveToNext();
			}
			Channel item = new Channel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
			if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
				item.setIslast(false);
			}else{
				item.setIslast(true);
			}
			item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 获取所有的一级分类
	 */
	public ArrayList<Channel> getAllChannel() {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Channel> list = new ArrayList<Channel>();
		try {
			// Top-level channels are the rows with pid 0. This query applies no rootid filter, so
			// it returns every root's top entry that is in use.
			String sql = "select * from tab_newchannel where pid='0' and usetag='1' order by sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				Channel item = new Channel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
				if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
					item.setIslast(false);
				}else{
					item.setIslast(true);
				}
				item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
				
				list.add(item);
				cursor.moveToNext();
			}
			Channel item = new Channel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
			if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
				item.setIslast(false);
			}else{
				item.setIslast(true);
			}
			item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 获取所有的一级分类 不提及简历
	 */
	public ArrayList<Channel> getAllChannelNoResume() {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Channel> list = new ArrayList<Channel>();
		try {
			// Adds islast='0' to the top-level query, so every item returned here has islast
			// false.
			String sql = "select * from tab_newchannel where pid='0' and usetag='1' and islast='0' order by sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				Channel item = new Channel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
				if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
					item.setIslast(false);
				}else{
					item.setIslast(true);
				}
				item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
				
				list.add(item);
				cursor.moveToNext();
			}
			Channel item = new Channel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
			if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
				item.setIslast(false);
			}else{
				item.setIslast(true);
			}
			item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 根据rootid和level获取所属分类的数据
	 */
	public ArrayList<Channel> getChildrenChannel(int rootid, int level) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Channel> list = new ArrayList<Channel>();
		try {
			// Both ints are concatenated into the SQL as quoted literals. Ordering by level, then
			// pid, then sort keeps siblings of the same parent together in their sort order.
			String sql = "select * from tab_newchannel where rootid='" + rootid
					+ "' and level='" + level + "'  and usetag='1' order by level ,pid, sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				Channel item = new Channel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
				if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
					item.setIslast(false);
				}else{
					item.setIslast(true);
				}
				item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
				
				list.add(item);
				cursor.moveToNext();
			}
			Channel item = new Channel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
			if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
				item.setIslast(false);
			}else{
				item.setIslast(true);
			}
			item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 根据rootid和level获取所属分类的数据 用于具体类型 展示  与上面方法不同点在于 上面方法不取到具体类型 这个方法取出几乎所有的
	 */
	public ArrayList<Channel> getLastChannel(int rootid, int level) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Channel> list = new ArrayList<Channel>();
		try {
			String sql ="";
			// When rootid is 1 the level argument is ignored and level 3 is always used, ordered
			// by sort before pid. Any other root uses the given level, ordered by pid before sort.
			if(rootid==1){
				sql = "select * from tab_newchannel where rootid='" + rootid
						+ "' and level='3'  and usetag='1' order by level ,sort,pid ";
			}else {
				sql = "select * from tab_newchannel where rootid='" + rootid
						+ "' and level='" + level + "'  and usetag='1' order by level ,pid, sort";
			}
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				Channel item = new Channel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));

				// layoutkey and dickey are read only by this method and getLastChannelNoall(int,
				// int). Items from the other Channel readers leave these fields at their defaults.
				item.setLayoutkey(cursor.getInt(cursor.getColumnIndex("layoutkey")));
				item.setDickey(cursor.getString(cursor.getColumnIndex("dickey")));

				if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
					item.setIslast(false);
				}else{
					item.setIslast(true);
				}
				item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));

				list.add(item);
				cursor.moveToNext();
			}
			Channel item = new Channel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));


			item.setLayoutkey(cursor.getInt(cursor.getColumnIndex("layoutkey")));
			item.setDickey(cursor.getString(cursor.getColumnIndex("dickey")));

			if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
				item.setIslast(false);
			}else{
				item.setIslast(true);
			}
			item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 根据rootid获取分类的数据
	 */
	public ArrayList<Channel> getChildrenChannel(int rootid) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Channel> list = new ArrayList<Channel>();
		try {
			// Takes rows at level 2 or 3 under the root. Because the order starts with level, all
			// level-2 rows come before any level-3 row. For example, a level-3 row with a small
			// sort value still follows the last level-2 row.
			String sql = "select * from tab_newchannel where rootid='" + rootid
					+ "' and (level='2' or level='3') and usetag='1' order by level ,pid, sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				Channel item = new Channel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
				if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
					item.setIslast(false);
				}else{
					item.setIslast(true);
				}
				item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
				
				list.add(item);
				cursor.moveToNext();
			}
			Channel item = new Channel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
			if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
				item.setIslast(false);
			}else{
				item.setIslast(true);
			}
			item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 根据rootid和pid获取所属分类的数据
	 */
	public ArrayList<Channel> getJianZhiChannel() {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Channel> list = new ArrayList<Channel>();
		try {
			// This method takes no parameters. Root 1 and pid 1 are fixed in the query, and only
			// leaf rows (islast 1) that are in use are returned.
			String sql = "select * from tab_newchannel where rootid ='1' and pid='1' and islast='1' and usetag='1' order by level ,pid, sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				Channel item = new Channel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
				if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
					item.setIslast(false);
				}else{
					item.setIslast(true);
				}
				item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
				
				list.add(item);
				cursor.moveToNext();
			}
			Channel item = new Channel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
			if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
				item.setIslast(false);
			}else{
				item.setIslast(true);
			}
			item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 根据pid获取所属分类的数据
	 */
	public ArrayList<Channel> getLastChannel(int parentid) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Channel> list = new ArrayList<Channel>();
		try {
			// This overload of getLastChannel takes one int, so Java picks it over the (int, int)
			// form by argument count. It returns the direct leaf children of parentid whatever
			// their root.
			String sql = "select * from tab_newchannel where pid='" + parentid
					+ "' and islast='1' and usetag='1' order by level ,pid, sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				Channel item = new Channel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
				if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
					item.setIslast(false);
				}else{
					item.setIslast(true);
				}
				item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
				
				list.add(item);
				cursor.moveToNext();
			}
			Channel item = new Channel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
			if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
				item.setIslast(false);
			}else{
				item.setIslast(true);
			}
			item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
		 * 根据rootid和level获取所属分类的数据 用于具体类型 展示  与上面方法不同点在于 上面方法不取到具体类型 这个方法取出几乎所有的  去掉 全部 兼职
		 */
	public ArrayList<Channel> getLastChannelNoall(int rootid, int level) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Channel> list = new ArrayList<Channel>();
		try {
			String sql ="";
			// For root 1 this fixes level 3 and drops any row whose name contains either of the
			// two literal substrings. For other roots there is no name filter and the level
			// argument is used as given.
			if(rootid==1){
				sql = "select * from tab_newchannel where rootid='" + rootid
						+ "' and level='3' and name not like '%全部%' and name not like '%兼职%' and usetag='1' order by level ,sort,pid";
			}else {
				sql = "select * from tab_newchannel where rootid='" + rootid
						+ "' and level='" + level + "'  and usetag='1' order by level ,pid, sort";
			}
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				Channel item = new Channel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));

				item.setLayoutkey(cursor.getInt(cursor.getColumnIndex("layoutkey")));
				item.setDickey(cursor.getString(cursor.getColumnIndex("dickey")));

				if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
					item.setIslast(false);
				}else{
					item.setIslast(true);
				}
				item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));

				list.add(item);
				cursor.moveToNext();
			}
			Channel item = new Channel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));


			item.setLayoutkey(cursor.getInt(cursor.getColumnIndex("layoutkey")));
			item.setDickey(cursor.getString(cursor.getColumnIndex("dickey")));

			if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
				item.setIslast(false);
			}else{
				item.setIslast(true);
			}
			item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 根据pid获取所属分类的数据 去掉 全部
	 */
	public ArrayList<Channel> getLastChannelNoall(int parentid) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Channel> list = new ArrayList<Channel>();
		try {
			// Only the first of the two substrings used in getLastChannelNoall(int, int) is
			// excluded here. Leaf children whose names contain the second substring still appear.
			String sql = "select * from tab_newchannel where pid='" + parentid
					+ "' and islast='1' and usetag='1' and name not like '%全部%' order by level ,pid, sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				Channel item = new Channel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
				if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
					item.setIslast(false);
				}else{
					item.setIslast(true);
				}
				item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
				
				list.add(item);
				cursor.moveToNext();
			}
			Channel item = new Channel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
			if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
				item.setIslast(false);
			}else{
				item.setIslast(true);
			}
			item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 根据主键id 获取数据库里面的某条记录
	 */
	public Channel getChannelbyId(int id) {

		dbm.openDatabase();
		db = dbm.getDatabase();
		// The result starts as a blank Channel, so an id with no matching row returns an object
		// with default fields rather than null. Null comes back only when an exception is thrown.
		Channel item = new Channel();
		try {
			String sql = "select * from tab_newchannel where id='" + id
					+ "' and usetag='1' ";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			// 只在最后一行上读取，读完后游标移出结果集
			while ((cursor.isLast())) {
				item = new Channel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				item.setRootid(cursor.getInt(cursor.getColumnIndex("rootid")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				item.setIconsrc(cursor.getString(cursor.getColumnIndex("iconsrc")));
				if (cursor.getInt(cursor.getColumnIndex("islast"))==0) {
					item.setIslast(false);
				}else{
					item.setIslast(true);
				}
				item.setLevle(cursor.getInt(cursor.getColumnIndex("level")));
				
		
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return item;

	}

	/*
	 * 获取字典数据
	 */
	public ArrayList<Dictionary> getDictionary(int type) {
		// Reads the dictionary rows for one int type, ordered by sort, with the same last-row
		// handling as the channel readers.
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Dictionary> list = new ArrayList<Dictionary>();
		try {
			String sql = "select * from tab_dictionary where type='" + type
					+ "' order by sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				Dictionary item = new Dictionary();
				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
	
				// The type is taken from the argument rather than the row, so it is stored as its
				// decimal string form. For example, 5 becomes "5".
				item.setType(""+type);
				item.setType_py(cursor.getString(cursor.getColumnIndex("type_py")));
				item.setValue_py(cursor.getString(cursor.getColumnIndex("value_py")));
				item.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
				list.add(item);
				cursor.moveToNext();
			}
			Dictionary item = new Dictionary();
			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setType(""+type);
			item.setType_py(cursor.getString(cursor.getColumnIndex("type_py")));
			item.setValue_py(cursor.getString(cursor.getColumnIndex("value_py")));
			item.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}

	/*
	 * 获取字典数据 用来处理房屋
	 */
	public ArrayList<Dictionary> getFangCategoryDictionary(String type) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Dictionary> list = new ArrayList<Dictionary>();
		try {
			// Here the type is a String bound as a query argument. The mapping also reads the
			// category column, which getDictionary does not.
			String sql = "select * from tab_dictionary where type=? order by sort";
			Cursor cursor = db.rawQuery(sql, new String[] { type });
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				Dictionary item = new Dictionary();
				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
		
				item.setType(type);
				item.setType_py(cursor.getString(cursor.getColumnIndex("type_py")));
				item.setValue_py(cursor.getString(cursor.getColumnIndex("value_py")));
				item.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
				list.add(item);
				cursor.moveToNext();
			}
			Dictionary item = new Dictionary();
			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
			item.setType(type);
			item.setType_py(cursor.getString(cursor.getColumnIndex("type_py")));
			item.setValue_py(cursor.getString(cursor.getColumnIndex("value_py")));
			item.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}

	/*
	 * 根据城市的code 获取名称
	 */

	public String getSelecteAareaname(String code) {

		dbm.openDatabase();
		db = dbm.getDatabase();
		// This placeholder is what callers get whenever any of the three lookups fails.
		String areaname = "未知名称";
		try {

			// The code is cut into three levels. For a six-character code such as "370102",
			// onecode becomes "370000" and twocode becomes "370100". The full code is looked up as
			// the third level.
			String onecode = code.substring(0, 2);

			onecode = onecode + "0000";
			String twocode = code.substring(0, 4);
			twocode = twocode + "00";
			// 查找一级名称
			String sql = "select name from tab_area where code=?";

			// Each level is looked up with its own query. If any code has no row, moveToFirst
			// leaves the cursor off any row and getString throws. The catch below then replaces
			// the whole name, so a partial result such as "first-second" is never returned.
			Cursor cursor = db.rawQuery(sql, new String[] { onecode });
			cursor.moveToFirst();

			areaname = cursor.getString(cursor.getColumnIndex("name"));

			// 查找二级名称
			String sql1 = "select name from tab_area where code=?";

			Cursor cursor1 = db.rawQuery(sql1, new String[] { twocode });
			cursor1.moveToFirst();

			// Names are joined with "-". The result looks like first-level name, hyphen,
			// second-level name, hyphen, third-level name.
			areaname = areaname + "-"
					+ cursor1.getString(cursor1.getColumnIndex("name"));

			// 查找三级名称
			String sql2 = "select name from tab_area where code=?";

			Cursor cursor2 = db.rawQuery(sql2, new String[] { code });
			cursor2.moveToFirst();

			areaname = areaname + "-"
					+ cursor2.getString(cursor2.getColumnIndex("name"));

			cursor.close();
			cursor1.close();
			cursor2.close();
		} catch (Exception e) {
			// A code shorter than four characters also ends here, because substring throws before
			// any query runs.
			areaname = "未知名称";
		}
		dbm.closeDatabase();
		db.close();

		return areaname;

	}
	/*
	 * 根据城市的code 获取名称
	 */

	public String getAreaNameByCode(String code) {

		// Looks up the name for a single exact code, without building the multi-level name.
		dbm.openDatabase();
		db = dbm.getDatabase();
		String areaname = "未知名称";
		try {

			String sql = "select name from tab_area where code=?";

			Cursor cursor = db.rawQuery(sql, new String[] { code });
			cursor.moveToFirst();

			// When no row matches, this read throws and the empty catch leaves the placeholder in
			// place. The method never returns null.
			areaname = cursor.getString(cursor.getColumnIndex("name"));

			cursor.close();
		} catch (Exception e) {

		}
		dbm.closeDatabase();
		db.close();

		return areaname;

	}
	/*
	 * 根据城市的name获取code
	 */

	public String getAreaCodeByName(String name) {
		// Delegates with the fixed default code 370000, which the two-argument form returns when
		// the name is not found.
		return getAreaCodeByName(name, "370000");
	}

	public String getAreaCodeByName(String name, String areaCode) {

		dbm.openDatabase();
		db = dbm.getDatabase();
		// areaCode is returned unchanged when no row has this name or the lookup throws. If several
		// rows share the name, the first row the query returns wins.
		try {

			String sql = "select code from tab_area where name=?";

			Cursor cursor = db.rawQuery(sql, new String[] { name });
			cursor.moveToFirst();
			areaCode = cursor.getString(cursor.getColumnIndex("code"));

			cursor.close();
		} catch (Exception e) {

		}
		dbm.closeDatabase();
		db.close();

		return areaCode;

	}
	/*
	 * 根据type获取区域
	 */
	public List<AreaModle> getAreasByType(int type) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<AreaModle> list = new ArrayList<AreaModle>();
		try {
			// Returns every area with the given type, in the order SQLite yields the rows, since
			// the query has no ORDER BY.
			String sql = "select * from tab_area where type='" + type + "'";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				AreaModle item = new AreaModle();
				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setCode(cursor.getString(cursor.getColumnIndex("code")));
				item.setParentcode(cursor.getString(cursor.getColumnIndex("parentcode")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setType(cursor.getInt(cursor.getColumnIndex("type")));
				list.add(item);
				cursor.moveToNext();
			}
			AreaModle item = new AreaModle();
			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setCode(cursor.getString(cursor.getColumnIndex("code")));
			item.setParentcode(cursor.getString(cursor.getColumnIndex("parentcode")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setType(cursor.getInt(cursor.getColumnIndex("type")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 根据parentcode获取区域
	 */
	public List<AreaModle> getAreasByParentcode(String pcode) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<AreaModle> list = new ArrayList<AreaModle>();
		try {
			// The code != parentcode condition drops any row that names itself as its own parent,
			// so only true children of pcode are listed, ordered by code.
			String sql = "select * from tab_area where parentcode=? and code !=parentcode order by code";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				AreaModle item = new AreaModle();
				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setCode(cursor.getString(cursor.getColumnIndex("code")));
				item.setParentcode(cursor.getString(cursor.getColumnIndex("parentcode")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setType(cursor.getInt(cursor.getColumnIndex("type")));
				list.add(item);
				cursor.moveToNext();
			}
			AreaModle item = new AreaModle();
			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setCode(cursor.getString(cursor.getColumnIndex("code")));
			item.setParentcode(cursor.getString(cursor.getColumnIndex("parentcode")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setType(cursor.getInt(cursor.getColumnIndex("type")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 根据code和type获取区域
	 */
	public List<AreaModle> getAreasByCode(String code, int type) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<AreaModle> list = new ArrayList<AreaModle>();
		try {
			// The parent code is bound as an argument, while the int type is concatenated as a
			// quoted literal.
			String sql = "select * from tab_area where parentcode=? and type ='" + type + "' order by code";
			Cursor cursor = db.rawQuery(sql, new String[] { code });
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				AreaModle item = new AreaModle();
				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setCode(cursor.getString(cursor.getColumnIndex("code")));
				item.setParentcode(cursor.getString(cursor.getColumnIndex("parentcode")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setType(cursor.getInt(cursor.getColumnIndex("type")));
				list.add(item);
				cursor.moveToNext();
			}
			AreaModle item = new AreaModle();
			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setCode(cursor.getString(cursor.getColumnIndex("code")));
			item.setParentcode(cursor.getString(cursor.getColumnIndex("parentcode")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setType(cursor.getInt(cursor.getColumnIndex("type")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}

	/*
	 * 用户签到 返回0 签到成功 1 签过了 2 签到失败
	 */
	public int setUsersignin(int customerid,double val) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		int issignin = 0;
		try {
			// checkIssigned reuses the handle opened just above. Calling it before the open would
			// leave it with no usable db.
			if (checkIssigned(customerid)) {
				issignin = 1;
			} else {
				// The day is stored as a yyyy-MM-dd string in the device's default time zone.
				// checkIssigned builds the same string, so a second sign-in on the same calendar
				// day finds the first row.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String date = formatter.format(curDate); // 使用日期格式化格式
				ContentValues values = new ContentValues();

				values.put("customerid", customerid);
				values.put("signintime", date);
				values.put("changeval", val);
				// SQLiteDatabase.insert returns the new row id. Only a positive id counts as
				// success, and any other value is reported as a failure.
				long insert = db.insert("tab_signin", null, values);
				if (insert > 0) {
					issignin = 0;
				} else {
					issignin = 2;
				}
			}
		} catch (Exception e) {
			// The exception path closes the database before returning the failure code.
			dbm.closeDatabase();
			db.close();

			return 2;
		}
		dbm.closeDatabase();
		db.close();

		return issignin;
	}

	/*
	 * 判断用户今天是否签到 true 已签到 false 没有签到 默认未签到
	 */

	public boolean checkIssigned(int customerid) {
		// Starts as false, so a missing row or any exception reports the user as not signed in
		// today.
		boolean issignin = false;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String nowday = formatter.format(curDate); // 使用日期格式化格式
		try {
			// A row matches only when its signintime string equals today's date exactly and its
			// customerid matches.
			String sql = "select id from tab_signin where signintime='"
					+ nowday + "' and customerid ='" + customerid + "'";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// With no matching row the cursor has no current row and this read throws. The empty
			// catch keeps issignin false.
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			if (id > 0) {
				issignin = true;
			}
			cursor.close();
		} catch (Exception e) {

		}

		return issignin;
	}

	/*
	 * 获取消息记录（type 小于0时 获取全部）
	 */
	public ArrayList<LogMessage> getLogMessage(int type) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<LogMessage> list = new ArrayList<LogMessage>();
		try {
			String sql = "select * from tab_logs order by operatetime";
			// Only a type of 0 or more adds the logtype filter. Both forms sort by operatetime as
			// stored.
			if(type>=0){
				sql = "select * from tab_logs where logtype='" + type	+ "' order by operatetime";
			}


			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				LogMessage item = new LogMessage();
				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setOperatetime(cursor.getString(cursor
						.getColumnIndex("operatetime")));
				item.setOperatername(cursor
						.getString(cursor.getColumnIndex("operatername")));
				item.setOperatelog(cursor.getString(cursor.getColumnIndex("operatelog")));
				item.setComment(cursor.getString(cursor.getColumnIndex("comment")));
				item.setLogtype(cursor.getInt(cursor.getColumnIndex("logtype")));
				// A readed value of 0 maps to false and any other value to true. New rows from
				// addLogMessage start at 0, so they read back as unread.
				if(cursor.getInt(cursor.getColumnIndex("readed"))==0){
					item.setReaded(false);
				}else{
					item.setReaded(true);
				}
				list.add(item);
				cursor.moveToNext();
			}
			LogMessage item = new LogMessage();
			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setOperatetime(cursor.getString(cursor
					.getColumnIndex("operatetime")));
			item.setOperatername(cursor.getString(cursor
					.getColumnIndex("operatername")));
			item.setOperatelog(cursor.getString(cursor.getColumnIndex("operatelog")));
			item.setComment(cursor.getString(cursor.getColumnIndex("comment")));
			item.setLogtype(cursor.getInt(cursor.getColumnIndex("logtype")));
			if(cursor.getInt(cursor.getColumnIndex("readed"))==0){
				item.setReaded(false);
			}else{
				item.setReaded(true);
			}
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}

	/*
	 * 添加消息记录 返回插入的行id，失败返回0
	 */
	public int addLogMessage(String time, String name, String log, String comment, int type) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		long insert;
		try {

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			formatter.format(curDate);
			ContentValues values = new ContentValues();

			// operatetime is whatever string the caller passes. getLogMessage sorts on this
			// column, so its format decides the order of the list.
			values.put("operatetime", time);
			values.put("operatername", name);
			values.put("operatelog", log);
			values.put("comment", comment);
			values.put("logtype", type);
			values.put("readed", 0);
			insert = db.insert("tab_logs", null, values);
		} catch (Exception e) {
			dbm.closeDatabase();
			db.close();

			return 0;
		}
		// The row id from insert is narrowed to int before being returned.
		int result = (int) insert;
		dbm.closeDatabase();
		db.close();

		return result;
	}
	/*
	 * 获取所有的民族列表
	 */
	public ArrayList<Nation> getNationList() {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Nation> list = new ArrayList<Nation>();
		try {
			// Returns all nations ordered by id, mapping only id and name.
			String sql = "select * from tab_nation order by id";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				Nation item = new Nation();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				list.add(item);
				cursor.moveToNext();
			}
			Channel item = new Channel();

			Nation item1 = new Nation();

			item1.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item1.setName(cursor.getString(cursor.getColumnIndex("name")));
			list.add(item1);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}

	/*
	 * 根据民族名称模糊查询
	 */
	public ArrayList<Nation> getNationListbyname(String name) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<Nation> list = new ArrayList<Nation>();
		try {
			String sql = "select * from tab_nation where name like ?";
			// The name is wrapped in wildcards to make a substring match. For example, "ab"
			// becomes the pattern "%ab%". Any % or _ inside name acts as a wildcard too, and a
			// null name becomes the text "null".
			Cursor cursor = db.rawQuery(sql, new String[] { "%" + name + "%" });
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				Nation item = new Nation();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				list.add(item);
				cursor.moveToNext();
			}
			Channel item = new Channel();

			Nation item1 = new Nation();

			item1.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item1.setName(cursor.getString(cursor.getColumnIndex("name")));
			list.add(item1);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}

	/*
	 *得到所有品牌
	 */
	public ArrayList<BrandModel> getBrandList() {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<BrandModel> list = new ArrayList<BrandModel>();
		try {
			// Maps each brand's name, first_letter, class and transmission columns. The class
			// column goes through setClassstr.
			String sql = "select * from tab_brand order by id";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				BrandModel item = new BrandModel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setFirstletter(cursor.getString(cursor.getColumnIndex("first_letter")));
				item.setClassstr(cursor.getString(cursor.getColumnIndex("class")));
				item.setTransmission(cursor.getString(cursor.getColumnIndex("transmission")));
				list.add(item);
				cursor.moveToNext();
			}

			BrandModel item1 = new BrandModel();

			item1.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item1.setName(cursor.getString(cursor.getColumnIndex("name")));
			item1.setFirstletter(cursor.getString(cursor.getColumnIndex("first_letter")));
			item1.setClassstr(cursor.getString(cursor.getColumnIndex("class")));
			item1.setTransmission(cursor.getString(cursor.getColumnIndex("transmission")));
			list.add(item1);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 获取品牌列表（name 参数未使用，返回所有品牌）
	 */
	public ArrayList<BrandModel> getBrandListbyfirstname(String name) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<BrandModel> list = new ArrayList<BrandModel>();
		try {
			// The query is identical to getBrandList, so both methods return the same list.
			String sql = "select * from tab_brand order by id";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				BrandModel item = new BrandModel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setFirstletter(cursor.getString(cursor.getColumnIndex("first_letter")));
				item.setClassstr(cursor.getString(cursor.getColumnIndex("class")));
				item.setTransmission(cursor.getString(cursor.getColumnIndex("transmission")));
				list.add(item);
				cursor.moveToNext();
			}

			BrandModel item1 = new BrandModel();

			item1.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item1.setName(cursor.getString(cursor.getColumnIndex("name")));
			item1.setFirstletter(cursor.getString(cursor.getColumnIndex("first_letter")));
			item1.setClassstr(cursor.getString(cursor.getColumnIndex("class")));
			item1.setTransmission(cursor.getString(cursor.getColumnIndex("transmission")));
			list.add(item1);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
		 * 搜索类型 分类方法 与子类的区别
		 */
	public ArrayList<SearchModel> getChildrenChannel_Search_Zhaopin() {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<SearchModel> list = new ArrayList<SearchModel>();
		try {
			// This query has no usetag condition, so unlike the Channel readers it includes rows
			// that are not in use. Only id and name are copied into each SearchModel.
			String sql = "select * from tab_newchannel where rootid='1' and level='3'  order by level ,pid, sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				SearchModel item = new SearchModel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));

				list.add(item);
				cursor.moveToNext();
			}
			SearchModel item = new SearchModel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));

			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
		 * 搜索类型 分类方法 与子类的区别
		 */
	public ArrayList<SearchModel> getChildrenChannel_Search_Jianzhi() {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<SearchModel> list = new ArrayList<SearchModel>();
		try {
			// Same as the level-3 search above but for level 4 under root 1, again with no usetag
			// filter.
			String sql = "select * from tab_newchannel where rootid='1' and level='4'  order by level ,pid, sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				SearchModel item = new SearchModel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));

				list.add(item);
				cursor.moveToNext();
			}
			SearchModel item = new SearchModel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));

			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 搜索类型 分类方法 与子类的区别
	 */
	public ArrayList<SearchModel> getChildrenChannel_Search(int parentid) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<SearchModel> list = new ArrayList<SearchModel>();
		try {
			// Returns every child of parentid, whether or not it is a leaf or in use, as id/name
			// pairs.
			String sql = "select * from tab_newchannel where pid='"+parentid+"'  order by level ,pid, sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				SearchModel item = new SearchModel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));

				list.add(item);
				cursor.moveToNext();
			}
			SearchModel item = new SearchModel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));

			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 搜索类型 分类方法 与子类的区别 每条记录带上父级名称
	 */
	public ArrayList<SearchModel> getChildrenChannel_SearchWithPName(int parentid,String pname) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<SearchModel> list = new ArrayList<SearchModel>();
		try {
			String sql = "select * from tab_newchannel where pid='"+parentid+"'  order by level ,pid, sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				SearchModel item = new SearchModel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				// The parent name comes from the argument and is copied onto every item. It is not
				// read from the database.
				item.setPname(pname);

				list.add(item);
				cursor.moveToNext();
			}
			SearchModel item = new SearchModel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setPname(pname);

			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 搜索类型
	 */
	public ArrayList<SearchModel> getSearchChannel_Zhaopin(int pid) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<SearchModel> list = new ArrayList<SearchModel>();
		try {
			// The pid is concatenated into the query, and names containing the literal substring
			// are skipped. The order puts sort before pid, unlike most queries in this class.
			String sql = "select * from tab_newchannel where rootid='1' and pid='"+pid+"' and name not like '%全部%'  order by level ,sort,pid";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				SearchModel item = new SearchModel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));

				list.add(item);
				cursor.moveToNext();
			}
			SearchModel item = new SearchModel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));

			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 搜索类型
	 */
	public ArrayList<SearchModel> getSearchChannel_Jianzhi() {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<SearchModel> list = new ArrayList<SearchModel>();
		try {
			// Fixed filter of root 1, pid 1 and level 4, ordered only by sort. No parameters are
			// taken.
			String sql = "select * from tab_newchannel where rootid='1' and pid='1' and level='4' and name not like '%全部%' order by sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				SearchModel item = new SearchModel();

				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));

				list.add(item);
				cursor.moveToNext();
			}
			SearchModel item = new SearchModel();

			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));

			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 根据parentcode获取区域
	 */
	public List<SearchModel> getChildrenArea_Search(String pcode) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<SearchModel> list = new ArrayList<SearchModel>();
		try {
			String sql = "";
			// Self-parented rows are excluded only when pcode equals "370000". For any other pcode
			// the row whose code equals its parentcode is included in the list. A null pcode
			// throws here and the method returns null.
			if (pcode.equals("370000")){
				 sql = "select * from tab_area where parentcode=? and code !=parentcode order by code";
			}else{
				 sql = "select * from tab_area where parentcode=? order by code";
			}

			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				SearchModel item = new SearchModel();
				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				// Unlike getAreasByParentcode, each item keeps only id, code and name, not
				// parentcode or type.
				item.setCode(cursor.getString(cursor.getColumnIndex("code")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));

				list.add(item);
				cursor.moveToNext();
			}
			SearchModel item = new SearchModel();
			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setCode(cursor.getString(cursor.getColumnIndex("code")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			list.add(item);
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/*
	 * 获取分类下面的详细分类列表
	 */
	public String[] getDetailtype_Search(int parentid) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		// Stays null if anything throws, and that null is what the catch returns.
		String[] str =null;
		List<String> list = new ArrayList<String>();
		try {
			String sql = "select * from tab_newchannel where pid='"+parentid+"'  order by level ,pid, sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();

			while ((!cursor.isLast())) {
				// Only the name column is collected, in level, pid, sort order, using the same
				// walk as the other readers.
				list.add(cursor.getString(cursor.getColumnIndex("name")));
				cursor.moveToNext();
			}
			list.add(cursor.getString(cursor.getColumnIndex("name")));
			cursor.close();
		} catch (Exception e) {
			return str;
		}
		dbm.closeDatabase();
		db.close();
		// The array is sized to the collected names. For example, four rows give a String[4] in
		// query order.
		str=new String[list.size()];
		list.toArray(str);
		return str;
	}
}
