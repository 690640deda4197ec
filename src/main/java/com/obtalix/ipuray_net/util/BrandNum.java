package com.obtalix.ipuray_net.util;

import android.content.Context;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Air-conditioner brands and their remote codes.
 * <p>
 * A remote code is a number 0x0000-0xFFFF that the hub's IR library knows; pairing sends the
 * codes of the chosen brand one after another until the user confirms the one the air
 * conditioner answers. The hub's library is not part of this app: here every brand (in the order
 * of the brand lists the screens show) owns a block of CODES_PER_BRAND consecutive codes from 1
 * on (0 is no code), and every code reads its settings through the same encoding table
 * (bmTables).
 */
public class BrandNum {

    /**
     * How many codes each brand has.
     */
    private static final int CODES_PER_BRAND = 8;

    /**
     * Brand names in Chinese, the names BrandTools carries.
     */
    private static final String[] BRANDS_ZH = {
            "格力", "海尔", "美的", "长虹", "志高", "华宝", "科龙", "TCL", "格兰仕", "华凌", "春兰", "奥克斯", "三钻", "长风",
            "新科", "澳柯玛", "海信", "飞鹿", "东宝", "东新宝", "新飞", "GLEE", "HUAWEI", "JOHNSO", "KT02_D001",
            "KT02_D002", "KTY001", "KTY003", "KTY004", "KTY005", "SOGO", "爱德龙", "爱特", "奥力", "澳科",
            "白雪", "高士达", "北京京电", "波尔卡", "波乐", "波士高", "博士", "彩星", "长岭", "诚远", "创华", "大金星", "大拇指",
            "冬夏", "盾安", "高路华", "格尔", "古桥", "光大", "华高", "黄河", "汇丰", "东洋汇丰", "佳乐", "杰士达", "金松", "康佳",
            "UNI_AIR", "康丽", "蓝波", "乐华", "利凯尔", "宁波惠康", "七星", "日彩", "日江", "日索", "沙美", "山星", "上菱",
            "绅宝", "胜风", "胜风飞鹿", "帅康", "双菱", "双鹿", "松星", "索伊", "天元", "万宝", "威力", "威特力", "雾峰", "西格玛",
            "西冷", "先科", "小天鹅", "小鸭", "新乐", "新凌", "星和", "熊猫", "扬子", "耀马", "伊莱克斯", "迎燕", "玉兔", "中意",
            "佐丹", "NISO", "三洋", "三菱", "LG", "三星", "东芝", "日立", "乐声", "开利", "富士通", "声宝", "大金", "惠而浦",
            "YORK", "凉宇", "现代", "AKIRA", "KLIMATAIR", "LOREN-SEBO", "NIKKO", "SUNBURG", "稻田",
            "TOYO", "飞歌", "长府", "歌林", "ALPIN", "AMCOR", "AMICO", "BOERKA", "CONSUL", "ELCO",
            "ELECTER", "FEDDERS", "NORCA", "SPEED", "TADIAIR", "TADIRAN", "杂牌组装机", "其他品牌"
    };

    /**
     * The same brands in English, in the same order.
     */
    private static final String[] BRANDS_EN = {
            "Gree", "Haier", "Mei", "Changhong", "Zhigao", "Huabao", "Kelong", "TCL", "Granz",
            "Hua Ling", "Chunlan", "Oaks", "Sandian", "Changfeng", "Xinke", "Aucoma", "Hisense",
            "Flying Deer", "Dongbao", "Dongxinbao", "Xinfei", "GLEE", "HUAWEI", "JOHNSO",
            "KT02_D001", "KT02_D002", "KTY001", "KTY003", "KTY004", "KTY005", "SOGO", "Edron",
            "Aite", "Ollie", "Auke", "Snow", "Goldstar", "Beijing Jingdian", "Polka", "Bole",
            "Bosch", "Doctor", "Colorstar", "Changling", "Chengyuan", "Chuanghua", "Big Venus",
            "Thumb", "Winter and Summer", "Shield'an", "Gaoluhua", "Gel", "Ancient Bridge",
            "Guangda", "Huagao", "Yellow River", "HSBC", "Toyota HSBC", "Carrefour", "Jasper",
            "Jinsong", "Kangjia", "UNI_AIR", "Kangli", "Blue Wave", "Le Hua", "Likel",
            "Ningbo Huikang", "Seven Stars", "Ricai", "Riverside", "Rio", "Sami", "Shanxing",
            "Shangling", "Gentleman Treasure", "Wind Wind Wind", "Wind Wind Wind Flying Deer",
            "Shuai Kang", "Shuang Ling", "Double Deer", "Pine Star", "Soy", "Tian Yuan",
            "Marlboro", "Power", "Wittery", "Fog Peak", "Sigma", "West Cold", "Xianke", "Cygnus",
            "Duckling", "Xin Le", "Xinling", "Star and", "Panda", "Yangzi", "Yao Ma", "Elix",
            "Yingyin", "Jade Rabbit", "Zhongyi", "Zodan", "NISO", "Sanyo", "Mitsubishi", "LG",
            "Samsung", "Toshiba", "Hitachi", "Music", "Kaili", "Fujitsu", "Sound Treasure",
            "Big Gold", "Whirlpool", "YORK", "Cool House", "Modern", "AKIRA", "KLIMATAIR",
            "LOREN-SEBO", "NIKKO", "SUNBURG", "Rice Field", "TOYO", "Flying Song", "Changfu",
            "Kolin", "ALPIN", "AMCOR", "AMICO", "BOERKA", "CONSUL", "ELCO", "ELECTER", "FEDDERS",
            "NORCA", "SPEED", "TADIAIR", "TADIRAN", "Less known", "Other brands"
    };

