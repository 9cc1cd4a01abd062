/*
 * Carries one device status snapshot: an outer bean with an id and a nested Device whose int
 * fields hold the running mode, current settings, alarm, OTA, offline flag, and per-mode
 * remembered timer and wind values. Device fields start at Java's default 0, and timestamp starts
 * at -1, until setters fill them. Most getters return the stored value, but the remembered timer
 * getters turn 0 into 3, the code YuBaControlManager names TIME_SET_QUARTER, and two getters also
 * write a debug log line. YuBaControlManager reads these getters by mode to pick the values for
 * the current mode.
 */
package cn.obrivex.caapp.yuba.bean;

import cn.obrivex.caapp.cmn.communication.MyLog;

public class YuBaStateBean {

    private int id;
    /**
     * Null until setResults is called; the YuBaControlManager lookups accept a null Device and
     * return their fallback (TIME_SET_QUARTER or DEFAULT_VALUE) instead of failing.
     */
    private Device results;

    public int getId() {
	return id;
    }

    public void setId(int id) {
	this.id = id;
    }

    public Device getResults() {
	return results;
    }

    public void setResults(Device results) {
	this.results = results;
    }

    /**
     * Static nested, so it can be built without an outer YuBaStateBean; a field never set stays 0,
     * which the remembered timer getters below treat as missing.
     */
    public static class Device {
	//-----运行状态-----//
	//运行模式
	private int runningMode;
	//风向
	private int windDirectionSet;
	//风力
	private int windKindSet;
	//夜灯
	private int lightSet;
	//定时
	private int timeSet;
	//剩余定时-时
	private int timeHourLeft;
	//剩余定时-分
	private int timeMinuteLeft;
	//警报状态
	private int alarmStatus;
	//OTA
	private int otaStatus;
	private int otaResult;
	//是否离线
	private int offline;

	//暖香高
	private int remWarmTimeSet;
	/**
	 * YuBaControlManager reads the high warm direction and kind for 54B mode 4
	 * (GREENHOUSE_STRONG), and reads remWarmHighTimeSet for the same mode on voice models; RB20VD1
	 * greenhouse mode 37 reads remWarmTimeSet instead.
	 */
	private int remWarmHighWindDirection;
	private int remWarmHighWindKind;
	private int remWarmHighTimeSet;
	//暖香低
	private int remWarmLowWindDirection;
	/**
	 * Read for 54B mode 5 (GREENHOUSE_WEAK): the wind lookups read direction and kind, and on
	 * voice models the timer lookup reads remWarmLowTimeSet.
	 */
	private int remWarmLowWindKind;
	private int remWarmLowTimeSet;
	//换气高
	private int remAirHighTimeSet;
	//换气低
	private int remAirLowTimeSet;
	//凉干高
	private int remCoolHighTimeSet;
	/**
	 * The wind lookups read these for cool drying mode 8, and remCoolHighTimeSet also serves
	 * RB20VD1 cool drying mode 40.
	 */
	private int remCoolHighWindDirection;
	private int remCoolHighWindKind;
	//热干高
	private int remHotHighTimeSet;
	/**
	 * The wind lookups read these for heat drying mode 10, and remHotHighTimeSet also serves
	 * RB20VD1 heat drying mode 42.
	 */
	private int remHotHighWindDirection;
	private int remHotHighWindKind;
	//纳诺杀菌
	private int remDegermTimeSet;
	//-----------------------//

	private long timestamp = -1;

	public int getRunningMode() {
	    return runningMode;
	}

	public void setRunningMode(int runningMode) {
	    this.runningMode = runningMode;
	}

	public int getWindDirectionSet() {
	    return windDirectionSet;
	}

	public void setWindDirectionSet(int windDirectionSet) {
	    this.windDirectionSet = windDirectionSet;
	}

	public int getWindKindSet() {
	    return windKindSet;
	}

	public void setWindKindSet(int windKindSet) {
	    this.windKindSet = windKindSet;
	}

	public int getLightSet() {
	    return lightSet;
	}

	public void setLightSet(int lightSet) {
	    this.lightSet = lightSet;
	}

	public int getTimeSet() {
		// Each call writes a debug line before returning the raw value. Unlike the remembered
		// timer getters, a stored 0 comes back as 0.
		MyLog.d("yubastatebean", "### getTimeSet() timeSet = " + timeSet);
	    return timeSet;
	}

