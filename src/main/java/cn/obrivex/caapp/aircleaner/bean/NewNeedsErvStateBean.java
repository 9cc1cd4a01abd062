/*
 * Holds a device status snapshot: an id plus a nested Result carrying switch states, sensor
 * readings, automatic-run flags, filter values, status values, an offline flag and sleep and wake
 * times. Every member is a private field with a get and set pair that stores and returns the value
 * unchanged, with no validation, conversion or link between fields, so any range rule rests with
 * whoever fills or reads the bean. Both classes implement Serializable, so the whole snapshot,
 * nested Result included, can go through Java serialization.
 */
package cn.obrivex.caapp.aircleaner.bean;

import java.io.Serializable;

public class NewNeedsErvStateBean implements Serializable{

    /**
     * 0 until set; this class only stores it.
     */
    private int id;
    /**
     * Null until setResults runs, so callers of getResults must check it before reading any state
     * field.
     */
    private Result results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Result getResults() {
        return results;
    }

    public void setResults(Result results) {
        this.results = results;
    }

    /**
     * Static nested, so a Result can be created and deserialized on its own without an enclosing
     * NewNeedsErvStateBean; every field is a primitive, so Java serialization needs nothing beyond
     * this class.
     */
    public static class Result implements Serializable {
        /**
         * swSta (int, optional): 设备开关状态 ,
         * airVo (int, optional): 风档风量 ,
         * nanoeSta (int, optional): nanoe状态-开关 ,
         * dustSta (int, optional): 除尘过滤器状态-开关 ,
         * gasSta (int, optional): 气体过滤器状态-开关 ,
         * OxySta (int, optional): 含氧量自动调节-开关 ,
         * OxyC (int, optional): CO2浓度 ,
         * OxyLevel (int, optional): CO2浓度水平 ,
         * OaPMC (int, optional): 室外PM2.5实时浓度 ,
         * PM25C (int, optional): PMS2.5实时浓度（从卫星或空清获取的， 来自 本地：0x01,卫星：0x02） ,
         * PM25M (int, optional): 1:卫星, 其他：空清 ,
         * PM25Level (int, optional): PM2.5浓度水平 ,
         * GasC (int, optional): 气体过滤器实时浓度 ,
         * allergenC (int, optional):  ,
         * OxyM (int, optional): 1:本地 ,
         * gasM (int, optional): 气体过滤器实时浓度（从卫星或空清获取的） ,
         * allergenM (int, optional): 1:卫星, 其他：空清 ,
         * filterTL (int, optional): filter 等级，0~1002 ,
         * filterKind (int, optional): filter 长度 ,
         * childLock (int, optional): 儿童锁-开关 ,
         * lcdsw (int, optional): 前面板指示灯-开关(黑屏模式) ,
         * fliterRemind (int, optional): 传感器除尘滤网提醒-开关 ,
         * autoCare (int, optional): 自动运转-开关 ,
         * ifOxyHigh (int, optional): 当CO2过高的时候空清自动运转 ,
         * ifOxyLow (int, optional): 当CO2过低的时候空清自动停止 ,
         * ifPM25High (int, optional): 当PM2.5过高的时候空清自动运转 ,
         * ifPM25Low (int, optional): 当PM2.5过低的时候空清自动停止 ,
         * sleepTimeHour (int, optional): 睡觉时间(小时) ,
         * sleepTimeMinute (int, optional): 睡觉时间(分钟) ,
         * awakeTimeHour (int, optional): 起床时间(小时) ,
         * awakeTimeMinute (int, optional): 起床时间(分钟)
         */
        private int runSta;
        /**
         * Every int field defaults to 0 until its setter runs, so a stored 0 cannot be told apart
         * from a value that was never supplied; only timestamp has a distinct default. Accessor
         * names follow the field names here, such as getRunSta and getLcdSwitch.
         */
        private int airVo;
        private int nanoe;
        private int dust;
        private int gas;
        private int sensiOxy;
        private int oxyC;
        private int oxyLevel;
        private int oaPMC;
        private int pm25C;
        private int pm25M;
        private int pm25Level;
        private int gasC;
        private int allergenC;
        private int oxyM;
        private int gasM;
        private int allergenM;
        /**
         * Stored without range checks; any limit on these values is applied only by whoever sets
         * them.
         */
        private int filterTL;
        private int filterKind;
        private int childLock;
        private int lcdSwitch;
        private int fliterRemind;
        private int autoCare;
        private int ifOxyHigh;
        private int ifOxyLow;
        private int ifPm25High;
        private int ifPm25Low;
        /**
         * autoCareRun is a separate int from autoCare, and setting one never changes the other.
         */
        private int autoCareRun;

        /**
         * Flags kept as ints that this class gives no meaning; like the other fields they read 0
         * until set.
         */
        private int resetOperationFlg;
        private int purchaseRemindInfoFlg;

