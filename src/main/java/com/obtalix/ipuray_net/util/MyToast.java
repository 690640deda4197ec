package com.obtalix.ipuray_net.util;

import android.content.Context;
import android.widget.Toast;

import com.obtalix.ipuray_net_Two.R;

/**
 * Turns a numeric message code into one of the app's string resources and shows it as a toast. The
 * single static method maps the code through a switch to an R.string id from the
 * com.obtalix.ipuray_net_Two resource class, then passes that id and the caller's duration to
 * Toast.makeText; nothing is kept between calls.
 */
public class MyToast {
	
	/**
	 * Shows the string for code number for the duration time, which goes straight to
	 * Toast.makeText, so callers pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG. Toast.makeText
	 * needs a thread with a Looper, so this is normally called on the main thread; a worker thread
	 * without one gets a RuntimeException from the framework. Example: displayToast(ctx, 5003,
	 * Toast.LENGTH_LONG) selects R.string.mytoast_5003 and shows it with the long duration.
	 */
	public static void displayToast(Context context,int number,int time){
		// Starts at 0 and is replaced only when a case matches; there is no default branch, so a
		// code outside the listed sets reaches makeText as resource id 0, and the resource lookup
		// there throws Resources.NotFoundException because no resource has that id.
		int isErrorNumber = 0;
		// The recognized codes form five contiguous runs: 0 to 82, 1000 to 1001, 2000 to 2006,
		// 5000 to 5027 and 6000 to 6016, 137 codes in all. Adding a code means adding both a case
		// here and a matching string resource, since each case names its resource id directly.
		switch(number){
		// Codes 0 to 9 use two-digit resource names, so code 0 selects mytoast_00 and code 5
		// selects mytoast_05, while codes from 10 up use their digits unchanged, for example 42
		// selects mytoast_42.
		case 0:
			isErrorNumber = R.string.mytoast_00;
			break;
		case 1:
			isErrorNumber = R.string.mytoast_01;
			break;
		case 2:
			isErrorNumber = R.string.mytoast_02;
			break;
		case 3:
			isErrorNumber = R.string.mytoast_03;
			break;
		case 4:
			isErrorNumber = R.string.mytoast_04;
			break;
		case 5:
			isErrorNumber = R.string.mytoast_05;
			break;
		case 6:
			isErrorNumber = R.string.mytoast_06;
			break;
		case 7:
			isErrorNumber = R.string.mytoast_07;
			break;
		case 8:
			isErrorNumber = R.string.mytoast_08;
			break;
		case 9:
			isErrorNumber = R.string.mytoast_09;
			break;
		case 10:
			isErrorNumber = R.string.mytoast_10;
			break;
		case 11:
			isErrorNumber = R.string.mytoast_11;
			break;
		case 12:
			isErrorNumber = R.string.mytoast_12;
			break;
		case 13:
			isErrorNumber = R.string.mytoast_13;
			break;
		case 14:
			isErrorNumber = R.string.mytoast_14;
			break;
		case 15:
			isErrorNumber = R.string.mytoast_15;
			break;
		case 16:
			isErrorNumber = R.string.mytoast_16;
			break;
		case 17:
			isErrorNumber = R.string.mytoast_17;
			break;
		case 18:
			isErrorNumber = R.string.mytoast_18;
			break;
		case 19:
			isErrorNumber = R.string.mytoast_19;
			break;
		case 20:
			isErrorNumber = R.string.mytoast_20;
			break;
		case 21:
			isErrorNumber = R.string.mytoast_21;
			break;
		case 22:
			isErrorNumber = R.string.mytoast_22;
			break;
		case 23:
			isErrorNumber = R.string.mytoast_23;
			break;
		case 24:
			isErrorNumber = R.string.mytoast_24;
			break;
		case 25:
			isErrorNumber = R.string.mytoast_25;
			break;
		case 26:
			isErrorNumber = R.string.mytoast_26;
			break;
		case 27:
			isErrorNumber = R.string.mytoast_27;
			break;
		case 28:
			isErrorNumber = R.string.mytoast_28;
			break;
		case 29:
			isErrorNumber = R.string.mytoast_29;
			break;
		case 30:
			isErrorNumber = R.string.mytoast_30;
			break;
		case 31:
			isErrorNumber = R.string.mytoast_31;
			break;
		case 32:
			isErrorNumber = R.string.mytoast_32;
			break;
		case 33:
			isErrorNumber = R.string.mytoast_33;
			break;
		case 34:
			isErrorNumber = R.string.mytoast_34;
			break;
		case 35:
			isErrorNumber = R.string.mytoast_35;
			break;
		case 36:
			isErrorNumber = R.string.mytoast_36;
			break;
		case 37:
			isErrorNumber = R.string.mytoast_37;
			break;
		case 38:
			isErrorNumber = R.string.mytoast_38;
			break;
		case 39:
			isErrorNumber = R.string.mytoast_39;
			break;
		case 40:
			isErrorNumber = R.string.mytoast_40;
			break;
		case 41:
			isErrorNumber = R.string.mytoast_41;
			break;
		case 42:
			isErrorNumber = R.string.mytoast_42;
			break;
		case 43:
			isErrorNumber = R.string.mytoast_43;
			break;
		case 44:
			isErrorNumber = R.string.mytoast_44;
			break;
		case 45:
			isErrorNumber = R.string.mytoast_45;
			break;
		case 46:
			isErrorNumber = R.string.mytoast_46;
			break;
		case 47:
			isErrorNumber = R.string.mytoast_47;
			break;
		case 48:
			isErrorNumber = R.string.mytoast_48;
			break;
		case 49:
			isErrorNumber = R.string.mytoast_49;
			break;
		case 50:
			isErrorNumber = R.string.mytoast_50;
			break;
		case 51:
			isErrorNumber = R.string.mytoast_51;
			break;
		case 52:
			isErrorNumber = R.string.mytoast_52;
			break;
		case 53:
			isErrorNumber = R.string.mytoast_53;
			break;
		case 54:
			isErrorNumber = R.string.mytoast_54;
			break;
		case 55:
			isErrorNumber = R.string.mytoast_55;
			break;
		case 56:
			isErrorNumber = R.string.mytoast_56;
			break;
		case 57:
			isErrorNumber = R.string.mytoast_57;
			break;
		case 58:
			isErrorNumber = R.string.mytoast_58;
			break;
		case 59:
			isErrorNumber = R.string.mytoast_59;
			break;
		case 60:
			isErrorNumber = R.string.mytoast_60;
			break;
		case 61:
			isErrorNumber = R.string.mytoast_61;
			break;
		case 62:
			isErrorNumber = R.string.mytoast_62;
			break;
		case 63:
			isErrorNumber = R.string.mytoast_63;
			break;
		case 64:
			isErrorNumber = R.string.mytoast_64;
			break;
		case 65:
			isErrorNumber = R.string.mytoast_65;
			break;
		case 66:
			isErrorNumber = R.string.mytoast_66;
			break;
		case 67:
			isErrorNumber = R.string.mytoast_67;
			break;
		case 68:
			isErrorNumber = R.string.mytoast_68;
			break;
		case 69:
			isErrorNumber = R.string.mytoast_69;
			break;
		case 70:
			isErrorNumber = R.string.mytoast_70;
			break;
		case 71:
			isErrorNumber = R.string.mytoast_71;
			break;
		case 72:
			isErrorNumber = R.string.mytoast_72;
			break;
		case 73:
			isErrorNumber = R.string.mytoast_73;
			break;
		case 74:
			isErrorNumber = R.string.mytoast_74;
			break;
		case 75:
			isErrorNumber = R.string.mytoast_75;
			break;
		case 76:
			isErrorNumber = R.string.mytoast_76;
			break;
		case 77:
			isErrorNumber = R.string.mytoast_77;
			break;
		case 78:
			isErrorNumber = R.string.mytoast_78;
			break;
		case 79:
			isErrorNumber = R.string.mytoast_79;
			break;
		case 80:
			isErrorNumber = R.string.mytoast_80;
			break;
		case 81:
			isErrorNumber = R.string.mytoast_81;
			break;
		// Last code of the first run; nothing from 83 to 999 has a case, so those values keep the
		// id at 0.
		case 82:
			isErrorNumber = R.string.mytoast_82;
			break;
		// Second run, only 1000 and 1001; four-digit codes map to resource names with the same
		// four digits, so 1001 selects mytoast_1001.
		case 1000:
			isErrorNumber = R.string.mytoast_1000;
			break;
		case 1001:
			isErrorNumber = R.string.mytoast_1001;
			break;
		// Third run, 2000 through 2006, seven codes; 2007 to 4999 have no case.
		case 2000:
			isErrorNumber = R.string.mytoast_2000;
			break;
		case 2001:
			isErrorNumber = R.string.mytoast_2001;
			break;
		case 2002:
			isErrorNumber = R.string.mytoast_2002;
			break;
		case 2003:
			isErrorNumber = R.string.mytoast_2003;
			break;
		case 2004:
			isErrorNumber = R.string.mytoast_2004;
			break;
		case 2005:
			isErrorNumber = R.string.mytoast_2005;
			break;
		case 2006:
			isErrorNumber = R.string.mytoast_2006;
			break;
		// Fourth run, 5000 through 5027, twenty-eight codes, each resource name built from the
		// same digits, so 5027 selects mytoast_5027.
		case 5000:
			isErrorNumber = R.string.mytoast_5000;
			break;
		case 5001:
			isErrorNumber = R.string.mytoast_5001;
			break;
		case 5002:
			isErrorNumber = R.string.mytoast_5002;
			break;
		case 5003:
			isErrorNumber = R.string.mytoast_5003;
			break;
		case 5004:
			isErrorNumber = R.string.mytoast_5004;
			break;
		case 5005:
			isErrorNumber = R.string.mytoast_5005;
			break;
		case 5006:
			isErrorNumber = R.string.mytoast_5006;
			break;
		case 5007:
			isErrorNumber = R.string.mytoast_5007;
			break;
		case 5008:
			isErrorNumber = R.string.mytoast_5008;
			break;
		case 5009:
			isErrorNumber = R.string.mytoast_5009;
			break;
		case 5010:
			isErrorNumber = R.string.mytoast_5010;
			break;
		case 5011:
			isErrorNumber = R.string.mytoast_5011;
			break;
		case 5012:
			isErrorNumber = R.string.mytoast_5012;
			break;
		case 5013:
			isErrorNumber = R.string.mytoast_5013;
			break;
		case 5014:
			isErrorNumber = R.string.mytoast_5014;
			break;
		case 5015:
			isErrorNumber = R.string.mytoast_5015;
			break;
		case 5016:
			isErrorNumber = R.string.mytoast_5016;
			break;
		case 5017:
			isErrorNumber = R.string.mytoast_5017;
			break;
		case 5018:
			isErrorNumber = R.string.mytoast_5018;
			break;
		case 5019:
			isErrorNumber = R.string.mytoast_5019;
			break;
		case 5020:
			isErrorNumber = R.string.mytoast_5020;
			break;
		case 5021:
			isErrorNumber = R.string.mytoast_5021;
			break;
		case 5022:
			isErrorNumber = R.string.mytoast_5022;
			break;
		case 5023:
			isErrorNumber = R.string.mytoast_5023;
			break;
		case 5024:
			isErrorNumber = R.string.mytoast_5024;
			break;
		case 5025:
			isErrorNumber = R.string.mytoast_5025;
			break;
		case 5026:
			isErrorNumber = R.string.mytoast_5026;
			break;
		case 5027:
			isErrorNumber = R.string.mytoast_5027;
			break;
		// Fifth run, 6000 through 6016, seventeen codes; it holds the highest code the switch
		// recognizes.
		case 6000:
			isErrorNumber = R.string.mytoast_6000;
			break;
		case 6001:
			isErrorNumber = R.string.mytoast_6001;
			break;
		case 6002:
			isErrorNumber = R.string.mytoast_6002;
			break;
		case 6003:
			isErrorNumber = R.string.mytoast_6003;
			break;
		case 6004:
			isErrorNumber = R.string.mytoast_6004;
			break;
		case 6005:
			isErrorNumber = R.string.mytoast_6005;
			break;
		case 6006:
			isErrorNumber = R.string.mytoast_6006;
			break;
		case 6007:
			isErrorNumber = R.string.mytoast_6007;
			break;
		case 6008:
			isErrorNumber = R.string.mytoast_6008;
			break;
		case 6009:
			isErrorNumber = R.string.mytoast_6009;
			break;
		case 6010:
			isErrorNumber = R.string.mytoast_6010;
			break;
		case 6011:
			isErrorNumber = R.string.mytoast_6011;
			break;
		case 6012:
			isErrorNumber = R.string.mytoast_6012;
			break;
		case 6013:
			isErrorNumber = R.string.mytoast_6013;
			break;
		case 6014:
			isErrorNumber = R.string.mytoast_6014;
			break;
		case 6015:
			isErrorNumber = R.string.mytoast_6015;
			break;
		// Last listed code; anything above 6016, and any negative code, leaves the id at its
		// initial 0.
		case 6016:
			isErrorNumber = R.string.mytoast_6016;
			break;
		}
		// makeText resolves the id through the context's resources here, and the toast is shown at
		// once; the method keeps no reference to it, so it cannot be cancelled from here.
		Toast.makeText(context,isErrorNumber, time).show();
	}
}
