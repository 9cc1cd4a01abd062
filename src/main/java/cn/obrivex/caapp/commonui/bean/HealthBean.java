/*
 * Groups a health reply by device kind: getResults() returns one ResultsBean holding alertBFR and
 * four separate lists of ToiletListBean, BodyFatListBean, BloodListBean and TempListBean rows. The
 * four row classes share deviceId, deviceName and a long time stamp but have no common parent type
 * of their own, so code must handle each list on its own. Every level is Serializable, and no
 * method computes, validates or converts a value.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the health data request of the life tab: the latest readings of each kind of health device of the family (smart toilets, body-fat scales, blood-pressure meters, thermometers).
 */
public class HealthBean implements Serializable {
    private int id;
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

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    public static class ResultsBean implements Serializable {
        /**
         * A primitive int, so an unset value reads 0; nothing in this class ties it to the BFR
         * values of the rows.
         */
        private int alertBFR;
        /**
         * Each of the four list fields is null until set; looping over getToiletList() without a
         * null check fails with NullPointerException when the list was never filled.
         */
        private List<ToiletListBean> toiletList;
        private List<BodyFatListBean> bodyFatList;
        private List<BloodListBean> bloodList;
        private List<TempListBean> tempList;

        public int getAlertBFR() {
            return alertBFR;
        }

        public void setAlertBFR(int alertBFR) {
            this.alertBFR = alertBFR;
        }

        public List<ToiletListBean> getToiletList() {
            return toiletList;
        }

        public void setToiletList(List<ToiletListBean> toiletList) {
            this.toiletList = toiletList;
        }

        public List<BodyFatListBean> getBodyFatList() {
            return bodyFatList;
        }

        public void setBodyFatList(List<BodyFatListBean> bodyFatList) {
            this.bodyFatList = bodyFatList;
        }

        public List<BloodListBean> getBloodList() {
            return bloodList;
        }

        public void setBloodList(List<BloodListBean> bloodList) {
            this.bloodList = bloodList;
        }

        public List<TempListBean> getTempList() {
            return tempList;
        }

        public void setTempList(List<TempListBean> tempList) {
            this.tempList = tempList;
        }

        /**
         * A smart-toilet row mixes identity strings, body measures and vital signs, and keeps
         * userName where the other three row types keep virtualName.
         */
        public static class ToiletListBean implements Serializable {
            private String deviceId;
            private String deviceName;
            private String userName;
            /**
             * weight, height, age and sex are whole numbers, so a caller holding 62.5 must convert
             * it before setWeight, and a cast to int gives 62.
             */
            private int weight;
            private int height;
            private int age;
            /**
             * sex is an int code; this class gives no meaning to its values.
             */
            private int sex;
            /**
             * bodyImpedance, BFR and BMI are primitive doubles that read 0.0 when never set, which
             * cannot be told apart from a real zero.
             */
            private double bodyImpedance;
            private double BFR;
            private double BMI;
            /**
             * Unlike BFR and BMI, healthPoint is a boxed Double and can be null; assigning
             * getHealthPoint() to a double unboxes it and throws NullPointerException when it is
             * null, so check it first.
             */
            private Double healthPoint;
            /**
             * heartRate and oxygenSpo are ints that read 0 when unset.
             */
            private int heartRate;
            private int oxygenSpo;
            /**
             * measureTime is the toilet row's time stamp while the other three row types call
             * theirs recordTime, so code sorting rows of mixed kinds must read the right getter
             * for each.
             */
            private long measureTime;

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public int getWeight() {
                return weight;
            }

            public void setWeight(int weight) {
                this.weight = weight;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public double getBodyImpedance() {
                return bodyImpedance;
            }

            public void setBodyImpedance(double bodyImpedance) {
                this.bodyImpedance = bodyImpedance;
            }

            public double getBFR() {
                return BFR;
            }

            public void setBFR(double BFR) {
                this.BFR = BFR;
            }

            public double getBMI() {
                return BMI;
            }

            public void setBMI(double BMI) {
                this.BMI = BMI;
            }

            public Double getHealthPoint() {
                return healthPoint;
            }

            public void setHealthPoint(Double healthPoint) {
                this.healthPoint = healthPoint;
            }

            public int getHeartRate() {
                return heartRate;
            }

            public void setHeartRate(int heartRate) {
                this.heartRate = heartRate;
            }

            public int getOxygenSpo() {
                return oxygenSpo;
            }

            public void setOxygenSpo(int oxygenSpo) {
                this.oxygenSpo = oxygenSpo;
            }

            public long getMeasureTime() {
                return measureTime;
            }

            public void setMeasureTime(long measureTime) {
                this.measureTime = measureTime;
            }
        }

        /**
         * Every measure of a body-fat row is a string rather than a number, so callers must parse
         * usrWeight, usrBFA, usrBMI and height before any arithmetic, and handle null or text that
         * does not parse.
         */
        public static class BodyFatListBean implements Serializable {
            private String deviceId;
            private String deviceName;
            /**
             * virtualName takes the place of the toilet row's userName here and in the blood and
             * temperature rows.
             */
            private String virtualName;
            private long recordTime;
            private String usrWeight;
            private String usrBFA;
            private String usrBMI;
            /**
             * height here is a String while ToiletListBean.height is an int, so the same measure
             * needs different handling per list; for example "170" must go through
             * Integer.parseInt before it compares with a toilet row's 170.
             */
            private String height;

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getVirtualName() {
                return virtualName;
            }

            public void setVirtualName(String virtualName) {
                this.virtualName = virtualName;
            }

            public long getRecordTime() {
                return recordTime;
            }

            public void setRecordTime(long recordTime) {
                this.recordTime = recordTime;
            }

            public String getUsrWeight() {
                return usrWeight;
            }

            public void setUsrWeight(String usrWeight) {
                this.usrWeight = usrWeight;
            }

            public String getUsrBFA() {
                return usrBFA;
            }

            public void setUsrBFA(String usrBFA) {
                this.usrBFA = usrBFA;
            }

            public String getUsrBMI() {
                return usrBMI;
            }

            public void setUsrBMI(String usrBMI) {
                this.usrBMI = usrBMI;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }
        }

        /**
         * In a blood-pressure row the two pressures and the pulse count are ints, reading 0 when
         * never set.
         */
        public static class BloodListBean implements Serializable {
            private String deviceId;
            private String deviceName;
            private String virtualName;
            private long recordTime;
            /**
             * No method checks that highPressure is at least lowPressure; a row set to 80 and 120
             * is kept as given.
             */
            private int highPressure;
            private int lowPressure;
            private int pulseCount;

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getVirtualName() {
                return virtualName;
            }

            public void setVirtualName(String virtualName) {
                this.virtualName = virtualName;
            }

            public long getRecordTime() {
                return recordTime;
            }

            public void setRecordTime(long recordTime) {
                this.recordTime = recordTime;
            }

            public int getHighPressure() {
                return highPressure;
            }

            public void setHighPressure(int highPressure) {
                this.highPressure = highPressure;
            }

            public int getLowPressure() {
                return lowPressure;
            }

            public void setLowPressure(int lowPressure) {
                this.lowPressure = lowPressure;
            }

            public int getPulseCount() {
                return pulseCount;
            }

            public void setPulseCount(int pulseCount) {
                this.pulseCount = pulseCount;
            }
        }

        /**
         * bodyTemp is the only measure of a temperature row and is a string, so a value such as
         * "36.5" must be parsed, for example with Double.parseDouble, which throws
         * NumberFormatException on text that is not a number and NullPointerException on null.
         */
        public static class TempListBean implements Serializable {
            private String deviceId;
            private String deviceName;
            private String virtualName;
            /**
             * recordTime in the three non-toilet row types is a primitive long, so an unset time
             * reads 0 and sorts before every real one.
             */
            private long recordTime;
            private String bodyTemp;

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getVirtualName() {
                return virtualName;
            }

            public void setVirtualName(String virtualName) {
                this.virtualName = virtualName;
            }

            public long getRecordTime() {
                return recordTime;
            }

            public void setRecordTime(long recordTime) {
                this.recordTime = recordTime;
            }

            public String getBodyTemp() {
                return bodyTemp;
            }

            public void setBodyTemp(String bodyTemp) {
                this.bodyTemp = bodyTemp;
            }
        }
    }
}
