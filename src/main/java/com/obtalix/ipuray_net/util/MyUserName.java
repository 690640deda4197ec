package com.obtalix.ipuray_net.util;

import android.util.Log;

/**
 * Holds a user name and a permission string, and edits that string when controllers or switches
 * are removed. The string is read as 5-character blocks, one per controller index, each character
 * packing 6 switch bits, so a block covers 30 switches. quanxianchuli reads one bit and
 * quanxiantostr flips one by decoding a single character to 0..63 and re-encoding it; the two
 * delete methods move the last entry into the freed slot.
 */
public class MyUserName {
	private String userName = "";
	private String userPower = "";
	
	public MyUserName(String usName,String usPower){
		this.userName = usName;
		this.userPower = usPower;
		
	}
	public void setPower(String usPower){
		this.userPower = usPower;	
	}
	public String getUsname(){
		return this.userName;	
	}
	public String getUsPower(){
		return this.userPower;	//获取权限
	}
	/**
	 * Drops the block at controller_Position; when a higher controller_Number exists, its block
	 * moves into the freed slot and its old slot becomes 00000, keeping the length. Example:
	 * blocks A B C D E with position 1 and number 3 give A D C 00000 E.
	 */
	public void delController(int controller_Number,int controller_Position){
		Log.i("delController:"+userName+" old", userPower);
		String powerStr0;
		String powerStr1;
		String powerStr2;
		String powerStr3;
		if(controller_Number>controller_Position){
			powerStr0 = this.userPower.substring(0, controller_Position*5);
			powerStr1 = this.userPower.substring(controller_Position*5+5,controller_Number*5);
			powerStr2 = this.userPower.substring(controller_Number*5,controller_Number*5+5);
			powerStr3 = this.userPower.substring(controller_Number*5+5);
			this.userPower = powerStr0+powerStr2+powerStr1+"00000"+powerStr3;
		}else{
			powerStr0 = this.userPower.substring(0, controller_Number*5);
			powerStr3 = this.userPower.substring(controller_Number*5+5);
			this.userPower = powerStr0+"00000"+powerStr3;
		}
		Log.i("delController"+userName+" new", userPower);
	}
	/**
	 * Works the same way on single bits within one controller: switch_Number's bit is copied into
	 * switch_Position's slot, then cleared.
	 */
	public void delControllerSwitch(int controller_Position,int switch_Number,int switch_Position){
		Log.i("delControllerSwitch:"+userName+" old", userPower);
		if(switch_Number > switch_Position){
			if (quanxianchuli(controller_Position,switch_Number)) {
				quanxiantostr(controller_Position,switch_Number,false);//清零
				if(!quanxianchuli(controller_Position,switch_Position)){
					quanxiantostr(controller_Position,switch_Position,true);
				};
			} else if (quanxianchuli(controller_Position,switch_Position)) {
				quanxiantostr(controller_Position,switch_Position,false);//清零
			}
		}else{
			if (quanxianchuli(controller_Position,switch_Number)) {
				quanxiantostr(controller_Position,switch_Number,false);//清零
			}
		}
		Log.i("delControllerSwitch"+userName+" new", userPower);
	}
	
	/**
	 * able true adds the bit and false subtracts it without checking, so the bit must be clear or
	 * set beforehand, as delControllerSwitch checks first. The alphabet decodes as 0-9 to 0..9,
	 * A-Z to 10..35, ^ and ` to 36 and 37, and a-z to 38..63.
	 */
	public String quanxiantostr(int eq_num,int sw_num,Boolean able){
		byte[] bytes = this.userPower.getBytes();//转成数组
		// Example: eq_num 1 and sw_num 8 give character index 6 and bit xtonn(2), which is 0x08.
		int i = (eq_num*5)+(sw_num/6);
		// 字符转成6位数值
		bytes[i]=(byte) (bytes[i]-48);
	    if(bytes[i]>10)bytes[i]=(byte) (bytes[i]- 7);
	    if(bytes[i]>35)bytes[i]=(byte) (bytes[i]- 3);
	    if(bytes[i]>37)bytes[i]=(byte) (bytes[i]- 1);
		if(able==true){
			bytes[i] = (byte) (bytes[i]+xtonn(sw_num % 6));//取一组6个bit中具体对应的bit  两个方法可以合并成一个
		}else{
			bytes[i] = (byte) (bytes[i]-xtonn(sw_num % 6));//取一组6个bit中具体对应的bit
		}
		// 数值转回字符
		bytes[i]=(byte) (bytes[i]+48);
	    if(bytes[i]>57)bytes[i]=(byte) (bytes[i]+ 7);
	    if(bytes[i]>90)bytes[i]=(byte) (bytes[i]+ 3);	
	    if(bytes[i]>94)bytes[i]=(byte) (bytes[i]+ 1);
		this.userPower = new String(bytes);
		return this.userPower;
	}
	public boolean quanxianchuli(int eq_num,int sw_num){
		byte[] bytes = this.userPower.getBytes();//转成数组
		int i = (eq_num*5)+(sw_num/6);
		// 字符转成6位数值
		bytes[i]=(byte) (bytes[i]-48);
	    if(bytes[i]>10)bytes[i]=(byte) (bytes[i]- 7);
	    if(bytes[i]>35)bytes[i]=(byte) (bytes[i]- 3);
	    if(bytes[i]>37)bytes[i]=(byte) (bytes[i]- 1);
	    int k = 0;
	    // Strips the higher bits of the group so the final comparison tests only bit sw_num % 6.
	    while(k<(sw_num % 6)){
	    	if(bytes[i]>=xtonn(k))bytes[i] = (byte) (bytes[i]-xtonn(k));//取一组6个bit中具体对应的bit
	    	k++;
	    }
    	if(bytes[i]>=xtonn(k)){
    		return true;
    	}else {
			return false;
		}
	}
	private static int xtonn(int in){
		int out = 0;
		switch(in){
		case 0:
			out = 0x20;
			break;
		case 1:
			out = 0x10;
			break;
		case 2:
			out = 0x08;
			break;
		case 3:
			out = 0x04;
			break;
		case 4:
			out = 0x02;
			break;
		case 5:
			out = 0x01;
			break;	
		}
		return out;
	}
	/**
	 * bitNum counts from the least significant bit, 0 to 7; any other value returns false.
	 */
	public boolean getBitValue(int values, int bitNum) {// 和变量和第几位数，从0开始
		boolean state = false;
		switch (bitNum) {
		case 0:
			if ((values & 0x01) != 0)
				state = true;
			break;
		case 1:
			if ((values & 0x02) != 0)
				state = true;
			break;
		case 2:
			if ((values & 0x04) != 0)
				state = true;
			break;
		case 3:
			if ((values & 0x08) != 0)
				state = true;
			break;
		case 4:
			if ((values & 0x10) != 0)
				state = true;
			break;
		case 5:
			if ((values & 0x20) != 0)
				state = true;
			break;
		case 6:
			if ((values & 0x40) != 0)
				state = true;
			break;
		case 7:
			if ((values & 0x80) != 0)
				state = true;
			break;
		}
		return state;
	}
}
