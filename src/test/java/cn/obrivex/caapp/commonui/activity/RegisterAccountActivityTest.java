package cn.obrivex.caapp.commonui.activity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

import static org.junit.Assert.assertEquals;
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
        for (String s : new String[]{"wait", "click device_layout_btn", "click register_text_btn",
                "type mobile_edit_text 13900000009", "click check_img_btn", "click get_code_btn", "wait",
                "type code_edit {sms}", "wait", "type pwd_edit_text abc12345", "type pwd_again_edit_text abc12345",
                "click next_text_btn", "wait"}) {
            phone.step(s);
        }

        JsonObject account = phone.cloud.state.get("accounts", "13900000009");
        assertNotNull(account);
        // the account comes with its own first home, chosen for it
        assertEquals("13900000009", phone.cloud.state.get("families", account.get("familyId").getAsString())
                .get("masterId").getAsString());
        assertTrue(phone.screen(), phone.top() instanceof RegisterCompleteActivity);
    }
}
