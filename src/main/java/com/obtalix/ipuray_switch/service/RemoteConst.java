/*
 * Integer constants for device search: UDP ports, a receive timeout, search limits, and packet
 * prefix and type codes. JsonMqttService keeps its own port fields rather than reading these.
 */
package com.obtalix.ipuray_switch.service;

public class RemoteConst {
    // 搜索设备端口
    public static final int DEVICE_SEARCH_PORT = 5002;

    public static final int COMMAND_RECEIVE_PORT = 5003;
    public static final int RECEIVE_TIME_OUT = 1000;
    public static final int SEARCH_DEVICE_MAX = 250;
    public static final int SEARCH_DEVICE_TIMES = 3;
    public static final int PACKET_PREFIX = 0x24;
    public static final int PACKET_TYPE_SEARCH_DEVICE_REQ = 0x10;
    public static final int PACKET_TYPE_SEARCH_DEVICE_RSP = 0x11;

}
