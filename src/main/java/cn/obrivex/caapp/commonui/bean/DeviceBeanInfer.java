/*
 * Holds a reply as nested plain objects: getResults() leads to ResultsBean, whose devList holds
 * one DevListBean per device, pairing a device id string with its DeviceBean params. Every type
 * here implements Serializable, so the whole tree can go through Java serialization as long as
 * DeviceBean allows it too.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of DevGetAllInfo: the devices bound to the user in the chosen family, each with its params.
 */
public class DeviceBeanInfer implements Serializable {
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
        private List<DevListBean> devList;

        public List<DevListBean> getDevList() {
            return devList;
        }

        public void setDevList(List<DevListBean> devList) {
            this.devList = devList;
        }

        public static class DevListBean implements Serializable {
            private String deviceId;
            /**
             * Java serialization of a DevListBean throws NotSerializableException unless this
             * DeviceBean is null or is itself Serializable.
             */
            private DeviceBean params;

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public DeviceBean getParams() {
                return params;
            }

            public void setParams(DeviceBean params) {
                this.params = params;
            }
        }
    }
}
