/*
 * Builds text control codes for air-conditioner remote commands from a per-model lookup table. An
 * instance keeps the current power, mode, temperature, fan speed, fan direction and BianHua state
 * as indices. GetBianMa looks each index up in BrandNum.bmTables.get(ControlNum) and hex-formats
 * the values it finds. Each preset method reads a six-entry preset list from the same table,
 * overwrites the state entries that are not 255, and passes the result to GetBianMa. ControlNum
 * must be set, by the constructor or setControlNum, to a key present in bmTables before any code
 * is built.
 */
package com.obtalix.ipuray_net.util;

public class RemoteControlTool {
	/**
	 * 品牌名字，例如格力GREE,美的MIDEA,依此类推
	 */
	public String BrandName = "";
	/**
	 * 款号名字，例如KFR-26GW/(26592)FNGN1，这是格力的有些品牌下面有很多个款号。
	 */
	public String ModelName = "";
	/**
	 * 这个是空调指定格式的码
	 */
	public String ControlValue = "";
	/**
	 * 这个是用户在APP看到的控制条里面的名字。
	 */
	public String MyName = "";
	/**
	 * Key into BrandNum.bmTables for every lookup, and also the first field of each generated
	 * code.
	 */
	public int ControlNum;

	/**
	 * Working values that the preset methods fill before encoding. KaiGuan0, MoShi0, WenDu0 and
	 * FengSu0 hold the preset's value even when it is outside the range the persistent fields
	 * accept.
	 */
	public int KaiGuan0;
	public int MoShi0;
	public int WenDu0;
	public int FengSu0;
	public int BianHua0;
	public int FengXiang0;

	/**
	 * Sets only the identification and the table key. The state fields keep their declared
	 * defaults: switch 0, cooling mode, temperature index 0 and high fan speed.
	 */
	public RemoteControlTool(String _BrandName, String _ModelName,
			String _ControlValue, int _ControlNum, String MyName) {
		this.MyName = MyName;
		BrandName = _BrandName;
		ModelName = _ModelName;
		ControlValue = _ControlValue;
		ControlNum = _ControlNum;

	}

	/**
	 * ControlNum stays 0, so every lookup uses table 0 until setControlNum is called.
	 */
	public RemoteControlTool() {
	}

	/**
	 * GetBianMa 获取空调控制码
	 * 
	 * @param KaiGuan -  开关 (K_GUANJI / K_KAIJI)
	 * @param MoShi - 模式. M_ZIDONG=0:自动,M_ZHILENG=1:制冷,M_CHUSHI=2:除湿,M_SONGFENG=3:送风,M_ZHIRE=4:制热
	 * @param WenDu - 温度的枚举编号
	 * @param FengSu - 风速. FS_ZIDONG=0:自动,FS_DI=1:低,FS_ZHONG=2:中,FS_GAO=3:高
	 * @param FengXiang - 风向
	 * @param BianHua - 变化
	 * @param DingShi - 定时
	 * @return 控制码字符串，格式 ":K" + 控制码编号 + 各项编码 + 定时 + ";"
	 */
	public String GetBianMa(int KaiGuan, int MoShi, int Wendu, int FengSu,
			int FengXiang, int BianHua, int DingShi) {

		// Each argument is an index into the matching list of the model's table. The list entry,
		// not the argument, is what gets encoded in two hex digits, so every list must have an
		// entry at the index passed. The field order is fixed: ":K", the three-digit control
		// number, switch, mode, temperature, fan speed, fan direction, BianHua, the timer text,
		// then ";".
		String str_ControlNum;
		str_ControlNum = ":K" + Utils.intToHex(ControlNum, 3);
		str_ControlNum += Utils.intToHex(BrandNum.bmTables.get(ControlNum).KaiGuan.get(KaiGuan), 2);
		str_ControlNum += Utils.intToHex(BrandNum.bmTables.get(ControlNum).MoShi.get(MoShi), 2);
		str_ControlNum += Utils.intToHex(BrandNum.bmTables.get(ControlNum).WenDu.get(Wendu), 2);
		str_ControlNum += Utils.intToHex(BrandNum.bmTables.get(ControlNum).FengSu.get(FengSu), 2);
		str_ControlNum += Utils.intToHex(BrandNum.bmTables.get(ControlNum).FengXiang.get(FengXiang), 2);
		str_ControlNum += Utils.intToHex(BrandNum.bmTables.get(ControlNum).BianHua.get(BianHua), 2);
		// Every preset except the power on and off ones passes 0 here.
		str_ControlNum += Utils.getTimeStr(DingShi);
		str_ControlNum += ";";

		return str_ControlNum;
	}

