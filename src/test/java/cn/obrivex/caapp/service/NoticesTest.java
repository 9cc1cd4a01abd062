/*
 * Checks the app's notices: the update offer and download, device notices raised on the notice
 * services' timer threads, and pushed messages with what a tap opens. It also covers the launcher
 * badge broadcast and the restart of the services at boot. Notices are found by title among the
 * shadow notification manager's notifications. The threads that post them are waited on with
 * awaitUntil, polling, or by idling the push service's looper. newProcess clears statics that
 * survive between tests in one JVM, and tearDown stops the cloud, so every test must boot a phone.
 */
package cn.obrivex.caapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.sdk.android.push.PushChannel;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.dcerv.activity.DcervMsgDetailActivity;
import phone.Phone;
import server.NoticesHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices from the launcher: app update, device notices, push messages and their taps, boot. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    private Phone phone;

    /** A new process: what an earlier test's run left in the app's statics (the offered version, the started notice services) is gone. */
    @Before
    public void newProcess() throws Exception {
        // Resets VersionInfo's private static instance by reflection, so the update check starts
        // afresh instead of carrying a version offered in an earlier test.
        java.lang.reflect.Field f = cn.obrivex.caapp.cmn.obj.VersionInfo.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Clearing these lets the boot test see the washer's service started anew rather than left
        // over from an earlier test.
        Util.washerNotifyIntent = null;
        Util.airconNotifyIntent = null;
    }

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    /** Logs in; where the seed's cloud offers a newer version at the start (offered), the user first declines it (取消). */
    private void logIn(String seed, boolean offered) throws Exception {
        phone = Phone.boot(seed);
        phone.step("wait");
        // Seeds that offer a newer version show the update dialog first, and it must be declined
        // before the login button can be reached.
        if (offered) {
            phone.step("click 取消");
        }
        for (String s : new String[]{"click device_layout_btn", "wait", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait"}) {
            phone.step(s);
        }
    }

    /**
     * Returns the first posted notification whose title equals the text, or null. String.valueOf
     * turns a missing title into "null" instead of throwing.
     */
    private static Notification notice(String title) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    /**
     * Returns the last broadcast carrying the badge's action, so the count checked is the most
     * recent one, or null when none was sent.
     */
    private static Intent badgeBroadcast(Intent badge) {
        Intent told = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (badge.getAction().equals(i.getAction())) {
                told = i;
            }
        }
        return told;
    }

    /** Waits until the push service's own thread has handled what it was handed (a tap). */
    private static void pushServiceDone() {
        // Idles the looper of each live HandlerThread named like an IntentService worker, running
        // what is queued there, and leaves every other thread alone.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && t.getName().startsWith("IntentService[") && t.isAlive()) {
                shadowOf(((HandlerThread) t).getLooper()).idle();
            }
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedWithItsProgressNotice() throws Exception {
        phone = Phone.boot("stubs/phone/notices.json");
        // await(0) lets the start-up update check show its dialog, which must name the seed's
        // version 2.0.0.
        phone.await(0);
        assertTrue(phone.screen(), phone.screen().contains("2.0.0 版本已发布"));
        phone.click("更新");
        phone.awaitUntil("the download's notice", () -> notice("下载完成,请点击安装") != null); // the download runs on its own thread
        assertNotNull(notice("下载完成,请点击安装"));
    }

    @Test
    public void noNewerVersionShowsNoDialog() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        phone.await(0);
        assertFalse(phone.screen(), phone.screen().contains("新版本提示"));
    }

    @Test
    public void aFinishedWashShowsTheWashersNotice() throws Exception {
        logIn("stubs/phone/notices.json", true);
        phone.awaitUntil("the washer's notice", () -> notice("滚筒洗衣机") != null); // asked on the service's timer thread
        Notification n = notice("滚筒洗衣机");
        assertNotNull(phone.screen(), n);
        assertEquals("洗衣已经完成", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // the robot's service asks on a timer thread of its own: its finished notice, and no fault while it has no alarm
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 s in 100 ms steps, because the robot's notice comes from a separate
        // timer thread.
        while (notice("扫地机器人") == null && System.currentTimeMillis() < end) {
            phone.await(100);
        }
        assertEquals("打扫完了", String.valueOf(notice("扫地机器人").extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertFalse(phone.screen(), phone.screen().contains("故障"));
    }

    @Test
    public void aTappedDeviceNoticeOpensItsMessageAndOneWithoutFieldsOpensNothing() throws Exception {
        logIn("stubs/phone/commonui.json", false);
        String usr = AccountInfo.getInstance().getUsrId();
        // With empty extras the push must be accepted, and its tap must leave the home screen on
        // top.
        assertTrue(NoticesHandlers.push(phone.cloud.state, usr, "提醒", "无内容", new JsonObject(), PushChannel.NO_ACTION));
        phone.settle();
        notice("提醒").contentIntent.send();
        phone.settle();
        // The tap is handled on the push service's IntentService thread, so its looper is idled
        // before checking the top activity.
        pushServiceDone();
        phone.await(0);
        assertTrue(phone.screen(), phone.top() instanceof LoginHomeActivity);

        // With the s, d and pushTime extras set, the tap must open the message detail screen
        // showing the pushed text.
        JsonObject extras = new JsonObject();
        extras.addProperty("s", "DCERV");
        extras.addProperty("d", "A1B2C3D4E5F6_0810_DCERV");
        extras.addProperty("pushTime", "1700000000000");
        assertTrue(NoticesHandlers.push(phone.cloud.state, usr, "新风机", "滤网需要清洗", extras, PushChannel.NO_ACTION));
        phone.settle();
        notice("新风机").contentIntent.send();
        phone.awaitUntil("the message opened", () -> phone.top() instanceof DcervMsgDetailActivity); // on the push service's thread
        assertTrue(phone.screen(), phone.top() instanceof DcervMsgDetailActivity);
        assertTrue(phone.screen(), phone.screen().contains("滤网需要清洗"));
    }

    @Test
    public void aPushedNoticeCountsOnTheBadgeOfALauncherThatListensForIt() throws Exception {
        logIn("stubs/phone/commonui.json", false);
        // Registers a receiver for the badge-count action with the shadow package manager, so the
        // app finds a launcher that listens for it.
        Intent badge = new Intent("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.BadgeReceiver";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(badge, launcher);
        // mBadgeCount is static and may hold counts from earlier tests, so the check is relative:
        // one push raises the broadcast count by exactly one over this value.
        int before = NotifyBase.mBadgeCount;
        assertTrue(NoticesHandlers.push(phone.cloud.state, AccountInfo.getInstance().getUsrId(), "提醒", "无内容",
                new JsonObject(), PushChannel.NO_ACTION));
        phone.awaitUntil("the badge's broadcast", () -> badgeBroadcast(badge) != null); // sent on the push service's thread
        Intent told = badgeBroadcast(badge);
        assertEquals("com.example.launcher", told.getPackage());
        assertEquals(before + 1, told.getIntExtra("badge_count", -1));
    }

    @Test
    public void anAirconLeftOnAsksToTurnItOffWhenThePhoneIsFarFromHome() throws Exception {
        phone = Phone.boot("stubs/phone/notices.json");
        phone.place(31.2304, 121.4737);   // Shanghai; the seed's home is in Beijing
        for (String s : new String[]{"wait", "click 取消", "click device_layout_btn", "wait", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait"}) {
            phone.step(s);
        }
        phone.await(300);   // the notice service asks on its own timer thread
        Notification n = notice("空调");
        assertNotNull(phone.screen(), n);
        assertEquals("您的“卧室空调”是否需要关闭？", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void anAirCleanersNoticeThatAsksForTheSoundComesOnAChannelThatSounds() throws Exception {
        phone = Phone.boot("stubs/phone/notices.json");
        JsonObject cleaner = new JsonObject();
        cleaner.addProperty("usrId", "13800000001");
        cleaner.addProperty("familyId", "F1");
        cleaner.addProperty("roomId", "R2");
        cleaner.addProperty("name", "卧室净化器");
        cleaner.addProperty("devSubTypeId", "F-PXM55C");
        // The cleaner and its unread message (readFlag 0, sound 1) are seeded before login, so the
        // service finds them when it asks.
        phone.cloud.state.put("devices", "D1D2D3D4D5D6_0800_F-PXM55C", cleaner);
        JsonObject unread = new JsonObject();   // its unread notice, which asks for the notice sound
        for (String[] f : new String[][]{{"deviceId", "D1D2D3D4D5D6_0800_F-PXM55C"}, {"time", "1700000000"}, {"no", "2"},
                {"info", "滤网需要更换"}, {"leftTime", "0"}, {"sound", "1"}}) {
            unread.addProperty(f[0], f[1]);
        }
        unread.addProperty("readFlag", 0);
        phone.cloud.state.put("messages", "M2", unread);
        for (String s : new String[]{"wait", "click 取消", "click device_layout_btn", "wait", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait"}) {
            phone.step(s);
        }
        phone.awaitUntil("the air cleaner's notice", () -> notice("卧室净化器") != null); // asked on the service's timer thread
        NotificationChannel channel = ((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(notice("卧室净化器").getChannelId());
        // On Android O and later a notice's sound is set by its channel, so the channel must be at
        // default importance or higher and have a sound.
        assertTrue(channel.getImportance() >= NotificationManager.IMPORTANCE_DEFAULT && channel.getSound() != null);
    }

    @Test
    public void bootStartsTheNoticeServicesOfALoggedInUserInANewProcess() throws Exception {
        // Logging in first keeps a logged-in user for the boot that follows in the same test.
        logIn("stubs/phone/notices.json", true);
        phone.place(31.2304, 121.4737);   // far from home, the air conditioner on
        phone.step("boot");
        assertNull(phone.screen(), phone.top());   // a new process: no screen until one is opened
        assertNotNull(Util.washerNotifyIntent);   // the boot receiver started the washer's notice service
        // each service asks on its own timer thread, again every 30 s (60 s the air conditioner's)
        phone.awaitUntil("the washer's notice", () -> notice("滚筒洗衣机") != null);
        // The air conditioner's notice depends on the far-away place set before the boot.
        phone.awaitUntil("the air conditioner's notice", () -> notice("空调") != null);
        assertEquals("您的“卧室空调”是否需要关闭？", String.valueOf(notice("空调").extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
