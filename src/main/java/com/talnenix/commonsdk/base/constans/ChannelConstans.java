/*
 * Defines fixed lowercase string identifiers for distribution channels, one for each store or
 * partner, as final constants that can be compared with equals.
 */
package com.talnenix.commonsdk.base.constans;

public class ChannelConstans {

    public final static String OPPO = "oppo";
    public final static String VIVO = "vivo";
    public final static String HUAWEI = "huawei";
    public final static String MI = "mi";
    public final static String MEIZU = "meizu";
    //4399联运
    public final static String LIANYUN_4399 = "4399_lianyun";
    public final static String GOOGLE = "googleplay";
    //传音
    public final static String CHUANYIN = "chuanyin";
}
