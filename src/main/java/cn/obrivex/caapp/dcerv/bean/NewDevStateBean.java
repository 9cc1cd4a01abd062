/*
 * Holds one snapshot of a device's reported state as flat fields: run and mode values, two
 * parallel groups of monitoring readings, filter reminder values, update and alarm flags, six
 * numbered timer slots, an offline value, a preset value and a timestamp. Every field is a
 * primitive with one plain getter and setter, so the bean has no logic of its own: whatever code
 * fills it decides the values, and readers get them back unchanged. Every field but timestamp is
 * an int that starts at 0, and timestamp is a long that starts at -1.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives the version
 * from the class shape. Adding, removing, renaming or retyping a field changes that version, and
 * instances serialized before the change then fail to deserialize. NewDevStateResultBean holds
 * this bean as a field, so serializing that wrapper serializes this bean too.
 */
public class NewDevStateBean implements Serializable{
    private int runSta;//主状态:开关机
    /**
     * Like every int field here, this starts at 0 and is never checked, so a 0 read back cannot be
     * told apart from a value that was never set.
     */
    private int runM;
    private int airVo;
    private int remAirVo;//滤网剩余过滤风量
    private int preM;//预热模式
    private int holM;//加湿模式
    private int holHL;//高低设置
    private int holMinL;//加湿最小值
    private int autoSen;//灵敏度
    private int coldF;//kll系列
    private int nanoe;//NANOE X2系列
    /**
     * These seven fields ending in C repeat, one for one, the seven ending in M that follow (saPMM
     * to raTeM). Their comments tag each group with a different series, so a caller must read the
     * group that matches the device's series.
     */
    private int saPMC;//监控-送风PM2.5浓度--CY,K系列,
    private int raPMC;//监控-回风PM2.5浓度--CY,K系列
    private int oaHumC;//监控-回风温湿度湿度--CY,K系列
    private int raHumC;//监控-送风温湿度湿度--CY,K系列
    private int oaTeC;//监控-回风温湿度温度--CY,K系列
    private int saTeC;//监控-送风温光候器温度--CY,K系列
    private int raTeC;//监控-回风温度传感器--CY,K系列
    private int saPMM;//监控-送风PM2.5浓度--KEY系列
    private int raPMM;//监控-回风PM2.5浓度--KEY系列
    private int oaHumM;//监控-回风温湿度湿度--KEY系列
    private int raHumM;//监控-送风温湿度湿度--KEY系列
    private int oaTeM;//监控-回风温湿度温度--KEY系列
    private int saTeM;//监控-送风温光候器温度--KEY系列
    private int raTeM;//监控-回风温度传感器--KEY系列
    /**
     * The four fields ending in TL hold a cleaning value and a replacement value for each of two
     * filters. The KEY-series group below has a single filCl in place of the two cleaning fields,
     * so the two groups do not pair up one for one.
     */
    private int pmFstFilClTL;//PM过滤网清扫提醒时间,CY,K,
    private int returnInFilClTL;//回风口过滤网清扫提醒时间--CY,K
    private int pmFstFilExTL;//PM过滤网更换提醒时间--CY,K
    private int returnInFilExTL;//回风口过滤网更换提醒时间--CY,K
    private int filCl;//滤网,KEY系列
    private int pmFstFilEx;//PM过滤网更换提醒时间--KEY系列
    private int returnInFilEx;//回风口过滤网更换提醒时间--KEY系列
    /**
     * By their comments, 0 means opposite things in otaSta and otaR: in otaSta it means no, and in
     * otaR it means success. A bean that was never set therefore reads as no update under way with
     * a successful result.
     */
    private int otaSta;//0：否  1：是--KEY系列
    private int otaR;//1：失败 0：成功--KEY系列
    private int alSta;//1:报警 0:正常
    /**
     * Timer data is spread over five field groups, tSta, tSet, tH, tMin and tWeek, each with six
     * copies numbered 1 to 6. There is no array or slot object, so adding a slot means adding a
     * field and an accessor pair in each of the five groups.
     */
    private int tSta1;//1:开 0:关
    private int tSta2;//1:开 0:关
    private int tSta3;//1:开 0:关
    private int tSta4;//1:开 0:关
    private int tSta5;//1:开 0:关
    private int tSta6;//1:开 0:关
    private int tSet1;//定时温度  ,0:关,其他数字: 温度
    private int tSet2;//定时温度
    private int tSet3;//定时温度
    private int tSet4;//定时温度
    private int tSet5;//定时温度
    private int tSet6;//定时温度
    private int tH1;//定时时间-小时
    private int tH2;//定时时间-小时
    private int tH3;//定时时间-小时
    private int tH4;//定时时间-小时
    private int tH5;//定时时间-小时
    private int tH6;//定时时间-小时
    private int tMin1;//定时时间-分钟
    private int tMin2;//定时时间-分钟
    private int tMin3;//定时时间-分钟
    private int tMin4;//定时时间-分钟
    private int tMin5;//定时时间-分钟
    private int tMin6;//定时时间-分钟
    /**
     * The week mask is kept as one plain int and the bean does no packing or unpacking, so whoever
     * reads or writes it must apply the bit layout described here.
     */
    private int tWeek1;//定时是否生效  二进制转16进制,最高位为无效位,小端,最后一个位为开关(1: 开 0: 关)
    private int tWeek2;//定时是否生效  二进制转16进制,最高位为无效位,小端,最后一个位为开关(1: 开 0: 关)
    private int tWeek3;//定时是否生效  二进制转16进制,最高位为无效位,小端,最后一个位为开关(1: 开 0: 关)
    private int tWeek4;//定时是否生效  二进制转16进制,最高位为无效位,小端,最后一个位为开关(1: 开 0: 关)
    private int tWeek5;//定时是否生效  二进制转16进制,最高位为无效位,小端,最后一个位为开关(1: 开 0: 关)
    private int tWeek6;//定时是否生效  二进制转16进制,最高位为无效位,小端,最后一个位为开关(1: 开 0: 关)
    private int offline;//在线状态
    private int preSet;//预热设置
    /**
     * This is the only long field and the only one with an initializer, so a bean whose timestamp
     * was never set reads -1, not 0.
     */
    private long timestamp = -1;//时间戳

