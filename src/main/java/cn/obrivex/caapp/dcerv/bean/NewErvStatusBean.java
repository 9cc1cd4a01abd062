/*
 * Holds one status record as plain mutable state: an outer object with an int id, and a nested
 * ResultsBean that keeps every reading, setting and flag as its own int field, plus one long
 * timestamp. Nothing here computes or checks a value. Each getter returns the field as stored, and
 * each setter overwrites it, so ranges and meanings belong wholly to whatever code fills the
 * object. Both classes implement Serializable, so a filled instance can be written out as one
 * object graph. No call order is required: an unset int reads as 0, the timestamp as -1 and the
 * results reference as null.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.io.Serializable;

/**
 * The outer object only pairs an id with the nested results; there is no constructor taking
 * values, so an instance is filled one setter at a time.
 */
public class NewErvStatusBean implements Serializable {

    /**
     * Starts at 0 until setId runs; nothing ties it to any value held inside results.
     */
    private int id;
    /**
     * Null until setResults runs, so a chained call such as getResults().getRunSta() on an
     * unfilled instance throws NullPointerException; check for null or set it first.
     */
    private ResultsBean results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ResultsBean getResults() {
        return results;
    }

    /**
     * Keeps the reference as given, with no copy, so later changes made through that ResultsBean
     * show up here too; null is accepted.
     */
    public void setResults(ResultsBean results) {
        this.results = results;
    }

    /**
     * Declared static, so it can be created on its own without an enclosing NewErvStatusBean. It
     * must stay Serializable, because writing the outer object also writes this one, and a
     * non-serializable field value would make ObjectOutputStream throw NotSerializableException.
     */
    public static class ResultsBean implements Serializable {

        /**
         * Every int field in this class starts at 0 when an instance is constructed, so a stored 0
         * cannot be told apart from a field that was never assigned.
         */
        private int otaR;
        private int otaSta;
        private int runSta;
        private int runM;
        private int airVo;
        private int preM;
        private int holM;
        private int holHL;
        private int holMinL;
        private int autoSen;
        private int coldF;
        private int nanoe;
        private int saPMC;
        private int raPMC;
        private int oaPMC;
        private int oaHumC;
        private int raHumC;
        private int oaTeC;
        private int saTeC;
        private int raTeC;
        private int saPMM;
        private int raPMM;
        private int oaHumM;
        private int raHumM;
        private int oaTeM;
        private int saTeM;
        private int raTeM;
        private int returnInFilCl;
        private int pmFstFilClTL;
        private int returnInFilClTL;
        private int pmFstFilExTL;
        private int returnInFilExTL;
        private int pmFstFilCl;
        private int pmFstFilEx;
        private int returnInFilEx;
        private int alSta;
        private int hVer;
        private int sVer;
        private int offline;
        /**
         * Held as an int, so it only carries values up to Integer.MAX_VALUE; a larger number would
         * have to be narrowed by the caller before setServerTime.
         */
        private int serverTime;
        private int clockDisplayFlag;
        /**
         * Unlike every other field, which starts at 0, this one starts at -1 on construction, and
         * it stays -1 until something assigns it.
         */
        private long timestamp = -1;
       /**
        * This one declaration holds six timer slots of five ints each, numbered 1 to 6 (tSta,
        * tSet, tH, tMin and tWeek with the slot digit appended), followed by six more ints. All of
        * them default to 0. The slots are separate fields rather than an array, so code that walks
        * them must call each numbered accessor; for example, slot 3 is read through getTSta3,
        * getTSet3, getTH3, getTMin3 and getTWeek3.
        */
       private int tSta1,tSet1,tH1,tMin1,tWeek1, tSta2,tSet2,tH2,tMin2,tWeek2, tSta3,tSet3,tH3,tMin3,tWeek3, tSta4,tSet4,tH4,tMin4,tWeek4, tSta5,tSet5,tH5,tMin5,tWeek5, tSta6,tSet6,tH6,tMin6,tWeek6, preSet,remAirVo,oaFilExTL,oaFilEx,InLoopFilExTL,InLoopFilEx;

        /**
         * The only long in the class; it returns -1 unless a value has been assigned since
         * construction.
         */
        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Accepts any long, including -1, so afterwards a stored -1 looks the same as the initial
         * value.
         */
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getOtaR() {
            return otaR;
        }

