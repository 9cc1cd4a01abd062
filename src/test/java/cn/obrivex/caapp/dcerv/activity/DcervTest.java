/*
 * Drives the ventilator's screens on a scripted phone booted from a JSON stub. Each action is
 * checked against the device status stored in the stub cloud, or against the activity and text on
 * top of the screen. Each test boots a fresh phone, logs in and taps a unit by its shown name. The
 * status helpers then read the shared phone field, and tearDown stops it. Steps run strictly in
 * order, with wait steps between an action and the screen or cloud answer it leads to. Results
 * that come later are polled with awaitUntil before the asserts repeat the same condition.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The DCERV ventilator's jobs on the phone: the user of stubs/phone/dcerv.json opens it from the device list. */
@RunWith(RobolectricTestRunner.class)
public class DcervTest {
    /**
     * Cloud key of the main unit, whose status the status helpers read; the test that uses another
     * unit looks that unit up by its own key.
     */
    private static final String DEV = "A1B2C3D4E5F6_0810_DCERV";
    /**
     * Set by open, or by a test that boots on its own; tearDown dereferences it, so each test
     * boots a phone first.
     */
    private Phone phone;

    @After
    public void tearDown() {
        // Stops the stub cloud that this test's boot brought up.
        phone.stopCloud();
    }

    /** Logs in and opens the named unit from the device list. */
    private void open(String name) throws Exception {
        phone = Phone.boot("stubs/phone/dcerv.json");
        enter(name);
    }

    /**
     * Kept apart from open so a test can change the cloud's state after booting and before the app
     * first reads it, as the mode-page test does.
     */
    private void enter(String name) throws Exception {
        // device_layout_btn is tapped twice: first to reach the fields typed next, then, after
        // registering and a longer wait, to reach the list where the unit is tapped by its shown
        // name.
        steps("click device_layout_btn", "wait", "type mobile_edit_text 13800000001", "type pwd_edit_text abc12345",
                "click register_btn", "wait 1000", "click device_layout_btn", "wait", "click " + name, "wait 500");
    }

    /**
     * Passes each line to phone.step in the given order; a step that throws stops the rest.
     */
    private void steps(String... steps) throws Exception {
        for (String s : steps) {
            phone.step(s);
        }
    }

    private JsonObject status() {
        // Reads the status object of DEV from the cloud's devices table; tests also add properties
        // to it to act out changes made on the unit itself.
        return phone.cloud.state.get("devices", DEV).getAsJsonObject("status");
    }

    private int status(String field) {
        // Gson's get gives null for an absent field, so this throws; tests that expect no field
        // use status().has instead.
        return status().get(field).getAsInt();
    }

    @Test
    public void theMainScreenTurnsTheUnitOffAndSetsModeAndAirVolume() throws Exception {
        // This unit opens on the power-state screen, which holds the mode, wind and power controls
        // used below.
        open("客厅新风机");
        assertTrue(phone.top() instanceof DcervPowerStateActivity);
        steps("click mode_layout", "click themal_item_layout", "click mode_main_rl", "wait");
        assertEquals(0x30, status("runM"));
        assertTrue(phone.screen().contains("热交换"));
        // The wind bar is touched at half its width near its top, then confirmed, which stores
        // airVo 1.
        steps("wait 500", "click wind_layout", "touch rectProgress_wind 0.5 0.1", "click wind_main_rl", "wait");
        assertEquals(1, status("airVo"));
        steps("click power_switch_iv");
        // Power-off comes back asynchronously, so the cloud value and the shown text are polled
        // together before each is asserted on its own.
        phone.awaitUntil("the unit off", () -> status("runSta") == 0 && phone.screen().contains("已关机"));
        assertEquals(0, status("runSta"));
        assertTrue(phone.screen().contains("已关机"));
    }

    @Test
    public void thePmRowsArePagedByLeftAndRightDrags() throws Exception {
        open("客厅新风机");
        assertNull(phone.find("pm_value_layout_first")); // the indoor row alone shows
        assertEquals("20", ((TextView) phone.find("pm_value_tv_second")).getText().toString());
        // A right-to-left drag over pm_area pages to the first row; dragging back, then dragging
        // left-to-right on the title, shows a different value in that row.
        steps("drag pm_area 0.9 0.5 0.1 0.5", "wait 1000");
        assertEquals("35", ((TextView) phone.find("pm_value_tv_first")).getText().toString());
        steps("drag pm_area 0.1 0.5 0.9 0.5", "wait 1000", "drag title_tv 0.1 0.5 0.9 0.5", "wait 1000");
        assertEquals("8", ((TextView) phone.find("pm_value_tv_first")).getText().toString());
    }

