/*
 * Holds a device status of 55 int fields and passes it through Android Parcels. Forty-two of them
 * form six numbered groups, suffixes 1 to 6, each with the same seven members tSta, tSet, tM,
 * tWind, tH, tMin and tWeek; thirteen further fields, runSta to aircJoi, follow. Fields begin at
 * the inherited SETTING_SKIP_VALUE, except tH and tMin, which begin at SETTING_SKIP_VALUE_0x7F.
 * The Parcel constructor and writeToParcel walk the same fixed order, groups first, and CREATOR
 * uses that constructor to rebuild an object.
 */
package cn.obrivex.caapp.airoptimizationiot.bean.status;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * power-on           rw
 * operation mode     rw
 * airflow volume     rw
 * Positive Pressure  rw
 * PM2.5 Auto Sensi   rw
 * CO2 Auto Sensitiv  rw
 * OA Filter EXIST    r
 * SA Wind
 * EX Wind
 * Aircon Join
 */

public class AirDCERVStatus extends AirResultStatus {

    /**
     * Group 1; groups 2 to 6 repeat this layout field for field, and this within-group order is
     * also the parcel order.
     */
    protected int tSta1 = SETTING_SKIP_VALUE;
    protected int tSet1 = SETTING_SKIP_VALUE;
    /**
     * tM and tWind are private in every group, while the other five members are protected, so
     * subclasses and same-package code can reach only those five directly.
     */
    private int tM1 = SETTING_SKIP_VALUE;
    private int tWind1 = SETTING_SKIP_VALUE;
    /**
     * tH and tMin start at SETTING_SKIP_VALUE_0x7F rather than SETTING_SKIP_VALUE; a new group
     * would need the same split to match the existing six.
     */
    protected int tH1 = SETTING_SKIP_VALUE_0x7F;
    protected int tMin1 = SETTING_SKIP_VALUE_0x7F;
    protected int tWeek1 = SETTING_SKIP_VALUE;
    protected int tSta2 = SETTING_SKIP_VALUE;
    protected int tSet2 = SETTING_SKIP_VALUE;
    private int tM2 = SETTING_SKIP_VALUE;
    private int tWind2 = SETTING_SKIP_VALUE;
    protected int tH2 = SETTING_SKIP_VALUE_0x7F;
    protected int tMin2 = SETTING_SKIP_VALUE_0x7F;
    protected int tWeek2 = SETTING_SKIP_VALUE;
    protected int tSta3 = SETTING_SKIP_VALUE;
    protected int tSet3 = SETTING_SKIP_VALUE;
    private int tM3 = SETTING_SKIP_VALUE;
    private int tWind3 = SETTING_SKIP_VALUE;
    protected int tH3 = SETTING_SKIP_VALUE_0x7F;
    protected int tMin3 = SETTING_SKIP_VALUE_0x7F;
    protected int tWeek3 = SETTING_SKIP_VALUE;
    protected int tSta4 = SETTING_SKIP_VALUE;
    protected int tSet4 = SETTING_SKIP_VALUE;
    private int tM4 = SETTING_SKIP_VALUE;
    private int tWind4 = SETTING_SKIP_VALUE;
    protected int tH4 = SETTING_SKIP_VALUE_0x7F;
    protected int tMin4 = SETTING_SKIP_VALUE_0x7F;
    protected int tWeek4 = SETTING_SKIP_VALUE;
    protected int tSta5 = SETTING_SKIP_VALUE;
    protected int tSet5 = SETTING_SKIP_VALUE;
    private int tM5 = SETTING_SKIP_VALUE;
    private int tWind5 = SETTING_SKIP_VALUE;
    protected int tH5 = SETTING_SKIP_VALUE_0x7F;
    protected int tMin5 = SETTING_SKIP_VALUE_0x7F;
    protected int tWeek5 = SETTING_SKIP_VALUE;
    protected int tSta6 = SETTING_SKIP_VALUE;
    protected int tSet6 = SETTING_SKIP_VALUE;
    private int tM6 = SETTING_SKIP_VALUE;
    private int tWind6 = SETTING_SKIP_VALUE;
    protected int tH6 = SETTING_SKIP_VALUE_0x7F;
    protected int tMin6 = SETTING_SKIP_VALUE_0x7F;
    protected int tWeek6 = SETTING_SKIP_VALUE;
    /*开关*/
    private int runSta = SETTING_SKIP_VALUE;
    /*模式*/
    private int runM = SETTING_SKIP_VALUE;
    /*风速*/
    private int airVo = SETTING_SKIP_VALUE;
    /*预设状态*/
    private int preSet = SETTING_SKIP_VALUE;
    /**
     * Has no descriptive comment; it is parceled directly after preSet and before holM.
     */
    private int preM = SETTING_SKIP_VALUE;
    /*节假日模式*/
    private int holM = SETTING_SKIP_VALUE;
    /*PM2.5 Auto Sensi*/
    private int pmSen = SETTING_SKIP_VALUE;
    /*CO2 Auto Sensitiv*/
    private int coSen = SETTING_SKIP_VALUE;
    /*VOC Auto Sensitiv*/
    private int tvSen = SETTING_SKIP_VALUE;
    /*OA Filter EXIST*/
    private int oaFilEx = SETTING_SKIP_VALUE;
    /**
     * The last three parceled ints, at indexes 52 to 54; none of them has an accessor.
     */
    private int userSupWind = SETTING_SKIP_VALUE;
    private int userExhWind = SETTING_SKIP_VALUE;
    private int aircJoi = SETTING_SKIP_VALUE;

