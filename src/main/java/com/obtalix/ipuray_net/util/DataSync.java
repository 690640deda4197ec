/*
 * Keeps process-wide static lists of users, controllers and switches and updates them by id. It
 * also has hex helpers and two routines that turn a MAC address into an eight-character code and
 * then remap that code. Each controller in data_eq owns its own switch list, while data_sw is a
 * separate flat switch list keyed only by switch id. Removal from data_eq and data_us moves the
 * last element into the freed slot, so list order is not kept. After a controller or switch
 * removal, every user in data_us is passed the affected indexes.
 */
package com.obtalix.ipuray_net.util;

import com.obtalix.ipuray_net.content.MidControllerDao;
import com.obtalix.ipuray_net.content.UserDao;

import java.util.ArrayList;
import java.util.List;

public class DataSync {
	public static List<UserDao> MainUserList = new ArrayList<UserDao>();
	public static List<MidControllerDao> iSwitchList = new ArrayList<MidControllerDao>();
	public static List<MidControllerDao> mainMidControllerList = new ArrayList<MidControllerDao>();

	public static List<MyUserName> data_us = new ArrayList<MyUserName>(); // 所有的用戶列表
	public static List<MyController> data_eq = new ArrayList<MyController>(); // 所有的设备列表
	public static List<MyController> mySettingController = new ArrayList<MyController>();// 正在设置的设备列表
	public static List<MySwitch> data_sw = new ArrayList<MySwitch>();// 所有的开关列表
	// 增加新控制器的开关
	public static void addNewControllerSwitch(String myCtrlId,
			String mySwitchId, String swName, String swState) {
		// Set when a controller with myCtrlId already exists; otherwise a new controller with an
		// empty name is created holding just this switch.
		boolean t = false;
		MySwitch mySwitch = new MySwitch(mySwitchId);
		mySwitch.setSwitchName(swName);
		mySwitch.setSwitchStatus(swState);
		for (int i = 0; i < data_eq.size(); i++) {
			if (data_eq.get(i).getMyControllerId().equals(myCtrlId)) {
				// MyController.addNewSwitch ignores a switch id it already holds, so a repeated
				// call leaves the existing name and status unchanged.
				data_eq.get(i).addNewSwitch(mySwitch);
				t = true;
				break;
			}
		}
		if (!t) {
			MyController myController = new MyController(myCtrlId);
			myController.addNewSwitch(mySwitch);
			data_eq.add(myController);
		}
	}

	// 增加新控制器
	public static void addNewController(String myCtrlId, String myCtrlName) {
		// Upsert keyed by controller id: renames an existing controller, or appends a new one with
		// no switches.
		boolean t = false;
		for (int i = 0; i < data_eq.size(); i++) {
			if (data_eq.get(i).getMyControllerId().equals(myCtrlId)) {
				data_eq.get(i).setMyControllerName(myCtrlName);
				t = true;
				break;
			}
		}
		if (!t) {
			MyController myController = new MyController(myCtrlId);
			myController.setMyControllerName(myCtrlName);
			data_eq.add(myController);
		}
	}

	// 删除原控制器
	public static void delController(String myCtrlId) {
		for (int i = 0; i < data_eq.size(); i++) {
			if (data_eq.get(i).getMyControllerId().equals(myCtrlId)) {
				// Swap-remove: the last controller moves into slot i and the tail is dropped, e.g.
				// removing index 1 of [A,B,C] gives [A,C]; a lone controller just clears the list.
				if (data_eq.size() > 1) {
					if (i != data_eq.size() - 1) {
						data_eq.set(i, data_eq.get(data_eq.size() - 1));
					}
					data_eq.remove(data_eq.size() - 1);
				} else data_eq.clear();
				for (int j = 0; j < data_us.size(); j++) {
					// Runs after the removal, so the first argument is the new controller count
					// and i is the vacated slot, which now holds the former last controller if
					// there was one.
					data_us.get(j).delController(data_eq.size(), i);
				}
				break;
			}
		}
	}

	// 修改控制器名称
	public static void changeControllerName(String myCtrlId, String myCtrlName) {
		for (int i = 0; i < data_eq.size(); i++) {
			if (data_eq.get(i).getMyControllerId().equals(myCtrlId)) {
				data_eq.get(i).setMyControllerName(myCtrlName);
				break;
			}
		}
	}

