package com.obtalix.ipuray_net.util;

import com.obtalix.ipuray_net_Two.R;

public class MyFragment_32_DataDeal {
	private int [] switchButtonImage = new int [4];
	
	private MySwitch1 mySwitch;
	public MyFragment_32_DataDeal(MySwitch1 mySwitch1){
		mySwitch = mySwitch1;
	}
	

	/**获取插座 开关按钮  图片负载
	 * @return int[]  插座四路负载 
	 * */
	public int[] getButtonImage(){
		for (int i = 0; i < 4; i++) {
			// Here a status below 128, with the top bit clear, shows the on image.
			if(mySwitch.getSwitchStatusNumber()[i]<128){
				switchButtonImage[i] = R.drawable.plug_ic_220v_on_n;
			}else{
				switchButtonImage[i] = R.drawable.plug_ic_220v_off_n;
			}
		}
		
		return switchButtonImage;
	}
	/**
	 * 获取需要发送 的控制数据
	 * @return String 待发送的字符串
	 */
	public String getControlStatus(int position){
		// toggles the high bit (128) of the selected channel's status
		int[] changeStatus = {101,101,101,101};
		// If the switch is disabled, no channel changes and all four values stay the 101 filler.
		if (mySwitch.isSwitchEnable()) {
			if (mySwitch.getSwitchStatusNumber()[position]<128) {
				// For example, status 5 becomes 133 (0x85), and 133 becomes 5 again.
				changeStatus[position] = mySwitch.getSwitchStatusNumber()[position]+128;
			}else {
				changeStatus[position] = mySwitch.getSwitchStatusNumber()[position]-128;
			}
		}
		
		String ret = DataSync.intToHex(changeStatus[0],2)+DataSync.intToHex(changeStatus[1],2)
				+DataSync.intToHex(changeStatus[2],2)+DataSync.intToHex(changeStatus[3],2);
		return ret;
	}//end public String getControlStatus(int position)
}
