package com.obtalix.ipuray_net.util;

/**
 * Parses replies shaped as text, ':', a two-character command, one separator character, up to four
 * '|'-separated parameters and ';', keeping the pieces in fields read by the getters. analysisData
 * parses one message per call and returns the rest starting at the next ':', so callers can feed
 * it back to handle joined messages.
 */
public class ReceiveDataDeal {
	private String cmd = "";	//接收到的命令
	private String para1 = "";	//第1段命令参数
	private String para2 = "";	//第2段命令参数
	private String para3 = "";	//第3段命令参数
	private String para4 = "";	//第4段命令参数
	public String getCmd(){
		return this.cmd;
	}
	public String getPara1(){
		return this.para1;
	}
	public String getPara2(){
		return this.para2;
	}
	public String getPara3(){
		return this.para3;
	}
	public String getPara4(){
		return this.para4;
	}
	public String analysisData(String getData){	 	//	从新处理异地返回的信息
		int l1 = 0;
		int l2 = 0;
		String getValue = "";
		l1 = getData.indexOf(":"); 			//	先找到命令头
		if(l1==-1){							//	没有找到那么久说明有异常
			getValue = "The data is null";
			return getValue;
		}
		getData = getData.substring(l1+1);	//	去掉命令头之前的内容
		l2 = getData.indexOf(";");			//	再找到命令结尾
		if(l2==-1){getValue = "The data is null";return getValue;}//	没有找到说明有异常
		// Example: 'X:AB,1|2|3;' leaves 'AB,1|2|3;' here, l2 is 8, cmd becomes AB and getPara
		// splits '1|2|3'; para4 is not written in that case and keeps any earlier value.
		if(l2>=2){
			this.cmd = getData.substring(0,2);
			//----------------切割命令参数----------------
			if(l2>3){								//上面的地方可以增加错误码
				getPara(getData.substring(3,l2));	//所有参数
			}else{
				this.para1 = "";
				this.para2 = "";
				this.para3 = "";
				this.para4 = "";
			}
			//----------------切割结束----------------
		}else{
			this.cmd = "";
			this.para1 = "";
			this.para2 = "";
			this.para3 = "";
			this.para4 = "";
		}
		// getData now starts just after the first ':', so this finds the next ':' after it.
		l1 = getData.indexOf(":");
		if(l1==-1){
			getValue = "the cmd is ok";
			return getValue;
		}
		getValue = getData.substring(l1); // 这个是所有的
		l2 = getValue.indexOf(";");
		if(l2 == -1)getValue = "the cmd is ok";
		return getValue;
	}
	/**
	 * Returns how many of the four fields it wrote; pieces after the fourth are dropped, so
	 * a|b|c|d|e gives 4.
	 */
	private int getPara(String str) {// 返回参数的数量
		int i = 1;
		int bIndex = -1;

		while (true) {
			bIndex = str.indexOf("|");

			if (bIndex >= 0) {
				switch (i) {
				case 1:
					this.para1 = str.substring(0, bIndex);
					i++;
					str = str.substring((bIndex + 1));
					break;
				case 2:
					this.para2 = str.substring(0, bIndex);
					i++;
					str = str.substring((bIndex + 1));
					break;
				case 3:
					this.para3 = str.substring(0, bIndex);
					i++;
					str = str.substring((bIndex + 1));
					break;
				case 4:
					this.para4 = str.substring(0, bIndex);
					i++;
					str = str.substring((bIndex + 1));
					break;
				default:
					str = str.substring((bIndex + 1));
					break;
				}
			} else {
				switch (i) {
				case 1:
					this.para1 = str;
					i++;
					break;
				case 2:
					this.para2 = str;
					i++;
					break;
				case 3:
					this.para3 = str;
					i++;
					break;
				case 4:
					this.para4 = str;
					i++;
					break;
				default:
					str = "";
					break;
				}
			}
			if (bIndex < 0)
				break;
		}
		i--;
		return i;
	}
}
