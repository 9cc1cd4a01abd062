/*
 * Builds the parameter maps for cloud requests about the user's bound device. Nearly every builder
 * makes a new HashMap, fills the identity keys usrId, deviceId and token through setGeneralParams,
 * then adds its own request keys. The device id comes from shared preferences and the user id from
 * the AccountInfo singleton, so a device id that was never saved is sent as an empty string.
 * createDevGetAppConnectParam leaves out the token, and createUsrGetBindDevInfoParam sends usrId
 * and familyId instead of device keys. Two status helpers copy a settings bean's fields into a map
 * the caller passes in.
 */
package cn.obrivex.caapp.aircleaner.utils;

import android.content.Context;

import cn.obrivex.caapp.aircleaner.bean.MsgSettingBean;
import cn.obrivex.caapp.aircleaner.bean.NeedsErvStatusSetBean;
import cn.obrivex.caapp.aircleaner.bean.NewNeedsErvStatusSetBean;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 云端参数设置工具类
 */
public class ParamSettingUtil {

    /**
     * Log tag for the MyLog calls below.
     */
    private static final String TAG = "ParamSettingUtil";

    /**
     * Public and non-final, so an assignment anywhere changes the value for every caller. The two
     * values have all bits set in one byte and in two bytes.
     */
    public static int SETTING_SKIP_VALUE = 0xff;
    public static int SETTING_SKIP_VALUE_0xFFFF = 0xFFFF;
    /**
     * Puts the three identity keys into the given map, replacing any values already stored under
     * them. The token is hashed by Util.hashEncryptForDevId from the same string sent as deviceId,
     * including the empty default when nothing is stored.
     */
    private static void setGeneralParams(Context ctx, Map<String, Object> params) {
        String deviceId = (String) SharedPreferenceUtil.get(ctx, "DEVICE_ID", "");
        String hashEncryptForDevId_ = Util.hashEncryptForDevId(deviceId);
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", deviceId);
        params.put("token", hashEncryptForDevId_);
    }


    /**
     * @param context context
     * @return 返回MAP格式参数
     */
    public static Map<String,Object> createADevGetStatusNEEDSParam(Context context){
        // A new map per call, so a caller can add keys to the result without touching any other
        // request.
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        MyLog.d(TAG, "createADevGetStatusDCERVParam() params = " + params);
        return params;
    }
    /**
     * Like the status builder above, the location, message, message-setting, time-info,
     * filter-left, firmware-version and OTA-percent getters hold only the identity keys, so the
     * map alone does not tell these requests apart.
     */
    public static Map<String,Object> createADevGetLocationInfoNeedsErvParam(Context context){
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        MyLog.d(TAG, "createADevGetLocationInfoNeedsErvParam params = " + params);
        return params;
    }
    public static Map<String,Object> createADevGetMsgInfoNeedsParam(Context context){
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        MyLog.d(TAG, "createADevGetMsgInfoDCERVParam() params = " + params);
        return params;
    }
    public static Map<String,Object> creatGetMsgSettingNeedsParam(Context context){
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        return params;
    }
    /**
     * msgSettingBean must not be null, because its getters are called directly. Its seven reminder
     * values are stored under keys spelled exactly as written here, next to the identity keys.
     */
    public static Map<String,Object> creatSetMsgSettingNeedsParam(Context context,MsgSettingBean msgSettingBean){
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        params.put("cleanRemind",msgSettingBean.getCleanRemind());
        params.put("exchangeRemind",msgSettingBean.getExchangeRemind());
        params.put("soundRemind",msgSettingBean.getSoundRemind());
        params.put("cleanRemindSMS",msgSettingBean.getCleanRemindSMS());
        params.put("exchangeRemindSMS",msgSettingBean.getExchangeRemindSMS());
        params.put("holidayRemindSMS",msgSettingBean.getHolidayRemindSMS());
        params.put("soundRemindSMS",msgSettingBean.getSoundRemindSMS());
        return  params;
    }
    public static Map<String,Object> createADevGetMsgInfoDCERVParam(Context context){
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        return params;
    }
    /**
     * msgId is stored boxed as an Integer.
     */
    public static Map<String,Object> createADevDelMsgInfoDCERVParam(Context context,int msgId){
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        params.put("msgId",msgId);
        return params;
    }


