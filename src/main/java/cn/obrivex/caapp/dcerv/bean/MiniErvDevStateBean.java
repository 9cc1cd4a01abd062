/*
 * Plain holder of one device's reported state: int values plus a long timestamp, read and written
 * through getter/setter pairs that store and return each value unchanged, with no range checks.
 * Several accessors have longer names than the fields they touch, for example getAirVolume reads
 * airVo and getHolidayHourLeft reads holHL, so a search for a field name can miss its accessor.
 * The tSta, tSet, tH, tMin and tWeek accessors work on fields inherited from BaseDevStateBean.
 * MiniErvDevStateResultBean carries one instance as its results.
 */
package cn.obrivex.caapp.dcerv.bean;

public class MiniErvDevStateBean extends BaseDevStateBean {
    // 联网状况
    private int offline;

    /**
     * 滤网更换提示时间（提示主动更换滤网是否开启）
     */
    private int filSet;

    /**
     *外气滤网TL
     */
    private int oaFilClFirTL;

    /**
     *换气滤网TL
     */
    private int reFilExTL;

    /**
     *外气外排一体滤网TL
     */
    private int oaFilExPMTL;

    /**
     *新风一体滤网提示
     */
    private int filClTL;

    /**
     * These TL pairs use the field names as accessor names, unlike the running-state accessors
     * further down, which rename their fields.
     */
    public int getFilClTL() {
        return filClTL;
    }

    public void setFilClTL(int filClTL) {
        this.filClTL = filClTL;
    }

    public int getReFilExTL() {
        return reFilExTL;
    }

    public void setReFilExTL(int reFilExTL) {
        this.reFilExTL = reFilExTL;
    }

    public int getOaFilExPMTL() {
        return oaFilExPMTL;
    }

    public void setOaFilExPMTL(int oaFilExPMTL) {
        this.oaFilExPMTL = oaFilExPMTL;
    }

    public int getOaFilClFirTL() {
        return oaFilClFirTL;
    }

    public void setOaFilClFirTL(int oaFilClFirTL) {
        this.oaFilClFirTL = oaFilClFirTL;
    }

    /**
     *电子除尘滤网
     */
    private int oaFilExPM;
    /**
     *prefilter滤网
     */
    private int oaFilClFir;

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
     * Reads and writes tSta1, which is not declared in this class and so is inherited from
     * BaseDevStateBean. The same holds for every tSta/tSet/tH/tMin/tWeek accessor below, grouped
     * by the trailing slot digit.
     */
    public int gettSta1() {
        return tSta1;
    }

    public void settSta1(int tSta1) {
        this.tSta1 = tSta1;
    }

    public int gettSet1() {
        return tSet1;
    }

    public void settSet1(int tSet1) {
        this.tSet1 = tSet1;
    }

    public int gettH1() {
        return tH1;
    }

    public void settH1(int tH1) {
        this.tH1 = tH1;
    }

    public int gettMin1() {
        return tMin1;
    }

    public void settMin1(int tMin1) {
        this.tMin1 = tMin1;
    }

    public int gettWeek1() {
        return tWeek1;
    }

    public void settWeek1(int tWeek1) {
        this.tWeek1 = tWeek1;
    }

    public int gettSta2() {
        return tSta2;
    }

    public void settSta2(int tSta2) {
        this.tSta2 = tSta2;
    }

    public int gettSet2() {
        return tSet2;
    }

    public void settSet2(int tSet2) {
        this.tSet2 = tSet2;
    }

    public int gettH2() {
        return tH2;
    }

    public void settH2(int tH2) {
        this.tH2 = tH2;
    }

    public int gettMin2() {
        return tMin2;
    }

    public void settMin2(int tMin2) {
        this.tMin2 = tMin2;
    }

    public int gettWeek2() {
        return tWeek2;
    }

    public void settWeek2(int tWeek2) {
        this.tWeek2 = tWeek2;
    }

    public int gettSta3() {
        return tSta3;
    }

    public void settSta3(int tSta3) {
        this.tSta3 = tSta3;
    }

    public int gettSet3() {
        return tSet3;
    }

    public void settSet3(int tSet3) {
        this.tSet3 = tSet3;
    }

    public int gettH3() {
        return tH3;
    }

