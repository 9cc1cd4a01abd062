package cn.obrivex.caapp.commonui.activity.airoptimization.bean;

/**
 * AirDelDIYMode response. isRunning is "1" when the deleted mode was the one running.
 */
public class DeleteMode {

    private Result results;

    public Result getResults() {
        return results;
    }

    public void setResults(Result results) {
        this.results = results;
    }

    public class Result {
        private String isRunning;

        public String getIsRunning() {
            return isRunning;
        }

        public void setIsRunning(String isRunning) {
            this.isRunning = isRunning;
        }
    }
}
