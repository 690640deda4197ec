/*
 * Holds two sensor values and two delay ints on top of Basebeen, and is built either empty or with
 * the two sensor values.
 */
package com.obtalix.ipuray_switch.been;

public class PirModle extends Basebeen{


    /**
     * PirSen : 3
     * LitSen : 3
     */

    private int PirSen;
    private int LitSen;

    private int DelayClose;

    private int DelayOpen;

    /**
     * Sets only PirSen and LitSen, so DelayClose and DelayOpen stay 0 until their setters are
     * called.
     */
    public PirModle(int PirSen,int LitSen){
        this.PirSen = PirSen;
        this.LitSen = LitSen;

    }

    /**
     * Leaves all four fields at 0. Gson uses this constructor when parsing, so any key missing
     * from the JSON stays 0.
     */
    public PirModle(){

    }

    public int getPirSen() {
        return PirSen;
    }

    public void setPirSen(int pirSen) {
        PirSen = pirSen;
    }

    public int getLitSen() {
        return LitSen;
    }

    public void setLitSen(int litSen) {
        LitSen = litSen;
    }


    public int getDelayClose() {
        return DelayClose;
    }

    public void setDelayClose(int delayClose) {
        DelayClose = delayClose;
    }

    public int getDelayOpen() {
        return DelayOpen;
    }

    public void setDelayOpen(int delayOpen) {
        DelayOpen = delayOpen;
    }
}
