/*
 * Carries one custom mode's settings: the outer object holds only a results reference, and the
 * inner Result keeps the mode name and its settings as strings. No field has a default, so each
 * stays null until its setter is called. Values such as the temperature arrive as text for callers
 * to parse. Every getter returns, unchanged, the value its setter last stored.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.bean;

public class CustomeModeInfo {

    /**
     * results : {"modeName":"w","temperature":"29.0","runMode":"5","windSet":"自动","runningModeVXR":"自动","humidification":"关","runningModeERV":"0","airVolumeERV":"0"}
     */

    private Result results;

    /**
     * Null if setResults has not been called.
     */
    public Result getResults() {
        return results;
    }

    public void setResults(Result results) {
        this.results = results;
    }

    /**
     * Inner rather than static, so an instance is made through an existing outer object, as
     * info.new Result().
     */
    public class Result {
        /**
         * modeName : w
         * temperature : 29.0
         * runMode : 5
         * windSet : 自动
         * runningModeVXR : 自动
         * humidification : 关
         * runningModeERV : 0
         * airVolumeERV : 0
         */


        private String modeName;
        private String temperature;
        private String runMode;
        private String windSet;
        /**
         * runningModeVXR and runningModeERV are stored apart from runMode, with nothing linking or
         * checking them against one another.
         */
        private String runningModeVXR;
        private String humidification;
        private String runningModeERV;
        private String airVolumeERV;

        public String getModeName() {
            return modeName;
        }

        public void setModeName(String modeName) {
            this.modeName = modeName;
        }

        public String getTemperature() {
            return temperature;
        }

        /**
         * Stored as given, so a value like "29.0" stays text until a caller parses it.
         */
        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getRunMode() {
            return runMode;
        }

        public void setRunMode(String runMode) {
            this.runMode = runMode;
        }

        public String getWindSet() {
            return windSet;
        }

        public void setWindSet(String windSet) {
            this.windSet = windSet;
        }

        public String getRunningModeVXR() {
            return runningModeVXR;
        }

        public void setRunningModeVXR(String runningModeVXR) {
            this.runningModeVXR = runningModeVXR;
        }

        public String getHumidification() {
            return humidification;
        }

        public void setHumidification(String humidification) {
            this.humidification = humidification;
        }

        public String getRunningModeERV() {
            return runningModeERV;
        }

        public void setRunningModeERV(String runningModeERV) {
            this.runningModeERV = runningModeERV;
        }

        public String getAirVolumeERV() {
            return airVolumeERV;
        }

        public void setAirVolumeERV(String airVolumeERV) {
            this.airVolumeERV = airVolumeERV;
        }
    }
}