    /**
     * Encoding table of every code: the value sent for each setting index. Switch 0 off, 1 on;
     * mode 0 auto, 1 cool, 2 dry, 3 fan, 4 heat; temperature 16-30 degrees; fan speed 0 auto,
     * 1 low, 2 middle, 3 high; direction 0 auto, 1 down, 2 middle, 3 up, 4 swing; change 0 auto,
     * 1 saving, 2 sleep, 3 strong, 4 quiet. The T_ presets give the index each setting takes
     * ({switch, mode, temperature, speed, direction, change}); 255 leaves a setting as it is.
     */
    private static final BmTable TABLE = new BmTable(
            Arrays.asList(0, 1),
            Arrays.asList(0, 1, 2, 3, 4),
            Arrays.asList(16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30),
            Arrays.asList(0, 1, 2, 3),
            Arrays.asList(0, 1, 2, 3, 4),
            Arrays.asList(0, 1, 2, 3, 4),
            // first use: off, cool, 26 degrees, auto speed, auto direction, no change
            Arrays.asList(0, 1, 10, 0, 0, 0),
            // auto: mode and speed auto
            Arrays.asList(255, 0, 255, 0, 255, 255),
            // on
            Arrays.asList(1, 255, 255, 255, 255, 255),
            // off
            Arrays.asList(0, 255, 255, 255, 255, 255),
            // swing
            Arrays.asList(255, 255, 255, 255, 4, 255),
            // fan only
            Arrays.asList(255, 3, 255, 255, 255, 255));

    /**
     * Encoding table by code number; all codes share TABLE.
     */
    public static List<BmTable> bmTables = new AbstractList<BmTable>() {
        @Override
        public BmTable get(int index) {
            if (index < 0 || index >= size()) {
                throw new IndexOutOfBoundsException("No remote code " + index);
            }
            return TABLE;
        }

        @Override
        public int size() {
            return 0x10000;
        }
    };

    /**
     * The brands, in list order, each with its codes.
     */
    public static List<BrandTools> BrandNum = new ArrayList<>();

    static {
        for (int i = 0; i < BRANDS_ZH.length; i++) {
            List<Integer> codes = new ArrayList<>();
            for (int k = 0; k < CODES_PER_BRAND; k++) {
                codes.add(i * CODES_PER_BRAND + k + 1);
            }
            BrandNum.add(new BrandTools(BRANDS_ZH[i], codes));
        }
    }

    public BrandNum() {
    }

    /**
     * Brand names in the language of the screens (English outside Chinese locales).
     */
    public List<String> getBrandList(Context context) {
        String[] names = com.obtalix.common.utils.Utils.getLanguageIsEN(context) ? BRANDS_EN : BRANDS_ZH;
        return new ArrayList<>(Arrays.asList(names));
    }

    /**
     * Codes of the brand with this name (Chinese or English); none for an unknown name.
     */
    public int[] getBrandNum(String brandName) {
        if (brandName == null) {
            return new int[0];
        }
        String name = brandName.trim();
        for (int i = 0; i < BRANDS_ZH.length; i++) {
            if (BRANDS_ZH[i].equalsIgnoreCase(name) || BRANDS_EN[i].equalsIgnoreCase(name)) {
                List<Integer> codes = BrandNum.get(i).NumList;
                int[] result = new int[codes.size()];
                for (int k = 0; k < result.length; k++) {
                    result[k] = codes.get(k);
                }
                return result;
            }
        }
        return new int[0];
    }
}
