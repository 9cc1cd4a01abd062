package cn.obrivex.caapp.commonui.activity.airoptimization.bean;

import java.util.List;

/**
 * AirGetImgList response for one device type: the introduction entries (imgList) and the
 * purchase link entries (imgList_store).
 */
public class AirGetImageList {

    private Result results;

    public Result getResults() {
        return results;
    }

    public void setResults(Result results) {
        this.results = results;
    }

    public class Result {
        private List<Image> imgList;
        private List<Image> imgList_store;

        public List<Image> getImgList() {
            return imgList;
        }

        public void setImgList(List<Image> imgList) {
            this.imgList = imgList;
        }

        public List<Image> getImgList_store() {
            return imgList_store;
        }

        public void setImgList_store(List<Image> imgList_store) {
            this.imgList_store = imgList_store;
        }
    }

    /**
     * One entry: its picture, its sub-type code (type, e.g. "F_VXR"), the name shown and the page
     * it links to.
     */
    public static class Image {
        private String imgUrl;
        private String type;
        private String typeName;
        private String httpUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getHttpUrl() {
            return httpUrl;
        }

        public void setHttpUrl(String httpUrl) {
            this.httpUrl = httpUrl;
        }
    }
}
