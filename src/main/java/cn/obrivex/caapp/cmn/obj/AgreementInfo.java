package cn.obrivex.caapp.cmn.obj;

/**
 * The user agreement's title and text as the cloud last sent them; both "" until then.
 */
public class AgreementInfo {

    private static AgreementInfo instance = null;

    private String title = "";
    private String content = "";

    public static AgreementInfo getInstance() {
        if (instance == null) {
            instance = new AgreementInfo();
        }
        return instance;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }
}
