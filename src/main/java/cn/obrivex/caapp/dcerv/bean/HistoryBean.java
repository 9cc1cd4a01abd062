/*
 * Holds a statistics reply as an id plus a Results object, which carries a list of History rows
 * and two summed saving totals. Each History row stamps its readings with hour, day and month, and
 * pairs each of its twelve readings with an int field of the same name ending in Invalid. The
 * outer class and both nested classes implement Serializable and hold only ints and an ArrayList,
 * so a whole reply can go through Java serialization as one object graph.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.io.Serializable;
import java.util.ArrayList;

//统计的返回信息
public class HistoryBean implements Serializable {
    /**
     * id and results default to 0 and null; getResults returns null until setResults is called, so
     * callers must check it before reaching into the list.
     */
    private int id;
    private Results results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Results getResults() {
        return results;
    }

    public void setResults(Results results) {
        this.results = results;
    }

    /**
     * Static nested, so a Results can be built and filled without a HistoryBean around it and then
     * handed to setResults. None of these classes declares a serialVersionUID, so Java derives one
     * from each class's fields, and adding or removing a field changes it.
     */
    public static class Results implements Serializable {
        /**
         * The field is named history while its accessors say HistoryList. The list is null until
         * set, and the getter hands back this same list, so a caller that adds or removes rows
         * changes the bean itself.
         */
        private ArrayList<History> history;
        /**
         * Totals are stored as given; nothing here adds up the rows' energySave or co2Save values,
         * so the sums and the rows can disagree if they are set that way.
         */
        private int sumSavingElec;
        private int sumSavingCO2;

        public ArrayList<History> getHistoryList() {
            return history;
        }

        public void setHistoryList(ArrayList<History> history) {
            this.history = history;
        }

        public int getSumSavingElec() {
            return sumSavingElec;
        }

        public void setSumSavingElec(int sumSavingElec) {
            this.sumSavingElec = sumSavingElec;
        }

        public int getSumSavingCO2() {
            return sumSavingCO2;
        }

        public void setSumSavingCO2(int sumSavingCO2) {
            this.sumSavingCO2 = sumSavingCO2;
        }


    }

    /**
     * One history row. With no year field, rows from different years that share month, day and
     * hour carry the same stamp.
     */
    public static class History implements Serializable {
        /**
         * hour, day and month are stored unchecked, so an out-of-range number such as hour 25 is
         * kept as given.
         */
        private int hour;
        private int day;
        private int month;
        private int raTemp;
        private int oaTemp;
        private int saTemp;
        private int raHumidity;
        private int oaHumidity;
        private int raPM25;
        private int oaPM25;
        private int saPM25;
        private int raCO2;
        private int raTVOC;
        /**
         * Per-row savings, set separately from the sumSavingElec and sumSavingCO2 totals in
         * Results.
         */
        private int energySave;
        private int co2Save;
        /**
         * Each reading above has one Invalid companion here. No getter checks its flag, so
         * getRaTemp returns raTemp whatever raTempInvalid holds, and every flag defaults to 0.
         */
        private int raTempInvalid;
        private int oaTempInvalid;
        private int saTempInvalid;
        private int raHumidityInvalid;
        private int oaHumidityInvalid;
        private int raPM25Invalid;
        private int oaPM25Invalid;
        private int saPM25Invalid;
        private int raCO2Invalid;
        private int raTVOCInvalid;
        private int energySaveInvalid;
        private int co2SaveInvalid;


        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getRaTemp() {
            return raTemp;
        }

        public void setRaTemp(int raTemp) {
            this.raTemp = raTemp;
        }

        public int getOaTemp() {
            return oaTemp;
        }

        public void setOaTemp(int oaTemp) {
            this.oaTemp = oaTemp;
        }

        public int getSaTemp() {
            return saTemp;
        }

        public void setSaTemp(int saTemp) {
            this.saTemp = saTemp;
        }

        public int getRaHumidity() {
            return raHumidity;
        }

        public void setRaHumidity(int raHumidity) {
            this.raHumidity = raHumidity;
        }

        public int getOaHumidity() {
            return oaHumidity;
        }

        public void setOaHumidity(int oaHumidity) {
            this.oaHumidity = oaHumidity;
        }

        public int getRaPM25() {
            return raPM25;
        }

        public void setRaPM25(int raPM25) {
            this.raPM25 = raPM25;
        }

        public int getOaPM25() {
            return oaPM25;
        }

        public void setOaPM25(int oaPM25) {
            this.oaPM25 = oaPM25;
        }

        public int getSaPM25() {
            return saPM25;
        }

        public void setSaPM25(int saPM25) {
            this.saPM25 = saPM25;
        }

        public int getRaCO2() {
            return raCO2;
        }

        public void setRaCO2(int raCO2) {
            this.raCO2 = raCO2;
        }

        public int getRaTVOC() {
            return raTVOC;
        }

        public void setRaTVOC(int raTVOC) {
            this.raTVOC = raTVOC;
        }

        public int getEnergySave() {
            return energySave;
        }

        public void setEnergySave(int energySave) {
            this.energySave = energySave;
        }

        public int getCO2Save() {
            return co2Save;
        }

        public void setCO2Save(int co2Save) {
            this.co2Save = co2Save;
        }

        public int getRaTempInvalid() {
            return raTempInvalid;
        }

        public void setRaTempInvalid(int raTempInvalid) {
            this.raTempInvalid = raTempInvalid;
        }

        public int getOaTempInvalid() {
            return oaTempInvalid;
        }

        public void setOaTempInvalid(int oaTempInvalid) {
            this.oaTempInvalid = oaTempInvalid;
        }

        public int getSaTempInvalid() {
            return saTempInvalid;
        }

        public void setSaTempInvalid(int saTempInvalid) {
            this.saTempInvalid = saTempInvalid;
        }

        public int getRaHumidityInvalid() {
            return raHumidityInvalid;
        }

        public void setRaHumidityInvalid(int raHumidityInvalid) {
            this.raHumidityInvalid = raHumidityInvalid;
        }

        public int getOaHumidityInvalid() {
            return oaHumidityInvalid;
        }

        public void setOaHumidityInvalid(int oaHumidityInvalid) {
            this.oaHumidityInvalid = oaHumidityInvalid;
        }

        public int getRaPM25Invalid() {
            return raPM25Invalid;
        }

        public void setRaPM25Invalid(int raPM25Invalid) {
            this.raPM25Invalid = raPM25Invalid;
        }

        public int getOaPM25Invalid() {
            return oaPM25Invalid;
        }

        public void setOaPM25Invalid(int oaPM25Invalid) {
            this.oaPM25Invalid = oaPM25Invalid;
        }

        public int getSaPM25Invalid() {
            return saPM25Invalid;
        }

        public void setSaPM25Invalid(int saPM25Invalid) {
            this.saPM25Invalid = saPM25Invalid;
        }

        public int getRaCO2Invalid() {
            return raCO2Invalid;
        }

        public void setRaCO2Invalid(int raCO2Invalid) {
            this.raCO2Invalid = raCO2Invalid;
        }

        public int getRaTVOCInvalid() {
            return raTVOCInvalid;
        }

        public void setRaTVOCInvalid(int raTVOCInvalid) {
            this.raTVOCInvalid = raTVOCInvalid;
        }

        public int getEnergySaveInvalid() {
            return energySaveInvalid;
        }

        public void setEnergySaveInvalid(int energySaveInvalid) {
            this.energySaveInvalid = energySaveInvalid;
        }

        public int getCO2SaveInvalid() {
            return co2SaveInvalid;
        }

        public void setCO2SaveInvalid(int co2SaveInvalid) {
            this.co2SaveInvalid = co2SaveInvalid;
        }
    }

}
