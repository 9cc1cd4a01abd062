/*
 * Opens device pages in the app's WebView activity and plays the page's part. phone.js calls the
 * page's JavaScript bridge by method name with string arguments. The activity's answer is read
 * either from the call's return value or, for callbacks, from the last javascript: URL loaded into
 * the WebView. Most tests reach the washer page by booting the commonui seed and replaying the
 * login and device-list steps; the scale tests boot the meter seed instead. Work done on other
 * threads (downloads, deletions, saving) is waited for by polling with phone.await in time-bounded
 * loops.
 */
package cn.obrivex.caapp.commonui.activity;

import android.os.Environment;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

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

    /**
     * Boots and opens the page in one go; the Wi-Fi test calls openWasherPage alone, because it
     * must set the Wi-Fi between boot and opening.
     */
    private void openWasher() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        openWasherPage();
    }

    private void openWasherPage() throws Exception {
        // The steps run in order on one phone: log in through the device tab, then open the washer
        // from the device list.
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
        String url = phone.pageAddress();
        // The page address carries the device id as a query parameter, after the washer's type and
        // model path under the cloud base.
        assertTrue(url, url.startsWith(phone.cloud.base() + "ca/cn/0600/XQG80/index.html?deviceId=B1B2B3B4B5B6_0600_XQG80"));

        // The third argument names the page function that the picker's confirmed value is sent to,
        // so the expected URL below calls setDays.
        phone.js("puDays", "3", "setDays");
        phone.step("click picker_confirm");
        phone.step("wait");

        assertEquals("javascript:setDays('4');", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePageReadsBackTheShownTimePicker() throws Exception {
        openWasher();
        // The time picker is shown with ten arguments; only the format of its read-back is
        // checked, not a particular time.
        phone.js("puTimePicker", "300", "200", "0", "0", "8", "0", "6", "0", "22", "0");
        String value = (String) phone.js("getTimePicker");
        WebView page = (WebView) phone.top().findViewById(R.id.webview);
        assertTrue(value, value.matches("\\d+:\\d+"));
        // The value read by getTimePicker is also pushed to the page, double-quoted, as a callback
        // of the same name.
        assertEquals("javascript:getTimePicker(\"" + value + "\");", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePageGetsTheLastWeightThatTheUserRecordedInSamsungHealth() throws Exception {
        openWasher();
        phone.step("health weight 64.0");
        // Two readings are recorded; the page must get the later one, 65.5, which arrives as "65".
        phone.step("health weight 65.5");
        WebView page = (WebView) phone.top().findViewById(R.id.webview);
        // Availability is asked first and answered through setPFStatus; await(0) runs the posted
        // work before the URL is read.
        phone.js("isPFAvailable", "1");
        phone.await(0);
        assertEquals("javascript:setPFStatus(\"1\");", shadowOf(page).getLastLoadedUrl());
        phone.js("getWeightFromPF", "1");
        phone.await(0);
        assertEquals("javascript:setWeightFromPF(\"65\");", shadowOf(page).getLastLoadedUrl());
    }

    /** A body fat scale's page: the new firmware from the cloud's file store goes to the scale, which then runs it. */
    @Test
    public void aScalesPageUpdatesItsFirmwareFromTheFileStore() throws Exception {
        phone = Phone.boot("stubs/phone/meter.json");
        String url = "http://files.cloud.invalid/rom/EW-FA28_2.1.bin";
        // The scale must advertise before login so connectBluetooth can find it; wait 1000 leaves
        // time to connect before the download is asked for. The text "null" fills the download's
        // last argument.
        for (String s : new String[]{"ble meter EW-FA28_01 C0:FF:EE:00:00:02", "wait", "click device_layout_btn",
                "type mobile_edit_text 13800000002", "type pwd_edit_text abc12345", "click register_btn", "wait",
                "click device_layout_btn", "wait", "click 体脂秤", "wait", "js connectBluetooth", "wait 1000",
                "js getDownLoadStatus 2.1 " + url + " null", "js startDownload"}) {
            phone.step(s);
        }
        // The download is written under the external storage directory in app/ota, named after the
        // version 2.1.
        File image = new File(Environment.getExternalStorageDirectory(), "app/ota/2.1.bin");
        // Polls every 100 ms for at most 30 s, until the image has at least 208 bytes, before the
        // upgrade is started.
        for (long end = System.currentTimeMillis() + 30000; image.length() < 208 && System.currentTimeMillis() < end; ) {
            phone.await(100);
        }
        // startUpgrade answers 1 at once; the upgrade then runs until getUpgradeStatus also
        // reports 1, polled the same way.
        assertEquals(1, phone.js("startUpgrade"));
        for (long end = System.currentTimeMillis() + 30000; !Integer.valueOf(1).equals(phone.js("getUpgradeStatus"))
                && System.currentTimeMillis() < end; ) {
            phone.await(100);
        }
        // Hands the native side a version query as if from the scale; the answer comes back
        // through resultsInfo with nativeId 3, the first argument given here.
        phone.js("bluetoothData", "3", "00", "02", "03a5", "version");
        phone.await(0);
        WebView page = (WebView) phone.top().findViewById(R.id.webview);
        // the scale's version answer: hardware 1.0, software 2.1
        assertEquals("javascript:resultsInfo({\"result\":\"03a60100020100000000000000000000\",\"errorCode\":0,\"nativeId\":3});",
                shadowOf(page).getLastLoadedUrl());
    }

    /** A firmware that the file store does not have: the scale's page hears that its download failed, not that it is done. */
    @Test
    public void aFirmwareThatDoesNotDownloadIsReportedFailed() throws Exception {
        phone = Phone.boot("stubs/phone/meter.json");
        String url = "http://files.cloud.invalid/rom/EW-FA28_9.9.bin";   // not in the file store
        for (String s : new String[]{"wait", "click device_layout_btn", "type mobile_edit_text 13800000002",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "click device_layout_btn", "wait",
                "click 体脂秤", "wait", "js getDownLoadStatus 9.9 " + url + " null", "js startDownload"}) {
            phone.step(s);
        }
        // Starts empty, so the loop asks at least once.
        String status = "";
        // downloaded on its own thread: asked until it ends (failed or done)
        for (long end = System.currentTimeMillis() + 30000; !status.matches(".*\"status\":[13],.*") && System.currentTimeMillis() < end; ) {
            phone.await(100);
            status = (String) phone.js("getDownLoadStatus", "9.9", url, "null");
        }
        // Status 3 with progress 0: the download ended without progress, and the loop stopped on
        // it rather than timing out.
        assertEquals("{\"status\":3,\"progress\":0}", status);
    }

    @Test
    public void thePagesPicturesAreDeletedFromTheFileStore() throws Exception {
        openWasher();
        phone.js("deleteOSSImages", "[\"image/albums/page1.png\",\"image/albums/page2.png\"]");
        long end = System.currentTimeMillis() + 20000;   // the OSS client deletes on its own thread
        // Polls for up to 20 s until the cloud's objects table is empty; the assertion after the
        // loop catches a timeout.
        while (!phone.cloud.state.table("objects").isEmpty() && System.currentTimeMillis() < end) {
            phone.await(100);
        }
        assertTrue(phone.cloud.state.table("objects").isEmpty());
    }

    @Test
    public void aPictureOfThePageIsSavedInThePhonesCameraFolder() throws Exception {
        openWasher();
        phone.js("saveImage", "http://files.cloud.invalid/image/albums/page1.png");   // a picture of the page, in the cloud's file store
        phone.awaitUntil("the picture saved", () -> phone.screen().contains("图片保存"));   // loaded and written on its own thread
        assertTrue(phone.screen(), phone.screen().contains("图片保存成功"));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        // Exactly one file must be written to the camera folder.
        assertEquals(1, saved.length);
    }

    /** The page's shop link: on the first visit the shop page shows its agreement. */
    @Test
    public void theShopShowsItsAgreementOnTheFirstVisit() throws Exception {
        openWasher();
        // The shop address is served from the cloud base; the first visit shows the agreement, so
        // its text is checked right after opening.
        phone.js("goToYiguo", phone.cloud.base() + "yiguo/index.html");
        phone.step("wait");
        assertTrue(phone.screen(), phone.top() instanceof YiguoWebActivity);
        assertTrue(phone.screen(), phone.screen().contains("使用本应用即表示您同意本协议。"));
    }

    @Test
    public void logInAgainFromThePageLogsTheUserOut() throws Exception {
        openWasher();
        // The page's login request logs out and returns to the login home, with its prompt to log
        // in before adding devices.
        phone.js("goLogin");
        phone.await(0);
        assertTrue(phone.screen(), phone.top() instanceof LoginHomeActivity);
        assertTrue(phone.screen(), phone.screen().contains("登录后添加设备"));
    }

    @Test
    public void thePageReadsThePhonesWiFiAndPositionAndPlaysItsAlertSound() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        phone.wifi("HomeWiFi");
        openWasherPage();
        assertEquals(0, phone.js("getNetworkMode"));   // Wi-Fi, known to the page from its opening

        // The position is set after the page has opened. The callback named by the second argument
        // gets 1 followed by latitude and longitude with six decimals: 39.9087 is shown as
        // 39.908700.
        phone.place(39.9087, 116.3975);
        phone.js("getXYLocation", "showLocation");
        WebView page = (WebView) phone.top().findViewById(R.id.webview);
        assertEquals("javascript:showLocation(1,39.908700,116.397500);", shadowOf(page).getLastLoadedUrl());

        // Nothing is checked after this call: the test passes if playing the sound throws no
        // exception.
        phone.js("alertSound");   // the phone's notification sound, which the page's alert plays
    }

    @Test
    public void aShareReachesTheWeiboAndQQApps() throws Exception {
        openWasher();
        phone.js("sinaShare", "洗衣机洗涤完成", "null");
        // The text "null" fills the share's optional arguments.
        phone.js("QQShare", "洗衣机", "洗涤完成", "https://127.0.0.1/a", "null", "null");
        // phone.received logs each share in order, one entry per app with the app's prefix; the
        // second entry holds the title and, after a bar, the title, text and link.
        assertEquals(java.util.Arrays.asList("weibo: 洗衣机洗涤完成", "qq: 洗衣机 | 洗衣机 洗涤完成 https://127.0.0.1/a"),
                phone.received);
    }
}
