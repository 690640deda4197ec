/*
 * Copies the app's in-memory device lists to and from the shared SQLite tables and hands loaded
 * lists to the application object. Each set method replaces a whole table inside one transaction:
 * it deletes every row, then inserts one row per list element with a null _id so SQLite assigns
 * the key. Each get method reads a table into new objects and passes the list to a setter on the
 * application object. getSceneList instead writes scene items into the switch objects the
 * application already holds, so getMyWifiSwitchList must run before it.
 */
package com.obtalix.ipuray_net.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySwitch2;
import com.obtalix.ipuray_net.util.MySwitch3;

import java.util.ArrayList;
import java.util.List;

public class DBManager 
{
	private DBHelper helper;
	private SQLiteDatabase db;
	private MyApplication app;

	public  DBManager(Context context)
	{

		helper = DBHelper.getInstance(context);

		// The handle is opened once per manager and shared by every method below.
		db = helper.getWritableDatabase();
		// The cast requires the application object to be a MyApplication; the get methods publish
		// their lists through it.
		app = (MyApplication) context.getApplicationContext();
	}
	

	public void setMyWifiSwitchList(List<MySwitch3> switchlist) {
		
		// This delete runs inside the transaction. If an insert then fails, the old rows are kept.
		db.beginTransaction();
		try {
			ExecSQL("DELETE FROM wifiswitchlist");

			for(int i=0;i<switchlist.size();i++)
			{	
						// Values are bound by position to switchid, password and switchname, so
						// this order must match the column order created in DBHelper.
						db.execSQL(
								"INSERT INTO wifiswitchlist VALUES(null,?,?,?)",
								new Object[] { 
										
										switchlist.get(i).getSwitchId(),
										switchlist.get(i).getPassword(),
										switchlist.get(i).getSwitchName()

								});

			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}	
		
	}
	
	public void setMySwitchList(List<MySwitch2> switchlist) {
		db.beginTransaction();
		try {
			ExecSQL("DELETE FROM switchlist");

			for(int i=0;i<switchlist.size();i++)
			{	
						// The getBlueMac value goes into the switchmac column, which
						// getMySwitchList reads back into setBlueMac.
						db.execSQL(
								"INSERT INTO switchlist VALUES(null,?,?,?)",
								new Object[] { 
										switchlist.get(i).getSwitchId(),
										switchlist.get(i).getSwitchName(),
										switchlist.get(i).getBlueMac()
								});
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	
	public void setMyRemotoList(List<C300Tools> c300List) {
		db.beginTransaction();
		try {
			ExecSQL("DELETE FROM remotolist");

			for(int i=0;i<c300List.size();i++)
			{	
						// The serial is stored as remid and the config flag as remState;
						// getMyRemotoList reads them back with that same mapping.
						db.execSQL(
								"INSERT INTO remotolist VALUES(null,?,?,?)",
								new Object[] { 
										c300List.get(i).getSerial(),
										c300List.get(i).getName(),
										c300List.get(i).getConfigFlag()
								});
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public void setSceneList(List<MySwitch3> switchlist) {
		
		db.beginTransaction();
		try {
			ExecSQL("DELETE FROM scene");

			for(int i=0;i<switchlist.size();i++)
			{	
						// Only the switch id and its four items are stored; getSceneList matches
						// rows back to switches by that id.
						db.execSQL(
								"INSERT INTO scene VALUES(null,?,?,?,?,?)",
								new Object[] { 
										
										switchlist.get(i).getSwitchId(),
										switchlist.get(i).getItem1(),
										switchlist.get(i).getItem2(),
										switchlist.get(i).getItem3(),
										switchlist.get(i).getItem4()
								});
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		
	}
	public void getMySwitchList() {

		Log.i("getMySwitchList", "getMySwitchList");
		List<MySwitch2> switchlist=new ArrayList<MySwitch2>();
		Cursor c = db.rawQuery("select * from switchlist", new String[] {});
		// moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
		// still published.
		if (c.moveToFirst()) {
			do {
				String id = c.getString(c.getColumnIndex("switchid"));
				String name = c.getString(c.getColumnIndex("switchname"));
				String mac = c.getString(c.getColumnIndex("switchmac"));

				MySwitch2 swiitch2 = new MySwitch2(id);
				swiitch2.setSwitchName(name);
				swiitch2.setBlueMac(mac);
				switchlist.add(swiitch2);	
				
			} while (c.moveToNext());
		}
		c.close();
		
		app.setSettingList(switchlist);

	}
	public void getMyRemotoList() {
		List<C300Tools> c300List=new ArrayList<C300Tools>();
		Cursor c = db.rawQuery("select * from remotolist", new String[] {});
		if (c.moveToFirst()) {
			do {
				String id = c.getString(c.getColumnIndex("remid"));
				String name = c.getString(c.getColumnIndex("remname"));
				String state = c.getString(c.getColumnIndex("remState"));
				
				// The constructor takes name, id, state, which differs from the column order
				// remid, remname, remState.
				C300Tools my=new C300Tools(name, id, state);
				c300List.add(my);	
				
			} while (c.moveToNext());
		}
		c.close();
		
		app.setC300list(c300List);
		
	}
	public void getMyWifiSwitchList() {

		Log.i("getMyWifiSwitchList", "getMyWifiSwitchList");
		List<MySwitch3> switchlist=new ArrayList<MySwitch3>();
		Cursor c = db.rawQuery("select * from wifiswitchlist", new String[] {});
		if (c.moveToFirst()) {
			do {
				String id = c.getString(c.getColumnIndex("switchid"));
				String password = c.getString(c.getColumnIndex("password"));
				String name = c.getString(c.getColumnIndex("switchname"));

				MySwitch3 swiitch3 = new MySwitch3(id);
				swiitch3.setPassword(password);
				swiitch3.setSwitchName(name);
				switchlist.add(swiitch3);	
				
			} while (c.moveToNext());
		}
		c.close();
		
		app.setSwitchlist(switchlist);

	}

	public void getSceneList() {

		List<MySwitch3> sceneList=new ArrayList<MySwitch3>();
		// Rows are applied to the application's own switch list, so every holder of that list sees
		// the changes and nothing is published afterwards.
		sceneList=app.getSwitchlist();
		Cursor c = db.rawQuery("select * from scene", new String[] {});
		if (c.moveToFirst()) {
			do {
				String id = c.getString(c.getColumnIndex("switchid"));
				String item1 = c.getString(c.getColumnIndex("item1"));
				String item2 = c.getString(c.getColumnIndex("item2"));
				String item3 = c.getString(c.getColumnIndex("item3"));
				String item4 = c.getString(c.getColumnIndex("item4"));
				
				 // Every switch whose id equals the row's switchid gets the row's items. Rows with
				 // no matching switch are dropped, and a later row with the same id overwrites an
				 // earlier one.
				 for (int i = 0; i < sceneList.size(); i++) { 
			            if(sceneList.get(i).getSwitchId().equals(id)){
			              
			            	sceneList.get(i).setItem1(item1);
	            	        sceneList.get(i).setItem2(item2);
	                        sceneList.get(i).setItem3(item3);
	                        sceneList.get(i).setItem4(item4);
			            	
			            }
				 }
				
			} while (c.moveToNext());
		}
		c.close();

	}
	
	/**
	 * Failures are logged and then thrown again, so the caller does not go on as if the statement ran.
	 */
	private void ExecSQL(String sql) {
		try {
			db.execSQL(sql);
		} catch (RuntimeException e) {
			Log.e("ExecSQL Exception", e.getMessage());
			e.printStackTrace();
			// Rethrowing skips setTransactionSuccessful in the calling setter, so endTransaction
			// rolls the transaction back.
			throw e;
		}

	}

}
