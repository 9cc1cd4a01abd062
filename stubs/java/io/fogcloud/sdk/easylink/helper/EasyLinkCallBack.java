/*
 * Stand-in for the fogcloud EasyLink SDK (io.fogcloud.sdk.easylink), which no registry serves:
 * the result of starting an EasyLink run.
 */
package io.fogcloud.sdk.easylink.helper;

public interface EasyLinkCallBack {
    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
