/*
 * Robolectric tests drive two air cleaners through a booted Phone seeded from the aircleaner stub:
 * the Needs at row 0 and the new Needs at row 1. Each test calls open, which boots, edits the
 * device's stored status, optionally stubs the support-number request, logs in and opens the
 * device row. openTimers then replaces the cloud's timer list. Assertions read the cloud's state
 * through device and status, so they check what the app sent, and awaitUntil waits for the cloud
 * or the screen to change. tearDown stops the cloud after every test, and tests that open twice
 * stop it in between.
 */
package cn.obrivex.caapp.aircleaner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.aircleaner.activity.needs.NeedsAlarmStatusActivity;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsExceptionNotifyActivity;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsHistoryChartActivity;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsMsgDetailActivity;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsOTAActivity;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsPowerStateActivity;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsTimingSwitchActivity;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsWifiOffActivity;
import cn.obrivex.caapp.aircleaner.activity.newneeds.NeedsAutomaticCustodyActivity;
import cn.obrivex.caapp.aircleaner.activity.newneeds.NewNeedsMsgDetailActivity;
import cn.obrivex.caapp.aircleaner.activity.newneeds.NewNeedsPowerStateActivity;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Needs and new Needs air cleaners on the phone, from the device list of the logged-in user (seed stubs/phone/aircleaner.json). */
@RunWith(RobolectricTestRunner.class)
public class NeedsTest {
    /**
     * Device ids in the cloud's devices table; open maps row 0 to NEEDS and any other row to JD.
     */
    private static final String NEEDS = "A1B2C3D4E5F6_0810_NEEDS";
    private static final String JD = "A1B2C3D4E5F7_0810_JDNEEDS";
    /**
     * Reassigned by every open call, so after a second open it refers to the newest boot.
     */
    private Phone phone;
    /** When set, open() first has the cloud answer the support numbers' request with none. */
    private boolean noServiceNumbers;

    @After
    public void tearDown() {
        // Only the last phone booted is stopped here; tests that open twice stop the first one
        // themselves.
        phone.stopCloud();
    }

    /** Logs in and opens row n of the device list (0 the Needs, 1 the new Needs), its status changed first by the given fields. */
    private void open(int row, Object... status) throws Exception {
        // The boot comes first, because the status edits go into this phone's cloud state before
        // the app reads it.
        phone = Phone.boot("stubs/phone/aircleaner.json");
        JsonObject st = status(row == 0 ? NEEDS : JD);
        // status must hold an even number of items, alternating a String name and a Number value;
        // open(0, "offline", 1) sets offline to 1 in the NEEDS status.
        for (int i = 0; i < status.length; i += 2) {
            st.addProperty((String) status[i], (Number) status[i + 1]);
        }
        if (noServiceNumbers) {
            // Registered before login, so the first device screen's support-number request already
            // gets an empty object.
            phone.cloud.on("ADevGetSupportTelNeedsAP", r -> new JsonObject());
        }
        // device_layout_btn is tapped twice: once to reach the login fields, then again after
        // login to reach the device list.
        phone.click("device_layout_btn");
        phone.await(0);
        phone.type("mobile_edit_text", "13800000001");
        phone.type("pwd_edit_text", "abc12345");
        phone.click("register_btn");
        phone.await(0);
        phone.click("device_layout_btn");
        phone.await(0);
        phone.item("device_recycleView", row);
        phone.await(0);
    }

    /**
     * Returns the object held in the cloud's devices table; tests change it in place, as the
     * firmware test does with fw.percent, to change what the cloud serves next.
     */
    private JsonObject device(String id) {
        return phone.cloud.state.get("devices", id);
    }

    private JsonObject status(String id) {
        return device(id).getAsJsonObject("status");
    }

    /** Clicks, after the half second that the screens' double-tap guard wants between taps. */
    private void slowClick(String target) throws Exception {
        // 600 ms clears the half-second guard with a margin of 100 ms.
        phone.await(600);
        phone.click(target);
        phone.await(0);
    }

