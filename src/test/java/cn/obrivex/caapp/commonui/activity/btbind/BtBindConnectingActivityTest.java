/*
 * Binds a robot cleaner over Bluetooth. The phone is put on a home Wi-Fi, and a simulated robot is
 * powered on with its MAC and cloud id. The Bluetooth add screen is started with the bundle the
 * device list would pass. The test selects the robot, types the Wi-Fi password and waits until the
 * robot is bound, then checks which network the robot was given and who owns its cloud record.
 */
package cn.obrivex.caapp.commonui.activity.btbind;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ble.BleAppliance;
import ble.RobotCleaner;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.commonui.activity.softap.SucBindAPActivity;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a robot cleaner over Bluetooth: it gets the home Wi-Fi, goes online and is bound. */
@RunWith(RobolectricTestRunner.class)
public class BtBindConnectingActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        BleAppliance.powerOffAll();
        if (phone != null) {
            phone.cloud.stop();
        }
    }

    @Test
    public void theRobotJoinsTheHomeWifiItIsGivenAndIsBoundToTheUser() throws Exception {
        phone = Phone.boot("stubs/phone/bluetooth.json");
        for (String s : new String[]{"wait", "click device_layout_btn", "wait", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "wifi home-net"}) {
            phone.step(s);
        }
        // The returned robot keeps what it received over Bluetooth, so its ssid can be checked at
        // the end.
        RobotCleaner robot = (RobotCleaner) BleAppliance.step("robot MC-RSF1000C AA:BB:CC:00:00:02 AABBCC000002_0400_MC-RSF1000C");
        // as the device list opens a sub type bound by Bluetooth
        DevBindingInfo.getInstance().setBindingSubType("MC-RSF1000C");
        Bundle b = new Bundle();
        b.putString("typeId", "MC-RSF1000C");
        b.putString("typeName", "MC-RSF1000C");
        // No image address is given for the sub type.
        b.putString("zb_url", "");
        phone.top().startActivity(new Intent(phone.top(), BluetoothAddDeviceActivity.class).putExtra("softAPName_bundle", b));
        phone.step("wait");
        phone.step("click select_layout");
        phone.step("click next_text_btn");
        phone.step("type input_wifi_edit secret123");
        // The next button lights only once the screen's poll has seen the password, so the test
        // waits for it instead of clicking at once.
        phone.awaitUntil("next lit", () -> phone.find("next_text_btn").isClickable()); // the screen polls the field
        phone.step("click next_text_btn");
        phone.awaitUntil("the robot bound", () -> phone.top() instanceof SucBindAPActivity
                && phone.cloud.state.get("devices", "AABBCC000002_0400_MC-RSF1000C") != null); // over Bluetooth, then the cloud

        // The robot got the network the phone is on, not one typed in; only the password was
        // typed.
        assertEquals("home-net", robot.ssid);
        assertTrue(phone.screen(), phone.top() instanceof SucBindAPActivity);
        JsonObject d = phone.cloud.state.get("devices", "AABBCC000002_0400_MC-RSF1000C");
        assertEquals("13800000001", d.get("usrId").getAsString());
    }
}
