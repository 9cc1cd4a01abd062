/*
 * Abstract Parcelable base for the status beans, holding shared sentinel ints used as field
 * defaults.
 */
package cn.obrivex.caapp.airoptimizationiot.bean.status;

import android.os.Parcelable;

public abstract class AirResultStatus implements Parcelable {

    public static int SETTING_SKIP_VALUE = 0xFF;

    public static int SETTING_SKIP_VALUE_0x7F = 0x7F;

    public static int SETTING_SKIP_VALUE_0xFFFF = 0xFFFF;
}
