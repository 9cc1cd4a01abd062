/*
 * Stand-in for the Samsung Health data SDK's connection failure (see HealthDataService).
 */
package com.samsung.android.sdk.healthdata;

public class HealthConnectionErrorResult {
    public static final int PLATFORM_NOT_INSTALLED = 2;
    public static final int TIMEOUT = 9;

    private final int errorCode;
    private final boolean resolution;

    HealthConnectionErrorResult(int errorCode, boolean resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** True when the user can mend the failure (install the health app). */
    public boolean hasResolution() {
        return resolution;
    }
}
