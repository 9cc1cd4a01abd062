/*
 * Holds the weather reply as an int id and a nested Results of three strings. All three values
 * stay strings as received, so a caller that needs a number from temp or PM25 must parse it and
 * handle text that is not numeric.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;

/**
 * Reply of the weather request of the logged-in home: temperature, PM2.5 and the weather word.
 */
public class WeatherInfoBean implements Serializable {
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
        private String temp;
        /**
         * Named in capitals, so its accessors are getPM25 and setPM25.
         */
        private String PM25;
        private String weather;

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public String getPM25() {
            return PM25;
        }

        public void setPM25(String PM25) {
            this.PM25 = PM25;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }
    }
}