    public void settH3(int tH3) {
        this.tH3 = tH3;
    }

    public int gettMin3() {
        return tMin3;
    }

    public void settMin3(int tMin3) {
        this.tMin3 = tMin3;
    }

    public int gettWeek3() {
        return tWeek3;
    }

    public void settWeek3(int tWeek3) {
        this.tWeek3 = tWeek3;
    }

    /**
     * The slot 4 accessors follow the same pattern on inherited fields, touching only the names
     * that end in 4.
     */
    public int gettSta4() {
        return tSta4;
    }

    public void settSta4(int tSta4) {
        this.tSta4 = tSta4;
    }

    public int gettSet4() {
        return tSet4;
    }

    public void settSet4(int tSet4) {
        this.tSet4 = tSet4;
    }

    public int gettH4() {
        return tH4;
    }

    public void settH4(int tH4) {
        this.tH4 = tH4;
    }

    // Holiday剩余小时
    private int holHL;

    /**
     * Holiday剩余分钟数
     */
    private int holMinL;

    /**
     * 运转状态
     */
    private int runSta;

    /**
     * 运转模式
     */
    private int runM;

    /**
     * 风量
     */
    private int airVo;

    /**
     * holiday状态
     */
    private int holM;
    //外气PM2.5
    private int oaPMC;
    //外气湿度
    private int oaHumC;
    //外气温度
    private int oaTeC;

    /**
     * Read through getOtaStatus and written through setOtaStatus; it is 0 until set.
     */
    private int otaSta;

    private int alSta;

    /**
     * Starts at -1 instead of the int default 0, so a bean whose timestamp was never set can be
     * told apart from one that received 0.
     */
    private long timestamp = -1;

    private int otaR;//OTA升级结果

    /**
     * Returns holHL as stored. Nothing here ties it to holMinL or holM, so callers must read the
     * three together themselves.
     */
    public int getHolidayHourLeft() {
        return holHL;
    }

    public void setHolidayHourLeft(int holHL) {
        this.holHL = holHL;
    }

    public int getHolidayMinLeft() {
        return holMinL;
    }

    public void setHolidayMinLeft(int holMinL) {
        this.holMinL = holMinL;
    }

    /**
     * Returns runSta. MiniErvDevStatusSetBean uses the same accessor name for its own runSta
     * field, which starts at 0xFF there instead of 0 here.
     */
    public int getRunningStatus() {
        return runSta;
    }

    public void setRunningStatus(int runSta) {
        this.runSta = runSta;
    }

    public int getRunningMode() {
        return runM;
    }

    public void setRunningMode(int runM) {
        this.runM = runM;
    }

    public int getAirVolume() {
        return airVo;
    }

    public void setAirVolume(int airVo) {
        this.airVo = airVo;
    }

    public int getHolidayMode() {
        return holM;
    }

    public void setHolidayMode(int holM) {
        this.holM = holM;
    }

    /**
     * The three outdoor readings are plain ints, so any scaling or unit is up to the code that
     * fills and reads them.
     */
    public int getOaPM25Cur() {
        return oaPMC;
    }

    public void setOaPM25Cur(int oaPMC) {
        this.oaPMC = oaPMC;
    }

    public int getOaHumidityCur() {
        return oaHumC;
    }

    public void setOaHumidityCur(int oaHumC) {
        this.oaHumC = oaHumC;
    }

    public int getOaTempCur() {
        return oaTeC;
    }

    public void setOaTempCur(int oaTeC) {
        this.oaTeC = oaTeC;
    }

    public int getOtaStatus() {
        return otaSta;
    }

    public void setOtaStatus(int otaSta) {
        this.otaSta = otaSta;
    }

    public int getAlarmStatus() {
        return alSta;
    }

    public void setAlarmStatus(int alSta) {
        this.alSta = alSta;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Reads otaR, which is separate from otaSta; setting one does not change the other.
     */
    public int getOtaResult() {
        return otaR;
    }

    public void setOtaResult(int otaR) {
        this.otaR = otaR;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    /**
     * filSet has the same name as MiniErvDevStatusSetBean.FILTER_SET, whose field starts at 0xFF
     * rather than 0.
     */
    public int getFilSet() {
        return filSet;
    }

    public void setFilSet(int filSet) {
        this.filSet = filSet;
    }

}
