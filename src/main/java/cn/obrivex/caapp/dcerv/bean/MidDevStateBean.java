/*
 * Holds the most recent state values for one device as plain int fields, each with a getter and
 * setter and no checks or conversion, on top of the state kept by BaseDevStateBean. The public
 * String constants are key names, and most of them are spelled exactly like the private field they
 * go with, such as "runSta" and runSta, or "oaPMC" and oaPMC. Any code that matches keys to fields
 * by name therefore depends on the two staying identical. Every int field starts at 0 and
 * timestamp starts at -1, so an instance holds usable values only after its setters have run.
 */
package cn.obrivex.caapp.dcerv.bean;

/**
 * 设备状态信息类
 */
public class MidDevStateBean extends BaseDevStateBean {

	/**
	 * Each constant is a key string, and most match a field name character for character, so
	 * renaming either side breaks the match; comparisons against them are case-sensitive, so
	 * "HeatM" and "heatM" would not match.
	 */
	public static final String ALARM_STATUS = "alSta";//警报状态
	public static final String PRESSURE_SETTING = "preSet";//风压设定
	public static final String TIME_ON_STATUS = "tOnSta";//通风定时设定
	public static final String TIME_OFF_STATUS = "tOffSta";//通风定时设定
	public static final String TIME_ON_HOUR = "tOnH";
	public static final String TIME_OFF_HOUR = "tOffH";
	public static final String TIME_ON_MIN = "tOnMin";
	public static final String TIME_OFF_MIN = "tOffMin";
	public static final String COLD_FLAG = "coldF";//制冷
	public static final String OTA_STATUS = "otaSta";//模块下载状态
	public static final String OTA_RESULT = "otaR";//升级结果
	public static final String OFFLINE = "offline";//设备连接状态
	public static final String PRESSURE_MODE = "preM";//风向设定
	public static final String RUNNING_MODE = "runM";//运转模式
	public static final String AIR_VOLUME = "airVo";//风量设定
	public static final String HEAT_MODE = "HeatM";//制热设定
	public static final String HOLIDAY_MODE = "holM";//假日活动
	public static final String PM25_AUTO_SENSITIVITY = "autoSen";//pm2.5自动设定灵敏度
	public static final String RUNNING_STATUS = "runSta";//运转方式开/关
	/**
	 * 过滤网情况
	 */
	public static final String OA_FILTER_CLTIME_LEFT = "oaFilClTL";
	/**
	 * These filter keys follow the same pattern as the fields below: the oa, sa and ra prefixes,
	 * then ClTL or ExTL for time left, or Cl or Ex for a cycle.
	 */
	public static final String SA_FILTER_CLTIME_LEFT = "saFilClTL";
	public static final String SA_FILTER_EXTIME_LEFT = "saFilExTL";
	public static final String OA_FILTER_EXTIME_LEFT = "oaFilExTL";
	public static final String RA_FILTER_CLCYCLE = "raFilCl";
	public static final String RA_FILTER_EXCYCLE = "raFilEx";
	public static final String OA_FILTER_EXCYCLE = "oaFilEx";
	public static final String SA_FILTER_SET = "saSet";
	public static final String SA_FILTER_EXCYCLE = "saFilEx";
	public static final String SA_FILTER_CLCYCLE = "saFilCl";
	public static final String OA_FILTER_CLCYCLE = "oaFilCl";
	public static final String OA_HUMIDITY_MAX = "oaHumM";
	public static final String OA_TEMP_MAX = "oaTeM";
	public static final String RA_PM25_MAX = "raPMM";
	public static final String OA_PM25_MAX = "oaPMM";
	public static final String OA_TEMP_CUR = "oaTeC";
	public static final String OA_HUMIDITY_CUR = "oaHumC";
	public static final String RA_PM25_CUR = "raPMC";
	public static final String OA_PM25_CUR = "oaPMC";
	
	
	
