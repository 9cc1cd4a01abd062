/*
 * Holds the app's shared client-side constants for talking to a server: request-kind enums,
 * endpoint names, request parameter keys, device type codes and numeric result codes. A few static
 * helpers build request values: stringToMD5 hashes text to uppercase hex, generateCode chains two
 * or three such hashes over an endpoint name, a parameter string and an optional key, and
 * stringToBase64 encodes text without line breaks. The full login, SMS-login and register
 * addresses are built once at class load from a base address and the endpoint names. Mutable
 * shared state is the message counter behind getMsgId, the non-final address fields, the two menu
 * maps and two shown-flags.
 */
package cn.obrivex.caapp.cmn.communication;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class Common {

    /**
     * Request kinds in a fixed order. ordinal() and any values() index follow declaration order,
     * so inserting or removing a constant shifts the ordinal of every constant after it, and
     * anything that stored or compared ordinals would then see different numbers. Comparing by
     * constant or by name() is unaffected by such moves. The enum has no fields tying a kind to a
     * URL_ string, so any pairing of a kind with its endpoint has to live outside this type.
     */
    public enum MSG_TYPE {
        /**
         * First constant, so its ordinal is 0, the same number msgId starts from; the two are
         * separate values that only happen to coincide.
         */
        MSG_NONE,
        MSG_WC_PUSH_SETTING,
        MSG_GETAUTHCODE,
        MSG_LOGIN,
        MSG_GETTOKEN,
        MSG_REGISTER,
        MSG_PWDRESET,
        MSG_CHGPWD,
        MSG_LOGOUT,
        MSG_ACCOUNTINFO,
        MSG_GETAPPVERINFO,
        MSG_DEVGETALLINFO,
        MSG_DEVGETALLTYPE,
        MSG_DEVGETALLTYPETEST,
        MSG_DEVGETSUBTYPE,
        MSG_DEVGETSUBTYPETEST,
        MSG_DEVGETSUBTYPEMSG,
        MSG_DEVGETXTYPE,
        MSG_DEVBIND,
        MSG_DEVUNBIND,
        MSG_DEVGETTYPE,
        MSG_DEVSETNAME,
        MSG_USER_CHECK_SMSCODE,
        MSG_WASHER_PUSHINFO,
        MSG_TOILET_PUSHINFO,
        MSG_ROBOT_PUSHINFO,
        MSG_GET_AIRCON_ON_INFO,
        MSG_AIRCLEANER_PUSHINFO,
        MSG_BAKER_PUSHINFO,
        MSG_WEBVIEW_DOMAIN_JSON,
        MSG_DEV_GETNAME,
        MSG_GET_SHARE_CODE,
        MSG_GET_APPCONNECT,
        MSG_UPDATE_USERLEVEL,
        MSG_BIND_SLAVERUSER,
        MSG_MANA_UNBIND_SLAVER,
        MSG_GET_TOP_INFO,
        MSG_ISUSEREXIST,
        MSG_AGREEMENT_INFO,
        MSG_SDS_GET_DATA,
        MSG_SET_DEV_TOKEN,            //初始化设备token。
        MSG_AP_GET_BIND_IMG_BY_DEVTYPE,
        MSG_AP_GET_BIND_STEP_INFO,
        MSG_AP_GET_BIND_WIFI_IMG_BY_DEV_TYPE,
        MSG_AP_GET_FAIL_REASON_INFO,
        MSG_AP_GET_WIFI_FW_CONN_INFO,
        MSG_AP_GET_RESET_STEP_INFO,
        MSG_ELINK_GET_FAIL_REASON_INFO,
        MSG_EC_GET_SERVER_ADDRESS,
        MSG_DEV_GET_STATUS_DCERV,
        DCERV_UPDATE_NAME,
        MSG_DEV_GET_STATUS_NEW_DCERV,
        MSG_DEV_SET_TIMERINFO_NEW_DCERV,
        MSG_DEV_GET_LOCATION_NEW_DCERV,
        MSG_DEV_SET_LOCATION_NEW_DCERV,
        MSG_DEV_SET_STATUS_NEW_DCERV,
        MSG_DEV_GET_HISTORY_DAY_NEW_DCERV,
        MSG_DEV_GET_HISTORY_WEEK_NEW_DCERV,
        MSG_DEV_GET_HISTORY_MONTH_NEW_DCERV,
        MSG_DEV_GET_HISTORY_YEAR_NEW_DCERV,
        MSG_DCERV_GET_HISTORY_DAY,
        MSG_DCERV_GET_HISTORY_WEEK,
        MSG_DCERV_GET_HISTORY_MONTH,
        MSG_DCERV_GET_HISTORY_YEAR,
        MSG_DCERV_STANDARD_MODE,
        MSG_DCERV_SET_PRESSURE_SETTING,
        MSG_DCERV_PRESSURE_MODE,
        MSG_DCERV_USER_DEF_SUPPLY_WIND,
        MSG_DCERV_USER_DEF_EXHAUST_WIND,
        MSG_DCERV_PM25_AUTO_SENSITIVITY,
        MSG_DCERV_CO2_AUTO_SENSITIVITY,
        MSG_DCERV_TVCO_AUTO_SENSITIVITY,
        MSG_DCERV_AIRCON_JOINT,
        MSG_DCERV_MSG_INFO,
        MSG_DCERV_MSG_DELETE,
        MSG_DCERV_MSG_CHANG_STATE,
        MSG_DCERV_AIRCON_HOLIDAUMODE,
        MSG_DCERV_SET_OTA,
        MSG_DCERV_SET_OTA_PERCENT,
        MSG_DCERV_GET_OTA_PERCENT,
        MSG_DCERV_GET_FW_VERSION,
        MSG_DCERV_RUNNING_MODE,
        MSG_DCERV_AIR_VOLUE,
        MSG_DCERV_RUNNING_STATUS,
        MSG_DCERV_SET_TIMER_STATUS,
        MSG_DCERV_CLEAN_SA_FILTER_CL_CYCLE,
        MSG_DCERV_CLEAN_ACTIVE_CCL_CYCLE,
        MSG_DCERV_CLEAN_ACTIVE_CEX_EX_CYCLE,
        MSG_DCERV_CLEAN_SA_FILTER_EX_CYCLE,
        MSG_DCERV_CLEAN_OA_FILTER_EX_CYCLE,
        MSG_DCERV_SET_CLEAN_REMIND,
        MSG_DCERV_SET_EXCHANGE_REMIND,
        MSG_DCERV_SET_SOUND_REMIND,
        MSG_DCERV_SET_CLEAN_REMIND_SMS,
        MSG_DCERV_SET_EXCHANGE_REMIND_SMS,
        MSG_DCERV_SET_HOLIDAY_REMIND_SMS,
        MSG_DCERV_SET_SOUND_REMIND_SMS,
        MSG_DCERV_GET_MSG_SETTING,
        MSG_DCERV_SET_MSG,
        MSG_DCERV_GET_MSG_REMIND,
        MSG_DCERV_SET_MSG_REMIND,
        MSG_DCERV_REVISE_TIMER,
        MSG_DCERV_SET_CLEAN_TYPE,
        MSG_DCERV_SET_OAFILEX,
        MSG_DCERV_GET_SUPPORT_TEL,
        MSG_DCERV_GET_PURCHASE_URL,
        MSG_DEV_GET_STATUS_MIDERV,
        MSG_MIDERV_GET_HISTORY_DAY,
        MSG_MIDERV_GET_HISTORY_WEEK,
        MSG_MIDERV_GET_HISTORY_MONTH,
        MSG_MIDERV_GET_HISTORY_YEAR,
        MSG_MIDERV_RUNNING_MODE,
        MSG_MIDERV_AIR_VOLUE,
        MSG_MIDERV_RUNNING_STATUS,
        MSG_MIDERV_SET_PRESSURE_SETTING,
        MSG_MIDERV_PRESSURE_MODE,
        MSG_MIDERV_PM25_AUTO_SENSITIVITY,
        MSG_MIDERV_SET_HOLIDAY_MODE,
        MSG_MIDERY_GET_LOCATION,
        MSG_MIDERY_SET_LOCATION,
        MSG_MIDERV_SET_OAFILEX,
        MSG_MIDERV_REVISE_TIMER,
        MSG_MIDERV_SET_TIMER_STATUS,
        MSG_MIDERV_RESET_RETURN_AIR_FILTER,
        MSG_BLE_SAVEOPRECORD,
        MSG_DRIER_GET_WEATHER_INFO,
        MSG_DRIER_SET_USER_INFO,
        MSG_DRIER_GET_USER_INFO,
        MSG_DRIER_GET_DIY_LIST,
        MSG_DRIER_DEL_DIY_BLOW,
        MSG_DRIER_ADD_DIY_BLOW,
        MSG_DRIER_UPDATE_DIY_BLOW,
        MSG_DRIER_GET_INSTRUCTIONS,
        MSG_THGET_DEVICE_INFOS,
        MSG_THGET_OILET_USER_LIST,
        MSG_GET_BLUETOOTH_USER_LIST,
        MSG_THSETALERTSTATUS,
        MSG_JDNEEDSERV_GET_STATUS,
        MSG_JDNEEDSERV_SET_STATUS,
        MSG_JDNEEDSERV_SET_AUTO_STATUS,
        MSG_NEEDSERV_GET_STATUS,
        MSG_NEEDSERV_GET_TIMEINFO,
        MSG_NEEDSERV_GET_HISTORY_DAY,
        MSG_NEEDSERV_GET_HISTORY_WEEK,
        MSG_NEEDSERV_GET_HISTORY_MONTH,
        MSG_NEEDSERV_GET_HISTORY_YEAR,
        MSG_NEEDSERV_DELETE_TIMEINFO,
        MSG_NEEDSERV_SET_STATUS,
        MSG_NEEDSERV_SET_TIME_INFO,
        MSG_NEEDSERV_GET_MSG_SETTING,
        MSG_NEEDSERV_SET_MSG_SETTING,
        MSG_NEEDSERV_MSG_INFO,
        MSG_NEEDSERV_MSG_DELETE,
        MSG_NEEDSERV_GET_FILTER_LEFT,
        MSG_NEEDSERV_SET_FILTER_LEFT,
        MSG_NEEDSERV_CLOSE_REMIND_INFO,
        MSG_NEEDSERV_GET_SUPPORT_TEL,
        MSG_COMMON_GET_FAMILY_LIST,
        MSG_COMMON_GET_ROOM_LIST,
        MSG_COMMON_INSERT_FAMILY,
        MSG_COMMON_USR_ADD_ROOM,
        MSG_COMMON_DEV_SET_ROOM,
        MSG_COMMON_USR_SELECT_ROOM,
        MSG_COMMON_USR_UPDATE_ROOM,
        MSG_COMMON_USR_DELETE_ROOM,
        MSG_COMMON_GET_WEATHER_INFO,
        MSG_COMMON_GET_AIR_MESSAGE,
        MSG_COMMON_SMS_LOGIN,
        MSG_COMMON_ADD_FAMILY,
        MSG_COMMON_UPDATE_FAMILY,
        MSG_COMMON_DELETE_FAMILY,
        MSG_COMMON_GET_PANA_NEWS,
        MSG_COMMON_DEV_SEARCH,
        MSG_COMMON_GET_RECIPE_INFO_FROM_YIGUO,
        MSG_COMMON_SHARE_FAMILY,
        MSG_COMMON_FAMILY_SHARE_QR_CODE,
        MSG_COMMON_ADD_SHARE_FAMILY,
        MSG_COMMON_DELETE_SHARE_FAMILY,
        MSG_FEEDBACK,
        MSG_GET_USER_INFO,
        MSG_SET_USER_INFO,
        MSG_HIPEE_SCAN_RESULT,
        MSG_ADD_DEVICE,
        MSG_AirGetEnvInfo,
        MSG_AirGetDeviceList,
        MSG_AirSetInfo,
        MSG_AirSetPresetMode,
        MSG_AirGetPresetMode,
        MSG_AirSetDIYMode,
        MSG_AirGetDIYMode,
        MSG_AirDelDIYMode,
        MSG_AirSetOrder,
        MSG_AirGetOrder,
        MSG_AirSetModeDevice,
        MSG_AirGetImgList,
        MSG_COMMON_GET_LINKAGE_LIST,

        /**
         * These kinds share the YUBA naming of the URL_ strings further down, such as
         * URL_GET_YUBA_LIST; MSG_AIR_GET_LIMIT_REMIND lines up with URL_GET_MSG_LIMIT_REMIND by
         * name only.
         */
        MSG_AIR_GET_YUBA_STATUS_LIST,
        MSG_AIR_SET_YUBA_STATUS,
        MSG_AIR_GET_YUBA_VERSION,
        MSG_AIR_SET_YUBA_OTA,
        MSG_AIR_GET_YUBA_OTA_PERCENT,
        MSG_AIR_GET_LIMIT_REMIND,

        /**
         * Seventeen water kinds, one for each URL_WATER_ endpoint name further down, declared in
         * the same order as those strings.
         */
        MSG_WATER_GET_DEVID,
        MSG_WATER_DEV_BIND,
        MSG_WATER_GET_STATUS,
        MSG_WATER_SET_STATUS,
        MSG_WATER_GET_HISTORY_WEEK,
        MSG_WATER_GET_HISTORY_MONTH,
        MSG_WATER_GET_HISTORY_YEAR,
        MSG_WATER_GET_MONTH_WHATER,
        MSG_WATER_GET_YEAR_WHATER,
        MSG_WATER_GET_LOCAL,
        MSG_WATER_SET_LOCAL,
        MSG_WATER_GET_TEL,
        MSG_WATER_GET_VERSION,
        MSG_WATER_GET_ONLINE_STATUS,
        MSG_WATER_GET_PROPERTY,
        MSG_WATER_SET_OTA,
        MSG_WATER_GET_DEV_MSG,

        /**
         * Each of these status kinds, through MSG_GET_STATUS_INFO_LD5CX, has a
         * URL_GET_STATUS_INFO_ string with the same suffix further down.
         */
        MSG_GET_STATUS_INFO_ERV,
        MSG_GET_STATUS_INFO_FLOOR_PLACED_ERV,

        MSG_GET_STATUS_INFO_LD5C,//获取状态值
        MSG_GET_STATUS_INFO_LD5CX,
        MSG_AIR_GET_FITER_URL,//获得购买滤网的链接

        /**
         * Of the small-ERV kinds, the status and history ones have SMALL_ERV endpoint strings in
         * this class; the timer, filter and holiday ones do not.
         */
        MSG_DEV_GET_STATUS_SMALL_ERV,
        MSG_SMALL_ERV_SET_AIR_VOLUE,
        MSG_SMALL_ERV_SET_RUNNING_STATUS,
        MSG_SMALL_ERV_GET_HISTORY_DAY,
        MSG_SMALL_ERV_GET_HISTORY_WEEK,
        MSG_SMALL_ERV_GET_HISTORY_MONTH,
        MSG_SMALL_ERV_GET_HISTORY_YEAR,

        MSG_SMALL_ERV_SET_TIMER_STATUS,
        MSG_SMALL_ERV_SET_TIMER,
        MSG_SMALL_ERV_SET_OAFILEXPM,
        MSG_SMALL_ERV_SET_OAFILCLFIR,
        MSG_SMALL_ERV_SET_HOLIDAY,
        MSG_SMALL_ERV_RESET_FILTER,
        /**
         * Java allows the trailing comma after the last constant, so a new kind can be appended on
         * the next line without editing this one, and appending at the end keeps every existing
         * ordinal unchanged.
         */
        MSG_SMALL_ERV_SET_HOLIDAY_MODE,
    }

    /**
     * Returns the current value of msgId and then increments it (post-increment), so the first
     * call returns 0, the next 1, and so on. After Integer.MAX_VALUE the int wraps to
     * Integer.MIN_VALUE, so ids stay distinct only until that wrap. Because msgId is public, a
     * direct write to it also changes what the next call returns.
     */
    public static int getMsgId() {
        return msgId++;
    }

    /**
     * A second enum with one constant, separate from MSG_TYPE; its constant also has ordinal 0, so
     * the ordinals of the two enums overlap and only the constants themselves tell them apart.
     */
    public enum MSG_AL_TYPE {
        MSG_Al_LOGIN,
    }

    public static final int TYPE_INT_WASHER = 96;
    public static final int TYPE_INT_FRIDGE = 97;
    /**
     * A relative path with no host and no leading slash; it becomes a usable address only after
     * being joined to a base such as IPAddress, which already ends in a slash.
     */
    public static final String URL_WEBVIEW_DOMAIN = "ca/cn/common/service_info/domain_list.json";

    public static final String STRING_TITLE = "操作失败，请重新尝试";

    /**
     * 是否所有公用brower都显示18寸烤箱
     */
    public static final String BAKER_IS_SHOW_18 = "is18BakerShow";

    //单独烤箱不同Brower之间通信数据，非烤箱类勿用
    public static final String BAKER_CAPTURE_URI = "18BakerCaptureUri";

    /**
     * Backing counter for getMsgId, 0 when the class loads. It is public and non-final, so any
     * code can read or reset it. Declaring it after getMsgId is fine because class initialisation
     * finishes before any outside call to getMsgId runs.
     */
    public static int msgId = 0;

    /**
     * 类型标识打开热点
     * 链接是否存在
     */
    public static final String CONNECT_STATUS = "connectStatus";

    /**
     * CONNECT_DISCONN, CONNECT_WIFI and CONNECT_OTHER are the distinct values 0, 1 and 2;
     * CONNECT_STATUS above is a String key, not one of these values.
     */
    public static final int CONNECT_DISCONN = 0;

    public static final int CONNECT_WIFI = 1;

    public static final int CONNECT_OTHER = 2;

    /**
     * GPS状态
     */
    public static final String OPEN_GPS_FLAG = "OPEN_GPS_FLAG";

    /**
     * 记录GPS状态
     */
    public static final String AIRCON_ON_GPS = "AIRCON_ON_GPS";

    public static final int LETTER_CUT_NUM = 8;

    /**
     * Both intervals are plain ints with no unit attached; BACK_PRESSED_INTERVAL is exactly twice
     * CLICK_DELAY.
     */
    public static final int BACK_PRESSED_INTERVAL = 2000;
    public static final int CLICK_DELAY = 1000;

    /**
     * These ints, like every static final int or String here with a literal initializer, are
     * compile-time constants that the Java compiler copies into each class that reads them, so
     * after changing a value every reading class must be recompiled or it keeps the old number.
     * ERROR_NONE shares 0 with METHOD_OK and COMM_SUCCESS, and ERROR_COMMUNICATION shares -1 with
     * COMM_FAIL, so a check by value can't tell those names apart.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_COMMUNICATION = -1;
    public static final int ERROR_NODATA = -2;
    public static final int ERROR_IDERROR = 5100;
    public static final int ERROR_NAME_DUPLICATE = 4111;
    public static final int ERROR_NAME_EXICT = 5006;
    public static final int ACCOUNT_UPPER = 6665;

    public static final int METHOD_OK = 0;
    public static final int COMM_SUCCESS = 0;
    public static final int COMM_FAIL = -1;

    //逸乐服务器返回特定值（手持把先表示）
    public static final int COMM_SDS_SUCCESS = 3257150;

    public static final String QI_KEY = "YOUR_QI_KEY";
    public static final String QI_MOBILE = "mobile";
    public static final String QI_SXTOKEn = "sxtoken";
    public static final String QI_SMART_USERID = "smartyuserid";
    public static final String QI_URL = "qi_url";

    /**
     * Server error codes form a block from 4097 to 4124 (0x1001 to 0x101C) plus 8191 and 8192
     * (0x1FFF and 0x2000). The block has gaps at 4108 and at 4115 to 4118, and 4111 belongs to
     * ERROR_NAME_DUPLICATE above rather than to a SERERR_ name, so a switch over server codes that
     * needs that case must use ERROR_NAME_DUPLICATE.
     */
    static final public int SERERR_INTERERROR = 8191;
    static final public int SERERR_DEV_ISBIND = 8192;
    static final public int SERERR_JSONERROR = 4097;
    static final public int SERERR_METHODERROR = 4098;
    static final public int SERERR_PROPERTYERROR = 4099;
    static final public int SERERR_UNBINDDEVICE = 4100;
    static final public int SERERR_PARAMS = 4101;
    static final public int SERERR_AUTHERROR = 4102;
    static final public int SERERR_AUTHCODEERROR = 4103;
    static final public int SERERR_SETPWDERR = 4104;
    static final public int SERERR_USREXIST = 4105;
    static final public int SERERR_DEVNOTEXIST = 4106;
    static final public int SERERR_AUTHCODE1MIN = 4107;
    static final public int SERERR_AUTHERR_10 = 4109;
    static final public int SERERR_DEV_ISADDED = 4110;
    static final public int SERERR_QR_NOTMAIN = 4112;
    static final public int SERERR_QR_INVALID = 4113;
    static final public int SERERR_OVER_SUBIDS = 4114;
    static final public int SERERR_FULLMEMBER = 4119;
    static final public int SERERR_NOEXITFAMILY = 4120;
    static final public int SERERR_NOEXITROOM = 4122;
    /**
     * SERERR_SHAREERROR (4121) is declared after SERERR_NOEXITROOM (4122); declaration order has
     * no effect on int constants, only their values matter.
     */
    static final public int SERERR_SHAREERROR = 4121;
    static final public int SERERR_FAMILUSHAREERR = 4123;
    static final public int SERERR_FAMILYMAXMEMBER = 4124;


    /**
     * BIND_TYPE_ values are the consecutive ints 80 to 84, while the BINDTYPE_ strings below are a
     * separate set of labels; this class holds no mapping between the two sets.
     */
    static final public int BIND_TYPE_QINGKE = 80;
    static final public int BIND_TYPE_BROADLINK = 81;
    static final public int BIND_TYPE_ELIAN = 82;
    static final public int BIND_TYPE_ELIAN_QINK = 83;
    static final public int BIND_TYPE_REAL_TEK = 84;

    static final public String BINDTYPE_WASHER = "broadlink-2016";
    static final public String BINDTYPE_REFRIGE = "mxchip-2016";
    static final public String BINDTYPE_REFRIGE_BL = "elian-MTK7687";
    static final public String BINDTYPE_BL_ALTER = "BL-QK-Elian";
    static final public String BINDTYPE_REALTEK = "realTek-2019";

    /**
     * 6666 lies outside the SERERR ranges and is one above ACCOUNT_UPPER (6665), so it matches no
     * other code declared in this class.
     */
    static final public int UI_NOT_KNOW_QR_ERROR = 6666;

    /**
     * 0x10 and 0x11 are the adjacent values 16 and 17.
     */
    static final public int TYPE_REGISTER = 0x10;
    static final public int TYPE_RESETPWD = 0x11;

    // param：用于显示信息
    static final public String PARAM_DEV_ITEM = "item";
    /**
     * PARAM_ITEM holds the same key string as PARAM_DEV_ITEM, so a value stored under one name is
     * read back under the other; they are two names for one key, not two slots.
     */
    static final public String PARAM_ITEM = "item";
    static final public String PARAM_CHANNEL = "channel";

    // param：用于显示信息
    static final public String PARAM_NAME = "deviceName";
    /**
     * PARAM_DEVNAME and PARAM_NAME are likewise one key under two names; PARAM_ID and PARAM_DEVID,
     * by contrast, are different keys.
     */
    static final public String PARAM_DEVNAME = "deviceName";
    static final public String PARAM_ID = "id";
    static final public String PARAM_DEVID = "deviceId";
    static final public String PARAM_USRID = "usrId";
    static final public String PARAM_OLD_PWD = "oPwd";
    static final public String PARAM_PWD = "pwd";
    static final public String PARAM_QRCODE = "qrCode";
    static final public String PARAM_TYPEID = "devTypeId";
    static final public String PARAM_SUBTYPEID = "devSubTypeId";
    static final public String PARAM_SLAVEID = "slaveId";
    static final public String PARAM_FAMILY_ID = "familyId";
    static final public String PARAM_TEL_ID = "telId";
    static final public String PARAM_PARAMS = "params";
    static final public String PARAM_DEV_TOKEN = "token";               //推送
    /**
     * The three token keys, token, devToken and aliToken, are distinct strings, so a value put
     * under one is not visible under the others.
     */
    static final public String PARAM_PHO_DEV_TOKEN = "devToken";
    static final public String PARAM_ALI_DEV_TOKEN = "aliToken";         //阿里通道
    static final public String PARAM_DEV_ROMID = "devRomId";
    static final public String PARAM_SMSCODE = "smsCode";
    static final public String PARAM_REAL_FAMILY_ID = "realFamilyId";
    static final public String PARAM_SEARCH_STR = "searchStr";
    static final public String PARAM_STARTTIME = "startTime";

    /**
     * 短连测 设备TOKE 设置
     */
    static final public String URL_SETDEVICETOKEN = "SetDeviceToken";

    /**
     * 用于说明type
     */
    static final public String TYPE_REFRIGER = "0100";  //普通冰箱
    /**
     * The type codes are kept as four-character strings, so leading zeros are part of each value;
     * parsing "0100" as an int would give 100 and lose that form. TYPE_IH ("0210") and TYPE_IH_00
     * ("0200") are different strings, so an equality check on one does not match the other, and
     * TYPE_ERV_10 and TYPE_ERV_20 likewise differ from TYPE_ERV.
     */
    static final public String TYPE_AIRCON = "0900";    //空调
    static final public String TYPE_WASHER = "0600";    //洗衣机
    static final public String TYPE_TOILET = "0700";    //智慧马桶
    static final public String TYPE_ERV = "0800";       //大型空调
    static final public String TYPE_ERV_10 = "0810";    //全热智能新风机
    static final public String TYPE_ERV_20 = "0820";//百变系列半热泵新风系统
    static final public String TYPE_JSQ = "1800";       //净水器
    static final public String TYPE_DCZ = "1200";       //电磁灶
    static final public String TYPE_SG = "0300";        //水壶
    static final public String TYPE_RS = "0400";        //热水器
    static final public String TYPE_XWJ = "1100";       //新外机
    static final public String TYPE_IH = "0210";        //IH电饭煲
    static final public String TYPE_IH_00 = "0200";     //IH电饭煲老版本（过去不规范的产品）
    static final public String TYPE_PSA = "0500";       //微波炉
    static final public String TYPE_DZS = "1300";       //中小型全热新风机（百变系列）

    /**
     * 长连接使用的反馈参数
     */
    static final public int PUSH_NOTHAPPEN = 0;
    /**
     * PUSH_NOTHAPPEN and PUSH_HAPPEN are 0 and 1; the PF_ constant on the next line also equals 1,
     * so by value it can't be told apart from PUSH_HAPPEN.
     */
    static final public int PUSH_HAPPEN = 1;
    static final public int PF_SAMSUNG = 1;


    /**
     * 马桶推送设置
     */
    public static final String URL_WC_PUSH_SETTING = "UsrGetToiletNoticeSetting";

    /**
     * The five push-info endpoint names differ only in their first letter (W, T, R, A, B), so a
     * wrong letter still compiles and selects a different endpoint.
     */
    public static final String URL_GETPUSHINFO_WASHER = "WAndroidGetPushInfo";
    public static final String URL_GETPUSHINFO_TOILET = "TAndroidGetPushInfo";
    static final public String URL_GETPUSHINFO_ROBOT = "RAndroidGetPushInfo";
    static final public String URL_GETPUSHINFO_AIRCLEANER = "AAndroidGetPushInfo";
    static final public String URL_GETPUSHINFO_BAKER = "BAndroidGetPushInfo";

    /**
     * Each URL_ value is a bare endpoint name, not an address; the logInUrl, smsLoginUrl and
     * registerUrl fields further down show the joining pattern, urlAddress followed by the name.
     */
    static final public String URL_GETTOPINFO = "UsrGetTopInfo";
    static final public String URL_VERCHECK = "UsrGetAppVerInfo";
    static final public String URL_ACCOUNTINFO = "UsrGetInfo";
    static final public String URL_GETTOKEN = "UsrGetToken";
    static final public String URL_LOGIN = "UsrLogin";
    static final public String URL_AUTHCODE = "UsrGetSMSCode";
    static final public String URL_CHECKSMSCODE = "UsrCheckSMSCode";
    static final public String URL_REGISTER = "UsrRegister";
    static final public String URL_RESET = "UsrPwdReset";
    static final public String URL_CHGPWD = "UsrChgPwd";
    static final public String URL_LOGOUT = "UsrLogOut";
    static final public String URL_DEVGETNAME = "DevGetInfo";
    static final public String URL_DEVBIND = "DevBind";
    static final public String URL_DEVUNBIND = "DevUnbind";
    static final public String URL_DEV_SEARCH = "DevSearch";
    static final public String URL_DEVGETTYPE = "DevGetType";
    static final public String URL_DEVGETXTYPE = "DevGetTypeXMode";
    static final public String URL_DEVSETNAME = "DevSetName";
    static final public String URL_GET_USR_INFO = "GetUsrInfo";
    static final public String URL_SET_USR_INFO = "SetUsrInfo";

    static final public String URL_GETAIRCONONINFO = "ACGetAirconOnInfo";
    static final public String URL_GETSHARECODE = "DevGetSharingQRCode";
    static final public String URL_UPDATEUSERLEVEL = "DevUpdateUserLevel";
    static final public String URL_BINDSLAVERUSER = "DevBindSlaveUser";
    static final public String URL_UNBINDSLAVERUSER = "DevUnbindSlaveUser";
    static final public String URL_GETAPPCONNECT= "DevGetAppConnect";
    static final public String URL_ISUSEREXIST = "IsUsrIdExist";
    static final public String URL_GETAGREEMENTINFO = "UsrGetAgreementInfo";
    static final public String URL_SEND_HIPEE_SCAN_RESULT = "TUploadQRCodeData";
    public static final String URL_FEEDBACK = "FeedBack";

    static final public String URL_DEVALLINFO = "UsrGetBindDevInfo";
    static final public String URL_DEVALLTYPE = "DevGetAllType";
    /**
     * URL_DEVALLTYPETEST and URL_DEVSUBTYPETEST are endpoint names separate from their non-test
     * pairs, in step with the separate MSG_DEVGETALLTYPETEST and MSG_DEVGETSUBTYPETEST kinds.
     */
    static final public String URL_DEVALLTYPETEST= "DevGetAllTypeTest";
    static final public String URL_DEVSUBTYPE = "DevGetSubType";
    static final public String URL_DEVSUBTYPETEST = "DevGetSubTypeTest";
    static final public String URL_DEVSUBTYPEHINT = "DevGetSubTypeMsg";

    /**
     * 瑶之极定时/模式设定
     */
    public static final String URL_SET_TIMER_INFO_NEWERV = "ADevSetTimerInfoNewDCERV";//A6(DCERV)-设置定时信息
    public static final String URL_SET_DEV_LCATION_NEWERV = "ADevSetLocalSettingNewDCERV";//A6(DCERV)-设置设备地理位置信息
    public static final String URL_GET_DEV_LCATION_NEWERV = "ADevGetLocalSettingNewDCERV";//A6(DCERV)-获取设备地理位置信息
    public static final String URL_ADEV_GET_HISTORY_DAY_NEWERV = "ADevGetHistoryDayNewDCERV";//A6(DCERV)-历史数据-日数据
    public static final String URL_ADEV_GET_HISTORY_WEEK_NEWERV = "ADevGetHistoryWeekNewDCERV";//A6(DCERV)-历史数据-周数据
    public static final String URL_ADEV_GET_HISTORY_MONTH_NEWERV = "ADevGetHistoryMonthNewDCERV";//A6(DCERV)-历史数据-月数据
    public static final String URL_ADEV_GET_HISTORY_YEAR_NEWERV = "ADevGetHistoryYearNewDCERV";//A6(DCERV)-历史数据-年数据
    public static final String URL_GET_STATUS_NEWERV = "ADevGetStatusNewDCERV";//A6(DCERV)-获取设备状态信息（新节能环保款）
    public static final String URL_SET_DEV_STATUS_NEWERV = "ADevSetStatusNewDCERV";//A6(DCERV)-设备状态信息设置（新节能环保款）

    /**
     * UPDATE_NAME holds exactly the same endpoint string as URL_ADEVGETSTATUSDCERV on the next
     * line, so whichever name is used, the same endpoint is selected.
     */
    public static final String UPDATE_NAME = "ADevGetStatusDCERV";
    static final public String URL_ADEVGETSTATUSDCERV = "ADevGetStatusDCERV";//A6(DCERV)-获取设备状态信息
    public static final String URL_ADEV_SET_STATUS_DCERV = "ADevSetStatusDCERV";//A6(DCERV)-设备状态信息设置
    public static final String URL_ADEV_GET_HISTORY_DAY_DCERV = "ADevGetHistoryDayDCERV";//A6(DCERV)-历史数据-日数据
    public static final String URL_ADEV_GET_HISTORY_WEEK_DCERV = "ADevGetHistoryWeekDCERV";//A6(DCERV)-历史数据-周数据
    public static final String URL_ADEV_GET_HISTORY_MONTH_DCERV = "ADevGetHistoryMonthDCERV";//A6(DCERV)-历史数据-月数据
    public static final String URL_ADEV_GET_HISTORY_YEAR_DCERV = "ADevGetHistoryYearDCERV";//A6(DCERV)-历史数据-年数据
    public static final String URL_ADEV_GET_MSG_DATA_DCERV = "ADevGetMsgInfoDCERV";//A6(DCERV)-获取讯息列表
    public static final String URL_ADEV_DELETE_MSG_DATA_DCERV = "ADevDelMsgInfoDCERV";//A6(DCERV)-删除讯息
    public static final String URL_ADEV_CHANGE_MSG_STAT_DCERV = "ADevSetMsgReadedDCERV";//A6(DCERV)-已读信息
    public static final String URL_ADEV_SET_OTA_DCERV = "ADevSetOTADCERV";//A6(DCERV)-开始OTA
    public static final String URL_ADEV_SET_OTA_PERCENT_DCERV = "ADevSetOTAPercentDCERV";//A6(DCERV)-设置OTA百分比
    public static final String URL_ADEV_GET_OTA_PERCENT_DCERV = "ADevGetOTAPercentDCERV";//A6(DCERV)-获得OTA百分比
    public static final String URL_ADEV_GET_FW_VERSION_DCERV = "ADevGetFwVersionDCERV";//A6(DCERV)-获取设备固件版本
    public static final String URL_ADEV_GET_SUPPORT_TEL = "ADevGetSupportTelDCERV";//A6(DCERV)-获取设备维修/购买/公关/技术支援所需的多语言服务电话
    public static final String URL_ADEV_GET_PURCHASE_URL = "ADevGetPurchaseLinkDCERV";//A6(DCERV)-获取线上购买滤元件链接
    public static final String URL_ADEV_GET_MSG_SETTING_DCERV = "ADevGetMsgSettingDCERV";//A6(DCERV)-消息设定
    public static final String URL_ADEV_SET_MSG_SETTING_DCERV = "ADevSetMsgSettingDCERV";//A6(DCERV)-消息设定
    public static final String URL_ADEV_GET_MSG_REMIND = "ADevGetMsgRemindDCERV";//A6(DCERV)-获取讯息定时器
    public static final String URL_ADEV_SET_MSG_REMIND = "ADevSetMsgRemindDCERV";//A6(DCERV)-消息-设置提醒时间


    /**小型全热新风机(MidERV) URL**/
    static final public String URL_ADEV_GET_STATUS_MIDERV = "ADevGetStatusMidERV";//A6(MidERV)-获取设备状态信息
    public static final String URL_ADEV_SET_STATUS_MIDERV = "ADevSetStatusMidERV";//A6(MidERV)-设置 设备状态信息
    public static final String URL_ADEV_GET_HISTORY_DAY_MIDERV = "ADevGetHistoryDayMidERV";//A6(MidERV)-历史数据-日数据
    public static final String URL_ADEV_GET_HISTORY_WEEK_MIDERV = "ADevGetHistoryWeekMidERV";//A6(MidERV)-历史数据-周数据
    public static final String URL_ADEV_GET_HISTORY_MONTH_MIDERV = "ADevGetHistoryMonthMidERV";//A6(MidERV)-历史数据-月数据
    public static final String URL_ADEV_GET_HISTORY_YEAR_MIDERV = "ADevGetHistoryYearMidERV";//A6(MidERV)-历史数据-年数据
    static final public String URL_ADEV_GET_LOCATION_MIDERY = "ADevGetLocalSettingMidERV";//A6(MidERV)-获取设备地理位置信息
    public static final String URL_ADEV_SET_LOCATION_MIDERY = "ADevSetLocalSettingMidERV";//A6(MidERV)-设置设备地理位置信息
    public static final String URL_ADEV_SET_TIMER_INFO_MIDERY = "ADevSetTimerInfoMidERV";//A6(MidERV)-设置定时信息
    public static final String URL_ADEV_RESET_RETURN_AIR_FILTER = "ADevFilterResetMidERV";//A6(MidERV)-复位

    /**bind url **/
    public static final String URL_ECGETSERVERADDRESS = "ECGetServerAddress";
    public static final String URLGETRESETSTEPINFO = "APGetResetStepInfo";
    public static final String URL_APGETBINDSTEPINFO = "APGetBindStepInfo";
    public static final String URL_APGETBINDIMGBYDEVTYPE = "APGetBindImgByDevType";
    public static final String URL_APGETFAILREASONINFO = "APGetFailReasonInfo";
    public static final String URL_APGETWIFIFWCONNECTIONINFO = "APGetWifiFwConnectInfo";
    public static final String URL_APGETDEVWIFIIMGBYDEVTYPE = "APGetDevWifiImgByDevType";
    public static final String URL_ELINKGETFAILREASONINFO = "FLinkGetFailReasonInfo";

    /**
     * 删除计时器
     */
    public static final String URL_DELETE_TIMEINFO_NEEDSERV = "ADevDelTimerInfoNeedsAP";
    public static final String URL_GET_STATUS_NEEDSERV = "ADevGetStatusNeedsAP";
    public static final String URL_ADEV_SET_STATUS_NEEDSAP_NEEDSERV = "ADevSetStatusNeedsAP";
    public static final String URL_GET_TIMEINFO_NEEDSERV = "ADevGetTimerInfoNeedsAP";
    public static final String URL_ADEV_SET_TIME_INFO_NEEDSAP_NEEDSERV = "ADevSetTimerInfoNeedsAP";
    public static final String URL_GET_HISTORY_DAY_NEEDSERV = "ADevGetHistoryDayNeedsAP";
    public static final String URL_GET_HISTORY_WEEK_NEEDSERV = "ADevGetHistoryWeekNeedsAP";
    public static final String URL_GET_HISTORY_MONTH_NEEDSERV = "ADevGetHistoryMonthNeedsAP";
    public static final String URL_GET_HISTORY_YEAR_NEEDSERV = "ADevGetHistoryYearNeedsAP";
    /**
     * The message-info, message-delete and message-setting names in this NEEDSERV group hold
     * exactly the DCERV endpoint strings (this one equals URL_ADEV_GET_MSG_DATA_DCERV), so both
     * groups select the same four endpoints; the status, timer, history and filter names here are
     * NeedsAP-specific.
     */
    public static final String URL_ADEV_GET_MSG_INFO_NEEDSERV = "ADevGetMsgInfoDCERV";
    public static final String URL_ADEV_MSG_DEL_NEEDSERV = "ADevDelMsgInfoDCERV";
    public static final String URL_ADEV_GET_MSG_SETTING_NEEDSERV = "ADevGetMsgSettingDCERV";
    public static final String URL_ADEV_SET_MSG_SETTING_NEEDSERV = "ADevSetMsgSettingDCERV";
    public static final String URL_GET_FILTER_LEFT= "ADevGetFilterLeftNeedsAP";
    public static final String URL_SET_FILTER_LEFT= "ADevSetFilterLeftNeedsAP";
    public static final String URL_ADEV_SET_AUTO_STATUS_JDNEEDSAP_NEEDSERV = "ADevSetAutoJDNeedsAP";
    public static final String URL_ADEV_SET_STATUS_JDNEEDSAP_NEEDSERV = "ADevSetStatusJDNeedsAP";
    public static final String URL_GET_STATUS_JDNEEDSERV = "ADevGetStatusJDNeedsAP";//A6(JDNeedsAP)-获取所有设备状态信息

    /**
     * 公共部分（共用api）-获取家庭列表
     */
    public static final String URL_COMMON_APP_GET_FAMILY_LIST = "GetFamilyList";
    /**
     * A6(Common)-获取房间列表
     */
    public static final String URL_COMMON_APP_GET_ROOM_LIST = "GetRoomList";
    /**
     * 公共部分（共用api）-增加家庭信息
     */
    public static final String URL_COMMON_APP_INSERT_FAMILY = "UsrAddFamily";
    /**
     * 公共部分（共用api）-增加家庭
     */
    public static final String URL_COMMON_APP_ADD_FAMILY = "UsrAddFamily";
    /**
     * 公共部分（共用api）-设置设备所在房间
     */
    public static final String URL_COMMON_APP_DEV_SET_ROOM = "DevSetRoom";
    /**
     * 公共部分（共用api）-增加房间
     */
    public static final String URL_COMMON_APP_USR_ADD_ROOM = "UsrAddRoom";
    /**
     * 公共部分（共用api）-选择主页家庭
     */
    public static final String URL_COMMON_APP_USR_SELECT_ROOM = "UsrSelectFamily";
    /**
     * 公共部分（共用api）-修改房间
     */
    public static final String URL_COMMON_APP_USR_UPDATE_ROOM = "UsrUpdateRoom";
    /**
     * 公共部分（共用api）-删除房间
     */
    public static final String URL_COMMON_APP_USR_DELETE_ROOM = "UsrDeleteRoom";
    /**
     * 公共部分（共用api）-获取天气信息
     */
    public static final String URL_COMMON_APP__GET_WEATHER_INFO = "GetWeatherInfo";
    /**
     * 公共部分（共用api）-获取新闻
     */
    public static final String URL_COMMON_APP_GET_PANA_NEWS = "GetPanaNews";
    /**
     * 公共部分（共用api）-短信登录
     */
    public static final String URL_COMMON_APP_SMS_LOGIN = "SMSLogin";
    /**
     * 公共部分（共用api）-YiGuo获取购物菜谱链接
     */
    public static final String URL_GET_RECIPE_INFO_FROM_YIGUO = "GetRecipeInfoFromYiGuo";
    /**
     * 公共部分（共用api）-YiGuo JSBridge跳转原生处理
     */
    public static final String YIGUO_TRANSFER_FROM_JS = "YiGouTransferFromJs";
    /**
     * YiGuo接受协议，必须和JS那边 callback 返回的一致
     */
    public static final String YIGUO_ACCEPT = "accept";
    /**
     * YiGuo拒绝协议，必须和JS那边 callback 返回的一致
     */
    public static final String YIGUO_UNACCEPT = "unaccept";
    /**
     * YiGuo默认打开URL，必须和JS那边 back 返回的一致
     */
    public static final String YIGUO_DEFAULT = "default";
    /**
     * YiGuo URL
     */
    public static final String YIGUO_URL = "yiguo_url";
    /**
     * YiGuo是否同意协议标志
     */
    public static final String YIGUO_AGREEMENT_FLAG = "yiguoIsAgree";
    /**
     * 公共部分（共用api）-向家庭添加设备
     */
    public static final String URL_ADD_DEVICE= "BindAddDev";
    /**
     * 公共部分（共用api）-新家庭分享功能
     */
    public static final String URL_QrCodeShareFamily= "GetFamilySharingQRCode";
    //新的家庭分享功能
    public static final String URL_ShareFamily= "SetFamilyShareStatus";
    /**
     * The family-sharing endpoint names here are separate strings from the device-sharing ones
     * such as URL_GETSHARECODE and URL_BINDSLAVERUSER.
     */
    public static final String URL_AddShareFamily = "AddSlaveFamilyMember";
    public static final String URL_DeleteShareFamily= "DeleteSlaverFamilyShare";

    /**
     * 公共部分（共用api）-修改家庭
     */
    public static final String URL_COMMON_APP_UPDATE_FAMILY = "UsrUpdateFamily";
    /**
     * 公共部分（共用api）-删除家庭
     */
    public static final String URL_COMMON_APP_DELETE_FAMILY = "UsrDeleteFamily";
    /**
     * FV54BA1C-消息限制提醒
     */
    public static final String URL_GET_MSG_LIMIT_REMIND = "ADevFV54BA1CMsgLimitRemind";

    /**
     * URL_AIR_GET_MESSAGE and URL_COMMON_AIR_GET_MESSAGE hold one endpoint string under two names,
     * as URL_COMMON_APP_INSERT_FAMILY and URL_COMMON_APP_ADD_FAMILY both hold UsrAddFamily.
     */
    public static final String URL_AIR_GET_MESSAGE = "ADevGetUsrMsgInfo";
    public static final String URL_COMMON_AIR_GET_MESSAGE = "ADevGetUsrMsgInfo";

    public static final String URL_GET_LINKAGE_LIST = "TBGetLinkageList";

    /**
     * 空气相关
     */
    public static final String URL_AirGetEnvInfo = "AirGetEnvInfo";
    /**
     * Each air endpoint name equals its field's suffix after URL_, and each of the twelve has a
     * MSG_Air kind with the same suffix in MSG_TYPE.
     */
    public static final String URL_AirGetDeviceList = "AirGetDeviceList";
    public static final String URL_AirSetInfo = "AirSetInfo";
    public static final String URL_AirSetPresetMode = "AirSetPresetMode";
    public static final String URL_AirGetPresetMode = "AirGetPresetMode";
    public static final String URL_AirSetDIYMode = "AirSetDIYMode";
    public static final String URL_AirGetDIYMode = "AirGetDIYMode";
    public static final String URL_AirDelDIYMode = "AirDelDIYMode";
    public static final String URL_AirSetOrder = "AirSetOrder";
    public static final String URL_AirGetOrder = "AirGetOrder";
    public static final String URL_AirSetModeDevice = "AirSetModeDevice";
    public static final String URL_AirGetImgList = "AirGetImgList";

    /**
     * 关闭购买提醒信息
     */
    public static final String URL_CLOSE_PURCHASE_REMIND_INFO = "ADevPurchaseRemindInfoClose";

    /**
     * These switches are boxed Boolean rather than boolean, so they are not compile-time
     * constants: readers go through the field and auto-unbox at run time, and a change here takes
     * effect without recompiling the classes that read them.
     */
    public static final Boolean DEBUG = false;
    public static final Boolean QRDEBUG = false;
    public static final Boolean SMSNONE = false;
    public static final Boolean TESTMUSTLOGIN = false;
    /**TEST
     * 打开时模拟洗衣机/热水器/冰箱数据；
     */
    public static final Boolean WASHERTEST = false;
    /**
     * 设备配网是否可用
     */
    public static final Boolean DEVCONFIG = true;
    /**
     * is password verified before change password
     */
    public static final Boolean PASSCHANGE = false;
    /**
     * retryTimes and retryInterval are both 5 with no unit attached; despite the lower-case names
     * they are compile-time constants like the upper-case ones.
     */
    public static final int retryTimes = 5;
    public static final int retryInterval = 5;


    public static final String USER_AGENT = "SmartApp";

    /**
     * SERVER_PORT is not part of IPAddress or of the addresses built from it below, so changing it
     * does not alter those strings.
     */
    public static final int SERVER_PORT = 6000;

    /**
     * IPAddress is public, static and not final, so it can be reassigned at run time; it ends with
     * a slash, which lets urlAddress append "App/" with no separator.
     */
    public static String IPAddress = "https://app.cloud-service.example/";

    /**
     * urlAddress, logInUrl, smsLoginUrl and registerUrl are computed once, in declaration order,
     * during class initialisation, each reading fields declared above it. Because IPAddress is not
     * a compile-time constant, declaring it after these lines would leave it null when they run,
     * and Java string concatenation would start each address with "null". Reassigning IPAddress
     * later leaves all four unchanged; each would need reassigning for a new base to take effect.
     */
    public static String urlAddress = Common.IPAddress + "App/";
    /**
     * For example, logInUrl is the base address, then App/, then UsrLogin, with one slash at each
     * join because IPAddress ends in one and urlAddress adds the other.
     */
    public static String logInUrl = Common.urlAddress + URL_LOGIN;
    public static String smsLoginUrl = Common.urlAddress + URL_COMMON_APP_SMS_LOGIN;
    public static String registerUrl = Common.urlAddress + URL_REGISTER;

    /**
     * 小型ERV相关
     * **/
    public static final String URL_ADEV_SET_STATUS_SMALL_ERV = "ADevSetStatusSmallERV";//ADevSetStatusSmallERV-设备状态信息设置
    public static final String URL_ADEV_GET_HISTORY_DAY_SMALL_ERV = "ADevGetHistoryDaySmallERV";//ADevGetHistoryDaySmallERV-历史数据-日数据
    public static final String URL_ADEV_GET_HISTORY_WEEK_SMALL_ERV = "ADevGetHistoryWeekSmallERV";//ADevGetHistoryWeekSmallERV-历史数据-周数据
    public static final String URL_ADEV_GET_HISTORY_MONTH_SMALL_ERV = "ADevGetHistoryMonthSmallERV";//ADevGetHistoryMonthSmallERV-历史数据-月数据
    public static final String URL_ADEV_GET_HISTORY_YEAR_SMALL_ERV = "ADevGetHistoryYearSmallERV";//ADevGetHistoryYearSmallERV-历史数据-年数据

    public static final String URL_AIR_GET_FILTER_url = "ADevGetShoppingUrl";

    /**
     * miniERV
     */
    public static final String URL_ADEVGETSTATUSSMALLERV = "ADevGetStatusSmallERV";

    /**
     * 吹风机相关URL
     * */
    public static final String URL_GET_USER_INFO_DRIER = "BLGetUserInfo";
    public static final String URL_SET_USER_INFO_DRIER = "BLSetUserInfo";
    public static final String URL_GET_WEATHER_DRIER = "BLGetWeatherInfo";
    public static final String  URL_GET_DIY_LIST_DRIER = "BLGetDIYList";
    public static final String URL_DEL_DIY_BLOW_DRIER = "BLDelDIYBlow";
    public static final String URL_ADD_DIY_BLOW_DRIER = "BLAddDIYBlow";
    public static final String URL_UPDATE_DIY_BLOW_DRIER = "BLUpdateDIYBlowName";
    public static final String URL_BL_GET_INSTRUCTIONS = "BLGetInstructions";
    public static final String URL_SET_BLE_SAVEOPRECORD = "BLSaveOpRecord";

    /**
     * 马桶相关
     */
    public static final String URL_THGET_DEVICE_INFOS = "THGetDeviceInfos";
    public static final String URL_THGET_OILET_USER_LIST = "THGeToiletUserList";
    public static final String URL_GET_BLUETOOTH_USER_LIST = "THGetBlueToothUserList";
    public static final String URL_THSETALERTSTATUS = "THSetAlertStatus";

    /**
     * FV54BA1C浴霸专用
     * **/
    public static final String URL_GET_YUBA_LIST = "ADevGetStatusInfoFV54BA1C";
    public static final String URL_SET_YUBA_STATUS = "ADevSetStatusInfoFV54BA1C";
    /**
     * Unlike the status names above, the version, OTA and OTA-percent endpoint names carry no
     * FV54BA1C suffix.
     */
    public static final String URL_GET_YUBA_VERSION = "ADevGetFwVersion";
    public static final String URL_SET_YUBA_OTA = "ADevSetOTA";
    public static final String URL_GET_YUBA_OTA_PERCENT = "ADevGetOTAPercent";

    /**
     * Water设备相关
     */
    public static final String URL_WATER_GET_DEVID = "GDDevGetDevIDWater";
    public static final String URL_WATER_DEV_BIND = "GDDevDevBindWater";
    public static final String URL_WATER_GET_STATUS = "GDDevGetStatusWater";
    public static final String URL_WATER_SET_STATUS = "GDDevSetStatusWater";
    public static final String URL_WATER_GET_HISTORY_WEEK = "GDDevGetHistoryWeekWater";
    public static final String URL_WATER_GET_HISTORY_MONTH = "GDDevGetHistoryMonthWater";
    public static final String URL_WATER_GET_HISTORY_YEAR = "GDDevGetHistoryYearWater";
    public static final String URL_WATER_GET_MONTH_WHATER = "GDDevGetByMonthWater";
    public static final String URL_WATER_GET_YEAR_WHATER = "GDDevGetByYearWater";
    public static final String URL_WATER_GET_LOCAL = "GDDevGetLocalSettingWater";
    public static final String URL_WATER_SET_LOCAL = "GDDevSetLocalSettingWater";
    public static final String URL_WATER_GET_TEL = "GDDevGetTelNumWater";
    public static final String URL_WATER_GET_VERSION = "GDDevGetWiFiVersionWater";
    public static final String URL_WATER_GET_ONLINE_STATUS = "GDDevGetOnlineStatuWater";
    public static final String URL_WATER_GET_PROPERTY = "GDDevGetPropertyWater";
    public static final String URL_WATER_SET_OTA = "GDDevSetOTAWater";
    public static final String URL_WATER_GET_DEV_MSG = "GDDevGetDeviceSpecWater";

    /**
     * ERV新风
     */

    public static final String URL_GET_STATUS_INFO_ERV = "ADevGetStatusInfoERV";
    public static final String URL_GET_STATUS_INFO_FLOOR_PLACED_ERV = "ADevGetStatusInfoFloorPlacedERV";
    public static final String URL_GET_STATUS_INFO_LD5C = "ADevGetStatusInfoLD5C";
    public static final String URL_GET_STATUS_INFO_LD5CX = "ADevGetStatusInfoLD5CX";

    /**
     * 获取服务电话
     */
    public static final String URL_GET_SUPPORT_TEL = "ADevGetSupportTelNeedsAP";
    /**
     * Single-entry menu map filled by the static block that follows. The field is final, so the
     * reference can't be swapped, but the HashMap itself stays mutable and any code can add or
     * remove entries. Static blocks run in textual order during class initialisation, so the entry
     * is present before any outside code can read the map.
     */
    public final static Map<String,String> BATH_54BA1C_MENU_01 = new HashMap<String,String>();
    static {
        //menu01
        String menu01_ID = "01";
        String menu01_name = "速暖系列";
        // The two locals exist only inside the block; afterwards the map holds this one pair, and
        // get with any other key returns null.
        BATH_54BA1C_MENU_01.put(menu01_ID,menu01_name);
    }

    /**
     * Same pattern as the first menu map: one entry added by the following static block, under a
     * key different from the first map's.
     */
    public final static Map<String,String> BATH_54BA1C_MENU_02 = new HashMap<String,String>();
    static {
        //menu02
        String menu02_ID = "0101";
        String menu02_name = "● 智能浴霸";
        BATH_54BA1C_MENU_02.put(menu02_ID,menu02_name);
    }

    /**
     * 字符串转换成MD5
     * @param str 源字符串
     */
    public static String stringToMD5(String str){
        byte[] hash;
        try {
            // MessageDigest.getInstance returns a new digest object on each call, so nothing is
            // shared between calls. The text is encoded as UTF-8 before hashing, so the result
            // does not depend on the platform default charset. A null str throws
            // NullPointerException from getBytes, which neither catch block handles.
            hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // MD5 yields 16 bytes and each byte becomes exactly two hex digits, so the result is 32
        // characters and the builder never has to grow.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking with 0xFF turns the signed byte into 0 to 255; values below 0x10 would print
            // as a single digit, so a 0 is added first. Example: byte 10 masks to 0x0A,
            // toHexString gives "a", and the pair becomes "0a"; byte -1 masks to 255 and gives
            // "ff" with no padding.
            if ((b & 0xFF) < 0x10){
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        // toHexString emits lower-case letters, so this call makes the whole string upper case,
        // turning "0a" into "0A".
        return hex.toString().toUpperCase();
    }

    /**
     * Builds the code in two or three rounds of stringToMD5: hash the endpoint name, append
     * paramsStr to that 32-character uppercase hex and hash again, then, only when authKey is
     * non-null and non-empty, append authKey and hash a third time. The pieces are joined with no
     * separator, and changing the order of the rounds or the case of the inner hex changes every
     * code produced.
     */
    public static String generateCode(String urlStr, String paramsStr, String authKey){
        // Example: with urlStr "UsrLogin", the inner call gives a 32-character hex string H;
        // paramsStr is appended directly after H, and that whole string is hashed into another
        // 32-character hex string.
        String qi_token = stringToMD5(stringToMD5(urlStr) + paramsStr);
        // The null test comes first, so equals is never called on a null authKey; an empty key
        // takes the same two-round path as a null one.
        if(authKey != null && !authKey.equals("")){
            qi_token = stringToMD5(qi_token + authKey);
        }
        return qi_token.toUpperCase();
    }

    /**
     * 字符串转Base64
     * @return base64
     */
    public static String stringToBase64(String str) {
        // The input string and the encoded result are each passed to MyLog.d under the tag
        // "Common" before the method returns; a null str still gets through this first call, since
        // concatenating null gives "null".
        MyLog.d("Common", "makeUidToBase64 str = " + str);
        // getBytes() with no argument uses the platform default charset, which on Android is
        // UTF-8; NO_WRAP keeps the output on one line with no trailing newline. Example: "ab"
        // gives bytes 0x61 and 0x62 and encodes to "YWI=", with one padding character because two
        // bytes fill only part of a three-byte group. A null str throws NullPointerException here.
        String enStr = new String(Base64.encode(str.getBytes(), Base64.NO_WRAP));
        MyLog.d("Common", "makeUidToBase64 enStr = " + enStr);
        return enStr;
    }

    /**
     * Two public mutable flags shared by every reader of this class, both false at class load;
     * nothing in this class sets them.
     */
    public static boolean verDlgShown = false;
    public static boolean verLayerShown = false;
}
