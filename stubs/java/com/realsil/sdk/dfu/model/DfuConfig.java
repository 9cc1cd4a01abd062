/* Stand-in for the Realsil (Realtek) Bluetooth DFU SDK, which no registry serves: the members that
 * cmn.bluetooth.devicemanager.DfuHelperUtil calls. DfuHelper sends the image file to the device
 * over GATT. */
package com.realsil.sdk.dfu.model;

public class DfuConfig {
    private String address;
    private String filePath;
    private int channelType, protocolType, otaWorkMode, fileIndicator, primaryIcType;
    private boolean automaticActive, versionCheck, batteryCheck;

    public String getAddress() { return address; }
    public String getFilePath() { return filePath; }
    public void setAddress(String address) { this.address = address; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public void setChannelType(int v) { channelType = v; }
    public void setProtocolType(int v) { protocolType = v; }
    public void setOtaWorkMode(int v) { otaWorkMode = v; }
    public void setFileIndicator(int v) { fileIndicator = v; }
    public void setPrimaryIcType(int v) { primaryIcType = v; }
    public void setAutomaticActiveEnabled(boolean v) { automaticActive = v; }
    public void setVersionCheckEnabled(boolean v) { versionCheck = v; }
    public void setBatteryCheckEnabled(boolean v) { batteryCheck = v; }
}