	// 表中的 255 表示该项不改变
	public String fKaiJi(int time) {
		// When the entry is 255, KaiGuan0 keeps its previous value, which can carry over from an
		// earlier fKaiJi or fGuanJi call.
		if (BrandNum.bmTables.get(ControlNum).T_KaiJi.get(0) != 255)
			KaiGuan0 = BrandNum.bmTables.get(ControlNum).T_KaiJi.get(0);
		// Only an immediate command (time 0) updates the stored switch. A timed command leaves
		// KaiGuan as it was, and GetBianMa encodes KaiGuan, not KaiGuan0.
		if (time == 0)
			KaiGuan = KaiGuan0;
		if (BrandNum.bmTables.get(ControlNum).T_KaiJi.get(1) != 255)
			MoShi0 = BrandNum.bmTables.get(ControlNum).T_KaiJi.get(1);
		else
			MoShi0 = MoShi;
		// Example: a table mode of 2 is below 5, so MoShi becomes 2. A table value of 6 is still
		// sent as MoShi0, but MoShi keeps its old value. Temperature and fan speed follow the same
		// rule, with limits 15 and 4.
		if (MoShi0 < 5)
			MoShi = MoShi0;
		if (BrandNum.bmTables.get(ControlNum).T_KaiJi.get(2) != 255)
			WenDu0 = BrandNum.bmTables.get(ControlNum).T_KaiJi.get(2);
		else
			WenDu0 = WenDu;
		if (WenDu0 < 15)
			WenDu = WenDu0;
		if (BrandNum.bmTables.get(ControlNum).T_KaiJi.get(3) != 255)
			FengSu0 = BrandNum.bmTables.get(ControlNum).T_KaiJi.get(3);
		else
			FengSu0 = FengSu;
		if (FengSu0 < 4)
			FengSu = FengSu0;
		// Fan direction and BianHua have no working copy and no range check, so a non-255 entry
		// overwrites the stored value directly.
		if (BrandNum.bmTables.get(ControlNum).T_KaiJi.get(4) != 255)
			FengXiang = BrandNum.bmTables.get(ControlNum).T_KaiJi.get(4);
		if (BrandNum.bmTables.get(ControlNum).T_KaiJi.get(5) != 255)
			BianHua = BrandNum.bmTables.get(ControlNum).T_KaiJi.get(5);

		// Mode, temperature and fan speed are passed from the working copies, so an out-of-range
		// preset value still reaches the encoder.
		return GetBianMa(KaiGuan, MoShi0, WenDu0, FengSu0, FengXiang, BianHua,
				time);
	}

	/**
	 * Follows the same steps as fKaiJi but reads T_GuanJi. The two share one KaiGuan0 value that
	 * carries across calls.
	 */
	public String fGuanJi(int time) {
		if (BrandNum.bmTables.get(ControlNum).T_GuanJi.get(0) != 255)
			KaiGuan0 = BrandNum.bmTables.get(ControlNum).T_GuanJi.get(0);
		if (time == 0)
			KaiGuan = KaiGuan0;
		if (BrandNum.bmTables.get(ControlNum).T_GuanJi.get(1) != 255)
			MoShi0 = BrandNum.bmTables.get(ControlNum).T_GuanJi.get(1);
		else
			MoShi0 = MoShi;
		if (MoShi0 < 5)
			MoShi = MoShi0;
		if (BrandNum.bmTables.get(ControlNum).T_GuanJi.get(2) != 255)
			WenDu0 = BrandNum.bmTables.get(ControlNum).T_GuanJi.get(2);
		else
			WenDu0 = WenDu;
		if (WenDu0 < 15)
			WenDu = WenDu0;
		if (BrandNum.bmTables.get(ControlNum).T_GuanJi.get(3) != 255)
			FengSu0 = BrandNum.bmTables.get(ControlNum).T_GuanJi.get(3);
		else
			FengSu0 = FengSu;
		if (FengSu0 < 4)
			FengSu = FengSu0;
		if (BrandNum.bmTables.get(ControlNum).T_GuanJi.get(4) != 255)
			FengXiang = BrandNum.bmTables.get(ControlNum).T_GuanJi.get(4);
		if (BrandNum.bmTables.get(ControlNum).T_GuanJi.get(5) != 255)
			BianHua = BrandNum.bmTables.get(ControlNum).T_GuanJi.get(5);

		return GetBianMa(KaiGuan, MoShi0, WenDu0, FengSu0, FengXiang, BianHua,
				time);
	}

