/*
 * Binds Wi-Fi air purifiers by EasyLink. A simulated appliance is powered on before the phone
 * boots, and the binding info is set as the add-device screen would set it. The test drives the
 * Wi-Fi screens until the device reports in, is bound and is named. The two success tests share
 * bindOverTheAir and differ only in model, key and name. Two more tests check that a search nobody
 * answers ends on the fail screen, and that leaving a purifier search stops the sending.
 */
package cn.obrivex.caapp.commonui.activity.easylink;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.commonui.activity.PurifierCaptureActivity;
import cn.obrivex.caapp.commonui.activity.PurifierSearchActivity;
import device.WifiAppliance;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a Wi-Fi device by EasyLink: the home Wi-Fi goes over the air, the device reports its id, bind, name; a search
 * that no device answers times out. (The search listens on the phone's port 6000, which one test JVM holds at a time.)
 */
@RunWith(RobolectricTestRunner.class)
public class EasyLinkBindTest {
    /**
     * Device id of the first test; the second test passes its own.
     */
    private static final String DEVICE = "A1B2C3D4E5F7_0810_VXR110C";
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    @Test
    public void aDeviceThatHeardTheWifiReportsItsIdAndIsBoundUnderItsName() throws Exception {
        bindOverTheAir(DEVICE, null, "VXR110C", "F-VXR110C", "卧室净化器");
    }

    /** The mixed BL-QK-Elian setup (LVCAAndElandBind) sends by Realtek's SimpleConfig first, from its timer's thread. */
    @Test
    public void aModelOfTheMixedSetupHearsTheWifiFromItsTimerAndIsBound() throws Exception {
        bindOverTheAir("A1B2C3D4E5FA_0810_VXR120C", "A==4MDFlYWRiMI3N", "VXR120C", "F-VXR120C", "书房净化器");
    }

    private void bindOverTheAir(String device, String key, String subType, String subTypeName, String name) throws Exception {
        // Taken before the appliance and the phone start, so the search has the port to listen on.
        Phone.holdDevicePort();
        // Powered on before the phone sends the Wi-Fi, so it can hear it; the first model is given
        // a null key.
        WifiAppliance.powerOn(device, key, null);
        phone = Phone.boot("stubs/phone/binding.json");
        phone.step("wait");
        phone.step("click device_layout_btn");
        phone.step("wait");
        phone.step("type mobile_edit_text 13800000001");
        phone.step("type pwd_edit_text abc12345");
        phone.step("click register_btn");
        phone.step("wait");
        phone.step("wifi HomeWiFi");
        DevBindingInfo.getInstance().setQrid("");   // as the add-device screen does
        DevBindingInfo.getInstance().setBindingTypeId("0810");
        DevBindingInfo.getInstance().setBindingTypeName("空气净化器");
        DevBindingInfo.getInstance().setBindingSubType(subType);
        DevBindingInfo.getInstance().setBindingSubTypeName(subTypeName);
        Bundle bundle = new Bundle();
        bundle.putString("typeId", subType);
        bundle.putString("typeName", subTypeName);
        // The sub type's id and name travel to the screen in the bundle; no image address is
        // given.
        bundle.putString("zb_url", "");
        phone.top().startActivity(new Intent(phone.top(), ShowMsgActivity.class).putExtra("NEW_EXTRA_DEVICE_INFO", bundle));
        phone.step("wait");
        phone.step("click next_text_btn");
        phone.step("type wifi_edit_text homepass");
        phone.step("click next_text_btn");
        // The device answers from its own thread, so the test polls until the detail screen is on
        // top.
        phone.awaitUntil("the device found", () -> phone.top() instanceof DevDetailActivity); // the device's own thread
        assertTrue(phone.screen(), phone.top() instanceof DevDetailActivity);
        // The cloud's Wi-Fi module record shows the network the device heard, which is the one the
        // phone was on.
        assertEquals("HomeWiFi", phone.cloud.state.get("wifiModules", device).get("ssid").getAsString());

        phone.step("click devdetail_next");
        phone.step("type nameset_name " + name);
        phone.step("click nameset_next");
        // Naming binds the device under the user's account, which the devices record below
        // confirms.
        phone.step("wait");
        assertTrue(phone.screen(), phone.top() instanceof BindOKActivity);
        JsonObject d = phone.cloud.state.get("devices", device);
        assertEquals("13800000001", d.get("usrId").getAsString());
        assertEquals(name, d.get("name").getAsString());
    }

    @Test
    public void withNoDeviceAnsweringTheSearchTimesOutToTheFailScreen() throws Exception {
        Phone.holdDevicePort();
        // No appliance is powered on and no one logs in: only the search and its timeout are under
        // test.
        phone = Phone.boot("stubs/phone/binding.json");
        phone.step("wait");
        phone.step("wifi HomeWiFi");
        DevBindingInfo.getInstance().setBindingTypeId("0810");
        DevBindingInfo.getInstance().setBindingSubType("VXR110C");
        Bundle bundle = new Bundle();
        bundle.putString("ssid", "HomeWiFi");
        bundle.putString("pwd", "homepass");
        bundle.putString("typeId", "VXR110C");
        bundle.putString("typeName", "F-VXR110C");
        // The screen gets the network and password directly in its bundle, skipping the screens
        // before it.
        phone.top().startActivity(new Intent(phone.top(), NetSearchActivity.class).putExtra("easy_link_str", bundle));
        phone.step("wait 1000");
        assertTrue(phone.screen(), phone.top() instanceof NetSearchActivity);

        // Moves the main looper's clock 181 s forward without waiting, enough for the search to
        // give up, as the assertion below expects. settle then runs what that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        phone.settle();
        assertTrue(phone.screen(), phone.top() instanceof LinkFailActivity);
        // Nothing may be bound after the timeout.
        assertTrue(phone.screen(), phone.cloud.state.table("devices").isEmpty());
    }

    /** A water purifier's search left with back stops sending: an appliance put in setup mode later hears nothing. */
    @Test
    public void aPurifierSearchLeftWithBackStopsSendingTheWifi() throws Exception {
        Phone.holdDevicePort();
        phone = Phone.boot("stubs/phone/binding.json");
        phone.step("wait");
        phone.step("wifi HomeWiFi");
        // Static id, set before the search starts.
        PurifierCaptureActivity.devId = "A1B2C3D4E5FB_0A00_JS05D1C";   // as the purifier's code screen sets it
        Bundle bundle = new Bundle();   // as NetSettingActivity hands on
        bundle.putString("ssid", "HomeWiFi");
        bundle.putString("pwd", "homepass");
        bundle.putString("typeId", "JS05D1C");
        phone.top().startActivity(new Intent(phone.top(), PurifierSearchActivity.class).putExtra("easy_link_str", bundle));
        phone.step("wait 1000");
        assertTrue(phone.screen(), phone.top() instanceof PurifierSearchActivity);
        phone.step("back");
        // Powered on only after back, so it can hear only what is sent after the search was left.
        WifiAppliance later = WifiAppliance.powerOn(PurifierCaptureActivity.devId, null, null);
        phone.step("wait 2500");
        // 2.5 s later the appliance has joined no network: nothing was sent.
        assertNull(later.joinedSsid);
    }
}
