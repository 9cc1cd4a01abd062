/*
 * Holds one snapshot of a device's reported state as plain int values plus a long timestamp, with
 * a public String key for most of those values. All key constants but one have text equal to the
 * name of a private field (RUNNING_STATUS is "runSta", the field runSta), while the getters and
 * setters use longer names, so field names and key text are what tie the two together. Nothing
 * here validates, converts or derives values: each setter stores its argument and each getter
 * returns it unchanged.
 */
package cn.obrivex.caapp.dcerv.bean;

/*
机器状态的实体bean类
 */
public class DevStateBean extends BaseDevStateBean {
    /**
     * Key texts for the state values. All of them except PM25_LEVEL ("pm25Level") equal the name
     * of a field below, so renaming a field without its constant, or the reverse, splits them
     * apart; PM25_LEVEL has no matching field or accessor in this class.
     */
    public static final String OFFLINE = "offline";
    public static final String RUNNING_STATUS = "runSta";
    public static final String RUNNING_MODE = "runM";
    public static final String AIR_VOLUME = "airVo";
    public static final String PRESSURE_SETTING = "preSet";
    public static final String PRESSURE_MODE = "preM";
    public static final String WIND_PATH = "wPath";
    public static final String ALARM_STATUS = "alSta";
    public static final String HOLIDAY_MODE = "holM";
    public static final String COLD_FLAG = "coldF";
    public static final String AIRCON_JOINT = "aircJoi";
    public static final String OTA_RESULT = "otaR";
    public static final String OTA_STATUS = "otaSta";
    public static final String PM25_AUTO_SENSITIVITY = "pmSen";
    public static final String CO2_AUTO_SENSITIVITY = "coSen";
    public static final String TVOC_AUTO_SENSITIVITY = "tvSen";
    public static final String PM25_LEVEL = "pm25Level";
    public static final String OA_PM25_CUR = "oaPMC";
    public static final String OA_HUMIDITY_CUR = "oaHumC";
    public static final String OA_TEMP_CUR = "oaTeC";
    public static final String RA_PM25_CUR = "raPMC";
    public static final String RA_HUMIDITY_CUR = "raHumC";
    public static final String RA_TEMP_CUR = "raTeC";
    public static final String RA_CO2_CUR = "raCO2C";
    public static final String SA_PM25_CUR = "saPMC";
    public static final String SA_TEMP_CUR = "saTeC";
    public static final String OA_PM25_MAX = "oaPMM";
    public static final String OA_HUMIDITY_MAX = "oaHumM";
    public static final String OA_TEMP_MAX = "oaTeM";
    public static final String RA_PM25_MAX = "raPMM";
    public static final String RA_HUMIDITY_MAX = "raHumM";
    public static final String RA_TEMP_MAX = "raTeM";
    public static final String RA_CO2_MAX = "raCO2M";
    public static final String SA_PM25_MAX = "saPMM";
    public static final String SA_TEMP_MAX = "saTeM";
    public static final String RA_TVOC_MAX = "raTVM";
    public static final String RA_TVOC_CUR = "raTVC";
    public static final String SA_FILTER_CLTIME_LEFT = "saFilClTL";
    public static final String OA_FILTER_CLTIME_LEFT = "oaFilClTL";
    public static final String ACTIVE_CEXTIME_LEFT = "actCExTL";
    public static final String SA_FILTER_EXTIME_LEFT = "saFilExTL";
    public static final String OA_FILTER_EXTIME_LEFT = "oaFilExTL";
    public static final String OA_FILTER_EXCYCLE = "oaFilEx";
    public static final String ENERGY_SAVE = "eSave";
    public static final String CO2_SAVE = "coSave";
    public static final String USER_DEFSUPPLY_WIND = "userSupWind";
    public static final String USER_DEFEXHAUST_WIND = "userExhWind";

    /**
     * Starts at -1 rather than 0, so a caller can see that setTimestamp has not yet been called on
     * this instance; any value set later, including 0, replaces it.
     */
    private long timestamp = -1;

