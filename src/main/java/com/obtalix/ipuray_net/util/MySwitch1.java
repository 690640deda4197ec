/*
 * Models one switch device as a 31-slot state table. Six id bytes pick a row from the static model
 * table mySwitchInit. Slots 0-3 hold one status byte per load, and slots 4-30 hold nine 3-byte
 * automation entries (timing, sensor or delay). The constructors copy the incoming bytes and
 * derive the id strings, the model and the decoded MyAutoControl list; setSwitchLoadStatus and
 * SetAutoState later overwrite parts of the table and notify an OnChangeSwitchListener only when a
 * byte or the online state changed. The Add, change and del methods never write the stored table:
 * each edits a copy of slots 4-30 and returns it as a string prefixed with "A", so the stored
 * entries change only when a table is passed to SetAutoState.
 */
package com.obtalix.ipuray_net.util;

import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.Arrays;

public class MySwitch1 {
	/**
	 * View series codes returned by getSwitchView; U_SERIES is also reused in the load-number and
	 * layout columns of many mySwitchInit rows.
	 */
	public static final int U_SERIES=1;
	public static final int I_SERIES=2;
	public static final int U_483=3;
	public static final int U_111=4;
	/**
	 * Six device id bytes; the first one or two select the model row and the view series.
	 */
	private int[] switchIdnumber = new int[6];
	/**
	 * Slots 0-3 hold one status byte per load; slots 4-30 hold nine 3-byte entries, and an entry
	 * whose first byte has both 0x18 bits set counts as empty, so 255 marks a free slot.
	 */
	private int[] switchStatusNumber = new int[31];
	/**
	 * Id bytes of the mid controller, filled only by the four-argument constructor or the setter.
	 */
	private int[] midControllerIdNumber = new int[6];
	private String switchIdStr = "";
	private String midControllerIdStr = "";
	private String switchStatusStr = "";
	private String switchNameStr = "";
	private boolean switchEnable = true;
	/**
	 * Online state last reported through OnChangeEnable; setSwitchLoadStatus compares against it
	 * so the callback fires once per transition rather than on every update.
	 */
	private boolean switchEnable0=true;
	private int switchEnableVisiable = 0;
	/**
	 * Decoded occupied entries from slots 4-30, rebuilt by countMyAutoControl; the edit methods
	 * use its size as the next free entry and as the bound for a valid index.
	 */
	public ArrayList<MyAutoControl> myAutoControlList  =new ArrayList<MyAutoControl>();
	private OnChangeSwitchListener onChangeSwitchListener = null;
	private int switchIdNumber1=0;
	private int switchIdNumber = 0;
	private int switchView = 0;
	/**
	 * Filled from slots 0-3 by countSwitchLoadNumber each time either getter runs; the getters
	 * hand out these same arrays.
	 */
	private boolean[] switchLoadStatus=new boolean[4];
	private ChangeType changetype=new ChangeType();
	private int[] switchLoadNumber=new int[4];
	/**
	 * Row chosen by countSwitchModel, with the first row as fallback, so the model getters do not
	 * see null after construction.
	 */
	private MyModelInfo mySwitchModel;

	/**
	 * Every callback receives switchIdStr; OnChangeStatus and OnChangeEnable come from
	 * setSwitchLoadStatus, and OnChangeAuto from SetAutoState.
	 */
	public interface OnChangeSwitchListener {
		void OnChangeStatus(String switchId);

		void OnChangeEnable(String switchId);

		void OnChangeAuto(String SwitchId);
	}

	public boolean isSwitchEnable() {
		return switchEnable;
	}

	public void setSwitchEnable(boolean switchEnable) {
		this.switchEnable = switchEnable;
	}



	public String getSwitchIdStr() {
		return switchIdStr;
	}

	public String getSwitchNameStr() {
		return switchNameStr;
	}

	public String getMidControllerIdStr() {
		return midControllerIdStr;
	}

	public int[] getSwitchIdnumber() {
		return switchIdnumber;
	}

	/**
	 * Replaces the id array without recomputing switchIdStr or the model, so those keep the values
	 * derived at construction.
	 */
	public void setSwitchIdnumber(int[] switchIdnumber) {
		this.switchIdnumber = switchIdnumber;
	}

	/**
	 * Returns the live table; writes through it bypass the derived strings, the entry list and the
	 * listener.
	 */
	public int[] getSwitchStatusNumber() {
		return switchStatusNumber;
	}

