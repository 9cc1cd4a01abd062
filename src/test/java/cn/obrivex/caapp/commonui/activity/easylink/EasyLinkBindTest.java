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
import device.WifiAppliance;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a Wi-Fi device by EasyLink: the home Wi-Fi goes over the air, the device reports its id, bind, name. */
@RunWith(RobolectricTestRunner.class)
public class EasyLinkBindTest {
    private static final String DEVICE = "A1B2C3D4E5F7_0810_VXR110C";
    private Phone phone;

    @After
    public void tearDown() {
        WifiAppliance.powerOffAll();
        phone.cloud.stop();
    }

    /** Sends the home Wi-Fi from the F-VXR110C's steps, as the device type list opens them, logged in if asked. */
    private void sendWifi(boolean logIn) throws Exception {
        phone = Phone.boot("stubs/phone/binding.json");
        phone.step("wait");
        if (logIn) {
            phone.step("click device_layout_btn");
            phone.step("wait");
            phone.step("type mobile_edit_text 13800000001");
            phone.step("type pwd_edit_text abc12345");
            phone.step("click register_btn");
            phone.step("wait");
        }
        phone.step("wifi HomeWiFi");
        DevBindingInfo.getInstance().setBindingTypeId("0810");
        DevBindingInfo.getInstance().setBindingTypeName("空气净化器");
        DevBindingInfo.getInstance().setBindingSubType("VXR110C");
        DevBindingInfo.getInstance().setBindingSubTypeName("F-VXR110C");
        Bundle bundle = new Bundle();
        bundle.putString("typeId", "VXR110C");
        bundle.putString("typeName", "F-VXR110C");
        bundle.putString("zb_url", "");
        phone.top().startActivity(new Intent(phone.top(), ShowMsgActivity.class).putExtra("NEW_EXTRA_DEVICE_INFO", bundle));
        phone.step("wait");
        phone.step("click next_text_btn");
        phone.step("type wifi_edit_text homepass");
        phone.step("click next_text_btn");
    }

    @Test
    public void aDeviceThatHeardTheWifiReportsItsIdAndIsBoundUnderItsName() throws Exception {
        WifiAppliance.powerOn(DEVICE, null, null);
        sendWifi(true);
        phone.step("wait 3000");
        assertTrue(phone.screen(), phone.top() instanceof DevDetailActivity);
        assertEquals("HomeWiFi", phone.cloud.state.get("wifiModules", DEVICE).get("ssid").getAsString());

        phone.step("click devdetail_next");
        phone.step("type nameset_name 卧室净化器");
        phone.step("click nameset_next");
        phone.step("wait");
        assertTrue(phone.screen(), phone.top() instanceof BindOKActivity);
        JsonObject d = phone.cloud.state.get("devices", DEVICE);
        assertEquals("13800000001", d.get("usrId").getAsString());
        assertEquals("卧室净化器", d.get("name").getAsString());
    }

    @Test
    public void withNoDeviceListeningTheSearchTimesOutToTheFailScreen() throws Exception {
        sendWifi(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        phone.settle();
        assertTrue(phone.screen(), phone.top() instanceof LinkFailActivity);
        assertTrue(phone.screen(), phone.cloud.state.table("devices").isEmpty());
    }
}
