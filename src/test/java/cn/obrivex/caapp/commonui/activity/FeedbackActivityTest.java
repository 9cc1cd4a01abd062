/*
 * Logs in as the first stub user, opens feedback from the mine tab, types a suggestion and a
 * contact number and submits. It then reads the feedback table by usrId to check that exactly one
 * row arrived with that suggestion, and that the confirmation tip is on screen.
 */
package cn.obrivex.caapp.commonui.activity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sending feedback from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    @Test
    public void theSuggestionReachesTheCloudAndIsConfirmed() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        for (String s : new String[]{"wait", "click device_layout_btn", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "click mine_layout_btn", "wait",
                "click feedback_layout_btn", "type suggestion_et 希望增加夜间模式", "type contact_et 13800000001",
                "click submit_btn", "wait"}) {
            phone.step(s);
        }

        // where returns every feedback row whose usrId matches, so a size of one also rules out a
        // submission sent twice.
        List<JsonObject> sent = phone.cloud.state.where("feedback", "usrId", "13800000001");
        assertEquals(1, sent.size());
        assertEquals("希望增加夜间模式", sent.get(0).get("suggestion").getAsString());
        assertTrue(phone.screen(), phone.screen().contains("您的反馈已提交"));
    }
}
