/*
 * Registers 13900000009 through the SMS code flow, then checks that the account exists with no
 * family yet and that the add-family screen is shown. Finishing that screen with a name and a
 * place opens the home on the new family.
 */
package cn.obrivex.caapp.commonui.activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Registering a new account with the SMS code that the cloud sends to the phone number. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAccountActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    @Test
    public void theSmsCodeAndAPasswordMakeTheAccount() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        // check_img_btn is tapped before asking for the code, and the {sms} token stands for the
        // code that the stub cloud sent to this number.
        for (String s : new String[]{"wait", "click device_layout_btn", "click register_text_btn",
                "type mobile_edit_text 13900000009", "click check_img_btn", "click get_code_btn", "wait",
                "type code_edit {sms}", "wait", "type pwd_edit_text abc12345", "type pwd_again_edit_text abc12345",
                "click next_text_btn", "wait"}) {
            phone.step(s);
        }

        assertNotNull(phone.cloud.state.get("accounts", "13900000009"));
        assertTrue(phone.cloud.state.where("families", "masterId", "13900000009").isEmpty());   // none until it adds one
        assertTrue(phone.screen(), phone.top() instanceof RegisterCompleteActivity);
        assertTrue(phone.screen(), phone.screen().contains("添加你的家庭"));

        // Names the family and moves the province wheel off its first place before completing, as
        // in the family rename test.
        for (String s : new String[]{"click address_name_layout_btn", "type address_name_text 新的家", "click add_text_btn",
                "wait", "click address_position_layout_btn", "drag province_picker 0.5 0.8 0.5 0.2", "click wheel_sure_btn",
                "click complete_text_btn", "wait"}) {
            phone.step(s);
        }
        assertTrue(phone.screen(), phone.top() instanceof LoginHomeActivity);
        assertTrue(phone.screen(), phone.screen().contains("新的家"));   // the family just named is the home
    }
}
