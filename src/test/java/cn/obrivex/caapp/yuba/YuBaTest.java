/*
 * Drives the app under Robolectric through the bath heater's screens, checking the cloud's JSON
 * for the device and the screen text. open boots the seed named in the seed field, writes any
 * given status fields into the cloud's copy, logs in and opens the first device in the list.
 * Changes such as a mode start or an upgrade arrive only as the phone's clock moves on, so tests
 * wait with awaitUntil until both the cloud and the screen show them. One test swaps the seed for
 * a heater with voice before open, and another reads the app's status service to know when a state
 * read is late enough.
 */
package cn.obrivex.caapp.yuba;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.yuba.activity.YuBaExceptionNotifyActivity;
import cn.obrivex.caapp.yuba.activity.YuBaMoreActivity;
import cn.obrivex.caapp.yuba.activity.YuBaPowerStateActivity;
import cn.obrivex.caapp.yuba.activity.YuBaSaleServerActivity;
import cn.obrivex.caapp.yuba.activity.YuBaWiFiOffActivity;
import cn.obrivex.caapp.yuba.service.YubaGetStatusService;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The bath heater's jobs on the phone, from the device list of the logged-in user (seed stubs/phone/yuba.json). */
@RunWith(RobolectricTestRunner.class)
public class YuBaTest {
    private static final String DEV = "A1B2C3D4E5F8_0700_RB20VD1";
    /**
     * Not final: a test may set another seed before calling open, which reads it.
     */
    private String seed = "stubs/phone/yuba.json";
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    /** Logs in and opens the heater from the device list, with its status changed first by the given fields. */
    private void open(Object... status) throws Exception {
        phone = Phone.boot(seed);
        // Writes the pairs through status(), so the seed must hold DEV with a status object; e.g.
        // open("offline", 1) sets offline to 1 before the login.
        for (int i = 0; i < status.length; i += 2) {
            status().addProperty((String) status[i], (Number) status[i + 1]);
        }
        // The first tap on the device tab leads to the login form; after the login, the same tap
        // shows the list.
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
        // Waits before the mode sheet's rows are tapped; rl_warm and then tv_confirm pick warming,
        // which the cloud records as runningMode 37.
        phone.await(600);
        phone.click("rl_warm");
        phone.click("tv_confirm");
        // the heater starts: its circle spins 2.5 s before the time shows
        phone.awaitUntil("the heater running", () -> status().get("runningMode").getAsInt() == 37
                && phone.screen().contains("0:15"));
        assertEquals(37, status().get("runningMode").getAsInt());
        assertTrue(phone.screen(), phone.screen().contains("取暖") && phone.screen().contains("0:15"));
        phone.await(600);
        phone.click("light_layout");
        phone.click("暖光");
        phone.click("确定");
        // 暖光 and 确定 set lightSet to 1 in the cloud, and the screen then shows 暖光灯.
        phone.awaitUntil("the light set", () -> status().get("lightSet").getAsInt() == 1);
        assertEquals(1, status().get("lightSet").getAsInt());
        assertTrue(phone.screen(), phone.screen().contains("暖光灯"));
    }

    @Test
    public void morePageOpensTheAfterSaleServiceAndTheUpgrade() throws Exception {
        open();
        phone.await(600);
        phone.click("more_btn");
        phone.await(0);
        assertFalse(phone.screen(), phone.screen().contains("语音帮助")); // a heater without voice
        phone.click("ll_after_sales");
        // After-sales opens with no wait; back returns to the more page for the upgrade row.
        assertTrue(phone.top() instanceof YuBaSaleServerActivity);
        phone.back();
        phone.click("ll_firmware_upgrade");
        phone.await(0);
        phone.click("update_btn");
        // The upgrade is over once the screen shows 100%; the fw version is then checked in the
        // cloud.
        phone.awaitUntil("the upgrade's end", () -> phone.screen().contains("100%"));
        assertEquals("FV54_01_01_00_00", device().getAsJsonObject("fw").get("version").getAsString());
        assertTrue(phone.screen(), phone.screen().contains("100%"));
    }

