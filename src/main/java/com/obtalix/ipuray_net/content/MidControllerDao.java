/*
 * Models one central controller as the app sees it: its ID, password, display name, addresses,
 * connection and login status, a decoded clock, and four lists of users, switches, sensors and
 * remotes. Add methods skip an entry whose ID or user name is already listed. Find methods return
 * a list position, or 255 when there is no match. Delete and status-update methods act on the
 * first entry with a matching ID. Deleting a switch also removes that position from each user's
 * permission flags, so flag positions keep matching switch positions. The online state combines a
 * network flag with a LAN counter that LanConnectSatueLoss counts down.
 */
package com.obtalix.ipuray_net.content;

import android.util.Log;

import com.obtalix.ipuray_net.util.ChangeType;
import com.obtalix.ipuray_net.util.MyRem;
import com.obtalix.ipuray_net.util.MySensor;
import com.obtalix.ipuray_net.util.MySwitch1;

import java.util.ArrayList;

/**
 * @Description: 中控器类
 */

public class MidControllerDao {
	//中控IP - String
	private String ControllerIP;
	//中控器ID以6位数字表示 - integer型数组
	private int MidControllerIdNum[] = new int[6];
	//中控器名称 - String
	private String MidControllerName;
	//中控器ID - String
	private String MidControllerID;
	//中控器密码 - String
	private String MidControllerPassword;
	//中控器网络连接与登陆状态
	//中控器网络连接状态 - Boolean
	private boolean NetConnectStatue = false;
	//中控器登陆状态 - int
	private int LoginStatue = 0;
	//中控器局域网内连接状态
	private int LanConnectStatue = 0;
	//用户列表 - ArrayListClass
	private ArrayList<UserDao> MidControllerUserList = new ArrayList<UserDao>();
	//开关列表 - ArrayListClass
	private ArrayList<MySwitch1> MidControllerSwitchList = new ArrayList<MySwitch1>();
	//传感器列表 - ArrayListClass
	private ArrayList<MySensor> MidControllerSensorList = new ArrayList<MySensor>();
	//遥控器列表 - ArrayListClass
	private ArrayList<MyRem> MidControllerRemList = new ArrayList<MyRem>();
	//时间
	private MyTime mytime = new MyTime();
	
	/**
	 * The display name starts out equal to the ID until setMidControllerName replaces it.
	 */
	public MidControllerDao(String MidControllerID,String MidControllerPassword){
		this.MidControllerID = MidControllerID;
		this.MidControllerPassword = MidControllerPassword;
		this.MidControllerName = MidControllerID;
	}
	
	/**
	 * @name SetMidControllerTime
	 * @param mTime 
	 * @Description 时间获取
	 */
	public void SetMidControllerTime(String mTime){
		mTime += "0";
		int timeNum[] = ChangeType.strToIntArrly(mTime, 5, false);
		// Fields are packed across value boundaries. The year is timeNum[0] shifted right one,
		// plus 2015. The month joins the low bit of timeNum[0] with timeNum[1] shifted right
		// five. Example {0x14, 0x6F, ...}: year 10+2015=2025, month 0+3=3, day 0x6F&0x1F=15.
		mytime.year = (timeNum[0]>>1)+2015;
		mytime.month = ((timeNum[0]&1)<<3) + (timeNum[1]>>5);
		mytime.day = (timeNum[1]&0x1f);
		// The last three values continue the packing: week is the bits of timeNum[2] above its low
		// five, and hour is those low five; minute is timeNum[3] without its low two bits; second
		// joins those two bits with the high nibble of timeNum[4]. Example timeNum[2..4] = {0x6A,
		// 0x79, 0x50}: week 3, hour 10, minute 30, second 16+5=21.
		mytime.week = timeNum[2]>>5;
		mytime.hour = timeNum[2]&0x1f;
		mytime.min = timeNum[3]>>2;
		mytime.second = ((timeNum[3]&3)<<4)+(timeNum[4]>>4);

		Log.i("TGA", mytime.year+"-"+mytime.month+"-"+mytime.day+" "+mytime.week+" "+mytime.hour+":"+mytime.min+":"+mytime.second);
	}
	
	
	/**
	 * Returns the internal list itself, so changes made by the caller show up in this controller
	 * and in its find and delete methods.
	 */
	public ArrayList<MyRem> getMidControllerRemList() {
		return MidControllerRemList;
	}
	public void setMidControllerRemList(ArrayList<MyRem> midControllerRemList) {
		MidControllerRemList = midControllerRemList;
	}
	//中控器在线状态
	public String GetStatue(){
		// Reports online ("PS") while either the network flag is set or the LAN counter is above
		// zero; only both being off gives "FA".
		String flag = "PS";
		if(this.NetConnectStatue == false&&this.LanConnectStatue==0)
			flag = "FA";
		return flag;
	}
	
