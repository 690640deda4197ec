/*
 * Stand-in for FlycoDialog (com.flyco.dialog, not served by any registry): one row of a
 * NormalListDialog, a text with an optional icon (0 = no icon).
 */
package com.flyco.dialog.entity;

public class DialogMenuItem {

    public String operName;

    public int resId;

    public DialogMenuItem(String operName, int resId) {
        this.operName = operName;
        this.resId = resId;
    }
}
