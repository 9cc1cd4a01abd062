/*
 * Builds a partial settings change of ten int fields. Each field starts at the skip value of 255,
 * and only the fields the caller sets carry a real value. For example, calling only setAirVo(2)
 * leaves the other nine at 255.
 */
package cn.obrivex.caapp.aircleaner.bean;

import java.io.Serializable;

public class NeedsErvStatusSetBean implements Serializable {
    /**
     * Static but not final, so assigning it anew changes the default only for beans created after
     * that; existing beans keep their values.
     */
    private static int SETTING_SKIP_VALUE = 0xFF;//跳过设置某些值时，设置此项为255

    public int getRunSta() {
        return runSta;
    }

    public void setRunSta(int runSta) {
        this.runSta = runSta;
    }

    public int getAirVo() {
        return airVo;
    }

    public void setAirVo(int airVo) {
        this.airVo = airVo;
    }

    public int getNanoe() {
        return nanoe;
    }

    public void setNanoe(int nanoe) {
        this.nanoe = nanoe;
    }

    public int getLed() {
        return led;
    }

    public void setLed(int led) {
        this.led = led;
    }

    public int getDust() {
        return dust;
    }

    public void setDust(int dust) {
        this.dust = dust;
    }

    public int getGas() {
        return gas;
    }

    public void setGas(int gas) {
        this.gas = gas;
    }

    public int getSensiTVOC() {
        return sensiTVOC;
    }

    public void setSensiTVOC(int sensiTVOC) {
        this.sensiTVOC = sensiTVOC;
    }

    public int getChildLock() {
        return childLock;
    }

    public void setChildLock(int childLock) {
        this.childLock = childLock;
    }

    public int getLcdSwitch() {
        return lcdSwitch;
    }

    public void setLcdSwitch(int lcdSwitch) {
        this.lcdSwitch = lcdSwitch;
    }

    public int getFliterRemind() {
        return fliterRemind;
    }

    public void setFliterRemind(int fliterRemind) {
        this.fliterRemind = fliterRemind;
    }

    /**
     * Static fields are set before any instance exists, so each new bean starts with all ten
     * fields at 255; setting 255 again returns a field to skip.
     */
    private int runSta = SETTING_SKIP_VALUE;
    private int airVo = SETTING_SKIP_VALUE;
    private int nanoe = SETTING_SKIP_VALUE;
    private int led = SETTING_SKIP_VALUE;
    private int dust = SETTING_SKIP_VALUE;
    private int gas = SETTING_SKIP_VALUE;
    private int sensiTVOC = SETTING_SKIP_VALUE;
    private int childLock = SETTING_SKIP_VALUE;
    private int lcdSwitch = SETTING_SKIP_VALUE;
    private int fliterRemind = SETTING_SKIP_VALUE;
}