    /**
     * Leaves every field at its declared starting value; only runSta, runM and airVo can then be
     * changed through this class's setters.
     */
    public AirDCERVStatus() {
    }

    /**
     * Accessors exist for three of the thirteen trailing fields; the groups and the other ten
     * trailing fields have none.
     */
    public int getRunSta() {
        return runSta;
    }

    public void setRunSta(int runSta) {
        this.runSta = runSta;
    }

    public int getRunM() {
        return runM;
    }

    public void setRunM(int runM) {
        this.runM = runM;
    }

    public int getAirVo() {
        return airVo;
    }

    public void setAirVo(int airVo) {
        this.airVo = airVo;
    }


    /**
     * Reads ints by position: member k (0 = tSta up to 6 = tWeek) of group g sits at index
     * 7*(g-1)+k, so tH3 is int 7*2+4 = 18, and the group block ends at index 41.
     */
    protected AirDCERVStatus(Parcel in) {
        this.tSta1 = in.readInt();
        this.tSet1 = in.readInt();
        this.tM1 = in.readInt();
        this.tWind1 = in.readInt();
        this.tH1 = in.readInt();
        this.tMin1 = in.readInt();
        this.tWeek1 = in.readInt();
        this.tSta2 = in.readInt();
        this.tSet2 = in.readInt();
        this.tM2 = in.readInt();
        this.tWind2 = in.readInt();
        this.tH2 = in.readInt();
        this.tMin2 = in.readInt();
        this.tWeek2 = in.readInt();
        this.tSta3 = in.readInt();
        this.tSet3 = in.readInt();
        this.tM3 = in.readInt();
        this.tWind3 = in.readInt();
        this.tH3 = in.readInt();
        this.tMin3 = in.readInt();
        this.tWeek3 = in.readInt();
        this.tSta4 = in.readInt();
        this.tSet4 = in.readInt();
        this.tM4 = in.readInt();
        this.tWind4 = in.readInt();
        this.tH4 = in.readInt();
        this.tMin4 = in.readInt();
        this.tWeek4 = in.readInt();
        this.tSta5 = in.readInt();
        this.tSet5 = in.readInt();
        this.tM5 = in.readInt();
        this.tWind5 = in.readInt();
        this.tH5 = in.readInt();
        this.tMin5 = in.readInt();
        this.tWeek5 = in.readInt();
        this.tSta6 = in.readInt();
        this.tSet6 = in.readInt();
        this.tM6 = in.readInt();
        this.tWind6 = in.readInt();
        this.tH6 = in.readInt();
        this.tMin6 = in.readInt();
        this.tWeek6 = in.readInt();
        // The non-group fields start at index 42 and run to aircJoi at 54, 55 ints in total;
        // adding a read anywhere without the matching write shifts every value after it.
        this.runSta = in.readInt();
        this.runM = in.readInt();
        this.airVo = in.readInt();
        this.preSet = in.readInt();
        this.preM = in.readInt();
        this.holM = in.readInt();
        this.pmSen = in.readInt();
        this.coSen = in.readInt();
        this.tvSen = in.readInt();
        this.oaFilEx = in.readInt();
        this.userSupWind = in.readInt();
        this.userExhWind = in.readInt();
        this.aircJoi = in.readInt();
    }