	// T_ChuShi(0) 开关
	// T_ChuShi(1)模式
	// T_ChuShi(2)温度
	// T_ChuShi(3)风速
	// T_ChuShi(4)风向
	// T_ChuShi(5)变化
	public String fChuShi() {
		// Unlike the power presets, the switch entry writes KaiGuan directly, and there is no
		// timer argument.
		if (BrandNum.bmTables.get(ControlNum).T_ChuShi.get(0) != 255)
			KaiGuan = BrandNum.bmTables.get(ControlNum).T_ChuShi.get(0);
		if (BrandNum.bmTables.get(ControlNum).T_ChuShi.get(1) != 255)
			MoShi0 = BrandNum.bmTables.get(ControlNum).T_ChuShi.get(1);
		else
			MoShi0 = MoShi;
			
		
		if (MoShi0 < 5)
			MoShi = MoShi0;
		if (BrandNum.bmTables.get(ControlNum).T_ChuShi.get(2) != 255)
			WenDu0 = BrandNum.bmTables.get(ControlNum).T_ChuShi.get(2);
		else
			WenDu0 = WenDu;
		if (WenDu0 < 15)
			WenDu = WenDu0;
		if (BrandNum.bmTables.get(ControlNum).T_ChuShi.get(3) != 255)
			FengSu0 = BrandNum.bmTables.get(ControlNum).T_ChuShi.get(3);
		else
			FengSu0 = FengSu;
		if (FengSu0 < 4)
			FengSu = FengSu0;
		if (BrandNum.bmTables.get(ControlNum).T_ChuShi.get(4) != 255)
			FengXiang = BrandNum.bmTables.get(ControlNum).T_ChuShi.get(4);
		if (BrandNum.bmTables.get(ControlNum).T_ChuShi.get(5) != 255)
			BianHua = BrandNum.bmTables.get(ControlNum).T_ChuShi.get(5);

		return GetBianMa(KaiGuan, MoShi0, WenDu0, FengSu0, FengXiang, BianHua,
				0);
	}

	// T_ZiDong(0) 开关
	// T_ZiDong(1)模式
	// T_ZiDong(2)温度
	// T_ZiDong(3)风速
	// T_ZiDong(4)风向
	// T_ZiDong(5)变化
	public String fZidong() {
		// Reads T_ZiDong, following the same 255 rule and the same limits as fChuShi.
		if (BrandNum.bmTables.get(ControlNum).T_ZiDong.get(0) != 255)
			KaiGuan = BrandNum.bmTables.get(ControlNum).T_ZiDong.get(0);
		if (BrandNum.bmTables.get(ControlNum).T_ZiDong.get(1) != 255)
			MoShi0 = BrandNum.bmTables.get(ControlNum).T_ZiDong.get(1);
		else
			MoShi0 = MoShi;
		if (MoShi0 < 5)
			MoShi = MoShi0;
		if (BrandNum.bmTables.get(ControlNum).T_ZiDong.get(2) != 255)
			WenDu0 = BrandNum.bmTables.get(ControlNum).T_ZiDong.get(2);
		else
			WenDu0 = WenDu;
		if (WenDu0 < 15)
			WenDu = WenDu0;
		if (BrandNum.bmTables.get(ControlNum).T_ZiDong.get(3) != 255)
			FengSu0 = BrandNum.bmTables.get(ControlNum).T_ZiDong.get(3);
		else
			FengSu0 = FengSu;
		if (FengSu0 < 4)
			FengSu = FengSu0;
		if (BrandNum.bmTables.get(ControlNum).T_ZiDong.get(4) != 255)
			FengXiang = BrandNum.bmTables.get(ControlNum).T_ZiDong.get(4);
		if (BrandNum.bmTables.get(ControlNum).T_ZiDong.get(5) != 255)
			BianHua = BrandNum.bmTables.get(ControlNum).T_ZiDong.get(5);

		return GetBianMa(KaiGuan, MoShi0, WenDu0, FengSu0, FengXiang, BianHua,
				0);
	}

