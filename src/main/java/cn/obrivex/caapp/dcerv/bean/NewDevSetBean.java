/*
 * Holds per-setting int values for a device, each read and written by a getter/setter named after
 * its field (getRunSta for runSta). MiniErvDevStatusSetBean, by contrast, uses longer accessor
 * names. No setter checks its input, so any int can be stored, including the starting value.
 */
package cn.obrivex.caapp.dcerv.bean;

/**
 * Every field, including runM and oaPMC, starts at 0xFF (255), so a new bean carries 255 in each
 * slot until a setter replaces it.
 */
public class NewDevSetBean extends BaseDevStateBean {
    /**
     * Private, never reassigned here and without a setter, so unlike MiniErvDevStatusSetBean every
     * instance starts its fields from the same number.
     */
    private static int SETTING_SKIP_VALUE = 0xFF;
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
     * mode状态
     */
    private int preM = SETTING_SKIP_VALUE;
    /**
     * holiday状态
     */
    private int holM = SETTING_SKIP_VALUE;
    /**
     * auto sensor状态
     */
    private int autoSen = SETTING_SKIP_VALUE;
    /**
     * nanoe状态
     */
    private int nanoe = SETTING_SKIP_VALUE;
    //外气PM2.5
    private int oaPMC = SETTING_SKIP_VALUE;
    /**
     * PM/prefilter 滤网更换提示
     */
    private int pmFstFilCl = SETTING_SKIP_VALUE;
    /**
     * Return/intake prefilter滤网更换提示
     */
    private int returnInFilCl = SETTING_SKIP_VALUE;
    /**
     * PM滤网更换提示
     */
    private int pmFstFilEx = SETTING_SKIP_VALUE;
    /**
     * OA 滤网更换提示
     */
    private int oaFilEx = SETTING_SKIP_VALUE;
    /**
     * In-Loop滤网更换提示
     */
    private int InLoopFilEx = SETTING_SKIP_VALUE;

    /**
     * Return/intake滤网更换提示
     */
    private int returnInFilEx = SETTING_SKIP_VALUE;


    /**
     * A field left unset and one set to 255 on purpose return the same value, so a caller cannot
     * tell them apart by reading.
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

    public int getPreM() {
        return preM;
    }

    public void setPreM(int preM) {
        this.preM = preM;
    }

    public int getHolM() {
        return holM;
    }

    public void setHolM(int holM) {
        this.holM = holM;
    }

    public int getAutoSen() {
        return autoSen;
    }

    public void setAutoSen(int autoSen) {
        this.autoSen = autoSen;
    }

    public int getNanoe() {
        return nanoe;
    }

    public void setNanoe(int nanoe) {
        this.nanoe = nanoe;
    }

    /**
     * The filter reminder fields from pmFstFilCl to returnInFilEx are independent ints; setting
     * one does not touch the others.
     */
    public int getPmFstFilCl() {
        return pmFstFilCl;
    }

    public void setPmFstFilCl(int pmFstFilCl) {
        this.pmFstFilCl = pmFstFilCl;
    }

    public int getReturnInFilCl() {
        return returnInFilCl;
    }

    public void setReturnInFilCl(int returnInFilCl) {
        this.returnInFilCl = returnInFilCl;
    }

    public int getPmFstFilEx() {
        return pmFstFilEx;
    }

    public void setPmFstFilEx(int pmFstFilEx) {
        this.pmFstFilEx = pmFstFilEx;
    }

    public int getReturnInFilEx() {
        return returnInFilEx;
    }

    public void setReturnInFilEx(int returnInFilEx) {
        this.returnInFilEx = returnInFilEx;
    }

    public int getOaPMC() {
        return oaPMC;
    }

    public void setOaPMC(int oaPMC) {
        this.oaPMC = oaPMC;
    }

    public int getOaFilEx() {
        return oaFilEx;
    }

    public void setOaFilEx(int oaFilEx) {
        this.oaFilEx = oaFilEx;
    }

    public int getInLoopFilEx() {
        return InLoopFilEx;
    }

    /**
     * The parameter differs from the field InLoopFilEx only in case, and Java names are
     * case-sensitive, so the assignment without this. still writes the field.
     */
    public void setInLoopFilEx(int inLoopFilEx) {
        InLoopFilEx = inLoopFilEx;
    }
}
