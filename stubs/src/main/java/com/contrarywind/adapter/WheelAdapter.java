/*
 * Stand-in for the Android-PickerView wheel (com.contrarywind, not served by any registry): the
 * data source of a WheelView; each item is shown by its toString().
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
