/*
 * Runs the hair drier's screens on a scripted phone, with a simulated Bluetooth drier in reach, a
 * GPS fix in Shanghai and a geocoder shadow, and checks the screens and the stub cloud's tables.
 * open resets a static launch throttle, boots the phone, places the fix, brings up the drier and
 * logs in, ending on the welcome page; openMain goes on to the main screen. Tests then work the
 * drier's wind switch through BLE step lines built from DRIER, so the app sees the drier switched
 * on or off. Results that arrive later are polled with awaitUntil, and tearDown stops the cloud
 * each test booted.
 */
package cn.obrivex.caapp.drier;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.drier.activity.DrierFinishActivity;
import cn.obrivex.caapp.drier.activity.DrierMainActivity;
import cn.obrivex.caapp.drier.activity.DrierModeBlowHairActivity;
import cn.obrivex.caapp.drier.activity.DrierModeSwitchActivity;
import cn.obrivex.caapp.drier.activity.DrierPersonalityListActivity;
import cn.obrivex.caapp.drier.activity.DrierPublicDisplayActivity;
import cn.obrivex.caapp.drier.activity.DrierStandbyActivity;
import cn.obrivex.caapp.drier.activity.DrierUserInfoSettingActivity;
import cn.obrivex.caapp.drier.activity.DrierWelcomeActivity;
import cn.obrivex.caapp.drier.utils.UIBaseHelper;
import ble.BleAppliance;
import ble.Drier;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hair drier's jobs on the phone: the user of stubs/phone/drier.json opens the drier (in reach) from the device list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrierTest.ShanghaiGeocoder.class)
public class DrierTest {
    /**
     * Cloud key of the drier; it carries the same address as the Bluetooth drier created in open.
     */
    private static final String DEV = "C0FFEE000001_1600_XD30";
    private Phone phone;
    /**
     * The simulated drier from open; tests read values it received from the app, such as volume.
     */
    private Drier drier;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    /**
     * Logs in and opens the drier, with the phone in Shanghai: the start screen leaves once the
     * weather there and the drier's first status have come. Ends on the welcome page.
     */
    private void open() throws Exception {
        // the drier's screens drop a launch within 500 ms of the last accepted one, kept in a
        // static of the process: a new process has none
        Field last = UIBaseHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so the target object is null; zero puts the next launch outside the
        // 500 ms window.
        last.setLong(null, 0);
        phone = Phone.boot("stubs/phone/drier.json");
        // Last known GPS fix in central Shanghai, stamped now; the weather request is made for
        // this place and the geocoder shadow names it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The drier is created by name and address before login, and the phone settles before any
        // login step runs.
        drier = (Drier) BleAppliance.step("drier EH-XD30_01 C0:FF:EE:00:00:01");
        phone.settle();
        // Logs in, then opens the first device-list entry, the drier, and waits a second for the
        // start screen to leave.
        for (String s : new String[]{"click device_layout_btn", "wait", "type mobile_edit_text 13800000002",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "click device_layout_btn", "wait",
                "item device_recycleView 0", "wait 1000"}) {
            phone.step(s);
        }
    }

    /** Welcome, then skips the user info page: the drier's main screen. */
    private void openMain() throws Exception {
        open();
        // start_btn leaves the welcome; skip_btn_tv then passes the user info page without saving
        // anything.
        phone.step("click start_btn");
        phone.step("wait 600");
        phone.step("click skip_btn_tv");
        phone.step("wait 600");
    }

