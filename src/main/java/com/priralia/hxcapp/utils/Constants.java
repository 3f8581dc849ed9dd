package com.priralia.hxcapp.utils;

public class Constants {

    /**
     * View type ids for the home sections. Each value must stay distinct.
     */
    public static final int HOME_SEARCH = 0;
    public static final int HOME_BANNER = 1;
    public static final int HOME_CHANNEL = 2;
    public static final int HOME_HOT_BAG = 3;
    public static final int HOME_VIP = 4;

    /**
     * Not final, but the URLs below are built from it once during class initialization. Changing
     * it later does not change them. The system property hxc.api.base, when set, points it (and so
     * every URL below) at another server.
     */
    public static String BASE_URL = System.getProperty("hxc.api.base", "http://appapi.example/");  //  数据接口地址
    public static final String WELCOM_IMG = "welcomImg"; //  欢迎页面图片URL地址
    public static final String DEFAULT_URL = "defaultUrl";//  默认URL
    public static final String SEARCH_KEY = "searchKey"; //  默认搜索词
    public static String HOME_BOTTOM_MENU = "homeBottomMenu"; //  首页底部菜单配置
    public static final String PERMIT_SHOW = "permitShow"; //  是否显示版本检查
    public static final String WX_APPID = "YOUR_WX_APPID"; //  微信登录的APPid
    public static final String WX_CODE = "weixinCode"; //  返回的code值
    public static final String WX_STATE = "wechat_sdk_hxc"; //  state值
    public static final String PRODUCT_CATEGORY = "productCategory";//产品分类
    public static final String SHOPPING_CART = "shoppingCart"; //  购物车
    public static final String USER_INDEX = "userIndex"; //  我的
    public static final String BACK_URL = "backurl"; //  返回按钮的URL
    public static final String APPID = "appid"; //  微信登录的APPid
    public static final String WX = "wx"; //  微信登录
    public static final String WX_AUTH_URL = "wxAuthUrl";


    public static String GET_WELCOM_IMG = BASE_URL + "api/CommApi/GetWelcomAdImage"; //  获取开屏欢迎页图片
    public static String GET_MENU = BASE_URL + "api/CommApi/GetMenu";//  获取菜单
    public static String GET_HOME_DATA = BASE_URL + "api/CommApi/GetIndexData";//  获取首页数据
    public static String GET_ALL_URL = BASE_URL + "api/CommApi/GetUrlList"; //  获取APP所有连接地址及配置
    /**
     * {OSTYPE} is a literal placeholder and must be replaced before the request is sent.
     */
    public static final String APPUPDATA = BASE_URL + "api/CommApi/GetAppUpdate?OSTYPE={OSTYPE}";  //软件版本更新信息
    public static String HOME_DATA = "GetIndexData"; //  首页数据
}