	public int[] getMidControllerIdNumber() {
		return midControllerIdNumber;
	}

	public void setMidControllerIdNumber(int[] midControllerIdNumber) {
		this.midControllerIdNumber = midControllerIdNumber;
	}

	public String getSwitchStatusStr() {
		return switchStatusStr;
	}


	/**
	 * Needs at least four values; only slots 0-3 are copied and switchStatusStr is not rebuilt.
	 * Example: stored {228,228,228,228} with input {255,255,255,255} changes all four and fires
	 * OnChangeStatus, then marks the switch offline and, because switchEnable0 was still true,
	 * fires OnChangeEnable.
	 */
	public void setSwitchLoadStatus(int[] switchloadstatus){
		boolean flag_change=false;
		for(int i=0;i<4;i++){
			if(switchStatusNumber[i]!=switchloadstatus[i]) {
				switchStatusNumber[i] = switchloadstatus[i];
				flag_change=true;
			}
		}
		if(flag_change) {
			if (onChangeSwitchListener != null)
				onChangeSwitchListener.OnChangeStatus(switchIdStr);
		}
		// All four loads at 255 is the offline case; any other combination leaves the switch
		// online.
		if(switchStatusNumber[0] == 255 && switchStatusNumber[1] == 255 && switchStatusNumber[2] == 255 && switchStatusNumber[3] == 255){
			switchEnable = false;
		}else{
			switchEnable = true;
		}
		if(switchEnable0!=switchEnable){
			switchEnable0=switchEnable;
			if (onChangeSwitchListener != null)
				onChangeSwitchListener.OnChangeEnable(switchIdStr);
		}


	}

	public ArrayList<MyAutoControl> getMyAutoControlList() {
		return myAutoControlList;
	}

	public void setMyAutoControlList(ArrayList<MyAutoControl> myAutoControlList) {
		this.myAutoControlList = myAutoControlList;
	}

	public OnChangeSwitchListener getOnChangeSwitchListener() {
		return onChangeSwitchListener;
	}

	public void setOnChangeSwitchListener(OnChangeSwitchListener onChangeSwitchListener) {
		this.onChangeSwitchListener = onChangeSwitchListener;
	}

	/**
	 * Returns the shared static table itself, so changes made through it affect the model lookup
	 * of every switch built afterwards.
	 */
	public static ArrayList<MyModelInfo> getMyswitchinit() {
		return mySwitchInit;
	}

	/**
	 * Builds a switch with no automation: slots 4-30 become 255, every entry empty, and slots 0-3
	 * become 228. The entry list and switchStatusStr stay empty, and since the load slots hold 228
	 * the closing check sets switchEnable to true.
	 */
	public MySwitch1(int[] switchIdnumber, String switchName) {
		int i;
		for (i = 0; i < 6; i++) {
			this.switchIdnumber[i] = switchIdnumber[i];
		}
		for (i = 4; i < 31; i++) {
			this.switchStatusNumber[i] = 255;
		}
		for(i=0;i<4;i++){
			this.switchStatusNumber[i]=228;
		}
		switchNameStr = switchName;
		// countSwitchModel must run after the id bytes are copied because it matches on
		// switchIdnumber.
		countSwitchModel();
		countSwitchIdStr();
		if (switchStatusNumber[0] == 255 && switchStatusNumber[1] == 255 && switchStatusNumber[2] == 255 && switchStatusNumber[3] == 255) {
			switchEnable = false;
		}else{
			switchEnable = true;
		}
	}

	/**
	 * Copies slots 4-30 from statusnumber, which therefore needs 31 values, but resets slots 0-3
	 * to 228; the online flag comes from the caller's first four values, not from the stored 228s.
	 */
	public MySwitch1(int[] switchIdnumber, String switchName,int[] statusnumber) {
		int i;
		for (i = 0; i < 6; i++) {
			this.switchIdnumber[i] = switchIdnumber[i];
		}
		for (i = 4; i < 31; i++) {
			this.switchStatusNumber[i] = statusnumber[i];
		}
		for(i=0;i<4;i++){
			this.switchStatusNumber[i]=228;
		}
		switchNameStr = switchName;
		countSwitchModel();
		countSwitchIdStr();
		// Run after the table is filled: the string encodes all 31 slots including the 228
		// placeholders, and the entry list decodes slots 4-30.
		countSwitchStatusStr();
		countMyAutoControl();
		if (statusnumber[0] == 255 && statusnumber[1] == 255 && statusnumber[2] == 255 && statusnumber[3] == 255) {
			switchEnable = false;
		}else{
			switchEnable = true;
		}
	}

