/*
 * Logs in, opens the device at position 0 of the mine tab's device management and renames it,
 * confirming the save dialog. The new name must be stored on the device's cloud row and shown on
 * the device detail screen where the flow ends.
 */
package cn.obrivex.caapp.commonui.activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Renaming a device from the device management of the mine tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevNameSettingActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    @Test
    public void theNewNameIsKeptByTheCloudAndShownInTheDetail() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        for (String s : new String[]{"wait", "click device_layout_btn", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "click mine_layout_btn", "wait",
                "click dev_manager_layout_btn", "wait", "item list_view 0", "wait", "click dev_name_rl", "wait",
                "type input_dev_name_edit 卧室新风机", "click save_name_tv", "wait", "click 确定", "wait"}) {
            phone.step(s);
        }

        // The seeded device's row, keyed by its id, holds the typed name.
        assertEquals("卧室新风机", phone.cloud.state.get("devices", "A1B2C3D4E5F6_0810_DCERV").get("name").getAsString());
        assertTrue(phone.screen(), phone.top() instanceof DeviceDetailActivity);
        assertTrue(phone.screen(), phone.screen().contains("卧室新风机"));
    }
}
