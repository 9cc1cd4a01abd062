/*
 * Drives the air-optimization screens on a booted phone, against a cloud seeded from one file, and
 * checks what each screen shows after a scripted series of taps, typing and waits. Each test boots
 * its own phone through logIn, so the field phone always holds the current test's phone, and
 * tearDown stops that phone's cloud. Most tests go through home, which adds the video-card tap and
 * checks that the air home is on top, before they close the greeting and switch tabs. Screen text
 * is passed as the message of most assertions, so a failure prints what was on screen.
 */
package cn.obrivex.caapp.airoptimizationiot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cn.obrivex.caapp.airoptimizationiot.activity.AirFilterStateActivity;
import cn.obrivex.caapp.airoptimizationiot.activity.AirMapModelActivity;
import cn.obrivex.caapp.airoptimizationiot.activity.AirOptimizationIotHomeActivity;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import phone.Phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The air home on the phone, opened from the home page's video card (seed stubs/server/airiot.seed.json). */
@RunWith(RobolectricTestRunner.class)
public class AirIotTest {
    /**
     * Set by logIn at the start of every test; tearDown reads it after each one.
     */
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    private void logIn() throws Exception {
        // the request client that an earlier test's app built still points at that test's cloud
        Field helper = RetrofitHelper.class.getDeclaredField("sRetrofitHelper");
        helper.setAccessible(true);
        // Clearing must come before Phone.boot, so that the app booted next builds its client
        // against this test's cloud.
        helper.set(null, null);
        phone = Phone.boot("stubs/server/airiot.seed.json");
        phone.click("add_img_layout");
        // The mobile number and password typed here log in only if the seed file holds that
        // account.
        phone.type("mobile_edit_text", "13800000001");
        phone.type("pwd_edit_text", "air12345");
        phone.click("register_btn");
        phone.await(0);
    }

    /** Logs in and opens the air home from the video card: its explore tab, under the use-days greeting. */
    private void home() throws Exception {
        logIn();
        phone.click("texture_view");
        phone.await(0);
        // Every test built on home relies on the video-card tap having opened the air home.
        assertTrue(phone.top() instanceof AirOptimizationIotHomeActivity);
    }

    @Test
    public void exploreTabShowsTheCloudsKindsAndNews() throws Exception {
        home();
        // For this seed's account, the greeting counts day 1.
        assertTrue(phone.screen().contains("这是您使用空气优化的第1天"));
        // Closing the greeting uncovers the explore tab; the 600 ms wait gives its content time to
        // arrive from the cloud.
        phone.click("iv_close");
        phone.await(600);
        String s = phone.screen();
        // Three device kinds and one news title from the cloud must all be on the explore tab.
        assertTrue(s, s.contains("空气净化器") && s.contains("除湿机") && s.contains("浴霸")
                && s.contains("秋冬如何保持室内空气清新"));
    }

    @Test
    public void storeMapListsTheChosenCitysStoresWithTheirDistanceFromThePhone() throws Exception {
        home();
        // Places the phone at this latitude and longitude, with province, city and district names;
        // the distances shown with the stores are measured from this point.
        phone.place(31.2304, 121.4737, "上海市", "上海市", "黄浦区");
        phone.click("iv_close");
        phone.click("服务");
        phone.await(600);
        phone.click("网点查询");
        phone.await(600);
        assertTrue(phone.top() instanceof AirMapModelActivity);
        phone.click("location");
        phone.await(600);
        // The third province in the picker, then its first city.
        phone.item("province_view", 2);
        phone.await(600);
        phone.item("city_view", 0);
        // the map's place search runs on its own thread
        phone.awaitUntil("the city's stores", () -> phone.screen().contains("徐汇体验店"));
        // Shanghai's stores for air cleaners, then for bath heaters
        String s = phone.screen();
        // Only the Xuhui store is listed, with its street address and 5.5 km from the placed
        // phone; a store of another kind and one of another city must be absent.
        assertTrue(s, s.contains("徐汇体验店") && s.contains("漕溪北路 100 号") && s.contains("5.5km"));
        assertFalse(s, s.contains("浦东服务网点") || s.contains("西湖体验店"));
        // Tapping the cleaner kind and then the heater kind changes which stores are listed: the
        // heater store appears and the cleaner store goes.
        phone.click("空气净化器");
        phone.click("浴霸");
        phone.awaitUntil("the heaters' stores", () -> phone.screen().contains("浦东服务网点"));
        s = phone.screen();
        assertTrue(s, s.contains("浦东服务网点") && !s.contains("徐汇体验店"));
        // After the heater is tapped again and the dehumidifier is chosen, the list still holds
        // the heater store and not the cleaner store.
        phone.await(600);
        phone.click("浴霸");
        phone.click("除湿机");
        phone.await(600);
        s = phone.screen();
        assertTrue(s, s.contains("浦东服务网点") && !s.contains("徐汇体验店"));
    }