	/**
	 * Like the three-argument constructor but also stores the mid controller id. A load slot whose
	 * incoming value is 100 keeps the array default of 0; every other load slot gets 228.
	 */
	public MySwitch1(int[] switchmiddleidnumber, int[] switchIdnumber,String switchName,int[] statusnumber) {
		int i;
		for (i = 0; i < 6; i++) {
			this.switchIdnumber[i] = switchIdnumber[i];
		}
		for (i = 0; i < 6; i++) {
			this.midControllerIdNumber[i] = switchmiddleidnumber[i];
		}
		for (i = 4; i < 31; i++) {
			this.switchStatusNumber[i] = statusnumber[i];
		}
		for(i=0;i<4;i++){
			if(statusnumber[i]!=100)
				this.switchStatusNumber[i]=228;
		}
				switchNameStr = switchName;
		countSwitchModel();
		countSwitchIdStr();
		countSwitchStatusStr();
		countMidControllerIdStr();
		countMyAutoControl();
		if (statusnumber[0] == 255 && statusnumber[1] == 255 && statusnumber[2] == 255 && statusnumber[3] == 255) {
			switchEnable = false;
		}else{
			switchEnable = true;
		}
	}

	public void setSwitchIdStr(String switchIdStr) {
		this.switchIdStr = switchIdStr;
	}

	public void setMidControllerIdStr(String midControllerIdStr) {
		this.midControllerIdStr = midControllerIdStr;
	}

	public void setSwitchNameStr(String switchNameStr) {
		this.switchNameStr = switchNameStr;
	}

	/**
	 * Produced with the flag set to true; getSwitchView only parses it when it is 17 characters
	 * long, reading the first two id bytes as hex at offsets 0 and 3.
	 */
	private void countSwitchIdStr() {
		switchIdStr = ChangeType.intArrlyToStr(switchIdnumber, 6, true);
	}

	/**
	 * Encodes all 31 slots, not only the automation part.
	 */
	private void countSwitchStatusStr() {
		switchStatusStr = ChangeType.intArrlyToStr(switchStatusNumber, 31, false);
	}

	private void countMidControllerIdStr() {
		midControllerIdStr = ChangeType.intArrlyToStr(midControllerIdNumber, 6, true);
	}

