/*
 * Serializable tree describing devices. DevInfo holds an int id and one Results; Results holds an
 * ArrayList of Info; each Info pairs a deviceId with one Param of descriptive strings and an int
 * statusMode. A caller reaches a device's fields by chaining
 * getResults().getDevList().get(i).getParams(). Any link in that chain is null until its setter
 * has been called, so each level needs a check. The nested types are static, so serializing one
 * level carries no hidden reference to an enclosing object.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DevInfo implements Serializable{

    private int            id;

    /**
     * Null by default; getResults() returns null on a freshly built DevInfo, so callers must check
     * it before reading the list.
     */
    private Results        results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Results getResults() {
        return results;
    }

    public void setResults(Results results) {
        this.results = results;
    }

    public static class Results implements Serializable {

        /**
         * The getter hands back the same list object that was set, so changes made through the
         * returned list are seen by this Results. It can also be null or empty.
         */
        private ArrayList<Info> devList;

        public ArrayList<Info> getDevList() {
            return devList;
        }

        public void setDevList(ArrayList<Info> devList) {
            this.devList = devList;
        }
    }

    /**
     * One device entry: its deviceId String plus one Param object, either of which may be null.
     */
    public static class Info implements Serializable {
        private String deviceId;
        private Param  params;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public Param getParams() {
            return params;
        }

        public void setParams(Param params) {
            this.params = params;
        }
    }

    /**
     * All descriptive values are Strings except statusMode. The class does not interpret them, so
     * their meaning is set by whoever fills the bean.
     */
    public static class Param implements Serializable {

        private String deviceName;
        private String imgUrl;
        private String deviceMNO;
        private String devSubTypeId;
        private String masterId;
        private String locationType;
        private String statusTitle;
        /**
         * Primitive int, so a Param that never had its mode set reports 0.
         */
        private int statusMode;

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getDeviceMNO() {
            return deviceMNO;
        }

        public void setDeviceMNO(String deviceMNO) {
            this.deviceMNO = deviceMNO;
        }

        public String getDevSubTypeId() {
            return devSubTypeId;
        }

        public void setDevSubTypeId(String devSubTypeId) {
            this.devSubTypeId = devSubTypeId;
        }

        public String getMasterId() {
            return masterId;
        }

        public void setMasterId(String masterId) {
            this.masterId = masterId;
        }

        public String getLocationType() {
            return locationType;
        }

        public void setLocationType(String locationType) {
            this.locationType = locationType;
        }

        public String getStatusTitle() {
            return statusTitle;
        }

        public void setStatusTitle(String statusTitle) {
            this.statusTitle = statusTitle;
        }

        public int getStatusMode() {
            return statusMode;
        }

        public void setStatusMode(int statusMode) {
            this.statusMode = statusMode;
        }
    }
}