    /**
     * closeFlg is always 1, so this builder can only produce the closing request.
     */
    public static Map<String,Object> creaADevPurchaseRemindInfoClose(Context context){
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        params.put("closeFlg",1);
        return params;

    }

    /**
     * APP连接参数（不含token）
     */
    public static Map<String, Object> createDevGetAppConnectParam(Context context) {
        // Reads usrId and deviceId the same way setGeneralParams does, but adds no hashed token.
        Map<String, Object> params = new HashMap<String, Object>();
        String userId = AccountInfo.getInstance().getUsrId();
        String device_id = (String) SharedPreferenceUtil.get(context, "DEVICE_ID", "");
        params.put("usrId", userId);
        params.put("deviceId", device_id);
        return params;

    }

    /**
     * 设备名称设置参数
     */
    public static Map<String, Object> createDevSetNameParam(Context context,
                                                            String nickname) {
        // nickname is stored as given under deviceName, including null, which HashMap accepts.
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        params.put("deviceName", nickname);
        MyLog.d(TAG, "createDevSetNameParam() params = " + params);
        return params;
    }

    /**
     * province and city are stored unchanged next to the identity keys.
     */
    public static Map<String,Object> createADevSetLocationInfoNeedsErvParam(Context context,String province,String city){
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        params.put("province",province);
        params.put("city", city);
        MyLog.d(TAG, "createADevSetLocationInfoMidDCERVParam() params = " + params);
        return params;
    }


    public static Map<String, Object> createGetTimeInfoNeedsErvParam(Context context) {
        Map<String, Object> params = new HashMap<>();
        setGeneralParams(context, params);
        return params;
    }

    public static Map<String, Object> createDeleteTimeInfoNeedsErvParam(Context context,long timeStamp) {
        Map<String, Object> params = new HashMap<>();
        setGeneralParams(context, params);
        // Boxed as a Long, so values beyond the int range are kept.
        params.put("timeStamp",timeStamp);
        return params;
    }
    public static Map<String, Object> createSetTimeInfoNeedsErvParam(Context context,JSONArray array) {
        Map<String, Object> params = new HashMap<>();
        setGeneralParams(context, params);
        // The JSONArray reference itself is stored, so later changes to the array change what the
        // map holds.
        params.put("needsAPTimerList",array);
        return params;

    }

    /**
     * Adds only the ten status keys and no identity keys; createSetStatusNeedsErvParam calls
     * setGeneralParams first. The two key sets do not overlap, so the order of the calls does not
     * change the result. statusSet must not be null.
     */
    public static void setSkipStatusNeedsParam(NeedsErvStatusSetBean statusSet, Map<String, Object> params) {
        params.put("runSta",statusSet.getRunSta());
        params.put("airVo",statusSet.getAirVo());
        params.put("nanoe",statusSet.getNanoe());
        params.put("led",statusSet.getLed());
        params.put("dust",statusSet.getDust());
        params.put("gas",statusSet.getGas());
        params.put("sensiTVOC",statusSet.getSensiTVOC());
        params.put("childLock",statusSet.getChildLock());
        params.put("lcdSwitch",statusSet.getLcdSwitch());
        params.put("fliterRemind",statusSet.getFliterRemind());
    }

    public static Map<String, Object> createSetStatusNeedsErvParam(Context context, NeedsErvStatusSetBean statusSet) {
        Map<String, Object> params = new HashMap<>();
        setGeneralParams(context, params);
        setSkipStatusNeedsParam(statusSet, params);
        return params;
    }
    /**
     * 获取滤网剩余使用时间的参数
     */
    public static Map<String,Object> createADevGetFilterLeftNeedsAP(Context context){
        // Holds only the identity keys; the matching setter, createADevSetFilterLeftNeedsAP, also
        // adds left and display.
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        return params;

    }
    /**
     * 设置滤网剩余使用时间的参数
     */
    public static Map<String,Object> createADevSetFilterLeftNeedsAP(Context context,int left){
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        params.put("left",left);
        // display is fixed at 0 whatever left is.
        params.put("display",0);
        return params;

    }

