/*
 * Wraps the user, controller and switch tables opened through DataBaseHelper with insert, update,
 * delete and query calls. Inserts and the controller and switch password updates each run in their
 * own transaction, while the user password update and the deletes are single statements. The query
 * methods take a raw cursor from the matching queryTheCursor method, turn each row into a UserDao
 * or MidControllerDao, and close the cursor before returning the list.
 */
package com.obtalix.ipuray_net.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obtalix.ipuray_net.content.MidControllerDao;
import com.obtalix.ipuray_net.content.UserDao;

import java.util.ArrayList;
import java.util.List;

public class DataManager 
{
	private static final String TAG = "DataManager";
	private DataBaseHelper helper;
	private SQLiteDatabase db;

	public DataManager(Context context)
	{

		helper = DataBaseHelper.getInstance(context);

		// One writable handle per manager, shared by every method.
		db = helper.getWritableDatabase();
	}
	public void addUser(UserDao userDao)
	{
		Log.d(TAG, "DBManager --> add");
		db.beginTransaction();
		try
		{
			// The insert is positional: null for the first column, then controller id, user name
			// and password, so the argument order must follow the table's column order.
			db.execSQL(
					"INSERT INTO UserTable VALUES(null, ?, ?, ?)",
					new Object[] {userDao.getMidControllerID(), userDao.getUserName(),
							userDao.getUserPassWord() });

			db.setTransactionSuccessful();
		} finally
		{
			db.endTransaction();
		}
	} 
	
	public void updateUserPassword(UserDao userDao)
	{
		Log.d(TAG, "DBManager --> updateUserPassword");
		ContentValues cv = new ContentValues();
		cv.put("userpassword", userDao.getUserPassWord());
		// Sets the password on every row with this user name; with no match nothing changes and no
		// error is raised.
		db.update("UserTable", cv, "username = ?", new String[] {userDao.getUserName()});
	}
	

	public void deleteUser(UserDao userDao) 
	{
		Log.d(TAG, "DBManager --> delete UserDao");
		// Removes every row with this user name, not just one.
		db.delete("UserTable", "username= ?", new String[] {userDao.getUserName()});
	}
	

	public List<UserDao> queryUser()
	{
		Log.d(TAG, "DBManager --> query");
		ArrayList<UserDao> userDaos = new ArrayList<UserDao>();
		Cursor c = queryTheCursorUser();
		// A new cursor sits before its first row, so moveToNext both advances and ends the loop;
		// an empty table gives an empty list.
		while (c.moveToNext())
		{
			UserDao userDao = new UserDao(c.getString(c
					.getColumnIndex("controllerid")), c.getString(c
					.getColumnIndex("username")), c.getString(c
					.getColumnIndex("userpassword")));

			userDaos.add(userDao);
		}
		c.close();
		return userDaos;
	}
	

	/**
	 * The cursor is returned open; any caller other than queryUser must close it.
	 */
	public Cursor queryTheCursorUser()
	{
		Log.d(TAG, "DBManager --> queryTheCursor");
		Cursor c = db.rawQuery("SELECT * FROM UserTable", null);
		return c;
	}
	
	
	
	public void addController(MidControllerDao midControllerDao)
	{
		Log.d(TAG, "DBManager --> add");
		db.beginTransaction();
		try
		{
			db.execSQL(
					"INSERT INTO ControllerTable VALUES(null, ?, ?)",
					new Object[] {midControllerDao.getMidControllerID(), midControllerDao.getMidControllerPassword()});

			db.setTransactionSuccessful();
		} finally
		{
			db.endTransaction();
		}
	}
	
	/**
	 * Same shape as addController, but the row goes into SwitchTable.
	 */
	public void addSwitchController(MidControllerDao midControllerDao)
	{
		Log.d(TAG, "DBManager --> add");
		db.beginTransaction();
		try
		{
			db.execSQL(
					"INSERT INTO SwitchTable VALUES(null, ?, ?)",
					new Object[] {midControllerDao.getMidControllerID(), midControllerDao.getMidControllerPassword()});

			db.setTransactionSuccessful();
		} finally
		{
			db.endTransaction();
		}
	}
	
	
	
	public void updateControllerPassword(MidControllerDao midControllerDao)
	{		
			db.beginTransaction();
			try
			{
				// Rows are matched by controller id, so every row with that id gets the new
				// password.
				db.execSQL("update ControllerTable set controllerpassword=? where controllerid=?", new Object[]
						{midControllerDao.getMidControllerPassword(),midControllerDao.getMidControllerID()});

				db.setTransactionSuccessful();
			} 
			finally 
			{
				db.endTransaction();
			}	
				
	}
	
	
	public void updateSwitchPassword(MidControllerDao midControllerDao)
	{		
			db.beginTransaction();
			try
			{
				// A switch's id and password travel in the same MidControllerDao fields used for
				// controllers.
				db.execSQL("update SwitchTable set switchpassword=? where switchid=?", new Object[]
						{midControllerDao.getMidControllerPassword(),midControllerDao.getMidControllerID()});

				db.setTransactionSuccessful();
			} 
			finally 
			{
				db.endTransaction();
			}	
				
	}
	

	/**
	 * This overload takes a MidControllerDao and deletes from ControllerTable every row whose
	 * controllerid matches.
	 */
	public void deleteUser(MidControllerDao midControllerDao) 
	{
		Log.d(TAG, "DBManager --> delete midControllerDao");
		db.delete("ControllerTable", "controllerid= ?", new String[] {midControllerDao.getMidControllerID()});
	}
	
	public void deleteSwitch(MidControllerDao midControllerDao) 
	{
		Log.d(TAG, "DBManager --> delete midControllerDao");
		db.delete("SwitchTable", "switchid= ?", new String[] {midControllerDao.getMidControllerID()});
	}
	

	public List<MidControllerDao> queryController()
	{
		Log.d(TAG, "DBManager --> query");
		ArrayList<MidControllerDao> midControllerDaos = new ArrayList<MidControllerDao>();
		Cursor c = queryTheCursorController();
		while (c.moveToNext())
		{
			MidControllerDao midControllerDao = new MidControllerDao(c.getString(c
					.getColumnIndex("controllerid")), c.getString(c
					.getColumnIndex("controllerpassword")));

			midControllerDaos.add(midControllerDao);
		}
		c.close();
		return midControllerDaos;
	}
	
	public List<MidControllerDao> querySwitch()
	{
		Log.d(TAG, "DBManager --> query");
		ArrayList<MidControllerDao> midControllerDaos = new ArrayList<MidControllerDao>();
		Cursor c = queryTheCursorSwitch();
		while (c.moveToNext())
		{
			// Switch rows come back as MidControllerDao objects, with switchid as the id and
			// switchpassword as the password.
			MidControllerDao midControllerDao = new MidControllerDao(c.getString(c
					.getColumnIndex("switchid")), c.getString(c
					.getColumnIndex("switchpassword")));

			midControllerDaos.add(midControllerDao);
		}
		c.close();
		return midControllerDaos;
	}
	

	public Cursor queryTheCursorController()
	{
		Log.d(TAG, "DBManager --> queryTheCursor");
		Cursor c = db.rawQuery("SELECT * FROM ControllerTable", null);
		return c;
	} 
	
	/**
	 * Returned open; the caller must close it, as querySwitch does.
	 */
	public Cursor queryTheCursorSwitch()
	{
		Log.d(TAG, "DBManager --> queryTheCursor");
		Cursor c = db.rawQuery("SELECT * FROM SwitchTable", null);
		return c;
	}
}