    /**
     * No field is volatile and no accessor synchronizes, so a bean written on one thread and read
     * on another needs outside synchronization before the reader sees the new values.
     */
    public int getRunSta() {
        return runSta;
    }

    /**
     * Setters store any int as given, with no range check or clamping, so out-of-range values pass
     * straight through to readers.
     */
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

    public int getHolHL() {
        return holHL;
    }

    public void setHolHL(int holHL) {
        this.holHL = holHL;
    }

    public int getHolMinL() {
        return holMinL;
    }

    public void setHolMinL(int holMinL) {
        this.holMinL = holMinL;
    }

    public int getAutoSen() {
        return autoSen;
    }

    public void setAutoSen(int autoSen) {
        this.autoSen = autoSen;
    }

    public int getColdF() {
        return coldF;
    }

    public void setColdF(int coldF) {
        this.coldF = coldF;
    }

    public int getNanoe() {
        return nanoe;
    }

    public void setNanoe(int nanoe) {
        this.nanoe = nanoe;
    }

    public int getSaPMC() {
        return saPMC;
    }

    public void setSaPMC(int saPMC) {
        this.saPMC = saPMC;
    }

    public int getRaPMC() {
        return raPMC;
    }

    public void setRaPMC(int raPMC) {
        this.raPMC = raPMC;
    }

    public int getOaHumC() {
        return oaHumC;
    }

    public void setOaHumC(int oaHumC) {
        this.oaHumC = oaHumC;
    }

    public int getRaHumC() {
        return raHumC;
    }

    public void setRaHumC(int raHumC) {
        this.raHumC = raHumC;
    }

    public int getOaTeC() {
        return oaTeC;
    }

