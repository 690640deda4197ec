/*
 * Stand-in for the DialogUI library (com.dou361.dialogui, not served by any registry): the button
 * callback of an alert made by DialogUIUtils; onPositive for the first (confirm) button,
 * onNegative for the second (cancel) button.
 */
package com.dou361.dialogui.listener;

public abstract class DialogUIListener {

    public abstract void onPositive();

    public abstract void onNegative();
}
