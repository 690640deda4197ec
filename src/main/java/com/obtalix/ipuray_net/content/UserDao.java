/*
 * Models one user of a controller: credentials, owning controller ID, connection and login status,
 * a switch list and a sensor list. Switch permissions are held twice. UserPowerNum packs 120 bits
 * into 30 hex characters. UserSwitchPower holds 120 Boolean flags, rebuilt from that string by the
 * constructors that take a name and by setUserPowerNum. Position i maps to byte (119-i)/8 of the
 * string and bit i%8, so the last byte holds positions 0 to 7 and the top bit of the first byte
 * holds position 119. The static helpers and setUserSwitchNumberPower build or edit such strings
 * without changing this object.
 */
package com.obtalix.ipuray_net.content;

import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySensor;
import com.obtalix.ipuray_net.util.MySwitch1;

import java.util.ArrayList;

/**
 * @Description: 中控器用户构造
 * 每个中控器对应一系列的用户
 * 每个用户对应不同的开关列表
 */

public class UserDao {
	//用户所属中控器IP - String
	private String ControllerIP;
	//用户名 - String
	private String UserName;
	//用户密码 - String
	private String UserPassWord;
	//用户所属中控器ID - String
	private String MidControllerID;
	//用户权限,以30位16进制字符串表示,每个比特对应一个开关
	private String UserPowerNum = "000000000000000000000000000000";
	//用户各开关权限
		private ArrayList<Boolean> UserSwitchPower = new ArrayList<Boolean>();
	//中控器网络ip
	private String ip = "";
	//网络连接与登陆状态
	//用户登陆网络连接状态 - Boolean
	private boolean NetConnectStatue = false;
	//用户登陆成功状态 - int
	private int LoginStatue = 0;
	//用户错误状态 - int
	private int LoginErro=0;
	//局域网连接状态
	private int LanConnectStatue = 0;
	//用户权限开关列表 - ArrayListClass
	private ArrayList<MySwitch1> UserSwitchList = new ArrayList<MySwitch1>();
	//传感器
	private ArrayList<MySensor> sensorStatues = new ArrayList<MySensor>();
	/**
	 * Leaves the flag list empty until setUserPowerNum fills it.
	 */
	public UserDao(){
	}
	/**
	 * Flags are derived from the default UserPowerNum, one for each position 0 to 119.
	 */
	public UserDao(String username){
		this.UserName = username;
		this.UserSwitchPower.clear();
		for(int i=0;i<120;i++){
			this.UserSwitchPower.add(isTrueUserSwitchNumberPower(i));
		}
	}
	public UserDao(String username,String userpassword){
		this.UserName = username;
		this.UserPassWord = userpassword;
		this.UserSwitchPower.clear();
		for(int i=0;i<120;i++){
			this.UserSwitchPower.add(isTrueUserSwitchNumberPower(i));
		}
	}
	
	public UserDao(String midcontrollerID,String username,String userpassword){
		this.UserName = username;
		this.UserPassWord = userpassword;
		this.MidControllerID = midcontrollerID;
		this.UserSwitchPower.clear();
		for(int i=0;i<120;i++){
			this.UserSwitchPower.add(isTrueUserSwitchNumberPower(i));
		}
	}
	
