package cn.obrivex.caapp.airoptimizationiot.bean.status;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分体柜机的项
 * power-on           rw
 * operation mode     rw
 * airflow direction  rw
 * airflow volume     rw
 * Heating Mode       rw
 * nanoe              rw
 * Holiday            rw
 * Positive Pressure  rw
 * PM2.5 Auto Sensi   rw
 * CO2 Auto Sensitiv  rw
 * saFilter-C Cycle   r/清除过滤器状态
 * oaFilter-C Cycle   r
 * saFilter-E Cycle   r/送风过滤过滤器更换日期
 * oaFilter-E Cycle   r
 * SA Filter EXIST    r/送风过滤器
 * OA Filter EXIST    r
 *
 * On-Timer           rw
 * On-Timer-时         rw
 * On-Timer-分         rw
 * Off-Timer          rw
 * Off-Timer-时        rw
 * Off-Timer-分        rw
 * Panel Lock         rw/附加功能
 */

public class AirCABINETStatus extends AirResultStatus {
    /*开关*/
    private int runningStatus = SETTING_SKIP_VALUE;
    /*模式*/
    private int runningMode = SETTING_SKIP_VALUE;
    /*风向*/
    private int airDirection = SETTING_SKIP_VALUE;
    /*风速*/
    private int airVolume = SETTING_SKIP_VALUE;
    /*电辅热*/
    private int heatingMode = SETTING_SKIP_VALUE;
    /*纳诺怡*/
    private int nanoe = SETTING_SKIP_VALUE;
    /*节假日模式*/
    private int holidayMode = SETTING_SKIP_VALUE;
    /*正压模式*/
    private int pPressureMode = SETTING_SKIP_VALUE;
    /*PM2.5 Auto Sensi*/
    private int PM25AutoSensitivity = SETTING_SKIP_VALUE;
    /*CO2 Auto Sensitiv*/
    private int CO2AutoSensitivity = SETTING_SKIP_VALUE;
    /*SA Filter-C Cycle*/
    private int saFilterClCycle = SETTING_SKIP_VALUE;
    /*OA Filter-C Cycle*/
    private int oaFilterClCycle = SETTING_SKIP_VALUE;
    /*SA Filter-E Cycle*/
    private int saFilterExCycle = SETTING_SKIP_VALUE;
    /*OA Filter-E Cycle*/
    private int oaFilterExCycle = SETTING_SKIP_VALUE;
    /*SA Filter EXIST*/
    private int saFilterExist = SETTING_SKIP_VALUE;
    /*OA Filter EXIST*/
    private int oaFilterExist = SETTING_SKIP_VALUE;
    /*On-Timer*/
    private int onTimerSetting = SETTING_SKIP_VALUE;
    /*On-Timer时*/
    private int onTimerHour = SETTING_SKIP_VALUE_0x7F;
    /*On-Timer分*/
    private int onTimerMinute = SETTING_SKIP_VALUE_0x7F;
    /*Off-Timer*/
    private int offTimerSetting = SETTING_SKIP_VALUE;
    /*Off-Timer时*/
    private int offTimerHour = SETTING_SKIP_VALUE_0x7F;
    /*Off-Timer分*/
    private int offTimerMinute = SETTING_SKIP_VALUE_0x7F;
    /*面板锁定*/
    private int panelLockSetting = SETTING_SKIP_VALUE;

    /**
     * In a new instance every field holds its sentinel. Only runningStatus, runningMode and
     * airVolume can be changed afterwards; the rest arrive only through the parcel constructor.
     */
    public AirCABINETStatus() {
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
     * Reads 23 ints in the exact order writeToParcel writes them: ten feature fields from
     * runningStatus to CO2AutoSensitivity, six filter fields, the on and off timers (setting,
     * hour, minute each), then the panel lock. A change to one list must be mirrored in the other,
     * or every value after it lands in the wrong field.
     */
    protected AirCABINETStatus(Parcel in) {
        this.runningStatus = in.readInt();
        this.runningMode = in.readInt();
        this.airDirection = in.readInt();
        this.airVolume = in.readInt();
        this.heatingMode = in.readInt();
        this.nanoe = in.readInt();
        this.holidayMode = in.readInt();
        this.pPressureMode = in.readInt();
        this.PM25AutoSensitivity = in.readInt();
        this.CO2AutoSensitivity = in.readInt();
        this.saFilterClCycle = in.readInt();
        this.oaFilterClCycle = in.readInt();
        this.saFilterExCycle = in.readInt();
        this.oaFilterExCycle = in.readInt();
        this.saFilterExist = in.readInt();
        this.oaFilterExist = in.readInt();
        this.onTimerSetting = in.readInt();
        // Timer hour and minute default to SETTING_SKIP_VALUE_0x7F, not SETTING_SKIP_VALUE. The
        // parcel carries whatever is stored, sentinel included, so an unset timer stays unset
        // after a round trip.
        this.onTimerHour = in.readInt();
        this.onTimerMinute = in.readInt();
        this.offTimerSetting = in.readInt();
        this.offTimerHour = in.readInt();
        this.offTimerMinute = in.readInt();
        this.panelLockSetting = in.readInt();
    }

    public static final Parcelable.Creator<AirCABINETStatus> CREATOR = new Parcelable.Creator<AirCABINETStatus>() {
        @Override
        public AirCABINETStatus createFromParcel(Parcel in) {
            return new AirCABINETStatus(in);
        }

        @Override
        public AirCABINETStatus[] newArray(int size) {
            return new AirCABINETStatus[size];
        }
    };

    /**
     * This write order defines the parcel layout that the protected constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.runningStatus);
        dest.writeInt(this.runningMode);
        dest.writeInt(this.airDirection);
        dest.writeInt(this.airVolume);
        dest.writeInt(this.heatingMode);
        dest.writeInt(this.nanoe);
        dest.writeInt(this.holidayMode);
        dest.writeInt(this.pPressureMode);
        dest.writeInt(this.PM25AutoSensitivity);
        dest.writeInt(this.CO2AutoSensitivity);
        dest.writeInt(this.saFilterClCycle);
        dest.writeInt(this.oaFilterClCycle);
        dest.writeInt(this.saFilterExCycle);
        dest.writeInt(this.oaFilterExCycle);
        dest.writeInt(this.saFilterExist);
        dest.writeInt(this.oaFilterExist);
        dest.writeInt(this.onTimerSetting);
        dest.writeInt(this.onTimerHour);
        dest.writeInt(this.onTimerMinute);
        dest.writeInt(this.offTimerSetting);
        dest.writeInt(this.offTimerHour);
        dest.writeInt(this.offTimerMinute);
        dest.writeInt(this.panelLockSetting);
    }

    /**
     * Returns 0 because only plain ints are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