    /**
     * 设备解绑参数
     * @return 返回MAP格式参数
     */
    public static Map<String,Object> createDevUnbindParam(Context context){
        // Unbinding sends only the identity keys.
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        return params;
    }

    /**
     * @param context context
     * @return 返回MAP格式参数
     */
    public static Map<String,Object> createADevGetFwVersionNEEDSERVParam(Context context){
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        return params;
    }
    /**
     * @param context context
     * @return 返回MAP格式参数
     */
    public static Map<String,Object> createADevGetHistoryDayDCERVParam(Context context){
        // The day, week, month and year history builders return identical maps, so the map itself
        // carries no period.
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        return params;
    }
    public static Map<String,Object> createADevGetHistoryWeekDCERVParam(Context context){
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        return params;
    }
    public static Map<String,Object> createADevGetHistoryMonthDCERVParam(Context context){
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        return params;
    }
    public static Map<String,Object> createADevGetHistoryYearDCERVParam(Context context){
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        return params;
    }
    /**
     * @return 获取绑定设备信息的参数
     */
    public static Map<String,Object> createUsrGetBindDevInfoParam(){
        // Needs no Context, because it reads neither a device id nor a token, only the two ids
        // from the AccountInfo singleton.
        Map<String, Object> params = new HashMap<String, Object>();
        String userId = AccountInfo.getInstance().getUsrId();
        String familyID = AccountInfo.getInstance().getFamilyId();
        params.put("usrId", userId);
        params.put("familyId", familyID);
        return params;
    }

    /**
     * @return 返回OTA需要的数据
     */
    public static Map<String,Object> createADevSetOTADCERVParam(Context context){

        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        // otaStatus is fixed at 1.
        params.put("otaStatus",1);
        MyLog.d(TAG, "createADevSetOTADCERVParam() params = " + params);
        return params;
    }
    public static Map<String,Object> createADevGetOTAPercentDCERVParam(Context context){
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(context, params);
        MyLog.d(TAG, "createADevGetOTAPercentDCERVParam() params = " + params);
        return params;
    }

    /**
     * @param statusSet statusSet
     * @return 返回MAP格式参数
     */
    public static Map<String,Object> createSetStatusJDNeedsErvParam(Context ctx, NewNeedsErvStatusSetBean statusSet){
        // Same pattern as createSetStatusNeedsErvParam, but takes a NewNeedsErvStatusSetBean,
        // whose helper writes fourteen keys.
        Map<String, Object> params = new HashMap<String, Object>();
        setGeneralParams(ctx, params);
        setSkipStatusJDNeedsParam(statusSet, params);
        return params;
    }
    /**
     * Compared with setSkipStatusNeedsParam, this writes no led or sensiTVOC keys but adds
     * sensiOxy, autoCare and the four ifOxy and ifPm25 keys. The other eight keys, runSta through
     * fliterRemind, are the same. statusSet must not be null.
     */
    public static void setSkipStatusJDNeedsParam(NewNeedsErvStatusSetBean statusSet, Map<String, Object> params) {
        params.put("runSta", statusSet.getRunSta());
        params.put("airVo",statusSet.getAirVo());
        params.put("nanoe",statusSet.getNanoe());
        params.put("dust",statusSet.getDust());
        params.put("gas", statusSet.getGas());
        params.put("sensiOxy",statusSet.getSensiOxy());
        params.put("childLock",statusSet.getChildLock());
        params.put("lcdSwitch", statusSet.getLcdSwitch());
        params.put("fliterRemind",statusSet.getFliterRemind());
        params.put("autoCare",statusSet.getAutoCare());
        params.put("ifOxyHigh",statusSet.getIfOxyHigh());
        params.put("ifOxyLow",statusSet.getIfOxyLow());
        params.put("ifPm25High",statusSet.getIfPm25High());
        params.put("ifPm25Low",statusSet.getIfPm25Low());
    }

}
