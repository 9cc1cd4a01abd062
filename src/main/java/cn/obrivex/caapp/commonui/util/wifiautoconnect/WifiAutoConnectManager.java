/*
 * Shares one WifiManager through a static field that the static helpers and the instance methods
 * all read at call time. newInstance replaces the single instance whenever a different manager
 * object is passed, so the field holds the last manager given; until newInstance has run, getSSID
 * returns "" and getCipherType returns WIFICIPHER_INVALID. A caller can look up a cipher type from
 * the scan results, check for a saved configuration with isExsits and build a new one with
 * createWifiInfo. SSIDs are wrapped in double quotes inside configurations and stripped when read
 * back by getSSID.
 */
package cn.obrivex.caapp.commonui.util.wifiautoconnect;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * 自动连接指定wifi：打开wifi、查找已保存的配置、按加密方式生成配置
 */
public class WifiAutoConnectManager {

    /**
     * Public and static, so code elsewhere can replace it; the instance methods use it with no
     * null check.
     */
    public static WifiManager wifiManager = null;

    private static WifiAutoConnectManager mWifiAutoConnectManager;

    // 定义几种加密方式，一种是WEP，一种是WPA，还有没有密码的情况
    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    private WifiAutoConnectManager(WifiManager wifiManager) {
        WifiAutoConnectManager.wifiManager = wifiManager;
    }

    public static WifiAutoConnectManager newInstance(WifiManager wifiManager) {
        // Compares by reference, so any other manager object drops the old instance and becomes
        // the shared one.
        if (mWifiAutoConnectManager == null || WifiAutoConnectManager.wifiManager != wifiManager) {
            mWifiAutoConnectManager = new WifiAutoConnectManager(wifiManager);
        }
        return mWifiAutoConnectManager;
    }

    /**
     * 当前连接的wifi的SSID（去掉引号），未连接时为空串
     */
    public static String getSSID() {
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        // Strips the surrounding quotes, so "Home" in quotes becomes Home, while a value without
        // quotes at both ends passes through unchanged.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 从扫描结果判断该SSID的加密方式；扫描结果里没有时为WIFICIPHER_INVALID
     */
    public static WifiCipherType getCipherType(String ssid) {
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return WifiCipherType.WIFICIPHER_INVALID;
        }
        List<ScanResult> list = wifiManager.getScanResults();
        if (list == null) {
            return WifiCipherType.WIFICIPHER_INVALID;
        }
        for (ScanResult scResult : list) {
            // The first scan result with this SSID decides; other access points with the same name
            // are not looked at.
            if (!TextUtils.isEmpty(scResult.SSID) && scResult.SSID.equals(ssid)) {
                String capabilities = scResult.capabilities == null ? "" : scResult.capabilities;
                // WPA is tested before WEP, so capabilities such as [WPA2-PSK-CCMP][ESS] give
                // WIFICIPHER_WPA, and text with neither, such as [ESS], gives WIFICIPHER_NOPASS.
                if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                    return WifiCipherType.WIFICIPHER_WPA;
                } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                    return WifiCipherType.WIFICIPHER_WEP;
                } else {
                    return WifiCipherType.WIFICIPHER_NOPASS;
                }
            }
        }
        return WifiCipherType.WIFICIPHER_INVALID;
    }

    // 打开wifi功能
    public boolean openWifi() {
        boolean bRet = true;
        // Passes on the result of setWifiEnabled; true without any call when Wi-Fi is already on.
        if (!wifiManager.isWifiEnabled()) {
            bRet = wifiManager.setWifiEnabled(true);
        }
        return bRet;
    }

    // 查看以前是否也配置过这个网络
    public WifiConfiguration isExsits(String SSID) {
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            // Saved configurations hold the SSID in quotes, so the plain name is wrapped before
            // comparing.
            if (existingConfig.SSID != null && existingConfig.SSID.equals("\"" + SSID + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * 按加密方式生成wifi配置；WIFICIPHER_INVALID时为null
     */
    public WifiConfiguration createWifiInfo(String SSID, String Password, WifiCipherType Type) {
        if (Type == null || Type == WifiCipherType.WIFICIPHER_INVALID) {
            return null;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + SSID + "\"";
        if (Type == WifiCipherType.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (Type == WifiCipherType.WIFICIPHER_WEP) {
            // An empty or null password leaves wepKeys[0] unset.
            if (!TextUtils.isEmpty(Password)) {
                config.wepKeys[0] = "\"" + Password + "\"";
            }
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else {
            // Only WIFICIPHER_WPA reaches this branch, since null and WIFICIPHER_INVALID return at
            // the top and the other two types are handled above.
            config.preSharedKey = "\"" + Password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }
}
