/*
 * Stand-in for the phone: runs the app under Robolectric from its launcher activity, as a user
 * would, against the cloud stand-in (stubs/server), and carries out a steps file, one step a line:
 *   seed FILE             start the cloud from a seed file (first line only)
 *   click ID-OR-TEXT      a finger's tap (down, up) at the middle of the view with that id name, or of where that
 *                         text shows, to the topmost window there (the page or list it is in dragged first until it
 *                         shows); fails, saying why, on a view that is hidden, 0 px, off the screen or covered
 *                         (another window, a modal dialog, or another view takes the touch there)
 *   type ID TEXT          taps the shown, enabled field with that id name and types TEXT ({sms}: the last SMS code)
 *   ime ID                the keyboard's action key (search, done, go, ...) on that field, as its imeOptions ask
 *   item ID N             drags the list or recycler view with that id name until row N shows, then taps it
 *   back                  the back key: to the topmost dialog or focusable pop-up, else to the screen
 *   wait [MS]             runs the main looper until the app's requests are answered (and MS more)
 *   js METHOD ARGS...     calls the shown web page's "CAAPPObj" object as the page would
 *   screen                prints the screen again
 *   push TITLE SUMMARY [EXTRAS] [noaction]  the cloud pushes a notice to the logged-in user's phone (extras: a JSON object, no spaces)
 *   message TITLE CONTENT  the cloud pushes a data message (no notice) to the logged-in user's phone
 *   notification TEXT     taps the shown notification whose title or text is TEXT
 *   boot                  the phone has started again: a new process of the app, then BOOT_COMPLETED to its receivers
 *   place LAT LNG [PROVINCE CITY [DISTRICT]]  the phone is there, as its GPS gives it (and its geocoder knows that address)
 *   ble KIND NAME MAC [ID] a Bluetooth appliance (lock | drier | robot | meter) powers on in reach (stubs/ble)
 *   ble KIND NAME MAC KEY VALUE  what the user does on it (a drier: wind 0-3, 0 is off; a meter: weight KG)
 *   wifi SSID             the phone joins that Wi-Fi (the home router, or a device's hot spot)
 *   device ID [softap AP] [key KEY]  an appliance in setup mode (stubs/java/device)
 *   scan TEXT             the shown scan screen's camera sees a QR code holding TEXT
 *   (touch and drag go through the windows as click does)
 *   touch ID FX FY [MS]   a finger down on the view at (FX, FY) of its size, held MS ms, then up
 *   drag ID FX1 FY1 FX2 FY2 [MS]  a finger down at (FX1, FY1) of the view's size, held MS ms, moved to (FX2, FY2), up
 *   pagefail              the shown web page (the last on the screen) does not load: its host does not answer
 *   lapse                 the cloud ends the logged-in user's session (it expired, or the account logged in on another phone)
 *   silent                the user sets the phone's ringer to silent
 *   picture NAME          a picture (a small PNG, blue) appears in the phone's Pictures folder
 *   health KIND VALUE     the user records VALUE of KIND (weight: kg) in Samsung Health, installed first if not yet
 * After each step it prints the top activity, every shown text (dialogs and toasts too), and
 * saves a PNG under target/phone/. The windows on the screen are the top activity's, its dialogs and pop-ups
 * (those shown while it was created too) and the application's own, each where Android's window manager puts it;
 * each draws its frames as a display does (a pager or a scroll view moves on). By itself, as a phone does, it has a default notification sound, answers "turn
 * Bluetooth on?" as a user who allows it, and has WeChat, Weibo and QQ installed (stand-ins that print what they
 * take: "[weibo] ..."). It holds no app logic. Run:
 *   mvn -q test -Dtest=Phone -Dsteps=stubs/phone/home.steps
 * Tests use it the same way: Phone.boot(seed), then its step methods.
 */
