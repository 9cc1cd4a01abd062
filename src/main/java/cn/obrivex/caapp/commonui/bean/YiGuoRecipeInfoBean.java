/*
 * Holds the recipe reply as an int id and a nested ResultsBean carrying a url string and a list of
 * RecipeListBean entries, each with id, name, image URL and jump URL as strings. The list starts
 * as an empty ArrayList, so a bean that never had setRecipeList called gives an empty list rather
 * than null, though setRecipeList can still put null in. All three levels are Serializable.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

/**
 * Reply of the recipe search for a scanned food code: either a page (url) or the recipes found; the recipe list is handed on to the web page as JSON.
 */
public class YiGuoRecipeInfoBean implements Serializable {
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
        private String url;
        /**
         * getRecipeList returns this same list, not a copy, so a caller that adds or removes
         * entries changes the bean itself.
         */
        private List<RecipeListBean> recipeList = new ArrayList<>();

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<RecipeListBean> getRecipeList() {
            return recipeList;
        }

        public void setRecipeList(List<RecipeListBean> recipeList) {
            this.recipeList = recipeList;
        }

        /**
         * One recipe entry; its four strings are kept exactly as set, with no checks on them.
         */
        public static class RecipeListBean implements Serializable {
            private String recipeId;
            private String recipeName;
            private String imgUrl;
            private String jumpUrl;

            public String getRecipeId() {
                return recipeId;
            }

            public void setRecipeId(String recipeId) {
                this.recipeId = recipeId;
            }

            public String getRecipeName() {
                return recipeName;
            }

            public void setRecipeName(String recipeName) {
                this.recipeName = recipeName;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }
        }
    }
}
