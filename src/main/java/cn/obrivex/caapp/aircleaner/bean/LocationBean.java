package cn.obrivex.caapp.aircleaner.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 设备位置bean（获取设备位置的应答）：省份和城市
 */
public class LocationBean {

    private int id;
    @SerializedName("results")
    private LocationDataResultBean locationDataResultBean;
    /**
     * 收到位置的时间（本地设置，不来自应答）
     */
    private transient long timeStamp;

    public LocationDataResultBean getLocationDataResultBean() {
        return locationDataResultBean;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static class LocationDataResultBean {

        private String province;
        private String city;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}
