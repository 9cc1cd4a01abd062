/*
 * Declares a settings presenter for holiday mode, device name and location, with a view that is
 * told when a location change succeeds.
 */
package cn.obrivex.caapp.waterpurifier.presenter;

import android.content.Context;

import java.util.Map;

public interface WaterSettingContract {
    interface View {
        void setDevLocation();
    }

    interface Presenter {
        void setHolidayMode(Context context, Map<String, Object> params);

        void setDevName(Context context, String devName);

        void setDevLocation(Context context, Map<String, Object> params, View view);
    }
}
