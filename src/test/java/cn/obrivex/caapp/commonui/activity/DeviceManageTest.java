/*
 * Drives the app through scripted UI steps against a stub cloud booted from the commonui stub
 * file, and checks both the cloud's state tables and the screen. Each test starts in openUsers,
 * which boots a fresh phone, so the phone field is always set before tearDown stops its cloud. The
 * tests hand the washer's master role to a shared user, unbind a device, and show that a shared
 * user's tap changes nothing.
 */
package cn.obrivex.caapp.commonui.activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A device's users from the device management: the master hands it on, unbinds it; a shared user can't. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceManageTest {
    /**
     * Key in the stub cloud's devices table whose usrId field holds the master's number that the
     * tests read.
     */
    private static final String WASHER = "B1B2B3B4B5B6_0600_XQG80";
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    /**
     * Hands each script line to the phone in order; a step that throws ends the test there.
     */
    private void steps(String... lines) throws Exception {
        for (String s : lines) {
            phone.step(s);
        }
    }

    /** Logs in and opens the users of the device at that row of the device management. */
    private void openUsers(String usr, int row) throws Exception {
        // Booting here on each call means every test starts from the stub file's state, not from
        // what an earlier test changed.
        phone = Phone.boot("stubs/phone/commonui.json");
        // Logs in from the device tab, then goes through the mine tab and device management, opens
        // the device at the given row and ends on its users screen.
        steps("wait", "click device_layout_btn", "type mobile_edit_text " + usr, "type pwd_edit_text abc12345",
                "click register_btn", "wait", "click mine_layout_btn", "wait", "click dev_manager_layout_btn", "wait",
                "item list_view " + row, "wait", "click dev_bind_rl", "wait");
    }

    @Test
    public void theMasterMakesASharedUserTheMaster() throws Exception {
        openUsers("13800000001", 1);
        assertTrue(phone.screen(), phone.top() instanceof DevAccountBindActivity);
        assertTrue(phone.screen(), phone.screen().contains("13800000002"));

        // Taps the first user row, then the manager action and its confirmation, which moves the
        // master role to that user.
        steps("item tel_list_lv 0", "wait", "click mana_aclist_managerId", "click 确定", "wait");
        assertEquals("13800000002", phone.cloud.state.get("devices", WASHER).get("usrId").getAsString());
        assertTrue(phone.screen(), phone.top() instanceof DevAccountBindActivity);
        assertTrue(phone.screen(), phone.screen().contains("普通用户"));
        assertTrue(phone.screen(), phone.screen().contains("管理员"));   // the new master's row

        // Three backs return to the mine tab, where logout needs confirming before the new master
        // logs in.
        steps("back", "wait", "back", "wait", "back", "wait", "click logout_btn", "click 确定", "wait", "click device_layout_btn",
                "type mobile_edit_text 13800000002", "type pwd_edit_text abc12345", "click register_btn", "wait");
        assertTrue(phone.screen(), phone.screen().contains("滚筒洗衣机"));   // in the new master's device list
    }

    @Test
    public void anUnboundDeviceLeavesTheCloudAndTheHome() throws Exception {
        openUsers("13800000001", 0);
        // For the first user, row 0 is the device stored under the key checked below.
        steps("click unbind_tv", "click 确定", "wait");
        assertNull(phone.cloud.state.get("devices", "A1B2C3D4E5F6_0810_DCERV"));
        assertTrue(phone.screen(), phone.top() instanceof LoginHomeActivity);
        assertFalse(phone.screen(), phone.screen().contains("客厅新风机"));
    }

    @Test
    public void aSharedUserCannotChangeTheLevels() throws Exception {
        openUsers("13800000002", 0);
        assertTrue(phone.screen(), phone.screen().contains("普通用户"));
        steps("item tel_list_lv 0", "wait");
        assertTrue(phone.screen(), phone.top() instanceof DevAccountBindActivity);
        // The master's number is unchanged, so the shared user's tap on the row changed nothing in
        // the cloud.
        assertEquals("13800000001", phone.cloud.state.get("devices", WASHER).get("usrId").getAsString());
    }
}
