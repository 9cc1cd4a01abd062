/*
 * Holds a status record: an id and a nested ResultsBean carrying the readings and settings named
 * by its fields. Most members are plain fields with a matching getter and setter. The notable
 * exceptions are four start-time getters that return two-digit padded strings next to raw int
 * variants ending in 2, getModuleSVersion, which turns null into an empty string, and the ErrCode
 * accessors, which read and write errCodeValue. Numeric fields stay 0 and string fields stay null
 * until set.
 */
package cn.obrivex.caapp.waterpurifier.bean;

/**
 * results stays null until setResults is called, so callers of getResults must check for null
 * before reading its fields.
 */
public class WaterStatusBean {

    private int id;
    private ResultsBean results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    /**
     * A static nested class, so it can be created without an outer WaterStatusBean; its fields
     * have no link to the outer id.
     */
    public static class ResultsBean {

        /**
         * Float fields can hold fractional values, while the int fields below hold only whole
         * numbers.
         */
        private float waterVelocity;
        /**
         * timeStamp is the only long field, so it can hold values beyond int range.
         */
        private long timeStamp;
        private float maxVelocityPeriodic;
        private float waterVolPeriodic;
        private int saltAlarm;
        private float regenRemain;
        /**
         * Each start time is split into an hour field and a minute field. Each has a padded String
         * getter and a raw int getter ending in 2, while the interval has plain accessors.
         */
        private int regenStartTimeH;
        private int regenStartTimeM;
        private int regenStartInterval;
        private int rinseStartTimeH;
        private int rinseStartTimeM;
        private int rinseStartInterval;
        private int material1;
        private int material2;
        private int rssi;
        private int online;
        private int vocation;
        private int sterilizBtn;
        private int sterilization;
        private int saltRemind;
        private int saltLevel;
        private int ppm;
        private int reservedVolDaily;
        private int manTime;
        /**
         * This is a float field whose setter takes an int. Java widens the argument, so a value
         * set through setCustomVolPeriodic has no fractional part, while getCustomVolPeriodic
         * returns a float.
         */
        private float customVolPeriodic;
        /**
         * The ...Set fields are stored apart from the start-time fields above, and nothing here
         * copies one to the other. Setting regenSTimeSetH leaves regenStartTimeH unchanged. These
         * fields have only raw int getters and no padded form.
         */
        private int regenSTimeSetH;
        private int regenSTimeSetM;
        private int regenSIntervalSet;
        private int rinseSTimeSetH;
        private int rinseSTimeSetM;
        private int rinseSIntervalSet;
        private int forceRegen;
        private int reservedRegen;
        private int forceRinse;
        private int reservedRinse;
        /**
         * Like customVolPeriodic, this is a float field filled through an int setter.
         */
        private float waterVoDaily;
        /**
         * May stay null; its getter hides that from callers.
         */
        private String moduleSVersion;
        private int otaStatus;
        /**
         * Reached only through getErrCode and setErrCode; no accessor carries the errCodeValue
         * name.
         */
        private int errCodeValue;
        /**
         * The end date is split into three strings that are returned as stored, so each may be
         * null.
         */
        private String vocationEndDateY;
        private String vocationEndDateM;
        private String vocationEndDateD;
        private int vocationInterval;

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public float getWaterVelocity() {
            return waterVelocity;
        }

        public void setWaterVelocity(float waterVelocity) {
            this.waterVelocity = waterVelocity;
        }

        public float getMaxVelocityPeriodic() {
            return maxVelocityPeriodic;
        }

        public void setMaxVelocityPeriodic(float maxVelocityPeriodic) {
            this.maxVelocityPeriodic = maxVelocityPeriodic;
        }

        public float getWaterVolPeriodic() {
            return waterVolPeriodic;
        }

        public void setWaterVolPeriodic(float waterVolPeriodic) {
            this.waterVolPeriodic = waterVolPeriodic;
        }

        public int getSaltAlarm() {
            return saltAlarm;
        }

        public void setSaltAlarm(int saltAlarm) {
            this.saltAlarm = saltAlarm;
        }

        public float getRegenRemain() {
            return regenRemain;
        }

