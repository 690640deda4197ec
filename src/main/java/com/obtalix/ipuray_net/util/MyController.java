/*
 * Represents one controller by id, with a name, a fixed type and its own switch list, which holds
 * no duplicate switch ids. DataSync looks controllers up by id and uses the slot returned by
 * delSwitch to update users after a removal.
 */
package com.obtalix.ipuray_net.util;

import java.util.ArrayList;

public class MyController {
	private String myControllerId = ""; // 控制器ID
	private String myControllerName = ""; // 控制器的名字
	private String myControllerType = ""; // 该控制器的型号
	private String myControllerSsid = ""; // 该控制器通信用SSID
	private int myControllerImage = 0; // 控制器的图片
	public ArrayList<MySwitch> data_sw = new ArrayList<MySwitch>(); // 该控制器的所有开关列表

	/**
	 * @param myCtrlId
	 *            控制器ID
	 **/
	public MyController(String myCtrlId) {
		this.myControllerId = myCtrlId;
		// myType ignores the id and always yields "e100"; the image field stays 0.
		this.myControllerType = myType(myControllerId);
	}

	/**
	 * @param myCtrlName
	 *            增加控制器(设备)名字
	 **/
	public void setMyControllerName(String myCtrlName) {
		this.myControllerName = myCtrlName;
	}

	/**
	 * @param mySwitch
	 *            增加同型号控制器的开关
	 **/
	public void addNewSwitch(MySwitch mySwitch) {
		// A switch whose id is already present is ignored, keeping the first instance's name and
		// status.
		for (int i = 0; i < data_sw.size(); i++) {
			if (data_sw.get(i).getSwitchId().equals(mySwitch.getSwitchId())) {
				return;
			}
		}
		data_sw.add(mySwitch);
	}

	/**
	 * @return 控制器通信的用SSID
	 **/
	public String getMyControllerSsid() {
		// Rebuilt from the id on every call, e.g. id 1234 gives "BRTSWITCH_1234".
		this.myControllerSsid = "BRTSWITCH_" + myControllerId;
		return this.myControllerSsid;
	}

	/**
	 * @param mySwitchId
	 * @return 如果是1000, 删除失败; 不是，则删除成功 删掉控制器的某一开关
	 **/
	public int delSwitch(String mySwitchId) {
		for (int i = 0; i < data_sw.size(); i++) {
			if (data_sw.get(i).getSwitchId().equals(mySwitchId)) {

				// Swap-remove: the last switch fills slot i, so the returned index now refers to a
				// different switch, or to no switch if the removed one was last.
				if (data_sw.size() > 1) {
					if (i != data_sw.size() - 1) {
						data_sw.set(i, data_sw.get(data_sw.size() - 1));
					}
					data_sw.remove(data_sw.size() - 1);
				} else data_sw.clear();
				return i;
			}
		}
		// 1000 is the not-found marker that DataSync.delSwitch checks.
		return 1000;
	}

	/**
	 * @param mySwitchId ;swName
	 * @return 如果是false, 修改失败; 是true，修改成功
	 **/
	public boolean changeSwitchName(String mySwitchId, String swName) {
		for (int i = 0; i < data_sw.size(); i++) {
			if (data_sw.get(i).getSwitchId().equals(mySwitchId)) {
				data_sw.get(i).setSwitchName(swName);
				return true;
			}
		}
		return false;
	}

	// 获取myControllerName
	public String getMyControllerName() {
		return myControllerName;
	}

	// 获取myControllerID
	public String getMyControllerId() {
		return myControllerId;
	}

	// 获取ControllerType
	public String getMyControllerType() {
		return myControllerType;
	}

	// 获取Myswitch
	public MySwitch getMySwitch(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0..getSwitchNunber()-1.
		return data_sw.get(position);
	}

	// 获取myControllerImage
	public int getMyControllerImage() {
		return myControllerImage;
	}

	/**
	 * 获取该controller的switch数
	 **/
	public int getSwitchNunber() {
		return data_sw.size();
	}

	private String myType(String myControllerId) {
		String myControllerType = "e100";
		return myControllerType;
	}

	private int myImage(String myControllerId) {
		int myControllerImage = 0;
		return myControllerImage;
	}
}
