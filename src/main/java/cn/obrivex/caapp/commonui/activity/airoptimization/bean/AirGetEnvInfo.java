/*
 * Holds one environment-status reply: an outer object with an id and a results reference, and an
 * inner Result carrying the readings and settings. Every status value in Result is text, so
 * callers must parse the numeric ones. modeName and modeInterrupt start as empty strings and
 * controlCode starts as 0. Result is a non-static inner class, so each instance belongs to an
 * AirGetEnvInfo and the outer object must exist first. No method validates or converts anything:
 * each getter returns exactly what the matching setter last stored.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.bean;

public class AirGetEnvInfo {

    /**
     * id : 53
     * results : {"runningMode":"自动","runMode":"2","temperature":"24.0","runningStatus":"0","humidity":"55","setTemperature":"25","airVolume":"静音","portraitWindSet":"自动","powerfulMode":"0","windSet":"自动","muteMode":"0","pm25":"121","order":"0","runnModeERV":"0","exchangeMode":"2"}
     */

    private String id;
    /**
     * Null until setResults is called, so callers must check it before reading any Result field.
     */
    private Result results;





    public Result getResults() {
        return results;
    }

    public void setResults(Result results) {
        this.results = results;
    }

    /**
     * Being an inner class, it can only be created through an enclosing object, as envInfo.new
     * Result(), and it keeps a reference to that object.
     */
    public class Result {
        /**
         * runningMode : 自动
         * runMode : 2
         * temperature : 24.0
         * runningStatus : 0
         * humidity : 55
         * setTemperature : 25
         * airVolume : 静音
         * portraitWindSet : 自动
         * powerfulMode : 0
         * windSet : 自动
         * muteMode : 0
         * pm25 : 121
         * order : 0
         * runnModeERV : 0
         * exchangeMode : 2
         */
        private String modeName="";
        /**
         * Like modeName above, this starts as an empty string, so its getter gives "" rather than
         * null before any set.
         */
        private String modeInterrupt="";
        /**
         * From here on the status fields have no initial value and stay null until set.
         * Numeric-looking ones are text, so "24.0" for temperature needs a decimal parse while
         * "55" for humidity parses as an integer.
         */
        private String runningMode;
        private String runMode;
        private String temperature;
        private String runningStatus;
        private String humidity;
        private String setTemperature;
        private String airVolume;
        private String portraitWindSet;
        private String powerfulMode;
        private String windSet;
        private String muteMode;
        private String pm25;
        private String order;
        private String runnModeERV;
        private String exchangeMode;
        /**
         * The only primitive field. It defaults to 0, so an unset code cannot be told apart from
         * an explicit 0.
         */
        private int  controlCode;

        public int getControlCode() {
            return controlCode;
        }

        public void setControlCode(int controlCode) {
            this.controlCode = controlCode;
        }

        public String getModeInterrupt() {
            return modeInterrupt;
        }

        public void setModeInterrupt(String modeInterrupt) {
            this.modeInterrupt = modeInterrupt;
        }

        public String getModeName() {
            return modeName;
        }

        public void setModeName(String modeName) {
            this.modeName = modeName;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }



        public String getRunMode() {
            return runMode;
        }

        public void setRunMode(String runMode) {
            this.runMode = runMode;
        }



        /**
         * Reads the setTemperature field, which is separate from temperature and getTemperature.
         * The doubled "Set" in these accessor names comes from putting get and set in front of
         * that field name.
         */
        public String getSetTemperature() {
            return setTemperature;
        }

        public void setSetTemperature(String setTemperature) {
            this.setTemperature = setTemperature;
        }



        public String getWindSet() {
            return windSet;
        }

        public void setWindSet(String windSet) {
            this.windSet = windSet;
        }

        public String getMuteMode() {
            return muteMode;
        }

        public void setMuteMode(String muteMode) {
            this.muteMode = muteMode;
        }

        public String getPowerfulMode() {
            return powerfulMode;
        }

        public void setPowerfulMode(String powerfulMode) {
            this.powerfulMode = powerfulMode;
        }



        public String getPortraitWindSet() {
            return portraitWindSet;
        }

        public void setPortraitWindSet(String portraitWindSet) {
            this.portraitWindSet = portraitWindSet;
        }

        public String getAirVolume() {
            return airVolume;
        }

        public void setAirVolume(String airVolume) {
            this.airVolume = airVolume;
        }



        public String getRunnModeERV() {
            return runnModeERV;
        }

        public void setRunnModeERV(String runnModeERV) {
            this.runnModeERV = runnModeERV;
        }

        public String getRunningStatus() {
            return runningStatus;
        }

        public void setRunningStatus(String runningStatus) {
            this.runningStatus = runningStatus;
        }

        public String getRunningMode() {
            return runningMode;
        }

        public void setRunningMode(String runningMode) {
            this.runningMode = runningMode;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getHumidity() {
            return humidity;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public String getPm25() {
            return pm25;
        }

        public void setPm25(String pm25) {
            this.pm25 = pm25;
        }

        public String getExchangeMode() {
            return exchangeMode;
        }

        public void setExchangeMode(String exchangeMode) {
            this.exchangeMode = exchangeMode;
        }



    }
}
