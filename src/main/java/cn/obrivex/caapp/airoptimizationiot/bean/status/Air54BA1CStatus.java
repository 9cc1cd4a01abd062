/*
 * Holds twelve int settings for one device kind and passes them through Android Parcels. Every
 * field starts at the inherited SETTING_SKIP_VALUE. The Parcel constructor overwrites all twelve,
 * reading them in exactly the order writeToParcel writes them, and CREATOR links the two when
 * Android rebuilds an object. Only runningMode and warmTempset have accessors here.
 */
package cn.obrivex.caapp.airoptimizationiot.bean.status;

import android.os.Parcel;
import android.os.Parcelable;

public class Air54BA1CStatus extends AirResultStatus {
    private int runningMode = SETTING_SKIP_VALUE;
    private int warmTempset = SETTING_SKIP_VALUE;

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
    private int windDirectionSet=SETTING_SKIP_VALUE;
    private int windKindSet=SETTING_SKIP_VALUE;
    private int timeSet=SETTING_SKIP_VALUE;
    private int gasCheckSet=SETTING_SKIP_VALUE;

    /**
     * A second group of six values, parceled right after the first six; each keeps
     * SETTING_SKIP_VALUE unless the Parcel constructor assigns it.
     */
    private int DIYnextRunningMode=SETTING_SKIP_VALUE;
    private int DIYnextWarmTempset=SETTING_SKIP_VALUE;
    private int DIYnextwindDirectionSet=SETTING_SKIP_VALUE;
    private int DIYnextwindKindSet=SETTING_SKIP_VALUE;
    private int DIYnextTimeSet=SETTING_SKIP_VALUE;
    private int DIYnextStepNo=SETTING_SKIP_VALUE;

    public Air54BA1CStatus() {
    }

    /**
     * Reads ints by position, so this sequence must match writeToParcel one for one; skipping
     * gasCheckSet here, for example, would put its int into DIYnextRunningMode and shift every
     * later field.
     */
    protected Air54BA1CStatus(Parcel in) {
        runningMode=in.readInt();
        warmTempset=in.readInt();
        windDirectionSet=in.readInt();
        windKindSet=in.readInt();
        timeSet=in.readInt();
        gasCheckSet=in.readInt();
        DIYnextRunningMode=in.readInt();
        DIYnextWarmTempset=in.readInt();
        DIYnextwindDirectionSet=in.readInt();
        DIYnextwindKindSet=in.readInt();
        DIYnextTimeSet=in.readInt();
        DIYnextStepNo=in.readInt();

    }

    /**
     * Android looks up this public static CREATOR field to unmarshal the class; it delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<Air54BA1CStatus> CREATOR = new Parcelable.Creator<Air54BA1CStatus>() {
        @Override
        public Air54BA1CStatus createFromParcel(Parcel in) {
            return new Air54BA1CStatus(in);
        }

        @Override
        public Air54BA1CStatus[] newArray(int size) {
            return new Air54BA1CStatus[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(runningMode);
        dest.writeInt(warmTempset);
        dest.writeInt(windDirectionSet);
        dest.writeInt(windKindSet);
        dest.writeInt(timeSet);
        dest.writeInt(gasCheckSet);
        dest.writeInt(DIYnextRunningMode);
        dest.writeInt(DIYnextWarmTempset);
        dest.writeInt(DIYnextwindDirectionSet);
        dest.writeInt(DIYnextwindKindSet);
        dest.writeInt(DIYnextTimeSet);
        dest.writeInt(DIYnextStepNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