	// 修改开关名称
	public static void changeSwitchName(String myCtrlId, String mySwitchId,
			String swName) {
		for (int i = 0; i < data_eq.size(); i++) {
			if (data_eq.get(i).getMyControllerId().equals(myCtrlId)) {
				// MyController.changeSwitchName returns false when the switch id is missing; the
				// result is ignored here.
				data_eq.get(i).changeSwitchName(mySwitchId, swName);
				break;
			}
		}
	}

	// 删除开关
	public static void delSwitch(String myCtrlId, String mySwitchId) {
		for (int i = 0; i < data_eq.size(); i++) {
			if (data_eq.get(i).getMyControllerId().equals(myCtrlId)) {
				// 1000 means no switch with that id was found; otherwise t is the removed slot,
				// which MyController.delSwitch refills with its last switch.
				int t = data_eq.get(i).delSwitch(mySwitchId);
				if (t != 1000) {
					for (int j = 0; j < data_us.size(); j++) {
						// Each user gets the controller index, the controller's switch count after
						// removal, and the removed switch slot.
						data_us.get(j).delControllerSwitch(i,
								data_eq.get(i).getSwitchNunber(), t);
					}
				}
				break;
			}
		}
	}

	/*
	 * 开关检索
	 */
	public static void addNewSwitch(String midCtrlId, String mySwitchId, String swName, String swState) {
		// Keyed only by switch id: an existing entry is overwritten, controller id included, so
		// one switch id under two controllers keeps a single entry.
		boolean t = false;
		for (int i = 0; i < data_sw.size(); i++) {
			if (data_sw.get(i).getSwitchId().equals(mySwitchId)) {
				data_sw.get(i).setSwitchName(swName);
				data_sw.get(i).setSwitchStatus(swState);
				data_sw.get(i).setControllerId(midCtrlId);
				t = true;
				break;
			}
		}
		if (!t) {
			MySwitch mySwitch = new MySwitch(mySwitchId);
			mySwitch.setSwitchName(swName);
			mySwitch.setSwitchStatus(swState);
			mySwitch.setControllerId(midCtrlId);
			data_sw.add(mySwitch);
		}
	}

	// 改变開關的狀態
	public static boolean changeSwitchState(String mySwitchId, String swState) {
		// Returns true on the first id match, false when data_sw holds no such switch.
		for (int i = 0; i < data_sw.size(); i++) {
			if (data_sw.get(i).getSwitchId().equals(mySwitchId)) {
				data_sw.get(i).setSwitchStatus(swState);
				return true;
			}
		}
		return false;
	}

	// 增加新用戶
	public static void addNewUser(String usname, String uspow) {
		// Upsert keyed by user name: an existing user only has its power value replaced.
		boolean t = false;
		for (int i = 0; i < data_us.size(); i++) {
			if (data_us.get(i).getUsname().equals(usname)) {
				data_us.get(i).setPower(uspow);
				t = true;
				break;
			}
		}
		if (!t) {
			MyUserName myUserName = new MyUserName(usname, uspow);
			data_us.add(myUserName);
		}
	}

	// 刪除用戶
	public static void delUser(String usname) {
		for (int i = 0; i < data_us.size(); i++) {
			if (data_us.get(i).getUsname().equals(usname)) {
				// Same swap-remove as delController; no other list is notified of the moved index.
				if (data_us.size() > 1) {
					if (i != data_us.size() - 1) {
						data_us.set(i, data_us.get(data_us.size() - 1));
					}
					data_us.remove(data_us.size() - 1);
				} else data_us.clear();
				break;
			}
		}
	}

	/**
	 * 十進制轉十六進制 num 待轉換的數 bitnum 轉換後的位數
	 */
	public static String intToHex(int num, int bitnum) {
		// Builds exactly bitnum uppercase digits from the least significant upward, dropping
		// higher digits, e.g. intToHex(255, 2) gives "FF" and intToHex(0x1A3, 2) gives "A3".
		int j;
		String hex = "";
		for (byte i = 0; i < bitnum; i++) {
			j = num % 16;
			num = num / 16;
			j = j + '0';
			// Adding 7 skips the seven characters between '9' and 'A', so 10 becomes 'A' and 15
			// becomes 'F'.
			if (j > '9') j = j + 7;
			hex = (char) j + hex;
		}
		// A result of "80" is returned as "E4"; every other result is returned unchanged.
		if (hex.equals("80")) hex = "E4";
		return hex;
	}

