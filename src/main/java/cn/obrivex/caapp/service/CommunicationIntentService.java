/*
 * Runs one-shot device setting writes off the main thread. A caller starts the service with an int
 * "type" extra and the extras that type needs. onHandleIntent picks a branch, builds a parameter
 * map, and hands it to a NetRequestMgr singleton. Types 3 to 7 use the aircleaner NetRequestMgr,
 * and both of their callbacks are empty. Types 1 and 2 use the dcerv NetRequestMgr and report
 * through OnResultListener, which logs failures and logs the user out on an auth error. No state
 * is kept between intents.
 */
package cn.obrivex.caapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.aircleaner.bean.MsgSettingBean;
import cn.obrivex.caapp.aircleaner.bean.NeedsErvStatusSetBean;
import cn.obrivex.caapp.aircleaner.bean.NewNeedsErvStatusSetBean;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * As an IntentService, it queues the intents it is started with and runs onHandleIntent for each
 * in turn on one worker thread.
 */
public class CommunicationIntentService extends IntentService {

    /**
     * These are the values of the "type" extra. A missing "type" reads as 0 through getInt,
     * matches no case, and nothing is sent.
     */
    public static final int TYPE_AIRCON = 1;
    public static final int TYPE_TIME = 2;
    public static final int TYPE_NEEDS_SWITCH = 3;
    public static final int TYPE_NEEDS_FILTER_SWITCH = 4;
    public static final int TYPE_JDNEEDS_SWITCH = 5;
    public static final int TYPE_JDNEEDS_CUSTODY_SWITCH = 6;
    public static final int TYPE_JDNEEDS_MSG_SWITCH = 7;
    private static final String TAG = "CommunicationIntentService";

