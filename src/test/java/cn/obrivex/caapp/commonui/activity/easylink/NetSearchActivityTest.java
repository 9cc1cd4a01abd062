package cn.obrivex.caapp.commonui.activity.easylink;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import phone.Phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An EasyLink search that no device answers ends, after its three minutes, on the link-fail screen. */
@RunWith(RobolectricTestRunner.class)
public class NetSearchActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    @Test
    public void withNoDeviceAnsweringTheSearchTimesOutToTheFailScreen() throws Exception {
        phone = Phone.boot("stubs/phone/binding.json");
        phone.step("wait");
        phone.step("wifi HomeWiFi");
        DevBindingInfo.getInstance().setBindingTypeId("0810");
        DevBindingInfo.getInstance().setBindingSubType("VXR110C");
        Bundle bundle = new Bundle();
        bundle.putString("ssid", "HomeWiFi");
        bundle.putString("pwd", "homepass");
        bundle.putString("typeId", "VXR110C");
        bundle.putString("typeName", "F-VXR110C");
        phone.top().startActivity(new Intent(phone.top(), NetSearchActivity.class).putExtra("easy_link_str", bundle));
        phone.step("wait 1000");
        assertTrue(phone.screen(), phone.top() instanceof NetSearchActivity);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        phone.settle();
        assertTrue(phone.screen(), phone.top() instanceof LinkFailActivity);
        assertTrue(phone.screen(), phone.cloud.state.table("devices").isEmpty());
    }
}