package phone;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothUtils;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.cmn.communication.ServerCrt;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import server.CloudServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
    private static final String PKG = "cn.obrivex.caapp";

    public CloudServer cloud;
    private static Phone last;
    private boolean closed;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Intent, Integer> requestCodes = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int shots = 0;
    private int toastsSeen = 0;
    private boolean quiet = false;

    /** The steps file named by -Dsteps, run from the launcher. */
    @Test
    public void steps() throws Exception {
        String file = System.getProperty("steps", "stubs/phone/home.steps");
        List<String> lines = Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        String seed = null;
        if (!lines.isEmpty() && lines.get(0).startsWith("seed ")) {
            seed = lines.remove(0).substring(5).trim();
        }
        start(seed);
        print("launch");
        for (String line : lines) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            step(line.trim());
            print(line.trim());
        }
    }

    @After
    public void stopCloud() {
        closed = true;
        // the app's requests are answered and handed on, then the user logs out and the app closes:
        // nothing of this run lives on into the next
        try {
            quietDown();
        } catch (RuntimeException | AssertionError | InterruptedException e) {
            System.out.println("  [closing] " + e);
        }
        try {
            if (app() instanceof MyApplication) {
                ((MyApplication) app()).doLogout();
            }
        } catch (RuntimeException e) {
            System.out.println("  [closing] " + e);
        }
        closeAll();
        for (ServiceController<? extends Service> sc : services.values()) {
            try {
                sc.destroy();
            } catch (RuntimeException e) {
                System.out.println("  [closing] " + e);
            }
        }
        services.clear();
        if (cloud != null) {
            long end = System.currentTimeMillis() + 5000;
            while (cloud.busy(300) && System.currentTimeMillis() < end) {
                idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    break;
                }
            }
            cloud.stop();
        }
        // what the closing app still asked for (its log-out's home) is not started in the next run
        forgetStarts();
        ble.BleAppliance.powerOffAll();
        device.WifiAppliance.powerOffAll();
    }

    /** The activities and services that the app asked for and that were not started, and the stops, are dropped. */
    private static void forgetStarts() {
        ShadowInstrumentation si = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        while (call(si, "getNextStartedActivity") != null) {
            continue;
        }
        while (call(si, "getNextStartedActivityForResult") != null) {
            continue;
        }
        while (shadowOf(app()).getNextStartedService() != null || shadowOf(app()).getNextStoppedService() != null) {
            continue;
        }
    }

    /** For tests: starts the cloud (from the seed, if any) and the app from its launcher, printing nothing. */
    private static java.nio.channels.FileLock devicePort;

    /**
     * A device being added reports its id to the phone's port 6000 (GetDeviceIdThread): the test JVMs that surefire runs
     * side by side take it one at a time; this one holds it until it ends.
     */
    public static void holdDevicePort() throws java.io.IOException {
        if (devicePort == null) {
            devicePort = java.nio.channels.FileChannel.open(java.nio.file.Paths.get("target", "device-port.lock"),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE).lock();
        }
    }

    public static Phone boot(String seed) throws Exception {
        if (last != null && last.cloud != null && !last.closed) {
            // a run that ended without closing (a test that failed on its way): close it now
            last.stopCloud();
        }
        Phone p = new Phone();
        last = p;
        p.quiet = true;
        p.start(seed);
        return p;
    }

    public void start(String seed) throws Exception {
        freshProcess();
        // the user allows what the app asks for (camera, storage, location, ...)
        String[] asked = app().getPackageManager().getPackageInfo(PKG, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) {
            shadowOf(app()).grantPermissions(asked);
        }
        // the phone's default notification sound, which MediaPlayer plays
        android.net.Uri sound = android.net.Uri.parse(NOTIFICATION_SOUND);
        android.provider.Settings.System.putString(app().getContentResolver(), android.provider.Settings.System.NOTIFICATION_SOUND, sound.toString());
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app(), sound),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1200, 0));
        installShareApps();
        // the app's own task, as getRunningTasks(1) hands it to the app on a phone: the activity last shown is on top
        app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) {
                android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
                task.topActivity = a.getComponentName();
                shadowOf((android.app.ActivityManager) app().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                        .setTasks(java.util.Collections.singletonList(task));
            }
            public void onActivityCreated(Activity a, android.os.Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        // the folders that a phone's shared storage holds (its camera's, pictures, downloads)
        for (String folder : new String[]{"DCIM/Camera", android.os.Environment.DIRECTORY_PICTURES, android.os.Environment.DIRECTORY_DOWNLOADS}) {
            new File(android.os.Environment.getExternalStorageDirectory(), folder).mkdirs();
        }
        // the window manager places each window as Android's does: at the size its view asks for (unless it fills the
        // screen), by its gravity, x and y; a dialog centred, a bottom pop-up at the bottom
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        // frames come when the phone runs its looper (run), not within Robolectric's own idling
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        cloud = CloudServer.start(seed);
        pointAtCloud(cloud.base());
        pointFilesAt(cloud.filesPort(), cloud.tunnelPort());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        main.setClassName(PKG, found.get(0).activityInfo.name);
        launch(main);
        settle();
    }

    /**
     * A new process of the app, as a phone starts it: the singletons that an earlier run in this JVM left
     * holding that run's Android objects (its application's preferences, its Bluetooth adapter) start empty.
     */
    private static void freshProcess() throws Exception {
        setStatic(AccountInfo.class, "instance", null);
        AccountInfo.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(app());
        setStatic(CommonBluetoothUtils.class, "instance", null);
        setStatic(cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper.class, "sRetrofitHelper", null);
        setStatic(cn.obrivex.caapp.cmn.obj.VersionInfo.class, "instance", null);
        for (String notice : new String[]{"washer", "toilet", "robot", "aircon", "aircleaner", "baker"}) {
            setStatic(cn.obrivex.caapp.cmn.obj.Util.class, notice + "NotifyIntent", null);
        }
        for (String info : new String[]{"Washer", "Toilet", "Robot", "AirconOn", "Aircleaner", "Baker"}) {
            setStatic(Class.forName("cn.obrivex.caapp.cmn.obj." + info + "PushInfo"), "instance", null);
        }
        cn.obrivex.caapp.cmn.obj.Util.latitude = 0;
        cn.obrivex.caapp.cmn.obj.Util.longitude = 0;
        cn.obrivex.caapp.cmn.obj.Util.isOpenGPS = 0;
        CommonBluetoothService.setBean(null);
        CommonBluetoothService.setIsBtDeviceConnected(false);
        // the request managers, with the earlier run's context, handler and waiting requests
        for (Class<?> c : new Class<?>[]{NetRequestMgr.class, CommunicationMgr.class,
                cn.obrivex.caapp.aircleaner.net.NetRequestMgr.class, cn.obrivex.caapp.dcerv.net.NetRequestMgr.class,
                cn.obrivex.caapp.yuba.net.NetRequestMgr.class, cn.obrivex.caapp.airoptimizationiot.net.NetRequestMgr.class}) {
            setStatic(c, "instance", null);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && Map.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    ((Map<?, ?>) f.get(null)).clear();
                }
            }
        }
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Points the app at the cloud stand-in: Common's addresses and the certificate that it trusts. */
    private static void pointAtCloud(String base) throws Exception {
        String old = Common.IPAddress;
        for (Field f : Common.class.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == String.class) {
                f.setAccessible(true);
                String v = (String) f.get(null);
                if (v != null && v.startsWith(old)) {
                    f.set(null, base + v.substring(old.length()));
                }
            }
        }
        // ServerCrt puts hardStr back after line 10 of content.
        String[] pem = CloudServer.certificate().trim().split("\n");
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < pem.length; i++) {
            if (i != 11) {
                content.append(content.length() == 0 ? "" : "\n").append(pem[i]);
            }
        }
        ServerCrt.content = content.toString();
        ServerCrt.hardStr = pem[11] + "\n";
    }

    /** The file store's name, which the phone's network takes to the cloud stand-in (it names no machine of its own). */
    public static final String FILES_HOST = "files.cloud.invalid";
    /** The drier's host (Communication.getUrlAddress), which the phone's network takes to the cloud stand-in too. */
    public static final String DRYER_HOST = "dryer.cloudservice.example";
    /** The host of the add list's FAQ page (FAQWebFragment), which the phone's network takes to the cloud stand-in too. */
    public static final String APP_HOST = "app.cloudservice.example";

    /**
     * Points the app's file store (MyApplication.ossEndpoint, its OSS client made anew) at the cloud stand-in's: the
     * phone's network takes http://FILES_HOST/... (the client's requests and the public addresses that it makes) there,
     * and https://DRYER_HOST/... and https://APP_HOST/... through the cloud's tunnel port to its HTTPS port.
     */
    private static void pointFilesAt(int port, int tunnelPort) {
        final java.net.Proxy store = new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", port));
        final java.net.Proxy tunnel = new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", tunnelPort));
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public List<java.net.Proxy> select(java.net.URI uri) {
                return java.util.Collections.singletonList(FILES_HOST.equals(uri.getHost()) ? store
                        : tunnelled(uri.getHost()) ? tunnel : java.net.Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, java.io.IOException e) {
            }
        });
        MyApplication.ossEndpoint = "http://" + FILES_HOST;
        MyApplication.initOss(app());
    }

    private static boolean tunnelled(String host) {
        return DRYER_HOST.equals(host) || APP_HOST.equals(host);
    }

    // ---------------------------------------------------------------- steps

    public void step(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "click":
                click(line.substring(6).trim());
                break;
            case "type":
                type(w[1], w.length > 2 ? w[2] : "");
                break;
            case "ime":
                ime(w[1]);
                break;
            case "item":
                item(w[1], Integer.parseInt(w[2]));
                break;
            case "back":
                back();
                break;
            case "wait":
                await(w.length > 1 ? Long.parseLong(w[1]) : 0);
                break;
            case "js":
                js(w[1], w.length > 2 ? w[2].split("\\s+") : new String[0]);
                break;
            case "screen":
                break;
            case "ble":
                ble.BleAppliance.step(line.substring(4));
                settle();
                break;
            case "wifi":
                wifi(w[1]);
                break;
            case "device":
                device(line.substring(7).trim());
                break;
            case "scan":
                scan(line.substring(5).trim());
                break;
            case "touch": {
                String[] a = line.split("\\s+");
                touch(a[1], Float.parseFloat(a[2]), Float.parseFloat(a[3]), a.length > 4 ? Long.parseLong(a[4]) : 0);
                break;
            }
            case "drag": {
                String[] a = line.split("\\s+");
                drag(a[1], Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4]), Float.parseFloat(a[5]),
                        a.length > 6 ? Long.parseLong(a[6]) : 0);
                break;
            }
            case "push": {
                String[] a = line.split("\\s+");
                if (!server.NoticesHandlers.push(cloud.state, AccountInfo.getInstance().getUsrId(), a[1], a[2],
                        a.length > 3 && a[3].startsWith("{") ? new com.google.gson.JsonParser().parse(a[3]).getAsJsonObject() : null,
                        line.endsWith(" noaction") ? com.alibaba.sdk.android.push.PushChannel.NO_ACTION
                                : com.alibaba.sdk.android.push.PushChannel.OPEN_APP)) {
                    throw new AssertionError("the push channel does not reach this phone");
                }
                settle();
                break;
            }
            case "message": {
                String[] a = line.split("\\s+");
                server.NoticesHandlers.message(cloud.state, AccountInfo.getInstance().getUsrId(), a[1], a[2]);
                settle();
                break;
            }
            case "notification":
                notification(line.substring(13).trim());
                break;
            case "pagefail":
                pageFail();
                break;
            case "lapse":
                cloud.state.closeSessions(AccountInfo.getInstance().getUsrId());
                break;
            case "silent":
                ((android.media.AudioManager) app().getSystemService(android.content.Context.AUDIO_SERVICE))
                        .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
                break;
            case "picture":
                picture(w[1]);
                break;
            case "boot":
                reboot();
                break;
            case "place": {
                String[] a = line.split("\\s+");
                place(Double.parseDouble(a[1]), Double.parseDouble(a[2]), java.util.Arrays.copyOfRange(a, 3, a.length));
                break;
            }
            case "health":
                health(w[1], w[2]);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** A picture (a small blue PNG, PICTURE_COLOR) appears in the phone's Pictures folder; returns its file. */
    public File picture(String name) throws Exception {
        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        b.eraseColor(PICTURE_COLOR);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    public static final int PICTURE_COLOR = 0xFF2060C0;

    /** The phone's default notification sound (a sound of its own media store). */
    public static final String NOTIFICATION_SOUND = "content://media/internal/audio/media/1";

    /**
     * The stand-in apps that take a share (WeChat, Weibo, QQ), by package, with the activity that takes it: WeChat's
     * the one that the WeChat SDK names; Weibo and QQ take a send to their package (their activity a name of the phone's).
     */
    private static final String[][] SHARE_APPS = {
            {"com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity", "wechat"},
            {"com.sina.weibo", "com.sina.weibo.ShareActivity", "weibo"},
            {"com.tencent.mobileqq", "com.tencent.mobileqq.ShareActivity", "qq"}};

    /**
     * WeChat, Weibo and QQ are installed: each a package with the activity that takes what an app shares (an
     * ACTION_SEND of text or a picture; WeChat's by its component). They are signed with a key of their own.
     */
    private static void installShareApps() {
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app().getPackageManager());
        for (String[] a : SHARE_APPS) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = a[0];
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = a[0];
            info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(
                    Integer.toHexString(a[0].hashCode()))};
            pm.installPackage(info);
            android.content.ComponentName c = new android.content.ComponentName(a[0], a[1]);
            pm.addActivityIfNotPresent(c);
            android.content.IntentFilter send = new android.content.IntentFilter(Intent.ACTION_SEND);
            send.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                send.addDataType("text/plain");
                send.addDataType("image/*");
            } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
                throw new AssertionError(e);
            }
            pm.addIntentFilterForActivity(c, send);
        }
    }

    /** A share that reaches one of the stand-in apps: it prints what it took ("[weibo] ..."). */
    private boolean shared(Intent intent) {
        android.content.pm.ResolveInfo to = app().getPackageManager().resolveActivity(intent, 0);
        String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName()
                : to != null ? to.activityInfo.packageName : intent.getPackage();
        for (String[] a : SHARE_APPS) {
            if (a[0].equals(pkg) && (to != null || intent.getComponent() != null)) {
                StringBuilder sb = new StringBuilder();
                for (String key : new String[]{Intent.EXTRA_SUBJECT, Intent.EXTRA_TEXT}) {
                    CharSequence v = intent.getCharSequenceExtra(key);
                    if (v != null) {
                        sb.append(sb.length() == 0 ? "" : " | ").append(v.toString().replace('\n', ' '));
                    }
                }
                android.os.Bundle extras = intent.getExtras();
                for (String key : extras == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<>(extras.keySet())) {
                    if (extras.get(key) instanceof byte[]) {
                        sb.append(" | (a picture of ").append(((byte[]) extras.get(key)).length).append(" bytes)");
                    }
                }
                if (!quiet) {
                    System.out.println("  [" + a[2] + "] " + sb);
                }
                received.add(a[2] + ": " + sb);
                return true;
            }
        }
        return false;
    }

    /** What the stand-in apps took, in order ("weibo: ..."). */
    public final List<String> received = new ArrayList<>();

    /**
     * The user allows the system's "turn Bluetooth on?": the adapter turns on (its state broadcast, when it was
     * off) and the requester gets RESULT_OK.
     */
    private void allowBluetooth(Intent request, int requestCode) {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            shadowOf(adapter).setEnabled(true);
            app().sendBroadcast(new Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(android.bluetooth.BluetoothAdapter.EXTRA_PREVIOUS_STATE, android.bluetooth.BluetoothAdapter.STATE_OFF)
                    .putExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, android.bluetooth.BluetoothAdapter.STATE_ON));
        }
        if (requestCode >= 0 && top() != null) {
            shadowOf(top()).receiveResult(request, Activity.RESULT_OK, null);
        }
    }

    /**
     * The phone is at (lat, lng), as its GPS gives it; words after them name that place's address (province,
     * city, district), which the phone's geocoder then knows.
     */
    public void place(double lat, double lng, String... address) {
        if (address.length > 0) {
            android.location.Address a = new android.location.Address(java.util.Locale.CHINA);
            a.setLatitude(lat);
            a.setLongitude(lng);
            a.setCountryName("中国");
            a.setAdminArea(address[0]);
            a.setLocality(address.length > 1 ? address[1] : address[0]);
            if (address.length > 2) {
                a.setSubLocality(address[2]);
            }
            shadows.ShadowPhoneGeocoder.know(a);
        }
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((android.location.LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        settle();
    }

    /**
     * The phone starts again: the app's process is new (its screens and services gone, and what it had posted to
     * run), the shown notices are gone; then the boot broadcast reaches the app's receivers. Nothing is shown
     * until a notice is tapped or the launcher started.
     */
    public void reboot() throws Exception {
        settle();
        closeAll();
        for (ServiceController<? extends Service> sc : services.values()) {
            sc.destroy();
        }
        services.clear();
        forgetStarts();
        ((org.robolectric.shadows.ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        ((android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).cancelAll();
        freshProcess();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(PKG));
        settle();
    }

    /** The Samsung Health app is on the phone (a launcher entry), and the user records a value of that kind in it. */
    private void health(String kind, String value) {
        String pkg = "com.sec.android.app.shealth";
        android.content.pm.PackageManager pm = app().getPackageManager();
        try {
            pm.getPackageInfo(pkg, 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
            p.packageName = pkg;
            p.applicationInfo = new android.content.pm.ApplicationInfo();
            p.applicationInfo.packageName = pkg;
            shadowOf(pm).installPackage(p);
            ResolveInfo ri = new ResolveInfo();
            ri.nonLocalizedLabel = "Samsung Health";
            ri.activityInfo = new android.content.pm.ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".Main";
            ri.activityInfo.applicationInfo = p.applicationInfo;
            shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        }
        com.samsung.android.sdk.healthdata.HealthDataStore.record("com.samsung.health." + kind, kind, Double.parseDouble(value));
    }

    /** The phone joins that Wi-Fi: its address, the gateway (this machine, where a device's hot spot
     *  answers), the "connected" broadcast; coming back from the Wi-Fi settings resumes the top screen. */
    public void wifi(String ssid) {
        android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) app().getSystemService(android.content.Context.WIFI_SERVICE);
        org.robolectric.shadows.ShadowWifiManager sw = shadowOf(wm);
        wm.setWifiEnabled(true);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        org.robolectric.shadows.ShadowWifiInfo si = shadowOf(info);
        si.setSSID(ssid);   // WifiInfo.getSSID() quotes it, as a phone does
        si.setInetAddress(java.net.InetAddress.getLoopbackAddress());
        // the access point's address: one of its own for each network name
        int h = ssid.hashCode();
        si.setBSSID(String.format("02:%02x:%02x:%02x:%02x:%02x", (h >>> 24) & 0xff, (h >>> 16) & 0xff, (h >>> 8) & 0xff, h & 0xff, ssid.length() & 0xff));
        sw.setConnectionInfo(info);
        android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
        dhcp.gateway = 0x0100007F;   // 127.0.0.1 in the int order that NetworkUtils.intToInetAddress reads
        dhcp.ipAddress = 0x0100007F;
        sw.setDhcpInfo(dhcp);
        android.net.NetworkInfo ni = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED);
        app().sendBroadcast(new Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO, ni));
        // the connectivity manager reports the Wi-Fi network, and says so (Android's broadcast is sticky, handed to a
        // later receiver after its registration; Robolectric would hand it within the registering call: not kept)
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, ni);
        shadowOf(cm).setActiveNetworkInfo(ni);
        app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, ni)
                .putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_TYPE, android.net.ConnectivityManager.TYPE_WIFI));
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().resume();
        }
        settle();
    }

    /** An appliance in setup mode: "ID [softap APSSID] [key KEY]". */
    public void device(String args) throws Exception {
        String[] a = args.split("\\s+");
        String ap = null;
        String key = null;
        for (int i = 1; i + 1 < a.length; i += 2) {
            if ("softap".equals(a[i])) {
                ap = a[i + 1];
            }
            if ("key".equals(a[i])) {
                key = a[i + 1];
            }
        }
        device.WifiAppliance.powerOn(a[0], key, ap);
    }

    /** Taps the shown notification whose title or text is that text (its content intent), as the user does. */
    public void notification(String text) throws Exception {
        for (android.app.Notification n : shadowOf((android.app.NotificationManager)
                app().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)))
                    || text.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))) {
                n.contentIntent.send();
                settle();
                return;
            }
        }
        throw new AssertionError("no notification \"" + text + "\"\n" + screen());
    }

    /** The shown scan screen's camera sees a QR code holding the text; it goes to the screen as the decoder hands it. */
    public void scan(String text) {
        com.google.zxing.Result r = new com.google.zxing.Result(text, null, null, com.google.zxing.BarcodeFormat.QR_CODE);
        if (top() instanceof cn.obrivex.caapp.commonui.zxing.android.CaptureActivity) {
            ((cn.obrivex.caapp.commonui.zxing.android.CaptureActivity) top()).handleDecode(r);
        } else {
            android.app.Fragment f = top().getFragmentManager().findFragmentById(cn.obrivex.caapp.R.id.container);
            if (!(f instanceof cn.obrivex.caapp.fragment.BaseFragment) || !f.isVisible()) {
                throw new AssertionError("no scan screen is shown\n" + screen());
            }
            ((cn.obrivex.caapp.fragment.BaseFragment) f).handleDecode(r, null);
        }
        settle();
    }

    /** The last web page on the screen does not load (its host does not answer), as its WebView reports it. */
    public void pageFail() {
        WebView w = null;
        for (View r : roots()) {
            WebView f = lastWeb(r);
            if (f != null) {
                w = f;
            }
        }
        if (w == null) {
            throw new AssertionError("no web page is shown\n" + screen());
        }
        shadowOf(w).getWebViewClient().onReceivedError(w, android.webkit.WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", shadowOf(w).getLastLoadedUrl());
        settle();
    }

    private static WebView lastWeb(View v) {
        WebView found = v instanceof WebView && v.isShown() ? (WebView) v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView f = lastWeb(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    found = f;
                }
            }
        }
        return found;
    }

    /** A finger goes down on the view at (fx, fy) of its size, stays ms, and goes up there. */
    public void touch(String target, float fx, float fy, long ms) throws InterruptedException {
        View v = shown(target);
        float[] p = onScreen(v, fx * v.getWidth(), fy * v.getHeight());
        gesture(v, target, p, p, ms, 0);
        settle();
    }

    /** A finger goes down at (fx1, fy1) of the view's size, moves in steps to (fx2, fy2) and goes up. */
    public void drag(String target, float fx1, float fy1, float fx2, float fy2) {
        drag(target, fx1, fy1, fx2, fy2, 0);
    }

    /** The same, the finger held hold ms (a long press) before it moves. */
    public void drag(String target, float fx1, float fy1, float fx2, float fy2, long hold) {
        View v = shown(target);
        gesture(v, target, onScreen(v, fx1 * v.getWidth(), fy1 * v.getHeight()),
                onScreen(v, fx2 * v.getWidth(), fy2 * v.getHeight()), hold, 0);
        settle();
    }

    /** The view to touch, laid out as the screen shows it. */
    private View shown(String target) {
        View v = find(target);
        if (v == null) {
            throw new AssertionError("nothing to touch named or showing \"" + target + "\"\n" + screen());
        }
        reveal(v, target, true);
        return v;
    }

    /** A finger's tap on the view with that id name, or where that text shows. */
    public void click(String target) {
        View v = find(target);
        if (v == null) {
            throw new AssertionError("nothing to click named or showing \"" + target + "\"\n" + screen());
        }
        tap(v, target, id(target) == 0 || v.getId() != id(target));
    }

    /** A down and an up at the middle of what shows of the view (of its text, for a text), through the windows. */
    private void tap(View v, String name, boolean text) {
        reveal(v, name, false);
        Rect r = new Rect();
        android.graphics.Point at = new android.graphics.Point();
        v.getGlobalVisibleRect(r, at);
        float x = r.exactCenterX();
        float y = r.exactCenterY();
        if (text && v instanceof TextView && ((TextView) v).getLayout() != null) {
            TextView t = (TextView) v;
            android.text.Layout l = t.getLayout();
            float left = Float.MAX_VALUE;
            float right = 0;
            for (int i = 0; i < l.getLineCount(); i++) {
                left = Math.min(left, l.getLineLeft(i));
                right = Math.max(right, l.getLineRight(i));
            }
            int dx = at.x + t.getTotalPaddingLeft() - t.getScrollX();
            int dy = at.y + t.getTotalPaddingTop() - t.getScrollY();
            Rect shows = new Rect(dx + (int) left, dy, dx + (int) Math.ceil(right), dy + l.getHeight());
            if (shows.intersect(r)) {
                x = shows.exactCenterX();
                y = shows.exactCenterY();
            }
        }
        int[] w = new int[2];
        v.getRootView().getLocationOnScreen(w);
        float[] p = {w[0] + x, w[1] + y};
        gesture(v, name, p, p, 0, 0);
        settle();
    }

    /** The point (x, y) of the view (its own coordinates) on the screen. */
    private static float[] onScreen(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new float[]{at[0] + x, at[1] + y};
    }

    /**
     * A finger down at p1 (screen coordinates) over the view, held hold ms, moved in steps to p2, held still ms, up.
     * It goes to the topmost window there, as the phone hands it; it fails, saying why, where a finger can't reach the
     * view there (hidden, 0 px, off the screen, under another window) or where another view takes it.
     */
    private void gesture(View v, String name, float[] p1, float[] p2, long hold, long still) {
        String why = unreachable(v, p1);
        if (why != null) {
            throw new AssertionError("can't touch \"" + name + "\": " + why + "\n" + screen());
        }
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        // a drag that no view takes still reaches the screen's own onTouchEvent, as the phone hands a window every move
        if (!finger(root, down, MotionEvent.ACTION_DOWN, p1) && p1[0] == p2[0] && p1[1] == p2[1]) {
            throw new AssertionError("can't touch \"" + name + "\": nothing there takes a touch\n" + screen());
        }
        View got = root;
        for (Object t; got instanceof ViewGroup && (t = field(ViewGroup.class, got, "mFirstTouchTarget")) != null; ) {
            got = (View) field(t.getClass(), t, "child");
        }
        if (!inside(got, v) && !inside(v, got)) {
            finger(root, down, MotionEvent.ACTION_CANCEL, p1);
            throw new AssertionError("can't touch \"" + name + "\": " + describe(got) + " is on top of it there\n" + screen());
        }
        if (hold > 0) {
            runUntil(SystemClock.uptimeMillis() + hold);
        }
        if (p1[0] != p2[0] || p1[1] != p2[1]) {
            for (int i = 1; i <= 10; i++) {
                runUntil(SystemClock.uptimeMillis() + 20);
                finger(root, down, MotionEvent.ACTION_MOVE, new float[]{p1[0] + (p2[0] - p1[0]) * i / 10, p1[1] + (p2[1] - p1[1]) * i / 10});
            }
        }
        if (still > 0) {
            runUntil(SystemClock.uptimeMillis() + still);
            finger(root, down, MotionEvent.ACTION_MOVE, p2);
        }
        finger(root, down, MotionEvent.ACTION_UP, p2);
        // what a lifted finger sets off a moment later (a list's row click, after its pressed look)
        runUntil(SystemClock.uptimeMillis() + android.view.ViewConfiguration.getPressedStateDuration());
    }

    /** One touch event at p (screen coordinates) to the window's root, in the window's coordinates; whether it was taken. */
    private static boolean finger(View root, long down, int action, float[] p) {
        int[] w = new int[2];
        root.getLocationOnScreen(w);
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p[0], p[1], 0);
        e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
        e.offsetLocation(-w[0], -w[1]);
        try {
            return root.dispatchTouchEvent(e);
        } finally {
            e.recycle();
        }
    }

    /** Why a finger can't reach the view at p (screen coordinates), or null. */
    private String unreachable(View v, float[] p) {
        if (!v.isShown()) {
            return "it is hidden";
        }
        layout(v.getRootView());
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            return "it is " + v.getWidth() + " x " + v.getHeight() + " px";
        }
        Rect r = new Rect();
        int[] w = new int[2];
        View root = v.getRootView();
        root.getLocationOnScreen(w);
        android.util.DisplayMetrics dm = app().getResources().getDisplayMetrics();
        if (!v.getGlobalVisibleRect(r) || !r.contains((int) (p[0] - w[0]), (int) (p[1] - w[1]))
                || p[0] < 0 || p[1] < 0 || p[0] >= dm.widthPixels || p[1] >= dm.heightPixels) {
            return "it is off the screen at " + (int) p[0] + "," + (int) p[1] + " (it shows at " + r.toShortString()
                    + " of its window at " + w[0] + "," + w[1] + ")";
        }
        List<View> roots = roots();
        int i = roots.indexOf(root);
        if (i < 0) {
            return "its window is not on the screen";
        }
        for (int j = roots.size() - 1; j > i; j--) {
            View above = roots.get(j);
            int flags = flags(above);
            if ((flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            int[] a = new int[2];
            above.getLocationOnScreen(a);
            boolean over = p[0] >= a[0] && p[1] >= a[1] && p[0] < a[0] + above.getWidth() && p[1] < a[1] + above.getHeight();
            // a window that is focusable and not FLAG_NOT_TOUCH_MODAL (a dialog) takes every touch, as on a phone
            boolean modal = (flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            if (over || modal) {
                return describe(above) + " is over it";
            }
        }
        return null;
    }

    private static int flags(View root) {
        return root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                ? ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags : 0;
    }

    /** Whether a is b or inside it. */
    private static boolean inside(View a, View b) {
        for (Object p = a; p instanceof View; p = ((View) p).getParent()) {
            if (p == b) {
                return true;
            }
        }
        return false;
    }

    /** A view or window as the user sees it: its kind, id name and first text. */
    private String describe(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        String kind = v.getParent() instanceof View ? v.getClass().getSimpleName()
                : v.getClass().getName().contains("Popup") ? "a pop-up" : v == roots().get(0) ? "the screen" : "a dialog";
        String id = v.getId() > 0 && v.getParent() instanceof View ? " " + app().getResources().getResourceEntryName(v.getId()) : "";
        String text = sb.toString().trim().split("\n")[0].trim();
        return kind + id + (text.isEmpty() ? "" : " showing \"" + text + "\"");
    }

    /** Types into a shown, enabled text field, tapped first, a key at a time, as a keyboard types. */
    public void type(String idName, String text) {
        View v = find(idName);
        if (!(v instanceof TextView)) {
            throw new AssertionError("no text field " + idName + "\n" + screen());
        }
        if (!v.isEnabled()) {
            throw new AssertionError("the field " + idName + " is disabled\n" + screen());
        }
        tap(v, idName, false);
        v.requestFocus();
        if (v.getContext() instanceof Activity) {
            shadowOf((Activity) v.getContext()).setCurrentFocus(v); // Activity.getCurrentFocus() as on a phone
        }
        ((TextView) v).setText("");
        for (char c : text.replace("{sms}", cloud.state.lastSms()).toCharArray()) {
            ((TextView) v).append(String.valueOf(c)); // a key at a time, as a keyboard types
        }
        settle();
    }

    /** The keyboard's action key (search, done, go, next, ...) pressed on the text field, as the keyboard hands it. */
    public void ime(String idName) {
        View v = find(idName);
        if (!(v instanceof TextView) || !v.isEnabled() || unreachable(v, onScreen(v, v.getWidth() / 2f, v.getHeight() / 2f)) != null) {
            throw new AssertionError("no shown, enabled text field " + idName + "\n" + screen());
        }
        android.view.inputmethod.EditorInfo ei = new android.view.inputmethod.EditorInfo();
        android.view.inputmethod.InputConnection ic = v.onCreateInputConnection(ei);
        if (ic == null || (ei.imeOptions & android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            throw new AssertionError("the keyboard of " + idName + " has no action key\n" + screen());
        }
        ic.performEditorAction(ei.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        settle();
    }

    /** Scrolls the list with the finger until row n shows, then taps it. */
    public void item(String idName, int n) {
        View v = find(idName);
        int count;
        if (v instanceof AdapterView) {
            count = ((AdapterView<?>) v).getCount();
        } else if (v instanceof RecyclerView) {
            count = ((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount();
        } else {
            throw new AssertionError("no list " + idName + "\n" + screen());
        }
        if (n < 0 || n >= count) {
            throw new AssertionError(idName + " has " + count + " rows, no row " + n + "\n" + screen());
        }
        boolean across = v instanceof RecyclerView && ((RecyclerView) v).getLayoutManager() != null
                && ((RecyclerView) v).getLayoutManager().canScrollHorizontally();
        reveal(v, idName, false); // a list inside a scrolling page: the page is dragged first, as for a click
        String last = null;
        for (int tries = 0; tries < 60; tries++) {
            layout(v.getRootView());
            View row = row(v, n);
            Rect lr = new Rect();
            if (!v.isShown() || !v.getGlobalVisibleRect(lr)) {
                throw new AssertionError("can't touch \"" + idName + "\": it is hidden or off the screen\n" + screen());
            }
            if (row != null && shows(row, v, across, false)) {
                tap(row, idName + " row " + n, false);
                return;
            }
            int[] span = span(v);
            int dir = row != null ? towards(row, v, across) : n > span[1] ? 1 : -1;
            ViewGroup g = (ViewGroup) v;
            String now = Arrays.toString(span) + (g.getChildCount() > 0 ? Arrays.toString(where(g.getChildAt(0))) : "");
            if (now.equals(last)) {
                break;
            }
            last = now;
            swipe(v, idName, dir, across);
        }
        throw new AssertionError("the finger can't bring row " + n + " of " + idName + " on the screen\n" + screen());
    }

    /** Whether the view shows in the scroller: half of it (or whole), or of the scroller's shown part if that is less. */
    private static boolean shows(View v, View scroller, boolean across, boolean whole) {
        Rect r = new Rect();
        Rect s = new Rect();
        if (!v.getGlobalVisibleRect(r) || !scroller.getGlobalVisibleRect(s)) {
            return false;
        }
        int size = Math.min(across ? v.getWidth() : v.getHeight(), across ? s.width() : s.height());
        return size > 0 && (across ? r.width() : r.height()) * (whole ? 1 : 2) >= size;
    }

    /** 1 when the view lies further on than the middle of the scroller's shown part, -1 before it. */
    private static int towards(View v, View scroller, boolean across) {
        Rect s = new Rect();
        scroller.getGlobalVisibleRect(s);
        int[] at = where(v);
        return (across ? at[0] + v.getWidth() / 2 > s.centerX() : at[1] + v.getHeight() / 2 > s.centerY()) ? 1 : -1;
    }

    private static int[] where(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at;
    }

    /** The finger moves the scroller's content back (dir 1, to bring on what is further) or on by half its shown part, slowly, and stops before it lifts. */
    private void swipe(View scroller, String name, int dir, boolean across) {
        Rect lr = new Rect();
        scroller.getGlobalVisibleRect(lr);
        int[] w = new int[2];
        scroller.getRootView().getLocationOnScreen(w);
        float from = 0.5f + 0.25f * dir;
        float to = 0.5f - 0.25f * dir;
        float[] p1 = across ? new float[]{w[0] + lr.left + lr.width() * from, w[1] + lr.exactCenterY()}
                : new float[]{w[0] + lr.exactCenterX(), w[1] + lr.top + lr.height() * from};
        float[] p2 = across ? new float[]{w[0] + lr.left + lr.width() * to, p1[1]}
                : new float[]{p1[0], w[1] + lr.top + lr.height() * to};
        gesture(scroller, name, p1, p2, 0, 200);
        settle();
    }

    /** A finger first brings the view (half of it, or whole) on the screen, dragging the page or list that it is in (the nearest that scrolls). */
    private void reveal(View v, String name, boolean whole) {
        String last = null;
        for (int tries = 0; tries < 60; tries++) {
            layout(v.getRootView());
            View s = v;
            boolean across = false;
            while (s.getParent() instanceof View) {
                s = (View) s.getParent();
                if (s.canScrollVertically(1) || s.canScrollVertically(-1)) {
                    break;
                }
                if (s.canScrollHorizontally(1) || s.canScrollHorizontally(-1)) {
                    across = true;
                    break;
                }
            }
            String now = Arrays.toString(where(v));
            if (!(s.getParent() instanceof View) || !v.isShown() || shows(v, s, across, whole) || now.equals(last)) {
                return;
            }
            last = now;
            swipe(s, name, towards(v, s, across), across);
        }
    }

    /** Row n of the list as it is laid out now, or null. */
    private static View row(View list, int n) {
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            return a.getChildAt(n - a.getFirstVisiblePosition());
        }
        RecyclerView.ViewHolder h = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
        return h == null ? null : h.itemView;
    }

    /** The first and last rows laid out. */
    private static int[] span(View list) {
        if (list instanceof AdapterView) {
            return new int[]{((AdapterView<?>) list).getFirstVisiblePosition(), ((AdapterView<?>) list).getLastVisiblePosition()};
        }
        RecyclerView rv = (RecyclerView) list;
        int[] s = {Integer.MAX_VALUE, -1};
        for (int i = 0; i < rv.getChildCount(); i++) {
            int p = rv.getChildAdapterPosition(rv.getChildAt(i));
            s[0] = Math.min(s[0], p);
            s[1] = Math.max(s[1], p);
        }
        return s;
    }

    /**
     * The back key: to the topmost focusable window over the screen (a dialog cancels, if it may; a focusable pop-up
     * closes), as a phone hands it; with none, to the screen.
     */
    public void back() {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i > 0; i--) {
            View r = roots.get(i);
            if ((flags(r) & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                long now = SystemClock.uptimeMillis();
                r.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
                r.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
                settle();
                return;
            }
        }
        top().onBackPressed();
        settle();
    }

    /** Runs the main looper until the cloud has been quiet a while, then moves the clock by extraMillis. */
    public void await(long extraMillis) throws InterruptedException {
        quietDown();
        for (long t = 0; t < extraMillis; t += 100) {
            runUntil(SystemClock.uptimeMillis() + 100);
            settle();
            quietDown();
        }
        settle();
    }

    /**
     * Runs the phone as await does, 100 ms of its clock at a time, until done holds (what another
     * thread of the app, a device or the cloud brings); fails with the screen after a minute.
     */
    public void awaitUntil(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        quietDown();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not seen in a minute: " + what + "\n" + screen());
            }
            runUntil(SystemClock.uptimeMillis() + 100);
            settle();
            quietDown();
        }
        settle();
    }

    private void quietDown() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        hold(150);
        do {
            idle();
            settle();
            hold(40);
        } while ((cloud.busy(400) || requesting()) && System.currentTimeMillis() < end);
        settle();
    }

    /**
     * Waits ms as a phone's main thread waits: what other threads hand it meanwhile (an answer) runs as it comes, in
     * the order it comes, and a frame comes as its time passes, not all of them after the wait.
     */
    private void hold(long ms) throws InterruptedException {
        long start = System.currentTimeMillis();
        long clock = SystemClock.uptimeMillis();
        for (long t = 0; t < ms; t = System.currentTimeMillis() - start) {
            run(clock + t, false);
            Thread.sleep(2);
        }
    }

    /** Whether a thread is on its way to a server or waiting for its answer (the app's requests, HTTP clients'). */
    private static boolean requesting() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement f : stack) {
                String c = f.getClassName();
                if (c.startsWith("cn.obrivex.caapp.cmn.communication.Communication") || c.startsWith("sun.net.www.protocol.http")
                        || c.startsWith("okhttp3.RealCall") || c.startsWith("okhttp3.internal.connection.RealCall")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Calls the shown page's "CAAPPObj" as the page's script would; returns what it answers. */
    public Object js(String method, String... args) throws Exception {
        WebView web = findWebView();
        if (web == null) {
            throw new AssertionError("no web page is shown\n" + screen());
        }
        Object obj = shadowOf(web).getJavascriptInterface("CAAPPObj");
        if (obj == null) {
            throw new AssertionError("the page has no CAAPPObj");
        }
        for (Method m : obj.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                Class<?>[] types = m.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    values[i] = convert(args[i], types[i]);
                }
                Object result = m.invoke(obj, values);
                settle();
                if (result != null && !quiet) {
                    System.out.println("  js " + method + " -> " + result);
                }
                return result;
            }
        }
        throw new AssertionError("CAAPPObj has no " + method + " of " + args.length + " arguments");
    }

    private static Object convert(String s, Class<?> t) {
        if (t == int.class || t == Integer.class) return Integer.parseInt(s);
        if (t == long.class || t == Long.class) return Long.parseLong(s);
        if (t == boolean.class || t == Boolean.class) return Boolean.parseBoolean(s);
        if (t == double.class || t == Double.class) return Double.parseDouble(s);
        if (t == float.class || t == Float.class) return Float.parseFloat(s);
        if (t.isArray()) {
            // a JSON array: ["a","b"] or [1,2]
            com.google.gson.JsonArray a = new com.google.gson.JsonParser().parse(s).getAsJsonArray();
            Object out = java.lang.reflect.Array.newInstance(t.getComponentType(), a.size());
            for (int i = 0; i < a.size(); i++) {
                java.lang.reflect.Array.set(out, i, convert(a.get(i).getAsString(), t.getComponentType()));
            }
            return out;
        }
        return "null".equals(s) ? null : s.replace("\\s", " ");
    }

    // ---------------------------------------------------------------- activities and services

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            int flags = intent.getFlags();
            boolean singleTask = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                closeAll();
            } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask) {
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) {
                        if (singleTask) { // the one instance: those above it close, it gets the intent
                            ActivityController<? extends Activity> c = stack.get(i);
                            boolean shown = i == stack.size() - 1;
                            while (stack.size() > i + 1) {
                                stack.remove(stack.size() - 1).pause().stop().destroy();
                            }
                            (shown ? c.pause() : c.restart()).newIntent(intent).resume().windowFocusChanged(true);
                            return;
                        }
                        while (stack.size() > i) {
                            stack.remove(stack.size() - 1).pause().stop().destroy();
                        }
                        break;
                    }
                }
            }
            Activity below = top();
            if (below != null) {
                stack.get(stack.size() - 1).pause();
            }
            if (below != null) {
                stack.get(stack.size() - 1).windowFocusChanged(false);
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            if (below != null) {
                stack.get(stack.size() - 2).stop();
            }
            idle(); // its first frame attaches its window
            c.windowFocusChanged(true);
        } catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError("no activity " + intent.getComponent(), e);
        }
    }

    /** Starts what the app asked for (activities, services), and closes what finished, until nothing is left to do. */
    public void settle() {
        ShadowApplication sa = shadowOf(app());
        ShadowInstrumentation si = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        for (int guard = 0; guard < 100; guard++) {
            idle();
            if (loadPages() | stickyConnectivity()) {
                continue;
            }
            // every start is kept in both lists, in the same order
            ShadowActivity.IntentForResult next = (ShadowActivity.IntentForResult) call(si, "getNextStartedActivityForResult");
            Intent started = (Intent) call(si, "getNextStartedActivity");
            if (started != null) {
                if (started.getComponent() == null || !PKG.equals(started.getComponent().getPackageName())) {
                    if (android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(started.getAction())) {
                        allowBluetooth(started, next != null ? next.requestCode : -1);
                    } else if (!shared(started) && !quiet) {
                        System.out.println("  [outside the app] " + started);
                    }
                    continue;
                }
                started = copy(started);
                if (next != null && next.requestCode >= 0) {
                    requestCodes.put(started, next.requestCode);
                }
                launch(started);
                continue;
            }
            if (closeFinished()) {
                continue;
            }
            // services start once the activities that finished are gone, as on a phone
            Intent service = sa.getNextStartedService();
            if (service != null) {
                startService(service);
                continue;
            }
            Intent stopped = sa.getNextStoppedService();
            if (stopped != null && stopped.getComponent() != null) {
                ServiceController<? extends Service> sc = services.remove(stopped.getComponent().getClassName());
                if (sc != null) {
                    sc.destroy();
                }
                continue;
            }
            break;
        }
    }

    private final java.util.Set<Object> connectivityReceivers = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /**
     * The connectivity change is a sticky broadcast: a receiver registered for it gets the last one (the network that
     * the phone is on) from the main looper after its registration, as Android hands it. Robolectric would hand it
     * within the registering call, so the phone does it here; true when it handed one.
     */
    private boolean stickyConnectivity() {
        android.net.NetworkInfo ni = ((android.net.ConnectivityManager) app().getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean handed = false;
        List<Object> now = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            now.add(w);
            if (w.intentFilter.hasAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION) && connectivityReceivers.add(w)
                    && ni != null) {
                Intent sticky = new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                        .putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, ni)
                        .putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_TYPE, ni.getType());
                w.broadcastReceiver.onReceive(w.context, sticky);
                handed = true;
            }
        }
        connectivityReceivers.retainAll(now);
        return handed;
    }

    /** Each page's address: the last that it loaded that is not a call into its script. */
    private static final Map<View, String> PAGES = new java.util.WeakHashMap<>();

    /** The web views load the pages they were given, shown or not, as a phone's do; true when one finished loading. */
    private boolean loadPages() {
        boolean loaded = false;
        for (WebView w : new ArrayList<>(shadows.ShadowWebViewLoading.GIVEN)) {
            loaded |= !shadowOf(w).wasDestroyCalled() && loadPages(w);
        }
        return loaded;
    }

    /**
     * A page that the cloud serves loads as a WebView loads it: it is fetched, and the page's clients hear that it
     * started, its progress and that it finished. Pages of other hosts go on loading (pagefail: they do not load).
     */
    private boolean loadPages(WebView w) {
        String url = shadowOf(w).getLastLoadedUrl();
        if (url == null || url.startsWith("javascript:") || url.equals(PAGES.put(w, url))
                || !(url.startsWith(cloud.base()) || tunnelled(android.net.Uri.parse(url).getHost())) || !fetched(url)) {
            return false;
        }
        if (shadowOf(w).getWebViewClient() != null) {
            shadowOf(w).getWebViewClient().onPageStarted(w, url, null);
        }
        if (shadowOf(w).getWebChromeClient() != null) {
            shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
        }
        if (shadowOf(w).getWebViewClient() != null) {
            shadowOf(w).getWebViewClient().onPageFinished(w, url);
        }
        return true;
    }

    /** Whether the cloud answers the page (over HTTPS, trusting its certificate). */
    private static boolean fetched(String url) {
        try {
            java.security.KeyStore trust = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
            trust.load(null, null);
            trust.setCertificateEntry("cloud", java.security.cert.CertificateFactory.getInstance("X.509")
                    .generateCertificate(new java.io.ByteArrayInputStream(CloudServer.certificate().getBytes(StandardCharsets.US_ASCII))));
            javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(
                    javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(null, tmf.getTrustManagers(), null);
            javax.net.ssl.HttpsURLConnection c = (javax.net.ssl.HttpsURLConnection) new java.net.URL(url).openConnection();
            c.setSSLSocketFactory(tls.getSocketFactory());
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            int code = c.getResponseCode();
            c.disconnect();
            return code < 400;
        } catch (java.io.IOException | java.security.GeneralSecurityException e) {
            return false;
        }
    }

    /** The address of the shown page (the last on the screen), as a phone's WebView.getUrl gives it. */
    public String pageAddress() {
        WebView w = findWebView();
        return w == null ? null : PAGES.getOrDefault(w, shadowOf(w).getLastLoadedUrl());
    }

    /** The intent as the other side gets it: through a Parcel, as Android hands it on. */
    private static Intent copy(Intent intent) {
        if (intent == null) {
            return null;
        }
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    private void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.remove(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("  [closing] " + e);
            }
        }
    }

    /** Closes the activities that finished, as the phone does before it hands them anything more. */
    private boolean closeFinished() {
        Activity top = top();
        if (top != null && top.isFinishing() && shadowOf(app()).peekNextStartedActivity() == null) {
            finishTop();
            return true;
        }
        boolean closed = false;
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).stop().destroy();
                closed = true;
            }
        }
        return closed;
    }

    /** Runs the main looper's due tasks one at a time, closing what finished between them. */
    private void idle() {
        run(SystemClock.uptimeMillis() + 100, false);
    }

    /** Runs the main looper's tasks due by then, in their order, the clock moving to each, then moves the clock to then. */
    private void runUntil(long then) {
        run(then, true);
        if (SystemClock.uptimeMillis() < then) {
            SystemClock.setCurrentTimeMillis(then);
        }
    }

    /**
     * The choreographer is paused (start): a frame that a drawing asks for comes when no task is due before it,
     * its vsync moving the clock, up to then (for idle, 100 ms: an animation that restarts itself asks forever).
     */
    private void run(long then, boolean later) {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        for (int i = 0; i < 100000; i++) {
            long now = SystemClock.uptimeMillis();
            long when;
            boolean barrier;
            synchronized (queue) {
                android.os.Message head = (android.os.Message) field(queue, "mMessages");
                when = head == null ? Long.MAX_VALUE : head.getWhen();
                barrier = head != null && head.getTarget() == null;
            }
            long frame = org.robolectric.shadows.ShadowChoreographer.getNextVsyncTimeNanos() / 1000000;
            if (!barrier && (when <= now || later && when <= then && (frame == 0 || when < frame)) || barrier && frame == 0) {
                looper.runOneTask();
                closeFinished();
            } else if (frame > 0 && frame <= then) {
                SystemClock.setCurrentTimeMillis(Math.max(now, frame));
            } else {
                break;
            }
        }
    }

    private static Object field(Object o, String name) {
        return field(o.getClass(), o, name);
    }

    private static Object field(Class<?> c, Object o, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Robolectric keeps these two lists package-private. */
    private static Object call(Object target, String method) {
        try {
            Method m = ShadowInstrumentation.class.getDeclaredMethod(method);
            m.setAccessible(true);
            return m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void startService(Intent intent) {
        if (intent.getComponent() == null) {
            return;
        }
        String name = intent.getComponent().getClassName();
        try {
            ServiceController<? extends Service> sc = services.get(name);
            if (sc == null) {
                Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
                sc = Robolectric.buildService(cls, intent).create();
                services.put(name, sc);
            }
            sc.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no service " + name, e);
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        Activity a = done.get();
        done.pause();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            Integer code = requestCodes.remove(a.getIntent());
            if (code != null) {
                shadowOf(below.get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), copy(shadowOf(a).getResultIntent()));
            }
            below.restart().resume().windowFocusChanged(true);
        }
        done.stop().destroy();
    }

    // ---------------------------------------------------------------- the screen

    /**
     * The windows on the screen: the top activity's, then its dialogs and pop-ups (those shown while it was created
     * too) and the application's own, topmost last; the windows of the activities below or closed are not shown.
     */
    private List<View> roots() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        if (top == null) {
            return out;
        }
        View decor = top.getWindow().getDecorView();
        out.add(decor);
        try {
            Object wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            @SuppressWarnings("unchecked")
            List<View> all = (List<View>) wmg.getClass().getMethod("getWindowViews").invoke(wmg);
            for (View r : all) {
                if (r != decor && r.isShown() && owner(r) == top) {
                    out.add(r);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (View r : out) {
            ViewTreeObserver o = r.getViewTreeObserver();
            if (o.isAlive() && drawn.add(o)) {
                o.addOnPreDrawListener(() -> {
                    frame(r);
                    return true;
                });
            }
        }
        return out;
    }

    /** The windows whose frames the phone draws. */
    private final java.util.Set<ViewTreeObserver> drawn = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /**
     * A frame of the window, drawn as the phone's display draws it on each of its traversals (the JVM has no surface that
     * Android draws on): a pager or a scroll view moves on its way (computeScroll), and what was drawn can ask again.
     */
    private static void frame(View root) {
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            // as ViewRootImpl.draw does first: the frame's time, by which View animations run
            Object info = field(View.class, root, "mAttachInfo");
            if (info != null) {
                try {
                    Field t = info.getClass().getDeclaredField("mDrawingTime");
                    t.setAccessible(true);
                    t.setLong(info, SystemClock.uptimeMillis());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            android.graphics.Picture p = new android.graphics.Picture();
            root.draw(p.beginRecording(root.getWidth(), root.getHeight()));
            p.endRecording();
        }
    }

    /** The activity whose window, dialog or pop-up this window is, or the application, for one of its own. */
    private Object owner(View root) {
        android.content.Context c = root.getContext();
        if (root.getClass().getName().equals("com.android.internal.policy.DecorView")) {
            c = ((android.view.Window) field(root.getClass(), root, "mWindow")).getContext();
        }
        for (; c instanceof android.content.ContextWrapper; c = ((android.content.ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                return c;
            }
        }
        return top();
    }

    private static int id(String target) {
        if (target.startsWith("android:")) {
            return app().getResources().getIdentifier(target.substring(8), "id", "android");
        } else if (target.matches("[a-zA-Z_][a-zA-Z0-9_]*")) {
            return app().getResources().getIdentifier(target, "id", PKG);
        }
        return 0;
    }

    /**
     * The shown view with that id name, or else the shown text, in the topmost window that has it; of several, the
     * first that shows on the screen with a size.
     */
    public View find(String target) {
        int id = id(target);
        List<View> roots = roots();
        View first = null;
        for (int i = roots.size() - 1; i >= 0; i--) {
            View r = roots.get(i);
            layout(r);
            List<View> found = new ArrayList<>();
            if (id != 0) {
                collect(r, id, null, found);
            }
            collect(r, 0, target, found);
            for (View v : found) {
                if (v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect())) {
                    return v;
                }
            }
            if (first == null && !found.isEmpty()) {
                first = found.get(0);
            }
        }
        return first;
    }

    /** The shown views with that id (id != 0) or that text, in the order of the tree. */
    private static void collect(View v, int id, String text, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, text, out);
            }
        }
    }

    private WebView findWebView() {
        for (View r : roots()) {
            WebView w = findWeb(r);
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private static WebView findWeb(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView f = findWeb(g.getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void layout(View root) {
        View r = root.getRootView();
        ViewGroup.LayoutParams lp = r.getLayoutParams();
        if (r.getWidth() == 0 || r.isLayoutRequested()) {
            // as the window's own measures it: the size that its layout params ask for, else at most the screen
            r.measure(windowSpec(lp == null ? -2 : lp.width, app().getResources().getDisplayMetrics().widthPixels),
                    windowSpec(lp == null ? -2 : lp.height, app().getResources().getDisplayMetrics().heightPixels));
            r.layout(r.getLeft(), r.getTop(), r.getLeft() + r.getMeasuredWidth(), r.getTop() + r.getMeasuredHeight());
        }
    }

    private static int windowSpec(int asked, int screen) {
        return asked >= 0 ? View.MeasureSpec.makeMeasureSpec(asked, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screen, asked == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }

    /** The top activity's name and every shown text, window by window, with the toasts shown since the last look. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        sb.append("activity: ").append(top == null ? "(none)" : top.getClass().getName()).append('\n');
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) {
                sb.append("  [window ").append(i).append("]\n");
            }
            texts(roots.get(i), sb);
        }
        List<Toast> toasts = shadowOf(app()).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            sb.append("  [toast] ").append(toastText(toasts.get(i))).append('\n');
        }
        for (android.app.Notification n : shadowOf((android.app.NotificationManager)
                app().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            CharSequence title = n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE);
            sb.append("  [notification] ").append(title != null ? title : n.tickerText).append(": ")
                    .append(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append('\n');
        }
        return sb.toString();
    }

    private static String toastText(Toast t) {
        View v = t.getView();
        if (v != null) {
            StringBuilder sb = new StringBuilder();
            texts(v, sb);
            return sb.toString().trim();
        }
        return String.valueOf(field(Shadow.extract(t), "text")); // this toast's own text, not the latest's
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof WebView) {
            // a page shows its address, and the app's last call into its script
            String last = shadowOf((WebView) v).getLastLoadedUrl();
            String address = PAGES.get(v);
            sb.append("  [page] ").append(address != null && !address.equals(last) ? address + " <- " + last : last).append('\n');
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                sb.append("  ").append(t.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    /** Prints the screen after a step and saves it as target/phone/NN.png. */
    private void print(String step) throws Exception {
        System.out.println("> " + step);
        System.out.print(screen());
        toastsSeen = shadowOf(app()).getShownToasts().size();
        List<View> roots = roots();
        if (roots.isEmpty()) {
            return;
        }
        View decor = roots.get(0);
        layout(decor);
        int w = Math.max(1, decor.getWidth());
        int h = Math.max(1, decor.getHeight());
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.WHITE);
        for (View r : roots) {
            layout(r);
            int[] at = new int[2];
            r.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            r.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/phone");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d.png", shots++));
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (screenshot " + png + ")");
    }
}
