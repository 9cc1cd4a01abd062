/*
 * Carries per-setting int values for a device, with String constants that each match a field's
 * name; for example, RUNNING_STATUS is "runSta", the name of the runSta field. Every field starts
 * from the shared static SETTING_SKIP_VALUE, which is read when the bean is built. A field the
 * caller never sets therefore still holds that value afterwards.
 */
package cn.obrivex.caapp.dcerv.bean;

public class MiniErvDevStatusSetBean extends BaseDevStateBean {

    /**
     * 运转状态
     */
    public static final String RUNNING_STATUS = "runSta";
    /**
     * 运转模式
     */
    public static final String RUNNING_MODE = "runM";
    /**
     * 风量
     */
    public static final String AIR_VOLUME = "airVo";
    /**
     * holiday模式
     */
    public static final String HOLIDAY_MODE = "holM";
    /**
     * 外排滤网
     */
    public static final String OA_FILTER_EXPM = "oaFilExPM";
    /**
     * 外气滤网
     */
    public static final String OA_FILTER_CLFIR = "oaFilClFir";
    public static final String FILTER_SET = "filSet";

    /**
     * Private and non-final. Each field initializer reads it at construction, so its current value
     * decides what unset fields hold in a new bean.
     */
    private static int SETTING_SKIP_VALUE = 0xFF;
    private static int SETTING_SKIP_VALUE_0x7F = 0x7F;
    public static int SETTING_SKIP_VALUE_0xFFFF = 0xFFFF;
    /**
     * 运转状态
     */
    private int runSta = SETTING_SKIP_VALUE;
    /**
     * 运转模式
     */
    private int runM = SETTING_SKIP_VALUE;
    /**
     * 风量
     */
    private int airVo = SETTING_SKIP_VALUE;
    /**
     * holiday状态
     */
    private int holM = SETTING_SKIP_VALUE;

    /**
     *外排滤网
     */
    private int oaFilExPM = SETTING_SKIP_VALUE;
    /**
     *外气滤网
     */
    private int oaFilClFir = SETTING_SKIP_VALUE;


    /**
     * 滤网更换提示时间（提示主动更换滤网是否开启）
     */
    private int filSet = SETTING_SKIP_VALUE;

    public int getOaFilExPM() {
        return oaFilExPM;
    }

    public void setOaFilExPM(int oaFilExPM) {
        this.oaFilExPM = oaFilExPM;
    }

    public int getOaFilClFir() {
        return oaFilClFir;
    }

    public void setOaFilClFir(int oaFilClFir) {
        this.oaFilClFir = oaFilClFir;
    }

    /**
     * Returns the current static value. This may differ from what older beans hold if
     * setSettingSkipValue ran after they were built.
     */
    public static int getSettingSkipValue() {
        return SETTING_SKIP_VALUE;
    }

    /**
     * Changes the shared static value for instances created afterwards only. Beans already built
     * keep their values.
     */
    public static void setSettingSkipValue(int settingSkipValue) {
        SETTING_SKIP_VALUE = settingSkipValue;
    }

    /**
     * This setter and the ones below replace the value taken from SETTING_SKIP_VALUE. Passing that
     * same number leaves the field indistinguishable from one never set.
     */
    public void setRunningStatus(int runSta) {
        this.runSta = runSta;
    }

    public void setRunningMode(int runM) {
        this.runM = runM;
    }

    public void setAirVolume(int airVo) {
        this.airVo = airVo;
    }

    public void setHolidayMode(int holM) {
        this.holM = holM;
    }

    public int getRunningStatus() {
        return runSta;
    }

    public int getRunningMode() {
        return runM;
    }

    public int getAirVolume() {
        return airVo;
    }

    public int getHolidayMode() {
        return holM;
    }

    public int getFilSet() {
        return filSet;
    }

    public void setFilSet(int filSet) {
        this.filSet = filSet;
    }

}