        public void setOtaR(int otaR) {
            this.otaR = otaR;
        }

        public int getOtaSta() {
            return otaSta;
        }

        public void setOtaSta(int otaSta) {
            this.otaSta = otaSta;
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

        public int getOaPMC() {
            return oaPMC;
        }

        public void setOaPMC(int oaPMC) {
            this.oaPMC = oaPMC;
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

        public int getReturnInFilCl() {
            return returnInFilCl;
        }

        public void setReturnInFilCl(int returnInFilCl) {
            this.returnInFilCl = returnInFilCl;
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

        public int getPmFstFilCl() {
            return pmFstFilCl;
        }

        public void setPmFstFilCl(int pmFstFilCl) {
            this.pmFstFilCl = pmFstFilCl;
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

        public int getAlSta() {
            return alSta;
        }

        public void setAlSta(int alSta) {
            this.alSta = alSta;
        }

        /**
         * The accessor capitalizes the letter after get (getHVer for field hVer). Because the
         * first two letters of the stem are both upper case, the JavaBeans Introspector keeps the
         * property name as HVer rather than hVer, so any tool that maps properties by getter name
         * sees HVer, and likewise SVer and TSta1.
         */
        public int getHVer() {
            return hVer;
        }

        public void setHVer(int hVer) {
            this.hVer = hVer;
        }

        public int getSVer() {
            return sVer;
        }

        public void setSVer(int sVer) {
            this.sVer = sVer;
        }

        public int getOffline() {
            return offline;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        public int getServerTime() {
            return serverTime;
        }

        public void setServerTime(int serverTime) {
            this.serverTime = serverTime;
        }

        public int getClockDisplayFlag() {
            return clockDisplayFlag;
        }

        public void setClockDisplayFlag(int clockDisplayFlag) {
            this.clockDisplayFlag = clockDisplayFlag;
        }

        /**
         * Declared apart from the other fields, but it is an ordinary int like them and defaults
         * to 0.
         */
        private int wPath;

        /**
         * Named getwPath with a lower-case w, unlike getHVer or getTSta1. The Introspector derives
         * the property name wPath from it, and renaming it to getWPath would change the derived
         * name to WPath.
         */
        public int getwPath() {
            return wPath;
        }

        public void setwPath(int wPath) {
            this.wPath = wPath;
        }

        /**
         * Slot 1 accessors; slots 2 to 6 repeat the same five getter and setter pairs with only
         * the digit changed, so any change to one slot's shape has to be repeated in all six.
         */
        public int getTSta1() {
            return tSta1;
        }

        public void setTSta1(int tSta1) {
            this.tSta1 = tSta1;
        }

        public int getTSet1() {
            return tSet1;
        }

        public void setTSet1(int tSet1) {
            this.tSet1 = tSet1;
        }

        public int getTH1() {
            return tH1;
        }

        public void setTH1(int tH1) {
            this.tH1 = tH1;
        }

        public int getTMin1() {
            return tMin1;
        }

        public void setTMin1(int tMin1) {
            this.tMin1 = tMin1;
        }

        public int getTWeek1() {
            return tWeek1;
        }

        public void setTWeek1(int tWeek1) {
            this.tWeek1 = tWeek1;
        }

        public int getTSta2() {
            return tSta2;
        }

        public void setTSta2(int tSta2) {
            this.tSta2 = tSta2;
        }

        public int getTSet2() {
            return tSet2;
        }

        public void setTSet2(int tSet2) {
            this.tSet2 = tSet2;
        }

        public int getTH2() {
            return tH2;
        }

        public void setTH2(int tH2) {
            this.tH2 = tH2;
        }

        public int getTMin2() {
            return tMin2;
        }

        public void setTMin2(int tMin2) {
            this.tMin2 = tMin2;
        }

        public int getTWeek2() {
            return tWeek2;
        }

        public void setTWeek2(int tWeek2) {
            this.tWeek2 = tWeek2;
        }

        public int getTSta3() {
            return tSta3;
        }

        public void setTSta3(int tSta3) {
            this.tSta3 = tSta3;
        }

        public int getTSet3() {
            return tSet3;
        }

        public void setTSet3(int tSet3) {
            this.tSet3 = tSet3;
        }

        public int getTH3() {
            return tH3;
        }

        public void setTH3(int tH3) {
            this.tH3 = tH3;
        }

        public int getTMin3() {
            return tMin3;
        }

        public void setTMin3(int tMin3) {
            this.tMin3 = tMin3;
        }

        public int getTWeek3() {
            return tWeek3;
        }

        public void setTWeek3(int tWeek3) {
            this.tWeek3 = tWeek3;
        }

        public int getTSta4() {
            return tSta4;
        }

        public void setTSta4(int tSta4) {
            this.tSta4 = tSta4;
        }

        public int getTSet4() {
            return tSet4;
        }

        public void setTSet4(int tSet4) {
            this.tSet4 = tSet4;
        }

        public int getTH4() {
            return tH4;
        }

        public void setTH4(int tH4) {
            this.tH4 = tH4;
        }

        public int getTMin4() {
            return tMin4;
        }

        public void setTMin4(int tMin4) {
            this.tMin4 = tMin4;
        }

        public int getTWeek4() {
            return tWeek4;
        }

        public void setTWeek4(int tWeek4) {
            this.tWeek4 = tWeek4;
        }

        public int getTSta5() {
            return tSta5;
        }

        public void setTSta5(int tSta5) {
            this.tSta5 = tSta5;
        }

        public int getTSet5() {
            return tSet5;
        }

        public void setTSet5(int tSet5) {
            this.tSet5 = tSet5;
        }

        public int getTH5() {
            return tH5;
        }

        public void setTH5(int tH5) {
            this.tH5 = tH5;
        }

        public int getTMin5() {
            return tMin5;
        }

        public void setTMin5(int tMin5) {
            this.tMin5 = tMin5;
        }

        public int getTWeek5() {
            return tWeek5;
        }

        public void setTWeek5(int tWeek5) {
            this.tWeek5 = tWeek5;
        }

        public int getTSta6() {
            return tSta6;
        }

        public void setTSta6(int tSta6) {
            this.tSta6 = tSta6;
        }

        public int getTSet6() {
            return tSet6;
        }

        public void setTSet6(int tSet6) {
            this.tSet6 = tSet6;
        }

        public int getTH6() {
            return tH6;
        }

        public void setTH6(int tH6) {
            this.tH6 = tH6;
        }

        public int getTMin6() {
            return tMin6;
        }

        public void setTMin6(int tMin6) {
            this.tMin6 = tMin6;
        }

        public int getTWeek6() {
            return tWeek6;
        }

        public void setTWeek6(int tWeek6) {
            this.tWeek6 = tWeek6;
        }

        /**
         * preSet and the five fields after it come from the same declaration as the timer slots,
         * but they belong to no slot.
         */
        public int getPreSet() {
            return preSet;
        }

        public void setPreSet(int preSet) {
            this.preSet = preSet;
        }

        public int getRemAirVo() {
            return remAirVo;
        }

        public void setRemAirVo(int remAirVo) {
            this.remAirVo = remAirVo;
        }

        public int getOaFilExTL() {
            return oaFilExTL;
        }

        public void setOaFilExTL(int oaFilExTL) {
            this.oaFilExTL = oaFilExTL;
        }

        public int getOaFilEx() {
            return oaFilEx;
        }

        public void setOaFilEx(int oaFilEx) {
            this.oaFilEx = oaFilEx;
        }

        /**
         * Reads field InLoopFilExTL, whose name starts with a capital I, unlike the other fields;
         * the accessor pair still follows getX and setX on that stem.
         */
        public int getInLoopFilExTL() {
            return InLoopFilExTL;
        }

        /**
         * The parameter is lower-case inLoopFilExTL and the field upper-case InLoopFilExTL, so the
         * bare assignment writes the field without this; renaming either one to match the other
         * would make the line assign the parameter to itself.
         */
        public void setInLoopFilExTL(int inLoopFilExTL) {
            InLoopFilExTL = inLoopFilExTL;
        }

        public int getInLoopFilEx() {
            return InLoopFilEx;
        }

        /**
         * Same case split as setInLoopFilExTL: the field is InLoopFilEx and the parameter is
         * inLoopFilEx.
         */
        public void setInLoopFilEx(int inLoopFilEx) {
            InLoopFilEx = inLoopFilEx;
        }
    }
}