    public void setOaTeC(int oaTeC) {
        this.oaTeC = oaTeC;
    }

    public int getSaTeC() {
        return saTeC;
    }

    public void setSaTeC(int saTeC) {
        this.saTeC = saTeC;
    }

    public int getRaTeC() {
        return raTeC;
    }

    public void setRaTeC(int raTeC) {
        this.raTeC = raTeC;
    }

    public int getSaPMM() {
        return saPMM;
    }

    public void setSaPMM(int saPMM) {
        this.saPMM = saPMM;
    }

    public int getRaPMM() {
        return raPMM;
    }

    public void setRaPMM(int raPMM) {
        this.raPMM = raPMM;
    }

    public int getOaHumM() {
        return oaHumM;
    }

    public void setOaHumM(int oaHumM) {
        this.oaHumM = oaHumM;
    }

    public int getRaHumM() {
        return raHumM;
    }

    public void setRaHumM(int raHumM) {
        this.raHumM = raHumM;
    }

    public int getOaTeM() {
        return oaTeM;
    }

    public void setOaTeM(int oaTeM) {
        this.oaTeM = oaTeM;
    }

    public int getSaTeM() {
        return saTeM;
    }

    public void setSaTeM(int saTeM) {
        this.saTeM = saTeM;
    }

    public int getRaTeM() {
        return raTeM;
    }

    public void setRaTeM(int raTeM) {
        this.raTeM = raTeM;
    }

    public int getPmFstFilClTL() {
        return pmFstFilClTL;
    }

    public void setPmFstFilClTL(int pmFstFilClTL) {
        this.pmFstFilClTL = pmFstFilClTL;
    }

    public int getReturnInFilClTL() {
        return returnInFilClTL;
    }

    public void setReturnInFilClTL(int returnInFilClTL) {
        this.returnInFilClTL = returnInFilClTL;
    }

    public int getPmFstFilExTL() {
        return pmFstFilExTL;
    }

    public void setPmFstFilExTL(int pmFstFilExTL) {
        this.pmFstFilExTL = pmFstFilExTL;
    }

    public int getReturnInFilExTL() {
        return returnInFilExTL;
    }

    public void setReturnInFilExTL(int returnInFilExTL) {
        this.returnInFilExTL = returnInFilExTL;
    }

    public int getFilCl() {
        return filCl;
    }

