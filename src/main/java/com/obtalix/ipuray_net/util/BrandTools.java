package com.obtalix.ipuray_net.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌
 */
public class BrandTools {

    /**
     * 品牌名字
     */
    public String BrandName;
    /**
     * 对应型号集合
     */
    public List<ModelTools> ModelList = new ArrayList<>();
    /**
     * 对应号码集合
     */
    public List<Integer> NumList = new ArrayList<>();
    /**
     * 完整构造方法
     *
     * @param _BrandName 品牌名字
     * @param _ModelList 对应型号集合
     * @param _NumList 对应号码集合
     */
    public BrandTools(String _BrandName,List<ModelTools> _ModelList,List<Integer> _NumList) {
        BrandName = _BrandName;
        ModelList = _ModelList;
        NumList = _NumList;
    }

    /**
     * 仅品牌构造方法
     *
     * @param _BrandName 品牌名字
     */
    public BrandTools(String _BrandName) {
        BrandName = _BrandName;
    }

    /**
     * 通过更新号码集合构造方法
     *
     * @param _BrandName 品牌名字
     * @param _NumList 对应号码集合
     */
    public BrandTools(String _BrandName,List<Integer> _NumList) {
        NumList = _NumList;
        BrandName = _BrandName;
    }

    /**
     * 通过型号集合构造方法
     *
     * @param _ModelList 对应型号集合
     * @param _BrandName 品牌名字
     */
    public BrandTools(List<ModelTools> _ModelList, String _BrandName) {
        ModelList = _ModelList;
        BrandName = _BrandName;
    }
}