	/**
	 * An int field left unset reads as 0, which cannot be told apart from a device that really
	 * reported 0.
	 */
	private int runSta;
	private int runM;
	private int airVo;
	private int preM;
	private int holM;
	private int autoSen;
	private int oaPMC;
	private int raPMC;
	private int oaHumC;
	private int oaTeC;
	private int oaPMM;
	private int raPMM;
	private int oaHumM;
	private int oaTeM;
	private int oaFilClTL;
	/**
	 * pmFilClTL and firFilExTL have no key constant in this class, unlike the other filter fields.
	 */
	private int pmFilClTL;
	private int saFilClTL;
	private int firFilExTL;
	private int saFilExTL;
	private int oaFilExTL;
	private int oaFilEx;
	private int saFilEx;
	private int saFilCl;
	private int oaFilCl;
	/**
	 * Starts at -1 while every other field starts at 0, so -1 means that setTimestamp has not been
	 * called yet; any set value, 0 included, can be told apart from it.
	 */
	private long timestamp = -1;
	private int coldF;//制冷设定
	private int otaSta;//模块下载状态
	private int alSta;//警报状态
	private int preSet;//风压设定
	private int otaR;//升级结果
	private int offline;//设备连接状态
	private int saSet;
	private int raFilClTL;
	private int raFilExTL;
	private int raFilCl;
	private int raFilEx;
	/**
	 * holHL and holMinL hold hours and minutes as two separate ints, and neither has a key
	 * constant here.
	 */
	private int holHL;
	private int holMinL;

	
	public int getHolidayHourLeft() {
		return holHL;
	}

	public void setHolidayHourLeft(int holHL) {
		this.holHL = holHL;
	}
	
	public int getHolidayMinLeft() {
		return holMinL;
	}
	
	public void setHolidayMinLeft(int holMinL) {
		this.holMinL = holMinL;
	}
	
	
	/**
	 * The accessor names spell the meaning out in full, while the fields keep the short key
	 * spelling, so code that binds by bean property sees "runningStatus" and not "runSta".
	 */
	public int getRunningStatus() {
		return runSta;
	}
	
	public void setRunningStatus(int runSta) {
		this.runSta = runSta;
	}

	public int getRunningMode() {
		return runM;
	}
	
	public void setRunningMode(int runM) {
		this.runM = runM;
	}
	
	public int getAirVolume() {
		return airVo;
	}
	
	public void setAirVolume(int airVo) {
		this.airVo = airVo;
	}
	
	public int getPressureMode() {
		return preM;
	}

	public void setPressureMode(int preM) {
		this.preM = preM;
	}

	public int getHolidayMode() {
		return holM;
	}
	
	public void setHolidayMode(int holM) {
		this.holM = holM;
	}
	
	public int getPM25AutoSensitivity() {
		return autoSen;
	}
	
	public void setPM25AutoSensitivity(int autoSen) {
		this.autoSen = autoSen;
	}
	
	/**
	 * The Cur getters and the matching Max getters further down each return their own field, and
	 * nothing here checks that a current value stays at or below its max.
	 */
	public int getOaPM25Cur() {
		return oaPMC;
	}
	
	public void setOaPM25Cur(int oaPMC) {
		this.oaPMC = oaPMC;
	}
	
	public int getRaPM25Cur() {
		return raPMC;
	}
	
	public void setRaPM25Cur(int raPMC) {
		this.raPMC = raPMC;
	}
	
	public int getOaHumidityCur() {
		return oaHumC;
	}
	
	public void setOaHumidityCur(int oaHumC) {
		this.oaHumC = oaHumC;
	}
	
	public int getOaTempCur() {
		return oaTeC;
	}
	
	public void setOaTempCur(int oaTeC) {
		this.oaTeC = oaTeC;
	}
	
	
	public int getOaPM25Max() {
		return oaPMM;
	}
	
	public void setOaPM25Max(int oaPMM) {
		this.oaPMM = oaPMM;
	}
	
	public int getRaPM25Max() {
		return raPMM;
	}
	
	public void setRaPM25Max(int raPMM) {
		this.raPMM = raPMM;
	}
	
	public int getOaHumidityMax() {
		return oaHumM;
	}
	
	public void setOaHumidityMax(int oaHumM) {
		this.oaHumM = oaHumM;
	}
	
