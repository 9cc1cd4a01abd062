/*
 * Logs in from the device tab's login screen with the right password, a wrong one and a run of
 * wrong ones, and checks the top screen, the session's family and the tips. logIn boots a fresh
 * phone and can run extra steps before it reaches the login screen; again dismisses a refusal's
 * tip and retypes both fields. The lockout test makes ten wrong tries in a row, then shows the
 * right password is refused within the hour while an unknown number still gets the ordinary
 * refusal.
 */
package cn.obrivex.caapp.commonui.activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.cmn.obj.AccountInfo;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Logging in with the phone number and password, from the home's device tab. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    /**
     * The steps in first run after the initial wait and before the login taps, so a test can visit
     * the login screen beforehand.
     */
    private void logIn(String pwd, String... first) throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        phone.step("wait");
        for (String step : first) {
            phone.step(step);
        }
        phone.step("click device_layout_btn");
        phone.step("type mobile_edit_text 13800000001");
        phone.step("type pwd_edit_text " + pwd);
        phone.step("click register_btn");
        phone.step("wait");
    }

    @Test
    public void theRightPasswordOpensTheHomeOfTheUsersFamily() throws Exception {
        logIn("abc12345");

        assertTrue(phone.screen(), phone.top() instanceof LoginHomeActivity);
        // The session holds F1, the family whose name and device the home shows.
        assertEquals("F1", AccountInfo.getInstance().getFamilyId());
        assertTrue(phone.screen(), phone.screen().contains("我的家"));
        assertTrue(phone.screen(), phone.screen().contains("客厅新风机"));
    }

    @Test
    public void aLogInScreenLeftByItsBackButtonLeavesOneHomeThatLogsIn() throws Exception {
        // Opens the login screen and leaves it by back before logging in; the tap after login
        // reopens the device tab on the one home.
        logIn("abc12345", "click device_layout_btn", "click back_btn");
        phone.step("click device_layout_btn");
        phone.step("wait");

        assertTrue(phone.screen(), phone.top() instanceof LoginHomeActivity);
        assertTrue(phone.screen(), phone.screen().contains("滚筒洗衣机"));
    }

    @Test
    public void aWrongPasswordStaysAndSaysSo() throws Exception {
        logIn("wrong123");

        assertTrue(phone.screen(), phone.top() instanceof RegisterActivity);
        assertTrue(phone.screen(), phone.screen().contains("密码错误"));
    }

    /** Once more, after the refusal's tip: a second after a refusal the screen has cleared both fields. */
    private void again(String usr, String pwd) throws Exception {
        phone.step("wait 1000");
        // sure_btn dismisses the refusal's tip before the fields are typed.
        phone.step("click sure_btn");
        phone.step("type mobile_edit_text " + usr);
        phone.step("type pwd_edit_text " + pwd);
        phone.step("click register_btn");
        phone.step("wait");
    }

    @Test
    public void theTenthWrongPasswordInARowLocksTheNumberOutAndAnUnknownNumberIsRefused() throws Exception {
        logIn("wrong123");
        // logIn made the first wrong try, so i counts tries 2 to 10: each pass checks the previous
        // tip and makes the next try, leaving ten wrong tries after the loop.
        for (int i = 2; i <= 10; i++) {
            assertTrue(phone.screen(), phone.screen().contains("用户名或者密码错误"));
            again("13800000001", "wrong123");
        }
        // three lines of words (the phone prints a line break as a space)
        assertTrue(phone.screen(), phone.screen().contains("10次登陆失败 您已连续输入10次错误密码 请等待1小时之后重新尝试"));
        again("13800000001", "abc12345");   // the right password, within the hour
        assertTrue(phone.screen(), phone.top() instanceof RegisterActivity);
        assertTrue(phone.screen(), phone.screen().contains("您已连续输入10次错误密码"));

        again("13800000009", "abc12345");   // a number that has no account
        assertTrue(phone.screen(), phone.screen().contains("用户名或者密码错误"));
    }
}
