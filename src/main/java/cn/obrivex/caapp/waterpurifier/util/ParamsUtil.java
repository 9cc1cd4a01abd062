/*
 * Builds the parameter maps for device requests. The device id comes from the shared CommonUtil
 * instance and the user id from AccountInfo, so setDevId must have been called first or deviceId
 * is sent as null. getGeneralParams adds user id, device id and a token derived from the device id
 * to a map the caller supplies. setDevStatus copies a status bean's settings into a map, and
 * createDevGetAppConnectParam returns a new map with only user and device id.
 */
package cn.obrivex.caapp.waterpurifier.util;

import android.content.Context;

import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.waterpurifier.bean.WaterStatusBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 参数类的部分方法
 */
public class ParamsUtil {

    /**
     * 通用参数传递
     *
     * @param params
     */
    public static void getGeneralParams(Context context, Map<String, Object> params) {
        String deviceId = CommonUtil.getInstance().getDevId();
        // This token is computed from the device id by Util.hashEncryptForDevId; it is not the
        // token stored in CommonUtil.
        String token = Util.hashEncryptForDevId(deviceId);//掩码
        // put replaces any earlier value under the same key in the caller's map.
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", deviceId);
        params.put("token", token);
    }

    /**
     * 为对应的hashmap设置对应的值
     *
     * @param params
     * @param bean
     */
    public static void setDevStatus(Map<String, Object> params, WaterStatusBean.ResultsBean bean) {
        //params参数赋值
        params.put("vocation", bean.getVocation());
        // Keys follow the bean's field names, and each put replaces any value already under that
        // key.
        params.put("sterilizBtn", bean.getSterilizBtn());
        params.put("saltRemind", bean.getSaltRemind());
        params.put("saltLevel", bean.getSaltLevel());
        params.put("ppm", bean.getPpm());
        params.put("reservedVolDaily", bean.getReservedVolDaily());
        params.put("manTime", bean.getManTime());
        params.put("customVolPeriodic", bean.getCustomVolPeriodic());
        params.put("regenSTimeSetH", bean.getRegenSTimeSetH());
        params.put("regenSTimeSetM", bean.getRegenSTimeSetM());
        params.put("regenSIntervalSet", bean.getRegenSIntervalSet());
        params.put("rinseSTimeSetH", bean.getRinseSTimeSetH());
        params.put("rinseSTimeSetM", bean.getRinseSTimeSetM());
        params.put("rinseSIntervalSet", bean.getRinseSIntervalSet());
        params.put("forceRegen", bean.getForceRegen());
        params.put("reservedRegen", bean.getReservedRegen());
        params.put("forceRinse", bean.getForceRinse());
        params.put("reservedRinse", bean.getReservedRinse());
    }

    /**
     * 创建dev/get/appconn参数
     *
     * @param context
     * @return
     */
    public static Map<String, Object> createDevGetAppConnectParam(Context context) {
        // A fresh map on each call, holding only the user and device id, with no token, unlike
        // getGeneralParams.
        Map<String, Object> params = new HashMap<>();
        String usrId = AccountInfo.getInstance().getUsrId();
        String deviceId = CommonUtil.getInstance().getDevId();

        params.put("usrId", usrId);
        params.put("deviceId", deviceId);

        return params;
    }


}