	/**
	 * Stored separately from ControllerIP; each has its own getter and setter, and neither updates
	 * the other.
	 */
	private String ip = "";
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	/**
	 * @name setSwitchLoadStatue
	 * @Description 设置回路状态
	 * @param switchId
	 * @param switchStatue
	 */
	public void setSwitchLoadStatue(String switchId,int switchStatue[]){
		// Linear search by switch ID; only the first match is updated, and an unknown ID changes
		// nothing.
		for(int i=0;i<MidControllerSwitchList.size();i++){
			MySwitch1 mySwitch = MidControllerSwitchList.get(i);
			if(switchId.equals(mySwitch.getSwitchIdStr())){
				mySwitch.setSwitchLoadStatus(switchStatue);
				break;
			}
		}
	}
	
	/**
	 * @name setSensorLoadStatue
	 * @Description 设置传感器状态
	 * @param sensorId
	 * @param sensorStatue
	 */
	public void setSensorLoadStatue(String sensorId,int sensorStatue[]){
		for(int i=0;i<MidControllerSensorList.size();i++){
			MySensor mySensor = MidControllerSensorList.get(i);
			if(sensorId.equals(mySensor.getSensorIdStr())){
				mySensor.setSensorStatusNumber(sensorStatue);
				break;
			}
		}
	}
	
	
	/**
	 * @name LanConnectSatueLoss
	 * @Description 局域网连接状态计数减一，减至零为止
	 */
	public void LanConnectSatueLoss(){
		// The counter never drops below zero, so a value n set through setLanConnectStatue keeps
		// the LAN side online until n calls here have been made. Example: set 2, call twice, and
		// with NetConnectStatue false GetStatue turns to "FA".
		if(this.LanConnectStatue>0){
			this.LanConnectStatue = this.LanConnectStatue-1;
		}
	}
	
	
	public ArrayList<UserDao> getMidControllerUserList() {
		return MidControllerUserList;
	}
	
	public void setMidControllerUserList(
			ArrayList<UserDao> midControllerUserList) {
		MidControllerUserList = midControllerUserList;
	}
	
	public ArrayList<MySwitch1> getMidControllerSwitchList() {
		return MidControllerSwitchList;
	}
	/**
	 * Replacing the switch list does not touch the users' permission flags, whose positions
	 * delMidControllerSwitch keeps tied to switch list positions.
	 */
	public void setMidControllerSwitchList(
			ArrayList<MySwitch1> midControllerSwitchList) {
		MidControllerSwitchList = midControllerSwitchList;
	}
	
