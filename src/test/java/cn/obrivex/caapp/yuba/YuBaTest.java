package cn.obrivex.caapp.yuba;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.yuba.activity.YuBaExceptionNotifyActivity;
import cn.obrivex.caapp.yuba.activity.YuBaPowerStateActivity;
import cn.obrivex.caapp.yuba.activity.YuBaSaleServerActivity;
import cn.obrivex.caapp.yuba.activity.YuBaWiFiOffActivity;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The bath heater's jobs on the phone, from the device list of the logged-in user (seed stubs/phone/yuba.json). */
@RunWith(RobolectricTestRunner.class)
public class YuBaTest {
    private static final String DEV = "A1B2C3D4E5F8_0700_RB20VD1";
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    /** Logs in and opens the heater from the device list, with its status changed first by the given fields. */
    private void open(Object... status) throws Exception {
        phone = Phone.boot("stubs/phone/yuba.json");
        for (int i = 0; i < status.length; i += 2) {
            status().addProperty((String) status[i], (Number) status[i + 1]);
        }
        phone.click("device_layout_btn");
        phone.await(0);
        phone.type("mobile_edit_text", "13800000001");
        phone.type("pwd_edit_text", "abc12345");
        phone.click("register_btn");
        phone.await(0);
        phone.click("device_layout_btn");
        phone.await(0);
        phone.item("device_recycleView", 0);
        phone.await(0);
    }

    private JsonObject device() {
        return phone.cloud.state.get("devices", DEV);
    }

    private JsonObject status() {
        return device().getAsJsonObject("status");
    }

    @Test
    public void aModeAndTheLightAreSetFromThePowerScreen() throws Exception {
        open();
        assertTrue(phone.top() instanceof YuBaPowerStateActivity);
        assertTrue(phone.screen(), phone.screen().contains("待机中"));
        phone.click("mode_layout");
        phone.await(600);
        phone.click("rl_warm");
        phone.click("tv_confirm");
        phone.await(3000); // the heater starts: its circle spins 2.5 s before the time shows
        assertEquals(37, status().get("runningMode").getAsInt());
        assertTrue(phone.screen(), phone.screen().contains("取暖") && phone.screen().contains("0:15"));
        phone.await(600);
        phone.click("light_layout");
        phone.click("暖光");
        phone.click("确定");
        phone.await(0);
        assertEquals(1, status().get("lightSet").getAsInt());
        assertTrue(phone.screen(), phone.screen().contains("暖光灯"));
    }

    @Test
    public void morePageOpensTheAfterSaleServiceAndTheUpgrade() throws Exception {
        open();
        phone.await(600);
        phone.click("more_btn");
        phone.await(0);
        phone.click("ll_after_sales");
        assertTrue(phone.top() instanceof YuBaSaleServerActivity);
        phone.back();
        phone.click("ll_firmware_upgrade");
        phone.await(0);
        phone.click("update_btn");
        phone.await(6000);
        assertEquals("FV54_01_01_00_00", device().getAsJsonObject("fw").get("version").getAsString());
        assertTrue(phone.screen(), phone.screen().contains("100%"));
    }

    @Test
    public void anAlarmOpensTheExceptionScreen() throws Exception {
        open("alarmStatus", 3);
        assertTrue(phone.top() instanceof YuBaExceptionNotifyActivity);
    }

    @Test
    public void anOfflineHeaterOpensTheWifiOffScreen() throws Exception {
        open("offline", 1);
        assertTrue(phone.top() instanceof YuBaWiFiOffActivity);
    }
}
