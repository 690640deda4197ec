/*
 * Stand-in for the Android-PickerView wheel (com.contrarywind, not served by any registry): told
 * the index of the item a WheelView settles on after the user turns it.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