	public String getControllerIP() {
		return ControllerIP;
	}
	public void setControllerIP(String controllerIP) {
		ControllerIP = controllerIP;
	}
	public boolean isNetConnectStatue() {
		return NetConnectStatue;
	}
	public void setNetConnectStatue(boolean netConnectStatue) {
		NetConnectStatue = netConnectStatue;
	}
	public int getLoginStatue() {
		return LoginStatue;
	}
	public void setLoginStatue(int loginStatue) {
		LoginStatue = loginStatue;
	}
	public int getLanConnectStatue() {
		return LanConnectStatue;
	}
	public void setLanConnectStatue(int lanConnectStatue) {
		LanConnectStatue = lanConnectStatue;
	}
	public String getMidControllerName() {
		return MidControllerName;
	}
	public String getMidControllerID() {
		return MidControllerID;
	}
	public int[] getMidControllerIdNum() {
		// Derived from MidControllerID on each call through ChangeType with six values, not read
		// from the MidControllerIdNum field. So setMidControllerID changes the result and
		// setMidControllerIdNum does not.
		return ChangeType.strToIntArrly(MidControllerID, 6, true);
	}
	public void setMidControllerIdNum(int[] midControllerIdNum) {
		MidControllerIdNum = midControllerIdNum;
	}
	
	public void setMidControllerID(String midControllerID) {
		MidControllerID = midControllerID;
	}
	
	public void setMidControllerName(String midControllerName) {
		MidControllerName = midControllerName;
	}
	public String getMidControllerPassword() {
		return MidControllerPassword;
	}
	public void setMidControllerPassword(String midControllerPassword) {
		MidControllerPassword = midControllerPassword;
	}
	public ArrayList<MySensor> getMidControllerSensorList() {
		return MidControllerSensorList;
	}
	public void setMidControllerSensorList(
			ArrayList<MySensor> midControllerSensorList) {
		MidControllerSensorList = midControllerSensorList;
	}
	//添加用户
	public void addNewMidControllerUser(UserDao userDao){
		// A user whose name equals an existing user's name is silently ignored, so the first one
		// added is kept.
		for(int i=0;i<MidControllerUserList.size();i++){
			if(MidControllerUserList.get(i).getUserName().equals(userDao.getUserName()))
				return;
		}
		MidControllerUserList.add(userDao);
	}
	//添加开关
	public void addNewMidControllerSwitch(MySwitch1 mySwitch){
		// Duplicates are detected by switch ID; a second switch with the same ID is dropped, not
		// merged.
		for(int i=0;i<MidControllerSwitchList.size();i++){
			MySwitch1 mySwitch1 = MidControllerSwitchList.get(i);
			if(mySwitch1.getSwitchIdStr().equals(mySwitch.getSwitchIdStr()))
				return;
		}
		MidControllerSwitchList.add(mySwitch);
	}
	
	//添加遥控器
		public void addNewMidControllerRem(MyRem myRem){
			for(int i=0;i<MidControllerRemList.size();i++){
				MyRem remControl = MidControllerRemList.get(i);
				if(remControl.getRemIdStr().equals(myRem.getRemIdStr()))
					return;
			}
			MidControllerRemList.add(myRem);
		}
	
	//查询开关
	public int findSwitch(String switchId){
		// 255 means not found. The loop does not stop at a match, so if a replaced list holds the
		// same ID twice, the last position wins. Callers must test for 255 before using the result
		// as an index.
		int flag = 255;
		for(int i=0;i<MidControllerSwitchList.size();i++){
			MySwitch1 mySwitch1 = MidControllerSwitchList.get(i);
			if(mySwitch1.getSwitchIdStr().equals(switchId)){
				flag = i;
			}
		}
    	return flag;
    }
	//查询传感器
		public int findSensor(String sensorId){
			// Same contract as findSwitch: the last matching position, or 255 when there is none.
			int flag = 255;
			for(int i=0;i<MidControllerSensorList.size();i++){
				MySensor mySensor = MidControllerSensorList.get(i);
				if(mySensor.getSensorIdStr().equals(sensorId)){
					flag = i;
				}
			}
	    	return flag;
	    }
	//查询遥控器
		public int findRem(String remId){
			int flag = 255;
			for(int i=0;i<MidControllerRemList.size();i++){
				MyRem myRem = MidControllerRemList.get(i);
				if(myRem.getRemIdStr().equals(remId)){
					flag = i;
				}
			}
	    	return flag;
	    }
	//添加传感器
		public void addNewMidControllerSensor(MySensor sensorDao){
			for(int i=0;i<MidControllerSensorList.size();i++){
				MySensor mySensor = MidControllerSensorList.get(i);
				if(mySensor.getSensorIdStr().equals(sensorDao.getSensorIdStr()))
					return;
			}
			MidControllerSensorList.add(sensorDao);
		}
	//删除用户
	public void delMidControllerUser(String UserName){
		// Stops after the first removal; because the add method rejects duplicate names, that is
		// normally the only match.
		for(int i=0;i<MidControllerUserList.size();i++){
			if(MidControllerUserList.get(i).getUserName().equals(UserName)){
				MidControllerUserList.remove(i);
				break;
			}
		}
	}
	