	public void setTimeSet(int timeSet) {
	    this.timeSet = timeSet;
	}

	public int getTimeHourLeft() {
	    return timeHourLeft;
	}

	public void setTimeHourLeft(int timeHourLeft) {
	    this.timeHourLeft = timeHourLeft;
	}

	public int getTimeMinuteLeft() {
	    return timeMinuteLeft;
	}

	public void setTimeMinuteLeft(int timeMinuteLeft) {
	    this.timeMinuteLeft = timeMinuteLeft;
	}

	public int getAlarmStatus() {
	    return alarmStatus;
	}

	public void setAlarmStatus(int alarmStatus) {
	    this.alarmStatus = alarmStatus;
	}

	public int getOtaStatus() {
	    return otaStatus;
	}

	public void setOtaStatus(int otaStatus) {
	    this.otaStatus = otaStatus;
	}

	public int getOtaResult() {
	    return otaResult;
	}

	public void setOtaResult(int otaResult) {
	    this.otaResult = otaResult;
	}

	public int getOffline() {
	    return offline;
	}

	public void setOffline(int offline) {
	    this.offline = offline;
	}

	public int getRemWarmTimeSet() {
		// Falls back to 3 when nothing was stored: a stored 0 returns 3, and a stored 12 returns
		// 12. Among the remembered getters only this one also logs, showing both the raw and the
		// returned value.
		int retVal = (remWarmTimeSet == 0 ? 3 : remWarmTimeSet);
		MyLog.d("yubastatebean", "### getRemWarmTimeSet() remWarmTimeSet = "+remWarmTimeSet +"  retVal = "+retVal);
		return retVal;
	}

	public void setRemWarmTimeSet(int remWarmTimeSet) {
	    this.remWarmTimeSet = remWarmTimeSet;
	}

	public int getRemWarmHighWindDirection() {
	    return remWarmHighWindDirection;
	}

	public void setRemWarmHighWindDirection(int remWarmHighWindDirection) {
	    this.remWarmHighWindDirection = remWarmHighWindDirection;
	}

	public int getRemWarmHighWindKind() {
	    return remWarmHighWindKind;
	}

	public void setRemWarmHighWindKind(int remWarmHighWindKind) {
	    this.remWarmHighWindKind = remWarmHighWindKind;
	}

	/**
	 * Same 0-to-3 substitution as getRemWarmTimeSet but without logging; any nonzero value,
	 * negative ones included, passes through untouched.
	 */
	public int getRemWarmHighTimeSet() {
	    return remWarmHighTimeSet == 0 ? 3 : remWarmHighTimeSet;
	}

	public void setRemWarmHighTimeSet(int remWarmHighTimeSet) {
	    this.remWarmHighTimeSet = remWarmHighTimeSet;
	}

	public int getRemWarmLowWindDirection() {
	    return remWarmLowWindDirection;
	}

	public void setRemWarmLowWindDirection(int remWarmLowWindDirection) {
	    this.remWarmLowWindDirection = remWarmLowWindDirection;
	}

	public int getRemWarmLowWindKind() {
	    return remWarmLowWindKind;
	}

	public void setRemWarmLowWindKind(int remWarmLowWindKind) {
	    this.remWarmLowWindKind = remWarmLowWindKind;
	}

	public int getRemWarmLowTimeSet() {
	    return remWarmLowTimeSet == 0 ? 3 : remWarmLowTimeSet;
	}

	public void setRemWarmLowTimeSet(int remWarmLowTimeSet) {
	    this.remWarmLowTimeSet = remWarmLowTimeSet;
	}

	/**
	 * getCurrentModeTimeSet reads this for both RB20VD1 ventilation mode 38 and 54B strong
	 * ventilation mode 6.
	 */
	public int getRemAirHighTimeSet() {
	    return remAirHighTimeSet == 0 ? 3 : remAirHighTimeSet;
	}

	public void setRemAirHighTimeSet(int remAirHighTimeSet) {
	    this.remAirHighTimeSet = remAirHighTimeSet;
	}

	public int getRemAirLowTimeSet() {
	    return remAirLowTimeSet == 0 ? 3 : remAirLowTimeSet;
	}

	public void setRemAirLowTimeSet(int remAirLowTimeSet) {
	    this.remAirLowTimeSet = remAirLowTimeSet;
	}

