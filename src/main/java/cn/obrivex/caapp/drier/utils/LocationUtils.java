/*
 * Obtains one resolved province and city from the AMap location SDK and saves them to shared
 * preferences. getLocation starts a GPS-first, high-accuracy client that reports to
 * onLocationChanged every 5 s. Each fix may update the country flag. The first fix with both
 * province and city stores the address, stops the client and then invokes the caller's callback.
 */
package cn.obrivex.caapp.drier.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.obrivex.caapp.preference.SharedPreferenceUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtils implements AMapLocationListener {

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private Context mcontext;

    private AmapLocationListener locationCallBack;

    public LocationUtils(Context context, AmapLocationListener locationListener) {
        mcontext = context;
        locationCallBack = locationListener;
    }

    public interface AmapLocationListener {
        void locationMessage(String provice, String city);
    }

    /**
     * 获取定位
     */
    public void getLocation() {
        locationClient = new AMapLocationClient(mcontext.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // onLocationChanged depends on province and city; without address data they stay empty,
        // and the callback would never fire.
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(5000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 关闭定位
     */
    public void stopLocation() {
        // The null check makes repeated calls harmless. Clearing the fields lets a later
        // getLocation build a fresh client.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The country flag is written on every fix that carries a country, even one that lacks a
        // province or city.
        if (amapLocation != null) {
            String business = amapLocation.getCountry();
            // The country must match exactly for true; any other non-empty country stores false.
            // An empty or null country leaves the earlier stored value in place.
            if ("中国".equals(business)) {
                SharedPreferenceUtil.put(mcontext, "KEY_COUNTRUY", true);
            } else if (!TextUtils.isEmpty(business)) {
                SharedPreferenceUtil.put(mcontext, "KEY_COUNTRUY", false);
            }

            String provice = amapLocation.getProvince();
            String city = amapLocation.getCity();
            String district = amapLocation.getDistrict();
            // Both province and city must be non-empty. District is saved even when it is empty.
            if (!TextUtils.isEmpty(provice) && !TextUtils.isEmpty(city)) {
                SharedPreferenceUtil.put(mcontext, "DRIER_LOCATION_PROVINCE", provice);
                SharedPreferenceUtil.put(mcontext, "DRIER_LOCATION_CITY", city);
                SharedPreferenceUtil.put(mcontext, "DRIER_LOCATION_DISTRICT", district);
                stopLocation();
                // locationCallBack must be non-null, or this throws after the preferences are
                // already saved and the client stopped.
                locationCallBack.locationMessage(provice,city);
            }
        }
    }
}
