/*
 * Walks the soft-AP (hot spot) binding flow against a stub cloud. logIn boots the phone, logs in
 * and puts it on HomeWiFi. openSteps then fills the shared DevBindingInfo singleton as the device
 * type screens would and opens SoftAPActivity with the model bundle. The first test taps through
 * to the Wi-Fi screen and types the password. It then starts a simulated device that advertises
 * CA-SC100, joins that network, and checks the cloud's wifiModules and devices records. The second
 * test opens the auto-connect screen directly, with a shadowed scan result, and checks which
 * network WifiManager was asked to enable.
 */
package cn.obrivex.caapp.commonui.activity.softap;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.commonui.activity.RoomSelectActivity;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a Wi-Fi device by its own hot spot: steps, home Wi-Fi (refused while empty), join the hot spot, bind, name. */
@RunWith(RobolectricTestRunner.class)
public class SoftAPBindTest {
    /**
     * The id is made of a MAC, type id 0210 and model SC100. It is the same key the cloud stub
     * uses under both wifiModules and devices.
     */
    private static final String DEVICE = "A1B2C3D4E5F6_0210_SC100";
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    /** Logs in, on the home Wi-Fi. */
    private void logIn() throws Exception {
        Phone.holdDevicePort();
        phone = Phone.boot("stubs/phone/binding.json");
        phone.step("wait");
        phone.step("click device_layout_btn");
        phone.step("wait");
        phone.step("type mobile_edit_text 13800000001");
        phone.step("type pwd_edit_text abc12345");
        phone.step("click register_btn");
        phone.step("wait");
        // The phone joins HomeWiFi last, and the online check later expects the device to report
        // this ssid.
        phone.step("wifi HomeWiFi");
    }

    /** Logs in and opens the soft-AP steps of the NU-SC100 as the device type list does. */
    private void openSteps() throws Exception {
        logIn();
        DevBindingInfo.getInstance().setQrid("");   // as the add-device screen does
        DevBindingInfo.getInstance().setBindingTypeId("0210");
        DevBindingInfo.getInstance().setBindingTypeName("蒸烤箱");
        DevBindingInfo.getInstance().setBindingSubType("SC100");
        DevBindingInfo.getInstance().setBindingSubTypeName("NU-SC100");
        Bundle bundle = new Bundle();
        bundle.putString("typeId", "SC100");
        bundle.putString("typeName", "NU-SC100");
        bundle.putString("zb_url", "");
        // The bundle's typeId and typeName carry the sub type and its display name, matching the
        // DevBindingInfo values set above.
        phone.top().startActivity(new Intent(phone.top(), SoftAPActivity.class).putExtra("softAPName_bundle", bundle));
        phone.step("wait");
    }

    @Test
    public void aDeviceJoinedByItsHotSpotGetsTheHomeWifiAndIsBoundUnderItsName() throws Exception {
        openSteps();
        phone.step("click select_layout");
        phone.step("click next_text_btn");
        phone.step("click next_text_btn");
        // select_layout and two taps on next take the flow past the step screens to the home Wi-Fi
        // screen.
        assertTrue(phone.screen(), phone.top() instanceof SoftAPWorkWifiActivity);
        // the empty field asks for the password, and next, grey, takes no tap until it is typed
        assertEquals("请输入WiFi密码", ((TextView) phone.find("input_wifi_edit")).getHint().toString());
        assertFalse(phone.screen(), phone.find("next_text_btn").isClickable());

        phone.step("type input_wifi_edit homepass");
        phone.awaitUntil("next lit", () -> phone.find("next_text_btn").isClickable()); // the screen polls the field
        phone.step("click next_text_btn");
        phone.step("wait");
        // Once the password is accepted, the next screen names the hot spot CA-SC100 that the user
        // must join.
        assertTrue(phone.screen(), phone.screen().contains("CA-SC100"));

        // Starts the simulated device with its hot spot before the phone joins CA-SC100. That way
        // the app can reach it and hand over HomeWiFi and homepass.
        phone.step("device " + DEVICE + " softap CA-SC100");
        phone.step("wifi CA-SC100");
        phone.awaitUntil("the device online", () -> phone.top() instanceof SucBindAPActivity); // the device's own thread
        assertTrue(phone.screen(), phone.top() instanceof SucBindAPActivity);
        JsonObject online = phone.cloud.state.get("wifiModules", DEVICE);
        // The device came online with the home network's ssid, which shows the credentials were
        // passed over the hot spot.
        assertEquals("HomeWiFi", online.get("ssid").getAsString());

        phone.step("type device_name 厨房蒸烤箱");
        phone.step("click submit_dvs_name_btn");
        phone.step("wait");
        // Saving the name opens room selection. The cloud record now holds the logged-in user and
        // the typed name, "kitchen steam oven".
        assertTrue(phone.screen(), phone.top() instanceof RoomSelectActivity);
        JsonObject d = phone.cloud.state.get("devices", DEVICE);
        assertEquals("13800000001", d.get("usrId").getAsString());
        assertEquals("厨房蒸烤箱", d.get("name").getAsString());
    }

    /** A robot's secured hot spot, not saved on the phone: the phone is asked to join it, and no failure tip shows. */
    @Test
    public void aRobotsSecuredHotSpotIsJoinedWithoutTheFailureTip() throws Exception {
        logIn();
        // Starts a robot device with hot spot CA-RSF600C. The scan result below lets WifiManager
        // see that hot spot as WPA2-secured, while the phone has no saved configuration for it.
        phone.step("device A1B2C3D4E5F9_0400_MC-RSF600C softap CA-RSF600C");
        WifiManager wm = (WifiManager) phone.top().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ScanResult ap = new ScanResult();   // the phone sees the robot's hot spot
        ap.SSID = "CA-RSF600C";
        ap.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wm).setScanResults(java.util.Collections.singletonList(ap));
        // Fills DevBindingInfo and the bundle directly with what the earlier screens would hand
        // on, including the home credentials, so those screens are skipped.
        DevBindingInfo.getInstance().setBindingTypeId("0400");   // as SoftAPWorkWifiActivity hands on
        DevBindingInfo.getInstance().setBindingSubType("MC-RSF600C");
        DevBindingInfo.getInstance().setBindingSubTypeName("MC-RSF600C");
        Bundle bundle = new Bundle();
        bundle.putString("typeId", "MC-RSF600C");
        bundle.putString("typeName", "MC-RSF600C");
        bundle.putString("APssid", "HomeWiFi");
        bundle.putString("APpwd", "homepass");
        bundle.putString("devType", "MC-RSF600C");
        phone.top().startActivity(new Intent(phone.top(), SoftAPAutoConnectionAPActivity.class).putExtra("softAPName_bundle", bundle));
        phone.step("wait");
        // Waits until the shadow WifiManager has recorded an enableNetwork call. The first element
        // of getLastEnabledNetwork holds that network's id.
        phone.awaitUntil("the join asked", () -> shadowOf(wm).getLastEnabledNetwork() != null);
        phone.step("wait 500");
        WifiConfiguration joined = null;
        // Finds the configuration whose networkId matches the enabled one. WifiConfiguration
        // stores the SSID in quotes, which is why the expected value is quoted.
        for (WifiConfiguration c : wm.getConfiguredNetworks()) {
            if (c.networkId == shadowOf(wm).getLastEnabledNetwork().first) {
                joined = c;
            }
        }
        assertEquals("\"CA-RSF600C\"", joined.SSID);
        // The failure tip would read "automatic connection to the device AP failed".
        assertFalse(phone.screen(), phone.screen().contains("自动连接设备AP失败"));
    }
}