	/**
	 * Walks the nine entries at offsets 4, 7, ..., 28 and decodes each occupied one from its first
	 * byte: bit 7 clear means enabled, bits 6-5 are the load, bits 4-3 the mode, bit 2 clear sets
	 * myAutoControlLoadStatus, and bits 1-0 belong to the mode fields. Empty slots are skipped but
	 * not compacted, so a list position matches a slot only while occupied entries sit first,
	 * which the Add methods and delAutoControl keep.
	 */
	private void countMyAutoControl() {
		myAutoControlList.clear();
		MyAutoControl myAutoControl;
		for (int i = 4; i < 30; i += 3) {
			if ((switchStatusNumber[i] & 0x18) != 0x18) {
				myAutoControl = new MyAutoControl();
				if ((switchStatusNumber[i] & 0x80) == 0)
					myAutoControl.myAutoControlEnable = true;
				else
					myAutoControl.myAutoControlEnable = false;
				myAutoControl.myAutoControlLoadNumber = (switchStatusNumber[i] & 0x60) >> 5;
				myAutoControl.myAutoControlModelNumber = (switchStatusNumber[i] & 0x18) >> 3;
				if ((switchStatusNumber[i] & 0x04) == 0)
					myAutoControl.myAutoControlLoadStatus = true;
				else
					myAutoControl.myAutoControlLoadStatus = false;
				switch (myAutoControl.myAutoControlModelNumber) {
				case 0x00:
					// Timing: week takes 7 bits (two from byte 0, five from byte 1), hour 5 bits
					// (three from byte 1, two from byte 2), minute the low 6 bits of byte 2.
					// Example: bytes 0x01, 0xFA, 0x5E give week 32|31=63, hour 8|1=9, minute 30,
					// with enable true, load 0 and load status true.
					myAutoControl.myTiming.myTimingWeek = (switchStatusNumber[i] & 0x03) << 5 | (switchStatusNumber[i + 1] & 0xf8) >> 3;
					myAutoControl.myTiming.myTimingHour = (switchStatusNumber[i + 1] & 0x07) << 2 | (switchStatusNumber[i + 2] & 0xc0) >> 6;
					myAutoControl.myTiming.myTimingMinute = switchStatusNumber[i + 2] & 0x3f;
					break;
				case 0x01:
					// Sensor: a 6-bit sensor number from byte 0 bits 1-0 and the high nibble of
					// byte 1, two 2-bit fields from the low nibble of byte 1, and all of byte 2 as
					// the setting.
					myAutoControl.mySensor1.mySensorNumber = (switchStatusNumber[i] & 0x03) << 4 | (switchStatusNumber[i + 1] & 0xf0) >> 4;
					myAutoControl.mySensor1.mySensorParameterNumber = (switchStatusNumber[i + 1] & 0x0c) >> 2;
					myAutoControl.mySensor1.mySensorControlModel = switchStatusNumber[i + 1] & 0x03;
					myAutoControl.mySensor1.mySensorSettingNumber = switchStatusNumber[i + 2];
					break;
				case 0x02:
					// Delay: byte 0 bit 1 clear sets the add flag, byte 1 is the minute count, and
					// byte 2 is not read.
					if ((switchStatusNumber[i] & 0x02) == 0)
						myAutoControl.myTimeDelay.myTimeDelayAddEnable = true;
					else
						myAutoControl.myTimeDelay.myTimeDelayAddEnable = false;
					myAutoControl.myTimeDelay.myTimeDelayMinute = switchStatusNumber[i + 1];
					break;
				default:
					break;
				}
				myAutoControlList.add(myAutoControl);
			}
		}
	}
	/**
	 * Called only from the constructors while mySwitchModel is still null; the first row also
	 * serves as the fallback for an id that no row matches.
	 */
	private void countSwitchModel(){
		for(MyModelInfo switchModelInfo:mySwitchInit){
				// The first matching row wins. For a first id byte below 0xf0 only that byte is
				// compared; otherwise both bytes must match.
				if((switchIdnumber[0]==switchModelInfo.switchId[0])&&((switchIdnumber[0]<0xf0)||(switchIdnumber[1]==switchModelInfo.switchId[1]))) {
					mySwitchModel = switchModelInfo;
					break;
				}
		}
		if(mySwitchModel==null) {
			mySwitchModel = mySwitchInit.get(0);
		}
	}
	public int getLoadNumber(){
		return mySwitchModel.loadNumber;
	}

	/**
	 * First image column while online, second while offline.
	 */
	public int getSwitchImageSource(){
		return switchEnable?mySwitchModel.switchImage[0]:mySwitchModel.switchImage[1];
	}

	/**
	 * Recomputed on each call: 4 while online, 0 while offline.
	 */
	public int getSwitchEnableVisiable(){
		switchEnableVisiable = 4;
		if(switchEnable == false){
			switchEnableVisiable = 0;
		}
		return switchEnableVisiable;
	}

	/**
	 * Online text while switchEnable is true, offline text otherwise.
	 */
	public String getSwitchNowStatus(){
		String status = switchEnable == true ? "在线" : "离线";
		return status;
	}

	public int getSwitchLayout() {
		return mySwitchModel.switchLayout;
	}

	/**
	 * Parses the first two id bytes back out of switchIdStr and maps them to a series; a first
	 * byte of 0xf0 also needs a listed second byte, so "f0" then "21" gives I_SERIES. When the
	 * string is not 17 characters or no case matches, switchView is left as it was and the
	 * previous result, initially 0, is returned.
	 */
	public int getSwitchView(){
		if(switchIdStr.length()==17){
			switchIdNumber = ChangeType.hexToInt(switchIdStr.substring(0,2), 2);
			switchIdNumber1 = ChangeType.hexToInt(switchIdStr.substring(3,5), 2);
		}else{
			switchIdNumber = 0;
		}
		switch(switchIdNumber){

		case 0x90:
		case 0x91:
		case 0xa0:
		case 0xa1:
		case 0xa2:
		case 0xb0:
		case 0xc0:
			switchView = U_SERIES;
			break;
		case 0xf0:
			switch(switchIdNumber1){
			case 0x10:
			case 0x11:
			case 0x20:
			case 0x21:
			case 0x22:
			case 0x29:
			case 0x30:
			case 0x40:	
			case 0x50:
			case 0x51:
			case 0x60:
				switchView = I_SERIES;
				break;

			}
			break;
		case 0xc9:
			switchView = U_483;
			break;
		case 0xE0:
			switchView = U_111;
			break;
		}
		return switchView;
	}