	public int getOaTempMax() {
		return oaTeM;
	}
	
	public void setOaTempMax(int oaTeM) {
		this.oaTeM = oaTeM;
	}
	
	
	public int getOaFilterClTimeLeft() {
		return oaFilClTL;
	}
	
	public void setOaFilterClTimeLeft(int oaFilClTL) {
		this.oaFilClTL = oaFilClTL;
	}
	
	public int getPmFilterClTimeLeft() {
		return pmFilClTL;
	}
	
	public void setPmFilterClTimeLeft(int pmFilClTL) {
		this.pmFilClTL = pmFilClTL;
	}
	
	public int getSaFilterClTimeLeft() {
		return saFilClTL;
	}
	
	public void setSaFilterClTimeLeft(int saFilClTL) {
		this.saFilClTL = saFilClTL;
	}
	
	public int getFirstFilterExTimeLeft() {
		return firFilExTL;
	}
	
	public void setFirstFilterExTimeLeft(int firFilExTL) {
		this.firFilExTL = firFilExTL;
	}
	
	public int getSaFilterExTimeLeft() {
		return saFilExTL;
	}
	
	public void setSaFilterExTimeLeft(int saFilExTL) {
		this.saFilExTL = saFilExTL;
	}
	
	public int getOaFilterExTimeLeft() {
		return oaFilExTL;
	}
	
	public void setOaFilterExTimeLeft(int oaFilExTL) {
		this.oaFilExTL = oaFilExTL;
	}

	public int getOaFilterExCycle() {
		return oaFilEx;
	}

	public void setOaFilterExCycle(int oaFilEx) {
		this.oaFilEx = oaFilEx;
	}

	public int getSaFilterExCycle() {
		return saFilEx;
	}

	public void setSaFilterExCycle(int saFilEx) {
		this.saFilEx = saFilEx;
	}

	public int getSaFilterClCycle() {
		return saFilCl;
	}

	public void setSaFilterClCycle(int saFilCl) {
		this.saFilCl = saFilCl;
	}

	public int getOaFilterClCycle() {
		return oaFilCl;
	}

	public void setOaFilterClCycle(int oaFilCl) {
		this.oaFilCl = oaFilCl;
	}

	public int getColdFlag() {
		return coldF;
	}

	public void setColdFlag(int coldF) {
		this.coldF = coldF;
	}

	public int getOtaStatus() {
		return otaSta;
	}

	public void setOtaStatus(int otaSta) {
		this.otaSta = otaSta;
	}

	public int getAlarmStatus() {
		return alSta;
	}

	public void setAlarmStatus(int alSta) {
		this.alSta = alSta;
	}

	public int getPressureSetting() {
		return preSet;
	}

	public void setPressureSetting(int preSet) {
		this.preSet = preSet;
	}

	/**
	 * Returns -1 until setTimestamp is called, because of the field's initial value.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getOtaResult() {
		return otaR;
	}

	public void setOtaResult(int otaR) {
		this.otaR = otaR;
	}

	public int getOffline() {
		return offline;
	}

	public void setOffline(int offline) {
		this.offline = offline;
	}

	public int getSaFilterSet() {
		return saSet;
	}

	public void setSaFilterSet(int saSet) {
		this.saSet = saSet;
	}

	/**
	 * Unlike the other accessors, the ra filter accessors keep the short field spelling in their
	 * names, for example getRaFilClTL and not getRaFilterClTimeLeft.
	 */
	public int getRaFilClTL() {
		return raFilClTL;
	}

	public void setRaFilClTL(int raFilClTL) {
		this.raFilClTL = raFilClTL;
	}

	public int getRaFilExTL() {
		return raFilExTL;
	}

	public void setRaFilExTL(int raFilExTL) {
		this.raFilExTL = raFilExTL;
	}

	public int getRaFilCl() {
		return raFilCl;
	}

	public void setRaFilCl(int raFilCl) {
		this.raFilCl = raFilCl;
	}

	public int getRaFilEx() {
		return raFilEx;
	}

	public void setRaFilEx(int raFilEx) {
		this.raFilEx = raFilEx;
	}
	
}