    /**
     * Every state value is a primitive int that defaults to 0, so a value never set reads the same
     * as a real 0; unlike DevStatusSetBean, there is no 0xff starting value for an untouched
     * field.
     */
    private int offline;
    private int runSta;
    private int runM;
    private int airVo;
    private int preSet;
    private int preM;
    private int wPath;
    private int alSta;
    private int holM;
    private int coldF;
    private int aircJoi;
    private int otaR;
    private int otaSta;
    private int pmSen;
    private int coSen;
    private int tvSen;
    private int oaPMC;
    private int oaHumC;
    private int oaTeC;
    private int raPMC;
    private int raHumC;
    private int raTeC;
    private int raCO2C;
    private int saPMC;
    private int saTeC;
    private int oaPMM;
    private int oaHumM;
    private int oaTeM;
    private int raPMM;
    private int raHumM;
    private int raTeM;
    private int raCO2M;
    private int saPMM;
    private int saTeM;
    private int raTVM;
    private int raTVC;
    private int saFilClTL;
    private int oaFilClTL;
    private int actCExTL;
    private int saFilExTL;
    private int oaFilExTL;
    private int oaFilEx;
    private int eSave;
    private int coSave;

    /**
     * The user-defined supply and exhaust wind values, whose keys are USER_DEFSUPPLY_WIND and
     * USER_DEFEXHAUST_WIND.
     */
    private int userSupWind;
    private int userExhWind;

    /**
     * None of the key constants above names these five fields, so they can be reached from other
     * classes only through their accessors.
     */
    private int holHL;
    private int holMinL;
    private int raFilExTL;
    private int pmFilClTL;
    private int remAirVo;

    /**
     * No arithmetic joins holHL and holMinL, so a caller that stores 1 and 75 gets exactly those
     * numbers back; putting minutes into hours is left to whoever sets them.
     */
    public int getHolidayHourLeft() {
        return holHL;
    }

    public void setHolidayHourLeft(int surplusTime) {
        this.holHL = surplusTime;
    }

    public int getHolidayMinLeft() {
        return holMinL;
    }

    public void setHolidayMinLeft(int minLeft) {
        this.holMinL = minLeft;
    }


    /**
     * Getter and setter names are longer than the field names (getRunningStatus reads runSta), so
     * searching for a key's text finds the field, not the accessor.
     */
    public int getRunningStatus() {
        return runSta;
    }

    public void setRunningStatus(int runningStatus) {
        this.runSta = runningStatus;
    }

    public int getRunningMode() {
        return runM;
    }

    public void setRunningMode(int runningMode) {
        this.runM = runningMode;
    }

    public int getAirVolume() {
        return airVo;
    }

    public void setAirVolume(int airVolume) {
        this.airVo = airVolume;
    }

    public int getPressureMode() {
        return preM;
    }

    public void setPressureMode(int pressureMode) {
        this.preM = pressureMode;
    }

    public int getWindPath() {
        return wPath;
    }

    public void setWindPath(int windPath) {
        this.wPath = windPath;
    }

    public int getHolidayMode() {
        return holM;
    }

    public void setHolidayMode(int holidayMode) {
        this.holM = holidayMode;
    }

    /**
     * DevStatusSetBean names the same setting getPm25AutoSensitivity, with different case, so the
     * two classes expose no common method for it.
     */
    public int getPM25AutoSensitivity() {
        return pmSen;
    }

    public void setPM25AutoSensitivity(int pm25AutoSensitivity) {
        this.pmSen = pm25AutoSensitivity;
    }

    public int getCO2AutoSensitivity() {
        return coSen;
    }

    public void setCO2AutoSensitivity(int co2AutoSensitivity) {
        this.coSen = co2AutoSensitivity;
    }

    public int getTVCOAutoSensitivity() {
        return tvSen;
    }

    public void setTVCOAutoSensitivity(int tvcoAutoSensitivity) {
        this.tvSen = tvcoAutoSensitivity;
    }

