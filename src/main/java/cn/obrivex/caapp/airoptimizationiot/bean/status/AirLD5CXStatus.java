/*
 * Holds one snapshot of an LD5CX unit's settings as eighteen ints and passes it through Android
 * Parcels, with the same fields and Parcel order as AirERVStatus. Every field starts at a skip
 * sentinel from AirResultStatus: 0x7F for the timer hours and minutes, and 0xFF for the rest. A
 * Parcel stores bare ints, so writeToParcel and the Parcel constructor must name the fields in one
 * order. CREATOR is what Android calls to rebuild an instance.
 */
package cn.obrivex.caapp.airoptimizationiot.bean.status;

import android.os.Parcel;

public class AirLD5CXStatus extends AirResultStatus
{
    //启停
    //运转模式
    //风量
    //加湿模式
    //P压模式
    //节假日模式
    //智能传感器灵敏度
    //SA滤网净化时间
    //OA滤网净化时间
    //SA廉价滤网时间
    //OA廉价滤网时间
    //SA廉价滤网是否安装
    //定时ON定时器设定
    //定时ON 时
    //定时ON 分
    //定时Off定时器设定
    //定时Off 时
    //定时Off 分

    private int runningStatus = SETTING_SKIP_VALUE;
    private int runningMode = SETTING_SKIP_VALUE;
    private int airVolume = SETTING_SKIP_VALUE;
    private int heatingMode = SETTING_SKIP_VALUE;
    private int pPressureMode = SETTING_SKIP_VALUE;
    private int holidayMode = SETTING_SKIP_VALUE;
    /**
     * autoSensitivity sits seventh in the Parcel, between holidayMode and saFilterClCycle, in both
     * Parcel methods.
     */
    private int autoSensitivity = SETTING_SKIP_VALUE;
    /**
     * These filter fields and the timer fields below have no accessors. They are only set by the
     * Parcel constructor and only read by writeToParcel.
     */
    private int saFilterClCycle = SETTING_SKIP_VALUE;
    private int  oaFilterClCycle = SETTING_SKIP_VALUE;
    private int  saFilterExCycle = SETTING_SKIP_VALUE;
    private int  oaFilterExCycle = SETTING_SKIP_VALUE;
    private int  saFilterExist = SETTING_SKIP_VALUE;


    private int onTimerSetting = SETTING_SKIP_VALUE;
    /**
     * Defaults to 0x7F (127), not 0xFF (255). A fresh object parcels 255 for onTimerSetting and
     * then 127 for hour and minute.
     */
    private int onTimerHour = SETTING_SKIP_VALUE_0x7F;
    private int onTimerMinute = SETTING_SKIP_VALUE_0x7F;
    private int offTimerSetting = SETTING_SKIP_VALUE;
    private int offTimerHour = SETTING_SKIP_VALUE_0x7F;
    private int offTimerMinute = SETTING_SKIP_VALUE_0x7F;

    /**
     * Leaves every field at its sentinel default; only runningStatus, runningMode and airVolume
     * can then be changed through setters.
     */
    public AirLD5CXStatus() {

    }

    /**
     * Reads eighteen ints in writeToParcel's order. Adding, removing or reordering a field on only
     * one side makes every later field take the wrong slot.
     */
    protected AirLD5CXStatus(Parcel in) {
        runningStatus = in.readInt();
        runningMode = in.readInt();
        airVolume = in.readInt();
        heatingMode = in.readInt();
        pPressureMode = in.readInt();
        holidayMode = in.readInt();
        autoSensitivity = in.readInt();
        saFilterClCycle = in.readInt();
        oaFilterClCycle = in.readInt();
        saFilterExCycle = in.readInt();
        oaFilterExCycle = in.readInt();
        saFilterExist = in.readInt();
        onTimerSetting = in.readInt();
        onTimerHour = in.readInt();
        onTimerMinute = in.readInt();
        offTimerSetting = in.readInt();
        offTimerHour = in.readInt();
        offTimerMinute = in.readInt();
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

    /**
     * Writes 72 bytes, eighteen 4-byte ints, in the constructor's order; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(runningStatus);
        dest.writeInt(runningMode);
        dest.writeInt(airVolume);
        dest.writeInt(heatingMode);
        dest.writeInt(pPressureMode);
        dest.writeInt(holidayMode);
        dest.writeInt(autoSensitivity);
        dest.writeInt(saFilterClCycle);
        dest.writeInt(oaFilterClCycle);
        dest.writeInt(saFilterExCycle);
        dest.writeInt(oaFilterExCycle);
        dest.writeInt(saFilterExist);
        dest.writeInt(onTimerSetting);
        dest.writeInt(onTimerHour);
        dest.writeInt(onTimerMinute);
        dest.writeInt(offTimerSetting);
        dest.writeInt(offTimerHour);
        dest.writeInt(offTimerMinute);
    }

    /**
     * Zero is correct because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array whose slots
     * are all null.
     */
    public static final Creator<AirLD5CXStatus> CREATOR = new Creator<AirLD5CXStatus>() {
        @Override
        public AirLD5CXStatus createFromParcel(Parcel in) {
            return new AirLD5CXStatus(in);
        }

        @Override
        public AirLD5CXStatus[] newArray(int size) {
            return new AirLD5CXStatus[size];
        }
    };
}
