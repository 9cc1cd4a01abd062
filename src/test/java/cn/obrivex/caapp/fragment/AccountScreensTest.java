/*
 * Checks the account screens reached from the device list fragment. Each test boots a phone from
 * the common stub and reads results from the fragment in R.id.container, from view texts, and from
 * the stub cloud's accounts and versions. toDeviceList logs in, opens the washer's page, accepts
 * its agreement and fails the page load to land on the list. It then stops the refresh service and
 * waits for the list's loading dialog to go; toCenter adds the tap into the personal centre.
 * Password checks compare the cloud's stored value with hashes made by the app's own Common
 * methods.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.service.CommonUpdateService;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens of fragment/, under the device list (DevListFragment) that a device's page
 * shows when its Yiguo page does not load: its 账号 button opens the personal centre (CenterTopFrg), with the
 * account, the version, logging out and registering; and the add list's FAQ page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The account every test logs in as, also appended inside pwdOf's hash.
     */
    private static final String USR = "13800000001";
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

    private Fragment shown() {
        // The fragment in the top activity's container, or null when none is attached, so an
        // instanceof check fails on a removed fragment.
        Fragment f = phone.top().getFragmentManager().findFragmentById(R.id.container);
        return f != null && f.isAdded() ? f : null;
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Logged in, the washer's page, its Yiguo agreement accepted, the Yiguo page does not load: the device list. */
    private void toDeviceList() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        // The js step calls the page's agreement function with the cloud's page address; accept
        // and ok go through the agreement, and pagefail makes the page fail to load, which leaves
        // the device list.
        steps("wait", "click device_layout_btn", "type mobile_edit_text " + USR, "type pwd_edit_text abc12345",
                "click register_btn", "wait", "click device_layout_btn", "wait", "click 滚筒洗衣机", "wait",
                "js goToYiguoAgreementDetail " + phone.cloud.base() + "yiguo/index.html", "wait",
                "click area_accept", "wait 1000", "click prompt_ok", "pagefail", "wait");
        assertTrue(phone.screen(), shown() instanceof DevListFragment);
        // The home's refresh service polls every five seconds by the wall clock; a poll that met a session that a
        // step ends, before the step's own request did, would log out to the home page. It is stopped here.
        phone.top().stopService(new Intent(phone.top(), CommonUpdateService.class));
        // The list's own poll runs on a timer thread: as a user would, wait for its loading dialog to go.
        phone.awaitUntil("the device list loaded", () -> !phone.screen().contains("正在加载"));
    }

    private void toCenter() throws Exception {
        toDeviceList();
        // devlist_acbtn is the list's account button.
        steps("click devlist_acbtn", "wait");
        assertTrue(phone.screen(), shown() instanceof CenterTopFrg);
    }

    private String storedPwd() {
        // The password hash the cloud stores for the account.
        return phone.cloud.state.get("accounts", USR).get("pwd").getAsString();
    }

    private static String pwdOf(String pwd) {
        // Hashes twice: first the password, then that result with the account number appended, the
        // value the cloud is expected to store.
        return Common.stringToMD5(Common.stringToMD5(pwd) + USR);
    }

    @Test
    public void theAccountShowsTheNumberAndDevicesAndChangesThePassword() throws Exception {
        toCenter();
        steps("click account_area", "wait");
        assertEquals(USR, text("account_usr"));
        // The stub holds two devices for this account.
        assertEquals("2", text("device_num"));

        steps("click account_pass", "wait", "type account_change_old abc12345", "type account_change_new xyz98765",
                "type account_change_renew xyz98765", "click account_change_ok", "wait");
        assertTrue(phone.screen(), phone.screen().contains("密码修改成功"));
        assertEquals(pwdOf("xyz98765"), storedPwd());

        phone.step("click prompt_ok");
        assertTrue(phone.screen(), shown() instanceof AccountTopFragment);
    }

    @Test
    public void aWrongOldPasswordOrAMalformedNewOneIsRefusedWithTheScreensMessage() throws Exception {
        toCenter();
        steps("click account_area", "wait", "click account_pass", "wait",
                "type account_change_old wrong1234", "type account_change_new xyz98765",
                "type account_change_renew xyz98765", "click account_change_ok", "wait");
        assertTrue(phone.screen(), phone.screen().contains("密码输入错误") && phone.screen().contains("密码错误"));

        steps("click prompt_ok", "wait 1100", "type account_change_old abc12345", "type account_change_new abcdefgh",
                "type account_change_renew abcdefgh", "click account_change_ok", "wait");
        assertTrue(phone.screen(), phone.screen().contains("你输入的新密码不符合格式要求"));
        // A letters-only new password is refused, so the stored hash is still the old password's.
        assertEquals(pwdOf("abc12345"), storedPwd());
    }

    @Test
    public void loggingOutShowsTheLoginScreenAndLoggingInTheDevicesAgain() throws Exception {
        toCenter();
        steps("click account_logout", "wait");
        assertTrue(phone.screen(), shown() instanceof LoginFragment);
        // Logging out clears the session id to an empty string; logging in again sets a non-empty
        // one.
        assertEquals("", AccountInfo.getInstance().getSessionId());

        steps("type login_id_input " + USR, "type login_pwd_input abc12345", "click login_loginBtn", "wait");
        assertTrue(phone.screen(), shown() instanceof DevListFragment);
        assertTrue(phone.screen(), phone.screen().contains("滚筒洗衣机"));
        assertTrue(AccountInfo.getInstance().getSessionId().length() > 0);
    }

    @Test
    public void aLapsedSessionShowsTheLoginScreenWithItsPromptAndLoggingInTheDevicesAgain() throws Exception {
        toDeviceList();
        phone.cloud.state.closeSessions(USR);   // the cloud ends the session (expired, or a log-in on another phone)
        // A long press on the list opens its menu; the rename request then meets the closed
        // session, and the app returns to login with its prompt.
        steps("touch devlist_list 0.1 0.5 800", "wait", "click devlist_menu_modify", "wait",
                "type nameset_name 书房新风机", "click nameset_next", "wait");
        assertTrue(phone.screen(), shown() instanceof LoginFragment && phone.screen().contains("请重新登录"));
        assertEquals("", AccountInfo.getInstance().getSessionId());

        steps("click prompt_ok", "type login_id_input " + USR, "type login_pwd_input abc12345", "click login_loginBtn", "wait");
        assertTrue(phone.screen(), shown() instanceof DevListFragment && phone.screen().contains("滚筒洗衣机"));
    }

    @Test
    public void theLoginScreensRegisterLinkRegistersANumberWithItsSmsCode() throws Exception {
        toCenter();
        // The steps go through number, terms box, code request, code, then the password twice.
        steps("click account_logout", "wait", "click login_register", "wait", "type registertop_tel_input 13800000009",
                "click registertop_checkBox", "click registertop__nextBtn", "wait", "click inputcode_getcode", "wait",
                "type inputcode_code_input {sms}", "click inputcode__nextBtn", "wait", "type pwdset_pwd abc12345",
                "type pwdset_repwd abc12345", "click pwdset__nextBtn", "wait");
        assertTrue(phone.screen(), shown() instanceof PwdOkFragment);
        // The cloud stores generateCode of the password and the number, with an empty third
        // argument.
        assertEquals(Common.generateCode("abc12345", "13800000009", ""),
                phone.cloud.state.get("accounts", "13800000009").get("pwd").getAsString());
        steps("click pwdok__nextBtn", "wait");
        assertTrue(phone.screen(), shown() instanceof LoginFragment);
    }

    @Test
    public void theLoginScreenRefusesAShortNumberAndAWrongPassword() throws Exception {
        toCenter();
        steps("click account_logout", "wait", "type login_id_input 1380000", "type login_pwd_input abc12345",
                "click login_loginBtn", "wait");
        assertTrue(phone.screen(), phone.screen().contains("你输入的手机号码错误"));

        steps("click prompt_ok", "wait 1100", "type login_id_input " + USR, "type login_pwd_input wrong1234",
                "click login_loginBtn", "wait");
        assertTrue(phone.screen(), phone.screen().contains("登录失败") && phone.screen().contains("登录已失效"));   // the cloud's 4102
        assertTrue(phone.screen(), shown() instanceof LoginFragment);
    }

    @Test
    public void theVersionScreenShowsThePublishedVersionAndTheCopyrightPage() throws Exception {
        toCenter();
        JsonObject v = new JsonObject();
        v.addProperty("version", 2);
        v.addProperty("versionName", "2.0.0");
        v.addProperty("msg", "修复了一些问题");
        // Publishing version 2 in appVersions makes the version screen report it as released
        // beside the app's 1.0.
        phone.cloud.state.put("appVersions", "v2", v);
        steps("click pana_area", "wait");
        assertTrue(phone.screen(), shown() instanceof AccountVerFragment);
        assertEquals("当前版本： 1.0", text("ac_ver_present"));
        assertTrue(phone.screen(), phone.screen().contains("2.0.0已发布") && phone.screen().contains("修复了一些问题"));

        steps("click ver_info", "wait");
        assertTrue(phone.screen(), shown() instanceof RegisterProFragment && phone.screen().contains("版权声明"));
        WebView page = (WebView) phone.find("pro_webview");
        assertEquals(Common.IPAddress + "ca/cn/common/copyright.html", shadowOf(page).getLastLoadedUrl());

        // pre is the back control on these pages, returning to the version screen.
        steps("click pre", "wait");
        assertTrue(phone.screen(), shown() instanceof AccountVerFragment);
    }

    @Test
    public void theAddListsFaqPageLoadsAndGoesBackToTheList() throws Exception {
        toDeviceList();
        // cmn_faq on the add list opens the FAQ page.
        steps("click devlist_add", "wait", "click cmn_faq", "wait");
        assertTrue(phone.screen(), shown() instanceof FAQWebFragment && phone.screen().contains("常见问题"));
        // the app's own host, which the cloud answers: the page has loaded and its loading dialog is gone
        assertFalse(phone.screen(), phone.screen().contains("正在加载"));

        steps("click pre", "wait");
        // Going back from the FAQ page returns to the add list.
        assertTrue(phone.screen(), shown() instanceof ShowTypeListFragment);
    }
}
