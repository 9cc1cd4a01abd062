/*
 * Stand-in for the fogcloud EasyLink SDK (io.fogcloud.sdk.easylink), which no registry serves:
 * what one EasyLink run sends.
 */
package io.fogcloud.sdk.easylink.helper;

public class EasyLinkParams {
    public String ssid;
    public String password;
    /** Pause between packets, ms. */
    public int sleeptime = 50;
    /** How long to send, s. */
    public int runSecond = 60;
}
