package cn.obrivex.caapp.commonui.activity.smartlock;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ble.BleAppliance;
import ble.SmartLock;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock's control page: what the page asks of the lock goes to it by Bluetooth, and its answer comes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class LockWebviewActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        BleAppliance.powerOffAll();
        if (phone != null) {
            phone.cloud.stop();
        }
    }

    @Test
    public void aCommandOfThePageReachesTheLockAndItsAnswerReachesThePage() throws Exception {
        phone = Phone.boot("stubs/phone/bluetooth.json");
        SmartLock lock = (SmartLock) BleAppliance.step("lock LOCK_01 AA:BB:CC:00:00:01");
        // as the device list opens a Lock18W
        phone.top().startActivity(new Intent(phone.top(), LockWebviewActivity.class)
                .putExtra("web_url", Common.IPAddress + "ca/cn/lock/index.html"));
        phone.settle();
        Activity page = phone.top();
        phone.step("wait 1000");   // the page asks to turn Bluetooth on, the user allows it, then it looks for the lock
        // the web screen's own web view, whose layout the lock's replaced, has loaded its page too: its dialog is gone
        assertFalse(phone.screen(), phone.screen().contains("正在加载"));

        phone.step("js callApp {\"CMD\":\"10\",\"PAYLOAD\":\"0102\"}");
        phone.step("wait");

        assertEquals("0102", lock.stored.get("10"));
        String answer = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:callback(") && answer.contains("\"payload\":\"0102\"")
                && answer.contains("\"ack\":\"00\""));
    }
}
