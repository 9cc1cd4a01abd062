/*
 * Holds one response of sensor history: an id plus a Results wrapper whose list holds History
 * entries, each tagged with hour, day and month. Every reading in an entry sits beside its own
 * Invalid int. All three classes are Serializable plain holders with getters and setters and no
 * logic, so an instance can travel whole, for example as an Intent extra.
 */
package cn.obrivex.caapp.aircleaner.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryBean implements Serializable {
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

    public static class Results implements Serializable {
        /**
         * The field is named history while its accessors say HistoryList; field-based mappers bind
         * the name history, accessor-based ones the name historyList. The list stays null until
         * set.
         */
        private ArrayList<History> history;

        public ArrayList<History> getHistoryList() {
            return history;
        }

        public void setHistoryList(ArrayList<History> historyList) {
            this.history = historyList;
        }
    }

    public static class History implements Serializable {
        /**
         * Hour, day and month identify the entry; no year or minute is stored.
         */
        private int hour, day, month;
        private int gas, rapm25, oapm25, tvoc;
        /**
         * Each reading has an Invalid int beside it, whose meaning comes from whoever fills the
         * bean; every int field reads 0 when never set.
         */
        private int gasInvalid, rapm25Invalid, oapm25Invalid, tvocInvalid;
        private int allergen, allergenInvalid;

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

        public int getGas() {
            return gas;
        }

        public void setGas(int gas) {
            this.gas = gas;
        }

        public int getRaPM25() {
            return rapm25;
        }

        public void setRaPM25(int rapm25) {
            this.rapm25 = rapm25;
        }

        public int getOaPM25() {
            return oapm25;
        }

        public void setOaPM25(int oapm25) {
            this.oapm25 = oapm25;
        }

        public int getTVOC() {
            return tvoc;
        }

        public void setTVOC(int tvoc) {
            this.tvoc = tvoc;
        }

        public int getGasInvalid() {
            return gasInvalid;
        }

        public void setGasInvalid(int gasInvalid) {
            this.gasInvalid = gasInvalid;
        }

        public int getRaPM25Invalid() {
            return rapm25Invalid;
        }

        public void setRaPM25Invalid(int rapm25Invalid) {
            this.rapm25Invalid = rapm25Invalid;
        }

        public int getOaPM25Invalid() {
            return oapm25Invalid;
        }

        public void setOaPM25Invalid(int oapm25Invalid) {
            this.oapm25Invalid = oapm25Invalid;
        }

        public int getTVOCInvalid() {
            return tvocInvalid;
        }

        public void setTVOCInvalid(int tvocInvalid) {
            this.tvocInvalid = tvocInvalid;
        }

        public int getAllergen() {
            return allergen;
        }

        public void setAllergen(int allergen) {
            this.allergen = allergen;
        }

        public int getAllergenInvalid() {
            return allergenInvalid;
        }

        public void setAllergenInvalid(int allergenInvalid) {
            this.allergenInvalid = allergenInvalid;
        }

        /**
         * The oxygen reading and its Invalid companion follow the same pairing; being declared
         * after the accessors above makes no difference in Java.
         */
        private int oxy, oxyInvalid;

        public int getOxy() {
            return oxy;
        }

        public void setOxy(int oxy) {
            this.oxy = oxy;
        }

        public int getOxyInvalid() {
            return oxyInvalid;
        }

        public void setOxyInvalid(int oxyInvalid) {
            this.oxyInvalid = oxyInvalid;
        }


    }
}
