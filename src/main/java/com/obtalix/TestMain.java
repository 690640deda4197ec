/*
 * Runs standalone string and number experiments from main and prints each result: parsing, slicing
 * fixed-format text, hex formatting, grouping objects by name into a map, and, in fun1 (called
 * last), rounding to two decimals.
 */
package com.obtalix;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestMain {

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void main(String[] args){

        int result = 3;
        String result_str = "05";
        // The leading zero is dropped, so "05" parses to 5.
        System.out.print(Integer.parseInt(result_str));
        System.out.print("-----------------" + result);

        String macAddress = "00-01-02-03-04-05";
        // The length check guarantees that all six two-character slices, at offsets 0, 3, 6, 9, 12
        // and 15, fit. This prints 00+++01+++02+++03+++04+++05.
        if(macAddress.length()==17){
            System.out.print("-----------------" + macAddress.substring(0, 2)+"+++"
                    + macAddress.substring(3, 5) + "+++"
                    + macAddress.substring(6, 8) + "+++"
                    + macAddress.substring(9, 11) + "+++"
                    + macAddress.substring(12, 14) + "+++"
                    + macAddress.substring(15, 17));
        }

        String deviceFWVersion = "u370_user1.v22.0.bin";
        // The first "v" is at index 11 and the first ".0" at index 14, which gives "22". The model
        // slice runs from after "_" (index 4) to ".v" (index 10), which gives "user1".
        String fwVerSion = deviceFWVersion.substring(deviceFWVersion.indexOf("v") + 1, deviceFWVersion.indexOf(".0"));
        String model = deviceFWVersion.substring(deviceFWVersion.indexOf("_") + 1, deviceFWVersion.indexOf(".v"));
        System.out.print("-----------------"+fwVerSion);
        System.out.print("-----------------"+model);



        String value_int = "180";
        // 180 is 0xB4, so %04X prints 00B4.
        System.out.print("-----------------1----"+String.format("%04X",Integer.parseInt(value_int)));

        String tamp = "<start>_CX|14000C000000001|PS<over>";
        int start = tamp.indexOf(">");
        int stop = tamp.lastIndexOf("<over>");
        // Slices from just after the first ">" up to the last "|", which gives
        // _CX|14000C000000001.
        String newtamp = tamp.substring(start+1,tamp.lastIndexOf("|"));
        System.out.print("-----------------"+newtamp);

        String device = "1234-9:0";
        System.out.print("-----------------++"+device.substring(0,device.indexOf("-")));

        Stu a1 = new Stu("a", "1");
        Stu a2 = new Stu("a", "2");
        Stu b1 = new Stu("b", "3");
        List<Stu> list = new ArrayList<Stu>();
        list.add(a1);
        list.add(a2);
        list.add(b1);

        // 按name分组
        Map<String, List<String>> map1 = new HashMap<>();
        // Creates a name's list the first time that name is seen and appends later hits, so "a"
        // ends with two entries and "b" with one. HashMap print order is not fixed.
        for (Stu s : list) {
            if (map1.containsKey(s.getName())) {
                map1.get(s.getName()).add(s.toString());
            } else {
                List<String> ipList = new ArrayList<>();
                ipList.add(s.toString());
                map1.put(s.getName(), ipList);
            }
        }
        System.out.println(map1.toString());
        fun1();
    }

    private static void fun1(){
        //保留2位小数
        double a = 6.23556;
        // HALF_UP at scale 2 turns 6.23556 into 6.24 before the value is converted back to double.
        double b = new BigDecimal(a).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        System.out.println(b);
    }
}