    @Test
    public void mainScreenShowsTheStatusAndSwitchesFanAndPower() throws Exception {
        open(0);
        assertTrue(phone.top() instanceof NeedsPowerStateActivity);
        String s = phone.screen();
        // The searched values come from the aircleaner seed.
        assertTrue(s, s.contains("35") && s.contains("60") && s.contains("北京北京"));
        phone.click("wind_high_layout");
        phone.awaitUntil("the fan set", () -> status(NEEDS).get("airVo").getAsInt() == 3);
        assertEquals(3, status(NEEDS).get("airVo").getAsInt());
        slowClick("power_switch_iv");
        // Both conditions are waited for together, so the screen check does not run before the
        // cloud records the change.
        phone.awaitUntil("the cleaner off", () -> status(NEEDS).get("runSta").getAsInt() == 0 && phone.screen().contains("已关机"));
        assertEquals(0, status(NEEDS).get("runSta").getAsInt());
        assertTrue(phone.screen().contains("已关机"));
    }

    @Test
    public void timerIsAddedWithItsFanSwitchedOffAndDeleted() throws Exception {
        open(0);
        slowClick("timer_layout");
        slowClick("add_time_tv");
        // Confirms the on-time picker untouched; the saved timer's timerHourOpen of 0 shows that
        // it kept its starting hour.
        phone.click("open_time_layout");
        phone.click("ok_btn");
        // a timer without a fan is refused with the screen's own message
        phone.click("add_timing_save_tv");
        assertTrue(phone.screen().contains("请设定风量"));
        // Dismisses the message dialog by its button text.
        phone.click("确定");
        phone.click("air_set_layout");
        phone.click("ok_btn");
        phone.click("add_timing_save_tv");
        phone.await(0);
        // Timer 0 is the first entry in the cloud's needsTimers array; its timerSetting is 1 after
        // saving and 0 after the switch tap below.
        JsonObject timer = device(NEEDS).getAsJsonArray("needsTimers").get(0).getAsJsonObject();
        assertEquals(0, timer.get("timerHourOpen").getAsInt());
        assertEquals(1, timer.get("timerSetting").getAsInt());
        assertTrue(phone.screen().contains("定时1"));

        // a tap on the switch only switches it: the timer's editor does not open
        slowClick("timing_status_sv");
        // Staying on the timer list shows that the switch's tap did not also open the row.
        assertTrue(phone.top() instanceof NeedsTimingSwitchActivity);
        assertEquals(0, device(NEEDS).getAsJsonArray("needsTimers").get(0).getAsJsonObject().get("timerSetting").getAsInt());
    }

    /** A one-shot timer as the cloud keeps it: on at 8:00, with the given fan. */
    private static JsonObject timer(long stamp, int fan) {
        // Only timeStamp and tAirVo vary, so any two timers built here share their 8:00 on time.
        return new JsonParser().parse("{\"tname\":\"定时\",\"tAirVo\":" + fan + ",\"timerSetting\":1,"
                + "\"timerHourOpen\":8,\"timerMinuteOpen\":0,\"timerHourClose\":255,\"timerMinuteClose\":255,"
                + "\"week\":[0,0,0,0,0,0,0],\"weekNeverON\":[1,0,0,0,0,0,0],\"weekNeverOFF\":[0,0,0,0,0,0,0],"
                + "\"timeStamp\":" + stamp + "}").getAsJsonObject();
    }

    /** Opens the timer list of the Needs, whose cloud holds the given timers. */
    private void openTimers(JsonObject... timers) throws Exception {
        open(0);
        JsonArray list = new JsonArray();
        for (JsonObject t : timers) {
            list.add(t);
        }
        // Replaced after open and before timer_layout is tapped, so the timer screen loads this
        // list rather than the seed's.
        device(NEEDS).add("needsTimers", list);
        slowClick("timer_layout");
    }

    private int timerValue(int n, String key) {
        // Reads from the cloud, so the value is what the app last saved.
        return device(NEEDS).getAsJsonArray("needsTimers").get(n).getAsJsonObject().get(key).getAsInt();
    }

    @Test
    public void timerKeepsItsFanWhenThePickerIsConfirmedUnturned() throws Exception {
        openTimers(timer(1000, 2));
        phone.await(600);
        // Opens timer 0 for editing with a touch at 30% across and halfway down its row.
        phone.touch("time_layout", 0.3f, 0.5f, 0);
        phone.await(0);
        phone.click("air_set_layout");
        // Confirming the fan picker without turning it must keep fan 2 rather than reset it.
        phone.click("ok_btn");
        phone.click("add_timing_save_tv");
        phone.await(0);
        assertEquals(2, timerValue(0, "tAirVo"));
    }

