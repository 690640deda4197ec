/*
 * Turns the live state of a MySwitch1 into what the switch screen shows and sends: visibility
 * flags, drawable IDs and enable flags for four channel slots, plus hex control strings. Every
 * decision keys on two numbers the constructor reads from the switch's id array: element 0 picks
 * the device class and element 1 the code within class 0xf0. Each getter rewrites one array field
 * in place and returns that same instance. A caller holding an earlier result therefore sees it
 * change on the next call. Status, load numbers and the enable flag are read from mySwitch on
 * every call, so results follow its current state.
 */
package com.obtalix.ipuray_net.util;

import android.view.View;

import com.obtalix.ipuray_net_Two.R;

/**
 * 处理关于第三个Fragment Swicth开关的数据
 */
public class MyFragment_31_DataDeal {
/**开关的分类ID*/
	int[] switchIdNumber = new int[6];
	
	/**开关负载*/
	private int [] switchLoadImage = new int [4];
	/**
	 * These four-slot arrays belong to this object and are reused on every call. Callers should
	 * read the values before calling the same getter again.
	 */
	private int [] switchButtonImage = new int [4];
	private int [] switchLoadVisiable = new int [4];
	private int [] switchButtonVisiable = new int [4];
	private boolean[] switchButtonEnable = new boolean[4]; 
	private int [] lightNumberVisibility = new int [4];
	
	/**
	 * Holds the device whose status, load numbers and enable flag every getter reads on demand;
	 * nothing from it is cached here except the id array.
	 */
	private MySwitch1 mySwitch;
	
	public MyFragment_31_DataDeal(MySwitch1 mySwitch1){
		mySwitch = mySwitch1;
		// Replaces the six-element array from the field initializer with whatever array the switch
		// returns. The switches below read elements 0 and 1, so that array needs at least two
		// entries.
		switchIdNumber = mySwitch1.getSwitchIdnumber();
	}
	
	/**
	 * Resets all four entries to INVISIBLE before the class check; no branch below assigns them,
	 * so the returned values are all INVISIBLE.
	 */
	public int[] getLightNumberVisibility() {
		lightNumberVisibility[0] = View.INVISIBLE;
		lightNumberVisibility[1] = View.INVISIBLE;
		lightNumberVisibility[2] = View.INVISIBLE;
		lightNumberVisibility[3] = View.INVISIBLE;		
			if (mySwitch.isSwitchEnable()) {
				switch (switchIdNumber[0]) {
					case 0xf0:
						switch (switchIdNumber[1]) {
							
						}
						break;
				
					default:
						break;
				}


		
		}		
		return lightNumberVisibility;
	}//end public int[] getLightNumberVisibility()
	
	/**
	 * 获取需要发送 的控制数据
	 * @return String 待发送的字符串
	 */
	public String getControlStatus(int position){
		// Unselected channels carry 101 (0x65), the same filler that getChangeStatus writes as the
		// literal "65". The selected channel carries its load number, plus 128 when that load is
		// on. Example: position 1, load number 5, on gives 133 in slot 1. position must be 0 to 3
		// or the array reads throw.
		int[] changeStatus = {101,101,101,101};
		if (mySwitch.getSwitchLoadStatus()[position]) {
			changeStatus[position] = mySwitch.getSwitchLoadNumber()[position]+128;
		}else {
			changeStatus[position] = mySwitch.getSwitchLoadNumber()[position];
		}
		// Joins the four values as width-2 hex pieces in channel order 0 to 3.
		String ret = DataSync.intToHex(changeStatus[0],2)+DataSync.intToHex(changeStatus[1],2)
				+DataSync.intToHex(changeStatus[2],2)+DataSync.intToHex(changeStatus[3],2);
		return ret;
	}//end public String getControlStatus(int position)
	
