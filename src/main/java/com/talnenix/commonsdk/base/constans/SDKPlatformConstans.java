/*
 * Assigns numeric string codes to ad and distribution platforms. The first group runs from 100 to
 * 111, and the second, whose entries are commented as passed in, runs from 1 to 15. Codes 108,
 * 110, 10 and 11 are not assigned here. VIVO, OPPO, MI and HUAWEI reappear with numeric codes that
 * differ from the channel names in ChannelConstans.
 */
package com.talnenix.commonsdk.base.constans;

public class SDKPlatformConstans {


    //穿山甲
    public final static String TOUTIAO = "100";
    //百度
    public final static String BAIDU = "101";
    //Taptap联盟
    public final static String TAPTAP = "102";
    //金拟
    public final static String JINNI = "103";
    //美图
    public final static String MEITU = "104";
    //WIFI
    public final static String WIFI = "105";
    //哔哩哔哩
    public final static String BILI = "106";
    //阿里妈妈
    public final static String ALI = "107";
    //应用宝
    public final static String YYB = "109";
    //魅族游戏
    public final static String MZ_GAME = "111";

    /**
     * UPARPU holds code 1, the lowest in the second group.
     */
    public final static String UPARPU = "1";
    //ironsource传入
    public final static String IRONSOURSE = "2";
    //shareit传入
    public final static String SHAREIT = "3";
    //vivo传入
    public final static String VIVO = "4";
    //oppo传入
    public final static String OPPO = "5";
    //小米传入
    public final static String MI = "6";
    //华为传入
    public final static String HUAWEI = "7";
    //魅族传入
    public final static String MZ = "8";
    //4399联运传入
    public final static String LIANYUN_4399 = "9";
    //MAX流量传入
    public final static String MAX = "12";
    //传音传入
    public final static String CHUANYIN="13";
    //233联运
    public final static String LIANYUN_233="14";
    /**
     * Code 15 is the highest in the second group, and because codes are strings they must be
     * matched with equals rather than compared as numbers.
     */
    public final static String HYPERBID="15";

}