	//删除开关
		public void delMidControllerSwitch(String mySwitchId){
			for(int i=0;i<MidControllerSwitchList.size();i++){
				MySwitch1 mySwitch = MidControllerSwitchList.get(i);
				if(mySwitch.getSwitchIdStr().equals(mySwitchId)){
					// Each user's permission flag at position i is dropped before the switch
					// itself, while i still names the deleted switch; both lists then shift later
					// entries down by one. Example: deleting the switch at position 2 moves every
					// user's flag for position 3 to 2, and delUserSwitchPower pads the flag list
					// back to 120 with false.
					for(int j=0;j<this.MidControllerUserList.size();j++){
						UserDao userDao = MidControllerUserList.get(j);
						userDao.delUserSwitchPower(i);
					}
					MidControllerSwitchList.remove(i);
					break;
				}
			}
		}
		
		//删除遥控器
				public void delMidControllerRem(String myRemId){
					for(int i=0;i<MidControllerRemList.size();i++){
						MyRem myRem = MidControllerRemList.get(i);
						if(myRem.getRemIdStr().equals(myRemId)){
							MidControllerRemList.remove(i);
							break;
						}
					}
				}
		
	//删除传感器
		public void delMidControllerSensor(String SensorID){
    		for(int i=0;i<MidControllerSensorList.size();i++){
    			MySensor mySensor = MidControllerSensorList.get(i);
    			if(mySensor.getSensorIdStr().equals(SensorID)){
    				MidControllerSensorList.remove(i);
    				break;
    			}
    		}
    	}
	//清除本地保存信息
	public  void clear(){
		// Only the four lists are emptied; ID, password, name, addresses and status values stay as
		// they were.
		this.MidControllerUserList.clear();
		this.MidControllerSensorList.clear();
		this.MidControllerSwitchList.clear();
		this.MidControllerRemList.clear();
	}
	//统计用户数
	public int getControllerUserNumber(){
		return this.MidControllerUserList.size();
	}
	//统计开关数
	public int getControllerSwitchNumber(){
		return this.MidControllerSwitchList.size();
	}
	//统计遥控器数
		public int getControllerRemNumber(){
			return this.MidControllerRemList.size();
		}
	//统计传感器数
	public int getControllerSensorNumber(){
		return this.MidControllerSensorList.size();
	}
	//用户
	public UserDao getControllerUser(int i){
		// An index at or past the end gives null; a negative index still reaches ArrayList.get and
		// throws.
		if(i<this.MidControllerUserList.size())
			return this.MidControllerUserList.get(i);
		return null;
	}
	//开关
	public MySwitch1 getControllerSwitch(int i){
		if(i<this.MidControllerSwitchList.size())
			return this.MidControllerSwitchList.get(i);
		return null;
	}
    //遥控器
	public MyRem getControllerRem(int i){
			if(i<this.MidControllerRemList.size())
				return this.MidControllerRemList.get(i);
			return null;
		}
	//传感器
	public MySensor getControllerSensor(int i){
		if(i<this.MidControllerSensorList.size())
			return this.MidControllerSensorList.get(i);
		return null;
	}
	
	/**
	 * Plain holder for the values decoded in SetMidControllerTime; every field stays 0 until that
	 * method runs.
	 */
	static class MyTime{
		int year = 0;
		int month = 0;
		int day = 0;
		
		int week = 0;
		int hour = 0;
		int min = 0;
		int second = 0;
	}
}