    /**
     * Cur values for the oa, ra and sa prefixes are stored independently of each other and of the
     * matching Max values.
     */
    public int getOaPM25Cur() {
        return oaPMC;
    }

    public void setOaPM25Cur(int oaPM25Cur) {
        this.oaPMC = oaPM25Cur;
    }

    public int getSaPM25Cur() {
        return saPMC;
    }

    public void setSaPM25Cur(int saPM25Cur) {
        this.saPMC = saPM25Cur;
    }

    public int getRaPM25Cur() {
        return raPMC;
    }

    public void setRaPM25Cur(int raPM25Cur) {
        this.raPMC = raPM25Cur;
    }

    public int getOaHumidityCur() {
        return oaHumC;
    }

    public void setOaHumidityCur(int oaHumidityCur) {
        this.oaHumC = oaHumidityCur;
    }

    public int getRaHumidityCur() {
        return raHumC;
    }

    public void setRaHumidityCur(int raHumidityCur) {
        this.raHumC = raHumidityCur;
    }

    public int getOaTempCur() {
        return oaTeC;
    }

    public void setOaTempCur(int oaTempCur) {
        this.oaTeC = oaTempCur;
    }

    public int getSaTempCur() {
        return saTeC;
    }

    public void setSaTempCur(int saTempCur) {
        this.saTeC = saTempCur;
    }

    public int getRaTempCur() {
        return raTeC;
    }

    public void setRaTempCur(int raTempCur) {
        this.raTeC = raTempCur;
    }

    public int getRaCO2Cur() {
        return raCO2C;
    }

    public void setRaCO2Cur(int raCO2Cur) {
        this.raCO2C = raCO2Cur;
    }

    /**
     * Max values are stored as given, so nothing here keeps a Max at or above its Cur; a Max of 10
     * and a Cur of 40 are both kept.
     */
    public int getOaPM25Max() {
        return oaPMM;
    }

    public void setOaPM25Max(int oaPM25Max) {
        this.oaPMM = oaPM25Max;
    }

    public int getSaPM25Max() {
        return saPMM;
    }

    public void setSaPM25Max(int saPM25Max) {
        this.saPMM = saPM25Max;
    }

    public int getRaPM25Max() {
        return raPMM;
    }

    public void setRaPM25Max(int raPM25Max) {
        this.raPMM = raPM25Max;
    }

    public int getOaHumidityMax() {
        return oaHumM;
    }

    public void setOaHumidityMax(int oaHumidityMax) {
        this.oaHumM = oaHumidityMax;
    }

    public int getRaHumidityMax() {
        return raHumM;
    }

    public void setRaHumidityMax(int raHumidityMax) {
        this.raHumM = raHumidityMax;
    }

    public int getOaTempMax() {
        return oaTeM;
    }

    public void setOaTempMax(int oaTempMax) {
        this.oaTeM = oaTempMax;
    }

    public int getSaTempMax() {
        return saTeM;
    }

    public void setSaTempMax(int saTempMax) {
        this.saTeM = saTempMax;
    }

    public int getRaTempMax() {
        return raTeM;
    }

    public void setRaTempMax(int raTempMax) {
        this.raTeM = raTempMax;
    }

    public int getRaCO2Max() {
        return raCO2M;
    }

    public void setRaCO2Max(int raCO2Max) {
        this.raCO2M = raCO2Max;
    }

    /**
     * The TVOC pair exists only for the ra prefix; there is no oa or sa TVOC field.
     */
    public int getRaTVOCMax() {
        return raTVM;
    }

    public void setRaTVOCMax(int raTVOCMax) {
        this.raTVM = raTVOCMax;
    }

    public int getRaTVOCCur() {
        return raTVC;
    }

    public void setRaTVOCCur(int raTVOCCur) {
        this.raTVC = raTVOCCur;
    }

    /**
     * Time-left values are plain ints; no countdown or decrement happens in this class, so each
     * changes only when its setter is called.
     */
    public int getSaFilterClTimeLeft() {
        return saFilClTL;
    }

    public void setSaFilterClTimeLeft(int saFilterClTimeLeft) {
        this.saFilClTL = saFilterClTimeLeft;
    }

