/*
 * Wraps the purifier's status reply: getResults() gives a ResultsBean whose deviceStatus is a
 * primitive int, so an unset status reads 0; the class gives no meaning to its values, and results
 * stays null until set, so callers check it before reading.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;

/**
 * Reply of the purifier's online state request while it is being connected.
 */
public class PurifierOnLineStatusBean implements Serializable {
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

    public static class ResultsBean implements Serializable {
        private int deviceStatus;

        public int getDeviceStatus() {
            return deviceStatus;
        }

        public void setDeviceStatus(int deviceStatus) {
            this.deviceStatus = deviceStatus;
        }
    }
}