	/**
	 * Recomputed from slots 0-3 on every call.
	 */
	public boolean[] getSwitchLoadStatus(){
		countSwitchLoadNumber();
		return switchLoadStatus;
	}


	public int[] getSwitchLoadNumber(){
		countSwitchLoadNumber();
		return switchLoadNumber;
	}

	/**
	 * Splits each load byte at bit 7: 0x80 and above sets the flag false and keeps the remainder,
	 * lower values set it true and keep the value. Example: the 228 placeholder gives false and
	 * 100, 255 gives false and 127, 0x45 gives true and 69.
	 */
	private void countSwitchLoadNumber(){
		for(int i =0;i<4;i++) {
			switchLoadNumber[i]=switchStatusNumber[i];
			if(switchLoadNumber[i]>=0x80){
				switchLoadStatus[i]=false;
				switchLoadNumber[i]=switchLoadNumber[i]-0x80;
			}else
				switchLoadStatus[i]=true;
		}
	}



	/**
	 * Same effect as setOnChangeSwitchListener.
	 */
	public void setOnSwitchListener(OnChangeSwitchListener listener) {
		onChangeSwitchListener = listener;
	}


	/**
	 * Expects str to decode to 27 values that replace slots 4-30. The string and entry list are
	 * rebuilt on every call, but OnChangeAuto fires only when at least one byte differed.
	 */
	public void SetAutoState( String str) {
		boolean flag_change=false;
		int temp_auto[] = ChangeType.strToIntArrly(str, 27, false);
		for (int i = 0; i < 27; i++) {
			if(switchStatusNumber[4+i]!=temp_auto[i])
				flag_change=true;
			switchStatusNumber[4 + i] = temp_auto[i];
		}
		countSwitchStatusStr();
		countMyAutoControl();
		if (flag_change)
			if (onChangeSwitchListener != null)
				onChangeSwitchListener.OnChangeAuto(switchIdStr);
	}

	/**
	 * One decoded entry; only the sub-object matching myAutoControlModelNumber is filled and the
	 * others keep their defaults, and countMyAutoControl never sets index.
	 */
	public static class MyAutoControl {
		public int index;
		public MyTiming myTiming = new MyTiming();
		public MySensor1 mySensor1 = new MySensor1();
		public MyTimeDelay myTimeDelay = new MyTimeDelay();
		public boolean myAutoControlEnable;
		public int myAutoControlLoadNumber;
		public int myAutoControlModelNumber;
		public boolean myAutoControlLoadStatus;
	}

	public static class MyTiming {
		public int myTimingWeek;
		public int myTimingHour;
		public int myTimingMinute;
	}

	public static class MySensor1 {
		public int mySensorNumber;
		public int mySensorParameterNumber;
		public int mySensorControlModel;
		public int mySensorSettingNumber;
	}

	public static class MyTimeDelay {
		public boolean myTimeDelayAddEnable;
		public int myTimeDelayMinute;
	}

	/**
	 * Builds the table that appending a timing entry at slot list size would give, leaving the
	 * stored table untouched. Mode bits stay 0 for timing, the id shifted by 5 lands in the load
	 * bits, a false addenable sets bit 2, and week, hour and min are split at the bit positions
	 * countMyAutoControl reads. With nine entries present the unchanged table is returned.
	 */
	public String AddTiming( int id, int hour, int min, boolean addenable, int week) {
		int temp[] = new int[27];
		int i;
		for (i = 0; i < 27; i++) {
			temp[i] = switchStatusNumber[4 + i];
		}
		int count=myAutoControlList.size();
		if(count<9) {
			// The slot is zeroed before the ORs so bits left by an empty 255 slot do not leak into
			// the new entry.
			temp[count * 3 + 0] = 0;
			temp[count * 3 + 1] = 0;
			temp[count * 3 + 2] = 0;
			temp[count * 3 + 0] = (temp[count * 3 + 0] | (id << 5));
			if (addenable == false) {
				temp[count * 3 + 0] = (temp[count * 3 + 0] | (0x04));
			}
			temp[count * 3 + 0] = (temp[count * 3 + 0] | (week >> 5));
			temp[count * 3 + 1] = (temp[count * 3 + 1] | (week << 3));
			temp[count * 3 + 1] = (temp[count * 3 + 1] | (hour >> 2));
			temp[count * 3 + 2] = (temp[count * 3 + 2] | (hour << 6));
			temp[count * 3 + 2] = (temp[count * 3 + 2] | min);
		}
		return "A"+ChangeType.intArrlyToStr(temp, 27, false);
	}

