package com.obtalix.common.been;

/**
 * Reply to /mobile/api/SMSPrice: data is the price of one SMS, a plain number.
 */
public class Recharge extends BaseApi {
    private double data;

    public double getData() {
        return data;
    }

    public void setData(double data) {
        this.data = data;
    }
}