	/**
	 * Same online rule as the controller's GetStatue, returned as display text.
	 */
	public String GetStatue(){
		String flag = "中控器在线";
		if(this.NetConnectStatue == false&&this.LanConnectStatue==0)
			flag = "中控器离线";
		return flag;
	}
	//密码错误显示
	public String GetLoginStatue(){
		// Any LoginErro other than 1, 2 or 3 yields an empty string.
		String flag = "";
		if(this.LoginErro ==1){
			flag = "密码错误";
		}
		else if(this.LoginErro ==2){
			flag = "账户不存在";
		}
		else if(this.LoginErro ==3){
			flag = "登陆成功";
		}
		return flag;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public int getLoginErro() {
		return LoginErro;
	}
	public void setLoginErro(int loginErro) {
		LoginErro = loginErro;
	}
	
	//开关状态使能
	public static String EnableSwitch(int index){
		// Builds a mask with only the bit for position index set. Example index 10: byte
		// (119-10)/8 = 13 and bit 10%8 = 2, so characters 26-27 become DataSync.intToHex(4, 2).
		String strs = "000000000000000000000000000000";
		int num = (119-index)/8;
		int num1=index%8;
    	int num2=1<<num1;
    	String str1 = DataSync.intToHex(num2, 2);
    	return strs.substring(0, num*2)+str1+strs.substring(num*2+2);
	}
	//开关状态失能
	public static String DisableSwitch(int index){
		// Inverse mask: every bit set except the one for index. For index 10, characters 26-27
		// become DataSync.intToHex(0xFF-4, 2), that is 0xFB.
		String strs = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
    	int num = (119-index)/8;
    	int num1 = index%8;
    	num1=1<<num1;
		String str1 = DataSync.intToHex(0xff-num1, 2);
		return strs.substring(0, num*2)+str1+strs.substring(num*2+2);
	}
	
	public void setSwitchLoadStatue(String switchId,int switchStatue[]){
		
		for(int i=0;i<this.getUserSwitchNumber();i++){
			if(switchId.equals(this.UserSwitchList.get(i).getSwitchIdStr())){
				this.UserSwitchList.get(i).setSwitchLoadStatus(switchStatue);
				break;
			}
		}
	}
	
	
	public void setSensorStatue(String sensorId,int sensorStatue[]){
		
		// Unlike setSwitchLoadStatue there is no break, so every sensor with that ID is updated.
		for(int i=0;i<this.getSensorStatuesNumber();i++){
			if(sensorId.equals(this.sensorStatues.get(i).getSensorIdStr())){
				this.sensorStatues.get(i).setSensorStatusNumber(sensorStatue);
				
			}
		}
	}
	
	
	//根据开关序号返回对应开关的权限
		public Boolean isTrueUserSwitchNumberPower(int switchNum){
			int num = (119-switchNum)/8;
	    	int num1 = switchNum%8;
	    	num1=1<<num1;
			return (DataSync.hexToInt(UserPowerNum.substring(num*2, num*2+2), 2)&num1)!=0?true:false;
		}
	
	/**
	 * Removal shifts later flags down one place, then false is appended until there are 120 again.
	 * UserPowerNum is left unchanged, so the string and the flags can differ until setUserPowerNum
	 * runs.
	 */
	public void delUserSwitchPower(int index){
		UserSwitchPower.remove(index);
		for(int i=UserSwitchPower.size();i<120;i++){
			UserSwitchPower.add(false);
		}
	}
	
	
	//根据开关序号设定开关的权限,po:开关权限,NumberID:开关编号
	public String setUserSwitchNumberPower(boolean po,int NumberID,String pncPowerNum){
    	// NumberID counts from 1, valid 1 to 120, and addresses the same bit as
    	// isTrueUserSwitchNumberPower(NumberID-1): NumberID 1 gives byte (120-1)/8 = 14, bit 0.
    	// The edited copy of pncPowerNum is returned; this user's fields are not changed.
    	int num = (120-NumberID)/8;
    	int num1 = (NumberID-1)%8;
    	num1=(1<<num1);
    	int data = DataSync.hexToInt(pncPowerNum.substring(num*2,num*2+2),2);
    	if(po)
    		data |= num1;
    	else
    		data &= (0xff-num1);
    	String ppn = DataSync.intToHex(data,2);
    	return pncPowerNum.substring(0,num*2) + ppn + pncPowerNum.substring(num*2+2);
    }
	
	
	public String getUserPowerNum() {
		return UserPowerNum;
	}
	/**
	 * Returns the live flag list, which delUserSwitchPower and setUserPowerNum change in place.
	 */
	public ArrayList<Boolean> getUserSwitchPower() {
		return UserSwitchPower;
	}
	
	
	
	public void setUserPowerNum(String userPowerNum) {
		// The string needs at least 30 characters, or substring in isTrueUserSwitchNumberPower
		// throws. The list is cleared first, so a successful call leaves exactly 120 entries.
		UserSwitchPower.clear();
		UserPowerNum = userPowerNum;
		for(int i=0;i<120;i++){
			UserSwitchPower.add(isTrueUserSwitchNumberPower(i));
		}
	}
	
	
	
	
	public void LanConnectStatueLoss(){
		if(this.LanConnectStatue>0){
			this.LanConnectStatue = this.LanConnectStatue-1;
		}
	}
	
	
	public String getControllerIP() {
		return ControllerIP;
	}
	public void setControllerIP(String controllerIP) {
		ControllerIP = controllerIP;
	}
	public int getLoginStatue() {
		return LoginStatue;
	}
	public void setLoginStatue(int loginStatue) {
		LoginStatue = loginStatue;
	}
	public boolean isNetConnectStatue() {
		return NetConnectStatue;
	}
	public void setNetConnectStatue(boolean netConnectStatue) {
		NetConnectStatue = netConnectStatue;
	}
	public int getLanConnectStatue() {
		return LanConnectStatue;
	}
	public void setLanConnectStatue(int lanConnectStatue) {
		LanConnectStatue = lanConnectStatue;
	}
	
	
	public String getMidControllerID() {
		return MidControllerID;
	}
	public void setMidControllerID(String midControllerID) {
		MidControllerID = midControllerID;
	}
	
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserPassWord() {
		return UserPassWord;
	}
	public void setUserPassWord(String userPassWord) {
		UserPassWord = userPassWord;
	}
	
	//添加开关列表
	public void addNewSwitch(MySwitch1 mySwitch){
		// A switch whose ID is already listed is ignored.
		for(int i=0;i<this.UserSwitchList.size();i++){
			if(this.UserSwitchList.get(i).getSwitchIdStr().equals(mySwitch.getSwitchIdStr()))
				return;
		}
		this.UserSwitchList.add(mySwitch);
	}
	public void setUserSwitchList(ArrayList<MySwitch1> userSwitchList) {
		UserSwitchList = userSwitchList;
	}
	
	public void clearSwitchList(){
		this.UserSwitchList.clear();
	}

	public int getUserSwitchNumber(){
		return this.UserSwitchList.size();
	}
	public int getSensorStatuesNumber(){
		return this.sensorStatues.size();
	}
	//获取用户开关
	public MySwitch1 getUserSwitch(int i){
		if(i<this.UserSwitchList.size())
			return this.UserSwitchList.get(i);
		return null;
	}
	
}
