/*
 * Mutable record for one gateway: name, serial, configuration flag, MAC, line state, model, brand
 * and two lists of remote-control data. Each constructor fills only its own subset, so the other
 * fields stay null or false. The exception is configFlag, which starts as "0" and changes only
 * through the three-string constructor or setConfigFlag.
 */
package com.obtalix.ipuray_net.util;

import java.util.ArrayList;
import java.util.List;

/**
 * c300网关
 */
public class C300Tools {

    /**
     * c300名字
     */
    private String name;

    /**
     * c300序列号
     */
    private String serial;
    /**
     * 配置状态标识
     */
    private String configFlag = "0";

    /**
     * c300 Mac
     */
    private String mac;

    /**
     * c300 线路状态
     */
    private boolean lineState;
    /**
     * 型号
     */
    private String model;

    /**
     * 品牌
     */
    private String brand;

    /**
     * 对应的遥控器数据
     */
    private List<RemoteControlTools> RemoteControlTools = new ArrayList<>();

    /**
     * 对应的遥控器数据
     */
    private List<RemoteControlTool> RemoteControlTool = new ArrayList<>();

    /**
     * 名字、Mac与遥控器数据构造
     *
     * @param _Name                名字
     * @param _Mac                 c300 Mac
     * @param _RemoteControlTools   对应的遥控器数据
     */
    public C300Tools(String _Name, String _Mac, List<RemoteControlTools> _RemoteControlTools) {
        name = _Name;
        mac = _Mac;
        // Stores the caller's list itself in place of the initial empty one.
        RemoteControlTools = _RemoteControlTools;
    }

    /**
     * 空构造
     */
    public C300Tools() {

    }

    /**
     * 字符串构造
     *
     * @param _Name 名字
     * @param _Serial 序列号
     * @param state 配置状态标识
     */
    public C300Tools(String _Name, String _Serial, String state) {
        // Here configFlag takes the given state in place of its "0" default, while the MAC and
        // both remote lists keep their initial values.
        name = _Name;
        configFlag = state;
        serial = _Serial;
    }

    /**
     * 名字与序列号构造
     *
     * @param _Name 名字
     * @param _Serial 序列号
     */
    public C300Tools(String _Name, String _Serial) {
        name = _Name;
        serial = _Serial;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setLineState(boolean lineState) {
        this.lineState = lineState;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    /**
     * Replaces the list reference, so later changes made through the caller's list are visible
     * here.
     */
    public void setRemoteControlTools(List<com.obtalix.ipuray_net.util.RemoteControlTools> remoteControlTools) {
        RemoteControlTools = remoteControlTools;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Returns the same field as isLineState.
     */
    public boolean getLineState() {
        return lineState;
    }

    public String getSerial() {
        return serial;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getConfigFlag() {
        return configFlag;
    }

    public void setConfigFlag(String configFlag) {
        this.configFlag = configFlag;
    }

    public boolean isLineState() {
        return lineState;
    }

    public List<com.obtalix.ipuray_net.util.RemoteControlTools> getRemoteControlTools() {
        return RemoteControlTools;
    }

    /**
     * No setter exists for this list, so it is filled through the instance returned here, which is
     * created along with the object.
     */
    public List<com.obtalix.ipuray_net.util.RemoteControlTool> getRemoteControlTool() {
        return RemoteControlTool;
    }
}
