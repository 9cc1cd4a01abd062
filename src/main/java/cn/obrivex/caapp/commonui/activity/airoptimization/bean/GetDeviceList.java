/*
 * Models a device-list reply: the outer object holds an id and a results reference, whose inner
 * Result holds a list of Device entries. Device is static nested, so entries can be built and
 * passed around without an outer object, while Result needs one. Every device attribute, the
 * selection marker included, is kept as a string with no default.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.bean;

import java.util.List;

public class GetDeviceList {

    /**
     * id : 81
     * results : {"deviceList":[{"deviceMNO":"213333","imgUrl":"haha","roomId":"1","imgOffline":"haha","statusTitle":"当前状态","deviceName":"haha","devSubTypeId":"11","masterId":" ","deviceId":"88888888888888","imgOnline":"haha"}]}
     */

    private String id;
    /**
     * Stays null until setResults runs.
     */
    private Result results;

    public Result getResults() {
        return results;
    }

    public void setResults(Result results) {
        this.results = results;
    }

    public class Result {
        private List<Device> deviceList;

        /**
         * Returns the stored list itself, not a copy, so edits a caller makes through it change
         * this Result. It is null before setDeviceList is called.
         */
        public List<Device> getDeviceList() {
            return deviceList;
        }

        /**
         * Keeps the caller's list object, so later changes to that list are visible here too.
         */
        public void setDeviceList(List<Device> deviceList) {
            this.deviceList = deviceList;
        }

    }

    /**
     * Static, so new GetDeviceList.Device() works on its own, for example when building entries
     * for a list.
     */
    public static class Device {
        /**
         * deviceMNO : 213333
         * imgUrl : haha
         * roomId : 1
         * imgOffline : haha
         * statusTitle : 当前状态
         * deviceName : haha
         * devSubTypeId : 11
         * masterId :
         * deviceId : 88888888888888
         * imgOnline : haha
         * isSelected : 0
         */
        private String deviceMNO;
        private String imgUrl;
        private String roomId;
        private String imgOffline;
        private String statusTitle;
        private String deviceName;
        private String devSubTypeId;
        private String masterId;
        private String deviceId;
        private String imgOnline;
        /**
         * A string, not a boolean: the sample above shows "0", so callers compare text rather than
         * test a flag.
         */
        private String isSelected;

        public String getImgOnline() {
            return imgOnline;
        }

        public void setImgOnline(String imgOnline) {
            this.imgOnline = imgOnline;
        }

        public String getImgOffline() {
            return imgOffline;
        }

        public void setImgOffline(String imgOffline) {
            this.imgOffline = imgOffline;
        }

        /**
         * Kept as text, so long identifiers like the fourteen-digit sample keep any leading zeros
         * and never hit numeric range limits.
         */
        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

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

        /**
         * The sample above holds a single space, so isEmpty() on such a value is false; trim first
         * if blanks should count as missing.
         */
        public String getMasterId() {
            return masterId;
        }

        public void setMasterId(String masterId) {
            this.masterId = masterId;
        }

        public String getStatusTitle() {
            return statusTitle;
        }

        public void setStatusTitle(String statusTitle) {
            this.statusTitle = statusTitle;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(String isSelected) {
            this.isSelected = isSelected;
        }
    }
}