        public void setRegenRemain(float regenRemain) {
            this.regenRemain = regenRemain;
        }

        /**
         * Pads single digits: 7 gives "07", 0 gives "00" and 12 gives "12". Use
         * getRegenStartTimeH2 when a number is needed.
         */
        public String getRegenStartTimeH() {
            return regenStartTimeH <= 9 ? "0" + regenStartTimeH : String.valueOf(regenStartTimeH);
        }

        /**
         * The unpadded value, suited to comparisons or to passing back into setRegenStartTimeH.
         */
        public int getRegenStartTimeH2() {
            return regenStartTimeH;
        }

        public void setRegenStartTimeH(int regenStartTimeH) {
            this.regenStartTimeH = regenStartTimeH;
        }

        /**
         * Same padding as the hour getter: 5 gives "05" and 30 gives "30".
         */
        public String getRegenStartTimeM() {
            return regenStartTimeM <= 9 ? "0" + regenStartTimeM : String.valueOf(regenStartTimeM);
        }

        public int getRegenStartTimeM2() {
            return regenStartTimeM;
        }

        public void setRegenStartTimeM(int regenStartTimeM) {
            this.regenStartTimeM = regenStartTimeM;
        }

        public int getRegenStartInterval() {
            return regenStartInterval;
        }

        public void setRegenStartInterval(int regenStartInterval) {
            this.regenStartInterval = regenStartInterval;
        }

        /**
         * Pads single digits like the other start-time getters: 8 gives "08".
         */
        public String getRinseStartTimeH() {
            return rinseStartTimeH <= 9 ? "0" + rinseStartTimeH : String.valueOf(rinseStartTimeH);
        }

        /**
         * Raw int counterpart of getRinseStartTimeH.
         */
        public int getRinseStartTimeH2() {
            return rinseStartTimeH;
        }

        public void setRinseStartTimeH(int rinseStartTimeH) {
            this.rinseStartTimeH = rinseStartTimeH;
        }

        /**
         * 0 gives "00" and 45 gives "45".
         */
        public String getRinseStartTimeM() {
            return rinseStartTimeM <= 9 ? "0" + rinseStartTimeM : String.valueOf(rinseStartTimeM);
        }

        public int getRinseStartTimeM2() {
            return rinseStartTimeM;
        }

        public void setRinseStartTimeM(int rinseStartTimeM) {
            this.rinseStartTimeM = rinseStartTimeM;
        }

        public int getRinseStartInterval() {
            return rinseStartInterval;
        }

        public void setRinseStartInterval(int rinseStartInterval) {
            this.rinseStartInterval = rinseStartInterval;
        }

        public int getMaterial1() {
            return material1;
        }

        public void setMaterial1(int material1) {
            this.material1 = material1;
        }

        public int getMaterial2() {
            return material2;
        }

