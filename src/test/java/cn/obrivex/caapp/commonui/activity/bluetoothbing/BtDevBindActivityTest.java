/*
 * Binds a Bluetooth drier end to end. A simulated appliance advertises, and the binding screen is
 * started with the binding info a device list would set. The test then follows the search, the
 * connection and the naming until the cloud holds the device under the user's account. tearDown
 * powers off the BleAppliance instances and stops the cloud if the phone booted.
 */
package cn.obrivex.caapp.commonui.activity.bluetoothbing;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ble.BleAppliance;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothManagerUtils;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding the EH-XD30 drier: the phone finds it by Bluetooth, then it is bound and named. */
@RunWith(RobolectricTestRunner.class)
public class BtDevBindActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        BleAppliance.powerOffAll();
        if (phone != null) {
            phone.cloud.stop();
        }
    }

    @Test
    public void theDrierFoundByBluetoothIsBoundUnderTheNameGiven() throws Exception {
        phone = Phone.boot("stubs/phone/bluetooth.json");
        for (String s : new String[]{"wait", "click device_layout_btn", "wait", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait"}) {
            phone.step(s);
        }
        BleAppliance.step("drier EH-XD30_01 C0:FF:EE:00:00:07");
        // as the device list opens the drier's sub type
        CommonBluetoothManagerUtils.devTypeId = "1600";
        DevBindingInfo.getInstance().setBindingSubType("EH-XD30");
        phone.top().startActivity(new Intent(phone.top(), BtDevBindActivity.class));
        phone.awaitUntil("the drier found", () -> phone.top() instanceof AddBtDevActivity);
        assertTrue(phone.screen(), phone.top() instanceof AddBtDevActivity);

        phone.step("click next_text_btn");
        // The naming field appears only after the Bluetooth connection, so its presence is the
        // signal to go on.
        phone.awaitUntil("the naming screen", () -> phone.find("nameset_name") != null); // connected over Bluetooth
        phone.step("type nameset_name 我的吹风机");
        phone.step("click nameset_next");
        phone.step("wait");

        assertTrue(phone.screen(), phone.top() instanceof BtDevBindOkActivity);
        // The id joins the MAC without colons, the type set above and the model: C0:FF:EE:00:00:07
        // with 1600 gives C0FFEE000007_1600_BlowerXD30.
        JsonObject d = phone.cloud.state.get("devices", "C0FFEE000007_1600_BlowerXD30");
        assertEquals("13800000001", d.get("usrId").getAsString());
        assertEquals("我的吹风机", d.get("name").getAsString());
    }
}
