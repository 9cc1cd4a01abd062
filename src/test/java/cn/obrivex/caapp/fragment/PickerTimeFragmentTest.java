/*
 * Logs in on the commonui seed, opens the washer's page, and drives the toilet time picker through
 * Phone.js. The default 14:30 must show a visible PickerTimeFragment in dlg_container00 and come
 * back from the get call with its afternoon label. The remove call must then empty the slot.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.R;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The time picker that a device's page asks for (a toilet's or washer's), shown over the page. */
@RunWith(RobolectricTestRunner.class)
public class PickerTimeFragmentTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    @Test
    public void thePickerShowsThePagesTimeAndHandsItBackUntilRemoved() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        for (String s : new String[]{"wait", "click device_layout_btn", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "click device_layout_btn", "wait",
                "click 滚筒洗衣机", "wait"}) {
            phone.step(s);
        }

        phone.js("puTimePickerForToilet", "300", "0", "200", "0", "1", "14:30");
        Fragment shown = phone.top().getFragmentManager().findFragmentById(R.id.dlg_container00);
        assertTrue(String.valueOf(shown), shown instanceof PickerTimeFragment && shown.isVisible());
        assertEquals("下午-14:30", phone.js("getTimePickerForToilet"));

        phone.js("removeTimePickerForToilet");
        // Unlike PagePickersTest's shown helper, this checks findFragmentById directly, so after
        // removal the fragment must not be found at all.
        assertNull(phone.top().getFragmentManager().findFragmentById(R.id.dlg_container00));
    }
}
