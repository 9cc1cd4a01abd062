/*
 * Holds five int settings of a PXP60C unit and carries them through Android Parcels. Each setting
 * defaults to the 0xFF skip sentinel from AirResultStatus. The Parcel constructor reads them in
 * the order writeToParcel writes them: runningStatus, airVolume, nanoe, led, sensorSensitivity.
 */
package cn.obrivex.caapp.airoptimizationiot.bean.status;

import android.os.Parcel;

public class AirPXP60CStatus extends AirResultStatus
{
    //启停
    //风量
    //加湿模式
    //灯光操作
    //传感器灵敏度

    private int runningStatus = SETTING_SKIP_VALUE;

    private int airVolume = SETTING_SKIP_VALUE;

    /**
     * nanoe, led and sensorSensitivity have no accessors, so they only change through the Parcel
     * constructor.
     */
    private int nanoe = SETTING_SKIP_VALUE;

    private int led = SETTING_SKIP_VALUE;

    private int sensorSensitivity = SETTING_SKIP_VALUE;

    public AirPXP60CStatus() {

    }


    protected AirPXP60CStatus(Parcel in) {
        runningStatus = in.readInt();
        airVolume = in.readInt();
        nanoe = in.readInt();
        led = in.readInt();
        sensorSensitivity = in.readInt();
    }

    public int getRunningStatus() {
        return runningStatus;
    }

    public void setRunningStatus(int runningStatus) {
        this.runningStatus = runningStatus;
    }




    public int getAirVolume() {
        return airVolume;
    }

    public void setAirVolume(int airVolume) {
        this.airVolume = airVolume;
    }




    /**
     * A default object writes five ints of 255, 20 bytes in all.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(runningStatus);
        dest.writeInt(airVolume);
        dest.writeInt(nanoe);
        dest.writeInt(led);
        dest.writeInt(sensorSensitivity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AirPXP60CStatus> CREATOR = new Creator<AirPXP60CStatus>() {
        @Override
        public AirPXP60CStatus createFromParcel(Parcel in) {
            return new AirPXP60CStatus(in);
        }

        @Override
        public AirPXP60CStatus[] newArray(int size) {
            return new AirPXP60CStatus[size];
        }
    };
}
