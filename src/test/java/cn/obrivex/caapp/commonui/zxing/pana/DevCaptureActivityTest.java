/*
 * Boots the app on a stub cloud, opens DevCaptureActivity with a capture_id, and feeds scanned
 * text through the phone's scan step to see where each code leads. The tests read the outcome from
 * the top activity, the screen text, and the DevBindingInfo singleton that a scan fills with the
 * device type and sub type. Some tests edit the cloud state to steer which screen a code opens, by
 * removing a bind step or adding a sub type. The last test logs in as a second user and scans a
 * share code, then checks the cloud record's users list.
 */
package cn.obrivex.caapp.commonui.zxing.pana;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.commonui.activity.FailScanActivity;
import cn.obrivex.caapp.commonui.activity.softap.DeviceReSetActivity;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.SoftAPActivityForAirCleaner;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a device by scanning the code on it: an unknown code is refused, a device's code opens its binding steps. */
@RunWith(RobolectricTestRunner.class)
public class DevCaptureActivityTest {
    private Phone phone;

    /**
     * Each test assigns phone in its first statement.
     */
    @After
    public void tearDown() {
        phone.stopCloud();
    }

    @Test
    public void anUnknownCodeIsRefusedAndAnAirCleanersCodeOpensItsSoftApSteps() throws Exception {
        phone = Phone.boot("stubs/phone/binding.json");
        phone.step("wait");
        // Opens the scan screen directly on top of the booted phone rather than through the menus.
        // settle lets it finish starting before the first scan.
        phone.top().startActivity(new Intent(phone.top(), DevCaptureActivity.class).putExtra("capture_id", "home_tag"));
        phone.settle();

        // A query-string code that the scanner routes to no device, so it lands on the failure
        // screen.
        phone.step("scan productKey=a1B2c3&deviceName=x");
        assertTrue(phone.screen(), phone.top() instanceof FailScanActivity);
        // The text reads "cannot recognize this QR code".
        assertTrue(phone.screen(), phone.screen().contains("无法识别该二维码"));

        // back returns to the scan screen, so the second code is scanned there.
        phone.step("back");
        phone.step("scan C=0810_PXP60C");
        phone.step("wait");
        assertTrue(phone.screen(), phone.top() instanceof SoftAPActivityForAirCleaner);
        // The instruction tells the user to hold the child-lock key for 5 seconds. The sub type's
        // display name F-PXP60C comes from the cloud's data for PXP60C.
        assertTrue(phone.screen(), phone.screen().contains("长按【童锁】键5秒"));
        assertEquals("0810", DevBindingInfo.getInstance().getBindingTypeId());
        assertEquals("F-PXP60C", DevBindingInfo.getInstance().getBindingSubTypeName());
    }

    @Test
    public void aDeviceWithASingleSetupStepOpensItsResetPage() throws Exception {
        phone = Phone.boot("stubs/phone/binding.json");
        // Removes index 1 of PXP60C's bindSteps in the cloud stub, leaving one step. With a single
        // step, blue_text_btn leads to the reset page.
        phone.cloud.state.get("devSubTypes", "PXP60C").getAsJsonArray("bindSteps").remove(1);   // one step left
        phone.step("wait");
        phone.top().startActivity(new Intent(phone.top(), DevCaptureActivity.class).putExtra("capture_id", "home_tag"));
        phone.settle();

        phone.step("scan C=0810_PXP60C");
        phone.step("wait");
        phone.step("click blue_text_btn");
        phone.step("wait");
        assertTrue(phone.screen(), phone.top() instanceof DeviceReSetActivity);
    }

    @Test
    public void aBathHeatersCodeKeepsItsSetupAfterTheReservationPage() throws Exception {
        phone = Phone.boot("stubs/phone/fragment.json");
        JsonObject thinHeater = new JsonObject();   // the RB20VL1 that the reservation link opens
        thinHeater.addProperty("devTypeId", "0820");
        thinHeater.addProperty("devSubTypeName", "FV-RB20VL1");
        thinHeater.addProperty("bindType", "realTek-2019");
        // Registers the sub type that the reservation link on the bath heater's screen opens, so
        // that page has data to load.
        phone.cloud.state.put("devSubTypes", "RB20VL1", thinHeater);
        phone.step("wait");
        phone.top().startActivity(new Intent(phone.top(), DevCaptureActivity.class).putExtra("capture_id", "home_tag"));
        phone.settle();

        phone.step("scan C=0820_54BA1C");
        phone.step("wait");
        assertTrue(phone.screen(), phone.top() instanceof SoftAPActivityForAirCleaner);
        assertEquals(80, DevBindingInfo.getInstance().getBindingType());   // 54BA1C's mxchip-2016
        phone.step("click yuba_tv");
        phone.step("wait");
        assertEquals("RB20VL1", DevBindingInfo.getInstance().getBindingSubType());
        // Leaving the reservation page must restore the scanned sub type and binding type 80.
        // DevBindingInfo is one shared object, and the opened page overwrote it with RB20VL1.
        phone.step("back");
        assertEquals("54BA1C", DevBindingInfo.getInstance().getBindingSubType());
        assertEquals(80, DevBindingInfo.getInstance().getBindingType());
    }

    /** A family code that names nothing, then a device's code on the same scan screen: the device is shared. */
    @Test
    public void aDeviceCodeScannedAfterAFamilyCodeThatNamesNothingSharesTheDevice() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        JsonObject code = new JsonObject();   // the code that the ventilator's master showed
        code.addProperty("deviceId", "A1B2C3D4E5F6_0810_DCERV");
        code.addProperty("masterId", "13800000001");
        // Share code DS1 in the cloud points at the ventilator, with 13800000001 as its master.
        phone.cloud.state.put("shareCodes", "DS1", code);
        // Logs in as a second number and reaches the add-device scan through mine, device manager
        // and add. It then scans fs=FSnone, a family code with no family behind it.
        for (String s : new String[]{"wait", "click device_layout_btn", "type mobile_edit_text 13800000002",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "click mine_layout_btn", "wait",
                "click dev_manager_layout_btn", "wait", "click add_layout_btn", "wait", "scan fs=FSnone", "wait"}) {
            phone.step(s);
        }
        // The text reads "this family does not exist". The scan screen stays open, so the next
        // scan happens on it.
        assertTrue(phone.screen(), phone.screen().contains("该家庭不存在"));
        phone.step("scan s=DS1");
        phone.step("wait");
        // After the share, users is exactly a one-element list holding the second user.
        assertEquals("[\"13800000002\"]", String.valueOf(phone.cloud.state.get("devices", "A1B2C3D4E5F6_0810_DCERV").get("users")));
    }
}
