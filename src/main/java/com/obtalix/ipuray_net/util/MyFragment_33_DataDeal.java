package com.obtalix.ipuray_net.util;

public class MyFragment_33_DataDeal {

	/**场景按钮 背景图片*/
	private int [] switchButtonImage = new int [4];

	/**场景按钮对应灯光*/
	private int [] switchlightImage = new int [4];
	
	private MySwitch1 mySwitch;
	public MyFragment_33_DataDeal(MySwitch1 mySwitch1){
		mySwitch = mySwitch1;
	}
	
	/**获取插座 开关按钮  图片负载
	 * @return int[]  插座四路负载 
	 * */
	public int[] getButtonImage(){
		// This class never writes either array, so both stay zeros unless a caller fills the
		// returned array.
		return switchButtonImage;
	}
	 /**获取插座 开关（灯）按钮  图片负载
	 * @return int[]  插座四路负载 
	 * */
	public int[] getligthtImage(){
		return switchlightImage;
	}
	
	/***@return 返回，关闭所有场景命令
	 * 智能场景开关（大键），关闭所有场景按钮  返回值
	 * */
	public String getOff(){
		// There is one "E4" per channel, in the same four-pair layout as the control strings.
		return "E4"+"E4"+"E4"+"E4";
				
	}
	
	/**普通三路开关（商场）发送指令*/
	public String getControlStatus(int position){
		int[] changeStatus = {101,101,101,101};
		return null;
	}//end public String getControlStatus(int position)
	
}
