/*
 * Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata), which no registry
 * serves. The health store here is a table of records per data type held in memory
 * (HealthDataStore); it can be reached when the Samsung Health app (com.sec.android.app.shealth)
 * is installed on the phone.
 */
package com.samsung.android.sdk.healthdata;

import android.content.Context;

public class HealthDataService {
    private static boolean initialized;

    public void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        initialized = true;
    }

    static boolean isInitialized() {
        return initialized;
    }
}
