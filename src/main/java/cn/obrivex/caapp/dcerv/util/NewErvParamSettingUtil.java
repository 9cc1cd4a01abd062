/*
 * Builds the parameter maps sent with device requests. Each public builder creates a HashMap and
 * first stamps it, through setGeneralParams, with the user id, the device id stored in preferences
 * and a token computed from that id, then adds the keys of one command. Status setters put one or
 * two caller values into a newly constructed NewDevSetBean and hand it to setGeneralStatusParams.
 * That method copies the run state, filter values and six timer slots into the map, so every key
 * the caller did not set carries the new bean's value. Only oaPMC is taken from the state bean
 * held by NewDcervGetStatusService. Timer, location and prompt builders add only their own keys,
 * and setTimeSetting and setTimeSetting2 fill a map the caller supplies.
 */
package cn.obrivex.caapp.dcerv.util;

import android.content.Context;

import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.bean.NewDevSetBean;
import cn.obrivex.caapp.dcerv.bean.NewDevStateBean;
import cn.obrivex.caapp.dcerv.bean.PromptSettingBean;
import cn.obrivex.caapp.dcerv.service.NewDcervGetStatusService;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class NewErvParamSettingUtil {

    /**
     * Adds the three identity keys that every builder here writes before its own keys; because
     * HashMap.put replaces on a repeated key, anything already stored under usrId, deviceId or
     * token is overwritten.
     */
    private static void setGeneralParams(Context context, Map<String, Object> reqParams) {
        // The device id is read from preferences on every call, not cached, and the token is
        // derived from that same string, so deviceId and token in one map always belong together.
        String devId = (String) SharedPreferenceUtil.get(context, "DEVICE_ID", "");
        String token = Util.hashEncryptForDevId(devId);
        // usrId is read from the AccountInfo singleton at the moment the map is built.
        reqParams.put("usrId", AccountInfo.getInstance().getUsrId());
        reqParams.put("deviceId", devId);
        reqParams.put("token", token);
    }

    /**
     * Copies the bean's full settable state into the map under the device's short key names: seven
     * run keys plus oaPMC, six filter keys and five keys for each of six timer slots, 44 keys in
     * all. It adds no identity keys, which is why each builder calls setGeneralParams before it.
     */
    public static void setGeneralStatusParams(Map<String, Object> reqParams, NewDevSetBean newDevSetBean) {
        reqParams.put("runSta", newDevSetBean.getRunSta());
        reqParams.put("runM", newDevSetBean.getRunM());
        reqParams.put("airVo", newDevSetBean.getAirVo());
        reqParams.put("preM", newDevSetBean.getPreM());
        reqParams.put("holM", newDevSetBean.getHolM());
        reqParams.put("autoSen", newDevSetBean.getAutoSen());
        reqParams.put("nanoe", newDevSetBean.getNanoe());
        // oaPMC is the one value not taken from the bean: it is read from the state bean that
        // NewDcervGetStatusService holds statically, so it echoes whatever state that service last
        // stored, and this line needs that bean to be present.
        reqParams.put("oaPMC", NewDcervGetStatusService.getDevStateBean().getOaPMC());

        // pmFstFilCl and returnInFilCl are filled by positions 1 and 2 of newErvSetFilClycle, and
        // the four Ex keys by positions 3 to 6.
        reqParams.put("pmFstFilCl", newDevSetBean.getPmFstFilCl());
        reqParams.put("pmFstFilEx", newDevSetBean.getPmFstFilEx());
        reqParams.put("returnInFilCl", newDevSetBean.getReturnInFilCl());
        reqParams.put("oaFilEx", newDevSetBean.getOaFilEx());
        reqParams.put("returnInFilEx", newDevSetBean.getReturnInFilEx());
        reqParams.put("InLoopFilEx", newDevSetBean.getInLoopFilEx());

        // Each timer slot n sends tSta, tSet, tH, tMin and tWeek with n appended; setTimeSetting
        // and setTimeSetting2 write the same 30 keys, so a renamed key here must be renamed there
        // too.
        reqParams.put("tSta1", newDevSetBean.getTimerStatus1());
        reqParams.put("tSet1", newDevSetBean.getTimerSet1());
        reqParams.put("tH1", newDevSetBean.getTimerHour1());
        reqParams.put("tMin1", newDevSetBean.getTimerMin1());
        reqParams.put("tWeek1", newDevSetBean.getTimerWeekday1());
        reqParams.put("tSta2", newDevSetBean.getTimerStatus2());
        reqParams.put("tSet2", newDevSetBean.getTimerSet2());
        reqParams.put("tH2", newDevSetBean.getTimerHour2());
        reqParams.put("tMin2", newDevSetBean.getTimerMin2());
        reqParams.put("tWeek2", newDevSetBean.getTimerWeekday2());
        reqParams.put("tSta3", newDevSetBean.getTimerStatus3());
        reqParams.put("tSet3", newDevSetBean.getTimerSet3());
        reqParams.put("tH3", newDevSetBean.getTimerHour3());
        reqParams.put("tMin3", newDevSetBean.getTimerMin3());
        reqParams.put("tWeek3", newDevSetBean.getTimerWeekday3());

        reqParams.put("tSta4", newDevSetBean.getTimerStatus4());
        reqParams.put("tSet4", newDevSetBean.getTimerSet4());
        reqParams.put("tH4", newDevSetBean.getTimerHour4());
        reqParams.put("tMin4", newDevSetBean.getTimerMin4());
        reqParams.put("tWeek4", newDevSetBean.getTimerWeekday4());

        reqParams.put("tSta5", newDevSetBean.getTimerStatus5());
        reqParams.put("tSet5", newDevSetBean.getTimerSet5());
        reqParams.put("tH5", newDevSetBean.getTimerHour5());
        reqParams.put("tMin5", newDevSetBean.getTimerMin5());
        reqParams.put("tWeek5", newDevSetBean.getTimerWeekday5());

        reqParams.put("tSta6", newDevSetBean.getTimerStatus6());
        reqParams.put("tSet6", newDevSetBean.getTimerSet6());
        reqParams.put("tH6", newDevSetBean.getTimerHour6());
        reqParams.put("tMin6", newDevSetBean.getTimerMin6());
        reqParams.put("tWeek6", newDevSetBean.getTimerWeekday6());
    }

    /**
     * Adds identity keys and the 30 timer keys from a NewDevSetBean to the caller's map and
     * nothing else, so no run state or filter values are sent. Other entries already in the map
     * stay, and entries under the same keys are replaced.
     */
    public static void setTimeSetting(Context context,Map<String, Object> reqParams, NewDevSetBean timeBean){
        setGeneralParams(context,reqParams);

        reqParams.put("tSta1", timeBean.getTimerStatus1());
        reqParams.put("tSet1", timeBean.getTimerSet1());
        reqParams.put("tH1", timeBean.getTimerHour1());
        reqParams.put("tMin1", timeBean.getTimerMin1());
        reqParams.put("tWeek1", timeBean.getTimerWeekday1());

        reqParams.put("tSta2", timeBean.getTimerStatus2());
        reqParams.put("tSet2", timeBean.getTimerSet2());
        reqParams.put("tH2", timeBean.getTimerHour2());
        reqParams.put("tMin2", timeBean.getTimerMin2());
        reqParams.put("tWeek2", timeBean.getTimerWeekday2());

        reqParams.put("tSta3", timeBean.getTimerStatus3());
        reqParams.put("tSet3", timeBean.getTimerSet3());
        reqParams.put("tH3", timeBean.getTimerHour3());
        reqParams.put("tMin3", timeBean.getTimerMin3());
        reqParams.put("tWeek3", timeBean.getTimerWeekday3());

        reqParams.put("tSta4", timeBean.getTimerStatus4());
        reqParams.put("tSet4", timeBean.getTimerSet4());
        reqParams.put("tH4", timeBean.getTimerHour4());
        reqParams.put("tMin4", timeBean.getTimerMin4());
        reqParams.put("tWeek4", timeBean.getTimerWeekday4());

        reqParams.put("tSta5", timeBean.getTimerStatus5());
        reqParams.put("tSet5", timeBean.getTimerSet5());
        reqParams.put("tH5", timeBean.getTimerHour5());
        reqParams.put("tMin5", timeBean.getTimerMin5());
        reqParams.put("tWeek5", timeBean.getTimerWeekday5());

        reqParams.put("tSta6", timeBean.getTimerStatus6());
        reqParams.put("tSet6", timeBean.getTimerSet6());
        reqParams.put("tH6", timeBean.getTimerHour6());
        reqParams.put("tMin6", timeBean.getTimerMin6());
        reqParams.put("tWeek6", timeBean.getTimerWeekday6());
    }
    /**
     * Writes the same 30 timer keys as setTimeSetting, but reads them through NewDevStateBean's
     * getters, so a state bean's timers can be written without first copying them into a
     * NewDevSetBean.
     */
    public static void setTimeSetting2(Context context,Map<String, Object> reqParams, NewDevStateBean timeBean){
        setGeneralParams(context,reqParams);

        reqParams.put("tSta1", timeBean.gettSta1());
        reqParams.put("tSet1", timeBean.gettSet1());
        reqParams.put("tH1", timeBean.gettH1());
        reqParams.put("tMin1", timeBean.gettMin1());
        reqParams.put("tWeek1", timeBean.gettWeek1());

        reqParams.put("tSta2", timeBean.gettSta2());
        reqParams.put("tSet2", timeBean.gettSet2());
        reqParams.put("tH2", timeBean.gettH2());
        reqParams.put("tMin2", timeBean.gettMin2());
        reqParams.put("tWeek2", timeBean.gettWeek2());

        reqParams.put("tSta3", timeBean.gettSta3());
        reqParams.put("tSet3", timeBean.gettSet3());
        reqParams.put("tH3", timeBean.gettH3());
        reqParams.put("tMin3", timeBean.gettMin3());
        reqParams.put("tWeek3", timeBean.gettWeek3());

        reqParams.put("tSta4", timeBean.gettSta4());
        reqParams.put("tSet4", timeBean.gettSet4());
        reqParams.put("tH4", timeBean.gettH4());
        reqParams.put("tMin4", timeBean.gettMin4());
        reqParams.put("tWeek4", timeBean.gettWeek4());

        reqParams.put("tSta5", timeBean.gettSta5());
        reqParams.put("tSet5", timeBean.gettSet5());
        reqParams.put("tH5", timeBean.gettH5());
        reqParams.put("tMin5", timeBean.gettMin5());
        reqParams.put("tWeek5", timeBean.gettWeek5());

        reqParams.put("tSta6", timeBean.gettSta6());
        reqParams.put("tSet6", timeBean.gettSet6());
        reqParams.put("tH6", timeBean.gettH6());
        reqParams.put("tMin6", timeBean.gettMin6());
        reqParams.put("tWeek6", timeBean.gettWeek6());
    }

    /**
     * Returns a map holding only usrId, deviceId and token; newErvGetLocationInfo and
     * createADevSetTimerInfoNewDCERV build identical maps.
     */
    public static Map<String, Object> createADevGetStatusNewDCERV(Context context) {

        Map<String, Object> reqParams = new HashMap<String, Object>();

        setGeneralParams(context, reqParams);

        return  reqParams;

    }

    /**
     * Each status builder follows this pattern: identity keys, then a new NewDevSetBean with only
     * the given field set, then the full 44-key copy. Since the bean is new, every other state,
     * filter and timer key carries its constructed value, not the device's current one.
     */
    public static Map<String, Object> newErvSetModeStatus(Context context, int runM){
        Map<String, Object> reqParams = new HashMap<String, Object>();

        setGeneralParams(context, reqParams);
        NewDevSetBean newDevSetBean = new NewDevSetBean();
        newDevSetBean.setRunM(runM);
        setGeneralStatusParams(reqParams, newDevSetBean);

        return  reqParams;
    }
    public static Map<String, Object> newErvSetAirStatus(Context context, int airVo){
        Map<String, Object> reqParams = new HashMap<String, Object>();

        setGeneralParams(context, reqParams);
        NewDevSetBean newDevSetBean = new NewDevSetBean();
        newDevSetBean.setAirVo(airVo);
        setGeneralStatusParams(reqParams, newDevSetBean);
        return  reqParams;
    }
    public static Map<String, Object> newErvSetNanoe(Context context, int nanoe){
        Map<String, Object> reqParams = new HashMap<String, Object>();

        setGeneralParams(context, reqParams);
        NewDevSetBean newDevSetBean = new NewDevSetBean();
        newDevSetBean.setNanoe(nanoe);
        setGeneralStatusParams(reqParams, newDevSetBean);
        return  reqParams;
    }


    public static Map<String, Object> newErvSetRunStaStatus(Context context, int runSta){
        Map<String, Object> reqParams = new HashMap<String, Object>();

        setGeneralParams(context, reqParams);
        NewDevSetBean newDevSetBean = new NewDevSetBean();
        newDevSetBean.setRunSta(runSta);
        setGeneralStatusParams(reqParams, newDevSetBean);
        return  reqParams;
    }

    public static Map<String, Object> newErvGetLocationInfo(Context context){
        Map<String, Object> reqParams = new HashMap<String, Object>();

        setGeneralParams(context, reqParams);

        return  reqParams;
    }

    /**
     * Province and city are stored exactly as passed, with no checks; HashMap accepts null values,
     * so nulls are kept as nulls.
     */
    public static Map<String, Object> newdErvSetLocationInfo(Context context, String province, String city){
        Map<String, Object> reqParams = new HashMap<String,Object>();

        setGeneralParams(context,reqParams);
        reqParams.put("province",province);
        reqParams.put("city",city);

        return  reqParams;
    }

    public static Map<String, Object> newErvSetPressureMode(Context context, int preM){
        Map<String, Object> reqParams = new HashMap<String, Object>();

        setGeneralParams(context, reqParams);
        NewDevSetBean newDevSetBean = new NewDevSetBean();
        newDevSetBean.setPreM(preM);
        setGeneralStatusParams(reqParams, newDevSetBean);
        return  reqParams;
    }

    public static Map<String, Object> newErvSetAutoSen(Context context, int autoSen){
        Map<String, Object> reqParams = new HashMap<String, Object>();

        setGeneralParams(context, reqParams);
        NewDevSetBean newDevSetBean = new NewDevSetBean();
        newDevSetBean.setAutoSen(autoSen);
        setGeneralStatusParams(reqParams, newDevSetBean);
        return  reqParams;
    }

    /**
     * position chooses which of the six filter fields receives fc; the rest of the map is built as
     * in the other status setters. Example: fc = 30 with position 4 sets returnInFilEx, so the map
     * holds returnInFilEx = 30 and the other five filter keys keep the new bean's values.
     */
    public static Map<String, Object> newErvSetFilClycle(Context context, int fc, int position){
        Map<String, Object> reqParams = new HashMap<String, Object>();

        setGeneralParams(context, reqParams);
        NewDevSetBean newDevSetBean = new NewDevSetBean();
        switch (position){
            case 1:
                newDevSetBean.setPmFstFilCl(fc);
                break;
            case 2:
                newDevSetBean.setReturnInFilCl(fc);
                break;
            case 3:
                newDevSetBean.setPmFstFilEx(fc);
                break;
            case 4:
                newDevSetBean.setReturnInFilEx(fc);
                break;
            case 5:
                newDevSetBean.setOaFilEx(fc);
                break;
            case 6:
                newDevSetBean.setInLoopFilEx(fc);
                break;
            // Any other position, such as 0 or 7, sets no field, yet the map is still returned
            // with all 44 status keys taken from the untouched new bean.
            default:
                break;
        }
        setGeneralStatusParams(reqParams, newDevSetBean);

        return  reqParams;

    }
    public static Map<String, Object> newErvSetHolMode(Context context, int holM){
        Map<String, Object> reqParams = new HashMap<String, Object>();

        setGeneralParams(context, reqParams);
        NewDevSetBean newDevSetBean = new NewDevSetBean();
        newDevSetBean.setHolM(holM);
        setGeneralStatusParams(reqParams, newDevSetBean);
        return  reqParams;
    }

    /**
     * Sets both runSta and holM on the same bean, so both values go out in one map instead of two
     * maps from newErvSetRunStaStatus and newErvSetHolMode.
     */
    public static Map<String, Object> newErvSetHolModeSta(Context context, int runSta, int holM){
        Map<String, Object> reqParams = new HashMap<String, Object>();

        setGeneralParams(context, reqParams);
        NewDevSetBean newDevSetBean = new NewDevSetBean();
        newDevSetBean.setRunSta(runSta);
        newDevSetBean.setHolM(holM);
        setGeneralStatusParams(reqParams, newDevSetBean);
        return  reqParams;
    }
    /**
     * Holds only the identity keys; timer keys can be added afterwards with setTimeSetting or
     * setTimeSetting2, which both fill a map the caller passes in.
     */
    public static Map<String,Object> createADevSetTimerInfoNewDCERV(Context context){
        Map<String,Object> _createADevSetTimerInfoNewDCERV =new HashMap<String,Object>();

        setGeneralParams(context,_createADevSetTimerInfoNewDCERV);

        return _createADevSetTimerInfoNewDCERV;
    }


    /**
     * Copies seven reminder flags from promptSettingBean.getResults() after the identity keys.
     * getResults() is called once per key, so both the bean and its results object must be
     * non-null or the first put throws.
     */
    public static Map<String,Object> createADevSetMsgSettingNDCERVParam(Context context, PromptSettingBean promptSettingBean){
        Map<String,Object> _createADevSetMsgSettingNDCERVParam =new HashMap<String,Object>();

        setGeneralParams(context,_createADevSetMsgSettingNDCERVParam);

        _createADevSetMsgSettingNDCERVParam.put("cleanRemind",promptSettingBean.getResults().getCleanRemind());
        _createADevSetMsgSettingNDCERVParam.put("exchangeRemind",promptSettingBean.getResults().getExchangeRemind());
        _createADevSetMsgSettingNDCERVParam.put("soundRemind",promptSettingBean.getResults().getSoundRemind());

        _createADevSetMsgSettingNDCERVParam.put("cleanRemindSMS",promptSettingBean.getResults().getCleanRemindSMS());
        _createADevSetMsgSettingNDCERVParam.put("exchangeRemindSMS",promptSettingBean.getResults().getExchangeRemindSMS());
        _createADevSetMsgSettingNDCERVParam.put("holidayRemindSMS",promptSettingBean.getResults().getHolidayRemindSMS());
        _createADevSetMsgSettingNDCERVParam.put("soundRemindSMS",promptSettingBean.getResults().getSoundRemindSMS());

        return _createADevSetMsgSettingNDCERVParam;
    }

}
