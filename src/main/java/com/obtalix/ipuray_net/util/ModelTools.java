/*
 * Pairs a model name with a count; the one-argument constructor leaves the count at 0.
 */
package com.obtalix.ipuray_net.util;

/**
 * 型号表格头
 * **/
public class ModelTools {
    public String ModelName; // model的名字
    public int Num; // 個數
    public ModelTools(String _ModelName, int _Num) {
        this.ModelName = _ModelName;
        this.Num = _Num;
    }
    public ModelTools(String _ModelName) {
        this.ModelName = _ModelName;
    }
}