	/**
	 * 获取改变后状态的数据
	 * @param nodeID 插座节点ID
	 * @return String 待发送的字符串
	 */
	public String getChangeStatus(int nodeID){
		// Result when the class/code pair is not 0xf0/0x11.
		String changeStatus = "65"+"65"+"65"+"65";
		switch (switchIdNumber[0]) {				//switchIdNumber[0] the switch class id:
		case 0xf0:
			switch (switchIdNumber[1]) {
			case 0x11:                   //switchIdNumber[1] this switch code:
				// Builds a leading "1", then nodeID as a width-2 hex piece, then three "65"
				// fillers.
				changeStatus = "1"+DataSync.intToHex(nodeID,2)+"65"+"65"+"65";
				break;
			}
			break;
			
		default:
			break;
		}//end switch (switchIdNumber[0])
		
		return changeStatus;
	}//end public String getChangeStatus(int nodeID)
	
	/**插座---是否显示此灯光
	 * @return View.VISIBLE 表示 显示此灯光
	 */
	public int getChangeLightVisiable(){
		// Starts INVISIBLE, so a disabled switch, any class other than 0xf0, and any code not
		// listed below all give INVISIBLE. Only class 0xf0 with code 0x11 gives VISIBLE.
		int changeLightVisiable = View.INVISIBLE;
		if (mySwitch.isSwitchEnable()) {
			switch (switchIdNumber[0]) {
			case 0xf0:
				switch (switchIdNumber[1]) {
					// 0x011 and 0x010 are hex literals equal to 0x11 and 0x10; the extra zero
					// changes nothing.
					case 0x011:	//两路插座，可改变灯光数序
						changeLightVisiable = View.VISIBLE;						
						break;
					case 0x29:
					case 0x010:/**0x10:无线开关*/
					case 0x20:/**0x20:一键智能插座*/
					case 0x50:/**0x50:按键&显示&灯光*/
					case 0x30:/**0x30:智能插座*/
					case 0x40:/**0x40:智能面板2*/
					case 0x21:/**0x21:普通二路开关*/
					case 0x22:/**0x22:普通三路开关*/
						changeLightVisiable = View.INVISIBLE;
						break;
					
					
					}
				break;
				default:
				break;
			}//end switch (switchIdNumber[0])
		}//end if (mySwitch.isSwitchEnable())
		
		return changeLightVisiable;
	}//end public int getChangeLightVisiable()
	
	/**插座---是否可以用此按钮，去改变灯光数序     作用域，仅仅是灯光IconView   
	 * @return true 表示 可以改变灯光数序。
	 * */
	public boolean getChangeLightEnable(){
		// Unlike getChangeLightVisiable, this does not check isSwitchEnable. It returns true only
		// for class 0xf0, code 0x11, with channel 0's load on.
		boolean changelightEnable =false;
		switch (switchIdNumber[0]) {
		case 0xf0:
			switch (switchIdNumber[1]) {	// check the switch code 
			case 0x011:
				if(mySwitch.getSwitchLoadStatus()[0]) changelightEnable = true;
				break;
				
			}
		break;
		}//end switch (switchIdNumber[0])
		return changelightEnable;
	}//end public boolean getChangeLightEnable()
	
	/**插座---此插座可以改变的灯光数序   作用域，仅仅是灯光IconView
	 * @return 第一路负载的灯光数序，不可改变时为0
	 * */
	public int getChangeLightNumber(){
		// For class 0xf0, code 0x11, returns channel 0's load number whether or not that load is
		// on; every other pair gives 0.
		int changeLightNumber = 0x00;
		switch (switchIdNumber[0]) {
		case 0xf0:
			switch (switchIdNumber[1]) {	// check the switch code 
			case 0x011:
				changeLightNumber = mySwitch.getSwitchLoadNumber()[0];
				break;
				
			}
		break;
		}//end switch (switchIdNumber[0])
		return changeLightNumber;
	}//end public int getChangeLightNumber()
	
