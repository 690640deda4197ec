/*
 * Stand-in for the DialogUI library (com.dou361.dialogui, not served by any registry): the item
 * callback of a bottom sheet made by DialogUIUtils; gets the chosen item's text and its index.
 */
package com.dou361.dialogui.listener;

public abstract class DialogUIItemListener {

    public abstract void onItemClick(CharSequence text, int position);
}
