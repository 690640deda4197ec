/*
 * Describes one room of a family with a name, ids and a selection flag, and can be passed whole
 * through Java serialization.
 */
package com.obtalix.common.been;

import java.io.Serializable;

public class FamilyRoomModel  extends BaseApi2 implements Serializable{

    /**
     * familyId is a String here, while DeviceBean keeps familyId as an int, so matching the two
     * needs a conversion.
     */
    private String familyId;
    private String familyRoomName;
    private int familyRoomId;
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * The no-argument constructor leaves the strings null, the room id at 0 and isSelected false.
     */
    public FamilyRoomModel() {
    }

    /**
     * Sets both ids and the name; isSelected still starts false.
     */
    public FamilyRoomModel(String familyId, String familyRoomName, int familyRoomId) {
        this.familyId = familyId;
        this.familyRoomName = familyRoomName;
        this.familyRoomId = familyRoomId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyRoomName() {
        return familyRoomName;
    }

    public void setFamilyRoomName(String familyRoomName) {
        this.familyRoomName = familyRoomName;
    }

    public int getFamilyRoomId() {
        return familyRoomId;
    }

    public void setFamilyRoomId(int familyRoomId) {
        this.familyRoomId = familyRoomId;
    }
}
