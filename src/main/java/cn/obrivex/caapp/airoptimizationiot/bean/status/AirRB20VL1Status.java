/*
 * Holds an RB20VL1 unit's current settings plus a set of DIYnext values as twelve ints, carried
 * through Android Parcels. Only runningMode and warmTempset have accessors; the other ten fields
 * are filled only by the Parcel constructor. The constructor and writeToParcel must keep the same
 * twelve-int order.
 */
package cn.obrivex.caapp.airoptimizationiot.bean.status;

import android.os.Parcel;

public class AirRB20VL1Status extends  AirResultStatus
{
    //当前模式
    //当前温度设定
    //风向设定
    //风力设定
    //定时设定
    //亮度设定

    private int runningMode = SETTING_SKIP_VALUE;

    private int warmTempset = SETTING_SKIP_VALUE;

    private int windDirectionSet = SETTING_SKIP_VALUE;

    private int windKindSet = SETTING_SKIP_VALUE;

    private int timeSet = SETTING_SKIP_VALUE;

    private int lightSet = SETTING_SKIP_VALUE;

    /**
     * The DIYnext fields come after the six current settings in both Parcel methods. Adding a
     * current setting means inserting it before them on both sides.
     */
    private int DIYnextRunningMode = SETTING_SKIP_VALUE;

    private int DIYnextWarmTempset = SETTING_SKIP_VALUE;

    private int DIYnextwindDirectionSet = SETTING_SKIP_VALUE;

    private int DIYnextwindKindSet = SETTING_SKIP_VALUE;

    private int DIYnextTimeSet = SETTING_SKIP_VALUE;

    /**
     * This is the only field that does not default to a skip sentinel. A fresh object parcels 255
     * for the first eleven ints and 2 for this last one.
     */
    private int DIYnextStepNo = 2;
    

    public AirRB20VL1Status() {

    }

    /**
     * Reads the twelve ints back in writeToParcel's order. A Parcel written from a default object
     * restores DIYnextStepNo as 2.
     */
    protected AirRB20VL1Status(Parcel in) {
        runningMode = in.readInt();
        warmTempset = in.readInt();
        windDirectionSet = in.readInt();
        windKindSet = in.readInt();
        timeSet = in.readInt();
        lightSet = in.readInt();
        DIYnextRunningMode = in.readInt();
        DIYnextWarmTempset = in.readInt();
        DIYnextwindDirectionSet = in.readInt();
        DIYnextwindKindSet = in.readInt();
        DIYnextTimeSet = in.readInt();
        DIYnextStepNo = in.readInt();
    }

    public int getRunningMode() {
        return runningMode;
    }

    public void setRunningMode(int runningMode) {
        this.runningMode = runningMode;
    }

    public int getWarmTempset() {
        return warmTempset;
    }

    public void setWarmTempset(int warmTempset) {
        this.warmTempset = warmTempset;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(runningMode);
        dest.writeInt(warmTempset);
        dest.writeInt(windDirectionSet);
        dest.writeInt(windKindSet);
        dest.writeInt(timeSet);
        dest.writeInt(lightSet);
        dest.writeInt(DIYnextRunningMode);
        dest.writeInt(DIYnextWarmTempset);
        dest.writeInt(DIYnextwindDirectionSet);
        dest.writeInt(DIYnextwindKindSet);
        dest.writeInt(DIYnextTimeSet);
        dest.writeInt(DIYnextStepNo);

    }

    /**
     * Returns 0 since only ints are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AirRB20VL1Status> CREATOR = new Creator<AirRB20VL1Status>() {
        @Override
        public AirRB20VL1Status createFromParcel(Parcel in) {
            return new AirRB20VL1Status(in);
        }

        @Override
        public AirRB20VL1Status[] newArray(int size) {
            return new AirRB20VL1Status[size];
        }
    };
}
