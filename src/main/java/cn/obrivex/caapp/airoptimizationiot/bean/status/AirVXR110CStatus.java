/*
 * Carries one device's integer settings as an Android Parcelable so it can be passed between
 * components. All nine fields start at SETTING_SKIP_VALUE, a constant inherited from
 * AirResultStatus. The parcel constructor and writeToParcel move them as nine ints in one shared
 * order.
 */
package cn.obrivex.caapp.airoptimizationiot.bean.status;

import android.os.Parcel;
import android.os.Parcelable;

public class AirVXR110CStatus extends AirResultStatus {

    /**
     * A field that is never set keeps SETTING_SKIP_VALUE, and that value is written to a parcel
     * and read back unchanged.
     */
    private int runningStatus = SETTING_SKIP_VALUE;
    private int runningMode = SETTING_SKIP_VALUE;
    private int airVolume = SETTING_SKIP_VALUE;
    private int nanoe = SETTING_SKIP_VALUE;
    private int childLock = SETTING_SKIP_VALUE;
    private int led = SETTING_SKIP_VALUE;
    private int humidification = SETTING_SKIP_VALUE;
    private int dustSensorSensitivity = SETTING_SKIP_VALUE;
    private int gasSensorSensitivity = SETTING_SKIP_VALUE;

    public AirVXR110CStatus() {
    }

    /**
     * Reads the ints in exactly the order writeToParcel writes them. Swapping two lines on either
     * side puts values into the wrong fields without raising any error.
     */
    protected AirVXR110CStatus(Parcel in) {
        runningStatus = in.readInt();
        runningMode = in.readInt();
        airVolume = in.readInt();
        nanoe = in.readInt();
        childLock = in.readInt();
        led = in.readInt();
        humidification = in.readInt();
        dustSensorSensitivity = in.readInt();
        gasSensorSensitivity = in.readInt();
    }

    public int getRunningStatus() {
        return runningStatus;
    }

    public void setRunningStatus(int runningStatus) {
        this.runningStatus = runningStatus;
    }

    public int getRunningMode() {
        return runningMode;
    }

    public void setRunningMode(int runningMode) {
        this.runningMode = runningMode;
    }

    public int getAirVolume() {
        return airVolume;
    }

    public void setAirVolume(int airVolume) {
        this.airVolume = airVolume;
    }

    public int getHumidification() {
        return humidification;
    }

    public void setHumidification(int humidification) {
        this.humidification = humidification;
    }

    /**
     * Android uses this creator to rebuild instances from a parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<AirVXR110CStatus> CREATOR = new Parcelable.Creator<AirVXR110CStatus>() {
        @Override
        public AirVXR110CStatus createFromParcel(Parcel source) {
            return new AirVXR110CStatus(source);
        }

        @Override
        public AirVXR110CStatus[] newArray(int size) {
            return new AirVXR110CStatus[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the parcel constructor, field for field.
        dest.writeInt(runningStatus);
        dest.writeInt(runningMode);
        dest.writeInt(airVolume);
        dest.writeInt(nanoe);
        dest.writeInt(childLock);
        dest.writeInt(led);
        dest.writeInt(humidification);
        dest.writeInt(dustSensorSensitivity);
        dest.writeInt(gasSensorSensitivity);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only ints and no file descriptors.
        return 0;
    }
}
