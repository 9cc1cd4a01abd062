/*
 * Groups the string keys under which the app's settings are stored, so every writer and reader
 * uses one spelling. Each constant is an implicitly public static final String that compiles into
 * its literal, so changing a value leaves data saved under the old key unreadable through the new
 * one.
 */
package cn.obrivex.caapp.preference;

/**
 * SharedPreferences 的常量键值对
 * 
 */
public interface SharedPreferenceConstants {

    String KEY_ORDER_CLOSE = "KEY_ORDER_CLOSE";

    String KEY_ORDER = "KEY_ORDER";

    String KEY_PURCHASE_URL = "KEY_PURCHASE_URL";

    String KEY_CLOSE_DEVICE = "KEY_CLOSE_DEVICE";

    String KEY_COUNTRUY = "KEY_COUNTRUY";

    /**
     * The stored key starts with USR_ rather than the constant's KEY_ prefix, and the DRIER,
     * NEW_ERV, WATER, MID and NEEDS keys below carry no prefix at all; look up existing data by
     * these values, not by the constant names.
     */
    String KEY_LOCATION_CITY = "USR_LOCATION_CITY";

    String KEY_LOCATION_PROVINCE = "USR_LOCATION_PROVINCE";

    String KEY_DRIER_LOCATION_CITY = "DRIER_LOCATION_CITY";

    String KEY_DRIER_LOCATION_PROVINCE = "DRIER_LOCATION_PROVINCE";

    String KEY_DRIER_LOCATION_DISTRICT = "DRIER_LOCATION_DISTRICT";

    String KEY_NEW_ERV_DEVICE_CITY = "NEW_ERV_DEVICE_CITY";

    String KEY_NEW_ERV_DEVICE_PROVINCE = "NEW_ERV_DEVICE_PROVINCE";

    String KEY_WATER_DEVICE_CITY = "WATER_DEVICE_CITY";

    String KEY_WATER_DEVICE_PROVINCE = "WATER_DEVICE_PROVINCE";

    String KEY_MID_DEVICE_CITY = "MID_DEVICE_CITY";

    String KEY_MID_DEVICE_PROVINCE = "MID_DEVICE_PROVINCE";

    String KEY_NEEDS_DEVICE_CITY = "NEEDS_DEVICE_CITY";

    String KEY_NEEDS_DEVICE_PROVINCE = "NEEDS_DEVICE_PROVINCE";

    String KEY_IE_WARIN = "KEY_IE_WARIN";

    String KEY_LD_WARIN = "KEY_LD_WARIN";

    String KEY_RUNNING_MODE = "KEY_RUNNING_MODE";

    String KEY_DRIER_SHOULD_FRIST_SEX = "DRIER_SHOULD_FRIST_SEX";

    String KEY_DRIER_SHOULD_SHOW_WELCOME = "DRIER_SHOULD_SHOW_WELCOME";

    String KEY_IMGURL_NAME = "KEY_IMGURL_NAME";

    String KEY_DEVICE_NAME = "DEVICE_NAME";

    String KEY_DEVICE_SUBTYPE_ID = "DEVICE_SUBTYPE_ID ";

    String KEY_DEVICE_ID = "DEVICE_ID";

    String KEY_SERVER_TEL = "KEY_SERVER_TEL";

    String KEY_SUPPORT_TEL = "KEY_SUPPORT_TEL";

    String KEY_IMGURL_TEL = "KEY_IMGURL_TEL";

    String KEY_IMGURL_OFFLINE = "KEY_IMGURL_OFFLINE";

    String KEY_FIRSTPOSITION = "KEY_FIRSTPOSITION";

    String KEY_USR_ID = "KEY_USR_ID";

    String KEY_ORDER_List = "KEY_ORDER_List";

    String KEY_HEALET = "KEY_HEALET";

}
