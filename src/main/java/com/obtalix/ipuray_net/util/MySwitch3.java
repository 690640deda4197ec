package com.obtalix.ipuray_net.util;

import android.view.View;

import com.obtalix.ipuray_net_Two.R;

/**
 * A legacy Wi-Fi switch (socket, wall switch, fan) reached through IwnsService1.
 * <p>
 * The switch ID has the form "XX-XX-XX-XX-XX-XX"; its first byte is the device type (swidnum):
 * 0x80 and 0xC0 wall switches, 0x98 a socket strip without timer, 0xC9 a socket strip with
 * timer, 0xB0 a dimmer, 0xE0 a scene panel, 0xD0-0xD2 a fan with light.
 * <p>
 * The load state is one byte per load, as 8 hex characters: 0x64 on, 0xE4 off; the low 7 bits
 * are the level (dimmer 20-100, fan 0x3C/0x50/0x64 low/middle/high) and the top bit means off.
 * In a command 0x65 leaves a load as it is. A socket strip with timer may send 8 more characters
 * for its countdown: flag, load state, hours, minutes.
 */
public class MySwitch3 {
    private static final String LOAD_ON = "64";
    private static final String LOAD_OFF = "E4";
    private static final String LOAD_KEEP = "65";

    private String switchId;
    private String switchName = "";
    private String password = "";
    private String ip = "";
    /**
     * 0 not reachable, 1 its AP is in range, 2/4 on the LAN, 3 through the server, 5 the phone is
     * on its AP, 6 the phone's Wi-Fi changed.
     */
    private int switchStatueNum = 0;
    private String loadStatue = "E4E4E4E4";
    private int swidnum;
    private String item1 = "";
    private String item2 = "";
    private String item3 = "";
    private String item4 = "";

    public MySwitch3(String switchId) {
        this.switchId = switchId;
        swidnum = 0;
        if (switchId != null && switchId.length() >= 2) {
            try {
                swidnum = Integer.parseInt(switchId.substring(0, 2), 16);
            } catch (NumberFormatException e) {
                swidnum = 0;
            }
        }
    }

