/*
 * Stand-in for the DialogUI library (com.dou361.dialogui, not served by any registry): one entry
 * of a bottom-sheet list, shown by its title.
 */
package com.dou361.dialogui.bean;

public class TieBean {

    private String title;

    public TieBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
