/*
 * Search contract: the presenter takes a keyword, and the view receives matching products or an
 * error message.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import cn.obrivex.caapp.airoptimizationiot.bean.AirProductBean;

import java.util.List;

public interface AirProductSearchContract {
    interface Presenter {
        void search(String e);
    }

    interface View {
        void showSearchResult(List<AirProductBean> mList);

        void showDialog(String errMsg);
    }
}