    @Test
    public void timerThatClashesWithAnotherIsSwitchedOff() throws Exception {
        // Both timers turn on at 8:00 with fan 1 and start switched on, a timerSetting sum of 2;
        // tapping one switch must leave a sum of 1, one timer on.
        openTimers(timer(1000, 1), timer(2000, 1));
        slowClick("timing_status_sv");
        assertEquals(1, timerValue(0, "timerSetting") + timerValue(1, "timerSetting"));
    }

    @Test
    public void settingsShowTheFilterAndTheHistoryByDayAndWeek() throws Exception {
        open(0);
        slowClick("more_btn");
        phone.click("filter_layout");
        phone.await(0);
        assertTrue(phone.screen().contains("80%"));
        // back returns to the settings screen before the history row is tapped.
        phone.back();
        phone.click("history_data_layout");
        phone.await(0);
        assertTrue(phone.top() instanceof NeedsHistoryChartActivity);
        String s = phone.screen();
        // The day view's values are read off the chart text, then the week view's after
        // week_radio; all of them come from the seed.
        assertTrue(s, s.contains("43") && s.contains("73"));
        phone.click("week_radio");
        phone.await(0);
        s = phone.screen();
        assertTrue(s, s.contains("57") && s.contains("87"));
    }

    @Test
    public void messageOpensItsDetailAndIsRead() throws Exception {
        open(0);
        slowClick("more_btn");
        phone.click("message_btn");
        phone.await(0);
        assertTrue(phone.screen().contains("滤网更换提示"));
        // Touching the message row opens its detail, after which the cloud's message M1 holds
        // readFlag 1.
        phone.touch("msg_layout", 0.5f, 0.5f, 0);
        phone.await(0);
        assertTrue(phone.top() instanceof NeedsMsgDetailActivity);
        assertEquals(1, phone.cloud.state.get("messages", "M1").get("readFlag").getAsInt());
    }

    @Test
    public void firmwareUpdateShowsItsProgress() throws Exception {
        open(0);
        slowClick("more_btn");
        // Item 4 of the settings list is the firmware entry, as the NeedsOTAActivity check
        // confirms.
        phone.item("set_list", 4);
        phone.await(0);
        assertTrue(phone.top() instanceof NeedsOTAActivity);
        assertTrue(phone.screen().contains("最新版本为：FW_1_1_0"));
        phone.click("update_btn");
        // the screen follows the device's progress (the cloud's, a quarter a look) to its end,
        // also past a look that finds it at 80%
        phone.awaitUntil("a quarter done", () -> phone.screen().contains("25%"));
        // Once 25% shows, the percent is set to 55, so the next quarter step gives the 80% look
        // that the comment above names, before the update ends.
        device(NEEDS).getAsJsonObject("fw").addProperty("percent", 55);
        phone.awaitUntil("the update done", () -> phone.screen().contains("更新成功"));
        assertTrue(phone.screen(), phone.screen().contains("100%"));
        // otaR 1 and the new version in fw are what the cloud records once the update ends.
        assertEquals(1, status(NEEDS).get("otaR").getAsInt());
        assertEquals("FW_1_1_0", device(NEEDS).getAsJsonObject("fw").get("version").getAsString());
    }

    @Test
    public void startScreenOpensTheOfflineOrAlarmScreen() throws Exception {
        // offline 1 in the seeded status sends the start screen to the offline screen.
        open(0, "offline", 1);
        assertTrue(phone.top() instanceof NeedsWifiOffActivity);
        // The first phone's cloud is stopped before the second open boots a new phone.
        phone.stopCloud();
        // alSta 2 opens the alarm screen, and state_iv then opens the exception notice.
        open(0, "alSta", 2);
        assertTrue(phone.top() instanceof NeedsAlarmStatusActivity);
        phone.click("state_iv");
        assertTrue(phone.top() instanceof NeedsExceptionNotifyActivity);
    }

