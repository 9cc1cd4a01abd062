/*
 * Holds shared constants: intent extra keys, request parameter names that the presenters put into
 * request maps, device status and scene action labels, four-digit device type ids, the photo
 * request code, and the placeholder shown for an empty value.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import cn.obrivex.caapp.util.OSUtils;

public class CommonConstant {
    //intent数据存储key
    public static final String SELECT_DEV_ALL_DATA = "select_dev_all_data";
    public static final String WEB_URL = "web_url";
    public static final String WEB_SHOPPING_URL = "web_shopping_url";
    public static final String SELECT_SCENES = "select_scenes";
    public static final String SCENES_LOGO_ID = "scenes_logo_Id";
    public static final String SCENES_SELECT_DEV = "scenes_select_dev";
    public static final String SCENES_SELECT_DEV_ID = "scenes_select_dev_id";
    public static final String SCENES_NAME = "scenes_name";
    public static final String SETTING_DEVICE = "set_device";
    public static final String SETTING_DELETE_DEV = "set_delete_device";
    public static final String SELECT_TARGET_PAGE = "target_page";
    public static final String PRODUCT_NAME = "device_name";
    public static final String PRODUCT_ID = "device_type_id";


    //接口用key
    public static final String POST_USR_ID = "usrId";
    /**
     * The POST_ values are the request map keys; room and device list calls send usrId, familyId
     * and realFamilyId.
     */
    public static final String POST_FAMILY_ID = "familyId";
    public static final String POST_REAL_FAMILY_ID = "realFamilyId";
    public static final String POST_TYPE = "type";
    public static final String POST_DEV_TYPE_ID = "devTypeId";
    public static final String POST_SEARCH_STR = "searchVal";
    public static final String POST_ID = "id";
    public static final String POST_IMG_ID = "imgId";
    //接口request返回数据
    public static final String DEV_STATUS_IN_TROUBLE = "故障中";
    /**
     * These hold the Chinese labels for the faulty, offline and online states.
     */
    public static final String DEV_STATUS_OFFLINE = "离线";
    public static final String DEV_STATUS_ONLINE = "在线";

    /**
     * Labels for starting and stopping a scene.
     */
    public static final String SCENES_START = "启动";
    public static final String SCENES_STOP = "停止";

    //设备类型ID
    public static final String DEVICE_TYPE_ID_FILTER = "0810";
    public static final String DEVICE_TYPE_ID_SUPPLY = "0800";
    public static final String DEVICE_TYPE_ID_YUBA = "0820";
    public static final String DEVICE_TYPE_ID_DEHUMIDIFIER = "0830";

    //requestCode
    public static final int REQUEST_CODE_TAKE_PHOTO = 1;

    /**
     * Returns two ASCII hyphens when OSUtils.isOppo() or OSUtils.isVivo() is true, and two em
     * dashes on every other device.
     */
    public static String getEmptyLine() {
        String line;
        if (OSUtils.isOppo() || OSUtils.isVivo()) {
            line = "--";
        } else {
            line = "——";
        }
        return line;
    }
}
