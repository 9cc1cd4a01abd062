/*
 * Builds a request that changes selected device settings. Every field starts at 0xFF, which marks
 * an item as not to be set, and a caller changes only the items it wants through the setters. A
 * field still at 0xFF when the getters are read tells the reader to skip that item.
 */
package cn.obrivex.caapp.aircleaner.bean;

import java.io.Serializable;

public class NewNeedsErvStatusSetBean implements Serializable {
    // 不需要设置的项保持此值
    private static int SETTING_SKIP_VALUE = 0xFF;

    /**
     * airVo (int, optional): 风档风量 ,
     * nanoeSta (int, optional): nanoe状态-开关 ,
     * dustSta (int, optional): 除尘过滤器状态-开关 ,
     * gasSta (int, optional): 气体过滤器状态-开关 ,
     * OxySta (int, optional): 含氧量自动调节-开关 ,
     * childLock (int, optional): 儿童锁-开关 ,
     * lcdsw (int, optional): 前面板指示灯-开关(黑屏模式) ,
     * fliterRemind (int, optional): 传感器除尘滤网提醒-开关 ,
     * autoCare (int, optional): 自动运转-开关 ,
     * ifOxyHigh (int, optional): 当CO2过高的时候空清自动运转 ,
     * ifOxyLow (int, optional): 当CO2过低的时候空清自动停止 ,
     * ifPM25High (int, optional): 当PM2.5过高的时候空清自动运转 ,
     * ifPM25Low (int, optional): 当PM2.5过低的时候空清自动停止
     */
    private int runSta = SETTING_SKIP_VALUE;
    /**
     * Example: new NewNeedsErvStatusSetBean() followed by setAirVo(3) leaves airVo at 3 and the
     * other fourteen fields at 255. Passing 0xFF to a setter turns that item back to skip, and no
     * setter rejects any value, so 0xFF can never be sent as a real setting.
     */
    private int airVo = SETTING_SKIP_VALUE;
    private int nanoe = SETTING_SKIP_VALUE;
    private int dust = SETTING_SKIP_VALUE;
    private int gas = SETTING_SKIP_VALUE;
    private int sensiOxy = SETTING_SKIP_VALUE;
    private int childLock = SETTING_SKIP_VALUE;
    private int lcdSwitch = SETTING_SKIP_VALUE;
    private int fliterRemind = SETTING_SKIP_VALUE;
    private int autoCare = SETTING_SKIP_VALUE;
    private int ifOxyHigh = SETTING_SKIP_VALUE;
    private int ifOxyLow = SETTING_SKIP_VALUE;
    private int ifPm25High = SETTING_SKIP_VALUE;
    private int ifPm25Low = SETTING_SKIP_VALUE;
    private int autoCareRun = SETTING_SKIP_VALUE;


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

    public int getSensiOxy() {
        return sensiOxy;
    }

    public void setSensiOxy(int sensiOxy) {
        this.sensiOxy = sensiOxy;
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

    public int getAutoCare() {
        return autoCare;
    }

    public void setAutoCare(int autoCare) {
        this.autoCare = autoCare;
    }

    public int getIfOxyHigh() {
        return ifOxyHigh;
    }

    public void setIfOxyHigh(int ifOxyHigh) {
        this.ifOxyHigh = ifOxyHigh;
    }

    public int getIfOxyLow() {
        return ifOxyLow;
    }

    public void setIfOxyLow(int ifOxyLow) {
        this.ifOxyLow = ifOxyLow;
    }

    public int getIfPm25High() {
        return ifPm25High;
    }

    public void setIfPm25High(int ifPm25High) {
        this.ifPm25High = ifPm25High;
    }

    public int getIfPm25Low() {
        return ifPm25Low;
    }

    public void setIfPm25Low(int ifPm25Low) {
        this.ifPm25Low = ifPm25Low;
    }

    public int getAutoCareRun() {
        return autoCareRun;
    }

    public void setAutoCareRun(int autoCareRun) {
        this.autoCareRun = autoCareRun;
    }


}
