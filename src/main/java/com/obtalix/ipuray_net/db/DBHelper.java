/*
 * Opens one shared SQLite database file at schema version 6 and defines its five device tables,
 * each keyed by an autoincrementing _id. getInstance hands every caller the same helper, and
 * onCreate builds any table that is missing. onUpgrade drops timelist alone and then reruns
 * onCreate, so on a version change timelist comes back empty while the other tables keep their
 * rows.
 */
package com.obtalix.ipuray_net.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes the platform call onUpgrade the next time an older database file
	 * is opened.
	 */
	private static final int DB_VERSION = 6;
	public static final String DB_NAME = "iPuray_net.db";

	private static DBHelper mInstance = null;

	/**
	 * The name and version arguments are ignored; DB_NAME and DB_VERSION are always passed up, as
	 * in the one-argument constructor.
	 */
	private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, DB_NAME, factory, DB_VERSION);
	}

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so two threads making the first call cannot build two helpers; the helper built
	 * with the first caller's context is returned to every later caller.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new DBHelper(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//设置
		db.execSQL("CREATE TABLE IF NOT EXISTS switchlist("
				+ "_id INTEGER PRIMARY  KEY AUTOINCREMENT,"
				+ "switchid varchar(50),"
				+ "switchname varchar(50),"
				+ "switchmac varchar(50))");
		
		//遥控器列表
		db.execSQL("CREATE TABLE IF NOT EXISTS remotolist("
				+ "_id INTEGER PRIMARY  KEY AUTOINCREMENT,"
				+ "remid varchar(50),"
				+ "remname varchar(50),"
				+ "remState varchar(50))");
		
		//wifi开关
		db.execSQL("CREATE TABLE IF NOT EXISTS wifiswitchlist("
				+ "_id INTEGER PRIMARY  KEY AUTOINCREMENT,"
				+ "switchid varchar(50),"
				+ "password varchar(50),"
				+ "switchname varchar(50))");
		
		
		//按时
		db.execSQL("CREATE TABLE IF NOT EXISTS timelist("
				+ "_id INTEGER PRIMARY  KEY AUTOINCREMENT,"
				+ "state blob,"
				+ "num varchar(50),"
				+ "hour varchar(10),"
				+ "minute varchar(10),"
				+ "one varchar(10),"
				+ "two varchar(10),"
				+ "three varchar(10),"
				+ "four varchar(10),"
				+ "five varchar(10),"
				+ "six varchar(10),"
				+ "seven varchar(10))");
		
		//场景
		db.execSQL("CREATE TABLE IF NOT EXISTS scene("
				+ "_id INTEGER PRIMARY  KEY AUTOINCREMENT,"
				+ "switchid varchar(50),"
				+ "item1 varchar(50),"
				+ "item2 varchar(50),"
				+ "item3 varchar(50),"
				+ "item4 varchar(50))");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("drop table if exists timelist");

		// Every CREATE uses IF NOT EXISTS, so only the just-dropped timelist is actually created
		// here.
		onCreate(db);

		Log.i("WIRELESSQA", "update sqlite" + oldVersion + "---->" + newVersion);
	}

}
