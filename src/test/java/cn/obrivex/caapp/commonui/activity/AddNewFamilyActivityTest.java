/*
 * Logs in, opens the family settings from the mine tab and adds a home, first with nothing filled
 * in and then with a name and a place. The cloud's families table is searched by name to check the
 * single new row, its master and its address.
 */
package cn.obrivex.caapp.commonui.activity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a family (a home) from the mine tab's family settings. */
@RunWith(RobolectricTestRunner.class)
public class AddNewFamilyActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    @Test
    public void aNamedAndPlacedHomeIsAddedAndListed() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        for (String s : new String[]{"wait", "click device_layout_btn", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "click mine_layout_btn", "wait",
                "click family_layout_btn", "wait", "click add_img_btn", "click add_text_btn"}) {
            phone.step(s);
        }
        // nothing chosen yet: the screen's own message, and nothing is sent
        assertTrue(phone.screen(), phone.screen().contains("住所名称不能为空"));

        // 确定 closes the message and the name is entered. The place wheel is confirmed without
        // being moved, which stores 北京, 北京 and 东城区, joined without separators, as the address.
        for (String s : new String[]{"click 确定", "click address_layout_btn", "type address_name_text 爸妈家",
                "click add_text_btn", "click position_layout_btn", "click wheel_sure_btn", "click add_text_btn", "wait"}) {
            phone.step(s);
        }

        List<JsonObject> added = phone.cloud.state.where("families", "addressName", "爸妈家");
        assertEquals(1, added.size());
        // The logged-in account becomes the master of the new home.
        assertEquals("13800000001", added.get(0).get("masterId").getAsString());
        assertEquals("北京北京东城区", added.get(0).get("address").getAsString());
        assertTrue(phone.screen(), phone.top() instanceof FamilySettingActivity);
        assertTrue(phone.screen(), phone.screen().contains("爸妈家"));
    }
}
