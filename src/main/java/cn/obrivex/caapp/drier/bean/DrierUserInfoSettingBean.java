/*
 * Plain holder for the user-info reply: an id plus results that carry a hasInfo flag and a nested
 * usrInfo with sex and frequency codes. Unlike the DIY list bean, these classes are not
 * Serializable.
 */
package cn.obrivex.caapp.drier.bean;

/**
 * BLGetUserInfo 的应答：hasInfo 为 1 时 usrInfo 有用户设置过的性别（0 男，1 女）和使用频率（0~3）。
 */
public class DrierUserInfoSettingBean {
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

    public static class ResultsBean {
        /**
         * Unset int fields read as 0, which matches real choices (男, frequency 0). Only hasInfo
         * tells a stored setting apart from an empty one.
         */
        private int hasInfo;
        private UsrInfoBean usrInfo;

        public int getHasInfo() {
            return hasInfo;
        }

        public void setHasInfo(int hasInfo) {
            this.hasInfo = hasInfo;
        }

        public UsrInfoBean getUsrInfo() {
            return usrInfo;
        }

        public void setUsrInfo(UsrInfoBean usrInfo) {
            this.usrInfo = usrInfo;
        }
    }

    public static class UsrInfoBean {
        private int sex;
        private int frequency;

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }
    }
}
