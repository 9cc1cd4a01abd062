/*
 * Holds the four text values of one top-area item (title, long title, image URL and jump URL) and
 * logs them through MyLog when it is constructed.
 */
package cn.obrivex.caapp.cmn.obj;

import cn.obrivex.caapp.cmn.communication.MyLog;

public class TopAreaInfo {
    private static final String TAG = "TopAreaInfo";
	private String title = "";
    private String longTitle = "";
    private String imgUrl = "";
    private String jumpUrl = "";

    public TopAreaInfo(String strtitle, String strLongTitle, String strImgUrl, String strJumpUrl) {
        MyLog.i(TAG,MyLog.makeLog(strtitle,strLongTitle,strImgUrl,strJumpUrl));

        // A null constructor argument leaves its field as an empty string, so the getters return
        // non-null values right after construction. The setters assign directly and can store
        // null.
        if (strtitle != null){
            this.title = strtitle;
        }

        if (strLongTitle != null){
            this.longTitle = strLongTitle;
        }

        if ( strImgUrl != null) {
            this.imgUrl = strImgUrl;
        }

        if (strJumpUrl != null) {
            this.jumpUrl = strJumpUrl;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getLongTitle() {
        return longTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setTitle(String strTitle) {
        this.title = strTitle;
    }

    public void setLongTitle(String strLongTitle) {
        this.longTitle = strLongTitle;
    }

    public void setImgUrl(String strImgUrl) {
        this.imgUrl = strImgUrl;
    }

    public void setJumpUrl(String strJumpUrl) {
        this.jumpUrl = strJumpUrl;
    }
}
