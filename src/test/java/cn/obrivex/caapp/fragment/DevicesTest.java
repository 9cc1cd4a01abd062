/*
 * Drives the device-list and device-management screens end to end through Phone's text commands.
 * Each test checks what the container fragment shows, what the cloud state holds afterwards, or
 * both. Most tests start from deviceList, which boots the fragment seed and walks from login to
 * the washer's page, through the Yiguo agreement, and into the device list that replaces the shop
 * page that does not load. The banner test seeds its images first and then calls openList itself.
 * Assertions read the screen through shows and the cloud's tables through field. tearDown stops
 * the cloud after each test, so every test must assign phone before it ends.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.fragment.devmanager.DevAccountBind;
import cn.obrivex.caapp.fragment.devmanager.DevDetail;
import cn.obrivex.caapp.fragment.devmanager.DevManaSearch;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device screens of fragment/ and fragment/devmanager (seed stubs/phone/fragment.json). The app
 * shows them in a device page's container: the washer's page opens the Yiguo agreement, "accept"
 * opens the Yiguo shop page, and when that page does not load the device list takes its place.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    /**
     * Device id of the washer in the seed. The rename, unbind, sharing and hand-over tests look it
     * up in the cloud's devices table.
     */
    private static final String WASHER = "B1B2B3B4B5B6_0600_XQG80";
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    /**
     * Runs each command in the order given. An exception from any step propagates and skips the
     * remaining lines.
     */
    private void steps(String... lines) throws Exception {
        for (String s : lines) {
            phone.step(s);
        }
    }

    /**
     * Logs in (the phone on silent: the scanners then load no beep), opens the washer's page and its
     * Yiguo shop page (its agreement notice acknowledged), which does not load.
     */
    private void deviceList() throws Exception {
        phone = Phone.boot("stubs/phone/fragment.json");
        openList();
    }

    /**
     * The order matters. silent comes before the page opens the agreement, and the agreement is
     * accepted before its notice is dismissed with prompt_ok after a 1000 ms wait. pagefail then
     * leaves the Yiguo page unloaded, so the device list takes the container. The closing shows
     * call guards every test built on this path.
     */
    private void openList() throws Exception {
        steps("wait", "click device_layout_btn", "type mobile_edit_text 13800000001", "type pwd_edit_text abc12345",
                "click register_btn", "wait", "click device_layout_btn", "wait", "click 滚筒洗衣机", "wait",
                "silent", "js goToYiguoAgreementDetail https://127.0.0.1/yiguo", "wait", "click area_accept", "wait 1000",
                "click prompt_ok", "pagefail", "wait");
        shows(DevListFragment.class, "滚筒洗衣机");
    }

    /**
     * Reads whatever fragment occupies R.id.container in the top activity. When it is null, shows
     * fails, because isInstance(null) is false.
     */
    private Fragment container() {
        return phone.top().getFragmentManager().findFragmentById(R.id.container);
    }

    /** The container shows a screen of that class, and the screen shows the text. */
    private void shows(Class<?> screen, String text) {
        // The screen text doubles as the assertion message, so a failure prints what was on
        // screen.
        String shown = phone.screen();
        assertTrue(shown, screen.isInstance(container()) && shown.contains(text));
    }

    /**
     * Returns a field of a cloud record as a string, or null when the record is absent or lacks
     * that field.
     */
    private String field(String table, String id, String name) {
        JsonObject o = phone.cloud.state.get(table, id);
        return o == null || !o.has(name) ? null : o.get(name).getAsString();
    }

    /** Two banners over the list: a swipe shows the other one, and both stay. */
    @Test
    public void aSwipeOverTwoBannersKeepsBoth() throws Exception {
        // Boots directly rather than through deviceList, so both topInfo records can get image
        // URLs on the files host before the list is opened.
        phone = Phone.boot("stubs/phone/fragment.json");
        for (String t : new String[]{"T1", "T2"}) {
            phone.cloud.state.get("topInfo", t).addProperty("imgUrl", "http://" + Phone.FILES_HOST + "/image/albums/" + t + ".png");
        }
        openList();
        ViewGroup banners = (ViewGroup) phone.find("advice_flipper");
        phone.awaitUntil("both banners", () -> banners.getChildCount() == 2); // loaded on their own threads
        // A drag from 0.8 to 0.2 of the flipper's width swipes to the other banner. The child
        // count afterwards shows that the swipe removed neither banner.
        steps("drag advice_flipper 0.8 0.5 0.2 0.5");
        assertEquals(2, banners.getChildCount());
    }

    @Test
    public void theListsMenuRenamesADevice() throws Exception {
        deviceList();
        // An 800 ms touch near the left of the list opens the item menu. modify leads to the name
        // field, and nameset_next saves the name and returns to the list.
        steps("touch devlist_list 0.1 0.5 800", "wait", "click devlist_menu_modify", "wait",
                "type nameset_name 阳台洗衣机", "click nameset_next", "wait");
        assertEquals("阳台洗衣机", field("devices", WASHER, "name"));
        shows(DevListFragment.class, "阳台洗衣机");
    }

    /** Samsung Health is not on the phone: the page that asks for the weight hears -1. */
    @Test
    public void aPageAskingForTheWeightWithoutSamsungHealthHearsThatThereIsNone() throws Exception {
        deviceList();
        steps("click 滚筒洗衣机", "wait");
        WebView page = (WebView) container().getView().findViewById(R.id.webview);
        // called on the fragment's page: phone.js would find the washer's own page, which lies beneath it
        ((AndroidToastForJs) shadowOf(page).getJavascriptInterface("CAAPPObj")).getWeightFromPF(1);
        phone.step("wait");
        // The answer comes back as a javascript: URL loaded into the same page, with -1 passed as
        // a quoted string.
        assertEquals("javascript:setWeightFromPF(\"-1\");", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theListsMenuUnbindsADevice() throws Exception {
        deviceList();
        // After unbind, modify is clicked before the wait. The test then expects the cloud record
        // gone and the list heading shown without the washer's name.
        steps("touch devlist_list 0.1 0.5 800", "wait", "click devlist_menu_unbind", "click devlist_menu_modify",
                "wait");
        assertNull(phone.cloud.state.get("devices", WASHER));
        shows(DevListFragment.class, "我的家电");
        assertTrue(phone.screen(), !phone.screen().contains("滚筒洗衣机"));
    }

    @Test
    public void aRobotCleanerIsAddedOverWifiUnderItsName() throws Exception {
        // Each test that adds a device over Wi-Fi calls holdDevicePort before booting.
        Phone.holdDevicePort();
        deviceList();
        // The path connects to HomeWiFi, opens add, and picks the group and model. It then passes
        // the instructions, announces the device with its id and key, and submits the Wi-Fi
        // password. The device is found on another thread, hence the wait that follows.
        steps("wifi HomeWiFi", "wait", "click devlist_add", "wait", "click 智能吸尘器", "wait", "click MC-RS310",
                "wait", "click showmsg_nextbtn", "wait", "device C1C2C3C4C5C6_0400_RS310 key A==4MDFlYWRiMI3N",
                "type netsetting_pwd homepass", "click netsetting_next");
        phone.awaitUntil("the device found", () -> container() instanceof DevDetailFragment); // the device's own thread
        steps("click devdetail_next", "wait", "type nameset_name 客厅吸尘器", "click nameset_next", "wait");
        shows(BindOkFragment.class, "添加成功");
        // The new device is bound to the logged-in account, whose user id is the number typed at
        // login.
        assertEquals("13800000001", field("devices", "C1C2C3C4C5C6_0400_RS310", "usrId"));
        assertEquals("客厅吸尘器", field("devices", "C1C2C3C4C5C6_0400_RS310", "name"));
        steps("click bindok_next", "wait");
        shows(DevListFragment.class, "客厅吸尘器");
    }

    /** Realtek's SimpleConfig loads its vendor library before it sends: the setup runs to its bind on the JVM. */
    @Test
    public void aRealtekModelHearsTheHomeWifiAndIsBound() throws Exception {
        Phone.holdDevicePort();
        deviceList();
        // Unlike the previous test, this path relies on a fixed 3000 ms wait rather than
        // awaitUntil before clicking devdetail_next.
        steps("wifi HomeWiFi", "wait", "click devlist_add", "wait", "click 智能吸尘器", "wait", "click MC-RS20",
                "wait", "click showmsg_nextbtn", "wait", "device C1C2C3C4C5C7_0400_RS20 key A==4MDFlYWRiMI3N",
                "type netsetting_pwd homepass", "click netsetting_next", "wait 3000", "click devdetail_next", "wait",
                "type nameset_name 卧室吸尘器", "click nameset_next", "wait");
        shows(BindOkFragment.class, "添加成功");
        assertEquals("卧室吸尘器", field("devices", "C1C2C3C4C5C7_0400_RS20", "name"));
    }

    @Test
    public void wrongEntriesWhileAddingShowTheirMessages() throws Exception {
        Phone.holdDevicePort();
        deviceList();
        // netsetting_next is clicked with the password field empty, so the Wi-Fi screen stays and
        // prompts for the password.
        steps("wifi HomeWiFi", "wait", "click devlist_add", "wait", "click 智能吸尘器", "wait", "click MC-RS310",
                "wait", "click showmsg_nextbtn", "wait", "click netsetting_next");
        shows(NetSettingFragment.class, "请输入WLAN密码");
        // a device that another account has bound
        steps("click prompt_ok", "device D1D2D3D4D5D6_0600_XQG80 key A==4MDFlYWRiMI3N",
                "type netsetting_pwd homepass", "click netsetting_next");
        // The search runs on another thread, so the test waits until the already-added message
        // appears before checking the screen.
        phone.awaitUntil("the device found", () -> phone.screen().contains("搜索到了已添加的家电"));
        shows(DevDetailFragment.class, "搜索到了已添加的家电");
    }

    @Test
    public void aModelOfAGroupIsChosenFromItsSecondList() throws Exception {
        deviceList();
        // The group leads through two lists, subtype and then model, before the instructions
        // screen appears.
        steps("click devlist_add", "wait", "click 新风机", "click addway_netbtn", "wait");
        shows(ShowSubTypeListFragment.class, "全热交换器（壁挂式）");
        steps("click 全热交换器（壁挂式）", "wait");
        shows(ShowSecSubTypeListFragment.class, "FY-25ZJD1C");
        steps("click FY-25ZJD1C", "wait");
        shows(ShowMsgFragment.class, "长按【风量】键5秒");
    }

    @Test
    public void aBathHeaterIsChosenThroughItsSeriesMenus() throws Exception {
        deviceList();
        // The bath heater's series opens a menu screen instead of a list, and the model is chosen
        // after the menu item.
        steps("click devlist_add", "wait", "click 浴霸", "click addway_netbtn", "wait", "click 速暖系列", "wait");
        shows(ShowSubTypeListMenu02Fragment.class, "● 智能浴霸");
        steps("click ● 智能浴霸", "wait", "click FV-54BA1C", "wait");
        shows(ShowMsgFragment.class, "长按【换气】键5秒");
    }

    @Test
    public void aModelWithAQrCodeIsScannedForItsSteps() throws Exception {
        deviceList();
        steps("click devlist_add", "wait", "click 智能吸尘器", "wait", "click MC-RS870", "wait");
        shows(QRFragment.class, "扫描二维码");
        steps("scan C=0400_RS870", "wait");
        shows(ShowMsgFragment.class, "扫描机身底部的二维码");
    }

    /** A steam oven's soft-AP code of another shape (two underscores) names no device: the unknown-device screen. */
    @Test
    public void aSteamOvensSoftApCodeOfAnotherShapeIsAnUnknownDevice() throws Exception {
        deviceList();
        // Adds device type 0210 with subFlg 1 to the cloud before add is opened, so the group
        // appears in the list.
        JsonObject type = new JsonObject();
        type.addProperty("devTypeName", "蒸烤箱");
        type.addProperty("subFlg", 1);
        phone.cloud.state.put("devTypes", "0210", type);
        steps("click devlist_add", "wait", "click 蒸烤箱", "click addway_qrbtn", "wait");
        shows(QRFragment.class, "扫描二维码");
        steps("scan S=0210_SC100_X", "wait");
        shows(ShowMsgFragment.class, "搜索到了无法识别的家电");
    }

    @Test
    public void deviceManagementSharesADevice() throws Exception {
        deviceList();
        // Device management lists the washer as item 0, which opens its detail.
        steps("click devlist_acbtn", "wait", "click 设备管理", "wait", "item mana_top_list 0", "wait");
        shows(DevDetail.class, "家电名称：滚筒洗衣机");
        steps("click mana_detail_share", "wait");
        // Looks through every share code for one naming the washer, since the test does not know
        // which record the share created.
        boolean shared = false;
        for (JsonObject c : phone.cloud.state.table("shareCodes").values()) {
            shared |= WASHER.equals(c.get("deviceId").getAsString());
        }
        assertTrue(shared);
    }

    @Test
    public void theManagerHandsTheDeviceToASharedAccount() throws Exception {
        deviceList();
        // Item 1 of the bound-accounts list is the second account. setmana and prompt_ok make it
        // the manager, so the device's usrId moves to it and the first account then shows among
        // the bound.
        steps("click devlist_acbtn", "wait", "click 设备管理", "wait", "item mana_top_list 0", "wait",
                "click mana_detail_account", "wait", "item mana_bindac_list 1", "wait", "click mana_subid_setmana",
                "click prompt_ok", "wait");
        assertEquals("13800000002", field("devices", WASHER, "usrId"));
        shows(DevAccountBind.class, "13800000001");
    }

    @Test
    public void theManagerIsHandedOverAfterTheConfirmPopupWasClosedWithBack() throws Exception {
        deviceList();
        // The first confirm popup is closed with back and set-manager is pressed again. The second
        // confirmation must still hand the device over.
        steps("click devlist_acbtn", "wait", "click 设备管理", "wait", "item mana_top_list 0", "wait",
                "click mana_detail_account", "wait", "item mana_bindac_list 1", "wait", "click mana_subid_setmana",
                "back", "click mana_subid_setmana", "click prompt_ok", "wait");
        assertEquals("13800000002", field("devices", WASHER, "usrId"));
    }

    @Test
    public void aSharedDevicesCodeAddsItAndAnotherCodeIsRefused() throws Exception {
        deviceList();
        // A productKey code is not recognised and shows the unknown-device screen. pre returns to
        // scanning, and the s= code must add the logged-in user to the other washer's users.
        steps("click devlist_acbtn", "wait", "click 设备管理", "wait", "click 添加设备", "click addway_qrbtn",
                "wait", "scan productKey=a1B2c3", "wait");
        shows(DevManaSearch.class, "扫描到了无法识别的家电");
        steps("click pre", "wait", "scan s=DS900001", "wait");
        String users = phone.cloud.state.get("devices", "D1D2D3D4D5D6_0600_XQG80").get("users").toString();
        assertTrue(users, users.contains("13800000001"));
    }
}
