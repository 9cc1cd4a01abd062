/*
 * Carries one device status response: an id plus a Result holding the unit's run state, settings,
 * sensor readings, filter and OTA status and an offline flag, all as ints or a long. There are
 * only plain getters and setters with no validation, so values stay exactly as the filler wrote
 * them. Several setting fields share names with NeedsErvStatusSetBean, while the readings, filter,
 * OTA and offline fields here have no counterpart there.
 */
package cn.obrivex.caapp.aircleaner.bean;

import java.io.Serializable;

public class NeedsErvStateBean implements Serializable {
    private int id;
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
     * Static nested, so it can be created and serialized without an outer NeedsErvStateBean
     * instance.
     */
    public static class Result implements Serializable {
        /**
         * Unset int fields read 0, which cannot be told apart from a real 0; only timestamp and
         * pm25C start at -1 instead.
         */
        private int runSta, nanoe, led, dust, gas, sensiTVOC, lcdSwitch, fliterRemind, resetOperationFlg, purchaseRemindInfoFlg, airVo;
        private int alSta, filterTL, allergenM, filterKind, allergenC, tvocM, pm25Level, pm25M, otaSta, otaR, offline;
        /**
         * Starts at -1, so a status that never received a timestamp is distinct from one that did.
         */
        private long timestamp = -1;
        private int childLock;
        /**
         * Only pm25C starts at -1, so an unset PM2.5 value differs from a reading of 0, while
         * gasC, tvocC and oaPMC start at 0.
         */
        private int gasC, pm25C = -1, tvocC,oaPMC;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getSensiTVOC() {
            return sensiTVOC;
        }

        public void setSensiTVOC(int sensiTVOC) {
            this.sensiTVOC = sensiTVOC;
        }

        public int getPm25Level() {
            return pm25Level;
        }

        public void setPm25Level(int pm25Level) {
            this.pm25Level = pm25Level;
        }

        public int getAllergenM() {
            return allergenM;
        }

        public void setAllergenM(int allergenM) {
            this.allergenM = allergenM;
        }

        public int getLcdSwitch() {
            return lcdSwitch;
        }

        public void setLcdSwitch(int lcdSwitch) {
            this.lcdSwitch = lcdSwitch;
        }

        /**
         * The getter and setter keep the field's fliter spelling, so property names derived from
         * them carry it too.
         */
        public int getFliterRemind() {
            return fliterRemind;
        }

        public void setFliterRemind(int fliterRemind) {
            this.fliterRemind = fliterRemind;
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

        public int getTvocC() {
            return tvocC;
        }

        public void setTvocC(int tvocC) {
            this.tvocC = tvocC;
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

        public int getTvocM() {
            return tvocM;
        }

        public void setTvocM(int tvocM) {
            this.tvocM = tvocM;
        }

        /**
         * gasM is declared at the end of the class; methods may use a field declared below them.
         */
        public int getGasM() {
            return gasM;
        }

        public void setGasM(int gasM) {
            this.gasM = gasM;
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

        private int gasM;

    }
}
