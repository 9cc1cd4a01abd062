/*
 * Changes the password from abc12345 to xyz98765 on the mine tab, confirms and logs out. It then
 * shows that the old password is refused and the new one opens the home with the same user in the
 * session.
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

/** Changing the password from the mine tab, logging out, and logging in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    @Test
    public void onlyTheNewPasswordLogsInAfterTheChange() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        for (String s : new String[]{"wait", "click device_layout_btn", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "click mine_layout_btn", "wait",
                "click password_btn_layout", "type old_pwd_edit_text abc12345", "type new_pwd_edit_text xyz98765",
                "type again_pwd_edit_text xyz98765", "click submit_text_btn", "wait"}) {
            phone.step(s);
        }
        assertTrue(phone.screen(), phone.screen().contains("密码修改成功"));

        for (String s : new String[]{"click 确定", "wait", "click logout_btn", "click 确定", "wait"}) {
            phone.step(s);
        }
        // Logout leaves the session id as an empty string, which is what the equality check
        // expects.
        assertEquals("", AccountInfo.getInstance().getSessionId());

        for (String s : new String[]{"click device_layout_btn", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait"}) {
            phone.step(s);
        }
        assertTrue(phone.screen(), phone.screen().contains("密码错误"));
        // After the refusal is dismissed only the password is retyped, since the number typed
        // before is still in its field.
        phone.step("click 确定");
        phone.step("type pwd_edit_text xyz98765");
        phone.step("click register_btn");
        phone.step("wait");
        assertTrue(phone.screen(), phone.top() instanceof LoginHomeActivity);
        assertEquals("13800000001", AccountInfo.getInstance().getUsrId());
    }
}
