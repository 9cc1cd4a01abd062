/*
 * Drives the add-device screen through a booted phone and its cloud. Each test logs in with the
 * same steps, then opens the category list, the search or a lock's QR code, and checks the screen
 * shown and the cloud's records. tearDown stops the cloud that logIn's boot started. The two lock
 * tests seed or strip cloud state before the scan, so the cloud's answer to the type check decides
 * which message the error screen shows.
 */
package cn.obrivex.caapp.commonui.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.commonui.activity.bluetoothbing.AddBtDevActivity;
import cn.obrivex.caapp.commonui.activity.smartlock.SmartLockErrorActivity;
import cn.obrivex.caapp.commonui.zxing.pana.SmartLockQRActivity;
import phone.Phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Choosing what to add: the category and sub type lists lead into the binding flow; the cloud's type check refuses. */
@RunWith(RobolectricTestRunner.class)
public class SelectAddDeviceActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    private void logIn() throws Exception {
        phone = Phone.boot("stubs/phone/bluetooth.json");
        phone.step("wait");
        phone.step("click device_layout_btn");
        phone.step("wait");
        phone.step("type mobile_edit_text 13800000001");
        phone.step("type pwd_edit_text abc12345");
        phone.step("click register_btn");
        phone.step("wait");
    }

    @Test
    public void aSubTypePickedFromItsCategoryOpensItsBindingFlow() throws Exception {
        logIn();
        // The drier must be advertising before the list is opened, so the binding flow reached
        // from its sub type can find it by Bluetooth.
        phone.step("ble drier EH-XD30_01 C0:FF:EE:00:00:07");
        phone.step("click add_img_layout");
        phone.step("wait");
        assertTrue(phone.screen(), phone.top() instanceof SelectAddDeviceActivity);
        // An entry of another category is on screen, so the list has loaded before the 吹风机
        // category is picked.
        assertTrue(phone.screen(), phone.screen().contains("扫地机器人"));
        phone.step("click 吹风机");
        phone.step("wait");
        // Row 0 of the category's sub types is taken to be the EH-XD30, the model the drier
        // advertises.
        phone.step("item device_item_list 0");
        // The drier is found off the main thread, so the test polls until both the screen type and
        // its text agree.
        phone.awaitUntil("the drier found", () -> phone.top() instanceof AddBtDevActivity && phone.screen().contains("EH-XD30"));
        assertTrue(phone.screen(), phone.top() instanceof AddBtDevActivity);
        assertTrue(phone.screen(), phone.screen().contains("EH-XD30"));
    }

    @Test
    public void aSearchThatFindsNothingShowsNoneOfTheLastSearchsResults() throws Exception {
        logIn();
        phone.step("click add_img_layout");
        phone.step("wait");
        phone.step("type search_view EH-XD30");
        phone.step("click search_img_btn");
        phone.step("wait");
        // The first search must show its hit; otherwise the later absence would prove nothing.
        assertTrue(phone.screen(), phone.screen().contains("EH-XD30"));
        phone.step("type search_view ZZZ");
        phone.step("click search_img_btn");
        phone.step("wait");
        // After ZZZ matches nothing, the list must be emptied rather than left holding the EH-XD30
        // row.
        assertFalse(phone.screen(), phone.screen().contains("EH-XD30"));
    }

    /** Scans a lock's code and lets the phone find it by Bluetooth: the cloud's type check answers next. */
    private void addLock(String mac) throws Exception {
        // The lock advertises before the code is scanned, so the search after next_text_btn can
        // find it.
        phone.step("ble lock LOCK_01 " + mac);
        phone.top().startActivity(new Intent(phone.top(), SmartLockQRActivity.class));
        phone.settle();
        ((SmartLockQRActivity) phone.top()).handleDecode(new Result("C=1300_Lock18W", null, null, null));
        phone.step("wait");
        phone.step("click select_layout");
        phone.step("click next_text_btn");
        phone.awaitUntil("the lock's check", () -> phone.top() instanceof SmartLockErrorActivity); // Bluetooth, then the cloud
    }

    @Test
    public void aLockTheCloudHasBoundToAnotherAccountShowsAlreadyAdded() throws Exception {
        logIn();
        JsonObject other = new JsonObject();
        other.addProperty("usrId", "13900000009");
        // Device ids join the MAC without colons, the type and the model family: AA:BB:CC:00:00:05
        // becomes AABBCC000005_1300_Lock. That is the record the lock scanned in addLock will
        // match, and here another user id owns it.
        phone.cloud.state.put("devices", "AABBCC000005_1300_Lock", other);
        addLock("AA:BB:CC:00:00:05");
        assertTrue(phone.screen(), phone.top() instanceof SmartLockErrorActivity);
        assertTrue(phone.screen(), phone.screen().contains("该门锁已被添加"));
        assertFalse(phone.screen().contains("设备不存在"));
    }

    @Test
    public void aLockOfASubTypeTheCloudDoesNotKnowShowsNotExist() throws Exception {
        logIn();
        // Without Lock18W among the cloud's sub types, the type check fails for the code's sub
        // type.
        phone.cloud.state.remove("devSubTypes", "Lock18W");
        addLock("AA:BB:CC:00:00:06");
        assertTrue(phone.screen(), phone.top() instanceof SmartLockErrorActivity);
        assertTrue(phone.screen(), phone.screen().contains("设备不存在"));
        // The refusal must leave no device record behind for AABBCC000006.
        assertNull(phone.cloud.state.get("devices", "AABBCC000006_1300_Lock"));
    }
}
