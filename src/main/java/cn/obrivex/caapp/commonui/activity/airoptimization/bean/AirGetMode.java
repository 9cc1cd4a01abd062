package cn.obrivex.caapp.commonui.activity.airoptimization.bean;

/**
 * AirGetOrder response. order and modeName are JSON string arrays carried as text, paired by
 * position, for example order ["1","2","3","5"] and modeName ["智动","极速","怡静","回家"].
 */
public class AirGetMode {

    private Result results;

    public Result getResults() {
        return results;
    }

    public void setResults(Result results) {
        this.results = results;
    }

    public class Result {
        private String order;
        private String modeName;

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getModeName() {
            return modeName;
        }

        public void setModeName(String modeName) {
            this.modeName = modeName;
        }
    }
}
