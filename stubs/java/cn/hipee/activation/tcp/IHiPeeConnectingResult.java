/*
 * Stand-in for the HiPee device activation SDK's result callback (cn.hipee.activation.tcp), which
 * no registry serves. See protocol/HiPeeConnectingDelegate.
 */
package cn.hipee.activation.tcp;

public interface IHiPeeConnectingResult {
    void onSuccess(String deviceId);

    void onTimeout();

    void onError(Exception e);
}