	// T_FengXiang(0) 开关
	// T_FengXiang(1)模式
	// T_FengXiang(2)温度
	// T_FengXiang(3)风速
	// T_FengXiang(4)风向
	// T_FengXiang(5)变化
	public String fFengXiang() {
		// Reads T_FengXiang, following the same 255 rule and the same limits as fChuShi.
		if (BrandNum.bmTables.get(ControlNum).T_FengXiang.get(0) != 255)
			KaiGuan = BrandNum.bmTables.get(ControlNum).T_FengXiang.get(0);
		if (BrandNum.bmTables.get(ControlNum).T_FengXiang.get(1) != 255)
			MoShi0 = BrandNum.bmTables.get(ControlNum).T_FengXiang.get(1);
		else
			MoShi0 = MoShi;
		if (MoShi0 < 5)
			MoShi = MoShi0;
		if (BrandNum.bmTables.get(ControlNum).T_FengXiang.get(2) != 255)
			WenDu0 = BrandNum.bmTables.get(ControlNum).T_FengXiang.get(2);
		else
			WenDu0 = WenDu;
		if (WenDu0 < 15)
			WenDu = WenDu0;
		if (BrandNum.bmTables.get(ControlNum).T_FengXiang.get(3) != 255)
			FengSu0 = BrandNum.bmTables.get(ControlNum).T_FengXiang.get(3);
		else
			FengSu0 = FengSu;
		if (FengSu0 < 4)
			FengSu = FengSu0;
		if (BrandNum.bmTables.get(ControlNum).T_FengXiang.get(4) != 255)
			FengXiang = BrandNum.bmTables.get(ControlNum).T_FengXiang.get(4);
		if (BrandNum.bmTables.get(ControlNum).T_FengXiang.get(5) != 255)
			BianHua = BrandNum.bmTables.get(ControlNum).T_FengXiang.get(5);

		return GetBianMa(KaiGuan, MoShi0, WenDu0, FengSu0, FengXiang, BianHua,
				0);
	}

	// T_SongFeng(0) 开关
	// T_SongFeng(1)模式
	// T_SongFeng(2)温度
	// T_SongFeng(3)风速
	// T_SongFeng(4)风向
	// T_SongFeng(5)变化
	public String fSongFeng() {
		// Reads T_SongFeng, following the same 255 rule and the same limits as fChuShi.
		if (BrandNum.bmTables.get(ControlNum).T_SongFeng.get(0) != 255)
			KaiGuan = BrandNum.bmTables.get(ControlNum).T_SongFeng.get(0);
		if (BrandNum.bmTables.get(ControlNum).T_SongFeng.get(1) != 255)
			MoShi0 = BrandNum.bmTables.get(ControlNum).T_SongFeng.get(1);
		else
			MoShi0 = MoShi;
		if (MoShi0 < 5)
			MoShi = MoShi0;
		if (BrandNum.bmTables.get(ControlNum).T_SongFeng.get(2) != 255)
			WenDu0 = BrandNum.bmTables.get(ControlNum).T_SongFeng.get(2);
		else
			WenDu0 = WenDu;
		if (WenDu0 < 15)
			WenDu = WenDu0;
		if (BrandNum.bmTables.get(ControlNum).T_SongFeng.get(3) != 255)
			FengSu0 = BrandNum.bmTables.get(ControlNum).T_SongFeng.get(3);
		else
			FengSu0 = FengSu;
		if (FengSu0 < 4)
			FengSu = FengSu0;
		if (BrandNum.bmTables.get(ControlNum).T_SongFeng.get(4) != 255)
			FengXiang = BrandNum.bmTables.get(ControlNum).T_SongFeng.get(4);
		if (BrandNum.bmTables.get(ControlNum).T_SongFeng.get(5) != 255)
			BianHua = BrandNum.bmTables.get(ControlNum).T_SongFeng.get(5);

		return GetBianMa(KaiGuan, MoShi0, WenDu0, FengSu0, FengXiang, BianHua,
				0);
	}

