/*
 * Scripts family, member and room flows against the stub cloud, mixing UI steps with direct edits
 * of phone.cloud.state made before a screen reloads. openHome boots, logs in as the first user and
 * opens the first family's settings; logIn always ends on the mine tab, so later steps start from
 * there. The sharing tests put a code in place, log a user in and feed the scanner that code, and
 * one test makes the room detail's device-list request fail through phone.cloud.on. The last test
 * boots the bluetooth stub instead, binds a robot and checks the room picked by paging.
 */
package cn.obrivex.caapp.commonui.activity;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.obrivex.caapp.commonui.view.SwipeListLayout;
import phone.Phone;
import server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A family's name, place and members; a room renamed and deleted; a new device's room chosen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamilyRoomTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    private void steps(String... lines) throws Exception {
        for (String s : lines) {
            phone.step(s);
        }
    }

    /**
     * Callers must have booted the phone and waited first, since this starts from the device tab's
     * login screen.
     */
    private void logIn(String usr) throws Exception {
        steps("click device_layout_btn", "type mobile_edit_text " + usr, "type pwd_edit_text abc12345",
                "click register_btn", "wait", "click mine_layout_btn", "wait");
    }

    /**
     * Row 0 of the family list is F1, whose cloud record the tests using this read back.
     */
    private void openHome() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        steps("wait");
        logIn("13800000001");
        steps("click family_layout_btn", "wait", "item list_view 0", "wait");
    }

    @Test
    public void theDeviceTabNamesTheFamilyAndItsArrowOpensAndClosesTheFamilyPanel() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        steps("wait");
        logIn("13800000001");
        steps("click device_layout_btn", "wait");
        assertTrue(phone.screen(), phone.screen().contains("我的家") && !phone.screen().contains("我的住所"));
        // The first tap on the arrow shows the family panel with its invite entry; the second tap
        // hides it again.
        steps("click up_close_layout");
        assertTrue(phone.screen(), phone.screen().contains("邀请家人"));
        steps("click up_close_layout");
        assertFalse(phone.screen(), phone.screen().contains("邀请家人"));
    }

    @Test
    public void aFamilysNewNameAndPlaceAreKeptAndListed() throws Exception {
        openHome();
        // Renames the family, then drags the province wheel up from 80% to 20% of its height so
        // the place saved differs from the stub's.
        steps("click address_name_layout_btn", "type address_name_text 新家", "click add_text_btn", "wait",
                "click position_layout_btn", "drag province_picker 0.5 0.8 0.5 0.2", "click wheel_sure_btn",
                "click save_text", "wait");

        assertEquals("新家", phone.cloud.state.get("families", "F1").get("addressName").getAsString());
        String place = phone.cloud.state.get("families", "F1").get("address").getAsString();
        // The drag gives no fixed value, so the test only asserts the place changed, then looks
        // for that same string on the list screen.
        assertNotEquals("北京北京东城区", place);
        assertTrue(phone.screen(), phone.top() instanceof FamilySettingActivity);
        assertTrue(phone.screen(), phone.screen().contains("新家") && phone.screen().contains(place));
    }

    @Test
    public void theSharedFamilysCodeMakesTheScannerAMember() throws Exception {
        openHome();
        // Touching the share switch turns sharing on, and next opens the add-member screen, after
        // which a code is expected in familyCodes.
        steps("touch family_share_switch 0.5 0.5 50", "wait", "click next_tv", "wait");
        assertTrue(phone.screen(), phone.top() instanceof AddFamilyMemberActivity);
        assertEquals("1", phone.cloud.state.get("families", "F1").get("familyShare").getAsString());
        // Takes the first key in familyCodes as the code just made.
        String code = phone.cloud.state.table("familyCodes").keySet().iterator().next();

        // Backs out to the mine tab, then logs out with confirmation and waits before the second
        // user logs in.
        steps("back", "wait", "back", "wait", "back", "wait 1000", "click logout_btn", "click 确定", "wait 1000");
        logIn("13800000002");
        steps("click dev_manager_layout_btn", "wait", "click add_layout_btn", "wait");
        // The scanner gets the code behind an fs= prefix while the add-device screen is open.
        phone.scan("fs=" + code);
        steps("wait");

        assertTrue(phone.cloud.state.get("families", "F1").getAsJsonArray("members")
                .contains(new JsonPrimitive("13800000002")));
    }

    @Test
    public void aFamilysCodeIsRefusedToItsOrganiserAndToOneAlreadyAMember() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        // Makes the first user a member of F2 before any screen loads, so scanning F2's code
        // reaches the already-a-member case.
        phone.cloud.state.get("families", "F2").getAsJsonArray("members").add("13800000001");
        for (String family : new String[]{"F1", "F2"}) {   // the codes that each family's organiser shares
            JsonObject code = new JsonObject();
            code.addProperty("familyId", family);
            // FS-F1 points at F1, the logged-in user's own family, and FS-F2 at F2.
            phone.cloud.state.put("familyCodes", "FS-" + family, code);
        }
        steps("wait");
        logIn("13800000001");
        steps("click dev_manager_layout_btn", "wait", "click add_layout_btn", "wait");

        phone.scan("fs=FS-F1");
        steps("wait");
        assertTrue(phone.screen(), phone.screen().contains("组织者不能共享自己"));
        steps("back", "wait", "click add_layout_btn", "wait");
        phone.scan("fs=FS-F2");
        steps("wait");
        assertTrue(phone.screen(), phone.screen().contains("该家庭已经共享给该用户"));
        // Two members (the one in the stub plus the one added above) shows the refused scan did
        // not add the user again.
        assertEquals(2, phone.cloud.state.get("families", "F2").getAsJsonArray("members").size());
    }

    @Test
    public void theMasterRemovesAMember() throws Exception {
        openHome();
        // Sharing and the second member are written straight into the cloud; backing out and
        // reopening the family makes the screens read them.
        phone.cloud.state.get("families", "F1").addProperty("familyShare", "1");
        phone.cloud.state.get("families", "F1").getAsJsonArray("members").add("13800000002");
        steps("back", "wait", "item list_view 0", "wait", "click family_member_layout", "wait");
        assertTrue(phone.screen(), phone.screen().contains("组织者") && phone.screen().contains("小李"));

        // Climbs from the text view with the member's name to its SwipeListLayout row and opens it
        // without animation, as a swipe would, so its delete control can be tapped.
        View row = phone.find("小李");
        while (!(row instanceof SwipeListLayout)) {
            row = (View) row.getParent();
        }
        ((SwipeListLayout) row).setStatus(SwipeListLayout.Status.Open, false);   // swiped open
        steps("click delete_family_rl", "click 确定", "wait");

        JsonArray members = phone.cloud.state.get("families", "F1").getAsJsonArray("members");
        // Only one member remains in F1 once the deletion is confirmed.
        assertEquals(1, members.size());
        assertFalse(phone.screen(), phone.screen().contains("小李"));
    }

    @Test
    public void aRoomIsRenamedThenDeleted() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        steps("wait");
        logIn("13800000001");
        // Opens the room settings from the mine tab, then the first room by touching its row.
        steps("click room_set_layout_btn", "wait", "touch msg_layout 0.5 0.5 50", "wait");
        assertTrue(phone.screen(), phone.top() instanceof RoomDetailActivity);
        // A name that another room already has is refused with a tip; sure_btn closes the tip
        // before a new name is typed.
        steps("type address_name_text 卧室", "click save_text_btn");
        assertTrue(phone.screen(), phone.screen().contains("房间名不能重复"));   // another room's name
        steps("click sure_btn", "type address_name_text 大客厅", "click save_text_btn", "wait");
        // R1 is the room that was opened first.
        assertEquals("大客厅", phone.cloud.state.get("rooms", "R1").get("roomName").getAsString());
        assertTrue(phone.screen(), phone.top() instanceof RoomSettingActivity);

        // Dragging the row from 90% to 10% of its width swipes it open to show the delete icon.
        steps("drag msg_layout 0.9 0.5 0.1 0.5", "click delete_message_iv", "click 确定", "wait");
        assertNull(phone.cloud.state.get("rooms", "R1"));
        assertFalse(phone.screen(), phone.screen().contains("大客厅"));

        // a room of another family than the current one, from that family's room settings
        steps("back", "wait", "click family_layout_btn", "wait", "item list_view 1", "wait", "click room_layout_btn", "wait",
                "drag msg_layout 0.9 0.5 0.1 0.5", "click delete_message_iv", "click 确定", "wait");
        // R3 is a room of the second family, reached through row 1 of the family list.
        assertNull(phone.cloud.state.get("rooms", "R3"));
    }

    @Test
    public void saveOnARoomWhoseDevicesDidNotLoadKeepsTheRoom() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        steps("wait");
        logIn("13800000001");
        steps("click room_set_layout_btn", "wait");
        // Registered after the room list has loaded, so only the detail screen's device-list
        // request is refused, with the given CloudError code.
        phone.cloud.on("UsrGetBindDevInfo", r -> {
            throw new CloudServer.CloudError(4097);   // the device list is refused
        });
        steps("touch msg_layout 0.5 0.5 50", "wait", "click save_text_btn", "wait");
        // Staying on the detail screen after save is what the test takes as the room being kept.
        assertTrue(phone.screen(), phone.top() instanceof RoomDetailActivity);
    }

    @Test
    public void aNewDeviceIsPutInTheRoomChosenUnderItsPicture() throws Exception {
        // Boots the bluetooth stub, and adds a second room to F1 before anything loads, so it is
        // there to choose.
        phone = Phone.boot("stubs/phone/bluetooth.json");
        JsonObject study = new JsonObject();
        study.addProperty("roomName", "书房");
        study.addProperty("familyId", "F1");
        phone.cloud.state.put("rooms", "R9", study);
        // Sets the phone's Wi-Fi network and announces a robot over BLE with its address and cloud
        // key, then logs in and walks the add-device flow through the Wi-Fi password.
        steps("wifi home-net", "ble robot MC-RSF1000C AA:BB:CC:00:00:02 AABBCC000002_0400_MC-RSF1000C", "wait",
                "click device_layout_btn", "wait", "type mobile_edit_text 13800000001", "type pwd_edit_text abc12345",
                "click register_btn", "wait", "click add_img_layout", "wait", "click 扫地机器人", "wait",
                "item device_item_list 0", "wait", "click select_layout", "click next_text_btn",
                "type input_wifi_edit secret123", "wait 2000", "click next_text_btn");
        // Waits for both the naming field and the device's cloud record instead of a fixed wait
        // step.
        phone.awaitUntil("the robot bound", () -> phone.find("device_name") != null
                && phone.cloud.state.get("devices", "AABBCC000002_0400_MC-RSF1000C") != null); // over Bluetooth, then the cloud
        steps("type device_name 扫地机", "click submit_dvs_name_btn", "wait");
        assertTrue(phone.screen(), phone.top() instanceof RoomSelectActivity);

        // Dragging the room pager from 80% to 10% of its width moves it to the next room, which
        // the test expects to be the one added above.
        steps("drag room_pager 0.8 0.5 0.1 0.5", "wait", "click next_text_btn", "wait");
        String room = phone.cloud.state.get("devices", "AABBCC000002_0400_MC-RSF1000C").get("roomId").getAsString();
        // The device's roomId is looked up in rooms and compared by name, so the test does not
        // depend on which key the room got.
        assertEquals(phone.screen(), "书房", phone.cloud.state.get("rooms", room).get("roomName").getAsString());
    }
}
