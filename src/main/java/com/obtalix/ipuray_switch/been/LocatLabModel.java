package com.obtalix.ipuray_switch.been;

import java.io.Serializable;

/**
 * One location (area) of the user's devices, an element of LocatModel.data. The keys are the ones
 * the location calls send: location (the name) and locationId.
 */
public class LocatLabModel implements Serializable {
    private String location;
    private int locationId;

    public LocatLabModel() {
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }
}
