/*
 * Gets a usable device position through the AMap location client and passes the city and
 * coordinates to a caller-supplied AmapLocationListener. getLocation starts a high-accuracy client
 * with this object as its listener. Once a fix carries both a province and a city,
 * onLocationChanged saves them to preferences, stops the client and updates static fields that all
 * instances share.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.obrivex.caapp.preference.SharedPreferenceUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtils implements AMapLocationListener {
/**
 * Stays 0.0 until the first fix that has a city, and after that holds the last such fix app-wide.
 */
public static double latitude;//纬度
public static double Longitude;//经度
public static String city = "";
public static String poiName = "";
private AmapLocationListener locationCallBack;

private Context mcontext;
public LocationUtils(Context mContext, AmapLocationListener locationCallBack) {
        mcontext = mContext;
        this.locationCallBack = locationCallBack;
        }


private AMapLocationClient locationClient = null;
private AMapLocationClientOption locationOption = null;


public void getLocation() {

        // Each call destroys any earlier client and creates a new one.
        stopLocation();
        locationClient = new AMapLocationClient(mcontext.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        locationClient.setLocationListener(this);
        // Fixes keep coming at this 5000 ms interval until onLocationChanged stops the client.
        locationOption.setInterval(5000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        }

public void stopLocation() {
        if (locationClient != null) {
        locationClient.onDestroy();
        locationClient = null;
        locationOption = null;
        }
        }

/**
 * 定位回调
 */
@Override
public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
        // A fix lacking a province or city leaves the client running. Each such fix reports "北京"
        // with the previously stored coordinates, which are 0.0 and 0.0 if no fix has succeeded
        // yet.
        if (!TextUtils.isEmpty(amapLocation.getProvince()) && !TextUtils.isEmpty(amapLocation.getCity())) {
        SharedPreferenceUtil.put(mcontext, "DRIER_LOCATION_PROVINCE", amapLocation.getProvince());
        SharedPreferenceUtil.put(mcontext, "DRIER_LOCATION_CITY", amapLocation.getCity());

        stopLocation();
        latitude = amapLocation.getLatitude();
        Longitude = amapLocation.getLongitude();
        city = amapLocation.getCity();
        poiName = amapLocation.getPoiName();
        locationCallBack.locationMessage(amapLocation.getCity(),latitude,Longitude);
        } else {
        locationCallBack.locationMessage("北京",latitude,Longitude);
        }

        }
        }

public interface AmapLocationListener {
    /**
     * 通过接口回调获取定位回调
     *  @param city   市
     * @param latitude  纬度
     * @param longitude 经度
     */
    void locationMessage(String city,double latitude,double longitude);
}

}
