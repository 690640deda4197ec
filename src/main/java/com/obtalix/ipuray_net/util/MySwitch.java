/*
 * Models one switch panel keyed by a 17-char id, whose chars 0-1 and 3-4 give two type numbers
 * that pick its model name, UI kind and drawables. Its state is a 48-char status string of four
 * 12-char segments; the byte at chars 10-11 of each segment is one load, and four "FF" loads mean
 * offline. setSwitchStatus and setSwitchLoadStatus replace that string, flip the online flag when
 * needed, then call countSwitchLoadNumber so the load arrays match before the listener is told.
 * The image and view getters read only the type numbers, switchEnable and the parsed loads, so
 * they reflect the last accepted status.
 */
package com.obtalix.ipuray_net.util;

import com.obtalix.ipuray_net_Two.R;

public class MySwitch {

	/**
	 * UI kinds returned by getSwitchView; that method writes the literals 2, 3 and 4 for the last
	 * three, which equal these values.
	 */
	public static final int U_SERIES = 1;
	public static final int I_SERIES = 2;
	public static final int U_483 = 3;
	public static final int U_111 = 4;

	/**
	 * Instance used by setSwitchId and countSwitchLoadNumber to call hexToInt; the constructors
	 * call it through the class instead.
	 */
	private ChangeType changetype=new ChangeType();

	private String idandname;//用于搜索时传输ID和名字
	private String switchArea;
	private String switchId = "";// mac地址
	private String controllerId = "";// 控制器mac地址
	private String switchModel = "";// 开关型号
	private int switchView = 0;
	private String switchName = "";// 开关名字
	/**
	 * Holds 48 hex chars, four 12-char segments with a load byte at chars 10-11 of each. The
	 * default has all four loads at "FF", offline, as switchEnable starts.
	 */
	private String switchStatus = "0000000000FF0000000000FF0000000000FF0000000000FF";// 开关状态，系列ID+回路状态+(分四个开关按钮，若某开关无该则无该段)
	private String controlStatus = "";//组合控制状态
	private String switchEnableStatus = "离线";// 开关处于线上或者离线状态
	private int switchListImage = 0;// 列表中图片
	private int switchImage = 0;// 详情中开关图片
	/**
	 * Set from chars 0-1 of a 17-char id; the model, view and image switches branch on it first.
	 */
	private int switchIdNumber = 0;// 系列ID参数
	/**
	 * Set from chars 3-4 of the id; only read when switchIdNumber is 0xF0, to tell the i-series
	 * models apart.
	 */
	private int switchIdNumber1 = 0;// 系列ID参数

	private int[] switchLoadImage = new int[4]; // 回路图片
	private int[] switchLoadNumber = new int[4]; // 回路亮的灯数量
	private int[] switchButtonImage = new int[4]; // 按键图片
	private int[] switchLoadVisiable = new int[4];// 调光按钮
	private int[] switchButtonVisiable = new int[4]; // 开关按钮
	private int changeLightVisiable = 0;// 调光组件
	private int switchEnableVisiable = 0;// 开关组件

	/**
	 * 回路灯数目展示
	 */
	private int[] lightNumberVisibility = new int[4];
	private boolean changeLightEnable = false;// 控制是否为调光模式(不包括繁星)
	private int changeLightNumber = 0;

	/**
	 * Starts false, matching the all-"FF" default status; the four-argument constructor, the two
	 * status setters and isSwitchEnable change it.
	 */
	private boolean switchEnable = false;// 开关是否在线
	private boolean[] switchLoadStatus = new boolean[4]; // 控制回路状态
	private boolean[] switchButtonEnable = new boolean[4];// 按钮是否有效

	/**
	 * Null until setOnSwitchListener is called; each notifying call checks for null first.
	 */
	private OnChangeSwitchListener onChangeSwitchListener = null;

	/**
	 * OnChangeStatus fires after any accepted status change, once the load arrays are recounted;
	 * OnChangeEnable fires only from setSwitchStatus when the online flag flips.
	 */
	public interface OnChangeSwitchListener {
		void OnChangeStatus(String switchid);

		void OnChangeEnable(String switchid);
	}