    public int getOaFilterClTimeLeft() {
        return oaFilClTL;
    }

    public void setOaFilterClTimeLeft(int oaFilterClTimeLeft) {
        this.oaFilClTL = oaFilterClTimeLeft;
    }

    public int getActiveCExTimeLeft() {
        return actCExTL;
    }

    public void setActiveCExTimeLeft(int activeCExTimeLeft) {
        this.actCExTL = activeCExTimeLeft;
    }

    public int getSaFilterExTimeLeft() {
        return saFilExTL;
    }

    public void setSaFilterExTimeLeft(int saFilterExTimeLeft) {
        this.saFilExTL = saFilterExTimeLeft;
    }

    public int getOaFilterExTimeLeft() {
        return oaFilExTL;
    }

    public void setOaFilterExTimeLeft(int oaFilterExTimeLeft) {
        this.oaFilExTL = oaFilterExTimeLeft;
    }

    /**
     * Stored beside the time-left values but not used to compute them; oaFilEx and oaFilExTL are
     * set independently.
     */
    public int getOaFilterExCycle() {
        return oaFilEx;
    }

    public void setOaFilterExCycle(int oaFilterExCycle) {
        this.oaFilEx = oaFilterExCycle;
    }

    /**
     * eSave and coSave are single ints here; HistoryBean keeps per-row and summed saving figures
     * separately.
     */
    public int getEnergySave() {
        return eSave;
    }

    public void setEnergySave(int energySave) {
        this.eSave = energySave;
    }

    public int getCO2Save() {
        return coSave;
    }

    public void setCO2Save(int co2Save) {
        this.coSave = co2Save;
    }

    public int getUserDefSupplyWind() {
        return userSupWind;
    }

    public void setUserDefSupplyWind(int userDefSupplyWind) {
        this.userSupWind = userDefSupplyWind;
    }

    public int getUserDefExhaustWind() {
        return userExhWind;
    }

    public void setUserDefExhaustWind(int userDefExhaustWind) {
        this.userExhWind = userDefExhaustWind;
    }

    public int getAirconJoint() {
        return aircJoi;
    }

    public void setAirconJoint(int airconJoint) {
        this.aircJoi = airconJoint;
    }

    public int getColdFlag() {
        return coldF;
    }

    public void setColdFlag(int coldFlag) {
        this.coldF = coldFlag;
    }

    public int getOtaStatus() {
        return otaSta;
    }

    public void setOtaStatus(int otaStatus) {
        this.otaSta = otaStatus;
    }

    public int getAlarmStatus() {
        return alSta;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alSta = alarmStatus;
    }

    public int getPressureSetting() {
        return preSet;
    }

    public void setPressureSetting(int pressureSetting) {
        this.preSet = pressureSetting;
    }

    /**
     * Returns -1 until setTimestamp runs, because of the field initialiser.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timeStamp) {
        this.timestamp = timeStamp;
    }

    public int getOtaResult() {
        return otaR;
    }

    public void setOtaResult(int otaResult) {
        this.otaR = otaResult;
    }

    /**
     * offline is an int like the others, not a boolean, so callers compare it against numbers
     * rather than testing it directly.
     */
    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    /**
     * raFilExTL has no key constant, unlike the sa and oa filter time-left fields.
     */
    public int getRaFilterExTimeLeft() {
        return raFilExTL;
    }

    public void setRaFilterExTimeLeft(int raFilExTL) {
        this.raFilExTL = raFilExTL;
    }

    /**
     * These accessors keep the short field names (getPmFilClTL, getRemAirVo) instead of the longer
     * style used elsewhere in the class.
     */
    public int getPmFilClTL() {
        return pmFilClTL;
    }

    public void setPmFilClTL(int pmFilClTL) {
        this.pmFilClTL = pmFilClTL;
    }

    public int getRemAirVo() {
        return remAirVo;
    }

    public void setRemAirVo(int remAirVo) {
        this.remAirVo = remAirVo;
    }

}
