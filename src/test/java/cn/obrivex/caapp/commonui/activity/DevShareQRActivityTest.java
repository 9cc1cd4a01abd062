/*
 * Runs device sharing end to end with two accounts on one phone. The first account opens its
 * device's share code, which creates one row in the cloud's shareCodes table, and logs out; the
 * second account logs in and scans "s=" followed by that code. A separate test scans an "s=" code
 * that names no device, which opens the error screen, and then an "fs=" code that names no family,
 * which shows its own message.
 */
package cn.obrivex.caapp.commonui.activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.obrivex.caapp.commonui.zxing.pana.DevManaQRErrorActivity;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing a device: its master shows the share code, another user scans it and gets the device; codes that name nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevShareQRActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    private void steps(String... lines) throws Exception {
        for (String s : lines) {
            phone.step(s);
        }
    }

    @Test
    public void theScannedCodeGivesTheOtherUserTheDevice() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        steps("wait", "click device_layout_btn", "type mobile_edit_text 13800000001", "type pwd_edit_text abc12345",
                "click register_btn", "wait", "click mine_layout_btn", "wait", "click dev_manager_layout_btn", "wait",
                "item list_view 0", "wait", "click dev_qr_rl", "wait");
        assertTrue(phone.screen(), phone.top() instanceof DevShareQRActivity);
        assertEquals(1, phone.cloud.state.table("shareCodes").size());
        // The table's single key is the code itself; the assertion above guarantees there is
        // exactly one.
        String code = phone.cloud.state.table("shareCodes").keySet().iterator().next();

        // Three backs leave the share screens, so logout_btn and its confirmation return to the
        // login form for the second account.
        steps("back", "wait", "back", "wait", "back", "wait", "click logout_btn", "click 确定", "wait",
                "click device_layout_btn", "type mobile_edit_text 13800000002", "type pwd_edit_text abc12345",
                "click register_btn", "wait", "click mine_layout_btn", "wait", "click dev_manager_layout_btn", "wait",
                "click add_layout_btn", "wait");
        phone.scan("s=" + code);
        steps("wait");

        // The device's user list now starts with the second account, and the device appears in
        // that account's device list.
        assertEquals("13800000002", phone.cloud.state.get("devices", "A1B2C3D4E5F6_0810_DCERV")
                .getAsJsonArray("users").get(0).getAsString());
        assertTrue(phone.screen(), phone.top() instanceof DevManagerActivity);
        assertTrue(phone.screen(), phone.screen().contains("客厅新风机"));
    }

    @Test
    public void codesThatNameNoDeviceAndNoFamilySaySo() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        steps("wait", "click device_layout_btn", "type mobile_edit_text 13800000002", "type pwd_edit_text abc12345",
                "click register_btn", "wait", "click mine_layout_btn", "wait", "click dev_manager_layout_btn", "wait",
                "click add_layout_btn", "wait", "scan s=DSnone", "wait");
        assertTrue(phone.screen(), phone.top() instanceof DevManaQRErrorActivity);
        assertTrue(phone.screen(), phone.screen().contains("二维码已失效"));

        // back leaves the error screen, and the family code is scanned from the same add screen.
        steps("back", "wait", "scan fs=FSnone", "wait");
        assertTrue(phone.screen(), phone.screen().contains("该家庭不存在"));
    }
}
