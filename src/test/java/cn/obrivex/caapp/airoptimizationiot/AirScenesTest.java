/*
 * Exercises the scenes of the air home's intelligent tab: adding, editing, running, reordering and
 * deleting them, with checks on both the screen and the scene rows stored in the cloud. Each test
 * starts with intelligent, which clears the cached request client, boots a phone and runs the
 * login and navigation as step strings. steps then replays more step strings with a 600 ms wait
 * after each one, and scenes reads the cloud's scene rows back by name so a test can check what
 * was saved. The seed's scene 回家 has id 900, which several tests look up directly.
 */
package cn.obrivex.caapp.airoptimizationiot;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import cn.obrivex.caapp.airoptimizationiot.activity.AirOptimizationIotHomeActivity;
import cn.obrivex.caapp.airoptimizationiot.activity.AirSelectScenesActivity;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The air home's scenes, from its intelligent tab (seed stubs/server/airiot.seed.json: the scenes 回家 and 离家). Native
 * graphics, as the phone runs: the mode wheel measures its rows by its font.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirScenesTest {
    /**
     * Booted by intelligent at the start of each test and stopped by tearDown.
     */
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    /** Logs in, opens the air home from the video card and its intelligent tab. */
    private void intelligent() throws Exception {
        // the request client that an earlier test's app built still points at that test's cloud
        Field helper = RetrofitHelper.class.getDeclaredField("sRetrofitHelper");
        helper.setAccessible(true);
        // Must run before Phone.boot, so that the app the boot starts makes a new client for this
        // test's cloud.
        helper.set(null, null);
        phone = Phone.boot("stubs/server/airiot.seed.json");
        // Login, the video card, closing the greeting and the 智能 tab, in that order; each screen
        // exists only after the one before it.
        for (String s : new String[]{"click add_img_layout", "type mobile_edit_text 13800000001",
                "type pwd_edit_text air12345", "click register_btn", "wait", "click texture_view", "wait",
                "click iv_close", "click 智能", "wait 600"}) {
            phone.step(s);
        }
    }

    /** Each step, then the half second that the scene screens want between two taps. */
    private void steps(String... steps) throws Exception {
        for (String s : steps) {
            phone.step(s);
            phone.await(600);
        }
    }

    private List<JsonObject> scenes(String name) {
        // Returns every stored scene with this name, empty when there is none; a test that calls
        // get(0) on an empty result fails with an exception.
        return phone.cloud.state.where("airScenes", "name", name);
    }

    @Test
    public void anAddedSceneKeepsItsNameIconAndTheModeSetForItsDevice() throws Exception {
        intelligent();
        // Position 3 of the strip opens a new scene. The new scene gets a name, the icon at
        // position 1, the device at position 0, and the touch on sl_content opens that device's
        // settings.
        steps("item rv_scenes_list 3", "click ll_scenes_name", "type edit_name 睡眠", "click btn_confirm",
                "click ll_scenes_icon", "item rv_icon_list 1", "click btn_save_icon",
                "click tv_add_devices", "item rv_deivice_lsit 0", "click btn_confirm", "touch sl_content 0.3 0.5");
        assertFalse(phone.screen(), phone.screen().contains("温度")); // the ERV's settings: it has no temperature
        // A touch near the bottom of the mode wheel chooses a lower row, so the result depends on
        // the row height that the wheel takes from its font. tv_complete confirms, iv_close leaves
        // the device's settings, and btn_save_scenes stores the scene.
        steps("click ll_device_mode", "touch wl_mode 0.5 0.9", "click tv_complete",
                "click iv_close", "click btn_save_scenes");
        assertTrue(phone.screen(), phone.top() instanceof AirOptimizationIotHomeActivity);
        JsonObject scene = scenes("睡眠").get(0);
        // The icon at list position 1 is stored as logoId 3, and the mode chosen on the wheel as
        // runM 2 in the device's status.
        assertEquals(3, scene.get("logoId").getAsInt());
        JsonObject device = scene.getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals("DEV-DCERV-01", device.get("deviceId").getAsString());
        assertEquals(2, device.getAsJsonObject("status").get("runM").getAsInt());
        // the strip's third scene, after 回家 and 离家
        steps("item rv_scenes_list 3");
        String s = phone.screen();
        // Reopened, the scene shows its name, its device and the mode name that goes with runM 2.
        assertTrue(s, s.contains("睡眠") && s.contains("客厅新风") && s.contains("内循环模式"));
    }

    @Test
    public void aBathHeatersWarmTemperatureIsSetInItsWarmMode() throws Exception {
        intelligent();
        steps("item rv_scenes_list 3", "click ll_scenes_name", "type edit_name 沐浴", "click btn_confirm",
                "click tv_add_devices", "item rv_deivice_lsit 3", "click btn_confirm", "touch sl_content 0.3 0.5");
        assertTrue(phone.screen(), phone.screen().contains("暖房") && phone.screen().contains("温度"));
        // Dragging the temperature list from 70% to 40% of its width sets 40. This is saved with
        // runningMode 1, the warm mode the settings opened in.
        steps("click ll_device_temp", "drag rv_temp 0.7 0.5 0.4 0.5", "click tv_complete",
                "click iv_close", "click btn_save_scenes");
        JsonObject status = scenes("沐浴").get(0).getAsJsonArray("devices").get(0).getAsJsonObject()
                .getAsJsonObject("status");
        assertEquals(1, status.get("runningMode").getAsInt());
        assertEquals(40, status.get("warmTempset").getAsInt());
    }

    @Test
    public void aSceneWithoutNameOrDevicesIsNotSaved() throws Exception {
        intelligent();
        // Saving with nothing set is refused with the empty-name message. After 确定 and a name,
        // saving is refused again with the empty-device-list message, and no scene of that name
        // reaches the cloud.
        steps("item rv_scenes_list 3", "click btn_save_scenes");
        assertTrue(phone.screen(), phone.screen().contains("名称不能为空"));
        steps("click 确定", "click ll_scenes_name", "type edit_name 睡眠", "click btn_confirm", "click btn_save_scenes");
        assertTrue(phone.screen(), phone.screen().contains("设备列表不能为空"));
        assertTrue(scenes("睡眠").isEmpty());
    }

    @Test
    public void aRunSceneSetsItsDevicesAndCantBeEditedTillStopped() throws Exception {
        intelligent();
        // Tapping the scene's name opens its detail screen, which lists its device.
        steps("click 回家");
        assertTrue(phone.screen(), phone.top() instanceof AirSelectScenesActivity);
        assertTrue(phone.screen(), phone.screen().contains("客厅新风"));
        // btn_start runs the scene and returns to the air home. The cloud marks scene 900 as
        // started and sets the ERV to the scene's values, runM 1 and airVo 3.
        steps("click btn_start");
        assertTrue(phone.screen(), phone.top() instanceof AirOptimizationIotHomeActivity);
        assertEquals(1, phone.cloud.state.get("airScenes", "900").get("isStart").getAsInt());
        JsonObject status = phone.cloud.state.get("devices", "DEV-DCERV-01").getAsJsonObject("status");
        assertEquals(1, status.get("runM").getAsInt());
        assertEquals(3, status.get("airVo").getAsInt());

        // Editing a running scene is refused with a message to close the scene first. 确定 dismisses
        // it, and btn_start on the same screen stops the scene, so isStart goes back to 0.
        steps("click 回家", "click fl_edit");
        assertTrue(phone.screen(), phone.screen().contains("请先关闭场景"));
        steps("click 确定", "click btn_start");
        assertEquals(0, phone.cloud.state.get("airScenes", "900").get("isStart").getAsInt());
    }

    @Test
    public void anEditedSceneKeepsItsNewName() throws Exception {
        intelligent();
        // Renaming 回家 keeps its single device, and the detail screen shows the new name.
        steps("click 回家", "click fl_edit", "click ll_scenes_name", "type edit_name 到家", "click btn_confirm",
                "click btn_save_scenes");
        assertTrue(phone.screen(), phone.top() instanceof AirSelectScenesActivity);
        assertTrue(phone.screen(), phone.screen().contains("到家"));
        assertEquals("到家", phone.cloud.state.get("airScenes", "900").get("name").getAsString());
        assertEquals(1, phone.cloud.state.get("airScenes", "900").getAsJsonArray("devices").size());
    }

    @Test
    public void aBathHeaterOutOfItsWarmModeLeavesTheWarmTemperatureUnset() throws Exception {
        intelligent();
        // A touch near the bottom of the heater's mode wheel takes it out of warm mode:
        // runningMode 3 is stored, and warmTempset keeps its unset value.
        steps("item rv_scenes_list 3", "click ll_scenes_name", "type edit_name 干燥", "click btn_confirm",
                "click tv_add_devices", "item rv_deivice_lsit 3", "click btn_confirm", "touch sl_content 0.3 0.5",
                "click ll_device_mode", "touch wl_mode 0.5 0.9", "click tv_complete", "click iv_close",
                "click btn_save_scenes");
        JsonObject status = scenes("干燥").get(0).getAsJsonArray("devices").get(0).getAsJsonObject()
                .getAsJsonObject("status");
        assertEquals(3, status.get("runningMode").getAsInt());
        assertEquals(255, status.get("warmTempset").getAsInt()); // 255: not set
    }

    @Test
    public void aSceneDraggedBelowAnotherTakesItsPlace() throws Exception {
        intelligent();
        // a long press picks 回家 up from the scene list's first row; it is let go below 离家
        steps("click fl_edit", "drag rv_scenes_list 0.5 0.05 0.5 0.3 800");
        // After the drop, 回家 (900) has sequence 2 and scene 910 has sequence 1.
        assertEquals(2, phone.cloud.state.get("airScenes", "900").get("sequence").getAsInt());
        assertEquals(1, phone.cloud.state.get("airScenes", "910").get("sequence").getAsInt());
        steps("back");
        String s = phone.screen();
        // The check indexOf >= 0 is needed because an absent 离家 would give -1, which is less than
        // any position of 回家.
        assertTrue(s, s.indexOf("离家") >= 0 && s.indexOf("离家") < s.indexOf("回家"));
    }

    @Test
    public void aDeletedSceneLeavesTheListAndTheCloud() throws Exception {
        intelligent();
        // In edit mode the row's delete icon asks for confirmation. Only after 确定 do the cloud and
        // the list lose scene 900.
        steps("click fl_edit", "click iv_delete");
        assertTrue(phone.screen(), phone.screen().contains("确定删除此场景？"));
        steps("click 确定");
        assertNull(phone.cloud.state.get("airScenes", "900"));
        assertFalse(phone.screen(), phone.screen().contains("回家"));
    }
}
