/*
 * Carries one scene device and can be put into a Parcel, so it can travel in an Intent or Bundle.
 * Values come either from setters or from the Parcel constructor. writeToParcel and that
 * constructor must list the fields in the same order and types, because a Parcel stores no field
 * names. The nested status is written as a Parcelable itself, so AirDevStatus must also be
 * Parcelable.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.obrivex.caapp.airoptimizationiot.bean.status.AirDevStatus;

/**
 * 场景中的一台设备：itemId 是它在场景中的条目 id（新加入的设备为 -1），action 1 为开、0 为关，
 * remainTime 是 "HH:mm" 格式的运行时长，status 是要设置的模式、风量等。
 */
public class AirScenesDev implements Parcelable {

    /**
     * Plain int: a freshly built object holds 0, so a new device must be given -1 explicitly.
     */
    private int itemId;
    private String deviceId;
    private String deviceName;
    private String devSubTypeId;
    private String devTypeImgUrl;
    private String houseName;
    private String remainTime;
    private int action;
    private AirDevStatus status;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int p_itemId) {
        itemId = p_itemId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String p_deviceId) {
        deviceId = p_deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String p_deviceName) {
        deviceName = p_deviceName;
    }

    public String getDevSubTypeId() {
        return devSubTypeId;
    }

    public void setDevSubTypeId(String p_devSubTypeId) {
        devSubTypeId = p_devSubTypeId;
    }

    public String getDevTypeImgUrl() {
        return devTypeImgUrl;
    }

    public void setDevTypeImgUrl(String p_devTypeImgUrl) {
        devTypeImgUrl = p_devTypeImgUrl;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String p_houseName) {
        houseName = p_houseName;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String p_remainTime) {
        remainTime = p_remainTime;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int p_action) {
        action = p_action;
    }

    public AirDevStatus getStatus() {
        return status;
    }

    public void setStatus(AirDevStatus p_status) {
        status = p_status;
    }

    /**
     * Empty constructor for building an entry field by field through the setters.
     */
    public AirScenesDev() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected AirScenesDev(Parcel in) {
        this.itemId = in.readInt();
        this.deviceId = in.readString();
        this.deviceName = in.readString();
        this.devSubTypeId = in.readString();
        this.devTypeImgUrl = in.readString();
        this.houseName = in.readString();
        this.remainTime = in.readString();
        this.action = in.readInt();
        // The class loader of AirDevStatus lets the Parcel find that class's CREATOR; a status
        // written as null reads back as null.
        this.status = in.readParcelable(AirDevStatus.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding it here and in the Parcel constructor at the same position,
        // or every later field is read from the wrong bytes.
        dest.writeInt(this.itemId);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceName);
        dest.writeString(this.devSubTypeId);
        dest.writeString(this.devTypeImgUrl);
        dest.writeString(this.houseName);
        dest.writeString(this.remainTime);
        dest.writeInt(this.action);
        // flags are passed on so the nested status is written in the same context.
        dest.writeParcelable(this.status, flags);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<AirScenesDev> CREATOR = new Parcelable.Creator<AirScenesDev>() {
        @Override
        public AirScenesDev createFromParcel(Parcel source) {
            return new AirScenesDev(source);
        }

        @Override
        public AirScenesDev[] newArray(int size) {
            return new AirScenesDev[size];
        }
    };
}