    public String getSwitchId() {
        return switchId;
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Name of the switch's own access point: "BRT" followed by its ID.
     */
    public String getSsid() {
        return "BRT_" + switchId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getSwitchStatueNum() {
        return switchStatueNum;
    }

    public void setSwitchStatueNum(int switchStatueNum) {
        this.switchStatueNum = switchStatueNum;
    }

    public String getLoadStatue() {
        return loadStatue;
    }

    public void setLoadStatue(String loadStatue) {
        if (loadStatue != null && loadStatue.length() >= 8) {
            this.loadStatue = loadStatue.toUpperCase();
        }
    }

    public int getSwidnum() {
        return swidnum;
    }

    public String getItem1() {
        return item1;
    }

    public void setItem1(String item1) {
        this.item1 = item1 == null ? "" : item1;
    }

    public String getItem2() {
        return item2;
    }

    public void setItem2(String item2) {
        this.item2 = item2 == null ? "" : item2;
    }

    public String getItem3() {
        return item3;
    }

    public void setItem3(String item3) {
        this.item3 = item3 == null ? "" : item3;
    }

    public String getItem4() {
        return item4;
    }

    public void setItem4(String item4) {
        this.item4 = item4 == null ? "" : item4;
    }

    private boolean isFan() {
        return swidnum == 0xD0 || swidnum == 0xD1 || swidnum == 0xD2;
    }

    /**
     * Panel of the control screen: 0 wall switch, 1 socket strip with timer, 2 fan, 3 scene
     * panel, 4 socket strip without timer, 5 dimmer.
     */
    public int getLayoutNum() {
        if (isFan()) {
            return 2;
        }
        switch (swidnum) {
            case 0xC9:
                return 1;
            case 0xE0:
                return 3;
            case 0x98:
                return 4;
            case 0xB0:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * How many loads the switch has.
     */
    private int getLoadCount() {
        switch (getLayoutNum()) {
            case 1:
            case 3:
            case 4:
                return 4;
            case 2:
                return 2;
            case 5:
                return 1;
            default:
                return swidnum == 0xC0 ? 1 : 3;
        }
    }

    /**
     * State byte of load i (0-3).
     */
    private int getLoadByte(int i) {
        try {
            return Integer.parseInt(loadStatue.substring(i * 2, i * 2 + 2), 16);
        } catch (RuntimeException e) {
            return 0xE4;
        }
    }

    private boolean isLoadOn(int i) {
        int value = getLoadByte(i);
        return value > 0 && value < 0x80;
    }

    /**
     * Command that toggles load loadIndex (0-3) and leaves the others.
     */
    public String controlLoad(int loadIndex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            if (i == loadIndex) {
                sb.append(isLoadOn(i) ? LOAD_OFF : LOAD_ON);
            } else {
                sb.append(LOAD_KEEP);
            }
        }
        return sb.toString();
    }

    /**
     * Command that sets the fan (second load) to level (60, 80, 100, or 228 for off), keeps the
     * light, and puts a and b as the last two bytes.
     */
    public String controlLoad_fan(int level, String a, String b) {
        return LOAD_KEEP + MyList.intToHex(level, 2) + a + b;
    }

    /**
     * Level of each load (low 7 bits of its state byte).
     */
    public int[] getSwitchLoadNumber() {
        int[] numbers = new int[4];
        for (int i = 0; i < 4; i++) {
            numbers[i] = getLoadByte(i) & 0x7F;
        }
        return numbers;
    }

    /**
     * Visibility of each load's button.
     */
    public int[] getButtonVisibility() {
        int[] visibility = new int[4];
        int count = getLoadCount();
        for (int i = 0; i < 4; i++) {
            visibility[i] = i < count ? View.VISIBLE : View.GONE;
        }
        return visibility;
    }

    /**
     * Visibility of each load's light row and title.
     */
    public int[] getLightVisibility() {
        return getButtonVisibility();
    }

    /**
     * On/off picture of each load's button.
     */
    public int[] getButtonImage() {
        int[] images = new int[4];
        for (int i = 0; i < 4; i++) {
            images[i] = isLoadOn(i) ? R.drawable.icon_cz_on : R.drawable.icon_cz_off;
        }
        return images;
    }

    /**
     * 1 for each load that is on, 0 for one that is off.
     */
    public int[] getButtonImage_01() {
        int[] states = new int[4];
        for (int i = 0; i < 4; i++) {
            states[i] = isLoadOn(i) ? 1 : 0;
        }
        return states;
    }

    /**
     * Light picture of each load: lit or dark.
     */
    public int[] getLightImage() {
        int[] images = new int[4];
        for (int i = 0; i < 4; i++) {
            images[i] = isLoadOn(i) ? R.drawable.l_08_80 : R.drawable.l_00_80;
        }
        return images;
    }

    /**
     * Light picture of each load for the fan light: lit or dark.
     */
    public int[] getLightImage_01() {
        int[] images = new int[4];
        for (int i = 0; i < 4; i++) {
            images[i] = isLoadOn(i) ? R.drawable.lighton_ucf280 : R.drawable.light_ucf280;
        }
        return images;
    }

    /**
     * Countdown of a socket strip: {flag, load state, hours, minutes}. Without countdown data the
     * flag and time are 0 and the load state is that of the first load.
     */
    public int[] getDtime() {
        int[] dtime = new int[]{0, getLoadByte(0), 0, 0};
        if (loadStatue.length() >= 16) {
            for (int i = 0; i < 4; i++) {
                try {
                    dtime[i] = Integer.parseInt(loadStatue.substring(8 + i * 2, 10 + i * 2), 16);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return dtime;
    }

    /**
     * Picture of the device: by type, the "_01" variant while it cannot be reached; a fan shows
     * its fan on or off.
     */
    public int getStatueImage() {
        boolean online = switchStatueNum != 0;
        if (isFan()) {
            return isLoadOn(1) ? R.drawable.fun_on : R.drawable.fun_off;
        }
        switch (swidnum) {
            case 0xB0:
                return online ? R.drawable.u670 : R.drawable.u670_01;
            case 0xC0:
                return online ? R.drawable.u690 : R.drawable.u690_01;
            case 0xC9:
                return online ? R.drawable.u483 : R.drawable.u483_01;
            case 0xE0:
                return online ? R.drawable.u224 : R.drawable.u224_01;
            case 0x98:
                return online ? R.drawable.u106 : R.drawable.u106_01;
            default:
                return online ? R.drawable.u607 : R.drawable.u607_01;
        }
    }
}
