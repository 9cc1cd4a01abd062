/*
 * Drives the app under Robolectric through each water purifier screen and checks both what the
 * screen shows and the device's JSON in the cloud state. open boots the phone, writes any given
 * status fields into the cloud's copy of the device, logs in with a fixed account and taps the
 * first device in the list, so the app meets those fields from its first screen. Each test then
 * taps views by id or text, lets the phone's clock run with await, and reads the cloud through
 * device() and status(). Every test calls open first, which sets phone for tearDown.
 */
package cn.obrivex.caapp.waterpurifier;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import cn.obrivex.caapp.waterpurifier.activity.WaterPurifierExceptionActivity;
import cn.obrivex.caapp.waterpurifier.activity.WaterPurifierMainActivity;
import cn.obrivex.caapp.waterpurifier.activity.WaterPurifierSettingActivity;
import cn.obrivex.caapp.waterpurifier.activity.WaterPurifierWifiOffActivity;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The water purifier's jobs on the phone, from the device list of the logged-in user (seed stubs/phone/water.json). */
@RunWith(RobolectricTestRunner.class)
public class WaterPurifierTest {
    /**
     * Key of the purifier in the cloud state's devices; device() and status() look it up anew on
     * each call, so they see what the app changed.
     */
    private static final String DEV = "A1B2C3D4E5F7_0900_JSWATER01";
    private Phone phone;

    @After
    public void tearDown() {
        // phone is set by open, which each test calls before anything else, so it is never null
        // here.
        phone.stopCloud();
    }

