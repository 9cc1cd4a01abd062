/*
 * Drives the app end to end under Robolectric to add a Bluetooth smart lock. Each test boots a
 * simulated phone from a stub, logs in, starts a simulated lock with BleAppliance, and hands the
 * lock's code straight to the QR screen's decode handler. It then taps through to binding. The
 * checks read the lock's own boundTo field and the stub cloud's device record, whose key is the
 * lock's address without colons followed by the type and model. The phone is created inside each
 * test.
 */
package cn.obrivex.caapp.commonui.activity.smartlock;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ble.BleAppliance;
import ble.SmartLock;
import cn.obrivex.caapp.commonui.zxing.pana.SmartLockQRActivity;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Adding a smart lock: scan its code, find it by Bluetooth, bind it to the phone, name it. */
@RunWith(RobolectricTestRunner.class)
public class AddSmartLockActivityTest {
    private Phone phone;

    /**
     * Runs after every test so that no lock or cloud from one test stays up for the next. The null
     * check covers a test that fails before it boots a phone.
     */
    @After
    public void tearDown() {
        BleAppliance.powerOffAll();
        if (phone != null) {
            phone.cloud.stop();
        }
    }

    private void logIn() throws Exception {
        phone.step("wait");
        phone.step("click device_layout_btn");
        phone.step("wait");
        phone.step("type mobile_edit_text 13800000001");
        phone.step("type pwd_edit_text abc12345");
        phone.step("click register_btn");
        phone.step("wait");
    }

    private void scanLockCode() throws Exception {
        phone.top().startActivity(new Intent(phone.top(), SmartLockQRActivity.class));
        phone.settle();
        ((SmartLockQRActivity) phone.top()).handleDecode(new Result("C=1300_Lock18W", null, null, null));
        phone.step("wait");
    }

    @Test
    public void aLockFoundByBluetoothIsBoundToThePhoneAndAddedUnderItsName() throws Exception {
        phone = Phone.boot("stubs/phone/bluetooth.json");
        logIn();
        SmartLock lock = (SmartLock) BleAppliance.step("lock LOCK_01 AA:BB:CC:00:00:01");
        scanLockCode();
        assertTrue(phone.screen(), phone.top() instanceof AddSmartLockActivity);

        phone.step("click select_layout");
        phone.step("click next_text_btn");
        // Waits on both the screen and the lock's boundTo, because binding finishes asynchronously
        // over the simulated Bluetooth link.
        phone.awaitUntil("the lock bound", () -> phone.top() instanceof FindSmartLockActivity && "13800000001".equals(lock.boundTo));
        assertTrue(phone.screen(), phone.top() instanceof FindSmartLockActivity);
        assertEquals("13800000001", lock.boundTo);

        phone.step("click go_on_text_btn");
        phone.step("type input_dev_name_edit 大门");
        phone.step("click save_name_tv");
        phone.step("wait");

        assertTrue(phone.screen(), phone.top() instanceof LockBindOKActivity);
        JsonObject d = phone.cloud.state.get("devices", "AABBCC000001_1300_Lock");
        assertEquals("13800000001", d.get("usrId").getAsString());
        assertEquals("大门", d.get("name").getAsString());
    }

    @Test
    public void aLockBoundToAnotherPhoneRefusesAndNothingIsAdded() throws Exception {
        phone = Phone.boot("stubs/phone/bluetooth.json");
        logIn();
        SmartLock lock = (SmartLock) BleAppliance.step("lock LOCK_02 AA:BB:CC:00:00:03");
        // Marks the lock as already bound to another number before the scan, so it refuses the
        // phone's bind request.
        lock.boundTo = "13900000009";
        scanLockCode();

        phone.step("click select_layout");
        phone.step("click next_text_btn");
        // The toast reads "Bluetooth binding failed".
        phone.awaitUntil("the lock's refusal", () -> "蓝牙绑定失败".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(phone.screen(), phone.top() instanceof AddSmartLockActivity);
        assertEquals("蓝牙绑定失败", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000009", lock.boundTo);
        // The key comes from AA:BB:CC:00:00:03. No record under it shows that the refusal stopped
        // the device from being added to the cloud.
        assertNull(phone.cloud.state.get("devices", "AABBCC000003_1300_Lock"));
    }
}
