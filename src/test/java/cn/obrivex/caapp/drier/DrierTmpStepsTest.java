package cn.obrivex.caapp.drier;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cn.obrivex.caapp.drier.activity.DrierFinishActivity;
import cn.obrivex.caapp.drier.activity.DrierMainActivity;
import cn.obrivex.caapp.drier.activity.DrierModeBlowHairActivity;
import cn.obrivex.caapp.drier.activity.DrierModeSwitchActivity;
import cn.obrivex.caapp.drier.activity.DrierPersonalityListActivity;
import cn.obrivex.caapp.drier.activity.DrierPublicDisplayActivity;
import cn.obrivex.caapp.drier.activity.DrierStandbyActivity;
import cn.obrivex.caapp.drier.activity.DrierUserInfoSettingActivity;
import cn.obrivex.caapp.drier.utils.UIBaseHelper;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hair drier's jobs on the phone: the user of stubs/phone/drier.json opens the drier (in reach) from the device list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrierTmpStepsTest.ShanghaiGeocoder.class)
public class DrierTmpStepsTest {
    private static final String DEV = "C0FFEE000001_1600_XD30";
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    /**
     * Logs in and opens the drier, with the phone in Shanghai: the start screen leaves once the
     * weather there and the drier's first status have come. Ends on the welcome page.
     */
    private void open() throws Exception {
        // the drier's screens drop a launch within 500 ms of the last accepted one, kept in a
        // static of the process: a new process has none
        Field last = UIBaseHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        phone = Phone.boot("stubs/phone/drier.json");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        phone.step("ble drier EH-XD30_01 C0:FF:EE:00:00:01");
        for (String s : new String[]{"click device_layout_btn", "wait", "type mobile_edit_text 13800000002",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "click device_layout_btn", "wait",
                "item device_recycleView 0", "wait 1000"}) {
            phone.step(s);
        }
    }

    /** Welcome, then skips the user info page: the drier's main screen. */
    private void openMain() throws Exception {
        open();
        phone.step("click start_btn");
        phone.step("wait 600");
        phone.step("click skip_btn_tv");
        phone.step("wait 600");
    }

    /** The address of every place is in Shanghai's Huangpu district. */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setCountryName("中国");
            a.setAdminArea("上海");
            a.setLocality("上海市");
            a.setSubLocality("黄浦区");
            return Collections.singletonList(a);
        }
    }

    @Test
    public void steps() throws Exception {
        open();
        java.util.List<String> l = java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/phone/drier.steps"));
        boolean on = false;
        for (String x : l) {
            if (on && !x.startsWith("#")) { phone.step(x); System.out.println("> " + x + "\n" + phone.screen()); }
            if (x.equals("wait 7000")) on = true;
        }
    }

    private String blowName(String id) {
        return phone.cloud.state.get("drierDiy", id).get("DIYName").getAsString();
    }
}
