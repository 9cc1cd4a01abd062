/*
 * Declares a presenter that sends a device status change built from a parameter map.
 */
package cn.obrivex.caapp.waterpurifier.presenter;

import android.content.Context;

import java.util.Map;

public interface WaterSetStatusContract {
    interface presenter {
        void setStatus(Context context, Map<String, Object> extra);
    }
}