        public void setMaterial2(int material2) {
            this.material2 = material2;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public int getVocation() {
            return vocation;
        }

        public void setVocation(int vocation) {
            this.vocation = vocation;
        }

        public int getSterilizBtn() {
            return sterilizBtn;
        }

        public void setSterilizBtn(int sterilizBtn) {
            this.sterilizBtn = sterilizBtn;
        }

        public int getSterilization() {
            return sterilization;
        }

        public void setSterilization(int sterilization) {
            this.sterilization = sterilization;
        }

        public int getSaltRemind() {
            return saltRemind;
        }

        public void setSaltRemind(int saltRemind) {
            this.saltRemind = saltRemind;
        }

        public int getSaltLevel() {
            return saltLevel;
        }

        public void setSaltLevel(int saltLevel) {
            this.saltLevel = saltLevel;
        }

        public int getPpm() {
            return ppm;
        }

        public void setPpm(int ppm) {
            this.ppm = ppm;
        }

        public int getReservedVolDaily() {
            return reservedVolDaily;
        }

        public void setReservedVolDaily(int reservedVolDaily) {
            this.reservedVolDaily = reservedVolDaily;
        }

        public int getManTime() {
            return manTime;
        }

        public void setManTime(int manTime) {
            this.manTime = manTime;
        }

        public float getCustomVolPeriodic() {
            return customVolPeriodic;
        }

        /**
         * Takes an int although the field and its getter are float.
         */
        public void setCustomVolPeriodic(int customVolPeriodic) {
            this.customVolPeriodic = customVolPeriodic;
        }

        public int getRegenSTimeSetH() {
            return regenSTimeSetH;
        }

        public void setRegenSTimeSetH(int regenSTimeSetH) {
            this.regenSTimeSetH = regenSTimeSetH;
        }

        public int getRegenSTimeSetM() {
            return regenSTimeSetM;
        }

        public void setRegenSTimeSetM(int regenSTimeSetM) {
            this.regenSTimeSetM = regenSTimeSetM;
        }

        public int getRegenSIntervalSet() {
            return regenSIntervalSet;
        }

        public void setRegenSIntervalSet(int regenSIntervalSet) {
            this.regenSIntervalSet = regenSIntervalSet;
        }

        public int getRinseSTimeSetH() {
            return rinseSTimeSetH;
        }

        public void setRinseSTimeSetH(int rinseSTimeSetH) {
            this.rinseSTimeSetH = rinseSTimeSetH;
        }

        public int getRinseSTimeSetM() {
            return rinseSTimeSetM;
        }

        public void setRinseSTimeSetM(int rinseSTimeSetM) {
            this.rinseSTimeSetM = rinseSTimeSetM;
        }

        public int getRinseSIntervalSet() {
            return rinseSIntervalSet;
        }

        public void setRinseSIntervalSet(int rinseSIntervalSet) {
            this.rinseSIntervalSet = rinseSIntervalSet;
        }

        public int getForceRegen() {
            return forceRegen;
        }

        public void setForceRegen(int forceRegen) {
            this.forceRegen = forceRegen;
        }

        public int getReservedRegen() {
            return reservedRegen;
        }

        public void setReservedRegen(int reservedRegen) {
            this.reservedRegen = reservedRegen;
        }

        public int getForceRinse() {
            return forceRinse;
        }

        public void setForceRinse(int forceRinse) {
            this.forceRinse = forceRinse;
        }

        public int getReservedRinse() {
            return reservedRinse;
        }

        public void setReservedRinse(int reservedRinse) {
            this.reservedRinse = reservedRinse;
        }

        public float getWaterVoDaily() {
            return waterVoDaily;
        }

        /**
         * Takes an int although the field and its getter are float.
         */
        public void setWaterVoDaily(int waterVoDaily) {
            this.waterVoDaily = waterVoDaily;
        }

        /**
         * Returns "" instead of null, so callers can use String methods on the result without a
         * null check.
         */
        public String getModuleSVersion() {
            return moduleSVersion == null ? "" : moduleSVersion;
        }

        public void setModuleSVersion(String moduleSVersion) {
            this.moduleSVersion = moduleSVersion;
        }

        public int getOtaStatus() {
            return otaStatus;
        }

        public void setOtaStatus(int otaStatus) {
            this.otaStatus = otaStatus;
        }

        /**
         * Reads errCodeValue; the property is exposed under the name ErrCode.
         */
        public int getErrCode() {
            return errCodeValue;
        }

        public void setErrCode(int errCodeValue) {
            this.errCodeValue = errCodeValue;
        }

        /**
         * Unlike getModuleSVersion, this returns null when unset.
         */
        public String getVocationEndDateY() {
            return vocationEndDateY;
        }

        public void setVocationEndDateY(String vocationEndDateY) {
            this.vocationEndDateY = vocationEndDateY;
        }

        public String getVocationEndDateM() {
            return vocationEndDateM;
        }

        public void setVocationEndDateM(String vocationEndDateM) {
            this.vocationEndDateM = vocationEndDateM;
        }

        public String getVocationEndDateD() {
            return vocationEndDateD;
        }

        public void setVocationEndDateD(String vocationEndDateD) {
            this.vocationEndDateD = vocationEndDateD;
        }

        public int getVocationInterval() {
            return vocationInterval;
        }

        public void setVocationInterval(int vocationInterval) {
            this.vocationInterval = vocationInterval;
        }
    }
}
