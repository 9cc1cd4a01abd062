/*
 * Robolectric tests boot a scripted phone against a stub cloud and check which home screen
 * appears. Each test boots its own Phone, and tearDown stops that phone's cloud after every test.
 */
package cn.obrivex.caapp;

import android.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.fragment.HomeFragment;
import phone.Phone;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    @Test
    public void launcherOpensTheHomeOfAUserNotLoggedIn() throws Exception {
        // Booting with no seed file starts a user who is not logged in.
        phone = Phone.boot(null);

        assertTrue(phone.top() instanceof LoginHomeActivity);
        // main_layout is the container expected to hold the home fragment.
        Fragment shown = phone.top().getFragmentManager().findFragmentById(R.id.main_layout);
        assertTrue(shown instanceof HomeFragment);
        assertTrue(shown.isVisible());
    }

    /** The cloud publishes no top picture: the home of a user who logs in shows without the carousel's pages. */
    @Test
    public void withNoTopPictureTheHomeOpensOnLogin() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        phone.step("wait");
        // Removing both topInfo rows before login leaves the cloud with no top picture.
        phone.cloud.state.table("topInfo").remove("T1");
        phone.cloud.state.table("topInfo").remove("T2");
        phone.step("click device_layout_btn");
        phone.step("wait");
        phone.step("type mobile_edit_text 13800000001");
        phone.step("type pwd_edit_text abc12345");
        phone.step("click register_btn");
        phone.step("wait");
        // The screen text is the assertion message, so a failure shows what was on screen.
        assertTrue(phone.screen(), phone.top() instanceof LoginHomeActivity);
        assertTrue(phone.screen(), phone.screen().contains("设备"));
    }
}
