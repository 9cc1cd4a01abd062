/*
 * Collects the settings a caller wants to change on a device, one int per setting, with every
 * field starting at 0xff (255) instead of Java's default 0. A setter overwrites that starting
 * value, so a field still holding 255 is one no setter touched, unless 255 itself was passed in.
 */
package cn.obrivex.caapp.dcerv.bean;

public class DevStatusSetBean extends BaseDevStateBean {
    /**
     * The field initialisers below read this value as each instance is built. The three markers
     * are plain static ints, so an instance starts with whatever value this holds when it is
     * constructed.
     */
    private static int SETTING_SKIP_VALUE = 0xff;
    public static int SETTING_SKIP_VALUE_0xFFFF = 0xffff;
    private static int SETTING_SKIP_VALUE_0x7F = 0x7f;

    /**
     * All thirteen fields start at SETTING_SKIP_VALUE, 255, whereas DevStateBean's matching fields
     * start at 0.
     */
    private int runSta = SETTING_SKIP_VALUE;
    private int runM = SETTING_SKIP_VALUE;
    private int airVo = SETTING_SKIP_VALUE;
    private int preSet = SETTING_SKIP_VALUE;
    private int preM = SETTING_SKIP_VALUE;
    private int holM = SETTING_SKIP_VALUE;
    private int pmSen = SETTING_SKIP_VALUE;
    private int coSen = SETTING_SKIP_VALUE;
    private int tvSen = SETTING_SKIP_VALUE;
    private int oaFilEx = SETTING_SKIP_VALUE;
    private int userSupWind = SETTING_SKIP_VALUE;
    private int userExhWind = SETTING_SKIP_VALUE;
    private int aircJoi = SETTING_SKIP_VALUE;

    public void setRunningStatus(int runningStatus) {
        this.runSta = runningStatus;
    }

    public void setRunningMode(int runningMode) {
        this.runM = runningMode;
    }

    public void setAirVolume(int airVolume) {
        this.airVo = airVolume;
    }

    public void setPressureSetting(int pressureSetting) {
        this.preSet = pressureSetting;
    }

    public void setPressureMode(int pressureMode) {
        this.preM = pressureMode;
    }

    public void setHolidayMode(int holidayMode) {
        this.holM = holidayMode;
    }

    /**
     * These setters use Pm25, Co2 and Tvoc casing, unlike DevStateBean's PM25 and CO2, so code
     * copying values between the two classes must call each by its own name.
     */
    public void setPm25AutoSensitivity(int pm25AutoSensitivity) {
        this.pmSen = pm25AutoSensitivity;
    }

    public void setCo2AutoSensitivity(int co2AutoSensitivity) {
        this.coSen = co2AutoSensitivity;
    }

    public void setTvocAutoSensitivity(int tvocAutoSensitivity) {
        this.tvSen = tvocAutoSensitivity;
    }

    public void setOaFilterExCycle(int oaFilterExCycle) {
        this.oaFilEx = oaFilterExCycle;
    }

    public void setUserDefSupplyWind(int userDefSupplyWind) {
        this.userSupWind = userDefSupplyWind;
    }

    public void setUserDefExhaustWind(int userDefExhaustWind) {
        this.userExhWind = userDefExhaustWind;
    }

    public void setAirconJoint(int airconJoint) {
        this.aircJoi = airconJoint;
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

    public int getPressureSetting() {
        return preSet;
    }

    public int getPressureMode() {
        return preM;
    }

    public int getHolidayMode() {
        return holM;
    }

    public int getPm25AutoSensitivity() {
        return pmSen;
    }

    public int getCo2AutoSensitivity() {
        return coSen;
    }

    public int getTvocAutoSensitivity() {
        return tvSen;
    }

    public int getOaFilterExCycle() {
        return oaFilEx;
    }

    public int getUserDefSupplyWind() {
        return userSupWind;
    }

    public int getUserDefExhaustWind() {
        return userExhWind;
    }

    public int getAirconJoint() {
        return aircJoi;
    }


}
