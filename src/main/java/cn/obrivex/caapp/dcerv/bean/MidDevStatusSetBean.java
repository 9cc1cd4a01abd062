/*
 * Collects the setting values to send to a device. Every field starts at a sentinel: 0xFF (255)
 * for most of them and 0x7F (127) for the four timer hour and minute fields. A setter replaces
 * only its own field, so a fresh instance on which only setAirVolume(2) was called holds 2 for
 * airVo and the sentinel for every other field. That lets a reader tell which settings were given.
 * The field names match the key strings in MidDevStateBean, including the capital H in HeatM.
 */
package cn.obrivex.caapp.dcerv.bean;

/**
 * 用于状态设置
 */
public class MidDevStatusSetBean {
	/**
	 * This is static and not final, and the field initializers read it at construction time. A
	 * call to setSettingSkipValue therefore changes the starting value of the 0xFF fields only in
	 * instances created after the call; existing instances keep the value they started with.
	 */
	private static int SETTING_SKIP_VALUE = 0xFF;
	private static int SETTING_SKIP_VALUE_0x7F = 0x7F;
	public static int SETTING_SKIP_VALUE_0xFFFF = 0xFFFF;
	private int runSta = SETTING_SKIP_VALUE;
	private int runM = SETTING_SKIP_VALUE;
	private int airVo = SETTING_SKIP_VALUE;
	private int HeatM = SETTING_SKIP_VALUE;
	private int preM = SETTING_SKIP_VALUE;
	private int holM = SETTING_SKIP_VALUE;
	private int autoSen = SETTING_SKIP_VALUE;
	private int saFilCl = SETTING_SKIP_VALUE;
	private int oaFilCl = SETTING_SKIP_VALUE;
	private int raFilCl = SETTING_SKIP_VALUE;
	private int raFilEx = SETTING_SKIP_VALUE;
	private int saFilEx = SETTING_SKIP_VALUE;
	private int oaFilEx = SETTING_SKIP_VALUE;
	private int saSet = SETTING_SKIP_VALUE;
	private int tOnSta = SETTING_SKIP_VALUE;
	/**
	 * The timer hour and minute fields use 127 instead of 255. 127 lies outside both 0–23 and
	 * 0–59, so it cannot be mistaken for a real hour or minute.
	 */
	private int tOnH = SETTING_SKIP_VALUE_0x7F;
	private int tOnMin = SETTING_SKIP_VALUE_0x7F;
	private int tOffSta = SETTING_SKIP_VALUE;
	private int tOffH = SETTING_SKIP_VALUE_0x7F;
	private int tOffMin = SETTING_SKIP_VALUE_0x7F;

	public int getRaFilEx() {
		return raFilEx;
	}

	public void setRaFilEx(int raFilEx) {
		this.raFilEx = raFilEx;
	}

	public int getHeatM() {
		return HeatM;
	}

	public void setHeatM(int HeatM) {
		this.HeatM = HeatM;
	}

	public int getRaFilCl() {
		return raFilCl;
	}

	public void setRaFilCl(int raFilCl) {
		this.raFilCl = raFilCl;
	}

	public static int getSettingSkipValue() {
		return SETTING_SKIP_VALUE;
	}

	/**
	 * Changes the sentinel for the whole process, not for one instance, and leaves the 0x7F timer
	 * sentinel untouched.
	 */
	public static void setSettingSkipValue(int settingSkipValue) {
		SETTING_SKIP_VALUE = settingSkipValue;
	}

	public int gettOnSta() {
		return tOnSta;
	}

	public void settOnSta(int tOnSta) {
		this.tOnSta = tOnSta;
	}

	public int gettOnH() {
		return tOnH;
	}

	public void settOnH(int tOnH) {
		this.tOnH = tOnH;
	}

	public int gettOnMin() {
		return tOnMin;
	}

	public void settOnMin(int tOnMin) {
		this.tOnMin = tOnMin;
	}

	public int gettOffSta() {
		return tOffSta;
	}

	public void settOffSta(int tOffSta) {
		this.tOffSta = tOffSta;
	}

	public int gettOffH() {
		return tOffH;
	}

	public void settOffH(int tOffH) {
		this.tOffH = tOffH;
	}

	public int gettOffMin() {
		return tOffMin;
	}

	public void settOffMin(int tOffMin) {
		this.tOffMin = tOffMin;
	}

	/**
	 * The setters take any int without a range check, so passing the sentinel value itself makes
	 * the field look unset again.
	 */
	public void setRunningStatus(int runSta) {
		this.runSta = runSta;
	}

	public void setRunningMode(int runM) {
		this.runM = runM;
	}

	public void setAirVolume(int airVo) {
		this.airVo = airVo;
	}

	public void setPressureMode(int preM) {
		this.preM = preM;
	}

	public void setHolidayMode(int holM) {
		this.holM = holM;
	}

	public void setPm25AutoSensitivity(int sensitivity) {
		autoSen = sensitivity;
	}

	public void setOaFilterExCycle(int cycle) {
		this.oaFilEx = cycle;
	}

	public void setSaFilterExCycle(int cycle) {
		this.saFilEx = cycle;
	}

	public void setSaFilterClCycle(int cycle) {
		this.saFilCl = cycle;
	}

	public void setOaFilterClCycle(int cycle) {
		this.oaFilCl = cycle;
	}

	public int getRunningStatus() {
		return runSta;
	}

	public int getRunningMode() {
		return runM;
	}

	public int getAirVolume() {
		return airVo;
	}

	public int getPressureMode() {
		return preM;
	}

	public int getHolidayMode() {
		return holM;
	}

	public int getPm25AutoSensitivity() {
		return autoSen;
	}

	public int getOaFilterExCycle() {
		return oaFilEx;
	}

	public int getSaFilterExCycle() {
		return saFilEx;
	}

	public int getSaFilterClCycle() {
		return saFilCl;
	}

	public int getOaFilterClCycle() {
		return oaFilCl;
	}

	public int getSaFilterSet() {
		return saSet;
	}

	public void setSaFilterSet(int saSet) {
		this.saSet = saSet;
	}
}