    @Test
    public void holidayModeOpensItsStatusScreenAndHoldingTheButtonLeavesIt() throws Exception {
        open("客厅新风机");
        steps("click more_btn", "wait", "click holiday_mode_layout", "wait 500", "click holiday_open_loading_tv");
        // The request is made from the more menu; holM 1 and the status screen arrive later, so
        // both are polled.
        phone.awaitUntil("the holiday mode on", () -> status("holM") == 1 && phone.top() instanceof DcervHolidayModeStatusActivity);
        assertEquals(1, status("holM"));
        assertTrue(phone.top() instanceof DcervHolidayModeStatusActivity);
        // Holds the exit button for 3.5 s; on release holM is 0 again and the power-state screen
        // is back on top.
        steps("touch holiday_exit_set 0.5 0.5 3500", "wait");
        assertEquals(0, status("holM"));
        assertTrue(phone.top() instanceof DcervPowerStateActivity);
    }

    @Test
    public void sensorSettingsSendTheChosenLevels() throws Exception {
        open("客厅新风机");
        // Item 1 of set_list opens the sensor settings; each bar is touched at its middle and
        // confirmed before the next setting is opened.
        steps("click more_btn", "wait", "item set_list 1", "wait 500", "click pm_setting_layout",
                "touch rectProgress_pm 0.5 0.1", "click pm_main_rl", "wait 500", "click pressure_mode_setting_layout",
                "touch rectProgress_press 0.5 0.1", "click press_main_rl", "wait");
        // Only the PM level is checked in the cloud; the pressure choice is checked through the
        // screen's text.
        assertEquals(2, status("pmSen"));
        assertTrue(phone.screen().contains("75"));
        assertTrue(phone.screen().contains("强"));
    }

    @Test
    public void anAirConditionerLinkSentOnceIsNotSentAgainOnLeavingTheScreen() throws Exception {
        open("客厅新风机");
        // The three-second wait lets the link request reach the cloud before the value is changed
        // behind the app's back.
        steps("click more_btn", "wait", "item set_list 1", "wait 500", "click air_conditioner_setting_switch", "wait 3000");
        assertEquals(1, status("aircJoi"));
        status().addProperty("aircJoi", 0); // switched off on the unit
        // Leaving the screen must not resend aircJoi 1, so the 0 written straight into the cloud
        // stays.
        steps("click running_mode_setting_layout", "wait");
        assertEquals(0, status("aircJoi"));
    }

    @Test
    public void aTimerIsSavedToTheUnitAndShownInTheList() throws Exception {
        open("客厅新风机");
        // Row 1 of timing_lv is the second timer, so its cloud fields end in 2; wl_hour is touched
        // low on the wheel to pick another hour before saving.
        steps("click timer_layout", "wait 500", "item timing_lv 1", "wait 500", "click add_timing_time_rl",
                "touch wl_hour 0.5 0.9", "wait 500", "click ok_btn", "wait 500", "click add_timing_switch_rl",
                "click switch_open_ll", "click ok_tv", "click add_timing_save_tv", "wait");
        assertTrue(phone.top() instanceof DcervTimingSwitchActivity);
        assertEquals(1, status("tSet2"));
        // The list shows the cloud's hour zero-padded with a colon: a tH2 of 7, for example, is
        // looked for as 07:.
        assertTrue(phone.screen().contains(String.format("%02d:", status("tH2"))));
    }

    @Test
    public void confirmingAnOnTimersSwitchWithoutAChoiceKeepsItOn() throws Exception {
        open("客厅新风机");
        // Row 0 is the first timer; ok_tv is pressed with no option chosen, and saving must leave
        // tSet1 at 1.
        steps("click timer_layout", "wait 500", "item timing_lv 0", "wait 500", "click add_timing_switch_rl",
                "click ok_tv", "click add_timing_save_tv", "wait");
        assertEquals(1, status("tSet1"));
    }

    @Test
    public void anAlarmScreenShowsTheCodeOfANewAlarm() throws Exception {
        open("阳台新风机");
        assertTrue(phone.top() instanceof DcervAlarmStatusActivity);
        // Writing alSta 5 into this unit's cloud status acts out a new alarm, which must appear as
        // the code F20.
        phone.cloud.state.get("devices", "A1B2C3D4E5FA_0810_DCERV").getAsJsonObject("status").addProperty("alSta", 5);
        phone.awaitUntil("the new alarm's code", () -> phone.screen().contains("F20"));
        assertTrue(phone.screen().contains("F20"));
    }

