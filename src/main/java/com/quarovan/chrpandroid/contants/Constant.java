/*
 * Holds the shared string keys, request and response codes, server base addresses and numeric
 * rates that other classes read for stored values, broadcasts, intent extras and REST calls. Every
 * member is static final. Only ACTIVE_PAGE_URL is computed: it calls RestUtils.getI18n() when the
 * class is initialized, so loading Constant also loads RestUtils.
 */
package com.quarovan.chrpandroid.contants;

import com.quarovan.chrpandroid.cloud.RestUtils;

public class Constant {
    // SharePreferences 中保存客户记录的键
    public static final String CLIENT_RECORD = "client_record";

    // 跳转是否去更新的常量
    public static final String UPDATE_APK = "updateApk";

    //广播，登出
    public static final String IS_LOGIN_OUT = "isLoginOut";
    // 广播，没有权限
    public static final String IS_NO_PERMISSIONS = "isNoPermissions";

    //账户表中phone和user_name 的字段
    public static final String PHONE = "phone";
    public static final String USERNAME = "userName";

    /**
     * Plain key strings. As with the keys above, a value stored under one of them is found again
     * only if every writer and reader uses the same constant.
     */
    public static final String CLIENT_ID = "clientId";
    public static final String TOKEN = "token";
    public static final String OWNER = "owner";

    // 从我的页面跳转
    public static final String FROM_MINE = "fromMine";
    //来源
    public static final String _333ToVR = "333ToVR";
    public final static int TYPE_MY_SETTING = 1;

    /**
     * Path pieces for the client API. UPDATE_API at the end spells the same pieces out in full
     * rather than joining these two.
     */
    public static final String API_CONTENT = "clientApi";
    public static final String API_VERSION = "v1";

    //服务器 API
    // 请求基础路径
    public static final String INFORMATION_PRE_API = "https://report.example/chrp_web_report/chrpapi2/";
    public static final String BASE_API = "https://app.backend.example/wcit/";
    //图片
    public static final String PIC_PATH = "/pic/";
    public static final String REPORTURL = "https://report.example/chrp_web_report/new/v2/";

    public static final String IMMERATE_REPORTURL = "https://report.example/chrp_web_report/new/nosum2/";

    //利率
    public static final double RFR = 0.04;
    //通胀率
    public static final double INTEREST = 0.03;

    // 输入创建确认,修改de 常量 INTENT_TAG
    public static final String INTENT_TAG = "tag";
    /**
     * The two values must stay distinct so that whoever reads the INTENT_TAG extra can tell them
     * apart.
     */
    public static final int INTENT_TAG_QUERY = 1;
    public static final int INTENT_TAG_NEW = 2;

    // 签名私钥
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    //相应的code
    public static final String RESPONSE_SUCCESS = "B00000";
    public static final String RESPONSE_B00001 = "B00001";
    public static final int RESPONSE_CODE_200 = 200;
    public static final int RESPONSE_CODE_304 = 304;
    public static final int RESPONSE_CODE_400 = 400;
    public static final int RESPONSE_CODE_401 = 401;
    public static final int RESPONSE_CODE_403 = 403;
    public static final String RESPONSE_B00002 = "B00002";
    public static final String RESPONSE_B00401 = "B00401";
    public static final String RESPONSE_P00009 = "P00009";
    public static final String RESPONSE_P00201 = "P00201";
    public static final String RESPONSE_P00101 = "P00101";

    // 梦想图片的存储键
    public static final String IMG1_PAD = "img1_pad";
    public static final String IMG2_PAD = "img2_pad";
    public static final String IMG3_PAD = "img3_pad";
    public static final String IMG1_PHONE = "img1_phone";
    public static final String IMG2_PHONE = "img2_phone";
    public static final String IMG3_PHONE = "img3_phone";
    public static final String PICTURE_ADDRESS = "pictureAddress";

    /**
     * A permission result is matched to its request by this number, so it must not clash with
     * other request codes on the same screen.
     */
    public static final int PERMISSION_CODE_STORAGE = 100;

    /**
     * USER_AGREENMENT_URL, PRIVACY_POLICY_URL and ACCOUNT_LOGOUT_URL all end with an empty i18n
     * parameter, so a language code has to be appended where they are used.
     */
    public static final String USER_AGREENMENT_URL = "https://web.portal.example/#/activePage?id=389464903196345104&i18n=";
    public static final String PRIVACY_POLICY_URL = "https://web.portal.example/#/activePage?id=290808943200961362&i18n=";
    public static final String IDA_DOWNLOAD_URL = "https://web.portal.example/?um_chnnl=chrp#/idaDownload";
    public static final String PRIVACY_POLICY = "privacy_policy";

    public static final String ACCOUNT_LOGOUT_URL = "https://web.portal.example/#/activePage?id=465503931691172183&i18n=";
    /**
     * Unlike the addresses above, the language is appended here only once, when the class
     * initializes. A later change of language leaves this string unchanged for the life of the
     * process.
     */
    public static final String ACTIVE_PAGE_URL = "https://web.portal.example/#/activePage?id=519119620708237395&i18n="+ RestUtils.getI18n();

    public static final int RETURN_STATUS_SUCCESS = 1;

    public static final String IS_FIRST_INSTALL = "isFirstInstall";
    /**
     * Same text as INFORMATION_PRE_API, but held as a separate constant.
     */
    public static final String DATA_PREVIEW_URL = "https://report.example/chrp_web_report/chrpapi2/";
    /**
     * Ends with an open version parameter, so the caller appends the version to query.
     */
    public static final String UPDATE_API = "https://update.backend.example/clientApi/v1/environment.do?version=";
}