    /** The address of every place is in Shanghai's Huangpu district. */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        /**
         * Active in every test through the class's Config; isPresent returning true lets the app
         * use Geocoder under Robolectric.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setCountryName("中国");
            a.setAdminArea("上海");
            a.setLocality("上海市");
            a.setSubLocality("黄浦区");
            return Collections.singletonList(a);
        }
    }

    @Test
    public void startFetchesTheWeatherWhereThePhoneIsAndTheMainScreenShowsIt() throws Exception {
        openMain();
        assertTrue(phone.top() instanceof DrierMainActivity);
        String s = phone.screen();
        // The whole screen is the failure message, so a miss shows what was there instead.
        assertTrue(s, s.contains("上海市黄浦区") && s.contains("22°") && s.contains("多云") && s.contains("湿度  60%")
                && s.contains("紫外线  中"));
        // The geocoded city is also stored with the device in the cloud.
        assertEquals("上海市", phone.cloud.state.get("devices", DEV).getAsJsonObject("location").get("city").getAsString());
    }

    @Test
    public void userInfoNeedsAUseRateThenTheCloudKeepsIt() throws Exception {
        open();
        phone.step("click start_btn");
        phone.step("wait 600");
        assertTrue(phone.top() instanceof DrierUserInfoSettingActivity);
        // Submitting with no use rate brings the prompt and writes no drierUsers entry.
        phone.step("click ok_btn");
        assertTrue(phone.screen().contains("请选择使用频率"));
        assertNull(phone.cloud.state.get("drierUsers", "13800000002"));
        phone.step("click select_woman_layout");
        phone.step("click use_rate_layout");
        // The shown choices are stored as numbers: the woman option as sex 1 and tv_3 as frequency
        // 2.
        phone.step("click tv_3");
        phone.step("click ok_btn");
        phone.step("wait 600");
        JsonObject u = phone.cloud.state.get("drierUsers", "13800000002");
        assertEquals(1, u.get("sex").getAsInt());
        assertEquals(2, u.get("frequency").getAsInt());
        assertTrue(phone.top() instanceof DrierMainActivity);
    }

    @Test
    public void myModesAreRenamedOnlyToAFreeNameAndDeleted() throws Exception {
        openMain();
        phone.step("click mode_personality_layout");
        phone.step("wait 600");
        assertTrue(phone.top() instanceof DrierPersonalityListActivity);
        assertTrue(phone.screen().contains("晨间快吹") && phone.screen().contains("周末造型"));
        // the first row swiped left shows its rename and delete buttons
        phone.step("drag llLayout 0.9 0.5 0.1 0.5");
        phone.step("click 重命名");
        phone.step("wait 600");
        // The second mode's existing name must be refused and the first mode's cloud name kept.
        phone.step("type et_custome 周末造型");
        phone.step("click ok_btn");
        phone.step("wait 600");
        assertTrue(phone.screen().contains("该命名已存在!"));
        assertEquals("晨间快吹", blowName("1"));
        phone.step("wait 3000");
        phone.step("type et_custome 晚间慢吹");
        phone.step("click ok_btn");
        phone.step("wait 600");
        assertEquals("晚间慢吹", blowName("1"));
        assertTrue(phone.screen().contains("晚间慢吹"));
        phone.step("drag llLayout 0.9 0.5 0.1 0.5");
        phone.step("click 删除");
        phone.step("click 确定");
        phone.step("wait 600");
        // Deleting removes entry 1 from drierDiy, and the list no longer shows its name.
        assertNull(phone.cloud.state.get("drierDiy", "1"));
        assertFalse(phone.screen().contains("晚间慢吹"));
    }

    @Test
    public void moreShowsTheDriersInstructionsPrecautionsAndWholeSupportNumber() throws Exception {
        openMain();
        // The change is made under the cloud state's lock so it cannot interleave with the cloud's
        // own use of that state.
        synchronized (phone.cloud.state) {   // an eleven-digit mobile number
            phone.cloud.state.get("ervService", "erv").addProperty("supportTel", "13900001234");
        }
        phone.step("click more_btn");
        phone.step("wait 600");
        phone.step("click rl_introduce");
        phone.step("wait 600");
        assertTrue(phone.screen().contains("吹发前先擦干头发"));
        phone.step("back");
        phone.step("click rl_becareful");
        phone.step("wait 600");
        assertTrue(phone.screen().contains("请勿在浴室等潮湿处使用。"));
        phone.step("back");
        phone.step("click rl_aftersale");
        phone.step("wait 600");
        // An eleven-digit number is shown grouped 4-3-4: 13900001234 as 1390 000 1234.
        assertTrue(phone.screen(), phone.screen().contains("1390 000 1234"));
    }

    /** The user's own hand on the drier: its wind switch (0 is off). */
    private static final String DRIER = "ble drier EH-XD30_01 C0:FF:EE:00:00:01 wind ";

