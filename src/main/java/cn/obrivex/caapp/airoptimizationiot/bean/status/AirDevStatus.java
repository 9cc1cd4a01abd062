/*
 * Carries eight int status values for a device, with Parcelable, value-equality and text support.
 * The fields come in three pairs that share a comment (runSta/runningStatus, runM/runningMode,
 * airVo/airVolume) plus warmTempset and humidification. The members of each pair are stored and
 * compared independently, so setting one never changes the other. The Parcel constructor,
 * writeToParcel, equals, hashCode and toString all walk the same eight fields in the same order.
 */
package cn.obrivex.caapp.airoptimizationiot.bean.status;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备状态
 * power-on           rw
 * operation mode     rw
 * airflow volume     rw
 * Heating Mode       rw
 * humidification     rw
 */

public class AirDevStatus extends AirResultStatus {

    public AirDevStatus() {
    }

    /**
     * Returns runSta, which starts at 1 rather than SETTING_SKIP_VALUE; neither it nor
     * runningStatus has a setter, so after construction only the Parcel constructor assigns them.
     */
    public int getRunSta() {
        return runSta;
    }

    /*开关*/
    private int runSta = 1;
    /*开关*/
    private int runningStatus = 1;
    /*模式*/
    private int runM = SETTING_SKIP_VALUE;
    /*模式*/
    private int runningMode = SETTING_SKIP_VALUE;
    /*风速*/
    private int airVo = SETTING_SKIP_VALUE;
    /*风速*/
    private int airVolume = SETTING_SKIP_VALUE;
    /*暖风温度设定*/
    private int warmTempset = SETTING_SKIP_VALUE;
    /*加湿*/
    private int humidification = SETTING_SKIP_VALUE;

    public int getRunningStatus() {
        return runningStatus;
    }

    public int getRunningMode() {
        return runningMode;
    }

    public void setRunningMode(int runningMode) {
        this.runningMode = runningMode;
    }

    public int getRunM() {
        return runM;
    }

    public void setRunM(int runM) {
        this.runM = runM;
    }

    public int getAirVolume() {
        return airVolume;
    }

    public void setAirVolume(int airVolume) {
        this.airVolume = airVolume;
    }

    public int getAirVo() {
        return airVo;
    }

    public void setAirVo(int airVo) {
        this.airVo = airVo;
    }

    public int getWarmTempset() {
        return warmTempset;
    }

    public void setWarmTempset(int warmTempset) {
        this.warmTempset = warmTempset;
    }

    public int getHumidification() {
        return humidification;
    }

    public void setHumidification(int humidification) {
        this.humidification = humidification;
    }


    /**
     * Reads the eight ints in writeToParcel's order; a mismatch would, for instance, put
     * runningMode's value into runM.
     */
    protected AirDevStatus(Parcel in) {
        runSta = in.readInt();
        runningStatus = in.readInt();
        runM = in.readInt();
        runningMode = in.readInt();
        airVo = in.readInt();
        airVolume = in.readInt();
        warmTempset = in.readInt();
        humidification = in.readInt();
    }

    public static final Parcelable.Creator<AirDevStatus> CREATOR = new Parcelable.Creator<AirDevStatus>() {
        @Override
        public AirDevStatus createFromParcel(Parcel in) {
            return new AirDevStatus(in);
        }

        @Override
        public AirDevStatus[] newArray(int size) {
            return new AirDevStatus[size];
        }
    };

    /**
     * Writes both members of each pair, even when they hold the same value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(runSta);
        dest.writeInt(runningStatus);
        dest.writeInt(runM);
        dest.writeInt(runningMode);
        dest.writeInt(airVo);
        dest.writeInt(airVolume);
        dest.writeInt(warmTempset);
        dest.writeInt(humidification);
    }

    /**
     * Compares all eight fields; the exact-class test makes a subclass instance unequal to an
     * AirDevStatus even when every field matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        AirDevStatus that = (AirDevStatus) o;

        if (runSta != that.runSta)
            return false;
        if (runningStatus != that.runningStatus)
            return false;
        if (runM != that.runM)
            return false;
        if (runningMode != that.runningMode)
            return false;
        if (airVo != that.airVo)
            return false;
        if (airVolume != that.airVolume)
            return false;
        if (warmTempset != that.warmTempset)
            return false;
        return humidification == that.humidification;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier fold over the same fields equals compares, so equal objects
        // hash alike. For example, runSta=1 and runningStatus=1 give 31*1+1 = 32 after the second
        // step; later steps may overflow int and wrap without error.
        int result = runSta;
        result = 31 * result + runningStatus;
        result = 31 * result + runM;
        result = 31 * result + runningMode;
        result = 31 * result + airVo;
        result = 31 * result + airVolume;
        result = 31 * result + warmTempset;
        result = 31 * result + humidification;
        return result;
    }

    /**
     * Returns 0 since only plain ints are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints the fields in the same order as the parcel layout.
     */
    @Override
    public String toString() {
        return "AirDevStatus{" +
                "runSta=" + runSta +
                ", runningStatus=" + runningStatus +
                ", runM=" + runM +
                ", runningMode=" + runningMode +
                ", airVo=" + airVo +
                ", airVolume=" + airVolume +
                ", warmTempset=" + warmTempset +
                ", humidification=" + humidification +
                '}';
    }
}