	/**获取插座灯光图标负载
	 * @return Intenger[]数据。包含插座四路负载
	 * */
	public int[] getLightImage(){
		for (int i = 0; i < 4; i++) {
			if(mySwitch.isSwitchEnable() && mySwitch.getSwitchLoadStatus()[i]){
				// Groups load numbers by tens after subtracting one. Example: 35 gives 34/10 = 3,
				// which picks l_02_80. Numbers 1 to 30 give groups 0 to 2. Java integer division
				// truncates toward zero, so load number 0 gives -1/10 = 0 and also picks l_08_80.
				// Numbers above 100 give group 10 or more, which no case matches, so that slot
				// keeps whatever image an earlier call left in it.
				switch ((mySwitch.getSwitchLoadNumber()[i]-1)/10) {				//load number grouped by tens
				case 0:
				case 1:
				case 2:
					switchLoadImage[i] = R.drawable.l_08_80;	//8锭灯
					break;
				case 3:
					switchLoadImage[i] = R.drawable.l_02_80;	//led1灯
					break;
				case 4:
					switchLoadImage[i] = R.drawable.l_03_80;	//drawer灯
					break;
				case 5:
					switchLoadImage[i] = R.drawable.l_04_80;	//坐台灯
					break;
				case 6:
					switchLoadImage[i] = R.drawable.l_05_80;	//吸顶灯
					break;
				case 7:
					switchLoadImage[i] = R.drawable.l_06_80;	//吊灯
					break;
				case 8:
					switchLoadImage[i] = R.drawable.l_07_80;	//挂机空调
					break;
				case 9:
					switchLoadImage[i] = R.drawable.l_08_80;	//８锭灯 分组2
					
					break;
					
				}
			}
			else{
				// A disabled switch or a channel whose load is off gets l_00_80.
				switchLoadImage[i] = R.drawable.l_00_80;
			}
		}
			
		return switchLoadImage;
	}//end public int[] getLightImage()
	
	/** 获取开关数字
	 * @return int[] 插座4路开关状态数字
	 */
	public int[] getLightNumber(){
		// Returns the switch's status array as it comes back from getSwitchStatusNumber, without
		// going through a buffer field here.
		return mySwitch.getSwitchStatusNumber();
	}
	
	/**获取插座 开关按钮  图片负载
	 * @return int[]  插座四路负载 
	 * */
	public int[] getButtonImage(){
		for (int i = 0; i < 4; i++) {
			// Depends only on each channel's load status; isSwitchEnable is not consulted, so a
			// disabled switch still gets on/off icons.
			if(mySwitch.getSwitchLoadStatus()[i]){
				switchButtonImage[i] = R.drawable.icon_cz_on;
			}else{
				switchButtonImage[i] = R.drawable.icon_cz_off;
			}
		}
		return switchButtonImage;
	}//end public int[] getButtonImage()
	
	/**
	 * 得到开关字数信息栏目是否显示的Visiable
	 * @return
	 */