    public void setFilCl(int filCl) {
        this.filCl = filCl;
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

    public int getOtaSta() {
        return otaSta;
    }

    public void setOtaSta(int otaSta) {
        this.otaSta = otaSta;
    }

    public int getOtaR() {
        return otaR;
    }

    public void setOtaR(int otaR) {
        this.otaR = otaR;
    }

    public int getAlSta() {
        return alSta;
    }

    public void setAlSta(int alSta) {
        this.alSta = alSta;
    }

    /**
     * Accessor names keep the field's lowercase t (gettSta1, settSta1). Under JavaBeans
     * introspection, stripping get leaves tSta1, which matches the field, whereas getTSta1 would
     * give the property name TSta1.
     */
    public int gettSta1() {
        return tSta1;
    }

    public void settSta1(int tSta1) {
        this.tSta1 = tSta1;
    }

    public int gettSta2() {
        return tSta2;
    }

    public void settSta2(int tSta2) {
        this.tSta2 = tSta2;
    }

    public int gettSta3() {
        return tSta3;
    }

    public void settSta3(int tSta3) {
        this.tSta3 = tSta3;
    }

    public int gettSta4() {
        return tSta4;
    }

    public void settSta4(int tSta4) {
        this.tSta4 = tSta4;
    }

    public int gettSta5() {
        return tSta5;
    }

    public void settSta5(int tSta5) {
        this.tSta5 = tSta5;
    }

    public int gettSta6() {
        return tSta6;
    }

    public void settSta6(int tSta6) {
        this.tSta6 = tSta6;
    }

    public int gettSet1() {
        return tSet1;
    }

    public void settSet1(int tSet1) {
        this.tSet1 = tSet1;
    }

    public int gettSet2() {
        return tSet2;
    }

    public void settSet2(int tSet2) {
        this.tSet2 = tSet2;
    }

    public int gettSet3() {
        return tSet3;
    }

    public void settSet3(int tSet3) {
        this.tSet3 = tSet3;
    }

    public int gettSet4() {
        return tSet4;
    }

    public void settSet4(int tSet4) {
        this.tSet4 = tSet4;
    }

    public int gettSet5() {
        return tSet5;
    }

    public void settSet5(int tSet5) {
        this.tSet5 = tSet5;
    }

    public int gettSet6() {
        return tSet6;
    }

    public void settSet6(int tSet6) {
        this.tSet6 = tSet6;
    }

    public int gettH1() {
        return tH1;
    }

    public void settH1(int tH1) {
        this.tH1 = tH1;
    }

    public int gettH2() {
        return tH2;
    }

    public void settH2(int tH2) {
        this.tH2 = tH2;
    }

    public int gettH3() {
        return tH3;
    }

    public void settH3(int tH3) {
        this.tH3 = tH3;
    }

    public int gettH4() {
        return tH4;
    }

    public void settH4(int tH4) {
        this.tH4 = tH4;
    }

    public int gettH5() {
        return tH5;
    }

    public void settH5(int tH5) {
        this.tH5 = tH5;
    }

    public int gettH6() {
        return tH6;
    }

    public void settH6(int tH6) {
        this.tH6 = tH6;
    }

    public int gettMin1() {
        return tMin1;
    }

    public void settMin1(int tMin1) {
        this.tMin1 = tMin1;
    }

    public int gettMin2() {
        return tMin2;
    }

    public void settMin2(int tMin2) {
        this.tMin2 = tMin2;
    }

    public int gettMin3() {
        return tMin3;
    }

    public void settMin3(int tMin3) {
        this.tMin3 = tMin3;
    }

    public int gettMin4() {
        return tMin4;
    }

    public void settMin4(int tMin4) {
        this.tMin4 = tMin4;
    }

    public int gettMin5() {
        return tMin5;
    }

    public void settMin5(int tMin5) {
        this.tMin5 = tMin5;
    }

    public int gettMin6() {
        return tMin6;
    }

    public void settMin6(int tMin6) {
        this.tMin6 = tMin6;
    }

    public int gettWeek1() {
        return tWeek1;
    }

    public void settWeek1(int tWeek1) {
        this.tWeek1 = tWeek1;
    }

    public int gettWeek2() {
        return tWeek2;
    }

    public void settWeek2(int tWeek2) {
        this.tWeek2 = tWeek2;
    }

    public int gettWeek3() {
        return tWeek3;
    }

    public void settWeek3(int tWeek3) {
        this.tWeek3 = tWeek3;
    }

    public int gettWeek4() {
        return tWeek4;
    }

    public void settWeek4(int tWeek4) {
        this.tWeek4 = tWeek4;
    }

    public int gettWeek5() {
        return tWeek5;
    }

    public void settWeek5(int tWeek5) {
        this.tWeek5 = tWeek5;
    }

    public int gettWeek6() {
        return tWeek6;
    }

    public void settWeek6(int tWeek6) {
        this.tWeek6 = tWeek6;
    }

    /**
     * Accessors for remAirVo, offline, preSet and timestamp sit here after the timer accessors,
     * not in field order.
     */
    public int getRemAirVo() {
        return remAirVo;
    }

    public void setRemAirVo(int remAirVo) {
        this.remAirVo = remAirVo;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public int getPreSet() {
        return preSet;
    }

    public void setPreSet(int preSet) {
        this.preSet = preSet;
    }

    /**
     * Returns -1 until a value is stored from outside the class, such as by setTimestamp or by
     * deserialization.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Accepts any long, including negatives, so an explicit -1 looks the same as a timestamp that
     * was never set.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