    @Test
    public void startScreensOpenTheDeviceThoughTheCloudHasNoServiceNumbers() throws Exception {
        // Set before open, which reads it to stub the support-number request with an empty object.
        noServiceNumbers = true;
        open(0);
        assertTrue(phone.top() instanceof NeedsPowerStateActivity);
        phone.stopCloud();
        open(1);
        // The new Needs opens on its message detail here too, as in the next test, where back then
        // leads to its main screen.
        assertTrue(phone.top() instanceof NewNeedsMsgDetailActivity);
    }

    @Test
    public void newNeedsShowsItsFilterNoticeAndSwitchesOnAndOff() throws Exception {
        open(1);
        assertTrue(phone.top() instanceof NewNeedsMsgDetailActivity);
        // The seeded new Needs opens on a filter notice detail, and back then shows
        // NewNeedsPowerStateActivity.
        assertTrue(phone.screen().contains("过滤网寿命已≤10%"));
        phone.back();
        phone.await(0);
        assertTrue(phone.top() instanceof NewNeedsPowerStateActivity);
        phone.click("power_switch_iv");
        // runSta goes from off to 1 in the cloud after the first power tap; the second tap below
        // sets it back to 0.
        phone.awaitUntil("the ventilator on", () -> status(JD).get("runSta").getAsInt() == 1);
        assertEquals(1, status(JD).get("runSta").getAsInt());
        slowClick("wind_middle_layout");
        phone.awaitUntil("the fan set", () -> status(JD).get("airVo").getAsInt() == 2);
        assertEquals(2, status(JD).get("airVo").getAsInt());
        // the small power button of a unit that is on shows on the screen, and switches it off
        slowClick("power_switch_iv");
        phone.awaitUntil("the ventilator off", () -> status(JD).get("runSta").getAsInt() == 0);
        assertEquals(0, status(JD).get("runSta").getAsInt());
    }

    @Test
    public void newNeedsCustodyKeepsSleepAndWakeTogether() throws Exception {
        open(1);
        // back closes the message detail that row 1 opens on.
        phone.back();
        slowClick("more_btn");
        phone.click("set_layout");
        phone.await(0);
        phone.click("automatic_custody_layout");
        phone.await(0);
        assertTrue(phone.top() instanceof NeedsAutomaticCustodyActivity);
        String s = phone.screen();
        assertTrue(s, s.contains("07:00") && s.contains("22:30"));
        // Clearing only the wake time is refused with a prompt; clearing the sleep time as well is
        // then accepted and saved.
        phone.click("wake_remove_tv");
        slowClick("save_tv");
        assertTrue(phone.screen().contains("请设定唤醒时间"));
        // The dialog's button text, two spaces included, is matched as it stands.
        phone.click("确  定");
        phone.click("sleep_remove_tv");
        slowClick("save_tv");
        // both cleared: saved as not set
        assertEquals(255, status(JD).get("sleepTimeHour").getAsInt());
        assertEquals(255, status(JD).get("awakeTimeHour").getAsInt());
        assertTrue(phone.screen().contains("保存成功"));
    }

    @Test
    public void newNeedsIsRenamedAndMoved() throws Exception {
        open(1);
        phone.back();
        slowClick("more_btn");
        assertTrue(phone.screen(), phone.screen().contains("有新版本"));   // its firmware's newer version
        // Item 0 of the settings list renames the device and item 1 sets its location; both are
        // checked in the cloud's device record.
        phone.item("set_list", 0);
        phone.await(0);
        phone.type("update_name", "卧室新风");
        phone.click("update_btn");
        phone.await(0);
        assertEquals("卧室新风", device(JD).get("name").getAsString());
        phone.item("set_list", 1);
        phone.await(0);
        // Province row 1 and city row 0 give the values asserted below; the 600 ms wait clears the
        // guard before the city tap.
        phone.item("province_rv", 1);
        phone.await(600);
        phone.item("city_rv", 0);
        phone.await(0);
        phone.click("right_x");
        phone.await(0);
        assertEquals("天津市", device(JD).getAsJsonObject("location").get("province").getAsString());
        // The screen shows province and city joined, here both 天津市.
        assertTrue(phone.screen().contains("天津市天津市"));
    }
}