    /**
     * The string passed to super names the IntentService worker thread.
     */
    public CommunicationIntentService() {
        super("CommunicationIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Bundle extras = intent.getExtras();
        // An intent without extras is dropped without any request.
        if (extras != null) {
            int type = extras.getInt("type");
            switch (type) {
                // The "notication" extra sets both in-app reminders and "message" sets both SMS
                // reminders. The sound and holiday flags are always sent as 0. This builds the
                // same request as TYPE_NEEDS_FILTER_SWITCH.
                case TYPE_JDNEEDS_MSG_SWITCH: {
                    cn.obrivex.caapp.aircleaner.net.NetRequestMgr netRequestMgr = cn.obrivex.caapp.aircleaner.net.NetRequestMgr.getInstance(this);
                    // Any extra that is absent reads as 0 here, so a bare intent turns every
                    // reminder off.
                    int mainSwitch = extras.getInt("notication");
                    int ventilationMessage = extras.getInt("message");

                    MsgSettingBean msgSettingBean = new MsgSettingBean();
                    msgSettingBean.setCleanRemind(mainSwitch);
                    msgSettingBean.setExchangeRemind(mainSwitch);
                    msgSettingBean.setCleanRemindSMS(ventilationMessage);
                    msgSettingBean.setExchangeRemindSMS(ventilationMessage);
                    msgSettingBean.setSoundRemind(0);
                    msgSettingBean.setHolidayRemindSMS(0);
                    msgSettingBean.setSoundRemindSMS(0);

                    Map<String, Object> paramForMsgSetting = cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil.creatSetMsgSettingNeedsParam(this, msgSettingBean);
                    // Both callbacks are empty, so neither success nor failure of this write
                    // reaches the user or the log.
                    netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_MSG_SETTING, paramForMsgSetting, new cn.obrivex.caapp.aircleaner.net.ResultListener() {
                        @Override
                        public void onResponseSuccess(Common.MSG_TYPE msgType, String resultParam) {
                        }

                        @Override
                        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
                        }
                    }, true);
                }
                break;
                // "switch" chooses the one bean field that receives "status". For example,
                // switch=3 and status=1 set only dust to 1. A value outside 0..5 sets no field,
                // and the request is still sent with the bean as constructed.
                case TYPE_JDNEEDS_SWITCH: {
                    cn.obrivex.caapp.aircleaner.net.NetRequestMgr netRequestMgr = cn.obrivex.caapp.aircleaner.net.NetRequestMgr.getInstance(this);
                    NewNeedsErvStatusSetBean newNeedsErvStatusSetBean = new NewNeedsErvStatusSetBean();
                    int status = extras.getInt("status");
                    int aSwitch = extras.getInt("switch");
                    if (aSwitch == 0)
                        newNeedsErvStatusSetBean.setNanoe(status);
                    else if (aSwitch == 1)
                        newNeedsErvStatusSetBean.setLcdSwitch(status);
                    else if (aSwitch == 2)
                        newNeedsErvStatusSetBean.setChildLock(status);
                    else if (aSwitch == 3)
                        newNeedsErvStatusSetBean.setDust(status);
                    else if (aSwitch == 4)
                        newNeedsErvStatusSetBean.setGas(status);
                    else if (aSwitch == 5)
                        newNeedsErvStatusSetBean.setSensiOxy(status);

                    // Unlike TYPE_NEEDS_SWITCH, this branch uses the JD bean and helper and sends
                    // MSG_JDNEEDSERV_SET_STATUS.
                    Map<String, Object> param = cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil.createSetStatusJDNeedsErvParam(this, newNeedsErvStatusSetBean);
                    netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_JDNEEDSERV_SET_STATUS, param, new cn.obrivex.caapp.aircleaner.net.ResultListener() {
                        @Override
                        public void onResponseSuccess(Common.MSG_TYPE msgType, String resultParam) {
                        }

                        @Override
                        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
                        }
                    }, true);
                }
                break;
                // This branch builds its map here rather than in a ParamSettingUtil helper. The
                // map holds the user id, the stored device id, a token hashed from that id, and
                // the auto-care thresholds and sleep and wake times taken straight from the
                // extras.
                case TYPE_JDNEEDS_CUSTODY_SWITCH: {
                    cn.obrivex.caapp.aircleaner.net.NetRequestMgr netRequestMgr = cn.obrivex.caapp.aircleaner.net.NetRequestMgr.getInstance(this);
                    Map<String, Object> jdNeeds = new HashMap<>();
                    // When no DEVICE_ID is stored, the empty default is both sent and hashed into
                    // the token.
                    String deviceId = (String) SharedPreferenceUtil.get(this, "DEVICE_ID", "");
                    String token = Util.hashEncryptForDevId(deviceId);
                    jdNeeds.put("usrId", AccountInfo.getInstance().getUsrId());
                    jdNeeds.put("deviceId", deviceId);
                    jdNeeds.put("token", token);
                    // Threshold and time extras the caller leaves out are sent as 0.
                    jdNeeds.put("autoCare", extras.getInt("autoCare"));
                    jdNeeds.put("ifOxyHigh", extras.getInt("ifOxyHigh"));
                    jdNeeds.put("ifOxyLow", extras.getInt("ifOxyLow"));
                    jdNeeds.put("ifPm25High", extras.getInt("ifPm25High"));
                    jdNeeds.put("ifPm25Low", extras.getInt("ifPm25Low"));
                    jdNeeds.put("autoCareRun", 255);
                    jdNeeds.put("sleepTimeHour", extras.getInt("sleepTimeHour"));
                    jdNeeds.put("sleepTimeMinute", extras.getInt("sleepTimeMinute"));
                    jdNeeds.put("awakeTimeHour", extras.getInt("awakeTimeHour"));
                    jdNeeds.put("awakeTimeMinute", extras.getInt("awakeTimeMinute"));

                    netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_JDNEEDSERV_SET_AUTO_STATUS, jdNeeds, new cn.obrivex.caapp.aircleaner.net.ResultListener() {
                        @Override
                        public void onResponseSuccess(Common.MSG_TYPE msgType, String resultParam) {
                        }

                        @Override
                        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
                        }
                    }, true);
                }
                break;
                // This differs from TYPE_JDNEEDS_SWITCH only in its bean class, in its message
                // type, and in slot 5, which sets SensiTVOC instead of SensiOxy.
                case TYPE_NEEDS_SWITCH: {
                    cn.obrivex.caapp.aircleaner.net.NetRequestMgr netRequestMgr = cn.obrivex.caapp.aircleaner.net.NetRequestMgr.getInstance(this);
                    NeedsErvStatusSetBean needsErvStatusSetBean = new NeedsErvStatusSetBean();
                    int status = extras.getInt("status");
                    int aSwitch = extras.getInt("switch");
                    if (aSwitch == 0)
                        needsErvStatusSetBean.setNanoe(status);
                    else if (aSwitch == 1)
                        needsErvStatusSetBean.setLcdSwitch(status);
                    else if (aSwitch == 2)
                        needsErvStatusSetBean.setChildLock(status);
                    else if (aSwitch == 3)
                        needsErvStatusSetBean.setDust(status);
                    else if (aSwitch == 4)
                        needsErvStatusSetBean.setGas(status);
                    else if (aSwitch == 5)
                        needsErvStatusSetBean.setSensiTVOC(status);

                    Map<String, Object> paramForMsgSetting = cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil.createSetStatusNeedsErvParam(this, needsErvStatusSetBean);
                    netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_STATUS, paramForMsgSetting, new cn.obrivex.caapp.aircleaner.net.ResultListener() {
                        @Override
                        public void onResponseSuccess(Common.MSG_TYPE msgType, String resultParam) {
                        }

                        @Override
                        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
                        }
                    }, true);
                }
                break;
                // This repeats TYPE_JDNEEDS_MSG_SWITCH step for step: the same bean fields, the
                // same helper and the same message type.
                case TYPE_NEEDS_FILTER_SWITCH: {
                    cn.obrivex.caapp.aircleaner.net.NetRequestMgr netRequestMgr = cn.obrivex.caapp.aircleaner.net.NetRequestMgr.getInstance(this);
                    int mainSwitch = extras.getInt("notication");
                    int ventilationMessage = extras.getInt("message");

                    MsgSettingBean msgSettingBean = new MsgSettingBean();
                    msgSettingBean.setCleanRemind(mainSwitch);
                    msgSettingBean.setExchangeRemind(mainSwitch);
                    msgSettingBean.setCleanRemindSMS(ventilationMessage);
                    msgSettingBean.setExchangeRemindSMS(ventilationMessage);
                    msgSettingBean.setSoundRemind(0);
                    msgSettingBean.setHolidayRemindSMS(0);
                    msgSettingBean.setSoundRemindSMS(0);

                    Map<String, Object> paramForMsgSetting = cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil.creatSetMsgSettingNeedsParam(this, msgSettingBean);
                    netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_MSG_SETTING, paramForMsgSetting, new cn.obrivex.caapp.aircleaner.net.ResultListener() {
                        @Override
                        public void onResponseSuccess(Common.MSG_TYPE msgType, String resultParam) {
                        }

                        @Override
                        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
                        }
                    }, true);
                }
                break;
                case TYPE_AIRCON: {
                    // "aircon_joint" defaults to 0 when absent. The unqualified NetRequestMgr here
                    // is the dcerv one from the imports.
                    Map<String, Object> param = cn.obrivex.caapp.dcerv.util.ParamSettingUtil.createADevSetStatusDCERVParamSetAirconJoint(this, extras.getInt("aircon_joint", 0));
                    NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DCERV_AIRCON_JOINT, param, new OnResultListener(), true);
                }
                break;
                case TYPE_TIME: {
                    // "timer_bean" must have been put as a Serializable List. It is handed to the
                    // helper as a raw List with no element check.
                    Map<String, Object> param = cn.obrivex.caapp.dcerv.util.ParamSettingUtil.createADevSetStatusDCERVParamTimerStatus(this, (List) extras.getSerializable("timer_bean"));
                    NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DCERV_SET_TIMER_STATUS, param, new OnResultListener(), true);
                }
                break;
            }
        }
    }

    /**
     * An inner, non-static class, so that it can pass the enclosing service as the Context for
     * logout handling.
     */
    private class OnResultListener implements cn.obrivex.caapp.dcerv.net.ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String resultParam) {
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "errorCode = " + errorCode + "  type = " + type);
            // Only an auth error acts: it stops the status polling service and then logs out.
            // Every other error code is only logged.
            if (errorCode == Common.SERERR_AUTHERROR) {
                CommonUtils.stopGetStatusService(CommunicationIntentService.this);
                MyApplication.getInstance().doLogout();
            }
        }
    }

}