	public int[] getLightVisiable(){
		// Defaults apply to a disabled switch and to unmatched classes or codes. Slot 3 is
		// INVISIBLE, so it keeps its layout space, while GONE slots 0 to 2 collapse.
		switchLoadVisiable[0] = View.GONE;	
		switchLoadVisiable[1] = View.GONE;	
		switchLoadVisiable[2] = View.GONE;	
		switchLoadVisiable[3] = View.INVISIBLE;
		if(mySwitch.isSwitchEnable()) {
		switch (switchIdNumber[0]) {				//switchIdNumber[0] this switch class id:
		// For each class, the count of VISIBLE entries matches how many channels that class shows:
		// one for these, two for 0xa1, three for 0xa2.
		case 0x90:
		case 0x91:
		case 0xa0:
			switchLoadVisiable[0] = View.VISIBLE;	
			switchLoadVisiable[1] = View.GONE;	
			switchLoadVisiable[2] = View.GONE;	
			switchLoadVisiable[3] = View.GONE;
			break;
		case 0xa1:
			switchLoadVisiable[0] = View.VISIBLE;	
			switchLoadVisiable[1] = View.VISIBLE;	
			switchLoadVisiable[2] = View.GONE;	
			switchLoadVisiable[3] = View.GONE;
			break;
		case 0xa2:
			switchLoadVisiable[0] = View.VISIBLE;	
			switchLoadVisiable[1] = View.VISIBLE;	
			switchLoadVisiable[2] = View.VISIBLE;	
			switchLoadVisiable[3] = View.GONE;
			break;
		case 0xc0:
		case 0xc1:
		case 0xc9:
			switchLoadVisiable[0] = View.VISIBLE;	
			switchLoadVisiable[1] = View.GONE;	
			switchLoadVisiable[2] = View.GONE;	
			switchLoadVisiable[3] = View.GONE;
			break;
		case 0xb0:
			switchLoadVisiable[0] = View.VISIBLE;	
			switchLoadVisiable[1] = View.GONE;	
			switchLoadVisiable[2] = View.GONE;	
			switchLoadVisiable[3] = View.GONE;
			break;
		// Class 0xe0 shows all four labels. getButtonVisiable has no 0xe0 case, so its buttons
		// keep the defaults, and getButtonEnable disables all four.
		case 0xe0:
			switchLoadVisiable[0] = View.VISIBLE;	
			switchLoadVisiable[1] = View.VISIBLE;	
			switchLoadVisiable[2] = View.VISIBLE;	
			switchLoadVisiable[3] = View.VISIBLE;
			break;
		case 0xf0:
			switch (switchIdNumber[1]) {	// check the switch code 
			case 0x10:
			case 0x11:
			case 0x20:
			case 0x29:
			case 0x50:
			case 0x60:		
				switchLoadVisiable[0] = View.VISIBLE;	
				switchLoadVisiable[1] = View.GONE;	
				switchLoadVisiable[2] = View.GONE;	
				switchLoadVisiable[3] = View.GONE;
				break;					
			// Codes 0x30 and 0x40 restore the defaults, so they lay out like a disabled switch;
			// their buttons are still shown by getButtonVisiable.
			case 0x30:
			case 0x40:
				switchLoadVisiable[0] = View.GONE;	
				switchLoadVisiable[1] = View.GONE;	
				switchLoadVisiable[2] = View.GONE;	
				switchLoadVisiable[3] = View.INVISIBLE;
				break;
			case 0x21:
				switchLoadVisiable[0] = View.VISIBLE;	
				switchLoadVisiable[1] = View.VISIBLE;	
				switchLoadVisiable[2] = View.GONE;	
				switchLoadVisiable[3] = View.GONE;
				break;				
			case 0x22:
				switchLoadVisiable[0] = View.VISIBLE;	
				switchLoadVisiable[1] = View.VISIBLE;	
				switchLoadVisiable[2] = View.VISIBLE;	
				switchLoadVisiable[3] = View.GONE;
				break;
			
			
			}
			break;
		
		default:
			break;
		}//end switch (switchIdNumber[0])
		
		} 
		
		return switchLoadVisiable;
	}//end public int[] getLightVisiable()

	/**获取插座 开关按钮  可视化
	 * @return int[] 插座四路负载 
	 * */
	public int[] getButtonVisiable(){
		// Follows the same table as getLightVisiable with two differences: class 0xe0 falls to the
		// defaults, and codes 0x30 and 0x40 show button 0.
		switchButtonVisiable[0] = View.GONE;	
		switchButtonVisiable[1] = View.GONE;	
		switchButtonVisiable[2] = View.GONE;	
		switchButtonVisiable[3] = View.INVISIBLE;
		if(mySwitch.isSwitchEnable()) {
		switch (switchIdNumber[0]) {				//switchIdNumber[0] this switch class id:
		case 0x90:
		case 0x91:
		case 0xa0:
			switchButtonVisiable[0] = View.VISIBLE;	
			switchButtonVisiable[1] = View.GONE;	
			switchButtonVisiable[2] = View.GONE;	
			switchButtonVisiable[3] = View.GONE;
			break;
		case 0xa1:
			switchButtonVisiable[0] = View.VISIBLE;	
			switchButtonVisiable[1] = View.VISIBLE;	
			switchButtonVisiable[2] = View.GONE;	
			switchButtonVisiable[3] = View.GONE;
			break;
		case 0xa2:
			switchButtonVisiable[0] = View.VISIBLE;	
			switchButtonVisiable[1] = View.VISIBLE;	
			switchButtonVisiable[2] = View.VISIBLE;	
			switchButtonVisiable[3] = View.GONE;
			break;
		case 0xc0:
		case 0xc1:
		case 0xc9:
			switchButtonVisiable[0] = View.VISIBLE;	
			switchButtonVisiable[1] = View.GONE;	
			switchButtonVisiable[2] = View.GONE;	
			switchButtonVisiable[3] = View.GONE;
			break;
		case 0xb0:
			switchButtonVisiable[0] = View.VISIBLE;	
			switchButtonVisiable[1] = View.GONE;	
			switchButtonVisiable[2] = View.GONE;	
			switchButtonVisiable[3] = View.GONE;
			break;
		case 0xf0:
			switch (switchIdNumber[1]) {	// check the switch code 
			case 0x10:
			case 0x11:
			case 0x20:
			case 0x29:
			case 0x50:
			case 0x60:
			case 0x30:
			case 0x40:
				switchButtonVisiable[0] = View.VISIBLE;	
				switchButtonVisiable[1] = View.GONE;	
				switchButtonVisiable[2] = View.GONE;	
				switchButtonVisiable[3] = View.GONE;
				break;					
			case 0x21:
				switchButtonVisiable[0] = View.VISIBLE;	
				switchButtonVisiable[1] = View.VISIBLE;	
				switchButtonVisiable[2] = View.GONE;	
				switchButtonVisiable[3] = View.GONE;
				break;
			case 0x22:
				switchButtonVisiable[0] = View.VISIBLE;	
				switchButtonVisiable[1] = View.VISIBLE;	
				switchButtonVisiable[2] = View.VISIBLE;	
				switchButtonVisiable[3] = View.GONE;
				break;
			
			
			}
			break;
		
		default:
			break;
		}//end switch (switchIdNumber[0])
		}
		return switchButtonVisiable;
	}//end public int[] getButtonVisiable()

