/*
 * Stand-in for the Samsung Health data SDK's store connection (see HealthDataService). The records
 * live in memory, one list of property maps per data type, oldest first, as the user recorded them
 * in the health app (record, the phone's "health" step); the granted read permissions are kept
 * with them.
 */
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HealthDataStore {
    static final String HEALTH_APP = "com.sec.android.app.shealth";

    static final Map<String, List<Map<String, Object>>> RECORDS = new HashMap<>();
    static final Set<String> GRANTED = new HashSet<>();

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    private final Context context;
    private final ConnectionListener listener;
    private boolean connected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void connectService(long timeoutMs) {
        final boolean installed = HealthDataService.isInitialized() && isInstalled();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (installed) {
                    connected = true;
                    listener.onConnected();
                } else {
                    listener.onConnectionFailed(new HealthConnectionErrorResult(
                            HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED, true));
                }
            }
        });
    }

    public void disconnectService() {
        if (connected) {
            connected = false;
            listener.onDisconnected();
        }
    }

    boolean isConnected() {
        return connected;
    }

    private boolean isInstalled() {
        try {
            context.getPackageManager().getPackageInfo(HEALTH_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The user records a value in the health app: a record of the data type (its property, its time). */
    public static void record(String dataType, String property, Object value) {
        Map<String, Object> row = new HashMap<>();
        row.put(property, value);
        row.put("start_time", System.currentTimeMillis());
        synchronized (RECORDS) {
            List<Map<String, Object>> list = RECORDS.get(dataType);
            if (list == null) {
                list = new ArrayList<>();
                RECORDS.put(dataType, list);
            }
            list.add(row);
        }
    }

    static List<Map<String, Object>> records(String dataType) {
        synchronized (RECORDS) {
            List<Map<String, Object>> list = RECORDS.get(dataType);
            return list == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>(list);
        }
    }
}
