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
        assertEquals("F1", AccountInfo.getInstance().getFamilyId());
        assertTrue(phone.screen(), phone.screen().contains("我的家"));
        assertTrue(phone.screen(), phone.screen().contains("客厅新风机"));
    }

    @Test
    public void aLogInScreenLeftByItsBackButtonLeavesOneHomeThatLogsIn() throws Exception {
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
}
