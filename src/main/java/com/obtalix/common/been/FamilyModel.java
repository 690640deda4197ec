package com.obtalix.common.been;

/**
 * A family: {"familyId","familyName"} as an element of the family list, and the envelope of
 * /driver/api/selectFamily, whose data is the family itself.
 * familyId is a String here, as in FamilyRoomModel.
 */
public class FamilyModel extends BaseApi {
    private String familyId;
    private String familyName;
    private FamilyModel data;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public FamilyModel getData() {
        return data;
    }

    public void setData(FamilyModel data) {
        this.data = data;
    }
}
