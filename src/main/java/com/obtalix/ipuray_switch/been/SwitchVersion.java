package com.obtalix.ipuray_switch.been;

import java.io.Serializable;

/**
 * "GetVersion" reply and "Upgrade" request. Version comes back like "v12.0..."; URLaddr is the
 * firmware address the gateway is told to fetch.
 */
public class SwitchVersion extends Basebeen implements Serializable {

    /**
     * Api : Upgrade
     * ComID : U3702IoTcb00001
     * URLaddr : http://host/file
     * Version : v12.0.1
     */

    private String URLaddr;
    private String Version;

    public String getURLaddr() {
        return URLaddr;
    }

    public void setURLaddr(String URLaddr) {
        this.URLaddr = URLaddr;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
