/*
 * Drives the MIDERV and new DCERV ventilator screens through a stub cloud loaded from dcerv.json.
 * open boots the phone only if the test has not already, which lets a test edit the stub before
 * logging in. It then logs in and taps the room tab and the unit by their shown names. Each test
 * taps controls, then reads the unit's status fields from the cloud stub to check what the app
 * sent. Where the unit answers on its own thread, awaitUntil polls until the status or screen
 * catches up, and direct edits to cloud state hold the state's lock.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.airoptimizationiot.activity.AirFilterStateActivity;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The MIDERV and new DCERV ventilators' jobs on the phone: the user of stubs/phone/dcerv.json opens them
 * from the device list's room tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class DcervMidNewTest {
    /**
     * Unit ids are a MAC, type id 0810 and model, and they are the keys of the cloud's devices
     * map.
     */
    private static final String MID = "A1B2C3D4E5F7_0810_MIDERV";
    private static final String NEW = "A1B2C3D4E5F8_0810_NEWDCERV";
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    /** Logs in and opens the named unit from the room tab. */
    private void open(String room, String name) throws Exception {
        // Lets a test boot and change the stub first, as the tSet1 test does, before open logs in.
        if (phone == null) {
            phone = Phone.boot("stubs/phone/dcerv.json");
        }
        // The first device_layout_btn opens the login screen. After login, the second one shows
        // the device list, where the room tab and unit row are clicked by their text.
        steps("click device_layout_btn", "wait", "type mobile_edit_text 13800000001", "type pwd_edit_text abc12345",
                "click register_btn", "wait 1000", "click device_layout_btn", "wait", "click " + room, "wait",
                "click " + name, "wait 500");
    }

    private void steps(String... steps) throws Exception {
        for (String s : steps) {
            phone.step(s);
        }
    }

    private JsonObject device(String id) {
        return phone.cloud.state.get("devices", id);
    }

    /**
     * Reads one field of the unit's status object as an int, straight from the cloud stub's
     * current state.
     */
    private int status(String id, String field) {
        return device(id).getAsJsonObject("status").get(field).getAsInt();
    }

    @Test
    public void theMidervMainScreenSetsAirVolumeAndTurnsItOff() throws Exception {
        open("卧室", "卧室新风机");
        assertTrue(phone.top() instanceof DcervMidPowerStateActivity);
        // The touch lands near the top of the wind bar. Confirming with wind_main_rl sends air
        // volume 3 to the cloud.
        steps("click wind_layout", "touch rectProgress_wind 0.5 0.1", "click wind_main_rl", "wait");
        assertEquals(3, status(MID, "airVo"));
        steps("click power_switch_iv");
        // Turning off counts only once the unit reports runSta 0 and the screen shows "powered
        // off".
        phone.awaitUntil("the unit off", () -> status(MID, "runSta") == 0 && phone.screen().contains("已关机"));
        assertEquals(0, status(MID, "runSta"));
        assertTrue(phone.screen().contains("已关机"));
    }

    @Test
    public void theMidervTimerAndLocationAreSaved() throws Exception {
        open("卧室", "卧室新风机");
        // Picks the first timer row, sets an on time and saves. The cloud stores hour 0 in tH1,
        // and the timer list shows 00:00.
        steps("click timer_layout", "wait 500", "item set_time_lv 0", "wait 500", "click open_time_set_ll",
                "click ok_btn", "click add_timing_save_tv", "wait");
        assertTrue(phone.top() instanceof DcervMidTimingSwitchActivity);
        assertEquals(0, status(MID, "tH1"));
        assertTrue(phone.screen().contains("00:00"));
        // Then sets the location through settings row 1, province index 1 and its first city. The
        // cloud records Tianjin, and the screen shows province and city joined.
        steps("back", "wait", "click more_btn", "wait", "item set_list 1", "wait", "item province_rv 1",
                "item city_rv 0", "click right_x", "wait");
        assertEquals("天津市", device(MID).getAsJsonObject("location").get("city").getAsString());
        assertTrue(phone.screen().contains("天津市天津市"));
    }

    @Test
    public void aMidervTimerTheCloudRefusesKeepsItsPageOpen() throws Exception {
        open("卧室", "卧室新风机");
        steps("click timer_layout", "wait 500", "item set_time_lv 0", "wait 500", "click open_time_set_ll",
                "click ok_btn");
        // Holds the state's lock while editing, since the stub cloud reads it from another thread.
        // With the unit owned by another user the save is refused, so the add-timing page stays
        // open.
        synchronized (phone.cloud.state) {   // the unit has passed to another user meanwhile
            device(MID).addProperty("usrId", "13800000009");
        }
        steps("click add_timing_save_tv", "wait");
        assertTrue(phone.screen(), phone.top() instanceof DcervMidAddTimingActivity);
    }

    @Test
    public void anUnsetMidervTimerShowsNoTime() throws Exception {
        open("卧室", "卧室新风机");
        synchronized (phone.cloud.state) {   // the unit reports its third timer as never set
            device(MID).getAsJsonObject("status").addProperty("tH3", 127);
            device(MID).getAsJsonObject("status").addProperty("tMin3", 127);
        }
        // Waits until the app's status service has polled the unit and holds 127 for the third
        // timer, so the timer page opens with the unset value. The page must not print that value.
        phone.awaitUntil("the unset timer read",
                () -> cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService.getDevStateBean().getTimerHour3() == 127);
        steps("click timer_layout", "wait 500");
        assertTrue(phone.screen(), !phone.screen().contains("127"));
    }

    @Test
    public void resettingTheMidervReturnAirFilterStartsANewCycle() throws Exception {
        open("卧室", "卧室新风机");
        // The final click is the confirm button. The cloud then holds 240 × 24 = 5760 in
        // raFilExTL, the 240-day cycle in hours.
        steps("click more_btn", "wait", "click maintenance_layout", "wait", "click maintenance_filter_replace_tv", "wait",
                "click return_filter_reset_tv", "click 确定", "wait");
        // the return-air filter's own change cycle (index 2: 240 days), not the PM2.5 filter's
        assertEquals(240 * 24, status(MID, "raFilExTL"));
    }

    @Test
    public void aNewMidervCleanCycleRestartsItsCountdownAndItStays() throws Exception {
        open("卧室", "卧室新风机");
        // The 7000 ms wait leaves time for the unit to report its status at least once after the
        // new cycle is set.
        steps("click more_btn", "wait", "click maintenance_layout", "wait", "click maintenance_filter_clean_tv", "wait",
                "click clean_huifeng_setting_cycle_rl", "click dcerv_clean_ok", "wait 7000");
        // the countdown of the new cycle stays after the next status the unit reports
        assertEquals("60天", ((TextView) phone.find("clean_huifeng_replace_countdown_tv")).getText().toString());
    }

    @Test
    public void theHomesMessagesReadAndOpenAsTheirOwnDevicesWhicheverWasOpenedLast() throws Exception {
        // The message says 5 days remain before the PM2.5 and medium-efficiency filters need
        // changing, and it belongs to the living room unit.
        String midChange = "距离下一次PM2.5过滤网和中效过滤网更换还剩余5天。";
        open("客厅", "客厅新风机");
        steps("back", "wait", "click home_layout_btn", "wait", "click message_btn", "wait");
        assertTrue(phone.screen(), phone.screen().contains(midChange));
        steps("click " + midChange, "wait");
        assertTrue(phone.screen(), phone.top() instanceof AirFilterStateActivity);
        // Opens the bedroom unit after the living room one, then reopens the messages. They must
        // still show each unit's own text, here 0 days left to clean the PM2.5 standard filter.
        steps("back", "back", "click device_layout_btn", "wait", "click 卧室", "wait", "click 卧室新风机", "wait 500",
                "back", "wait", "click home_layout_btn", "wait", "click message_btn", "wait");
        assertTrue(phone.screen(), phone.screen().contains("距离下一次PM2.5标准过滤网清洁还剩余0天。"));
    }

    @Test
    public void theNewDcervMainScreenTurnsItOffAndItsHolidayModeIsLeftByHolding() throws Exception {
        open("卧室", "书房新风机");
        assertTrue(phone.top() instanceof NewDcervPowerActivity);
        // Each power tap waits 3000 ms before polling runSta, then the opposite tap turns the unit
        // back on.
        steps("click power_switch_iv", "wait 3000");
        phone.awaitUntil("the unit off", () -> status(NEW, "runSta") == 0);
        assertEquals(0, status(NEW, "runSta"));
        steps("click power_switch_iv", "wait 3000");
        phone.awaitUntil("the unit on", () -> status(NEW, "runSta") == 1);
        steps("click more_btn", "wait", "click holiday_mode_layout", "wait 500", "click holiday_open_loading_tv");
        phone.awaitUntil("the holiday mode on", () -> status(NEW, "holM") == 1
                && phone.top() instanceof NewDcervHolidayModeStatusActivity);
        assertTrue(phone.top() instanceof NewDcervHolidayModeStatusActivity);
        assertEquals(1, status(NEW, "holM"));
        // Holding the exit area's centre for 3500 ms leaves holiday mode. That sets holM to 0 and
        // returns to the power screen.
        steps("touch holiday_exit_set 0.5 0.5 3500", "wait");
        assertEquals(0, status(NEW, "holM"));
        assertTrue(phone.top() instanceof NewDcervPowerActivity);
    }

    @Test
    public void aHolidayHoldThatThePageTakesAsAScrollDoesNotLeaveIt() throws Exception {
        open("卧室", "书房新风机");
        steps("click more_btn", "wait", "click holiday_mode_layout", "wait 500", "click holiday_open_loading_tv");
        phone.awaitUntil("the holiday mode on", () -> phone.top() instanceof NewDcervHolidayModeStatusActivity);
        // A drag from 90% to 10% of the height is taken as a scroll, so holM stays 1 even after
        // 3500 ms.
        steps("drag holiday_exit_set 0.5 0.9 0.5 0.1", "wait 3500");
        assertEquals(1, status(NEW, "holM"));
    }

    @Test
    public void aNewDcervTimerWithoutADayIsRefusedUntilOneIsChosen() throws Exception {
        open("卧室", "书房新风机");
        steps("click timer_layout", "wait 500", "item set_time_lv 0", "wait 500", "click switch_timing_rl",
                "click switch_open_ll", "click ok_tv", "click add_timing_save_tv");
        // The prompt asks for a date to be set. After Monday is chosen the save goes through:
        // tWeek1 becomes 2 and the list shows Monday.
        assertTrue(phone.screen().contains("请设定日期"));
        steps("click 确定", "click 一", "click add_timing_save_tv", "wait");
        assertTrue(phone.top() instanceof NewDcervTimingSwitchActivity);
        assertEquals(2, status(NEW, "tWeek1"));
        assertTrue(phone.screen().contains("周一"));
    }

    @Test
    public void aNewDcervTimerLeftOffIsSavedOffAndMidnightShowsInFull() throws Exception {
        phone = Phone.boot("stubs/phone/dcerv.json");
        // Seeds the first timer's tSet1 as 255 before login, so the test can see the app write 0
        // when the timer is saved without being switched on.
        device(NEW).getAsJsonObject("status").addProperty("tSet1", 255);
        open("卧室", "书房新风机");
        // Scrolls the hour wheel down and then back up to midnight. The not-set label must then
        // read 00:00 in full.
        steps("click timer_layout", "wait 500", "item set_time_lv 0", "wait 500", "click open_time_set_ll",
                "touch wl_hour 0.5 0.9", "wait 500", "touch wl_hour 0.5 0.1", "wait 500", "click ok_btn", "wait 500");
        assertEquals("00:00", ((TextView) phone.find("open_not_set_tv")).getText().toString());
        steps("click switch_timing_rl", "click ok_tv", "click 一", "click add_timing_save_tv", "wait");
        assertEquals(0, status(NEW, "tSet1"));
    }

    @Test
    public void theNewDcervSettingsSendPm25PressureAndLocation() throws Exception {
        open("卧室", "书房新风机");
        // Settings row 2 holds the PM2.5 and pressure sliders. Touching each near its top sends
        // autoSen 2 and preM 3, and province index 2 gives Shanghai.
        steps("click more_btn", "wait", "item set_list 2", "wait 500", "click pm_setting_layout",
                "touch rectProgress_pm 0.5 0.1", "wait 1500", "click pm_main_rl", "wait 500", "click pressure_mode_setting_layout",
                "touch rectProgress_press 0.5 0.1", "wait 1500", "click press_main_rl", "wait");
        assertEquals(2, status(NEW, "autoSen"));
        assertEquals(3, status(NEW, "preM"));
        steps("back", "item set_list 1", "wait", "item province_rv 2", "item city_rv 0", "click right_x", "wait");
        assertEquals("上海市", device(NEW).getAsJsonObject("location").get("province").getAsString());
    }

    @Test
    public void aNewDcervReturnAirCleanCycleIsSent() throws Exception {
        open("卧室", "书房新风机");
        steps("click more_btn", "wait", "click maintenance_layout", "wait", "click maintenance_filter_clean_tv", "wait",
                "click returnInFil_rl", "touch dcerv_clean_wl 0.5 0.9");
        WheelView wheel = (WheelView) phone.find("dcerv_clean_wl");
        // Waits for the wheel to settle exactly one item down, on the 60-day entry, before
        // confirming. Confirming sends returnInFilCl 1.
        phone.awaitUntil("the wheel on 60天", () -> wheel.getTotalScrollY() == wheel.getItemHeight());
        steps("click dcerv_clean_ok", "wait");
        assertEquals(1, status(NEW, "returnInFilCl"));
    }

    @Test
    public void anOfflineNewDcervShowsTheWifiOffScreenAndAnAlarmedOneItsException() throws Exception {
        // The storage room unit is offline, so it opens the Wi-Fi-off screen. The cloakroom unit
        // has an alarm, so it opens the alarm status screen, and its state icon opens the
        // exception notice.
        open("书房", "储物间新风机");
        assertTrue(phone.top() instanceof NewDcervWifiOffActivity);
        steps("back", "wait", "click device_layout_btn", "wait", "click 书房", "wait", "click 衣帽间新风机", "wait");
        assertTrue(phone.top() instanceof NewDcervAlarmStatusActivity);
        steps("click state_iv", "wait");
        assertTrue(phone.top() instanceof NewDcervExceptionNotifyActivity);
    }
}
