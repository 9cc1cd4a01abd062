/*
 * Logs in as the first stub user, opens the family at row 1 of the family list and deletes it with
 * confirmation. It then checks that F3 is gone from the cloud's families table and that the list
 * screen drops the deleted home's name but still shows the other one.
 */
package cn.obrivex.caapp.commonui.activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Deleting a family from its edit screen. */
@RunWith(RobolectricTestRunner.class)
public class FamilyEditActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    @Test
    public void aDeletedHomeIsGoneFromTheCloudAndTheList() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        for (String s : new String[]{"wait", "click device_layout_btn", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "click mine_layout_btn", "wait",
                "click family_layout_btn", "wait", "item list_view 1", "wait", "click delete_text_btn",
                "click 确定", "wait"}) {
            phone.step(s);
        }

        // F3 is the family that row 1 of the list opened.
        assertNull(phone.cloud.state.get("families", "F3"));
        assertTrue(phone.screen(), phone.top() instanceof FamilySettingActivity);
        assertFalse(phone.screen(), phone.screen().contains("旧家"));
        assertTrue(phone.screen(), phone.screen().contains("我的家"));
    }
}