    /**
     * Passes each line to phone.step in order.
     */
    private void steps(String... lines) throws Exception {
        for (String l : lines) {
            phone.step(l);
        }
    }

    @Test
    public void aStandardBlowRunsWhileTheDrierIsOnAndIsSavedAsMyModeUnderAName() throws Exception {
        openMain();
        // rl_short picks a choice before next_btn; the display screen then waits for the drier to
        // be switched on.
        steps("click mode_normal_layout", "wait 600", "click rl_short", "click next_btn", "wait 600");
        assertTrue(phone.top() instanceof DrierPublicDisplayActivity);
        assertTrue(phone.screen(), phone.screen().contains("请打开吹风机开关"));
        // Appending 2 to DRIER sets the drier's wind switch to 2, switching it on.
        steps(DRIER + 2, "wait 1000");
        assertTrue(phone.top() instanceof DrierModeSwitchActivity);
        // the drier was just switched on and the app sent it no ion level: the blow shows none
        assertFalse(phone.screen(), phone.screen().contains("离子模式") || phone.screen().contains("日常护理"));
        // After five seconds of blowing, wind 0 switches the drier off, and the app moves to
        // standby.
        steps("wait 5000", DRIER + 0, "wait 1000");
        assertTrue(phone.top() instanceof DrierStandbyActivity);
        assertTrue(phone.screen().contains("待机中"));
        // btn_right on the standby screen ends the blow at the finish screen.
        steps("click btn_right", "wait 600");
        assertTrue(phone.top() instanceof DrierFinishActivity);
        // The second next_btn, pressed with no name typed, is refused with the screen's prompt.
        steps("click next_btn", "wait 600", "click next_btn");
        assertTrue(phone.screen().contains("请输入吹发名称!"));
        // The longer wait covers the save and the return to the main screen.
        steps("type et_name 我的模式", "click next_btn", "wait 2600");
        assertTrue(phone.top() instanceof DrierMainActivity);
        JsonObject added = phone.cloud.state.get("drierDiy", "3");
        assertEquals("我的模式", added.get("DIYName").getAsString());
        JsonObject step = added.getAsJsonArray("stepList").get(0).getAsJsonObject();
        assertEquals(0, step.get("wind").getAsInt());
        // The saved step holds the last switch position, 0, and a time of more than the five
        // seconds the drier blew.
        assertTrue(step.get("time").getAsInt() > 5);
    }

    @Test
    public void myModeRecommendsItsStepsBlowsThemOnceTheDrierIsOnAndEndsWhenHeld() throws Exception {
        openMain();
        // Row 0 is the first saved mode; its recommendation lists each step's wind and time.
        steps("click mode_personality_layout", "wait 600", "item recyclerView 0", "wait 600", "click next_btn", "wait 600");
        String s = phone.screen();
        assertTrue(s, s.contains("冷风") && s.contains("1分钟") && s.contains("冷热交替") && s.contains("0分钟30秒"));
        // btn_left starts the blow, which waits on the display screen until the drier is switched
        // on.
        steps("click btn_left", "wait 1000");
        assertTrue(phone.top() instanceof DrierPublicDisplayActivity);
        steps(DRIER + 2, "wait 1000");
        assertTrue(phone.top() instanceof DrierModeBlowHairActivity);
        assertTrue(phone.screen().contains("长按结束"));
        // Five seconds of blowing give the drier time to send its usage record.
        steps("wait 5000");
        // the blow's usage record went to the drier's own host, which the phone's network takes to the cloud
        assertTrue(phone.cloud.state.get("devices", DEV).getAsJsonObject("usage").get("184").getAsInt() > 0);
        assertFalse(phone.cloud.state.table("drierRecords").isEmpty());
        // Holding the exit button for 3.5 s ends the blow at the finish screen, which offers no
        // save for a mode that is already saved.
        steps("touch holiday_exit_set 0.5 0.5 3500", "wait 600");
        assertTrue(phone.top() instanceof DrierFinishActivity);
        assertTrue(phone.screen().contains("冷风"));
        assertFalse(phone.screen().contains("保存为我的模式"));
        // back with the drier still blowing: the blow's screen below closes too
        steps("back", "wait 600");
        // mActivity is a static reference the blow screen keeps to itself, read here to see that
        // it is finishing.
        assertTrue(DrierModeBlowHairActivity.mActivity.isFinishing());
    }

