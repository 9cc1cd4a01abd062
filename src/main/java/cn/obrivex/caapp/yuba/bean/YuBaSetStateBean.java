/*
 * Holds the settings the screen shows for the current running state and for the next DIY step, as
 * plain ints with one getter and one setter each. Every value field starts at DEFAULT_VALUE (0xff,
 * 255), so a field no setter has touched reads back as 255 rather than 0. The step number alone
 * starts at 2. Setters store what they are given with no range check, and nothing in the class
 * links the current fields to the next-step fields.
 */
package cn.obrivex.caapp.yuba.bean;

public class YuBaSetStateBean {

    /**
     * Same value as YuBaControlManager.DEFAULT_VALUE, which that class returns for standby, so a
     * standby value copied from there and an untouched field here compare equal.
     */
    public static final int DEFAULT_VALUE = 0xff;

    //----当前设置需要实时显示在UI上的内容----------//
    //运行模式
    private int runningMode = DEFAULT_VALUE;
    //温度
    private int warmTempset = DEFAULT_VALUE;
    //风向
    private int windDirectionSet = DEFAULT_VALUE;
    //风力
    private int windKindSet = DEFAULT_VALUE;
    //夜灯
    private int lightSet = DEFAULT_VALUE;
    //定时（剩余时间）
    private int timeSet = DEFAULT_VALUE;

    //---下一步设置需要显示在UI上的内容------//
    //模式
    private int DIYnextRunningMode = DEFAULT_VALUE;
    //温度
    private int DIYnextWarmTempset = DEFAULT_VALUE;
    //风向
    private int DIYnextwindDirectionSet = DEFAULT_VALUE;
    //风力
    private int DIYnextwindKindSet = DEFAULT_VALUE;
    //时间
    private int DIYnextTimeSet = DEFAULT_VALUE;

    /**
     * Starts at 2 rather than DEFAULT_VALUE, so reading it before any setter call gives a step
     * number instead of the 255 the other fields start with.
     */
    private int DIYnextStepNo = 2;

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

    public int getWindDirectionSet() {
        return windDirectionSet;
    }

    public void setWindDirectionSet(int windDirectionSet) {
        this.windDirectionSet = windDirectionSet;
    }

    public int getWindKindSet() {
        return windKindSet;
    }

    public void setWindKindSet(int windKindSet) {
        this.windKindSet = windKindSet;
    }

    public int getLightSet() {
        return lightSet;
    }

    public void setLightSet(int lightSet) {
        this.lightSet = lightSet;
    }

    public int getTimeSet() {
        return timeSet;
    }

    public void setTimeSet(int timeSet) {
        this.timeSet = timeSet;
    }

    public int getDIYnextRunningMode() {
        return DIYnextRunningMode;
    }

    public void setDIYnextRunningMode(int DIYnextRunningMode) {
        this.DIYnextRunningMode = DIYnextRunningMode;
    }

    public int getDIYnextWarmTempset() {
        return DIYnextWarmTempset;
    }

    public void setDIYnextWarmTempset(int DIYnextWarmTempset) {
        this.DIYnextWarmTempset = DIYnextWarmTempset;
    }

    public int getDIYnextwindDirectionSet() {
        return DIYnextwindDirectionSet;
    }

    public void setDIYnextwindDirectionSet(int DIYnextwindDirectionSet) {
        this.DIYnextwindDirectionSet = DIYnextwindDirectionSet;
    }

    public int getDIYnextwindKindSet() {
        return DIYnextwindKindSet;
    }

    public void setDIYnextwindKindSet(int DIYnextwindKindSet) {
        this.DIYnextwindKindSet = DIYnextwindKindSet;
    }

    public int getDIYnextTimeSet() {
        return DIYnextTimeSet;
    }

    public void setDIYnextTimeSet(int DIYnextTimeSet) {
        this.DIYnextTimeSet = DIYnextTimeSet;
    }

    public int getDIYnextStepNo() {
        return DIYnextStepNo;
    }

    public void setDIYnextStepNo(int DIYnextStepNo) {
        this.DIYnextStepNo = DIYnextStepNo;
    }
}