	/**
	 * Only prefixes the name with "N"; no state changes here.
	 */
	public String changeName(String str){
		return "N"+str;

	}
	/**
	 * Same append pattern with mode 1 (0x08 in byte 0): the sensor id's top bits go to byte 0 bits
	 * 1-0 and its low nibble to byte 1 bits 7-4, modelNum to byte 1 bits 3-2, parameterNum to bits
	 * 1-0, and sensorControlNum fills byte 2.
	 */
	public String AddSensorControl(int loadid,int sensoridNum,int modelNum,int parameterNum,boolean addEnable,int sensorControlNum){
		int temp [] = new int[27];
		int i;
		for(i=0;i<27;i++){
			temp[i]=switchStatusNumber[4+i];
		}
		int count=myAutoControlList.size();
		if(count<9){
			temp[count*3+0]=0;
			temp[count*3+1]=0;
			temp[count*3+2]=0;
			temp[count*3+0]=(temp[count*3+0]|(loadid<<5));
			temp[count*3+0]=(temp[count*3+0]|(0x08));
			if(addEnable==false){
				temp[count*3+0]=(temp[count*3+0]|(0x04));
			}
			temp[count*3+0]=(temp[count*3+0]|(sensoridNum>>4));
			temp[count*3+1]=(temp[count*3+1]|(sensoridNum<<4));
			temp[count*3+1]=(temp[count*3+1]|(modelNum<<2));
			temp[count*3+1]=(temp[count*3+1]|(parameterNum));
			temp[count*3+2]=(temp[count*3+2]|(sensorControlNum));

		}
		return "A"+ChangeType.intArrlyToStr(temp, 27, false);
	}
	/**
	 * Appends a delay entry with mode 2 (0x10). Bit 2 is set when addEnable is false and bit 1
	 * when switchAddEnable is false, the bit countMyAutoControl reads as myTimeDelayAddEnable;
	 * byte 1 holds delaySetting and byte 2 is fixed at 255.
	 */
	public String AddDelsyControl(int loadid,boolean addEnable,boolean switchAddEnable,int delaySetting){
		int temp [] = new int[27];
		int i;
		for(i=0;i<27;i++){
			temp[i]=switchStatusNumber[4+i];
		}
		int count=myAutoControlList.size();
		if(count<9){
			temp[count*3+0]=0;
			temp[count*3+1]=0;
			temp[count*3+2]=0;
			temp[count*3+0]=(temp[count*3+0]|(loadid<<5));
			temp[count*3+0]=(temp[count*3+0]|(0x10));
			if(addEnable==false){
				temp[count*3+0]=(temp[count*3+0]|(0x04));
			}
			if(switchAddEnable==false) {
				temp[count * 3 + 0] = (temp[count * 3 + 0] | (0x02));
			}
			temp[count*3+1]=delaySetting;
			temp[count*3+2]=255;

		}
		return "A"+ChangeType.intArrlyToStr(temp, 27, false);
	}
	/**
	 * Removes an entry by moving every later entry down one place and marking the last slot empty
	 * with 255s, which keeps occupied entries packed at the front. Example: index 2 copies bytes
	 * 9-26 to 6-23 and sets 24-26 to 255. An index at or beyond the list size returns the table
	 * unchanged.
	 */
	public String delAutoControl(int index){
		int temp [] = new int[27];
		int i;
		for(i=0;i<27;i++){
			temp[i]=switchStatusNumber[4+i];
		}
		if(index<myAutoControlList.size()){
			for(i=index*3;i<24;i++){
				temp[i]=temp[i+3];
			}
			for(i=24;i<27;i++)
				temp[i]=255;
		}
		return "A"+ChangeType.intArrlyToStr(temp, 27, false);

	}
	/**
	 * Overwrites entry index in place with the AddTiming bit layout; an index at or beyond the
	 * list size leaves the table unchanged.
	 */
	public String changeTiming(int index,int loadid,int hour,int min,boolean addenable,int week){
		int temp [] = new int[27];
		int i;
		for(i=0;i<27;i++){
			temp[i]=switchStatusNumber[4+i];
		}
		if(index<myAutoControlList.size()) {
			temp[index * 3 + 0] = 0;
			temp[index * 3 + 1] = 0;
			temp[index * 3 + 2] = 0;
			temp[index * 3 + 0] = (temp[index * 3 + 0] | (loadid << 5));
			if (addenable == false) {
				temp[index * 3 + 0] = (temp[index * 3 + 0] | (0x04));
			}
			temp[index * 3 + 0] = (temp[index * 3 + 0] | (week >> 5));
			temp[index * 3 + 1] = (temp[index * 3 + 1] | (week << 3));
			temp[index * 3 + 1] = (temp[index * 3 + 1] | (hour >> 2));
			temp[index * 3 + 2] = (temp[index * 3 + 2] | (hour << 6));
			temp[index * 3 + 2] = (temp[index * 3 + 2] | min);
		}
		return "A"+ChangeType.intArrlyToStr(temp, 27, false);
	}
	/**
	 * In-place counterpart of AddSensorControl for entry index, with the same bounds rule.
	 */
	public String changeSensorControl(int index,int loadid,int sensoridNum,int modelNum,int parameterNum,boolean addEnable,int sensorControlNum){
		int temp [] = new int[27];
		int i;
		for(i=0;i<27;i++){
			temp[i]=switchStatusNumber[4+i];
		}
		if(index<myAutoControlList.size()) {
			temp[index * 3 + 0] = 0;
			temp[index * 3 + 1] = 0;
			temp[index * 3 + 2] = 0;
			temp[index * 3 + 0] = (temp[index * 3 + 0] | (loadid << 5));
			temp[index * 3 + 0] = (temp[index * 3 + 0] | (0x08));
			if (addEnable == false) {
				temp[index * 3 + 0] = (temp[index * 3 + 0] | (0x04));
			}
			temp[index * 3 + 0] = (temp[index * 3 + 0] | (sensoridNum >> 4));
			temp[index * 3 + 1] = (temp[index * 3 + 1] | (sensoridNum << 4));
			temp[index * 3 + 1] = (temp[index * 3 + 1] | (modelNum << 2));
			temp[index * 3 + 1] = (temp[index * 3 + 1] | (parameterNum));
			temp[index * 3 + 2] = (temp[index * 3 + 2] | (sensorControlNum));
		}
		return "A"+ChangeType.intArrlyToStr(temp, 27, false);
	}
	/**
	 * In-place counterpart of AddDelsyControl for entry index; byte 2 is again forced to 255.
	 */
	public String changeDelsyControl(int index,int loadid,boolean addEnable,boolean switchAddEnable,int delaySetting){
		int temp [] = new int[27];
		int i;
		for(i=0;i<27;i++){
			temp[i]=switchStatusNumber[4+i];
		}
		if(index<myAutoControlList.size()) {
			temp[index * 3 + 0] = 0;
			temp[index * 3 + 1] = 0;
			temp[index * 3 + 2] = 0;
			temp[index * 3 + 0] = (temp[index * 3 + 0] | (loadid << 5));
			temp[index * 3 + 0] = (temp[index * 3 + 0] | (0x10));
			if (addEnable == false) {
				temp[index * 3 + 0] = (temp[index * 3 + 0] | (0x04));
			}
			if (switchAddEnable == false) {
				temp[index * 3 + 0] = (temp[index * 3 + 0] | (0x02));
			}
			temp[index * 3 + 1] = delaySetting;
			temp[index * 3 + 2] = 255;
		}
		return "A"+ChangeType.intArrlyToStr(temp, 27, false);
	}
	/**
	 * One row of the model table: two id bytes to match, a model name, the online and offline
	 * image resources, and the values returned by getLoadNumber and getSwitchLayout.
	 */
	static class MyModelInfo {
		public int[] switchId=new int[2];
		public String switchModeStr="";
		public int[] switchImage=new int[2];
		public  int switchLayout=0;
		public int loadNumber=0;
		public MyModelInfo(int switchid_1,int switchid_2,String switchmodelstr,int switchenableimage,int switchdisableimage,int loadnumber,int switchlayout){
			this.switchId[0] = switchid_1;
			this.switchId[1] = switchid_2;
			this.switchModeStr = switchmodelstr;
			this.switchImage[0] = switchenableimage;
			this.switchImage[1] = switchdisableimage;
			this.switchLayout = switchlayout;
			this.loadNumber = loadnumber;
		}

	}

//设备型号信息，从上至下匹配，id_1=0xff,id_2=0xff为默认情况
	public static final ArrayList<MyModelInfo> mySwitchInit = new ArrayList<MyModelInfo>(Arrays.asList(
			//               id_1                 id_2                  ModelStr           On-Image          Off-Image           LoadNumber  layout
			new MyModelInfo(255,                  255,          "未知型号",               R.drawable.u106,       R.drawable.u106_01,     U_SERIES,  U_SERIES),
			new MyModelInfo(0x90 ,                0x00,          "ux416",                  R.drawable.k_id_10_01, R.drawable.k_id_10_01,  U_SERIES,  U_SERIES),
			new MyModelInfo(0x91 ,                0x00,          "ux200",                  R.drawable.k_id_10_01, R.drawable.k_id_10_01,  0x11    ,  0x11),
			new MyModelInfo(0xa0 ,                0x00,          "ux105",                  R.drawable.u605,       R.drawable.u605_01,     U_SERIES,  U_SERIES),
			new MyModelInfo(0xa1 ,                0x00,          "ux106",                  R.drawable.u106,       R.drawable.u106_01,     0x03,    0x03),
			new MyModelInfo(0xa2 ,                0x00,          "ux107",                  R.drawable.u607,       R.drawable.u607_01,     0x07,    0x07),
			new MyModelInfo(0xb0 ,                0x00,          "ux170",                  R.drawable.u670,       R.drawable.u670_01,     U_SERIES,  U_SERIES),
			new MyModelInfo(0xc0 ,                0x00,          "ux190",                  R.drawable.u690,       R.drawable.u690_01,     U_SERIES,  U_SERIES),
			new MyModelInfo(0xc9 ,                0x00,          "ux483/ux483",                R.drawable.u483,      R.drawable.u483_01,    U_SERIES,  U_SERIES),
			new MyModelInfo(0xD0 ,                0x00,          "ucf280",		      R.drawable.u106,	     R.drawable.u106_01,     U_SERIES,  U_SERIES),
			new MyModelInfo(0xE0 ,                0x00,          "ux111",                   R.drawable.u224,	     R.drawable.u224_01,     0x0f,  0x0f),
			new MyModelInfo(0xb4 ,                0x00,          "ux171",                   R.drawable.u171_01,     R.drawable.u171_02,     U_SERIES,  U_SERIES),
			new MyModelInfo(0x94 ,                0x00,          "ux172",                   R.drawable.u171_01,     R.drawable.u171_02,    0x11,  0x11),
			new MyModelInfo(0xf0 ,                0x10,          "i416",                    R.drawable.k_id_10_11, R.drawable.k_id_10_00, U_SERIES,  U_SERIES),
			new MyModelInfo(0xf0 ,                0x11,          "i200",                    R.drawable.k_id_10_11, R.drawable.k_id_10_00, 0x11, 0x11),
			new MyModelInfo(0xf0 ,                0x20,          "i105",                    R.drawable.u605,       R.drawable.u605_01,    U_SERIES,  U_SERIES),
			new MyModelInfo(0xf0 ,                0x21,          "i106",                    R.drawable.u106,       R.drawable.u106_01,    0x03,	 0x03),
			new MyModelInfo(0xf0 ,                0x22,          "i107",                    R.drawable.u607,       R.drawable.u607_01,    0x07,	 0x07),
			new MyModelInfo(0xf0 ,                0x29,          "i402",                    R.drawable.u402,       R.drawable.u402_01,    U_SERIES,  U_SERIES),
			new MyModelInfo(0xf0 ,                0x30,          "i170",                    R.drawable.u670,       R.drawable.u670_01,    U_SERIES,  U_SERIES),
			new MyModelInfo(0xf0 ,                0x40,          "i190",                    R.drawable.u690,       R.drawable.u690_01,    U_SERIES,  U_SERIES),
			new MyModelInfo(0xf0 ,                0x50,          "i307",                    R.drawable.k_id_50_11, R.drawable.k_id_50_00, U_SERIES,  U_SERIES),
			new MyModelInfo(0xf0 ,                0x51,          "i381",                    R.drawable.k_id_50_11, R.drawable.k_id_50_00, U_SERIES,  U_SERIES),
			new MyModelInfo(0xf0 ,                0x60,          "i360",                    R.drawable.n3601,      R.drawable.n3602, 0x11,   0x11)));
}
