/*
 * Logs in with an SMS code or with a password on a phone booted from one seed, then checks the
 * tabs, messages, user name and protocol pages against the seeded cloud's records. smsLogin reads
 * the code the cloud last sent and types either that code or a different one, so one helper covers
 * both the accepted and the refused code. logIn is the password path that the other tests start
 * from. Each test boots its own phone, and tearDown stops that phone's cloud.
 */
package cn.obrivex.caapp.commonui.activity;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.cmn.obj.AccountInfo;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The account beside the password: logging in with an SMS code; the home, life and mine tabs as
 * the cloud fills them; messages; the user name; the protocol pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    /**
     * Runs each step string in order with no wait between them; tests add "wait" where a screen
     * must settle.
     */
    private void steps(String... lines) throws Exception {
        for (String s : lines) {
            phone.step(s);
        }
    }

    private void smsLogin(boolean rightCode) throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        steps("wait", "click device_layout_btn", "click code_text_btn", "type mobile_edit_text 13800000001",
                "click get_code_btn", "wait");
        String sent = phone.cloud.state.lastSms();
        // For a wrong code, "000000" is typed, unless that is the code that was sent, in which
        // case "111111" is typed. Either way the typed code differs from the sent one.
        steps("type code_edit " + (rightCode ? sent : "000000".equals(sent) ? "111111" : "000000"), "wait");
    }

    private void logIn() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        steps("wait", "click device_layout_btn", "type mobile_edit_text 13800000001", "type pwd_edit_text abc12345",
                "click register_btn", "wait");
    }

    @Test
    public void theCodeTheCloudSentLogsIn() throws Exception {
        smsLogin(true);
        assertTrue(phone.screen(), phone.top() instanceof LoginHomeActivity);
        // The account singleton holds the logged-in mobile number, and the home shows the seeded
        // device's name.
        assertEquals("13800000001", AccountInfo.getInstance().getUsrId());
        assertTrue(phone.screen(), phone.screen().contains("客厅新风机"));
    }

    @Test
    public void aWrongCodeStaysAndSaysSo() throws Exception {
        smsLogin(false);
        // A refused code keeps the registration screen on top, with the error text.
        assertTrue(phone.screen(), phone.top() instanceof RegisterAccountActivity);
        assertTrue(phone.screen(), phone.screen().contains("你输入的验证码错误"));
    }

    @Test
    public void theHomeLifeAndMineTabsShowWhatTheCloudHolds() throws Exception {
        logIn();
        steps("click home_layout_btn", "wait");
        String home = phone.screen();
        assertTrue(home, home.contains("21°"));
        assertTrue(home, home.contains("空气优"));
        assertTrue(home, home.contains("新风机使用指南"));
        // The hot pager has at least one child view once the cloud's items have loaded.
        assertTrue(home, ((ViewGroup) phone.find("hot_pager")).getChildCount() > 0);
        steps("click life_layout_btn", "wait");
        // The life and mine tabs each show text from the seeded records.
        assertTrue(phone.screen(), phone.screen().contains("着座联动一: 启动中"));
        steps("click mine_layout_btn", "wait");
        assertTrue(phone.screen(), phone.screen().contains("小王"));
    }

    @Test
    public void anOpenedMessageIsReadAndADeletedOneLeavesTheCloud() throws Exception {
        logIn();
        steps("click home_layout_btn", "wait", "click message_btn");
        // the read request follows the list's answer
        phone.awaitUntil("the message read", () -> phone.cloud.state.get("messages", "M1").get("readFlag").getAsInt() == 1);
        assertTrue(phone.screen(), phone.top() instanceof MessageActivity);
        assertTrue(phone.screen(), phone.screen().contains("过滤网清洁提醒"));
        assertEquals(1, phone.cloud.state.get("messages", "M1").get("readFlag").getAsInt());

        // A right-to-left swipe on the message row shows 删除. Tapping it removes M1 from the cloud
        // and leaves the empty-list text.
        steps("drag msg_layout 0.9 0.5 0.1 0.5", "click 删除", "wait");
        assertNull(phone.cloud.state.get("messages", "M1"));
        assertFalse(phone.screen(), phone.screen().contains("过滤网清洁提醒"));
        assertTrue(phone.screen(), phone.screen().contains("暂无消息"));
    }

    @Test
    public void aNewUserNameIsKeptByTheCloudAndShownOnTheMineTab() throws Exception {
        logIn();
        steps("click mine_layout_btn", "wait", "click user_info_click_layout", "wait", "click user_name_layout_btn",
                "type user_name_et 王小明", "click add_text_btn", "click complete_text_btn", "wait");
        assertEquals("王小明", phone.cloud.state.get("accounts", "13800000001").get("usrName").getAsString());
        assertTrue(phone.screen(), phone.top() instanceof LoginHomeActivity);
        assertTrue(phone.screen(), phone.screen().contains("王小明"));
    }

    @Test
    public void theMineTabAndTheRegistrationOpenTheirProtocolPages() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        // Before any login, the registration screen's policy link opens the protocol page, whose
        // screen text includes the page's path and its title.
        steps("wait", "click device_layout_btn", "click register_text_btn", "click policy_text_btn", "wait");
        assertTrue(phone.screen(), phone.top() instanceof ProtocolActivity);
        assertTrue(phone.screen(), phone.screen().contains("ca/cn/common/protocol.html"));
        assertTrue(phone.screen(), phone.screen().contains("用户隐私政策"));

        steps("back", "back", "type mobile_edit_text 13800000001", "type pwd_edit_text abc12345", "click register_btn",
                "wait", "click mine_layout_btn", "wait", "click protocol_layout_btn", "wait");
        assertTrue(phone.screen(), phone.screen().contains("ca/cn/common/copyright.html"));
        assertTrue(phone.screen(), phone.screen().contains("关于Smart App"));
    }
}
