package cn.obrivex.caapp.commonui.bean;

/**
 * A picture stored in the cloud's file store (OSS): its key in the bucket and its public address.
 */
public class OssImgBean {
    private String objectKey;
    private String url;

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
