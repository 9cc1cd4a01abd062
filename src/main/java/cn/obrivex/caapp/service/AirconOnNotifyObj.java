/*
 * Runs a sticky service with two jobs on separate schedules. A Timer started in onCreate sends a
 * MSG_GET_AIRCON_ON_INFO request for the stored user id at once and then every
 * UPDATE_DURATION_AIRCON seconds, and commHandler turns each matching reply into notifications
 * built from all AirconOnPushInfo entries. Each start also restarts a loop that calls startGPS
 * every 5 seconds, storing a fix in Util.latitude and Util.longitude and the AIRCON_ON_GPS flag in
 * AccountInfo.sharedPreferences. The location manager, listener and receiver are static; onDestroy
 * releases them and then broadcasts a reboot action.
 */
package cn.obrivex.caapp.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.broadcast.SyncBroadcastReceiver;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.AirconOnPushInfo;
import cn.obrivex.caapp.cmn.obj.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 空调遥控通知
 *
 */
public class AirconOnNotifyObj extends NotifyBase {

    /**
     * Static so onDestroy can unregister the receiver that onCreate registered; it is set to null
     * afterwards so a second destroy skips the unregister call.
     */
    private static SyncBroadcastReceiver broadcastReceiver;
    // gps 获取地理位置信息
    private static LocationManager locationManager;
    // 定位监听器
    static LocationListener locationListener = new LocationListener() {
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        // Provider被enable时触发此函数，比如GPS被打开
        public void onProviderEnabled(String provider) {
        }

        // Provider被disable时触发此函数，比如GPS被关闭
        public void onProviderDisabled(String provider) {
        }

        // 当坐标改变时触发此函数
        public void onLocationChanged(Location location) {
            // The returned instance is discarded; as everywhere in this class, getInstance is
            // called before AccountInfo.sharedPreferences is read.
            AccountInfo.getInstance();
            SharedPreferences.Editor editor = AccountInfo.sharedPreferences.edit();
            editor.putBoolean("AIRCON_ON_GPS", true);
            editor.commit();
            if (location != null) {
                MyLog.e("Map",
                        "Location changed : Lat: " + location.getLatitude()
                                + " Lng: " + location.getLongitude());
                Util.latitude = location.getLatitude();
                Util.longitude = location.getLongitude();
            }
            // Removing the listener after its first callback limits each network request to one
            // fix, and the 5-second loop asks again. Because stopGPS writes AIRCON_ON_GPS false,
            // the true written above is overwritten before this method returns.
            stopGPS();
        }
    };

    /**
     * Holds the repeating GPS runnable; bound to the thread that creates the service, so startGPS
     * runs there rather than on the Timer thread.
     */
    private final Handler gpsHandler = new Handler();

    private Handler commHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // Unlike the air cleaner service, no reply stops this one; sendNotification is
                    // called for every matching reply, whatever the item count.
                    if ((Common.MSG_TYPE) msg.obj == Common.MSG_TYPE.MSG_GET_AIRCON_ON_INFO) {

                        ArrayList<String> items = makePushItems();
                        setPushItems(items);
                        sendNotification();

                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        MyLog.e("AirconOnNotifyObj", "onCreate");

        super.onCreate();

        loadData();

        broadcastReceiver = new SyncBroadcastReceiver();

        // Registered on the application context, matching the unregister call in onDestroy.
        getApplicationContext().registerReceiver(broadcastReceiver,
                new IntentFilter(SyncBroadcastReceiver.SYNC_SESSION_ID));

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // runs again, registering a new receiver and starting a new timer.
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {

        // This loop calls startGPS at once and then every 5000 ms by reposting itself. Each
        // onStart call replaces any earlier loop on the main thread.
        final Handler h = gpsHandler;
        h.removeCallbacksAndMessages(null);
        final int delay = 5000; // 5000 milliseconds
        h.post(new Runnable() {
            public void run() {
                startGPS();
                h.postDelayed(this, delay);
            }
        });

        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        MyLog.e("AirconOnNotifyObj", "onDestroy");
        gpsHandler.removeCallbacksAndMessages(null);
        if (broadcastReceiver != null) {
            getApplicationContext().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        stopGPS();
        super.onDestroy();
        // Sent after super.onDestroy as the last step of every destroy, including one that follows
        // stop.
        getApplicationContext().sendBroadcast(
                new Intent("RebootBroadcastReceiver.REBOOT"));

    }

    @Override
    public void loadData() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new DataUpdateTask(), 0, UPDATE_DURATION_AIRCON * 1000);
    }

