/*
 * Holds a single SSID string, which the only constructor requires and the setter can later
 * replace.
 */
package com.obtalix.ipuray_net.content;

public class MywifiList {
	
	private String wifiSsid;
	
	//规定构造，创建mywifiList对象的时候必须要有其ssid 
	public MywifiList(String ssid){
		this.wifiSsid=ssid;
	}
	
	
	public String getWifiSsid() {
		return wifiSsid;
	}

	public void setWifiSsid(String wifiSsid) {
		this.wifiSsid = wifiSsid;
	}

	

}
