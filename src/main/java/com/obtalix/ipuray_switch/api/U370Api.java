/*
 * Holds the command-name strings used with this package's data classes, plus one helper that turns
 * any object into JSON text with Gson. Each constant except UDP has a value spelled exactly like
 * its field name. getJson is the only method and holds no shared state.
 */
package com.obtalix.ipuray_switch.api;

import com.google.gson.Gson;

public class U370Api {

    /**
     * UDP is the only lowercase value here; if a constant's field is renamed, its string value
     * stays the same unless the literal is also edited.
     */
    public static final String UDP = "udp";

    /**
     * The field name U_GETID differs from its value "GetID", so a search by value will not find
     * the field.
     */
    public static final String U_GETID = "GetID";
    /* 获取sw的独立ID*/

    public static final String SetTimezone = "SetTimezone";

    public static final String SetData = "SetData";

    public static final String GetVersion = "GetVersion";

    public static final String ONOFFCon = "ONOFFCon";

    public static final String GetONOFF = "GetONOFF";

    public static final String AddSwitch = "AddSwitch";

    public static final String AddSub = "AddSub";

    public static final String GetSwitchList = "GetSwitchList";

    public static final String DelSwitch = "DelSwitch";

    public static final String SetArmingSta = "SetArmingSta";


    public static final String GetArmingSta = "GetArmingSta";


    public static final String Upgrade = "Upgrade";

    public static final String AddSwitchTime = "AddSwitchTime";

    public static final String AddSwitchDelay = "AddSwitchDelay";

    public static final String GetSwitchTime = "GetSwitchTime";

    public static final String GetSwitchDelay = "GetSwitchDelay";

    public static final String OpenArmingSta = "OpenArmingSta";

    public static final String CloseArmingSta = "CloseArmingSta";


    public static final String SetAutoCon = "SetAutoCon";

    public static final String GetAutoList = "GetAutoList";

    public static final String GetOneAuto = "GetOneAuto";

    public static final String DelAutoCon = "DelAutoCon";

    public static final String AddOneAuto = "AddOneAuto";

    public static final String DelOneAuto = "DelOneAuto";

    public static final String GetAutoConList = "GetAutoConList";

    public static final String SetRemoteAutoConList = "SetRemoteAutoConList";

    public static final String GetRemoteAutoConList = "GetRemoteAutoConList";

    public static final String DelRemoteAutoCon = "DelRemoteAutoCon";

    public static final String AddRemote = "AddRemote";

    public static final String GetRemoteList = "GetRemoteList";

    public static final String GetDriverList = "GetDriverList";

    public static final String DelRemote = "DelRemote";

    public static final String ControlRemote = "ControlRemote";

    public static final String GetDriverSta = "GetDriverSta";


    public static final String AddDriver = "AddDriver";

    public static final String DelDriver = "DelDriver";

    public static final String GetAlarmTask = "GetAlarmTask";

    public static final String AddAlarmTask = "AddAlarmTask";

    public static final String DelAlarmTask = "DelAlarmTask";


    public static final String WaitSub = "WaitSub";

    public static final String TEST = "TEST";

    public static final String SetPIR = "SetPIR";

    public static final String GetPIR = "GetPIR";


    /**
     * Uses Gson's default settings, so each non-transient field becomes a JSON key under its exact
     * Java name, and fields holding null are left out. For example, an AddSub with only SubID set
     * to "A1" gives {"SubID":"A1"}, plus any non-null fields inherited from Basebeen.
     */
    public static String getJson(Object OBJ){

        // A new Gson is built on each call, so no settings carry over from one call to the next.
        Gson gson = new Gson();
        String strJson = gson.toJson(OBJ);
        return strJson;
    }

}