    /**
     * Android finds this public static CREATOR to unmarshal the class; createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates a typed array.
     */
    public static final Parcelable.Creator<AirDCERVStatus> CREATOR = new Parcelable.Creator<AirDCERVStatus>() {
        @Override
        public AirDCERVStatus createFromParcel(Parcel in) {
            return new AirDCERVStatus(in);
        }

        @Override
        public AirDCERVStatus[] newArray(int size) {
            return new AirDCERVStatus[size];
        }
    };

    /**
     * Must emit exactly the sequence the Parcel constructor consumes; since writeInt stores 4
     * bytes per value, the 55 ints take 220 bytes of the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tSta1);
        dest.writeInt(this.tSet1);
        dest.writeInt(this.tM1);
        dest.writeInt(this.tWind1);
        dest.writeInt(this.tH1);
        dest.writeInt(this.tMin1);
        dest.writeInt(this.tWeek1);
        dest.writeInt(this.tSta2);
        dest.writeInt(this.tSet2);
        dest.writeInt(this.tM2);
        dest.writeInt(this.tWind2);
        dest.writeInt(this.tH2);
        dest.writeInt(this.tMin2);
        dest.writeInt(this.tWeek2);
        dest.writeInt(this.tSta3);
        dest.writeInt(this.tSet3);
        dest.writeInt(this.tM3);
        dest.writeInt(this.tWind3);
        dest.writeInt(this.tH3);
        dest.writeInt(this.tMin3);
        dest.writeInt(this.tWeek3);
        dest.writeInt(this.tSta4);
        dest.writeInt(this.tSet4);
        dest.writeInt(this.tM4);
        dest.writeInt(this.tWind4);
        dest.writeInt(this.tH4);
        dest.writeInt(this.tMin4);
        dest.writeInt(this.tWeek4);
        dest.writeInt(this.tSta5);
        dest.writeInt(this.tSet5);
        dest.writeInt(this.tM5);
        dest.writeInt(this.tWind5);
        dest.writeInt(this.tH5);
        dest.writeInt(this.tMin5);
        dest.writeInt(this.tWeek5);
        dest.writeInt(this.tSta6);
        dest.writeInt(this.tSet6);
        dest.writeInt(this.tM6);
        dest.writeInt(this.tWind6);
        dest.writeInt(this.tH6);
        dest.writeInt(this.tMin6);
        dest.writeInt(this.tWeek6);
        dest.writeInt(this.runSta);
        dest.writeInt(this.runM);
        dest.writeInt(this.airVo);
        dest.writeInt(this.preSet);
        dest.writeInt(this.preM);
        dest.writeInt(this.holM);
        dest.writeInt(this.pmSen);
        dest.writeInt(this.coSen);
        dest.writeInt(this.tvSen);
        dest.writeInt(this.oaFilEx);
        dest.writeInt(this.userSupWind);
        dest.writeInt(this.userExhWind);
        dest.writeInt(this.aircJoi);
    }

    /**
     * Returns 0 because only plain ints are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