    @Test
    public void theWeatherRefusedAfterTheDriersFirstStatusStillOpensTheWelcome() throws Exception {
        open();
        // back leaves the welcome so the drier can be opened again from the list.
        phone.step("back");
        synchronized (phone.cloud.state) {   // the drier has passed to another user, and the cloud answers late
            phone.cloud.state.get("devices", DEV).addProperty("usrId", "13800000009");
            phone.step("item device_recycleView 0");
        }
        phone.step("wait 1000");
        // The welcome must still open, though the weather refusal comes after the drier's first
        // status.
        assertTrue(phone.screen(), phone.top() instanceof DrierWelcomeActivity);
    }

    @Test
    public void theIntelligentBlowsRecommendationOffersItsBlowAndAManualOne() throws Exception {
        openMain();
        // rl_short and next_btn lead to the recommendation, which offers its own blow and a manual
        // one.
        steps("click mode_intelligence_layout", "wait 600", "click rl_short", "click next_btn", "wait 600");
        String s = phone.screen();
        assertTrue(s, s.contains("热风") && s.contains("开始智能吹发") && s.contains("手动吹发"));
    }

    @Test
    public void theSkinCaresRecommendationShowsItsMinutesWithTheUnitAfter() throws Exception {
        openMain();
        steps("click mode_skin_layout", "wait 600");
        String s = phone.screen();
        // The minutes and their unit sit on separate indented lines of the screen text, hence the
        // spaces and newlines in the match.
        assertTrue(s, s.contains("  1\n  min\n") && s.contains("开始肌肤模式"));
    }

    @Test
    public void theSkinCareOnAtAWrongGearAndSwitchedOffStandsBy() throws Exception {
        openMain();
        // the skin care blows at gear I only: on at gear 2, the screen asks for gear I
        steps("click mode_skin_layout", "wait 600", "click btn_left", "wait 1000", DRIER + 2);
        // Waits until the Bluetooth service's bean holds gear 2, so the app has taken in the
        // switch before the screen is read.
        phone.awaitUntil("gear 2", () -> ((DrierSetBean) CommonBluetoothService.getBean()).getWind() == 2);
        assertTrue(phone.top() instanceof DrierPublicDisplayActivity);
        assertTrue(phone.screen(), phone.screen().contains("请将档位调节至[I]档"));
        // Switching off from the gear prompt must still lead to standby, which comes later and is
        // polled.
        steps(DRIER + 0);
        phone.awaitUntil("standby", () -> phone.top() instanceof DrierStandbyActivity);
    }

    @Test
    public void theIonModeChosenForTheIntelligentBlowGoesToTheDrier() throws Exception {
        openMain();
        // Shanghai's weather recommends 日常护理; the user picks 水润 anyway
        steps("click mode_intelligence_layout", "wait 600", "click rl_water", "click 是");
        // volume is the ion level the simulated drier received from the app.
        phone.awaitUntil("水润 (volume 2) on the drier", () -> drier.volume == 2);
    }

    private String blowName(String id) {
        // Gson's get gives null for a removed id, so this throws; the delete test checks removal
        // with state.get directly.
        return phone.cloud.state.get("drierDiy", id).get("DIYName").getAsString();
    }
}
