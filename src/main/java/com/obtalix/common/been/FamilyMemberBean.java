/*
 * Holds one family member's name, avatar, access level, phone and ids, plus an isSelect flag with
 * a boolean-style accessor pair; it has no logic beyond getters and setters.
 */
package com.obtalix.common.been;

public class FamilyMemberBean {

    private String cCode;
    private String familyMemberName;
    private String familyMemberAvatar;
    /**
     * familyMemberAccessLevel is stored and returned exactly as given, with no range check.
     */
    private int familyMemberAccessLevel;
    private int familyId;
    private String userPhone;
    private int userCode;
    /**
     * isSelect starts false; isSelect() reads it and setSelect writes it. The int ids start at 0,
     * and the strings start as null.
     */
    private boolean isSelect;


    public int getUserCode() {
        return userCode;
    }

    public void setUserCode(int userCode) {
        this.userCode = userCode;
    }


    public String getFamilyMemberName() {
        return familyMemberName;
    }

    public void setFamilyMemberName(String familyMemberName) {
        this.familyMemberName = familyMemberName;
    }

    public String getFamilyMemberAvatar() {
        return familyMemberAvatar;
    }

    public void setFamilyMemberAvatar(String familyMemberAvatar) {
        this.familyMemberAvatar = familyMemberAvatar;
    }

    public int getFamilyMemberAccessLevel() {
        return familyMemberAccessLevel;
    }

    public void setFamilyMemberAccessLevel(int familyMemberAccessLevel) {
        this.familyMemberAccessLevel = familyMemberAccessLevel;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * The accessor names keep the field's lowercase c: getcCode and setcCode.
     */
    public String getcCode() {
        return cCode;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
