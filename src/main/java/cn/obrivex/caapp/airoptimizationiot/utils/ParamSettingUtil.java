/*
 * Builds request parameter maps for device calls. Each map starts from the same common fields: the
 * user id, the stored device id and a token derived from that device id.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import android.content.Context;

import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数设置工具类
 * Description: 根据场景设置请求参数
 */
public class ParamSettingUtil {
    private static final String TAG = "ParamSettingUtil";

    //跳过设置,使得不对本项进行设置
    public static int SETTING_SKIP_VALUE = 0xFF;
    public static int SETTING_SKIP_VALUE_0xFFFF = 0xFFFF;

    /**
     * 设置通用参数
     */
    private static void setGeneralParams(Context context, Map<String, Object> params) {
        //设备ID
        String deviceIDStr = (String) SharedPreferenceUtil.get(context, "DEVICE_ID", "");
        // The token comes from the device id read just above, so the two always go out as a
        // matching pair.
        String token = Util.hashEncryptForDevId(deviceIDStr);
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", deviceIDStr);
        params.put("token", token);
    }

    public static Map<String, Object> createADevGetStatusAirParam(Context context) {
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        // Only key names are logged, which keeps the ids and the token out of the log.
        MyLog.d(TAG, "createADevGetStatusAirParam() params = " + params.keySet());
        return params;
    }
}
