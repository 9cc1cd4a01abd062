/*
 * Runs a one-shot location lookup with the AMap client and reports province, city and district to
 * a callback. getLocation creates and starts a client with high-accuracy, GPS-first updates that
 * include addresses. The first fix that has both province and city is stored in shared
 * preferences, passed to the callback, and then the client is destroyed.
 */
package cn.obrivex.caapp.commonui.util;

import android.content.Context;
import android.text.TextUtils;

import cn.obrivex.caapp.preference.SharedPreferenceUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtils implements AMapLocationListener {
    private Context mcontext = null;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private AmapLocationListener locationCallBack;

    /**
     * Called once per successful lookup; the district may be empty because only province and city
     * are checked.
     */
    public interface AmapLocationListener {
        void locationMessage(String province, String city, String district);
    }

    public LocationUtils(Context context, AmapLocationListener locationCallBack) {
        mcontext = context;
        this.locationCallBack = locationCallBack;
    }

    public void getLocation() {
        // Each call replaces the client field, so stopLocation only reaches the most recently
        // started client.
        locationClient = new AMapLocationClient(mcontext.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        // Requests a fix every 5000 ms until one with an address arrives and stops the client.
        locationOption.setInterval(5 * 1000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    public void stopLocation() {
        if (locationClient != null) {
            // onDestroy releases the client; nulling the fields makes a repeated stopLocation call
            // do nothing.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        //定位成功回调信息，设置相关消息
        if (aLocation != null && !TextUtils.isEmpty(aLocation.getProvince()) && !TextUtils.isEmpty(aLocation.getCity())) {
            SharedPreferenceUtil.put(mcontext, "USR_LOCATION_PROVINCE", aLocation.getProvince());
            SharedPreferenceUtil.put(mcontext, "USR_LOCATION_CITY", aLocation.getCity());
            locationCallBack.locationMessage(aLocation.getProvince(), aLocation.getCity(), aLocation.getDistrict());
            // Stops after the first good fix so the callback fires only once per getLocation call.
            stopLocation();
        }
    }

}