	public int getSwitchIdNumber() {
		return switchIdNumber;
	}

	public void setSwitchIdNumber(int switchIdNumber) {
		this.switchIdNumber = switchIdNumber;
	}
	
	public int getSwitchIdNumber1() {
		return switchIdNumber1;
	}

	public void setSwitchIdNumber1(int switchIdNumber1) {
		this.switchIdNumber1 = switchIdNumber1;
	}

	/**
	 * A 17-char id is split into two type numbers; any other length leaves switchIdNumber at 0, so
	 * getSwitchModel gives "???", and the status stays the default offline one.
	 */
	public MySwitch(String switchid) {
		switchId = switchid;
		if (switchid.length() == 17) {
			switchIdNumber = ChangeType.hexToInt(switchid.substring(0, 2), 2);
			switchIdNumber1 = ChangeType.hexToInt(switchid.substring(3, 5), 2);
		} else {
			switchIdNumber = 0;
		}
	}

	/**
	 * Same id parsing as the one-argument constructor, plus a display name; the status stays the
	 * default offline one.
	 */
	public MySwitch(String switchid, String name) {
		switchId = switchid;
		if (switchid.length() == 17) {
			switchIdNumber = ChangeType.hexToInt(switchid.substring(0, 2), 2);
			switchIdNumber1 = ChangeType.hexToInt(switchid.substring(3, 5), 2);
		} else {
			switchIdNumber = 0;
		}
		switchName = name;
	}

	/**
	 * Unlike the shorter constructors, this one takes a status and derives the online flag and
	 * load counts from it at once.
	 */
	public MySwitch(String controllerid, String switchid, String name,
			String statue) {
		this.switchId = switchid;
		if (switchid.length() == 17) {
			switchIdNumber = ChangeType.hexToInt(switchid.substring(0, 2), 2);
			switchIdNumber1 = ChangeType.hexToInt(switchid.substring(3, 5), 2);
		} else {
			switchIdNumber = 0;
		}
		switchName = name;
		switchStatus = statue;
		controllerId = controllerid;
		String enablelight = "";
		// statue needs at least 48 chars, because countSwitchLoadNumber below reads up to index
		// 48. This sets switchEnable and switchEnableStatus.
		enablelight = switchStatus.substring(10, 12)
				+ switchStatus.substring(22, 24)
				+ switchStatus.substring(34, 36)
				+ switchStatus.substring(46);
		// Offline only when all four load bytes are "FF"; any other mix, e.g. "FF05FFFF", counts
		// as online.
		if (enablelight.equals("FFFFFFFF")) {
			switchEnable = false;
		} else {
			switchEnable = true;
			switchEnableStatus = "在线";
		}
		countSwitchLoadNumber();
	}

	/**
	 * 控制器ID号
	 * 
	 * @return
	 */
	public String getSwitchId() {
		return switchId;
	}

	/**
	 * 控制器ID号+控制器的名字，传输所用
	 * 
	 * @return
	 */
	public String getIdandname() {
		return idandname;
	}

	public void setIdandname(String idandname) {
		this.idandname = idandname;
	}

	public String getSwitchArea() {
		return switchArea;
	}

	public void setSwitchArea(String switchArea) {
		this.switchArea = switchArea;
	}

	/**
	 * The id needs at least 5 chars, because chars 0-1 and 3-4 are read here with no length check,
	 * unlike the constructors.
	 */
	public void setSwitchId(String switchId) {
		this.switchId = switchId;
		switchIdNumber = changetype.hexToInt(switchId.substring(0, 2), 2);
		switchIdNumber1 = changetype.hexToInt(switchId.substring(3, 5), 2);
	}

	/**
	 * 控制器是否在线
	 * 
	 * @return
	 */
	public boolean isSwitchEnable() {
		// Recomputes switchEnable from the current status on each call, but leaves
		// switchEnableStatus as it was.
		String enablelight = "";
		enablelight = switchStatus.substring(10, 12)
				+ switchStatus.substring(22, 24)
				+ switchStatus.substring(34, 36)
				+ switchStatus.substring(46);
		if (enablelight.equals("FFFFFFFF")) {
			switchEnable = false;
		} else {
			switchEnable = true;
		}
		return switchEnable;
	}