    @Override
    public ArrayList<String> makePushItems() {
        // Flattens the lists of all PushInfo entries in order, so entries giving two lines and
        // zero lines yield two items, then clears the singleton's info after reading it.
        ArrayList<String> devitems = new ArrayList<>();
        for (AirconOnPushInfo.PushInfo pushInfo : AirconOnPushInfo.getInstance()
                .getAirconOnPushInfos()) {
            ArrayList<String> infos = pushInfo.makePushInfos();
            if (infos.size() != 0) {
                devitems.addAll(infos);
            }
        }
        AirconOnPushInfo.getInstance().clearInfos();
        return devitems;
    }

    @Override
    public void stopTimer() {
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void stop() {
        stopTimer();

        if (Util.airconNotifyIntent != null) {
            stopService(Util.airconNotifyIntent);
            Util.airconNotifyIntent = null;
        }
        // stop cancels polling and stops the service but does not touch the GPS loop, which only
        // onDestroy cancels.
        AccountInfo.getInstance().setHaveServices("HASAIRCON", false);
    }

    class DataUpdateTask extends TimerTask {

        public void run() {
            MyLog.i("AirconOnNotifyObj",
                    "DataUpdateTask#" + Thread.currentThread().getId() + " -->TimerTask");

            Map<String, Object> objMap = new HashMap<>();

            AccountInfo.getInstance().getUsrIdFromLocal();
            String usrId = AccountInfo.getInstance().getUsrId();
            // With no user id the service stops and no request is sent.
            if (usrId.equals("")) {
                stop();
                return;
            }

            objMap.put("usrId", usrId);

            sendRequest(commHandler, Common.MSG_TYPE.MSG_GET_AIRCON_ON_INFO, objMap);

            MyLog.e("AirconOnNotifyObj", "CommonNot#sendRequest");

        }
    }

    /**
     * Fetches the system location manager again on each call. With GPS enabled and fine or coarse
     * permission granted, it takes the GPS provider's last known fix or, if there is none,
     * requests network updates, then writes AIRCON_ON_GPS true. With GPS disabled it opens the
     * location settings only while Util.isOpenGPS is 0, setting it to 1 first so later calls skip
     * this branch.
     */
    public static void startGPS() {
        locationManager = (LocationManager) MyApplication.getInstance().getSystemService(
                Context.LOCATION_SERVICE);
        boolean isOpen = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isOpen) {
            if (ActivityCompat.checkSelfPermission(MyApplication.getInstance(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                    .PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(MyApplication.getInstance(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                            .PERMISSION_GRANTED) {

                return;
            }
            // 获取地理位置信息
            Location location = locationManager.
                    getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                Util.latitude = location.getLatitude();
                Util.longitude = location.getLongitude();
            } else {
                // GPS 获取失败，网络定位
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 0L, 0.0f,
                        locationListener);
            }
            AccountInfo.getInstance();
            SharedPreferences.Editor editor =
                    AccountInfo.sharedPreferences.edit();
            editor.putBoolean("AIRCON_ON_GPS", true);
            editor.commit();
        } else if (Util.isOpenGPS == 0) {
            Util.isOpenGPS = 1;
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Needed because the activity is started from the application context, not from an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
            if (ActivityCompat.checkSelfPermission(MyApplication.getInstance(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager
                    .PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(MyApplication.getInstance(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager
                            .PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 0L, 0.0f,
                        locationListener);
            }
        }
    }

    public static void stopGPS() {
        AccountInfo.getInstance();
        SharedPreferences.Editor editor =
                AccountInfo.sharedPreferences.edit();
        editor.putBoolean("AIRCON_ON_GPS", false);
        editor.commit();
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Reads the default shared preferences file, not AccountInfo.sharedPreferences, so it sees the
     * flag written above only if both are the same file; it returns false when the key is absent.
     */
    public static boolean getGPSStatus() {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        return preferences.getBoolean("AIRCON_ON_GPS", false);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
