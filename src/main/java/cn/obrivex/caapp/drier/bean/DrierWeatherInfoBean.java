/*
 * Holds a record id and a nested result whose four values are stored as text. Most of them are
 * read back as numbers, and each getter has its own fallback when the text is null or empty.
 */
package cn.obrivex.caapp.drier.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 天气信息实体类
 */
public class DrierWeatherInfoBean implements Serializable {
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
     * Inner (non-static) class, so each Result belongs to an enclosing DrierWeatherInfoBean
     * instance; every field starts as empty text rather than null.
     */
    public class Result implements Serializable {

        private String temperature = "";
        private String humidity = "";
        private String weather = "";
        private String UV = "";

        /**
         * Null or empty text gives 0; other text is parsed with Integer.valueOf, so text such as
         * "25.5" or "abc" throws NumberFormatException. getHumidity follows the same rule.
         */
        public int getTemperature() {
            if (TextUtils.isEmpty(temperature)) {
                return 0;
            } else {
                return Integer.valueOf(temperature);
            }
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public int getHumidity() {

            if (TextUtils.isEmpty(humidity)) {
                return 0;
            } else {
                return Integer.valueOf(humidity);
            }
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        /**
         * Null or empty weather text reads as the string "-1", so callers never get null or an
         * empty string back.
         */
        public String getWeather() {
            if (TextUtils.isEmpty(weather)) {
                return "-1";
            } else {
                return weather;
            }
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        /**
         * Unlike temperature and humidity, an empty UV value falls back to 1 rather than 0.
         */
        public int getUV() {
            if (TextUtils.isEmpty(UV)) {
                return 1;
            } else {
                return Integer.valueOf(UV);

            }
        }

        public void setUV(String UV) {
            this.UV = UV;
        }
    }

}