	public int getRemCoolHighTimeSet() {
	    return remCoolHighTimeSet == 0 ? 3 : remCoolHighTimeSet;
	}

	public void setRemCoolHighTimeSet(int remCoolHighTimeSet) {
	    this.remCoolHighTimeSet = remCoolHighTimeSet;
	}

	public int getRemCoolHighWindDirection() {
	    return remCoolHighWindDirection;
	}

	public void setRemCoolHighWindDirection(int remCoolHighWindDirection) {
	    this.remCoolHighWindDirection = remCoolHighWindDirection;
	}

	public int getRemCoolHighWindKind() {
	    return remCoolHighWindKind;
	}

	public void setRemCoolHighWindKind(int remCoolHighWindKind) {
	    this.remCoolHighWindKind = remCoolHighWindKind;
	}

	public int getRemHotHighTimeSet() {
		return remHotHighTimeSet == 0 ? 3 : remHotHighTimeSet;
	}

	public void setRemHotHighTimeSet(int remHotHighTimeSet) {
	    this.remHotHighTimeSet = remHotHighTimeSet;
	}

	public int getRemHotHighWindDirection() {
	    return remHotHighWindDirection;
	}

	public void setRemHotHighWindDirection(int remHotHighWindDirection) {
	    this.remHotHighWindDirection = remHotHighWindDirection;
	}

	public int getRemHotHighWindKind() {
	    return remHotHighWindKind;
	}

	public void setRemHotHighWindKind(int remHotHighWindKind) {
	    this.remHotHighWindKind = remHotHighWindKind;
	}

	/**
	 * Read for 54B mode 13 (NANOE_X), whose wind direction and kind YuBaControlManager fixes
	 * instead of reading them from this Device.
	 */
	public int getRemDegermTimeSet() {
	    return remDegermTimeSet == 0 ? 3 : remDegermTimeSet ;
	}

	public void setRemDegermTimeSet(int remDegermTimeSet) {
	    this.remDegermTimeSet = remDegermTimeSet;
	}

	/**
	 * Returns -1 until setTimestamp is called.
	 */
	public long getTimestamp() {
	    return timestamp;
	}

	public void setTimestamp(long timestamp) {
	    this.timestamp = timestamp;
	}

	@Override
	public String toString() {
	    // Prints the raw fields rather than the getter results, so a stored 0 timer shows as 0
	    // here while its getter returns 3, and printing writes none of the getters' debug lines.
	    return "Device{" +
			    "runningMode=" + runningMode +
			    ", windDirectionSet=" + windDirectionSet +
			    ", windKindSet=" + windKindSet +
			    ", lightSet=" + lightSet +
			    ", timeSet=" + timeSet +
			    ", timeHourLeft=" + timeHourLeft +
			    ", timeMinuteLeft=" + timeMinuteLeft +
			    ", alarmStatus=" + alarmStatus +
			    ", otaStatus=" + otaStatus +
			    ", otaResult=" + otaResult +
			    ", offline=" + offline +
			    ", remWarmTimeSet=" + remWarmTimeSet +
			    ", remWarmHighWindDirection=" + remWarmHighWindDirection +
			    ", remWarmHighWindKind=" + remWarmHighWindKind +
			    ", remWarmHighTimeSet=" + remWarmHighTimeSet +
			    ", remWarmLowWindDirection=" + remWarmLowWindDirection +
			    ", remWarmLowWindKind=" + remWarmLowWindKind +
			    ", remWarmLowTimeSet=" + remWarmLowTimeSet +
			    ", remAirHighTimeSet=" + remAirHighTimeSet +
			    ", remAirLowTimeSet=" + remAirLowTimeSet +
			    ", remCoolHighTimeSet=" + remCoolHighTimeSet +
			    ", remCoolHighWindDirection=" + remCoolHighWindDirection +
			    ", remCoolHighWindKind=" + remCoolHighWindKind +
			    ", remHotHighTimeSet=" + remHotHighTimeSet +
			    ", remHotHighWindDirection=" + remHotHighWindDirection +
			    ", remHotHighWindKind=" + remHotHighWindKind +
			    ", remDegermTimeSet=" + remDegermTimeSet +
			    ", timestamp=" + timestamp +
			    '}';
	}
    }
}
