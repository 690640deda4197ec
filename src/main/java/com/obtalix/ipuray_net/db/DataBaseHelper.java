package com.obtalix.ipuray_net.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Single shared helper for the N-series controller data used by DataManager: the users of each
 * controller (UserTable), the controllers (ControllerTable) and the e100 switches (SwitchTable),
 * each with its password. Shaped like DBHelper, in a database file of its own.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;
	public static final String DB_NAME = "iPuray_controller.db";

	private static DataBaseHelper mInstance = null;

	private DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so that two first callers at the same moment still get one instance.
	 */
	public static synchronized DataBaseHelper getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new DataBaseHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 用户
		db.execSQL("CREATE TABLE IF NOT EXISTS UserTable("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "controllerid varchar(50),"
				+ "username varchar(50),"
				+ "userpassword varchar(50))");

		// 控制器
		db.execSQL("CREATE TABLE IF NOT EXISTS ControllerTable("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "controllerid varchar(50),"
				+ "controllerpassword varchar(50))");

		// 开关
		db.execSQL("CREATE TABLE IF NOT EXISTS SwitchTable("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "switchid varchar(50),"
				+ "switchpassword varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Tables are created only if missing, so existing rows are kept.
		onCreate(db);
		Log.i("DataBaseHelper", "update sqlite" + oldVersion + "---->" + newVersion);
	}
}