	/**
	 * 十六進制轉十進制 id_my 待轉換的字串 bitnum 轉換的位數
	 */
	public static int hexToInt(String id_my, int bitnum) {
		int istrLen;
		int result = 0;
		// Reads the first bitnum characters, most significant first, so id_my must have at least
		// that many; only '0'-'9' and 'A'-'F' map to 0-15. Example: "1F" gives 1*16 + 15 = 31.
		for (istrLen = 0; (bitnum > istrLen); istrLen++) {
			result *= 16;
			int a = id_my.substring(istrLen, istrLen + 1).charAt(0);
			if (a <= '9') {
				a -= '0';
			} else {
				a -= ('A' - 10);
			}
			result += a;
		}
		return result;
	}

	// 根據MAC地址計算密碼
	public static String getSecert(String macid) {
		String mima_new = "";
		// Expects six two-digit hex pairs each followed by one separator character, read at
		// offsets 0, 3, 6, 9, 12 and 15; any other length returns an empty string.
		if (macid.length() == 17) {
			int m;
			byte[] mima = new byte[8];
			int[] akey = new int[6];
			akey[0] = hexToInt(macid.substring(0, 2), 2);
			akey[1] = hexToInt(macid.substring(3, 5), 2);
			akey[2] = hexToInt(macid.substring(6, 8), 2);
			akey[3] = hexToInt(macid.substring(9, 11), 2);
			akey[4] = hexToInt(macid.substring(12, 14), 2);
			akey[5] = hexToInt(macid.substring(15), 2);
			long key = 0;
			// Weighted sum of the six bytes with weights 100 down to 95, then multiplied by 5^5 =
			// 3125.
			key = akey[0] * 100;
			key += akey[1] * 99;
			key += akey[2] * 98;
			key += akey[3] * 97;
			key += akey[4] * 96;
			key += akey[5] * 95;
			key *= 5 * 5 * 5 * 5 * 5;
			// Repeated subtraction brings the key into 1..0x8000000 before the 5-bit shift; the
			// digit loop below keeps only the low eight hex digits.
			while (key > 0x8000000) {
				key -= 0x8000000;
			}
			key <<= 5;
			// Writes the low eight hex digits, most significant first. Example: a MAC ending in 01
			// with all other bytes 00 gives 95*3125 = 296875, shifted to 9500000 = 0x90F560, so
			// the result is "0090F560".
			for (m = 8; m > 0; m--) {
				mima[m - 1] = (byte) (key % 16);
				key /= 16;
			}
			for (m = 0; m < 8; m++) {
				// Adding '7' (55) maps 10-15 to 'A'-'F', just as adding '0' maps 0-9 to digit
				// characters.
				if (mima[m] > 9) mima[m] += '7';
				else mima[m] += '0';
			}
			for (m = 0; m < 8; m++) {
				mima_new += (char) mima[m];
			}
		}
		return mima_new;
	}
	// 密码的密码
	public static String addSecert(String mima, int index, int count) {
		int m;
		String key_new = "";
		// Fixed size 20: a mima longer than 20 characters throws ArrayIndexOutOfBoundsException.
		byte[] key = new byte[20];
		int[] akey = new int[20];
		for (m = 0; m < mima.length(); m++) {
			akey[m] = mima.substring(m, m + 1).charAt(0);
		}
		for (m = 0; m < mima.length(); m++) {
			// Each character is XORed with index and count, then shifted by 10 or 26 until it
			// lands on a digit or letter. Example: '9' (57) with index 3 and count 0 gives 58,
			// which is moved up by 26 to 84, 'T'.
			akey[m] = akey[m] ^ index ^ count;
			while (akey[m] < '0') {
				akey[m] += 10;
			}
			while ((akey[m] > '9') && (akey[m] < 'A')) {
				akey[m] += 0x1a;
			}
			while ((akey[m] > 'Z') && (akey[m] < 'a')) {
				akey[m] += 0x1a;
			}
			while (akey[m] > 'z') {
				akey[m] -= 0x1a;
			}
			key[m] = (byte) akey[m];
		}
		m = 0;
		// Slots past mima's length stay 0 and the folding loops never leave a mapped character at
		// 0, so this copies exactly the mapped characters.
		while ((m < 20) && (key[m] != 0)) {
			key_new = key_new + (char) key[m];
			m++;
		}
		return key_new;
	}
}
