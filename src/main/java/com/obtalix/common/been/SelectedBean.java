/*
 * Holds one selection flag, which is false until setSelected(true) is called.
 */
package com.obtalix.common.been;

public class SelectedBean {
    private boolean isSelected;   //是否被选中

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
