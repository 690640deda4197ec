package com.obtalix.ipuray_net.EspSmartLink;

import java.net.InetAddress;

/**
 * One outcome of an esptouch run. The BSSID and the address only mean something when isSuc()
 * returns true.
 */
public interface IEsptouchResult {

    /**
     * check the Esptouch has been executed suc or not
     *
     * @return whether the esptouch has been executed suc or not
     */
    boolean isSuc();

    /**
     * get the Device's BSSID, the Device may not generate this, check it by {@link #isSuc()}
     *
     * @return the device's BSSID
     */
    String getBssid();

    /**
     * check whether the esptouch task is cancelled
     *
     * @return whether the esptouch task is cancelled or not.
     */
    boolean isCancelled();

    /**
     * get the device's Internet Address, the Device may not generate this, check it by {@link #isSuc()}
     *
     * @return device's Internet Address
     */
    InetAddress getInetAddress();
}
