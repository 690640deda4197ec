/*
 * Response wrapper whose data holds one FamilyDeviceModel with the family's grouped device lists.
 */
package com.obtalix.common.been;

public class FamilyDeviceListResult extends BaseApi {

    public FamilyDeviceModel getData() {
        return data;
    }

    public void setData(FamilyDeviceModel data) {
        this.data = data;
    }

    private FamilyDeviceModel data;


}
