/*
 * Logs in, opens the room settings from the mine tab and adds a room named 书房, with the device at
 * list position 0 moved into it and the move confirmed with 是. The test then checks the new room
 * row in the cloud, its family F1, and that the device's roomId points at that same row.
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

/** Adding a room from the mine tab's room settings, with a device moved into it. */
@RunWith(RobolectricTestRunner.class)
public class AddRoomActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    @Test
    public void theNewRoomHoldsTheChosenDevice() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        for (String s : new String[]{"wait", "click device_layout_btn", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "click mine_layout_btn", "wait",
                "click room_set_layout_btn", "wait", "click add_text_btn", "wait", "type address_name_text 书房",
                "item list_view 0", "click save_text_btn", "click 是", "wait"}) {
            phone.step(s);
        }

        List<JsonObject> rooms = phone.cloud.state.where("rooms", "roomName", "书房");
        assertEquals(1, rooms.size());
        assertEquals("F1", rooms.get(0).get("familyId").getAsString());
        String roomId = phone.cloud.state.get("devices", "A1B2C3D4E5F6_0810_DCERV").get("roomId").getAsString();
        // Looking the room up by the device's roomId must give the same row as the search by name,
        // so the device went into the new room and not into another one.
        assertEquals(rooms.get(0), phone.cloud.state.get("rooms", roomId));
        assertTrue(phone.screen(), phone.top() instanceof RoomSettingActivity);
        assertTrue(phone.screen(), phone.screen().contains("书房"));
    }
}
