/*
 * Wraps the top info reply: getResults() gives a ResultsBean with a topArea list and five single
 * TopAreaBean cards, material, oneDay, recipe, buy and health. Every field is null until set, and
 * the class is Serializable.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GetTopInfo: the home carousel (topArea) and the life cards.
 */
public class TopInfoBean implements Serializable {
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
         * Null until set; a caller building the carousel from it must check it first, since an
         * empty list and a missing list are different values here.
         */
        private List<TopAreaBean> topArea;
        /**
         * Each single card is kept as its own field rather than in a list, so code that wants them
         * together must gather the five getters itself and skip any that return null.
         */
        private TopAreaBean material;
        private TopAreaBean oneDay;
        private TopAreaBean recipe;
        private TopAreaBean buy;
        private TopAreaBean health;

        public List<TopAreaBean> getTopArea() {
            return topArea;
        }

        public void setTopArea(List<TopAreaBean> topArea) {
            this.topArea = topArea;
        }

        public TopAreaBean getMaterial() {
            return material;
        }

        public void setMaterial(TopAreaBean material) {
            this.material = material;
        }

        public TopAreaBean getOneDay() {
            return oneDay;
        }

        public void setOneDay(TopAreaBean oneDay) {
            this.oneDay = oneDay;
        }

        public TopAreaBean getRecipe() {
            return recipe;
        }

        public void setRecipe(TopAreaBean recipe) {
            this.recipe = recipe;
        }

        public TopAreaBean getBuy() {
            return buy;
        }

        public void setBuy(TopAreaBean buy) {
            this.buy = buy;
        }

        public TopAreaBean getHealth() {
            return health;
        }

        public void setHealth(TopAreaBean health) {
            this.health = health;
        }
    }
}