    @Test
    public void theUpgradeScreenLeftDuringAnUpgradeOpensAfreshLater() throws Exception {
        open();
        phone.await(600);
        phone.click("more_btn");
        phone.await(0);
        phone.click("ll_firmware_upgrade");
        phone.await(0);
        phone.click("update_btn");
        // Wall-clock time of the upgrade request; the state read later must carry a timestamp more
        // than 4000 ms past it.
        long started = System.currentTimeMillis();
        // The test goes back only once the cloud reports otaStatus 1, so the upgrade is running
        // when the screen is left.
        phone.awaitUntil("the upgrade running", () -> status().get("otaStatus").getAsInt() == 1);
        phone.back(); // while it runs: to the app's home
        phone.await(0);
        // the heater ends the upgrade by itself
        status().addProperty("otaStatus", 0);
        status().addProperty("otaResult", 1);
        // The fw entry's newversion is copied into version, so the device reports the upgraded
        // firmware.
        device().getAsJsonObject("fw").add("version", device().getAsJsonObject("fw").get("newversion"));
        phone.click("device_layout_btn");
        phone.await(0);
        phone.item("device_recycleView", 0);
        // the heater's state read more than 4 s after the upgrade was asked for, when a 0 is no longer taken for 1
        phone.awaitUntil("the heater's state 4 s on", () -> YubaGetStatusService.getDevStateBean() != null
                && YubaGetStatusService.getDevStateBean().getTimestamp() - started > 4000);
        // On the second visit the upgrade page must not keep the user: back from it lands on the
        // more page.
        phone.click("more_btn");
        phone.await(0);
        phone.click("ll_firmware_upgrade");
        phone.await(0);
        phone.back();
        assertTrue(phone.screen(), phone.top() instanceof YuBaMoreActivity);
    }

    @Test
    public void theWindKindPickedInTheSettingsIsTheOneShown() throws Exception {
        seed = "stubs/phone/yuba_voice.json"; // a voice heater (54BET1C): its wind's direction and kind are set on the power screen
        open();
        phone.click("mode_layout");
        phone.await(600);
        phone.click("rl_warm");
        phone.click("tv_confirm");
        // The voice seed's device has another key than DEV, so its status is fetched here and not
        // through status().
        JsonObject voice = phone.cloud.state.get("devices", "A1B2C3D4E5F9_0700_54BET1C").getAsJsonObject("status");
        // The same warm choice gives runningMode 4 on this heater, against 37 on the other.
        phone.awaitUntil("the heater running", () -> voice.get("runningMode").getAsInt() == 4
                && phone.screen().contains("0:15"));
        assertTrue(phone.screen(), phone.screen().contains("集中"));
        phone.click("params_layout");
        phone.click("rl_kind_diffusion");
        phone.click("tv_confirm");
        // Choosing rl_kind_diffusion sets windKindSet to 2, and 扩散 then replaces 集中 on the screen.
        phone.awaitUntil("the heater's wind kind", () -> voice.get("windKindSet").getAsInt() == 2);
        assertEquals(2, voice.get("windKindSet").getAsInt());
        assertTrue(phone.screen(), phone.screen().contains("扩散") && !phone.screen().contains("集中"));
    }

    @Test
    public void anAlarmOpensTheExceptionScreen() throws Exception {
        // alarmStatus 3 is written before the login, so the app opens the exception screen first.
        open("alarmStatus", 3);
        assertTrue(phone.top() instanceof YuBaExceptionNotifyActivity);
        assertTrue(phone.screen(), phone.screen().contains("设备故障"));
    }

    @Test
    public void anOfflineHeaterOpensTheWifiOffScreen() throws Exception {
        // offline 1 is written before the login, so the app opens the Wi-Fi off screen in place of
        // the power screen.
        open("offline", 1);
        assertTrue(phone.top() instanceof YuBaWiFiOffActivity);
    }
}