	/**
	 * 控制器名字
	 * 
	 * @return
	 */
	public String getSwitchName() {
		return switchName;
	}

	public void setSwitchName(String switchName) {
		this.switchName = switchName;
	}

	/**
	 * 控制器型号
	 * 
	 * @return
	 */
	public String getSwitchModel() {
		// Example: if hexToInt yields 0xF0 and 0x11, the nested switch returns "i200"; an unknown
		// number at either level gives "???".
		switch (switchIdNumber) {
		case 0x90:
			switchModel = "u416";
			break;
		case 0x91:
			switchModel = "u200";
			break;

		case 0xA0:
			switchModel = "u105";

			break;

		case 0xA1:
			switchModel = "u106";
			break;

		case 0xA2:
			switchModel = "u107";
			break;

		case 0xB0:
			switchModel = "u170";
			break;
		case 0xC0:
			switchModel = "u190";
			break;
		
		case 0xC9:
			switchModel = "u483/484";
			break;

		case 0xD0:
			switchModel = "uCF280";
			break;

		case 0xE0:
			switchModel = "u111";
			break;

		case 0xF0:
			switch (switchIdNumber1) {
			case 0x10:
				switchModel = "i416";
				break;
			case 0x11:
				switchModel = "i200";
				break;

			case 0x20:
				switchModel = "i605";
				break;

			case 0x21:
				switchModel = "i606";
				break;

			case 0x22:
				switchModel = "i607";
				break;

			case 0x29:
				switchModel = "i402";
				break;
			case 0x30:
				switchModel = "i460";
				break;
			case 0x40:
				switchModel = "i690";
				break;
			case 0x50:
				switchModel = "i307";
				break;
			case 0x51:
				switchModel = "i381";
				break;
			default:
				switchModel = "???";
				break;
			}
			break;
		default:
			switchModel = "???";
			break;
		}
		return switchModel;
	}

