/*
 * Declares the two sides of the water chart screen: the presenter fetches chart data or totals for
 * a type and date, and the view receives raw JSON tagged with that type.
 */
package cn.obrivex.caapp.waterpurifier.presenter;

import android.content.Context;

public interface WaterChartDataContract {
    interface View {
        void showChartList(String type, String json);

        void refreshChartList(String type, String json);

        void waterValue(String type, String json);
    }

    interface Presenter {
        void getChartData(Context context, String type, String date);
        void refreshChartData(Context context, String type, String date);
        void getTotalWater(Context context, String type, String date);
    }
}
