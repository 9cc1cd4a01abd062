/*
 * Walks the indoor air optimisation screens of one room and checks both the screens and the
 * cloud's airModes record R1, which room() reads back after each action. prepare logs in, opens
 * the life tab and the experience, and ends on the prepare screen. modes() goes on to the mode
 * list, whose rows swipe() drags open to reach their delete buttons. Tests choose devices, start
 * the room's mode, add, reorder and delete modes, and check the refusals for preset modes, empty
 * or repeated names and fewer than two devices. phone.await(0) after a click runs the work the
 * click posted before the screen is read.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Indoor air optimisation on the phone, from the life tab of the logged-in user (seed stubs/phone/aircleaner.json). */
@RunWith(RobolectricTestRunner.class)
public class IndoorAirOptimizationTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    /** Logs in, opens the life tab's air optimisation and its experience: the prepare screen of the room. */
    private void prepare() throws Exception {
        phone = Phone.boot("stubs/phone/aircleaner.json");
        // This file uses the direct click and type calls instead of step strings.
        phone.click("device_layout_btn");
        phone.await(0);
        phone.type("mobile_edit_text", "13800000001");
        phone.type("pwd_edit_text", "abc12345");
        phone.click("register_btn");
        phone.await(0);
        phone.click("life_layout_btn");
        phone.await(0);
        phone.click("优化室内空气");
        phone.await(0);
        phone.click("立即体验");
        phone.await(0);
        // Every test starts from here, so a failed login or navigation shows up as this assertion
        // rather than a later one.
        assertTrue(phone.top() instanceof IndoorAirOptimizationExperiencePrepareActivity);
    }

    private JsonObject room() {
        // Fetched on each call, so each check reads the cloud's state after the latest action.
        return phone.cloud.state.get("airModes", "R1");
    }

    /** The mode list of the prepare screen. */
    private void modes() throws Exception {
        phone.click("right_x");
        phone.await(0);
        assertTrue(phone.top() instanceof IndoorAirOptimizationModeSettingActivity);
    }

    /** Drags row n of the mode list (rows of 64 of the list's some 400 pixels) to the left, so that its delete button shows. */
    private void swipe(int n) {
        // Row n's centre is 32 + 64n pixels down, taken as a fraction of 406: row 0 is at about
        // 0.079, and row 3 at 224/406, about 0.55. The drag runs from 95% to 5% of the width.
        float y = (32 + 64 * n) / 406f;
        phone.drag("recycler_view", 0.95f, y, 0.05f, y);
    }

    @Test
    public void chosenDevicesRunInTheRoomsMode() throws Exception {
        prepare();
        phone.click("left_image");
        phone.await(0);
        phone.click("choose_device_item_status");
        // Row 0 of each list is the first purifier and the first air conditioner, whose ids are
        // the two in the selection below.
        phone.item("airclean_recycleview", 0);
        phone.item("aircondiction_recycleview", 0);
        phone.click("device_save");
        phone.await(0);
        // The selection is stored with the purifier first, then the air conditioner.
        assertEquals("[\"A1B2C3D4E5F6_0810_NEEDS\",\"A1B2C3D4E5F8_0900_AC\"]", room().get("selected").toString());
        // no exchanger in the room: the screen asks first, then starts the two devices
        phone.click("air_open");
        // Waits a second before polling, so the question dialog has time to be posted.
        phone.await(1000);
        phone.awaitUntil("the exchanger's question", () -> phone.screen().contains("缺少全热交换器"));
        assertTrue(phone.screen().contains("缺少全热交换器"));
        phone.click("iv_close");   // the question closed, then asked again
        // Closing must dismiss the question, and a second air_open must ask it again rather than
        // start.
        assertFalse(phone.screen().contains("缺少全热交换器"));
        phone.click("air_open");
        phone.awaitUntil("the exchanger's question", () -> phone.screen().contains("缺少全热交换器"));
        phone.click("continue_to_start");
        // Starting goes through the cloud, so the test waits for both the opening screen and
        // running status 1 on the room.
        phone.awaitUntil("the room's mode started", () -> phone.top() instanceof IndoorAirOptimizationOpeningActivity
                && "1".equals(room().get("runningStatus").getAsString()));
        assertTrue(phone.top() instanceof IndoorAirOptimizationOpeningActivity);
        assertTrue(phone.screen(), phone.screen().contains("26℃"));   // the mode's air conditioner temperature
        assertEquals("1", room().get("runningStatus").getAsString());
        // The air conditioner's own record is switched on too, with runSta 1.
        assertEquals(1, phone.cloud.state.get("devices", "A1B2C3D4E5F8_0900_AC").getAsJsonObject("status").get("runSta").getAsInt());
    }

    @Test
    public void theRunningScreenShowsEachModeOnceAfterTheLifeTabCameBack() throws Exception {
        prepare();
        // Written straight into the room's record, as if the mode were started elsewhere; the
        // screen only learns of it when it asks again.
        room().addProperty("runningStatus", "1");   // the room's mode runs, as another phone of the family started it
        // Two backs leave the prepare screen and the air optimisation entry and return to the life
        // tab.
        phone.back();
        phone.back();
        phone.await(0);   // the life tab shown again asks for the room's modes again
        phone.click("优化室内空气");
        phone.await(0);
        phone.click("立即体验");
        phone.await(0);
        assertTrue(phone.screen(), phone.top() instanceof IndoorAirOptimizationOpeningActivity);
        // Three modes, each shown once; the list rebuilt on return must not repeat them.
        assertEquals(3, ((RecyclerView) phone.find("circle_rv")).getAdapter().getItemCount());
    }

    @Test
    public void modeDetailShowsTheRoomsDevicesByKind() throws Exception {
        prepare();
        phone.click("ll_mode");
        phone.await(0);
        assertTrue(phone.top() instanceof IndoorAirOptimizationModeDetailActivity);
        String s = phone.screen();
        // The detail groups devices by kind: named devices for the kinds present, and 无设备 for a
        // kind with none.
        assertTrue(s, s.contains("智动") && s.contains("客厅净化器") && s.contains("卧室净化器") && s.contains("客厅空调")
                && s.contains("无设备"));
    }

    @Test
    public void customModeIsAddedWithItsSettingsAndDeleted() throws Exception {
        prepare();
        modes();
        phone.click("add_custome_mode");
        phone.await(0);
        phone.type("et_custome", "睡眠");
        phone.click("save");
        phone.await(0);
        assertTrue(phone.top() instanceof IndoorAirOptimizationCustomeSettingActivity);
        phone.click("choose_device_item_status");
        // Row 1 this time picks the second purifier, so the saved selection differs from the first
        // test's.
        phone.item("airclean_recycleview", 1);
        phone.item("aircondiction_recycleview", 0);
        phone.click("device_save");
        phone.await(0);
        // The new mode is stored under key 5, beside the presets.
        JsonObject mode = room().getAsJsonObject("modes").getAsJsonObject("5");
        assertEquals("睡眠", mode.get("modeName").getAsString());
        assertEquals("25", mode.get("temperature").getAsString());
        assertEquals("10", mode.get("windSet").getAsString());   // the air conditioner's wind as shown: 自动
        assertEquals("[\"A1B2C3D4E5F7_0810_JDNEEDS\",\"A1B2C3D4E5F8_0900_AC\"]", room().get("selected").toString());
        assertTrue(phone.top() instanceof IndoorAirOptimizationModeSettingActivity);
        assertTrue(phone.screen().contains("睡眠"));

        // Row 3 is the new mode, below the three presets.
        swipe(3);
        phone.click("删除");
        phone.await(0);
        assertFalse(room().getAsJsonObject("modes").has("5"));
        assertFalse(phone.screen().contains("睡眠"));
    }

    @Test
    public void modesAreReorderedByALongPressAndADrag() throws Exception {
        prepare();
        modes();
        // Pressed at 0.08 of the height, on row 0 (智动), and held 800 ms so the long press starts.
        // It is released at 0.4, about 162 pixels down in row 2, and the stored order becomes 2,
        // 3, 1.
        phone.drag("recycler_view", 0.5f, 0.08f, 0.5f, 0.4f, 800);   // 智动 held, then dragged below 怡静
        phone.await(0);
        assertEquals("[\"2\",\"3\",\"1\"]", room().get("order").toString());
        String s = phone.screen();
        assertTrue(s, s.indexOf("极速") < s.indexOf("怡静") && s.indexOf("怡静") < s.indexOf("智动"));
    }

    @Test
    public void modeNamesMustBeGivenAndNewAndPresetsStay() throws Exception {
        prepare();
        modes();
        // Row 0 is a preset, so its delete is refused with a notice.
        swipe(0);
        phone.click("删除");
        phone.await(0);
        assertTrue(phone.screen().contains("预设模式不可删除"));
        phone.click("知道了");
        phone.click("add_custome_mode");
        phone.await(0);
        // Saving an empty name is refused before anything reaches the cloud.
        phone.click("save");
        assertTrue(phone.screen().contains("自定义模式名称不能为空"));
        phone.click("知道了");
        // 极速 is a preset's name, so it counts as a repeat.
        phone.type("et_custome", "极速");
        phone.click("save");
        phone.await(0);
        assertTrue(phone.screen().contains("自定义模式命名重复,请重新命名"));
        assertTrue(phone.top() instanceof IndoorAirOptimizationAddCustomModeActivity);
        // After both refusals the room still has only its three modes.
        assertEquals(3, room().getAsJsonObject("modes").size());
    }

    @Test
    public void experienceNeedsTwoChosenDevices() throws Exception {
        prepare();
        // nothing chosen yet: the devices count as offline
        phone.click("air_open");
        assertTrue(phone.screen().contains("此功能关联的产品离线"));
        phone.click("知道了");
        phone.click("left_image");
        phone.await(0);
        phone.click("choose_device_item_status");
        phone.item("airclean_recycleview", 0);
        phone.click("device_save");
        // One purifier alone is refused and nothing is saved: selected stays absent.
        assertTrue(phone.screen().contains("请选择2款以上空质设备"));
        assertFalse(room().has("selected"));
    }

    @Test
    public void recommendedExchangerIsSharedToWeChat() throws Exception {
        prepare();
        phone.click("right_image");
        phone.await(0);
        assertTrue(phone.top() instanceof IndoorAirOptimizationDeviceRecomend);
        assertTrue(phone.screen().contains("全热交换器"));
        phone.click("share");
        phone.click("微信好友");
        // Sharing to the chat app ends on its not-installed notice.
        assertTrue(phone.screen().contains("您还未安装微信客户端"));
    }
}