        /**
         * Starts at -1 rather than 0, so a caller can tell that no timestamp has been stored yet;
         * any value passed to setTimestamp replaces it.
         */
        private long timestamp = -1;//云服务器的时间

        /**
         * Three status values kept as independent ints; nothing here links them or checks them.
         */
        private int alSta;
        private int otaSta;
        private int otaR;

        /**
         * An int rather than a boolean, so values other than 0 and 1 are stored as given; it reads
         * 0 until set.
         */
        private int offline;

        /**
         * Hour and minute are separate ints with no range check and no link between sleep and wake
         * times, so a sleep time of 23:30 and a wake time of 07:00 are stored as given (1410 and
         * 420 minutes when combined as hour*60+minute), and any wrap past midnight is left to the
         * reader.
         */
        private int sleepTimeHour; // 睡觉时间-小时
        private int sleepTimeMinute; // 睡觉时间-分钟
        private int awakeTimeHour; // 起床时间-小时
        private int awakeTimeMinute; // 起床时间-分钟

        /**
         * Returns -1 while no timestamp has been set.
         */
        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Stores any value, including -1, after which getTimestamp again reports the unset
         * default.
         */
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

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

        public int getOxyC() {
            return oxyC;
        }

        public void setOxyC(int oxyC) {
            this.oxyC = oxyC;
        }

        public int getOxyLevel() {
            return oxyLevel;
        }

        public void setOxyLevel(int oxyLevel) {
            this.oxyLevel = oxyLevel;
        }

        public int getOaPMC() {
            return oaPMC;
        }

        public void setOaPMC(int oaPMC) {
            this.oaPMC = oaPMC;
        }

        public int getPm25C() {
            return pm25C;
        }

        public void setPm25C(int pm25C) {
            this.pm25C = pm25C;
        }

        public int getPm25M() {
            return pm25M;
        }

        public void setPm25M(int pm25M) {
            this.pm25M = pm25M;
        }

        public int getPm25Level() {
            return pm25Level;
        }

        public void setPm25Level(int pm25Level) {
            this.pm25Level = pm25Level;
        }

        public int getGasC() {
            return gasC;
        }

        public void setGasC(int gasC) {
            this.gasC = gasC;
        }

        public int getAllergenC() {
            return allergenC;
        }

        public void setAllergenC(int allergenC) {
            this.allergenC = allergenC;
        }

        public int getOxyM() {
            return oxyM;
        }

        public void setOxyM(int oxyM) {
            this.oxyM = oxyM;
        }

        public int getGasM() {
            return gasM;
        }

        public void setGasM(int gasM) {
            this.gasM = gasM;
        }

        public int getAllergenM() {
            return allergenM;
        }

        public void setAllergenM(int allergenM) {
            this.allergenM = allergenM;
        }

        public int getFilterTL() {
            return filterTL;
        }

        public void setFilterTL(int filterTL) {
            this.filterTL = filterTL;
        }

        public int getFilterKind() {
            return filterKind;
        }

        public void setFilterKind(int filterKind) {
            this.filterKind = filterKind;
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

        public int getResetOperationFlg() {
            return resetOperationFlg;
        }

        public void setResetOperationFlg(int resetOperationFlg) {
            this.resetOperationFlg = resetOperationFlg;
        }

        public int getPurchaseRemindInfoFlg() {
            return purchaseRemindInfoFlg;
        }

        public void setPurchaseRemindInfoFlg(int purchaseRemindInfoFlg) {
            this.purchaseRemindInfoFlg = purchaseRemindInfoFlg;
        }

        public int getAlSta() {
            return alSta;
        }

        public void setAlSta(int alSta) {
            this.alSta = alSta;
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

        public int getOffline() {
            return offline;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        /**
         * Hour and minute have separate setters, so changing a time takes two calls, and a read
         * made between them sees the new hour with the old minute.
         */
        public int getSleepTimeHour() {
            return sleepTimeHour;
        }

        public void setSleepTimeHour(int sleepTimeHour) {
            this.sleepTimeHour = sleepTimeHour;
        }

        public int getSleepTimeMinute() {
            return sleepTimeMinute;
        }

        public void setSleepTimeMinute(int sleepTimeMinute) {
            this.sleepTimeMinute = sleepTimeMinute;
        }

        public int getAwakeTimeHour() {
            return awakeTimeHour;
        }

        public void setAwakeTimeHour(int awakeTimeHour) {
            this.awakeTimeHour = awakeTimeHour;
        }

        public int getAwakeTimeMinute() {
            return awakeTimeMinute;
        }

        public void setAwakeTimeMinute(int awakeTimeMinute) {
            this.awakeTimeMinute = awakeTimeMinute;
        }
    }
}