    @Test
    public void swipingTheCleanCyclePickerAwaySendsNothing() throws Exception {
        open("客厅新风机");
        steps("click more_btn", "wait", "click maintenance_layout", "wait", "click maintenance_filter_replace_tv", "wait",
                "click change_standard_setting_cycle_rl", "drag dcerv_clean_back_view 0.5 0.5 0.5 8", "wait");
        assertTrue(phone.top() instanceof DcervChangeActivity);
        assertFalse(status().has("oaFilEx"));
    }

    @Test
    public void closingTheModePageUnchangedKeepsAModeSetOnTheUnit() throws Exception {
        phone = Phone.boot("stubs/phone/dcerv.json");
        // Seeded before enter, so the app's first read of the unit already sees this mode and not
        // the stub's.
        status().addProperty("runM", 21); // auto, as the unit's own panel sets it
        enter("客厅新风机");
        // Opening the mode page and going back without a choice must leave runM as the unit set
        // it.
        steps("click mode_layout", "back", "wait");
        assertEquals(21, status("runM"));
    }

    @Test
    public void aMessageIsReadInItsDetailAndDeletedBySwipe() throws Exception {
        open("客厅新风机");
        // Touching the message row opens its detail, which marks M1 read in the cloud.
        steps("click more_btn", "wait", "click message_btn", "wait", "touch msg_layout 0.5 0.5", "wait");
        assertTrue(phone.top() instanceof DcervMsgDetailActivity);
        assertEquals(1, phone.cloud.state.get("messages", "M1").get("readFlag").getAsInt());
        // Swiping the row left shows its delete icon, and the dialog's confirm button then removes
        // M1 from the messages table.
        steps("back", "drag msg_layout 0.9 0.5 0.1 0.5", "click delete_message_iv", "click 确定", "wait");
        assertNull(phone.cloud.state.get("messages", "M1"));
    }

    @Test
    public void filtersShowTheirDaysAndTheChangeCycleIsSent() throws Exception {
        open("客厅新风机");
        steps("click more_btn", "wait", "click maintenance_layout", "wait", "click maintenance_filter_replace_tv", "wait",
                "click change_standard_setting_cycle_rl", "click dcerv_clean_ok", "wait");
        assertTrue(phone.top() instanceof DcervChangeActivity);
        assertTrue(phone.screen().contains("125天"));
        // the picker opens on the first cycle, which is what is sent back
        assertEquals(0, status("oaFilEx"));
    }

    @Test
    public void supportPhonesNameAndHistoryShowWhatTheCloudHolds() throws Exception {
        open("客厅新风机");
        // Item 5 of set_list is the support page, which shows the cloud's number spaced as the app
        // formats it.
        steps("click more_btn", "wait", "item set_list 5", "wait");
        assertTrue(phone.screen().contains("400- 000 -0001"));
        // a name of spaces is refused with the screen's own message, and the old name comes back
        steps("back", "item set_list 0", "type update_name  ", "click update_btn");
        assertTrue(phone.screen().contains("名字不能为空"));
        steps("click 确定");
        assertTrue(phone.screen().contains("客厅新风机"));
        // A real name is saved to the device's name field in the cloud.
        steps("type update_name 客厅新风", "click update_btn", "wait");
        assertEquals("客厅新风", phone.cloud.state.get("devices", DEV).get("name").getAsString());
        steps("click history_data_layout", "wait");
        LineChart chart = (LineChart) phone.find("chart1");
        // The history chart's first data set has one point per record the cloud returns for this
        // unit.
        assertEquals(3, ((LineDataSet) chart.getData().getDataSetByIndex(0)).getValues().size());
    }

    @Test
    public void otaUpdatesTheFirmware() throws Exception {
        open("客厅新风机");
        steps("click more_btn", "wait", "item set_list 6", "wait", "click update_btn");
        // The update ends asynchronously; once the screen reports success, the cloud's fw version
        // is the new one.
        phone.awaitUntil("the update's end", () -> phone.screen().contains("更新成功"));
        assertTrue(phone.screen().contains("更新成功"));
        assertEquals("V_1_0_1_100", phone.cloud.state.get("devices", DEV).getAsJsonObject("fw").get("version").getAsString());
    }

    @Test
    public void anOfflineUnitShowsTheWifiOffScreenAndAnAlarmedOneItsException() throws Exception {
        // This unit is offline in the stub; going back and opening the alarmed unit shows its
        // alarm screen, whose state icon leads to the exception notice.
        open("走廊新风机");
        assertTrue(phone.top() instanceof DcervWifiOffActivity);
        steps("back", "wait", "click device_layout_btn", "wait", "click 阳台新风机", "wait");
        assertTrue(phone.top() instanceof DcervAlarmStatusActivity);
        steps("click state_iv", "wait");
        assertTrue(phone.top() instanceof DcervExceptionNotifyActivity);
    }
}
