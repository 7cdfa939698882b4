/*
 * Collects the server endpoints and web page addresses the app uses, each built by appending a
 * path to one of two base addresses. Paths under MAIN name server actions, while the MAIN_H5 ones
 * name page routes. Several routes end in a query key, so a value is appended to them directly.
 */
package com.solvatra.news.connect;

public class NetworkConst {

    /**
     * Each base can be overridden by a system property and otherwise falls back to the literal
     * default. Every other constant is concatenated from these when the class initializes, so
     * setting the property later changes nothing here.
     */
    public static final String MAIN = System.getProperty("news.main", "http://203.0.113.10:81/");
    /**
     * Ends with a slash, like MAIN, so the route names below are appended without adding one.
     */
    public static final String MAIN_H5 = System.getProperty("news.main.h5", "http://203.0.113.10/app/#/");
    /**
     * login & register
     */
    public static final String GET_CODE = MAIN + "Home/LoginReg/getYzm";
    public static final String TO_LOGIN = MAIN + "Home/LoginReg/logReg";
    /**
     * user center 个人中心
     */
    public static final String GET_MESSAGE = MAIN + "Home/LoginReg/showUserInfo";
    public static final String UPDATE_MESSAGE = MAIN + "Home/LoginReg/addUserInfo";
    /**
     * 热点和头顶资讯
     */
    public static final String AD = MAIN + "Home/HomeInfo/homepicture";
    public static final String MSG_EMAIL = MAIN + "Home/HomeInfo/showMessage";// 消息
    public static final String MSG_DELETE = MAIN + "Home/HomeInfo/delMessage";
    /**
     * 媒体库
     */
    public static final String MEDIA_MENU = MAIN + "Home/MtmcList/showFriMtmc";
    public static final String MEDIA_H5 = MAIN_H5 + "meitiku2/";
    //媒体库搜索
    public final static String Media_SEARCH_H5 = MAIN_H5 + "meitikulist?keyword=";

    /**
     * 推送
     */
    public static final String PUT_AC_INFO = MAIN + "Home/PrecisePush/addPrecisePush";
    /**
     * 精品动态
     */
    public final static String DYNAMIC_MENU = MAIN + "Home/JpdtList/showFriJpdtAndroid";
    public final static String DYNAMIC_H5 = MAIN_H5 + "jingpindetail/";
    //动态搜索
    public final static String DYNAMIC_SEARCH1_H5 = MAIN_H5+"jingpinlist/?keyword=";
    /**
     * Only a query fragment with no base address, so it is useful only after DYNAMIC_SEARCH1_H5
     * plus a keyword, e.g. jingpinlist/?keyword=abc&mem_tel=123.
     */
    public final static String DYNAMIC_SEARCH2_H5 = "&mem_tel=";
    /**
     * 好案例 成功阅读
     */
    public final static String GOODCASE_MENU = MAIN + "Home/JcalList/showFriJcal";
    public final static String GOOD_CASE_H5 = MAIN_H5 + "anlilist/";
    //案例搜索
    public final static String CASE_SEARCH_H5 = MAIN_H5 + "anlilist/?keyword=";
    public final static String WATCH_SEARCH_H5 = MAIN_H5 + "dailyinfo/";
    /**
     * 客服
     */
    public final static String SERVICE_ME = MAIN + "Home/KefuInfo/myKefuPerson";
    public final static String SERVICE_ALL = MAIN + "Home/KefuInfo/myKefuAndroid";
    /**
     * 我的稿件
     */
    public final static String ME_WORD = MAIN + "Home/MyFile/showMyFile";
    public final static String UPDATE_WORD = MAIN + "Home/MyFile/addMyFile";
    public final static String DELECT_WORD = MAIN + "Home/MyFile/delMyFile";

    public final static String ME_WORD_H5 = MAIN_H5 + "mymanuscript/";
    public final static String ME_COLLECT_H5 = MAIN_H5 + "myfavorite";
    public final static String ME_FACEBOOK_H5 =MAIN_H5 + "help";
    /**
     * 我的订单
     */
    public static final String ORDER_CONTENT = MAIN + "Home/MyOrder/showMyOrder";
    public static final String ORDER_H5 = MAIN_H5 + "order";
    public static final String SHOP_CAR_H5 = MAIN_H5 + "shopcar";
    public static final String CANCEL_ORDER = MAIN + "Home/MyOrder/cancelMyOrder";
    /**
     * 关于我们
     */
    public static final String ABOUT_US_H5 = MAIN_H5 + "aboutus";
}
