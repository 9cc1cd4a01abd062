/*
 * Models a reply holding a list of linkages, reached through getResults().getLinkageList(); each
 * Linkage is a flat record of string fields with matching accessors. Result and Linkage are inner,
 * non-static classes, so every instance is tied to an enclosing GetLinkageListInfo and cannot be
 * created without one.
 */
package cn.obrivex.caapp.commonui.bean;

import java.util.ArrayList;

public class GetLinkageListInfo {
    private String id;
    private Result results;

    public Result getResults() {
        return results;
    }

    public void setResults(Result results) {
        this.results = results;
    }

    public class Result{
        /**
         * A list that was never set reads null, which differs from an empty list, so check for
         * null before iterating.
         */
        private ArrayList<Linkage> linkageList;

        public ArrayList<Linkage> getLinkageList() {
            return linkageList;
        }

        public void setLinkageList(ArrayList<Linkage> linkageList) {
            this.linkageList = linkageList;
        }


    }

    public class Linkage{
            private String linkId;
            private String linkName;
            /**
             * Every field, including the status, mode and time values, is kept as a String, so any
             * numeric or boolean reading is left to the caller, who must also handle null.
             */
            private String linkStatus;
            private String tRoomName;
            /**
             * The t- and b-prefixed fields form two parallel groups, each holding a room name, a
             * device type and a device name.
             */
            private String tDeviceType;
            private String tDeviceName;
            private String bRoomName;
            private String bDeviceType;
            private String bDeviceName;
            private String nightMode;
            private String sitoutVentilation;
            private String ventilationTime;

            public String getLinkId() {
                return linkId;
            }

            public void setLinkId(String linkId) {
                this.linkId = linkId;
            }

            public String getLinkName() {
                return linkName;
            }

            public void setLinkName(String linkName) {
                this.linkName = linkName;
            }

            public String getLinkStatus() {
                return linkStatus;
            }

            public void setLinkStatus(String linkStatus) {
                this.linkStatus = linkStatus;
            }

            /**
             * Accessor names keep the lowercase prefix letter after get/set (gettRoomName,
             * settRoomName), which JavaBeans introspection decapitalizes back to the property
             * tRoomName, so tools matching property names to field names line the two up.
             */
            public String gettRoomName() {
                return tRoomName;
            }

            public void settRoomName(String tRoomName) {
                this.tRoomName = tRoomName;
            }

            public String gettDeviceType() {
                return tDeviceType;
            }

            public void settDeviceType(String tDeviceType) {
                this.tDeviceType = tDeviceType;
            }

            public String gettDeviceName() {
                return tDeviceName;
            }

            public void settDeviceName(String tDeviceName) {
                this.tDeviceName = tDeviceName;
            }

            /**
             * Same naming pattern as the t-group: getbRoomName maps to the property bRoomName.
             */
            public String getbRoomName() {
                return bRoomName;
            }

            public void setbRoomName(String bRoomName) {
                this.bRoomName = bRoomName;
            }

            public String getbDeviceType() {
                return bDeviceType;
            }

            public void setbDeviceType(String bDeviceType) {
                this.bDeviceType = bDeviceType;
            }

            public String getbDeviceName() {
                return bDeviceName;
            }

            public void setbDeviceName(String bDeviceName) {
                this.bDeviceName = bDeviceName;
            }

            public String getNightMode() {
                return nightMode;
            }

            public void setNightMode(String nightMode) {
                this.nightMode = nightMode;
            }

            public String getSitoutVentilation() {
                return sitoutVentilation;
            }

            public void setSitoutVentilation(String sitoutVentilation) {
                this.sitoutVentilation = sitoutVentilation;
            }

            public String getVentilationTime() {
                return ventilationTime;
            }

            public void setVentilationTime(String ventilationTime) {
                this.ventilationTime = ventilationTime;
            }
    }
}
