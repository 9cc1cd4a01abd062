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
        phone = Phone.boot(null);

        assertTrue(phone.top() instanceof LoginHomeActivity);
        Fragment shown = phone.top().getFragmentManager().findFragmentById(R.id.main_layout);
        assertTrue(shown instanceof HomeFragment);
        assertTrue(shown.isVisible());
    }
}