	/**获取插座 开关按钮  是否可用
	 * return boolean[] 插座四路负载 
	 * */
	public boolean[] getButtonEnable(){
		// Follows getButtonVisiable slot for slot: a button is enabled exactly where it is
		// VISIBLE. Class 0xe0 is listed explicitly and gets all false, the same as the defaults.
		switchButtonEnable[0] = false;	
		switchButtonEnable[1] = false;	
		switchButtonEnable[2] = false;	
		switchButtonEnable[3] = false;
		if(mySwitch.isSwitchEnable()) {
		switch (switchIdNumber[0]) {				//switchIdNumber[0] this switch class id:
		case 0x90:
		case 0x91:
		case 0xa0:
			switchButtonEnable[0] = true;	
			switchButtonEnable[1] = false;	
			switchButtonEnable[2] = false;	
			switchButtonEnable[3] = false;
			break;
		case 0xa1:
			switchButtonEnable[0] = true;	
			switchButtonEnable[1] = true;	
			switchButtonEnable[2] = false;	
			switchButtonEnable[3] = false;
			break;
		case 0xa2:
			switchButtonEnable[0] = true;	
			switchButtonEnable[1] = true;	
			switchButtonEnable[2] = true;	
			switchButtonEnable[3] = false;
			break;
		case 0xc0:
		case 0xc1:
		case 0xc9:
			switchButtonEnable[0] = true;	
			switchButtonEnable[1] = false;	
			switchButtonEnable[2] = false;	
			switchButtonEnable[3] = false;
			break;
		case 0xb0:
			switchButtonEnable[0] = true;	
			switchButtonEnable[1] = false;	
			switchButtonEnable[2] = false;	
			switchButtonEnable[3] = false;
			break;
		case 0xe0:
			switchButtonEnable[0] = false;	
			switchButtonEnable[1] = false;	
			switchButtonEnable[2] = false;	
			switchButtonEnable[3] = false;
			break;
		case 0xf0:
			switch (switchIdNumber[1]) {	// check the switch code 
			case 0x10:
			case 0x11:
			case 0x20:
			case 0x29:
			case 0x50:
			case 0x60:
			case 0x30:
			case 0x40:
				switchButtonEnable[0] = true;	
				switchButtonEnable[1] = false;	
				switchButtonEnable[2] = false;	
				switchButtonEnable[3] = false;
				break;					
			case 0x21:
				switchButtonEnable[0] = true;	
				switchButtonEnable[1] = true;	
				switchButtonEnable[2] = false;	
				switchButtonEnable[3] = false;
				break;
			case 0x22:
				switchButtonEnable[0] = true;	
				switchButtonEnable[1] = true;	
				switchButtonEnable[2] = true;	
				switchButtonEnable[3] = false;
				break;
			
			
			}
			break;
		
		default:
			break;
		}//end switch (switchIdNumber[0])
		}
		
		return switchButtonEnable;
	}//end public boolean[] getButtonEnable()

}//public class MyFragment_31_DataDeal
