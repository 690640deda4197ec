/*
 * Plain holder for twelve public lists of integer codes, one per setting or remote action named in
 * its field comments. Every list starts as an empty ArrayList. The one constructor replaces all
 * twelve with the caller's lists, so the object shares those lists rather than copying them.
 */
package com.obtalix.ipuray_net.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统管理数据--编码表
 */
public class BmTable {
    /**
     * 开关编码表
     */
    public List<Integer> KaiGuan = new ArrayList<>();
    /**
     * 模式编码表
     */
    public List<Integer> MoShi = new ArrayList<>();
    /**
     * 温度编码表
     */
    public List<Integer> WenDu = new ArrayList<>();
    /**
     * 风速编码表
     */
    public List<Integer> FengSu = new ArrayList<>();
    /**
     * 风向编码表
     */
    public List<Integer> FengXiang = new ArrayList<>();
    /**
     * 变化编码表
     */
    public List<Integer> BianHua = new ArrayList<>();
    /**
     * T器初始化编码表
     */
    public List<Integer> T_ChuShi = new ArrayList<>();
    /**
     * T器自动远程编码表
     */
    public List<Integer> T_ZiDong = new ArrayList<>();
    /**
     * T器开机远程编码表
     */
    public List<Integer> T_KaiJi = new ArrayList<>();
    /**
     * T器关机远程编码表
     */
    public List<Integer> T_GuanJi = new ArrayList<>();
    /**
     * T器风向远程编码表
     */
    public List<Integer> T_FengXiang = new ArrayList<>();
    /**
     * T器送风远程编码表
     */
    public List<Integer> T_SongFeng = new ArrayList<>();

    public BmTable(List<Integer> KaiGuan, List<Integer> MoShi, List<Integer> WenDu, List<Integer> FengSu, List<Integer> FengXiang,
                   List<Integer> BianHua, List<Integer> T_ChuShi, List<Integer> T_ZiDong,
                   List<Integer> T_KaiJi, List<Integer> T_GuanJi, List<Integer> T_FengXiang,
                   List<Integer> T_SongFeng) {
        // Each assignment stores the given reference as is. A null argument leaves that field null
        // instead of an empty list, and later changes made through the caller's list show up here
        // too.
        this.KaiGuan = KaiGuan;
        this.MoShi = MoShi;
        this.WenDu = WenDu;
        this.FengSu = FengSu;
        this.FengXiang = FengXiang;
        this.BianHua = BianHua;
        this.T_ChuShi = T_ChuShi;
        this.T_ZiDong = T_ZiDong;
        this.T_KaiJi = T_KaiJi;
        this.T_GuanJi = T_GuanJi;
        this.T_FengXiang = T_FengXiang;
        this.T_SongFeng = T_SongFeng;
    }
}