    /** Logs in and opens the purifier from the device list, with its status changed first by the given fields. */
    private void open(Object... status) throws Exception {
        phone = Phone.boot("stubs/phone/water.json");
        JsonObject st = device().getAsJsonObject("status");
        // status holds name and value pairs: even indexes are field names, odd ones numbers, e.g.
        // open("online", 0) sets online to 0; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < status.length; i += 2) {
            st.addProperty((String) status[i], (Number) status[i + 1]);
        }
        // The first tap on the device tab leads to the login form; after the login, the same tap
        // shows the device list.
        phone.click("device_layout_btn");
        phone.await(0);
        phone.type("mobile_edit_text", "13800000001");
        phone.type("pwd_edit_text", "abc12345");
        phone.click("register_btn");
        phone.await(0);
        phone.click("device_layout_btn");
        phone.await(0);
        phone.item("device_recycleView", 0);
        phone.await(0);
    }

    private JsonObject device() {
        return phone.cloud.state.get("devices", DEV);
    }

    private JsonObject status() {
        return device().getAsJsonObject("status");
    }

    /**
     * Waits 600 ms of the phone's clock before tapping more_btn, as the tests also do before taps
     * on the main screen, then taps the given row id.
     */
    private void more(String row) throws Exception {
        phone.await(600);
        phone.click("more_btn");
        phone.await(0);
        phone.click(row);
        phone.await(0);
    }

    @Test
    public void mainScreenShowsTheStatusAndStartsARinse() throws Exception {
        open();
        assertTrue(phone.top() instanceof WaterPurifierMainActivity);
        String s = phone.screen();
        // Checks only that these texts from the seed's status appear somewhere on the screen, not
        // where.
        assertTrue(s, s.contains("1.25") && s.contains("18.30") && s.contains("02:30") && s.contains("7天"));
        phone.await(600);
        phone.click("cx_layout");
        phone.await(0);
        // The rinse tap reaches the cloud as forceRinse 1.
        assertEquals(1, status().get("forceRinse").getAsInt());
    }

    @Test
    public void chartShowsTheTotalOfTheChosenMonthAndWeek() throws Exception {
        open();
        LocalDate today = LocalDate.now();
        LocalDate first = today.withDayOfMonth(1);
        // History maps ISO dates to volumes: 1.5 on the first of the month and 0.25 today, so the
        // month total is 1.75; when today is the first, both keys are the same and the total is
        // 1.50.
        JsonObject h = new JsonObject();
        h.addProperty(first.toString(), 1.5);
        h.addProperty(today.toString(), today.equals(first) ? 1.5 : 0.25);
        device().add("history", h);
        phone.top().onWindowFocusChanged(true);
        phone.click("open_char_layout");
        phone.await(0);
        phone.click("month");
        phone.await(0);
        phone.item("bar_view", 0);
        phone.await(0);
        String s = phone.screen();
        String month = today.equals(first) ? "1.50" : "1.75";
        assertTrue(s, s.contains(today.getYear() + "年" + today.getMonthValue() + "月") && s.contains(month));
        // a week's total is added up from the bars of its days: Sunday (0) to today
        int day = today.getDayOfWeek().getValue() % 7;
        phone.click("week");
        phone.await(0);
        phone.item("bar_view", 21 + day);
        // If the week's Sunday falls after the first, only today's 0.25 is in it; otherwise the
        // first is in the week too and its total equals the month's. E.g. today the 10th, a
        // Wednesday: Sunday the 7th is after the 1st, so 0.25.
        String week = today.minusDays(day).isAfter(first) ? "0.25" : month;
        // The total must stand on its own line, indented two spaces, so the same digits elsewhere
        // on the screen do not match.
        assertTrue(phone.screen(), phone.screen().contains("至") && phone.screen().contains("\n  " + week + "\n"));
    }

    @Test
    public void parameterSettingsSendTheValueOrRefuseZero() throws Exception {
        open();
        more("dev_param");
        phone.await(600);
        phone.click("cycle_layout");
        phone.type("edit", "12.5");
        phone.click("save");
        phone.await(0);
        // 12.5 m³ is stored as 1250, the volume times 100, and shown back with two decimals.
        assertEquals(1250, status().get("customVolPeriodic").getAsInt());
        assertTrue(phone.screen().contains("12.50m³"));
        phone.await(600);
        phone.click("cycle_layout");
        // 0.0 is refused with the message checked below; the test waits for nothing after this
        // save.
        phone.type("edit", "0.0");
        phone.click("save");
        assertTrue(phone.screen(), phone.screen().contains("请输入大于0的数值！"));
    }

    @Test
    public void aPastedVolumeAboveTheLimitIsRefused() throws Exception {
        open();
        more("dev_param");
        phone.await(600);
        phone.click("cycle_layout");
        // The field is emptied first, so the paste alone decides its text.
        phone.type("edit", "");
        ClipboardManager clipboard = (ClipboardManager) phone.top().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("volume", "123"));
        ((TextView) phone.find("edit")).onTextContextMenuItem(android.R.id.paste);
        // 123 is above the limit, so the paste is refused and the field stays empty.
        assertEquals("", ((TextView) phone.find("edit")).getText().toString());
    }

    @Test
    public void aFailedStatusRequestClosesTheLoadingDialog() throws Exception {
        open();
        // Leaves the purifier, then opens it again from the list once the cloud holds another
        // owner for it.
        phone.back();
        phone.await(0);
        device().addProperty("usrId", "13800000002"); // the cloud now refuses the device's status
        phone.click("device_layout_btn");
        phone.await(0);
        phone.item("device_recycleView", 0);
        phone.await(0);
        // 加载中 is the loading text; it must be gone after the status request has failed.
        assertFalse(phone.screen(), phone.screen().contains("加载中"));
    }

    @Test
    public void holidayModeIsSwitchedOnWithItsEndDate() throws Exception {
        open();
        more("holiday_layout");
        phone.click("holiday_mode_switch");
        phone.await(0);
        assertEquals(1, status().get("vocation").getAsInt());
        // The mode ends three days from today, shown with a four-digit year and two-digit month
        // and day.
        LocalDate end = LocalDate.now().plusDays(3);
        assertTrue(phone.screen(), phone.screen().contains(String.format("%d年%02d月%02d日",
                end.getYear(), end.getMonthValue(), end.getDayOfMonth())));
    }

    @Test
    public void filterShowsWhatIsLeftAndWhereToBuy() throws Exception {
        open();
        more("filter_layout");
        assertTrue(phone.screen(), phone.screen().contains("60"));
        phone.click("buy_cf");
        phone.await(0);
        assertTrue(phone.screen(), phone.screen().contains("400-800-1234"));
    }

    @Test
    public void aRefusedUnbindStaysOnTheSettings() throws Exception {
        open();
        more("unbind_tv");
        phone.cloud.state.remove("devices", DEV); // the cloud now refuses the unbind
        phone.click("ok_tv");
        phone.await(0);
        assertTrue(phone.screen(), phone.top() instanceof WaterPurifierSettingActivity);
    }

    @Test
    public void renamingSavesTheNameOrRefusesAnEmptyOne() throws Exception {
        open();
        more("dev_name");
        // Two spaces count as an empty name, so the name is checked after trimming.
        phone.type("update_name", "  ");
        phone.click("update_btn");
        assertTrue(phone.screen(), phone.screen().contains("名字不能为空"));
        // 确定 closes the refusal before the valid name is typed.
        phone.click("确定");
        phone.type("update_name", "厨房净水机");
        phone.click("update_btn");
        phone.await(0);
        assertEquals("厨房净水机", device().get("name").getAsString());
        assertTrue(phone.screen(), phone.screen().contains("厨房净水机"));
    }

    @Test
    public void locationChosenIsSavedOnTheDevice() throws Exception {
        open();
        more("dev_location");
        // Province row 7 and its city row 1 give 吉林省吉林市; back closes the picker, and the choice is
        // then in the cloud and on the screen.
        phone.item("province_rv", 7);
        phone.item("city_rv", 1);
        phone.back();
        phone.await(0);
        assertEquals("吉林市", device().getAsJsonObject("location").get("city").getAsString());
        assertTrue(phone.screen(), phone.screen().contains("吉林省吉林市"));
    }

    @Test
    public void deviceInformationListsTheSpec() throws Exception {
        open();
        more("dev_msg");
        String s = phone.screen();
        assertTrue(s, s.contains("外形尺寸") && s.contains("300×300×1200mm") && s.contains("3000m³"));
    }

    @Test
    public void firmwareUpgradeEndsWithTheNewVersion() throws Exception {
        open();
        more("dev_version");
        phone.click("update_btn");
        // The upgrade ends only after the clock moves on, so the test waits until the cloud holds
        // 1.1.0 and the screen shows 软件版本 without 升级中.
        phone.awaitUntil("the upgrade's end", () -> "1.1.0".equals(status().get("moduleSVersion").getAsString())
                && phone.screen().contains("软件版本") && !phone.screen().contains("升级中"));
        assertEquals("1.1.0", status().get("moduleSVersion").getAsString());
        assertTrue(phone.screen(), phone.screen().contains("软件版本") && !phone.screen().contains("升级中"));
    }

    @Test
    public void aStoppedPurifierOpensTheExceptionScreen() throws Exception {
        // errCodeValue 6 is written before the login, so the app opens the exception screen in
        // place of the main one.
        open("errCodeValue", 6);
        assertTrue(phone.top() instanceof WaterPurifierExceptionActivity);
        assertTrue(phone.screen(), phone.screen().contains("021-6000-1234"));
    }

    @Test
    public void anOfflinePurifierOpensTheWifiOffScreen() throws Exception {
        // With online 0 the app opens the Wi-Fi off screen, and back returns to the device list.
        open("online", 0);
        assertTrue(phone.top() instanceof WaterPurifierWifiOffActivity);
        assertTrue(phone.screen(), phone.screen().contains("400 800 1234"));
        phone.back();
        phone.await(0);
        assertTrue(phone.screen(), phone.screen().contains("离线"));   // the device list
    }
}
