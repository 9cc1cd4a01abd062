/*
 * Holds one snapshot of a MIDERV unit's settings as twenty ints and passes it through Android
 * Parcels. Only runSta, runM and airVo have accessors; the other seventeen fields are set only by
 * the Parcel constructor and leave only through writeToParcel. Every field starts at a skip
 * sentinel from AirResultStatus. The constructor and writeToParcel must walk the fields in the
 * same order.
 */
package cn.obrivex.caapp.airoptimizationiot.bean.status;

import android.os.Parcel;

public class AirMIDERVStatus extends AirResultStatus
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
    //RA滤网净化时间
    //SA滤网清洁时间
    //OA滤网清洁时间
    //RA滤网清洁时间
    //SA廉价滤网设定
    //T_ON设定
    //T_ON 时
    //T_ON 分
    //T_OFF设定
    //T_OFF 时
    //T_OFF 分

    private int runSta = SETTING_SKIP_VALUE;
    private int runM = SETTING_SKIP_VALUE;
    private int airVo = SETTING_SKIP_VALUE;
    private int HeatM = SETTING_SKIP_VALUE;
    private int preM = SETTING_SKIP_VALUE;
    private int holM = SETTING_SKIP_VALUE;

    /**
     * This group adds raFilCl, raFilEx and saSet, so the layout is twenty ints against eighteen
     * for AirERVStatus.
     */
    private int autoSen = SETTING_SKIP_VALUE;
    private int saFilCl = SETTING_SKIP_VALUE;
    private int  oaFilCl = SETTING_SKIP_VALUE;
    private int  raFilCl = SETTING_SKIP_VALUE;
    private int  saFilEx = SETTING_SKIP_VALUE;
    private int  oaFilEx = SETTING_SKIP_VALUE;
    private int raFilEx = SETTING_SKIP_VALUE;
    private int saSet = SETTING_SKIP_VALUE;

    private int  tOnSta = SETTING_SKIP_VALUE;
    /**
     * tOnH, tOnMin, tOffH and tOffMin default to 0x7F (127); the other fields default to 0xFF
     * (255).
     */
    private int tOnH = SETTING_SKIP_VALUE_0x7F;
    private int  tOnMin = SETTING_SKIP_VALUE_0x7F;
    private int  tOffSta = SETTING_SKIP_VALUE;
    private int  tOffH = SETTING_SKIP_VALUE_0x7F;
    private int  tOffMin = SETTING_SKIP_VALUE_0x7F;



    public AirMIDERVStatus() {

    }

    /**
     * Reads twenty ints in declaration order. The blank lines do not affect the Parcel, which is
     * one flat run of ints, 80 bytes for this class.
     */
    protected AirMIDERVStatus(Parcel in) {
        runSta = in.readInt();
        runM = in.readInt();
        airVo = in.readInt();
        HeatM = in.readInt();
        preM = in.readInt();
        holM = in.readInt();

        autoSen = in.readInt();
        saFilCl = in.readInt();
        oaFilCl = in.readInt();
        raFilCl = in.readInt();
        saFilEx = in.readInt();
        oaFilEx = in.readInt();
        raFilEx = in.readInt();
        saSet = in.readInt();

        tOnSta = in.readInt();
        tOnH = in.readInt();
        tOnMin = in.readInt();
        tOffSta = in.readInt();
        tOffH = in.readInt();
        tOffMin = in.readInt();
    }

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
     * Writes the same twenty ints in the order the Parcel constructor reads them; flags is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(runSta);
        dest.writeInt(runM);
        dest.writeInt(airVo);
        dest.writeInt(HeatM);
        dest.writeInt(preM);
        dest.writeInt(holM);

        dest.writeInt(autoSen);
        dest.writeInt(saFilCl);
        dest.writeInt(oaFilCl);
        dest.writeInt(raFilCl);
        dest.writeInt(saFilEx);
        dest.writeInt(oaFilEx);
        dest.writeInt(raFilEx);
        dest.writeInt(saSet);
        dest.writeInt(tOnSta);
        dest.writeInt(tOnH);
        dest.writeInt(tOnMin);
        dest.writeInt(tOffSta);
        dest.writeInt(tOffH);
        dest.writeInt(tOffMin);

    }

    /**
     * Returns 0 since only ints are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AirMIDERVStatus> CREATOR = new Creator<AirMIDERVStatus>() {
        @Override
        public AirMIDERVStatus createFromParcel(Parcel in) {
            return new AirMIDERVStatus(in);
        }

        @Override
        public AirMIDERVStatus[] newArray(int size) {
            return new AirMIDERVStatus[size];
        }
    };
}
