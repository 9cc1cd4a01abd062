package cn.obrivex.caapp.commonui.activity;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.R;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web-run device (a washer) opened from the device list, and a picker that its page asks for. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    private void openWasher() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        for (String s : new String[]{"wait", "click device_layout_btn", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "click device_layout_btn", "wait",
                "click 滚筒洗衣机", "wait"}) {
            phone.step(s);
        }
    }

    @Test
    public void theDevicesPageOpensAndReadsBackThePickedValue() throws Exception {
        openWasher();
        assertTrue(phone.screen(), phone.top() instanceof WebViewActivity);
        WebView page = (WebView) phone.top().findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(phone.cloud.base() + "ca/cn/0600/XQG80/index.html?deviceId=B1B2B3B4B5B6_0600_XQG80"));

        phone.js("puDays", "3", "setDays");
        phone.step("click picker_confirm");
        phone.step("wait");

        assertEquals("javascript:setDays('4');", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePageReadsBackTheShownTimePicker() throws Exception {
        openWasher();
        phone.js("puTimePicker", "300", "200", "0", "0", "8", "0", "6", "0", "22", "0");
        String value = (String) phone.js("getTimePicker");
        WebView page = (WebView) phone.top().findViewById(R.id.webview);
        assertTrue(value, value.matches("\\d+:\\d+"));
        assertEquals("javascript:getTimePicker(\"" + value + "\");", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePagesPicturesAreDeletedFromTheFileStore() throws Exception {
        openWasher();
        phone.js("deleteOSSImages", "[\"image/albums/page1.png\",\"image/albums/page2.png\"]");
        long end = System.currentTimeMillis() + 20000;   // the OSS client deletes on its own thread
        while (!phone.cloud.state.table("objects").isEmpty() && System.currentTimeMillis() < end) {
            phone.await(100);
        }
        assertTrue(phone.cloud.state.table("objects").isEmpty());
    }

    @Test
    public void logInAgainFromThePageLogsTheUserOut() throws Exception {
        openWasher();
        phone.js("goLogin");
        phone.await(0);
        assertTrue(phone.screen(), phone.top() instanceof LoginHomeActivity);
        assertTrue(phone.screen(), phone.screen().contains("登录后添加设备"));
    }
}
