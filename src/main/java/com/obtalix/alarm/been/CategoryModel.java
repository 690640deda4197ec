/*
 * Holds a category list response: the fields inherited from BaseApi plus a list of Data entries.
 * Each entry is a plain set of string fields (code, name, sort key, image and state) with getters
 * and setters. Data is a non-static inner class, so creating one by hand needs an enclosing
 * instance, as in model.new Data().
 */
package com.obtalix.alarm.been;

import com.obtalix.common.been.BaseApi;

import java.util.List;

public class CategoryModel extends BaseApi {
    List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public class Data {
        private String pcaCode;
        private String pcaName;
        /**
         * The sort key is kept as a String, so any ordering by it compares text: "10" comes before
         * "9".
         */
        private String pcaSort;
        private String pcaIamge;
        private String state;

        public String getPcaCode() {
    		return pcaCode;
        }
        public void setPcaCode(String pcaCode) {
    		this.pcaCode = pcaCode;
    	}
        public String getPcaName() {
    		return pcaName;
    	}
        public void setPcaName(String pcaName) {
    		this.pcaName = pcaName;
    	}

        public String getPcaSort() {
    		return pcaSort;
    	}

        public void setPcaSort(String pcaSort) {
    		this.pcaSort = pcaSort;
    	}
        public String getPcaIamge() {
    		return pcaIamge;
    	}
        public void setPcaIamge(String pcaIamge) {
    		this.pcaIamge = pcaIamge;
    	}

        public String getState() {
    		return state;
    	}

        public void setState(String state) {
    		this.state = state;
    	}
    }
}