	// 按当前状态生成控制码
	public String fYiBan() {
		// Encodes the stored fields without any range check. The result reflects the values the
		// last preset kept plus any later setter calls.
		return GetBianMa(KaiGuan, MoShi, WenDu, FengSu, FengXiang, BianHua, 0);
	}

	// 定时
	public String fDiShi(int time) {
		// Works like fYiBan but forwards the timer value to Utils.getTimeStr.
		return GetBianMa(KaiGuan, MoShi, WenDu, FengSu, FengXiang, BianHua,
				time);
	}

	public void setBrandName(String _BrandName) {
		this.BrandName = _BrandName;
	}

	public void setModelName(String _ModelName) {
		this.ModelName = _ModelName;
	}

	public String getModelName() {
		return this.ModelName;
	}

	public void setControlValue(String _ControlValue) {
		this.ControlValue = _ControlValue;
	}

	/**
	 * Changes which table all later encoding reads. The state fields are not reset, so their
	 * indices must also be valid for the new table.
	 */
	public void setControlNum(int _ControlNum) {
		this.ControlNum = _ControlNum;
	}

	/**
	 * There is no range check here; GetBianMa later uses the value as a list index.
	 */
	public void setKaiGuan(int _KaiGuan) {
		this.KaiGuan = _KaiGuan;
	}

	public void setMoShi(int _Moshi) {
		this.MoShi = _Moshi;
	}

	public void setWenDu(int _WenDu) {
		this.WenDu = _WenDu;
	}

	public void setFengSu(int _FengSu) {
		this.FengSu = _FengSu;
	}

	public void setFengXiang(int _FengXiang) {
		this.FengXiang = _FengXiang;
	}

	public void setMyName(String _MyName) {
		this.MyName = _MyName;
	}

	public void setBianHua(int _BianHua) {
		this.BianHua = _BianHua;
	}

	public String getBrandName() {
		return this.BrandName;
	}

	public String getMyName() {
		return this.MyName;
	}

	public String getControlValue() {
		return this.ControlValue;
	}

	public int getControlNum() {
		return this.ControlNum;
	}

	/**
	 * Current state, held as indices into the model table. The preset methods and setters write
	 * these fields; fYiBan and fDiShi read them.
	 */
	public int KaiGuan = 0;// 开关
	public int WenDu = 0;

	/**
	 * The defaults are cooling mode and high fan speed.
	 */
	public int MoShi = M_ZHILENG;// 默认
	public int FengSu = FS_GAO;
	public int FengXiang = 0;
	public int BianHua = 0;

	// 本地定义

	public static final int K_GUANJI = 0;// 关机
	public static final int K_KAIJI = 1;// 开机

	// 模式
	public static final int M_ZIDONG = 0;// 自动
	public static final int M_ZHILENG = 1;// 制冷
	public static final int M_CHUSHI = 2;// 除湿
	public static final int M_SONGFENG = 3;// 送风
	public static final int M_ZHIRE = 4;// 制热

	// 风速
	public static final int FS_ZIDONG = 0;// 自动
	public static final int FS_DI = 1;// 低
	public static final int FS_ZHONG = 2;// 中
	public static final int FS_GAO = 3;// 高
	// 控制变量
	public static final int B_GUANJI = 0;
	public static final int B_KAIJI = 1;
	public static final int B_WENJIA = 2;// 温度加
	public static final int B_WENJIAN = 3;// 温度减
	public static final int B_MOSHI = 4;
	public static final int B_FENGSU = 5;
	public static final int B_FENGXIANG = 6;
	public static final int B_BAIFENG = 7;

}
