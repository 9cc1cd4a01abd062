/*
 * Connects the explore page to its presenter: the presenter loads page sections, use-day data and
 * click records, and the view shows each section, the loading dialog, errors and a use-days
 * dialog.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import cn.obrivex.caapp.airoptimizationiot.bean.AirExploreBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirUseDayBean;

import java.util.List;

public interface AirExploreContract {

    interface Presenter{
        void obtainAllData();
        void obtainUseDaysInfo();
        void saveClickInfo(int id,int type);
    }

    interface View{
        void showBannerList(List<AirExploreBean.TopImg> list);
        void showDevTypeList(List<AirExploreBean.DevType> list);
        void showNewProductList(List<AirExploreBean.NewProduct> list);
        void showRecommendList(List<AirExploreBean.RecommendProduct> list);
        void showSmartLifeList(List<AirExploreBean.SmartLifeProduct> list);
        /**
         * Shows an error message; dialogDismiss closes the loading dialog.
         */
        void showDialog(String message);
        void dialogDismiss();
        void showUseDaysDialog(AirUseDayBean airUseDayBean);
    }
}
