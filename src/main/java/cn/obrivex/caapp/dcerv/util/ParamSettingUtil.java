/*
 * Builds the key-value parameter maps sent with device requests. Each public factory creates a new
 * HashMap, adds the user id, the stored device id and a token derived from that id through
 * setGeneralParams, then adds its own keys and returns the map, usually after a debug log. Most
 * status-setting factories fill one of three set-bean types, change only the fields for their
 * operation, and pass the bean to the matching generateSetStatusJson overload, which copies the
 * bean's whole field set into the map. Some timer factories also check or read device state cached
 * by DcervGetStatusService or DcervMidGetStatusService. Every call returns an independent map, and
 * no per-call state is kept between calls.
 */
package cn.obrivex.caapp.dcerv.util;

import android.content.Context;

import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.bean.BaseDevStateBean;
import cn.obrivex.caapp.dcerv.bean.DevStateBean;
import cn.obrivex.caapp.dcerv.bean.DevStatusSetBean;
import cn.obrivex.caapp.dcerv.bean.MidDevStateBean;
import cn.obrivex.caapp.dcerv.bean.MidDevStatusSetBean;
import cn.obrivex.caapp.dcerv.bean.MidTimingSwitchBean;
import cn.obrivex.caapp.dcerv.bean.MiniErvDevStatusSetBean;
import cn.obrivex.caapp.dcerv.bean.PromptSettingBean;
import cn.obrivex.caapp.dcerv.bean.TimingSwitchBean;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamSettingUtil{
	private static final String TAG = ParamSettingUtil.class.getSimpleName();

	public static int SETTING_SKIP_VALUE = 0xff;
	public static int SETTING_SKIP_VALUE_0xFFFF = 0xffff;
	private static final boolean IS_PP1 = false;

	/**
	 * 通用参数设置
	 * 
	 * @param context
	 * @param params
	 */
	private static void setGeneralParams(Context context, Map<String, Object> params){
		// Reads the device id saved under the DEVICE_ID preference and falls back to the given
		// default when none is stored. The cast assumes the preference holds a String; any other
		// stored type would throw ClassCastException here.
		String deviceId = (String) SharedPreferenceUtil.get(context,
				"DEVICE_ID", "");
		// The token comes from the device id alone through Util.hashEncryptForDevId, so it changes
		// whenever the stored id changes and carries nothing specific to the request.
		String hashEncryptForDevId = Util.hashEncryptForDevId(deviceId);
		// Factories call this before adding their own keys; a later put with one of these three
		// names would replace the credential value.
		params.put("usrId", AccountInfo.getInstance().getUsrId());
		params.put("deviceId", deviceId);
		params.put("token", hashEncryptForDevId);
	}

	/**
	 * Carries only the three credential keys. The week, month and year variants below build an
	 * identical map and differ only in log text, so the history range is not encoded in these
	 * params.
	 */
	public static Map<String, Object> createADevGetHistoryDayDCERVParam(Context context){

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		MyLog.d(TAG, "createADevGetHistoryDayDCERVParam() params = " + params);

		return params;
	}

	/**
	 * Same map as the day variant: credentials only.
	 */
	public static Map<String, Object> createADevGetHistoryWeekDCERVParam(Context context){

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		MyLog.d(TAG, "createADevGetHistoryWeekDCERVParam() params = " + params);

		return params;
	}

	/**
	 * Same map as the day variant: credentials only.
	 */
	public static Map<String, Object> createADevGetHistoryMonthDCERVParam(Context context){

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		MyLog.d(TAG, "createADevGetHistoryMonthDCERVParam() params = " + params);

		return params;
	}

	/**
	 * Same map as the day variant: credentials only.
	 */
	public static Map<String, Object> createADevGetHistoryYearDCERVParam(Context context){

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		MyLog.d(TAG, "createADevGetHistoryYearDCERVParam() params = " + params);

		return params;
	}

	private static void setNoChangeTimer(Map<String, Object> params){
		// Copies all six timer slots from the state last cached by DcervGetStatusService into
		// params, using the same key names that generateSetStatusJson writes for DevStatusSetBean.
		// When nothing is cached it returns without adding any timer key, and params is left as it
		// was.
		DevStateBean devStateBean = DcervGetStatusService.getDevStateBean();
		if(devStateBean == null){
			return;
		}
		// Slot n uses seven keys: tStan, tMn, tWindn, tSetn, tHn, tMinn and tWeekn. For example,
		// slot 3 fills tSta3 through tWeek3 from the getters that end in 3.
		params.put("tSta1", devStateBean.getTimerStatus1());
		params.put("tM1", devStateBean.getTimerMode1());
		params.put("tWind1", devStateBean.getTimerWind1());
		params.put("tSet1", devStateBean.getTimerSet1());
		params.put("tH1", devStateBean.getTimerHour1());
		params.put("tMin1", devStateBean.getTimerMin1());
		params.put("tWeek1", devStateBean.getTimerWeekday1());

		params.put("tSta2", devStateBean.getTimerStatus2());
		params.put("tM2", devStateBean.getTimerMode2());
		params.put("tWind2", devStateBean.getTimerWind2());
		params.put("tSet2", devStateBean.getTimerSet2());
		params.put("tH2", devStateBean.getTimerHour2());
		params.put("tMin2", devStateBean.getTimerMin2());
		params.put("tWeek2", devStateBean.getTimerWeekday2());

		params.put("tSta3", devStateBean.getTimerStatus3());
		params.put("tM3", devStateBean.getTimerMode3());
		params.put("tWind3", devStateBean.getTimerWind3());
		params.put("tSet3", devStateBean.getTimerSet3());
		params.put("tH3", devStateBean.getTimerHour3());
		params.put("tMin3", devStateBean.getTimerMin3());
		params.put("tWeek3", devStateBean.getTimerWeekday3());

		params.put("tSta4", devStateBean.getTimerStatus4());
		params.put("tM4", devStateBean.getTimerMode4());
		params.put("tWind4", devStateBean.getTimerWind4());
		params.put("tSet4", devStateBean.getTimerSet4());
		params.put("tH4", devStateBean.getTimerHour4());
		params.put("tMin4", devStateBean.getTimerMin4());
		params.put("tWeek4", devStateBean.getTimerWeekday4());

		params.put("tSta5", devStateBean.getTimerStatus5());
		params.put("tM5", devStateBean.getTimerMode5());
		params.put("tWind5", devStateBean.getTimerWind5());
		params.put("tSet5", devStateBean.getTimerSet5());
		params.put("tH5", devStateBean.getTimerHour5());
		params.put("tMin5", devStateBean.getTimerMin5());
		params.put("tWeek5", devStateBean.getTimerWeekday5());

		params.put("tSta6", devStateBean.getTimerStatus6());
		params.put("tM6", devStateBean.getTimerMode6());
		params.put("tWind6", devStateBean.getTimerWind6());
		params.put("tSet6", devStateBean.getTimerSet6());
		params.put("tH6", devStateBean.getTimerHour6());
		params.put("tMin6", devStateBean.getTimerMin6());
		params.put("tWeek6", devStateBean.getTimerWeekday6());
	}

	/**
	 * Credentials only; the location to read is identified by the device id and token.
	 */
	public static Map<String, Object> createADevGetLocationInfoMidDCERVParam(Context context){

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		MyLog.d(TAG, "createADevGetLocationInfoMidDCERVParam() params = " + params);

		return params;
	}

	public static Map<String, Object> createADevSetLocationInfoMidDCERVParam(Context context, String province, String city){

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		// Province and city are stored as given; HashMap accepts null values, so a null argument
		// is sent as a null entry rather than rejected.
		params.put("province", province);
		params.put("city", city);
		MyLog.d(TAG, "createADevSetLocationInfoMidDCERVParam() params = " + params);

		return params;
	}

	public static Map<String, Object> createADevSetStatusDCERVParamSetPressureSetting(Context context, int pressureSetting, int pressureMode, int supplyWind, int exhuastWind){
		// The value of pressureSetting decides which other arguments are used. With 1, only
		// pressureMode is applied; with 2, only the two user-defined winds; with any other value,
		// neither. For example, (2, 5, 3, 4) yields preSet 2, userSupWind 3 and userExhWind 4,
		// while preM keeps whatever a new DevStatusSetBean holds.
		DevStatusSetBean setStatus = new DevStatusSetBean();

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		setStatus.setPressureSetting(pressureSetting);
		if(pressureSetting == 1){
			setStatus.setPressureMode(pressureMode);
		}else if(pressureSetting == 2){
			setStatus.setUserDefExhaustWind(exhuastWind);
			setStatus.setUserDefSupplyWind(supplyWind);
		}
		setAllTimer(setStatus);

		// generateSetStatusJson writes all thirteen status keys and all 42 timer keys, so any
		// field not assigned above is sent with the value a newly constructed DevStatusSetBean
		// holds.
		generateSetStatusJson(params, setStatus);

		MyLog.d(TAG, "createADevSetStatusDCERVParamSetPressureModeOff() params = " + params);

		return params;
	}

	public static Map<String, Object> createADevSetStatusDCERVParamSetPressureMode(Context context, int pressureMode){
		// Sets only preM. Unlike the pressure-setting factory above, preSet is not assigned here
		// and goes out with the new bean's value.
		DevStatusSetBean setStatus = new DevStatusSetBean();

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		setStatus.setPressureMode(pressureMode);
		setAllTimer(setStatus);

		generateSetStatusJson(params, setStatus);

		MyLog.d(TAG, "createADevSetStatusDCERVParamSetPressureMode() params = " + params);

		return params;
	}

	public static Map<String, Object> createADevSetStatusDCERVParamSetUserDefSupplyWind(Context context, int userDefSupplyWind, int userDefExhaustWind){
		// Assigns both user-defined winds. It differs from the exhaust-wind factory below only in
		// argument order: (3, 4) here gives userSupWind 3 and userExhWind 4.
		DevStatusSetBean setStatus = new DevStatusSetBean();

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		setStatus.setUserDefSupplyWind(userDefSupplyWind);
		setStatus.setUserDefExhaustWind(userDefExhaustWind);
		setAllTimer(setStatus);
		generateSetStatusJson(params, setStatus);

		MyLog.d(TAG, "createADevSetStatusDCERVParamSetUserDefSupplyWind() params = " + params);

		return params;
	}

	public static Map<String, Object> createADevSetStatusDCERVParamSetUserDefExhaustWind(Context context, int userDefExhaustWind, int userDefSupplyWind){
		// Takes the exhaust wind first, so (4, 3) here produces the same two wind values as (3, 4)
		// passed to the supply-wind factory above.
		DevStatusSetBean setStatus = new DevStatusSetBean();

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);

		setStatus.setUserDefExhaustWind(userDefExhaustWind);
		setStatus.setUserDefSupplyWind(userDefSupplyWind);
		setAllTimer(setStatus);

		generateSetStatusJson(params, setStatus);

		MyLog.d(TAG, "createADevSetStatusDCERVParamSetUserDefExhaustWind() params = " + params);

		return params;
	}

	public static Map<String, Object> createADevSetStatusDCERVParamSetPM25AutoSensitivity(Context context, int pm25AutoSensitivity){
		// The only field assigned is the PM2.5 sensitivity, sent as pmSen; all other status and
		// timer keys carry the new bean's values.
		DevStatusSetBean setStatus = new DevStatusSetBean();

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		setStatus.setPm25AutoSensitivity(pm25AutoSensitivity);
		setAllTimer(setStatus);
		generateSetStatusJson(params, setStatus);

		MyLog.d(TAG, "createADevSetStatusDCERVParamSetPM25AutoSensitivity() params = " + params);

		return params;
	}

	public static Map<String, Object> createADevSetStatusDCERVParamSetCO2AutoSensitivity(Context context, int co2AutoSensitivity){
		// The only field assigned is the CO2 sensitivity, sent as coSen.
		DevStatusSetBean setStatus = new DevStatusSetBean();

		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);
		setStatus.setCo2AutoSensitivity(co2AutoSensitivity);
		setAllTimer(setStatus);
		generateSetStatusJson(params, setStatus);

		MyLog.d(TAG, "createADevSetStatusDCERVParamSetCO2AutoSensitivity() params = " + params);

		return params;
	}

	public static Map<String, Object> createADevSetStatusDCERVParamSetTVCOAutoSensitivity(Context context, int tvcoAutoSensitivity){
		// The argument is stored with setTvocAutoSensitivity and sent as tvSen; no other field is
		// assigned.
		DevStatusSetBean setStatus = new DevStatusSetBean();

		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);
		setStatus.setTvocAutoSensitivity(tvcoAutoSensitivity);
		setAllTimer(setStatus);
		generateSetStatusJson(params, setStatus);

		MyLog.d(TAG, "createADevSetStatusDCERVParamSetTVCOAutoSensitivity() params = " + params);

		return params;
	}

	public static Map<String, Object> createADevSetStatusDCERVParamSetAirconJoint(Context context, int airconJoint){
		// The only field assigned is the air-conditioner link value, sent as aircJoi.
		DevStatusSetBean setStatus = new DevStatusSetBean();

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		setStatus.setAirconJoint(airconJoint);
		setAllTimer(setStatus);
		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusDCERVParamSetAirconJoint() params = " + params);

		return params;
	}

	public static Map<String, Object> createADevGetStatusDCERVParam(Context context){
		// Credentials only; the status query needs nothing beyond the device identity.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		MyLog.d(TAG, "createADevGetStatusDCERVParam() params = " + params);
		return params;
	}

	/**
	 * 获取消息信息
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Object> createADevGetMsgInfoDCERVParam(Context context){
		// Credentials only.
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);

		MyLog.d(TAG, "createADevGetMsgInfoDCERVParam() params = " + params);

		return params;
	}

	/**
	 * 删除消息
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Object> createADevDelMsgInfoDCERVParam(Context context, int delFlag){
		// The delFlag argument is sent under the key msgId, after the credentials.
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);
		params.put("msgId", delFlag);

		MyLog.d(TAG, "createADevGetMsgInfoDCERVParam() params = " + params);

		return params;
	}

	/**
	 * 设置假日模式
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusDCERVParamSetHolidayMode(Context context, int holidayMode){
		// This one-argument overload sets only holM, and runSta keeps the new bean's value. The
		// two-argument overload below sets both fields in one request.
		DevStatusSetBean setStatus = new DevStatusSetBean();

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		setStatus.setHolidayMode(holidayMode);
		setAllTimer(setStatus);
		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusDCERVParamSetHolidayMode() params = " + params);

		return params;
	}

	/**
	 * 设置运行状态和假日模式
	 * 
	 * @param context
	 * @param runningStatus
	 * @param holidayMode
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusDCERVParamSetHolidayMode(Context context, int runningStatus, int holidayMode){
		// Running status and holiday mode are assigned on the same bean, so both land in one map
		// and are sent together.
		DevStatusSetBean setStatus = new DevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		setStatus.setRunningStatus(runningStatus);
		setStatus.setHolidayMode(holidayMode);
		setAllTimer(setStatus);
		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusDCERVParamSetHolidayMode() params = " + params);

		return params;
	}

	/**
	 * 获取清洁信息
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Object> createADevGetCleanDCERVParam(Context context){
		// Credentials only.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		MyLog.d(TAG, "createADevGetHistoryYearDCERVParam() params = " + params);
		return params;
	}

	/**
	 * 发送OTA 请求
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Object> createADevSetOTADCERVParam(Context context){
		// otaStatus is always 1 in this map; no argument can change it.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		params.put("otaStatus", 1);
		MyLog.d(TAG, "createADevSetOTADCERVParam() params = " + params);
		return params;
	}

	/**
	 * 获取当前固件版本号
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Object> createADevGetFwVersionDCERVParam(Context context){
		// Credentials only.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		MyLog.d(TAG, "createADevGetFwVersionDCERVParam() params = " + params);
		return params;
	}

	public static Map<String, Object> createADevSetStatusDCERVParamSetRunningMode(Context context, int runningMode){
		// The only field assigned is the running mode, sent as runM.
		DevStatusSetBean setStatus = new DevStatusSetBean();

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);

		setStatus.setRunningMode(runningMode);
		setAllTimer(setStatus);
		generateSetStatusJson(params, setStatus);

		MyLog.d(TAG, "createADevSetStatusDCERVParamSetRunningMode() params = " + params);

		return params;
	}

	public static Map<String, Object> createADevSetStatusDCERVParamSetAirVolume(Context context, int airVolume){
		// The only field assigned is the air volume, sent as airVo.
		DevStatusSetBean setStatus = new DevStatusSetBean();

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		setStatus.setAirVolume(airVolume);
		setAllTimer(setStatus);
		generateSetStatusJson(params, setStatus);

		MyLog.d(TAG, "createADevSetStatusDCERVParamSetAirVolume() params = " + params);

		return params;
	}

	public static Map<String, Object> createADevSetStatusDCERVParamSetRunningStatus(Context context, int runningStatus){
		// The only field assigned is the running status, sent as runSta.
		DevStatusSetBean setStatus = new DevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);

		setStatus.setRunningStatus(runningStatus);
		setAllTimer(setStatus);
		generateSetStatusJson(params, setStatus);

		MyLog.d(TAG, "createADevSetStatusDCERVParamSetActiveCExCycle() params = " + params);

		return params;
	}

	/**
	 * 解绑
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Object> createDevUnbindParam(Context context){
		// Credentials only; the device to unbind is identified by deviceId and token.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		MyLog.d(TAG, "createDevUnbindParam() params = " + params);
		return params;
	}

	public static Map<String, Object> createDevSetNameParam(Context context, String deviceName){
		// The new name is added as deviceName after the credentials.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		params.put("deviceName", deviceName);
		MyLog.d(TAG, "createDevSetNameParam() params = " + params);
		return params;
	}

	public static Map<String, Object> createADevSetMsgSettingDCERVParam(Context context, PromptSettingBean promptSettingBean){
		// Copies seven reminder flags from promptSettingBean.getResults(): three plain ones and
		// four SMS ones. There is no plain holiday key, only holidayRemindSMS. A null bean or null
		// results throws NullPointerException once the credentials are already in the map.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		params.put("cleanRemind", promptSettingBean.getResults().getCleanRemind());
		params.put("exchangeRemind", promptSettingBean.getResults().getExchangeRemind());
		params.put("soundRemind", promptSettingBean.getResults().getSoundRemind());

		params.put("cleanRemindSMS", promptSettingBean.getResults().getCleanRemindSMS());
		params.put("exchangeRemindSMS", promptSettingBean.getResults().getExchangeRemindSMS());
		params.put("holidayRemindSMS", promptSettingBean.getResults().getHolidayRemindSMS());
		params.put("soundRemindSMS", promptSettingBean.getResults().getSoundRemindSMS());
		MyLog.d(TAG, "createADevSetMsgSettingDCERVParamSetCleanRemind() params = " + params);
		return params;
	}

	public static Map<String, Object> createADevGetMsgSettingDCERVParam(Context context){
		// Credentials only.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		MyLog.d(TAG, "createADevGetMsgSettingDCERVParam() params = " + params);
		return params;
	}

	/**
	 * @param context
	 * @param index
	 *            指定设预约的索引1到6
	 * @param bean
	 *            预约的时间写入对象
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusMIDDCERVParamTimer(Context context, int index, MidTimingSwitchBean bean){
		// The cached Mid state only decides whether to go on. When it is null, the map comes back
		// empty, without even the credential keys. The slot values come from setMidTimerWithIndex,
		// which reads the slots it does not replace from a MidDevStateBean it constructs itself,
		// not from this cached bean.
		MidDevStateBean devStateBean = DcervMidGetStatusService.getDevStateBean();
		Map<String, Object> params = new HashMap<String, Object>();
		if(devStateBean == null){
			return params;
		}
		setGeneralParams(context, params);
		// The index is 1-based here. Values 1 to 6 replace that slot with bean's five fields; any
		// other value takes all six slots from the constructed bean. No debug log is written.
		setMidTimerWithIndex(params, index, bean);
		return params;
	}

	/**
	 * 
	 * 设置预约时间/开关状态
	 * 
	 * @param context
	 * @param index
	 *            指定设预约的索引1到6
	 * @param bean
	 *            预约的时间写入对象
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusDCERVParamTimer(Context context, int index, TimingSwitchBean bean){
		// A cached DevStateBean must exist, or an empty map without credentials is returned. The
		// cached bean is not read after this check, so the five slots that are not chosen go out
		// with the new DevStatusSetBean's values.
		DevStatusSetBean setStatus = new DevStatusSetBean();

		DevStateBean devStateBean = DcervGetStatusService.getDevStateBean();
		Map<String, Object> params = new HashMap<String, Object>();
		if(devStateBean == null){
			return params;
		}
		setGeneralParams(context, params);
		setAllTimer(setStatus);
		// Index 1 to 6 copies all seven fields of bean into that slot. For example, index 4 sets
		// timerStatus4 through timerWeekday4. Any other index changes no slot, so only the new
		// bean's timer values are sent.
		switch (index){
			case 1:
				setStatus.setTimerStatus1(bean.getTimerStatus());
				setStatus.setTimerMode1(bean.getTimerMode());
				setStatus.setTimerWind1(bean.getTimerWind());
				setStatus.setTimerSet1(bean.getTimerSet());
				setStatus.setTimerHour1(bean.getTimerHour());
				setStatus.setTimerMin1(bean.getTimerMin());
				setStatus.setTimerWeekday1(bean.getTimerWeekday());
				break;
			case 2:
				setStatus.setTimerStatus2(bean.getTimerStatus());
				setStatus.setTimerMode2(bean.getTimerMode());
				setStatus.setTimerWind2(bean.getTimerWind());
				setStatus.setTimerSet2(bean.getTimerSet());
				setStatus.setTimerHour2(bean.getTimerHour());
				setStatus.setTimerMin2(bean.getTimerMin());
				setStatus.setTimerWeekday2(bean.getTimerWeekday());
				break;
			case 3:
				setStatus.setTimerStatus3(bean.getTimerStatus());
				setStatus.setTimerMode3(bean.getTimerMode());
				setStatus.setTimerWind3(bean.getTimerWind());
				setStatus.setTimerSet3(bean.getTimerSet());
				setStatus.setTimerHour3(bean.getTimerHour());
				setStatus.setTimerMin3(bean.getTimerMin());
				setStatus.setTimerWeekday3(bean.getTimerWeekday());
				break;
			case 4:
				setStatus.setTimerStatus4(bean.getTimerStatus());
				setStatus.setTimerMode4(bean.getTimerMode());
				setStatus.setTimerWind4(bean.getTimerWind());
				setStatus.setTimerSet4(bean.getTimerSet());
				setStatus.setTimerHour4(bean.getTimerHour());
				setStatus.setTimerMin4(bean.getTimerMin());
				setStatus.setTimerWeekday4(bean.getTimerWeekday());
				break;
			case 5:
				setStatus.setTimerStatus5(bean.getTimerStatus());
				setStatus.setTimerMode5(bean.getTimerMode());
				setStatus.setTimerWind5(bean.getTimerWind());
				setStatus.setTimerSet5(bean.getTimerSet());
				setStatus.setTimerHour5(bean.getTimerHour());
				setStatus.setTimerMin5(bean.getTimerMin());
				setStatus.setTimerWeekday5(bean.getTimerWeekday());
				break;
			case 6:
				setStatus.setTimerStatus6(bean.getTimerStatus());
				setStatus.setTimerMode6(bean.getTimerMode());
				setStatus.setTimerWind6(bean.getTimerWind());
				setStatus.setTimerSet6(bean.getTimerSet());
				setStatus.setTimerHour6(bean.getTimerHour());
				setStatus.setTimerMin6(bean.getTimerMin());
				setStatus.setTimerWeekday6(bean.getTimerWeekday());
				break;
			default:
				break;
		}

		// Serializes the full status and timer set, so the chosen slot travels alongside the other
		// five slots and every status field.
		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusDCERVParamTimerOne() params = " + params);
		return params;

	}

	public static Map<String, Object> createDevGetAppConnectParam(Context context){
		Map<String, Object> params = new HashMap<String, Object>();
		// Builds usrId and deviceId directly instead of calling setGeneralParams, so this map has
		// no token key. It reads the same DEVICE_ID preference and writes no log.
		String usrIdStr = AccountInfo.getInstance().getUsrId();
		String deviceId = (String) SharedPreferenceUtil.get(context,
				"DEVICE_ID", "");
		params.put("usrId", usrIdStr);
		params.put("deviceId", deviceId);
		return params;
	}

	public static Map<String, Object> createADevGetOTAPercentDCERVParam(Context context){
		// Credentials only.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		MyLog.d(TAG, "createADevGetOTAPercentDCERVParam() params = " + params);
		return params;
	}

	/**
	 * @param context
	 * @param type
	 *            复位类型
	 * @return
	 */
	public static Map<String, Object> createADevFilterResetDCERVParam(Context context, int type){
		DcervGetStatusService.getDevStateBean();

		// The reset type is sent unchanged under the key type, after the credentials.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		params.put("type", type);
		MyLog.d(TAG, "createADevFilterResetDCERVParam() params = " + params);
		return params;
	}

	private static void setAllTimer(DevStatusSetBean setStatus){
	}

	private static void generateSetStatusJson(Map<String, Object> params, DevStatusSetBean setStatus){
		// Fills 55 keys: thirteen status fields from runSta to oaFilEx, plus seven keys for each
		// of six timer slots, each read from the bean's getter. Keys already in params with the
		// same names are replaced, so any custom put must come after this call to survive.
		params.put("runSta", setStatus.getRunningStatus());
		params.put("runM", setStatus.getRunningMode());
		params.put("airVo", setStatus.getAirVolume());
		params.put("preSet", setStatus.getPressureSetting());
		params.put("preM", setStatus.getPressureMode());
		params.put("holM", setStatus.getHolidayMode());
		params.put("pmSen", setStatus.getPm25AutoSensitivity());
		params.put("coSen", setStatus.getCo2AutoSensitivity());
		params.put("tvSen", setStatus.getTvocAutoSensitivity());
		params.put("userSupWind", setStatus.getUserDefSupplyWind());
		params.put("userExhWind", setStatus.getUserDefExhaustWind());
		params.put("aircJoi", setStatus.getAirconJoint());
		params.put("oaFilEx", setStatus.getOaFilterExCycle());

		// Timer keys follow the same tSta, tM, tWind, tSet, tH, tMin, tWeek pattern with the slot
		// number appended, matching setNoChangeTimer and setTimerWithIndex.
		params.put("tSta1", setStatus.getTimerStatus1());
		params.put("tM1", setStatus.getTimerMode1());
		params.put("tWind1", setStatus.getTimerWind1());
		params.put("tSet1", setStatus.getTimerSet1());
		params.put("tH1", setStatus.getTimerHour1());
		params.put("tMin1", setStatus.getTimerMin1());
		params.put("tWeek1", setStatus.getTimerWeekday1());

		params.put("tSta2", setStatus.getTimerStatus2());
		params.put("tM2", setStatus.getTimerMode2());
		params.put("tWind2", setStatus.getTimerWind2());
		params.put("tSet2", setStatus.getTimerSet2());
		params.put("tH2", setStatus.getTimerHour2());
		params.put("tMin2", setStatus.getTimerMin2());
		params.put("tWeek2", setStatus.getTimerWeekday2());

		params.put("tSta3", setStatus.getTimerStatus3());
		params.put("tM3", setStatus.getTimerMode3());
		params.put("tWind3", setStatus.getTimerWind3());
		params.put("tSet3", setStatus.getTimerSet3());
		params.put("tH3", setStatus.getTimerHour3());
		params.put("tMin3", setStatus.getTimerMin3());
		params.put("tWeek3", setStatus.getTimerWeekday3());

		params.put("tSta4", setStatus.getTimerStatus4());
		params.put("tM4", setStatus.getTimerMode4());
		params.put("tWind4", setStatus.getTimerWind4());
		params.put("tSet4", setStatus.getTimerSet4());
		params.put("tH4", setStatus.getTimerHour4());
		params.put("tMin4", setStatus.getTimerMin4());
		params.put("tWeek4", setStatus.getTimerWeekday4());

		params.put("tSta5", setStatus.getTimerStatus5());
		params.put("tM5", setStatus.getTimerMode5());
		params.put("tWind5", setStatus.getTimerWind5());
		params.put("tSet5", setStatus.getTimerSet5());
		params.put("tH5", setStatus.getTimerHour5());
		params.put("tMin5", setStatus.getTimerMin5());
		params.put("tWeek5", setStatus.getTimerWeekday5());

		params.put("tSta6", setStatus.getTimerStatus6());
		params.put("tM6", setStatus.getTimerMode6());
		params.put("tWind6", setStatus.getTimerWind6());
		params.put("tSet6", setStatus.getTimerSet6());
		params.put("tH6", setStatus.getTimerHour6());
		params.put("tMin6", setStatus.getTimerMin6());
		params.put("tWeek6", setStatus.getTimerWeekday6());
	}

	private static void generateSetStatusJson(Map<String, Object> params, MidDevStatusSetBean setStatus){
		// Fills 20 keys: fourteen status and filter fields, plus six on/off timer keys. Unlike the
		// other two overloads, it writes no per-slot tSta1 to tWeek6 keys. The PM2.5 sensitivity
		// goes out under autoSen, not pmSen, and heating uses the capitalized key HeatM.
		params.put("runSta", setStatus.getRunningStatus());
		params.put("runM", setStatus.getRunningMode());
		params.put("airVo", setStatus.getAirVolume());
		params.put("HeatM", setStatus.getHeatM());
		params.put("preM", setStatus.getPressureMode());
		params.put("holM", setStatus.getHolidayMode());
		params.put("autoSen", setStatus.getPm25AutoSensitivity());
		params.put("saFilCl", setStatus.getSaFilterClCycle());
		params.put("oaFilCl", setStatus.getOaFilterClCycle());
		params.put("raFilCl", setStatus.getRaFilCl());
		params.put("raFilEx", setStatus.getRaFilEx());
		params.put("saFilEx", setStatus.getSaFilterExCycle());
		params.put("oaFilEx", setStatus.getOaFilterExCycle());
		params.put("saSet", setStatus.getSaFilterSet());

		// The on and off schedules each carry a status, an hour and a minute, with no weekday key.
		params.put("tOnSta", setStatus.gettOnSta());
		params.put("tOnH", setStatus.gettOnH());
		params.put("tOnMin", setStatus.gettOnMin());
		params.put("tOffSta", setStatus.gettOffSta());
		params.put("tOffH", setStatus.gettOffH());
		params.put("tOffMin", setStatus.gettOffMin());
	}

	private static void generateSetStatusJson(Map<String, Object> params, MiniErvDevStatusSetBean setStatus){
		// Fills 37 keys: four status fields, three filter fields, and five keys for each of six
		// timer slots. The slots have no mode or wind key. The compiler picks this overload, or
		// one of the others, from the declared type of setStatus.
		params.put("runSta", setStatus.getRunningStatus());
		params.put("runM", setStatus.getRunningMode());
		params.put("airVo", setStatus.getAirVolume());
		params.put("holM", setStatus.getHolidayMode());

		// Only the filter fields oaFilExPM, oaFilClFir and filSet are sent for this bean type;
		// none of the other filter keys appear.
		params.put("oaFilExPM", setStatus.getOaFilExPM());
		params.put("oaFilClFir", setStatus.getOaFilClFir());
		params.put("filSet", setStatus.getFilSet());

		// Each slot carries status, set, hour, minute and weekday.
		params.put("tSta1", setStatus.getTimerStatus1());
		params.put("tSet1", setStatus.getTimerSet1());
		params.put("tH1", setStatus.getTimerHour1());
		params.put("tMin1", setStatus.getTimerMin1());
		params.put("tWeek1", setStatus.getTimerWeekday1());

		params.put("tSta2", setStatus.getTimerStatus2());
		params.put("tSet2", setStatus.getTimerSet2());
		params.put("tH2", setStatus.getTimerHour2());
		params.put("tMin2", setStatus.getTimerMin2());
		params.put("tWeek2", setStatus.getTimerWeekday2());

		params.put("tSta3", setStatus.getTimerStatus3());
		params.put("tSet3", setStatus.getTimerSet3());
		params.put("tH3", setStatus.getTimerHour3());
		params.put("tMin3", setStatus.getTimerMin3());
		params.put("tWeek3", setStatus.getTimerWeekday3());

		params.put("tSta4", setStatus.getTimerStatus4());
		params.put("tSet4", setStatus.getTimerSet4());
		params.put("tH4", setStatus.getTimerHour4());
		params.put("tMin4", setStatus.getTimerMin4());
		params.put("tWeek4", setStatus.getTimerWeekday4());

		params.put("tSta5", setStatus.getTimerStatus5());
		params.put("tSet5", setStatus.getTimerSet5());
		params.put("tH5", setStatus.getTimerHour5());
		params.put("tMin5", setStatus.getTimerMin5());
		params.put("tWeek5", setStatus.getTimerWeekday5());

		params.put("tSta6", setStatus.getTimerStatus6());
		params.put("tSet6", setStatus.getTimerSet6());
		params.put("tH6", setStatus.getTimerHour6());
		params.put("tMin6", setStatus.getTimerMin6());
		params.put("tWeek6", setStatus.getTimerWeekday6());
	}

	private static void setMidTimerWithIndex(Map<String, Object> params, int index, MidTimingSwitchBean bean){
		// Writes all five keys for all six slots. The slot at index comes from bean, and every
		// other slot comes from a newly constructed MidDevStateBean held through its
		// BaseDevStateBean type, so those slots carry that bean's starting values rather than any
		// cached device state. For example, index 2 writes tSta2 to tWeek2 from bean and slots 1
		// and 3 to 6 from the new bean.
		BaseDevStateBean devStateBean = new MidDevStateBean();

		// The index is 1-based. An index outside 1 to 6 makes every branch take its else path, so
		// all six slots come from the new bean.
		if(index == 1){
			params.put("tSta1", bean.gettSta());
			params.put("tSet1", bean.gettSet());
			params.put("tH1", bean.gettH());
			params.put("tMin1", bean.gettMin());
			params.put("tWeek1", bean.gettWeek());
		}else{
			params.put("tSta1", devStateBean.getTimerStatus1());
			params.put("tSet1", devStateBean.getTimerSet1());
			params.put("tH1", devStateBean.getTimerHour1());
			params.put("tMin1", devStateBean.getTimerMin1());
			params.put("tWeek1", devStateBean.getTimerWeekday1());
		}

		// Each slot is a separate if/else, so with an index from 1 to 6 exactly one of the six
		// blocks reads from bean.
		if(index == 2){
			params.put("tSta2", bean.gettSta());
			params.put("tSet2", bean.gettSet());
			params.put("tH2", bean.gettH());
			params.put("tMin2", bean.gettMin());
			params.put("tWeek2", bean.gettWeek());
		}else{
			params.put("tSta2", devStateBean.getTimerStatus2());
			params.put("tSet2", devStateBean.getTimerSet2());
			params.put("tH2", devStateBean.getTimerHour2());
			params.put("tMin2", devStateBean.getTimerMin2());
			params.put("tWeek2", devStateBean.getTimerWeekday2());
		}

		if(index == 3){
			params.put("tSta3", bean.gettSta());
			params.put("tSet3", bean.gettSet());
			params.put("tH3", bean.gettH());
			params.put("tMin3", bean.gettMin());
			params.put("tWeek3", bean.gettWeek());
		}else{
			params.put("tSta3", devStateBean.getTimerStatus3());
			params.put("tSet3", devStateBean.getTimerSet3());
			params.put("tH3", devStateBean.getTimerHour3());
			params.put("tMin3", devStateBean.getTimerMin3());
			params.put("tWeek3", devStateBean.getTimerWeekday3());
		}

		if(index == 4){
			params.put("tSta4", bean.gettSta());
			params.put("tSet4", bean.gettSet());
			params.put("tH4", bean.gettH());
			params.put("tMin4", bean.gettMin());
			params.put("tWeek4", bean.gettWeek());
		}else{
			params.put("tSta4", devStateBean.getTimerStatus4());
			params.put("tSet4", devStateBean.getTimerSet4());
			params.put("tH4", devStateBean.getTimerHour4());
			params.put("tMin4", devStateBean.getTimerMin4());
			params.put("tWeek4", devStateBean.getTimerWeekday4());
		}

		if(index == 5){
			params.put("tSta5", bean.gettSta());
			params.put("tSet5", bean.gettSet());
			params.put("tH5", bean.gettH());
			params.put("tMin5", bean.gettMin());
			params.put("tWeek5", bean.gettWeek());
		}else{
			params.put("tSta5", devStateBean.getTimerStatus5());
			params.put("tSet5", devStateBean.getTimerSet5());
			params.put("tH5", devStateBean.getTimerHour5());
			params.put("tMin5", devStateBean.getTimerMin5());
			params.put("tWeek5", devStateBean.getTimerWeekday5());
		}

		if(index == 6){
			params.put("tSta6", bean.gettSta());
			params.put("tSet6", bean.gettSet());
			params.put("tH6", bean.gettH());
			params.put("tMin6", bean.gettMin());
			params.put("tWeek6", bean.gettWeek());
		}else{
			params.put("tSta6", devStateBean.getTimerStatus6());
			params.put("tSet6", devStateBean.getTimerSet6());
			params.put("tH6", devStateBean.getTimerHour6());
			params.put("tMin6", devStateBean.getTimerMin6());
			params.put("tWeek6", devStateBean.getTimerWeekday6());
		}
	}

	private static void setTimerWithIndex(Map<String, Object> params, int index, TimingSwitchBean bean){
		// Uses the same slot selection as setMidTimerWithIndex, but with seven keys per slot and
		// the unchosen slots read from the state cached by DcervGetStatusService. There is no null
		// check: for any index, at least five else branches dereference devStateBean, so a missing
		// cache throws NullPointerException. A caller must make sure state was fetched first.
		DevStateBean devStateBean = DcervGetStatusService.getDevStateBean();
		// The index is 1-based. With index 1, slot 1 comes from bean and slots 2 to 6 come from
		// the cached state; with an index outside 1 to 6, all six slots come from the cache.
		if(index == 1){
			params.put("tSta1", bean.getTimerStatus());
			params.put("tM1", bean.getTimerMode());
			params.put("tWind1", bean.getTimerWind());
			params.put("tSet1", bean.getTimerSet());
			params.put("tH1", bean.getTimerHour());
			params.put("tMin1", bean.getTimerMin());
			params.put("tWeek1", bean.getTimerWeekday());
		}else{
			params.put("tSta1", devStateBean.getTimerStatus1());
			params.put("tM1", devStateBean.getTimerMode1());
			params.put("tWind1", devStateBean.getTimerWind1());
			params.put("tSet1", devStateBean.getTimerSet1());
			params.put("tH1", devStateBean.getTimerHour1());
			params.put("tMin1", devStateBean.getTimerMin1());
			params.put("tWeek1", devStateBean.getTimerWeekday1());
		}

		// Each slot is tested on its own, so the chosen slot never also receives cached values.
		if(index == 2){
			params.put("tSta2", bean.getTimerStatus());
			params.put("tM2", bean.getTimerMode());
			params.put("tWind2", bean.getTimerWind());
			params.put("tSet2", bean.getTimerSet());
			params.put("tH2", bean.getTimerHour());
			params.put("tMin2", bean.getTimerMin());
			params.put("tWeek2", bean.getTimerWeekday());
		}else{
			params.put("tSta2", devStateBean.getTimerStatus2());
			params.put("tM2", devStateBean.getTimerMode2());
			params.put("tWind2", devStateBean.getTimerWind2());
			params.put("tSet2", devStateBean.getTimerSet2());
			params.put("tH2", devStateBean.getTimerHour2());
			params.put("tMin2", devStateBean.getTimerMin2());
			params.put("tWeek2", devStateBean.getTimerWeekday2());
		}

		if(index == 3){
			params.put("tSta3", bean.getTimerStatus());
			params.put("tM3", bean.getTimerMode());
			params.put("tWind3", bean.getTimerWind());
			params.put("tSet3", bean.getTimerSet());
			params.put("tH3", bean.getTimerHour());
			params.put("tMin3", bean.getTimerMin());
			params.put("tWeek3", bean.getTimerWeekday());
		}else{
			params.put("tSta3", devStateBean.getTimerStatus3());
			params.put("tM3", devStateBean.getTimerMode3());
			params.put("tWind3", devStateBean.getTimerWind3());
			params.put("tSet3", devStateBean.getTimerSet3());
			params.put("tH3", devStateBean.getTimerHour3());
			params.put("tMin3", devStateBean.getTimerMin3());
			params.put("tWeek3", devStateBean.getTimerWeekday3());
		}

		if(index == 4){
			params.put("tSta4", bean.getTimerStatus());
			params.put("tM4", bean.getTimerMode());
			params.put("tWind4", bean.getTimerWind());
			params.put("tSet4", bean.getTimerSet());
			params.put("tH4", bean.getTimerHour());
			params.put("tMin4", bean.getTimerMin());
			params.put("tWeek4", bean.getTimerWeekday());
		}else{
			params.put("tSta4", devStateBean.getTimerStatus4());
			params.put("tM4", devStateBean.getTimerMode4());
			params.put("tWind4", devStateBean.getTimerWind4());
			params.put("tSet4", devStateBean.getTimerSet4());
			params.put("tH4", devStateBean.getTimerHour4());
			params.put("tMin4", devStateBean.getTimerMin4());
			params.put("tWeek4", devStateBean.getTimerWeekday4());
		}

		if(index == 5){
			params.put("tSta5", bean.getTimerStatus());
			params.put("tM5", bean.getTimerMode());
			params.put("tWind5", bean.getTimerWind());
			params.put("tSet5", bean.getTimerSet());
			params.put("tH5", bean.getTimerHour());
			params.put("tMin5", bean.getTimerMin());
			params.put("tWeek5", bean.getTimerWeekday());
		}else{
			params.put("tSta5", devStateBean.getTimerStatus5());
			params.put("tM5", devStateBean.getTimerMode5());
			params.put("tWind5", devStateBean.getTimerWind5());
			params.put("tSet5", devStateBean.getTimerSet5());
			params.put("tH5", devStateBean.getTimerHour5());
			params.put("tMin5", devStateBean.getTimerMin5());
			params.put("tWeek5", devStateBean.getTimerWeekday5());
		}

		if(index == 6){
			params.put("tSta6", bean.getTimerStatus());
			params.put("tM6", bean.getTimerMode());
			params.put("tWind6", bean.getTimerWind());
			params.put("tSet6", bean.getTimerSet());
			params.put("tH6", bean.getTimerHour());
			params.put("tMin6", bean.getTimerMin());
			params.put("tWeek6", bean.getTimerWeekday());
		}else{
			params.put("tSta6", devStateBean.getTimerStatus6());
			params.put("tM6", devStateBean.getTimerMode6());
			params.put("tWind6", devStateBean.getTimerWind6());
			params.put("tSet6", devStateBean.getTimerSet6());
			params.put("tH6", devStateBean.getTimerHour6());
			params.put("tMin6", devStateBean.getTimerMin6());
			params.put("tWeek6", devStateBean.getTimerWeekday6());
		}
	}

	/**
	 * 创建获取家庭中绑定列表的参数
	 */
	public static Map<String, Object> createUsrGetBindDevInfoParam(){
		// Needs no Context. It sends usrId and familyId from the AccountInfo singleton, with no
		// deviceId, no token and no log.
		Map<String, Object> params = new HashMap<String, Object>();
		String usrIdStr = AccountInfo.getInstance().getUsrId();
		String familyIdStr = AccountInfo.getInstance().getFamilyId();
		params.put("usrId", usrIdStr);
		params.put("familyId", familyIdStr);
		return params;

	}

	public static Map<String, Object> createADevSetStatusDCERVParamSetOaFilEx(Context context, int oaFilterExCycle){
		DevStatusSetBean setStatus = new DevStatusSetBean();

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);

		setStatus.setOaFilterExCycle(oaFilterExCycle);

		setAllTimer(setStatus);
		generateSetStatusJson(params, setStatus);

		MyLog.d(TAG, "createADevSetStatusDCERVParamSetTVCOAutoSensitivity() params = " + params);

		return params;
	}

	/**
	 * @param context
	 * @param index
	 *            1 raFilCl 2 saFilterClCycle 3 oaFilterClCycle 4 raFilEx 5 saFilterExCycle 6 oaFilterExCycle
	 * @param cycle
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusMIDERVParamSetOaFilEx(Context context, int index, int cycle){
		// Maps index to one filter cycle field: 1 raFilCl, 2 saFilCl, 3 oaFilCl, 4 raFilEx, 5
		// saFilEx, 6 oaFilEx. For example, (4, 90) sets raFilEx to 90. An unknown index sets
		// nothing, yet all 20 Mid keys are still sent with the new bean's values.
		MidDevStatusSetBean setStatus = new MidDevStatusSetBean();

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);

		switch (index){
			case 1:
				setStatus.setRaFilCl(cycle);
				break;
			case 2:
				setStatus.setSaFilterClCycle(cycle);
				break;
			case 3:
				setStatus.setOaFilterClCycle(cycle);
				break;
			case 4:
				setStatus.setRaFilEx(cycle);
				break;
			case 5:
				setStatus.setSaFilterExCycle(cycle);
				break;
			case 6:
				setStatus.setOaFilterExCycle(cycle);
				break;
			default:
				break;
		}

		// The Mid overload is chosen because setStatus is declared as MidDevStatusSetBean.
		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusMIDERVParamSetTVCOAutoSensitivity() params = " + params);

		return params;
	}

	/**
	 * 重置滤网
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusMIDERVParamResetFilter(Context context){
		// resetFlag is always 1. No set bean is involved, so only the credentials and this flag
		// are sent, and nothing is logged.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		params.put("resetFlag", 1);
		return params;
	}

	/**
	 * 设置多个timer 开关
	 * 
	 * @param context
	 * @param list
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusDCERVParamTimerStatus(Context context, List<TimingSwitchBean> list){

		// List position i maps to slot i + 1, and only its timer status is copied; mode, wind,
		// set, hour, minute and weekday of every slot keep the new bean's values. With three
		// entries, tSta1 to tSta3 come from the list and tSta4 to tSta6 from the bean. Entries
		// after the sixth reach the default branch and are ignored.
		DevStatusSetBean setStatus = new DevStatusSetBean();

		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		setAllTimer(setStatus);
		// The size is read once before the loop. A null list throws NullPointerException here
		// after the credentials are added, and an empty list assigns no slot.
		int listSize = list.size();
		for(int i = 0; i < listSize; i++){
			int timerStatus = list.get(i).getTimerStatus();
			switch (i){
				case 0:
					setStatus.setTimerStatus1(timerStatus);
					break;
				case 1:
					setStatus.setTimerStatus2(timerStatus);
					break;
				case 2:
					setStatus.setTimerStatus3(timerStatus);
					break;
				case 3:
					setStatus.setTimerStatus4(timerStatus);
					break;
				case 4:
					setStatus.setTimerStatus5(timerStatus);
					break;
				case 5:
					setStatus.setTimerStatus6(timerStatus);
					break;
				default:
					break;
			}
		}
		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusDCERVParamTimerStatus() params = " + params);
		return params;
	}

	/**
	 * 设置timer 开关
	 * 
	 * @param context
	 * @param list
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusMIDERVParamTimerStatus(Context context, List<MidTimingSwitchBean> list){
		// Reads positions 0 to 5 directly, so the list must hold at least six entries. A shorter
		// list throws IndexOutOfBoundsException from List.get after the credentials are already
		// added, and any seventh entry is ignored. All five fields of every slot come from the
		// list, so the caller supplies the whole timer table, and nothing is logged.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		params.put("tSta1", list.get(0).gettSta());
		params.put("tSet1", list.get(0).gettSet());
		params.put("tH1", list.get(0).gettH());
		params.put("tMin1", list.get(0).gettMin());
		params.put("tWeek1", list.get(0).gettWeek());

		params.put("tSta2", list.get(1).gettSta());
		params.put("tSet2", list.get(1).gettSet());
		params.put("tH2", list.get(1).gettH());
		params.put("tMin2", list.get(1).gettMin());
		params.put("tWeek2", list.get(1).gettWeek());

		params.put("tSta3", list.get(2).gettSta());
		params.put("tSet3", list.get(2).gettSet());
		params.put("tH3", list.get(2).gettH());
		params.put("tMin3", list.get(2).gettMin());
		params.put("tWeek3", list.get(2).gettWeek());

		params.put("tSta4", list.get(3).gettSta());
		params.put("tSet4", list.get(3).gettSet());
		params.put("tH4", list.get(3).gettH());
		params.put("tMin4", list.get(3).gettMin());
		params.put("tWeek4", list.get(3).gettWeek());

		params.put("tSta5", list.get(4).gettSta());
		params.put("tSet5", list.get(4).gettSet());
		params.put("tH5", list.get(4).gettH());
		params.put("tMin5", list.get(4).gettMin());
		params.put("tWeek5", list.get(4).gettWeek());

		params.put("tSta6", list.get(5).gettSta());
		params.put("tSet6", list.get(5).gettSet());
		params.put("tH6", list.get(5).gettH());
		params.put("tMin6", list.get(5).gettMin());
		params.put("tWeek6", list.get(5).gettWeek());
		return params;
	}

	/**
	 * 设置timer 开关
	 * 
	 * @param context
	 * @param bean
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusMIDERVParamTimerStatus(Context context, MidTimingSwitchBean bean, int index){
		// The index is 0-based here: 0 means slot 1 and 5 means slot 6, unlike the 1-based
		// setMidTimerWithIndex. For the chosen slot, only status and set come from bean; its hour,
		// minute and weekday, and every field of the other slots, come from a newly constructed
		// MidDevStateBean. For example, index 2 writes tSta3 and tSet3 from bean.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		BaseDevStateBean devStateBean = new MidDevStateBean();

		// An index outside 0 to 5 makes every branch take its else path, so the whole timer table
		// comes from the new bean.
		if(index == 0){
			params.put("tSta1", bean.gettSta());
			params.put("tSet1", bean.gettSet());
			params.put("tH1", devStateBean.getTimerHour1());
			params.put("tMin1", devStateBean.getTimerMin1());
			params.put("tWeek1", devStateBean.getTimerWeekday1());
		}else{
			params.put("tSta1", devStateBean.getTimerStatus1());
			params.put("tSet1", devStateBean.getTimerSet1());
			params.put("tH1", devStateBean.getTimerHour1());
			params.put("tMin1", devStateBean.getTimerMin1());
			params.put("tWeek1", devStateBean.getTimerWeekday1());
		}

		if(index == 1){
			params.put("tSta2", bean.gettSta());
			params.put("tSet2", bean.gettSet());
			params.put("tH2", devStateBean.getTimerHour2());
			params.put("tMin2", devStateBean.getTimerMin2());
			params.put("tWeek2", devStateBean.getTimerWeekday2());
		}else{
			params.put("tSta2", devStateBean.getTimerStatus2());
			params.put("tSet2", devStateBean.getTimerSet2());
			params.put("tH2", devStateBean.getTimerHour2());
			params.put("tMin2", devStateBean.getTimerMin2());
			params.put("tWeek2", devStateBean.getTimerWeekday2());
		}

		if(index == 2){
			params.put("tSta3", bean.gettSta());
			params.put("tSet3", bean.gettSet());
			params.put("tH3", devStateBean.getTimerHour3());
			params.put("tMin3", devStateBean.getTimerMin3());
			params.put("tWeek3", devStateBean.getTimerWeekday3());
		}else{
			params.put("tSta3", devStateBean.getTimerStatus3());
			params.put("tSet3", devStateBean.getTimerSet3());
			params.put("tH3", devStateBean.getTimerHour3());
			params.put("tMin3", devStateBean.getTimerMin3());
			params.put("tWeek3", devStateBean.getTimerWeekday3());
		}

		if(index == 3){
			params.put("tSta4", bean.gettSta());
			params.put("tSet4", bean.gettSet());
			params.put("tH4", devStateBean.getTimerHour4());
			params.put("tMin4", devStateBean.getTimerMin4());
			params.put("tWeek4", devStateBean.getTimerWeekday4());
		}else{
			params.put("tSta4", devStateBean.getTimerStatus4());
			params.put("tSet4", devStateBean.getTimerSet4());
			params.put("tH4", devStateBean.getTimerHour4());
			params.put("tMin4", devStateBean.getTimerMin4());
			params.put("tWeek4", devStateBean.getTimerWeekday4());
		}

		if(index == 4){
			params.put("tSta5", bean.gettSta());
			params.put("tSet5", bean.gettSet());
			params.put("tH5", devStateBean.getTimerHour5());
			params.put("tMin5", devStateBean.getTimerMin5());
			params.put("tWeek5", devStateBean.getTimerWeekday5());
		}else{
			params.put("tSta5", devStateBean.getTimerStatus5());
			params.put("tSet5", devStateBean.getTimerSet5());
			params.put("tH5", devStateBean.getTimerHour5());
			params.put("tMin5", devStateBean.getTimerMin5());
			params.put("tWeek5", devStateBean.getTimerWeekday5());
		}

		if(index == 5){
			params.put("tSta6", bean.gettSta());
			params.put("tSet6", bean.gettSet());
			params.put("tH6", devStateBean.getTimerHour6());
			params.put("tMin6", devStateBean.getTimerMin6());
			params.put("tWeek6", devStateBean.getTimerWeekday6());
		}else{
			params.put("tSta6", devStateBean.getTimerStatus6());
			params.put("tSet6", devStateBean.getTimerSet6());
			params.put("tH6", devStateBean.getTimerHour6());
			params.put("tMin6", devStateBean.getTimerMin6());
			params.put("tWeek6", devStateBean.getTimerWeekday6());
		}
		return params;
	}

	/**
	 * 设置运行模式
	 * 
	 * @param context
	 * @param runningMode
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusMidERVParamSetRunningMode(Context context, int runningMode){
		// Each Mid status factory below has the same shape: a new MidDevStatusSetBean, one or two
		// setters, then the 20-key Mid overload. No cached state is consulted.
		MidDevStatusSetBean setStatus = new MidDevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);

		// The only field assigned is the running mode, sent as runM.
		setStatus.setRunningMode(runningMode);

		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusMidERVParamSetRunningMode() params = " + params);

		return params;
	}

	/**
	 * 设置风量
	 * 
	 * @param context
	 * @param airVolume
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusMidERVParamSetAirVolume(Context context, int airVolume){
		MidDevStatusSetBean setStatus = new MidDevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);

		// The only field assigned is the air volume, sent as airVo.
		setStatus.setAirVolume(airVolume);

		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusMidERVParamSetAirVolume() params = " + params);

		return params;
	}

	/**
	 * 设置运行状态
	 * 
	 * @param context
	 * @param runningStatus
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusMidERVParamSetRunningStatus(Context context, int runningStatus){
		MidDevStatusSetBean setStatus = new MidDevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);

		// The only field assigned is the running status, sent as runSta.
		setStatus.setRunningStatus(runningStatus);

		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusMidERVParamSetRunningStatus() params = " + params);

		return params;

	}

	/**
	 * 获取历史记录
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Object> createADevGetHistoryMidERVParam(Context context){

		// Credentials only; no range or date key is added.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		MyLog.d(TAG, "createADevGetHistoryMidERVParam() params = " + params);

		return params;
	}

	/**
	 * 设置压差模式
	 * 
	 * @param context
	 * @param pressureMode
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusMidERVParamSetPressureSetting(Context context, int pressureMode){
		// This assigns the pressure mode, exactly as createADevSetStatusMidERVParamSetPressureMode
		// does, and the two produce identical maps. The Mid overload has no preSet key to carry a
		// separate setting.
		MidDevStatusSetBean setStatus = new MidDevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);

		setStatus.setPressureMode(pressureMode);

		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusMidERVParamSetPressureSetting() params = " + params);

		return params;

	}

	/**
	 * 设置自动灵敏度
	 * 
	 * @param context
	 * @param pm25AutoSensitivity
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusMidERVParamSetPM25AutoSensitivity(Context context, int pm25AutoSensitivity){
		MidDevStatusSetBean setStatus = new MidDevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);

		// The value is stored as PM2.5 sensitivity but sent under the Mid key autoSen.
		setStatus.setPm25AutoSensitivity(pm25AutoSensitivity);

		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusMidERVParamSetPM25AutoSensitivity() params = " + params);

		return params;
	}

	public static Map<String, Object> createADevSetStatusMidERVParamSetPressureMode(Context context, int pressureMode){
		MidDevStatusSetBean setStatus = new MidDevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);

		// The only field assigned is the pressure mode, sent as preM.
		setStatus.setPressureMode(pressureMode);

		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusMidERVParamSetPressureMode() params = " + params);

		return params;

	}

	public static Map<String, Object> createADevSetStatusMidERVParamSetHolidayMode(Context context, int holidayMode){
		MidDevStatusSetBean setStatus = new MidDevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);

		// Sets only holM. The two-argument Mid overload below also sets runSta.
		setStatus.setHolidayMode(holidayMode);

		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusMidERVParamSetHolidayMode() params = " + params);

		return params;

	}

	public static Map<String, Object> createADevSetStatusSmallERVParamSetHolidayMode(Context context, int holidayMode){
		// Uses the MiniErv bean, so the 37-key overload runs, and every Mini timer slot is sent
		// with the new bean's values alongside holM.
		MiniErvDevStatusSetBean setStatus = new MiniErvDevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);

		setStatus.setHolidayMode(holidayMode);

		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusSmallERVParamSetHolidayMode() params = " + params);

		return params;

	}

	/**
	 * 设置运行状态和假日模式
	 * 
	 * @param context
	 * @param runningStatus
	 * @param holidayMode
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusMidERVParamSetHolidayMode(Context context, int runningStatus, int holidayMode){
		MidDevStatusSetBean setStatus = new MidDevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		// Running status and holiday mode are assigned on the same bean and sent in one map.
		setStatus.setRunningStatus(runningStatus);
		setStatus.setHolidayMode(holidayMode);
		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusMidERVParamSetHolidayMode() params = " + params);

		return params;
	}

	/**
	 * 获取时间信息
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Object> createGetTimeInfoNeedsErvParam(Context context){
		// Credentials only, with no log.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		return params;
	}

	/**
	 * 获取AC状态信息
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Object> createADevGetStatusSmallERVParam(Context context){
		// Credentials only.
		Map<String, Object> params = new HashMap<String, Object>();
		setGeneralParams(context, params);
		MyLog.d(TAG, "createADevGetStatusSmallERVParam() params = " + params);

		return params;
	}

	/**
	 * 设置风量
	 * 
	 * @param context
	 * @param airVolume
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusSmallERVParamSetAirVolume(Context context, int airVolume){
		MiniErvDevStatusSetBean setStatus = new MiniErvDevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);

		// The only field assigned is the air volume; the 36 other Mini keys carry the new bean's
		// values.
		setStatus.setAirVolume(airVolume);

		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusSmallERVParamSetAirVolume() params = " + params);

		return params;
	}

	/**
	 * 设置运行状态
	 * 
	 * @param context
	 * @param runningStatus
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusSmallERVParamSetRunningStatus(Context context, int runningStatus){
		MiniErvDevStatusSetBean setStatus = new MiniErvDevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);

		// The only field assigned is the running status, sent as runSta.
		setStatus.setRunningStatus(runningStatus);

		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusSmallERVParamSetRunningStatus() params = " + params);

		return params;

	}

	/**
	 * 设置timer 开关
	 * 
	 * @param context
	 * @param bean
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusSmallERVParamTimerStatus(Context context, MidTimingSwitchBean bean, int index){
		Map<String, Object> params = new HashMap<String, Object>();
		// The baseline from generateSetStatusJson is written before the chosen tSta key.
		// HashMap.put replaces the earlier value, so reversing the order would send the bean's
		// status instead of the caller's.
		MiniErvDevStatusSetBean setStatus = new MiniErvDevStatusSetBean();
		setGeneralParams(context, params);

		generateSetStatusJson(params, setStatus);

		// The index is 0-based here: 0 writes tSta1 and 5 writes tSta6. Only the status is taken
		// from bean, and an index outside 0 to 5 leaves the baseline untouched.
		if(index == 0){
			params.put("tSta1", bean.gettSta());
		}else if(index == 1){
			params.put("tSta2", bean.gettSta());
		}else if(index == 2){
			params.put("tSta3", bean.gettSta());
		}else if(index == 3){
			params.put("tSta4", bean.gettSta());
		}else if(index == 4){
			params.put("tSta5", bean.gettSta());
		}else if(index == 5){
			params.put("tSta6", bean.gettSta());
		}

		return params;
	}

	public static Map<String, Object> createADevSetStatusSmallERVParamTimer(Context context, int index, MidTimingSwitchBean bean){
		Map<String, Object> params = new HashMap<String, Object>();

		MiniErvDevStatusSetBean setStatus = new MiniErvDevStatusSetBean();

		setGeneralParams(context, params);

		// The 37-key baseline goes in first, so the five keys written below overwrite the chosen
		// slot.
		generateSetStatusJson(params, setStatus);
		// The index is 1-based here, unlike the 0-based timer-status factory above. For example,
		// index 3 overwrites tSta3, tSet3, tH3, tMin3 and tWeek3 from bean; an index outside 1 to
		// 6 sends only the baseline.
		if(index == 1){
			params.put("tSta1", bean.gettSta());
			params.put("tSet1", bean.gettSet());
			params.put("tH1", bean.gettH());
			params.put("tMin1", bean.gettMin());
			params.put("tWeek1", bean.gettWeek());
		}else if(index == 2){
			params.put("tSta2", bean.gettSta());
			params.put("tSet2", bean.gettSet());
			params.put("tH2", bean.gettH());
			params.put("tMin2", bean.gettMin());
			params.put("tWeek2", bean.gettWeek());
		}else if(index == 3){
			params.put("tSta3", bean.gettSta());
			params.put("tSet3", bean.gettSet());
			params.put("tH3", bean.gettH());
			params.put("tMin3", bean.gettMin());
			params.put("tWeek3", bean.gettWeek());
		}else if(index == 4){
			params.put("tSta4", bean.gettSta());
			params.put("tSet4", bean.gettSet());
			params.put("tH4", bean.gettH());
			params.put("tMin4", bean.gettMin());
			params.put("tWeek4", bean.gettWeek());
		}else if(index == 5){
			params.put("tSta5", bean.gettSta());
			params.put("tSet5", bean.gettSet());
			params.put("tH5", bean.gettH());
			params.put("tMin5", bean.gettMin());
			params.put("tWeek5", bean.gettWeek());
		}else if(index == 6){
			params.put("tSta6", bean.gettSta());
			params.put("tSet6", bean.gettSet());
			params.put("tH6", bean.gettH());
			params.put("tMin6", bean.gettMin());
			params.put("tWeek6", bean.gettWeek());
		}

		return params;
	}

	/**
	 * 设置cycle 的循环
	 * 
	 * @param context
	 * @param cycleType
	 *            1 oaFilExPM 2 oaFilClFir
	 * @param cycle
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusSmallERVParamSetCycle(Context context, int cycleType, int cycle){
		MiniErvDevStatusSetBean setStatus = new MiniErvDevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);

		// Cycle type 1 sets oaFilExPM and 2 sets oaFilClFir. Any other type sets neither, though
		// all 37 Mini keys are still sent.
		switch (cycleType){
			case 1:
				setStatus.setOaFilExPM(cycle);
				break;
			case 2:
				setStatus.setOaFilClFir(cycle);
				break;
			default:
				break;
		}

		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusSmallERVParamSetCycle() params = " + params);

		return params;

	}

	/**
	 * 重置滤网
	 * 
	 * @param context
	 * @param filSet
	 * @return
	 */
	public static Map<String, Object> createADevSetStatusSmallERVParamResetFilter(Context context, int filSet){
		MiniErvDevStatusSetBean setStatus = new MiniErvDevStatusSetBean();
		Map<String, Object> params = new HashMap<String, Object>();

		setGeneralParams(context, params);

		// filSet is the only field assigned; the reset value is sent as filSet with the rest of
		// the Mini baseline.
		setStatus.setFilSet(filSet);

		generateSetStatusJson(params, setStatus);
		MyLog.d(TAG, "createADevSetStatusSmallERVParamResetFilter() params = " + params);

		return params;
	}
}
