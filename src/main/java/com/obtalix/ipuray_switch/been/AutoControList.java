package com.obtalix.ipuray_switch.been;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to "GetAutoList": the gateway's automation tasks. Keys are the field names, as in AutoBeen.
 * The list stays null when the key "List" is missing.
 */
public class AutoControList extends Basebeen implements Serializable {

    /**
     * List : [{"Name":"arr","AutoEn":1,"AutoIndex":1}]
     */

    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    public static class ListBean implements Serializable {
        /**
         * Name : arr
         * AutoEn : 1
         * AutoIndex : 1
         */

        private String Name;
        private int AutoEn;
        private int AutoIndex;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getAutoEn() {
            return AutoEn;
        }

        public void setAutoEn(int autoEn) {
            AutoEn = autoEn;
        }

        public int getAutoIndex() {
            return AutoIndex;
        }

        public void setAutoIndex(int autoIndex) {
            AutoIndex = autoIndex;
        }
    }
}
