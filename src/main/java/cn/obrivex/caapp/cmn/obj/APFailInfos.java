package cn.obrivex.caapp.cmn.obj;

import java.util.ArrayList;

/**
 * Why a soft-AP binding may have failed, as the cloud sent it: a picture and a list of reasons,
 * each with a page that tells more.
 */
public class APFailInfos {

    private static APFailInfos instance = null;

    private String url;
    private final ArrayList<APFailInfo> apFailInfos = new ArrayList<APFailInfo>();

    public static APFailInfos getInstance() {
        if (instance == null) {
            instance = new APFailInfos();
        }
        return instance;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void clearAPFailInfos() {
        apFailInfos.clear();
    }

    public void addAPFailInfos(String message, String url) {
        apFailInfos.add(new APFailInfo(message, url));
    }

    /** A copy of the reasons, in the order the cloud sent them. */
    public ArrayList<APFailInfo> getAPFailInfos() {
        return new ArrayList<APFailInfo>(apFailInfos);
    }

    public static class APFailInfo {
        private final String message;
        private final String url;

        public APFailInfo(String message, String url) {
            this.message = message;
            this.url = url;
        }

        public String getMessage() {
            return message;
        }

        public String getUrl() {
            return url;
        }
    }
}
