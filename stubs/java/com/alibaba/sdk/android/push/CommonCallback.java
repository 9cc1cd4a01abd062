// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which no registry here serves.
package com.alibaba.sdk.android.push;

/** The answer of a push-channel call. */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