	/**
	 * 控制器所使用UI
	 * 
	 * @return
	 */
	public int getSwitchView() {
		// Listed U ids map to U_SERIES, 0xC9 to 3 and 0xE0 to 4 (U_483 and U_111), and the listed
		// 0xF0 subtypes to 2 (I_SERIES). Other ids, such as 0xD0, leave switchView as it was, 0 on
		// a fresh object.
		switch (switchIdNumber) {
		case 0x90:
		case 0x91:
		case 0xA0:
		case 0xA1:
		case 0xA2:
		case 0xB0:
		case 0xC0:
			switchView = U_SERIES;
			break;
		case 0xC9:
			switchView = 3;
			break;
		case 0xE0:
			switchView = 4;
			break;
		case 0xF0:
			switch (switchIdNumber1) {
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
				switchView = 2;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return switchView;
	}

	/**
	 * 控制器mac地址
	 * 
	 * @return
	 */
	public String getControllerId() {
		return controllerId;
	}

	public void setControllerId(String controllerId) {
		// Ignores ids that are not 17 chars long or that equal the current one, so only a
		// full-length new value is stored.
		if (controllerId.length() == 17 && !this.controllerId.equals(controllerId)) {
			this.controllerId = controllerId;
		}
	}

	/**
	 * 控制器状态 亮灯的状态
	 * 
	 * @return
	 */
	public String getSwitchStatus() {
		return switchStatus;
	}

	/**
	 * 设置开关在线状态 <br>
	 * 离线时View展示隐藏和开关状态位置禁用
	 * 
	 * @return 隐藏或者展示
	 */
	public int getSwitchEnableVisiable() {
		// The result depends only on the switchEnable field: 0 when offline, 4 when online.
		switchEnableVisiable = 4;
		if (!switchEnable)
			switchEnableVisiable = 0;
		else
			switchEnableVisiable = 4;
		return switchEnableVisiable;
	}

	/**
	 * 更改开关状态
	 * 
	 * @param switchstatus
	 */
	public void setSwitchLoadStatus(String switchstatus) {
		// Takes the four load bytes back to back, e.g. "85FF20FF"; any other length is ignored, as
		// is a value equal to the current loads, and then no listener is called.
		if (switchstatus.length() == 8) {
			String switchstatusold = switchStatus.substring(10, 12)
					+ switchStatus.substring(22, 24)
					+ switchStatus.substring(34, 36)
					+ switchStatus.substring(46, 48);
			if (!switchstatusold.equals(switchstatus)) {
				// Splices each two-char load into its segment at offsets 10, 22, 34 and 46 and
				// keeps the rest of every segment.
				switchStatus = switchStatus.substring(0, 10) + switchstatus.substring(0, 2)
						+ switchStatus.substring(12, 22) + switchstatus.substring(2, 4)
						+ switchStatus.substring(24, 34) + switchstatus.substring(4, 6)
						+ switchStatus.substring(36, 46) + switchstatus.substring(6, 8);
				// The flag flips when it disagrees with the new loads: online and now all "FF"
				// goes offline; offline and any non-"FF" load goes online. Only OnChangeStatus is
				// sent from this method, not OnChangeEnable.
				if(switchEnable==switchstatus.equals("FFFFFFFF")){
					switchEnable=!switchEnable;
					if (switchEnable == true) {
						switchEnableStatus = "在线";
					} else {
						switchEnableStatus = "离线";
					}
				}
				// 回路状态变化时需要重新获取回路数和相关内容
				countSwitchLoadNumber();
				if (onChangeSwitchListener != null)
					onChangeSwitchListener.OnChangeStatus(switchId);
			}
		}
	}

	/**
	 * 直接更改状态，并判定在线状态。
	 * 
	 * */
	public void setSwitchStatus(String switchstatus) {
		// Needs exactly 48 chars and a value different from the current status; anything else is
		// ignored without notifying.
		if (switchstatus.length() == 48 && !switchStatus.equals(switchstatus)) {
			switchStatus = switchstatus;
			String enablelight = "";
			enablelight = switchstatus.substring(10, 12)
					+ switchstatus.substring(22, 24)
					+ switchstatus.substring(34, 36)
					+ switchstatus.substring(46);

			// Same flip rule as setSwitchLoadStatus, but here the listener also gets
			// OnChangeEnable, before OnChangeStatus.
			if (switchEnable == enablelight.equals("FFFFFFFF")) {
				switchEnable = !switchEnable;
				if (switchEnable == true) {
					switchEnableStatus = "在线";
				} else {
					switchEnableStatus = "离线";
				}
				if (onChangeSwitchListener != null)
					onChangeSwitchListener.OnChangeEnable(switchId);
			}
			// 回路状态变化时需要重新获取回路数和相关内容
			countSwitchLoadNumber();
			// Fires after countSwitchLoadNumber, so the listener reads updated load arrays.
			if (onChangeSwitchListener != null)
				onChangeSwitchListener.OnChangeStatus(switchId);
		}
	}

	/**
	 * 获取开关在线状态
	 * 
	 * @return
	 */
	public String getSwitchEnableStatus() {
		return switchEnableStatus;
	}

	
	/**
	 * Status layout: four 12-char segments, with the load byte at chars 10-11 of each segment
	 * (offsets 10, 22, 34, 46). The status must be at least 48 chars, as the default is.
	 */
	private void countSwitchLoadNumber() {
		
		// Each pass reads one segment's load byte at 10+i*12. If hexToInt reads hex, "85" gives
		// 133, so the load is off with count 5; "20" gives 32, on with count 32; "FF" gives 255,
		// off with count 127.
		for (int i = 0; i < 4; i++) {
			switchLoadNumber[i] = changetype.hexToInt(switchStatus.substring(10+i*12, 12+i*12), 2);
			// 最高位置位表示回路关闭，其余位为亮灯数量
			if(switchLoadNumber[i]>=128){
				switchLoadStatus[i]=false;
				switchLoadNumber[i]=switchLoadNumber[i]-128;
			}else{
				switchLoadStatus[i]=true;
			}
		}
	}

	/**
	 * 回路状态
	 * 
	 * @return
	 */
	public boolean[] getSwitchLoadStatus() {
		// Returns the array itself; countSwitchLoadNumber overwrites it in place, so a held
		// reference sees later updates, and writes by the caller change this object.
		return switchLoadStatus;
	}

	/**
	 * 获取列表中显示的图片
	 * 
	 * @return
	 */
	public int getSwitchListImage() {

		// Offline and online each pick a drawable from the type numbers; ids not listed, such as
		// 0x90, 0x91, 0xD0 or subtype 0x51, leave switchListImage at its last value, 0 on a fresh
		// object.
		if (!switchEnable) {
			switch (switchIdNumber) {
			case 0xA0:
				switchListImage = R.drawable.u605_01;
				break;

			case 0xA1:
				switchListImage = R.drawable.u106_01;
				break;

			case 0xA2:
				switchListImage = R.drawable.u607_01;
				break;
			case 0xB0:
				switchListImage = R.drawable.u670_01;
				break;
			case 0xC0:
				switchListImage = R.drawable.u690_01;
				break;
			
			case 0xC9:
				switchListImage = R.drawable.u483_01;
				break;

			case 0xE0:
				switchListImage = R.drawable.u224_01;
				break;
			case 0xF0:
				switch (switchIdNumber1) {
				case 0x10:
					switchListImage = R.drawable.k_id_10_00;
					break;
				case 0x11:
					switchListImage = R.drawable.k_id_11_00;
					break;
				case 0x20:
					switchListImage = R.drawable.k_id_20_00;
					break;
				case 0x21:
					switchListImage = R.drawable.k_id_21_00;
					break;
				case 0x22:
					switchListImage = R.drawable.k_id_22_00;
					break;
				case 0x29:// 复位面板i402
					switchListImage = R.drawable.k_id_29_00;
					break;
				case 0x30:// 地暖控制面板
					switchListImage = R.drawable.k_id_30_00;
					break;
				case 0x40://繁星面板
					switchListImage = R.drawable.k_id_40_00;
					break;
				case 0x50://复位面板i307
					switchListImage = R.drawable.k_id_50_00;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} else {
			switch (switchIdNumber) {
			case 0xA0:
				switchListImage = R.drawable.u605;
				break;

			case 0xA1:
				switchListImage = R.drawable.u106;
				break;

			case 0xA2:
				switchListImage = R.drawable.u607;
				break;
			case 0xB0:
				switchListImage = R.drawable.u670;
				break;
			case 0xC0:
				switchListImage = R.drawable.u690;
				break;
			
			case 0xC9:
				switchListImage = R.drawable.u483;
				break;

			case 0xE0:
				switchListImage = R.drawable.u224;
				break;
			case 0xF0:
				switch (switchIdNumber1) {
				case 0x10:
					switchListImage = R.drawable.k_id_10_01;
					break;
				case 0x11:
					switchListImage = R.drawable.k_id_11_01;
					break;
				case 0x20:
					switchListImage = R.drawable.k_id_20_01;
					break;
				case 0x21:
					switchListImage = R.drawable.k_id_21_01;
					break;
				case 0x22:
					switchListImage = R.drawable.k_id_22_01;
					break;
				case 0x29:// 复位面板i402
					switchListImage = R.drawable.k_id_29_01;
					break;
				case 0x30:// 地暖控制面板
					switchListImage = R.drawable.k_id_30_01;
					break;
				case 0x40://繁星面板
					switchListImage = R.drawable.k_id_40_01;
					break;
				case 0x50://复位面板i307
					switchListImage = R.drawable.k_id_50_01;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
		return switchListImage;
	}

	/**
	 * 获取详情中显示的面板图片<br>
	 * 面板选灯图片
	 * 
	 * @return
	 */
	public int getSwitchImage() {
		// Offline uses the _10 drawables; online ones for some panels depend on whether load 0 is
		// on. Unlisted ids keep the previous switchImage, 0 at first.
		if (!switchEnable) {
			switch (switchIdNumber) {
			case 0xA0:
				switchImage = R.drawable.k_id_20_10;
				break;

			case 0xA1:
				switchImage = R.drawable.k_id_21_10;
				break;

			case 0xA2:
				switchImage = R.drawable.k_id_22_10;
				break;
			case 0xB0:
				switchImage = R.drawable.k_id_30_10;
				break;
			case 0xC0:
				switchImage = R.drawable.k_id_40_10;
				break;
			case 0xF0:
				switch (switchIdNumber1) {
				case 0x10:
					switchImage = R.drawable.k_id_10_10;
					break;
				case 0x11:
					switchImage = R.drawable.k_id_11_10;
					break;
				case 0x20:
					switchImage = R.drawable.k_id_20_10;
					break;
				case 0x21:
					switchImage = R.drawable.k_id_21_10;
					break;
				case 0x22:
					switchImage = R.drawable.k_id_22_10;
					break;
				case 0x29:// 复位面板i402
					switchImage = R.drawable.k_id_29_10;
					break;
				case 0x30:// 地暖控制面板
					switchImage = R.drawable.k_id_30_10;
					break;
				case 0x40://繁星面板
					switchImage = R.drawable.k_id_40_10;
					break;
				case 0x50://复位面板i307
					switchImage = R.drawable.k_id_50_10;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} else {
			switch (switchIdNumber) {
			case 0xA0:
				switchImage = R.drawable.k_id_20_11;
				break;

			case 0xA1:
				switchImage = R.drawable.k_id_21_11;
				break;

			case 0xA2:
				switchImage = R.drawable.k_id_22_11;
				break;
			case 0xB0:
				if (switchLoadStatus[0] == false){
					switchImage = R.drawable.k_id_30_11;
				}else{
					switchImage = R.drawable.k_id_30_12;
				}
				break;
			case 0xC0:
				if (switchLoadStatus[0] == false){
					switchImage = R.drawable.k_id_40_11;
				}else{
					switchImage = R.drawable.k_id_40_12;
				}
				break;
			case 0xF0:
				switch (switchIdNumber1) {
				case 0x10:
					if (switchLoadStatus[0] == false){
						switchImage = R.drawable.k_id_10_11;
					}else{
						switchImage = R.drawable.k_id_10_12;
					}
					break;
				case 0x11:
					if (switchLoadStatus[0] == false){
						switchImage = R.drawable.k_id_11_11;
					} else {
						// Picks a picture from load 0's count: (count-5)/16 truncates toward zero,
						// so counts 0 to 36 give _12; 40 gives 35/16 = 2 and _13, 90 gives 5 and
						// _16; counts of 101 or more match no case and keep the previous image.
						switch ((switchLoadNumber[0]-5)/16) {
						case 0:
						case 1:
							switchImage = R.drawable.k_id_11_12;
							break;
						case 2:
							switchImage = R.drawable.k_id_11_13;
							break;
						case 3:
							switchImage = R.drawable.k_id_11_14;
							break;
						case 4:
							switchImage = R.drawable.k_id_11_15;
							break;
						case 5:
							switchImage = R.drawable.k_id_11_16;
							break;
						}
					}
					break;
				case 0x20:
					switchImage = R.drawable.k_id_20_11;
					break;
				case 0x21:
					switchImage = R.drawable.k_id_21_11;
					break;
				case 0x22:
					switchImage = R.drawable.k_id_22_11;
					break;
				case 0x29:// 复位面板i402
					switchImage = R.drawable.k_id_29_11;
					break;
				case 0x30:// 地暖控制面板
					if (switchLoadStatus[0] == false){
						switchImage = R.drawable.k_id_30_11;
					}else{
						switchImage = R.drawable.k_id_30_12;
					}
					break;
				case 0x40://繁星面板
					if (switchLoadStatus[0] == false){
						switchImage = R.drawable.k_id_40_11;
					}else{
						switchImage = R.drawable.k_id_40_12;
					}
					break;
				case 0x50://复位面板i307
					switchImage = R.drawable.k_id_50_11;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
		return switchImage;
	}

	/**
	 * 获取详情中显示亮灯数量回路
	 * 
	 * @return
	 */
	public int[] getSwitchLoadNumber() {
		// Same shared-array behaviour as getSwitchLoadStatus; counts exclude the off bit, so each
		// is 0 to 127.
		return switchLoadNumber;
	}

	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setOnSwitchListener(OnChangeSwitchListener ocsl) {
		onChangeSwitchListener = ocsl;
	}


}