    @Test
    public void aStoreShownOnTheMapIsLeftForTheOneASearchKeeps() throws Exception {
        home();
        phone.place(31.2304, 121.4737, "上海市", "上海市", "黄浦区");
        phone.click("iv_close");
        phone.click("服务");
        phone.await(600);
        phone.click("网点查询");
        phone.await(600);
        phone.click("location");
        phone.await(600);
        phone.item("province_view", 2);
        phone.await(600);
        phone.item("city_view", 0);
        phone.awaitUntil("the city's stores", () -> phone.screen().contains("静安体验店"));
        // the farther store, shown on the map; then the list, narrowed to the nearer one, and the map again
        phone.item("search_recyclerview", 1);
        phone.await(600);
        // The first tap goes from the map to the list, where the search box is.
        phone.click("list_mode_tv");
        phone.await(600);
        // Searching for 徐汇 keeps only the Xuhui store, and the second list_mode_tv tap goes back
        // to the map.
        phone.type("search_view", "徐汇");
        phone.click("search_img_btn");
        phone.await(600);
        phone.click("list_mode_tv");
        phone.await(600);
        String s = phone.screen();
        // The map must show the store the search kept, not the one picked before it.
        assertTrue(s, phone.top() instanceof AirMapModelActivity && s.contains("徐汇体验店") && !s.contains("静安体验店"));
    }

    @Test
    public void instructionBookListsMyManualsAndSearchFindsOne() throws Exception {
        home();
        phone.click("iv_close");
        phone.click("服务");
        phone.await(600);
        phone.click("产品说明书");
        phone.await(600);
        String s = phone.screen();
        // The instruction-book list holds the account's devices by name, and a model code.
        assertTrue(s, s.contains("客厅新风") && s.contains("卧室净化器") && s.contains("卧室换气")
                && s.contains("F-VXR110C"));
        phone.click("instruction_search_tv");
        phone.await(600);
        // A fragment of a model code narrows the list to the matching manual, and the other model
        // drops out.
        phone.type("search_view", "YCL");
        phone.click("search_img_btn");
        phone.await(600);
        s = phone.screen();
        assertTrue(s, s.contains("F-YCL27C") && s.contains("除湿机型号"));
        assertFalse(s, s.contains("F-VXR110C"));
    }

    @Test
    public void intelligentTabShowsEachRoomsDevicesAndReadings() throws Exception {
        home();
        phone.click("iv_close");
        phone.click("智能");
        phone.await(600);
        // the whole home: both rooms' devices, the mean PM2.5 of the living room's 35 and the bedroom's 60
        String s = phone.screen();
        // The mean is (35 + 60) / 2 = 47.5, which the screen shows as 48. 回家 is a scene name, and
        // 24° is a temperature reading.
        assertTrue(s, s.contains("回家") && s.contains("客厅新风") && s.contains("卧室换气") && s.contains("48")
                && s.contains("24°"));
        // The room name opens the room choice, and position 2 picks the bedroom: its two devices
        // and its own PM2.5 of 60 are shown, and the living room's unit is gone.
        phone.click("tv_room_name");
        phone.await(600);
        phone.item("rv_modes", 2);
        phone.await(600);
        s = phone.screen();
        assertTrue(s, s.contains("卧室净化器") && s.contains("卧室换气") && s.contains("60"));
        assertFalse(s, s.contains("客厅新风"));
    }

    @Test
    public void aFilterMessageOpensItsDevicesFilterState() throws Exception {
        // Only logIn: the filter message is reached from the home page's message button, not from
        // the air home.
        logIn();
        phone.click("message_btn");
        phone.await(0);
        // A touch at the centre of the message list opens that message's device.
        phone.touch("msg_layout", 0.5f, 0.5f, 0);
        phone.await(600);
        // the living room unit's first filter: 45 days left of 90
        assertTrue(phone.screen(), phone.top() instanceof AirFilterStateActivity);
        assertTrue(phone.screen(), phone.screen().contains("50%"));
        phone.click("filter_msg_layout");
        phone.await(600);
        // Position 2 of the filter list is a filter at 100%.
        phone.item("filter_list", 2);
        phone.await(600);
        assertTrue(phone.screen(), phone.screen().contains("100%"));
    }
}
