/*
 * Builds the HashMap parameter sets for device requests. setGeneralParams adds the user id, the
 * stored device id and a token hashed from that id. setYuBaModifyStatusParams copies the settings
 * of a YuBaSetStateBean into a map under fixed keys. Each create method makes a new map, fills it
 * with one of these and logs it.
 */
package cn.obrivex.caapp.yuba.util;

import android.content.Context;

import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.yuba.bean.YuBaSetStateBean;

import java.util.HashMap;
import java.util.Map;


public class ParamSettingUtil {

    private static final String TAG = "ParamSettingUtil";
    public static int SETTING_SKIP_VALUE_0xFFFF = 0xFFFF;
    public static int SETTING_SKIP_VALUE = 0xFF;



    private static void setGeneralParams(Context context, Map<String,Object> params) {
        String devId = (String) SharedPreferenceUtil.get(context, "DEVICE_ID", "");
        // The token is derived from the device id read just above, so the two always describe the
        // same stored device.
        String token = Util.hashEncryptForDevId(devId);
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", devId);
        params.put("token", token);
    }

    public static Map<String, Object> createYuBaDefaultParams(Context context) {
        Map<String,Object> params = new HashMap<>();
        setGeneralParams(context,params);
        MyLog.d(TAG,"createYuBaDefaultParams() params = " + params);
        return params;
    }

    /**
     * Only five fields of a new bean are set; warmTempset and the DIY fields are copied out as the
     * new bean holds them. This map gets no usrId, deviceId or token from setGeneralParams.
     */
    public static Map<String, Object> createADevSetStatusYuBaParam(int runningMode,int windDirectionSet,
                                                             int windKindSet,int lightSet,int timeSet) {
        YuBaSetStateBean bean = new YuBaSetStateBean();
        Map<String,Object> params = new HashMap<>();
        bean.setRunningMode(runningMode);

        bean.setWindDirectionSet(windDirectionSet);
        bean.setWindKindSet(windKindSet);
        bean.setLightSet(lightSet);
        bean.setTimeSet(timeSet);
        setYuBaModifyStatusParams(params,bean);
        MyLog.d(TAG,"createADevSetStatusYuBaParam() params = " + params);
        return params;
    }

    /**
     * Writes 12 keys into params, replacing any existing values under those keys.
     */
    public static void setYuBaModifyStatusParams(Map<String,Object> params,YuBaSetStateBean bean) {
        params.put("runningMode",bean.getRunningMode());
        params.put("warmTempset",bean.getWarmTempset());
        params.put("windDirectionSet",bean.getWindDirectionSet());
        params.put("windKindSet",bean.getWindKindSet());
        params.put("lightSet",bean.getLightSet());
        params.put("timeSet",bean.getTimeSet());

        params.put("DIYnextRunningMode",bean.getDIYnextRunningMode());
        params.put("DIYnextWarmTempset",bean.getDIYnextWarmTempset());
        params.put("DIYnextwindDirectionSet",bean.getDIYnextwindDirectionSet());
        params.put("DIYnextwindKindSet",bean.getDIYnextwindKindSet());
        params.put("DIYnextTimeSet",bean.getDIYnextTimeSet());
        params.put("DIYnextStepNo",bean.getDIYnextStepNo());
    }

    /**
     * Its contents match createYuBaDefaultParams; only the log tag text differs.
     */
    public static Map<String, Object> createADevGetOTAPercentParam(Context context) {
        Map<String,Object> params = new HashMap<>();
        setGeneralParams(context,params);
        MyLog.d(TAG,"createADevGetOTAPercentParam() params = " + params);
        return params;
    }
}
