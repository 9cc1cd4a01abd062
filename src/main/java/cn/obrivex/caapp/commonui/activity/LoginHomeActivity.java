/*
 * Serves as the app's main screen. It loads stored account values, then shows a single
 * HomeFragment when the session id is empty; otherwise it stacks four tab fragments (home, device,
 * life, mine) in one container and switches between them with hide/show. Data arrives three ways:
 * NetRequestMgr requests answered by OnResultListener, CommunicationMgr requests answered on
 * DevHandler, and local "SYNC_COMMON_DATA_RECEIVER" broadcasts handled by SyncBroadcastReceiver.
 * Device lists from these paths fill mDevListData, decide which notification services to start,
 * and feed PushUtil. onResume refreshes user and device data on each return, while isStopped keeps
 * broadcasts from updating fragments between onStop and onStart.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothManagerUtils;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.cmn.obj.VersionInfo;
import cn.obrivex.caapp.commonui.activity.smartlock.BluetoothUtils;
import cn.obrivex.caapp.commonui.activity.smartlock.LockWebviewActivity;
import cn.obrivex.caapp.commonui.adapter.DeviceEnhancedViewPagerAdapter;
import cn.obrivex.caapp.commonui.bean.DeviceBean;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;
import cn.obrivex.caapp.commonui.bean.PanaNewsBean;
import cn.obrivex.caapp.commonui.bean.PanaNewsInferBean;
import cn.obrivex.caapp.commonui.bean.UsrInfoBean;
import cn.obrivex.caapp.commonui.fragment.HomeFragment;
import cn.obrivex.caapp.commonui.fragment.LifeFragment;
import cn.obrivex.caapp.commonui.fragment.LoginDeviceFragment;
import cn.obrivex.caapp.commonui.fragment.LoginHomeFragment;
import cn.obrivex.caapp.commonui.fragment.MineFragment;
import cn.obrivex.caapp.commonui.inter.SwitchFragmentInterface;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.service.CommonUpdateService;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.commonui.util.PushUtil;
import cn.obrivex.caapp.commonui.view.HomeTabLayout;
import cn.obrivex.caapp.commonui.view.RevealAnimation;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.service.AircleanerNotifyObj;
import cn.obrivex.caapp.service.AirconOnNotifyObj;
import cn.obrivex.caapp.service.BakerNotifyObj;
import cn.obrivex.caapp.service.RobotNotifyObj;
import cn.obrivex.caapp.service.ToiletNotifyObj;
import cn.obrivex.caapp.service.WasherNotifyObj;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginHomeActivity extends CommonBaseActivity implements LoginHomeFragment.HomeFragentListener, PushUtil.PushUtilListener, HomeTabLayout.tabLayoutListener, LoginDeviceFragment.ShowFamilyLayout, View.OnClickListener, SwitchFragmentInterface {
    /**
     * Order matters here: showFragment picks a fragment by an id's position in this array, 0 home,
     * 1 device, 2 life, 3 mine. Callers pass choiceFragment[i] rather than a raw id, so reordering
     * the array changes which tab each caller opens.
     */
    private int[] choiceFragment = new int[]{R.id.home_layout_btn, R.id.device_layout_btn, R.id.life_layout_btn, R.id.mine_layout_btn};

    /**
     * This is the platform android.app FragmentManager from getFragmentManager, so every fragment
     * added through it must be an android.app.Fragment.
     */
    private FragmentManager fragmentManager;

    private static final String TAG = "LoginHomeActivity";

    /**
     * These four are created only on the logged-in path of initView. Every method that shows,
     * hides or updates them expects that path to have run.
     */
    private LoginHomeFragment homeFragment;
    private LoginDeviceFragment deviceFragment;
    private LifeFragment lifeFragment;
    private MineFragment mineFragment;

    /**
     * Registered in onCreate through registerBroadCast and unregistered in onDestroy.
     */
    private SyncBroadcastReceiver syncBroadcastReceiver;
    /**
     * Each CommunicationMgr request in this class first calls setHandler(mHandler), so results for
     * these message types arrive in DevHandler.handleMessage.
     */
    private DevHandler mHandler;

    /**
     * This is static, so the value is shared by every instance. The only write in this class sets
     * it to false, in case 3 of SyncBroadcastReceiver.
     */
    public static boolean isFamilyExist=true;


    private HomeTabLayout homeTabLayout;

    /**
     * Read once in initView. An empty string means no login, and every login check in this class
     * compares against "".
     */
    private String sessionId;
    /**
     * Used only in DevHandler's failure branch, to decide whether the network-error tip may
     * appear.
     */
    private boolean isLogin;

    /**
     * Replaced as a whole by each device-list result, from broadcast case 0 or MSG_DEVGETALLINFO.
     * openUrl(int, int) indexes into whichever list arrived last.
     */
    private List<DeviceBeanInfer.ResultsBean.DevListBean> mDevListData = new ArrayList<DeviceBeanInfer.ResultsBean.DevListBean>();

    /**
     * Set in registerBroadCast and cleared in onDestroy after unregistering. onResume sends its
     * broadcast through it.
     */
    private LocalBroadcastManager mBroadcastManager = null;

    //未登录首页
    private HomeFragment unLoginHomeFragment;


    //点击返回键的回到主页
    public static LoginHomeActivity instance;

    /**
     * True between onStop and onStart. Broadcast cases 0, 1 and 2 skip their fragment updates
     * while it is true.
     */
    private boolean isStopped = false;

    /**
     * Set by DevHandler when MSG_SET_DEV_TOKEN succeeds. After that, sendAliDevToken sends nothing
     * more for this instance.
     */
    private boolean isSetAliDevTokenSuccess = false;

    //打开家人选择面板
    private LinearLayout mFamilyLayout;
    /**
     * Both views sit inside mFamilyLayout. The item row opens FamilySettingActivity, and the name
     * is filled in by showFamilyLayout.
     */
    private LinearLayout mFamilyItemLayout;
    private TextView mFamilyNameTv;

    //点击返回两次退出
    private long clickTime = 0;

    //push service
    private boolean haveWasher = false;
    /**
     * Each flag turns true when a device id in a broadcast device list contains its code. No code
     * in this class clears them, so every later case-0 broadcast calls the matching start method
     * again.
     */
    private boolean haveToilet = false;
    private boolean haveRobot = false;
    private boolean haveAircon = false;
    private boolean haveAircleaner = false;
    private boolean haveBaker = false;

    //push的PushUtil
    private PushUtil pushUtil;
    private boolean isSucceedOnceOf3435 = false;


    /**
     * Found only on the logged-in path. It is the view the reveal animation uncovers.
     */
    private RelativeLayout rootLayout;

    /**
     * The reveal centre, copied from the launch intent. It is kept in fields because the
     * global-layout listener reads it after onAnimateLayout returns.
     */
    private int revealX;
    private int revealY;

    /**
     * Extra keys that presentActivity writes and onAnimateLayout reads. They must be present
     * together for the reveal to run.
     */
    public static final String EXTRA_CIRCULAR_REVEAL_X = "EXTRA_CIRCULAR_REVEAL_X";
    public static final String EXTRA_CIRCULAR_REVEAL_Y = "EXTRA_CIRCULAR_REVEAL_Y";

    private RevealAnimation mRevealAnimation;

    /**
     * Starts this activity with a shared-element transition named "transition". It passes the
     * centre of transitionView as the reveal origin.
     */
    public static void presentActivity(Activity activity, View transitionView) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, transitionView, "transition");
        // getWidth() / 2 is integer division before it is added to the float position, and the
        // cast truncates. For example, x 100.6 and width 51 give 100.6 + 25 = 125.6, which becomes
        // 125.
        int revealX = (int) (transitionView.getX() + transitionView.getWidth() / 2);
        int revealY = (int) (transitionView.getY() + transitionView.getHeight() / 2);

        Intent intent = new Intent(activity, LoginHomeActivity.class);
        intent.putExtra(LoginHomeActivity.EXTRA_CIRCULAR_REVEAL_X, revealX);
        intent.putExtra(LoginHomeActivity.EXTRA_CIRCULAR_REVEAL_Y, revealY);

        ActivityCompat.startActivity(activity, intent, options.toBundle());
        // Passing 0, 0 turns off the default window animation for this start.
        activity.overridePendingTransition(0, 0);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The platform accepts requestWindowFeature only before any content is set, so this stays
        // above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);


        setContentView(R.layout.common_activity_home);

        CommonUtil.openLocationPermisson(this);

        // Clears this static flag on WebViewActivity each time the screen is created.
        WebViewActivity.isYiguoFlag = false;

        CommunicationMgr.getInstance().setContext(this);

        // initView sets sessionId, so it must run before the login check below. Otherwise
        // sessionId is still null.
        initView(savedInstanceState);

        registerBroadCast();

        //当前类中都是push相关操作
        pushUtil = new PushUtil(this, this);

        // Only life and news data load here, once per creation. User info and the device list load
        // in onResume, so they refresh on every return to the screen.
        if (!sessionId.equals("")) {
            loadLifeData();
            loadnewsData();
        }
    }

    /**
     * Loads stored account values into AccountInfo, then reads the session id and login state. An
     * empty session id builds the logged-out HomeFragment. Any other value builds the four tab
     * fragments, sets up the reveal and starts the update service. showUnLoginHomeFragment calls
     * this again with a null bundle, which recreates the handler and re-registers the listeners.
     */
    private void initView(Bundle intentSavedInstanceState) {
        mFamilyLayout = (LinearLayout) findViewById(R.id.family_layout);
        mFamilyItemLayout = (LinearLayout) findViewById(R.id.family_item_layout);
        mFamilyItemLayout.setOnClickListener(this);
        findViewById(R.id.share_family_tv).setOnClickListener(this);
        mFamilyNameTv = (TextView) findViewById(R.id.family_name_tv);

        // Returning true consumes every touch on the overlay, so touches do not pass through to
        // the views beneath it.
        mFamilyLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        homeTabLayout = (HomeTabLayout) findViewById(R.id.common_home_tab_layout);
        homeTabLayout.setListener(this);

        mHandler = new DevHandler();
        fragmentManager = getFragmentManager();

        // These loads run before the getters below, which read sessionId and isLogin from the same
        // singleton.
        AccountInfo.getInstance().getSessionIdFromLocal();
        AccountInfo.getInstance().getFamilyIdFromLocal();
        AccountInfo.getInstance().getRealFamilyIdFromLocal();
        AccountInfo.getInstance().getUsrIdFromLocal();
        AccountInfo.getInstance().getTelNumFromLocal();
        sessionId = AccountInfo.getInstance().getSessionId();
        isLogin = AccountInfo.getInstance().getIsLogin();

        // The family tab is marked selected on both branches.
        homeTabLayout.showFamilySelect();


        //如果没有登录
        if (sessionId.equals("")) {
            // This is the logged-out branch. Only this fragment exists, and the four tab fields
            // stay null.
            unLoginHomeFragment = new HomeFragment();
            fragmentManager.beginTransaction().add(R.id.main_layout, unLoginHomeFragment)
                    .show(unLoginHomeFragment).commit();
            // The static instance is assigned only on this logged-out branch.
            instance = this;
        } else {
            homeFragment = new LoginHomeFragment();
            deviceFragment = new LoginDeviceFragment();
            deviceFragment.setListener(this);
            lifeFragment = new LifeFragment();
            mineFragment = new MineFragment();


            rootLayout = (RelativeLayout) findViewById(R.id.home_body_layout);

            homeFragment.setListener(this);

            // All four fragments are added once and then toggled with hide/show, so each keeps its
            // views and state across tab switches. commit() schedules the transaction rather than
            // running it at once.
            fragmentManager.beginTransaction()
                    .add(R.id.main_layout, homeFragment)
                    .add(R.id.main_layout, deviceFragment)
                    .add(R.id.main_layout, lifeFragment)
                    .add(R.id.main_layout, mineFragment)
                    .hide(deviceFragment)
                    .hide(lifeFragment)
                    .hide(mineFragment)
                    .show(homeFragment).commit();

            Intent intent = getIntent();

            // The animation needs the launch intent, and onAnimateLayout reads the reveal extras
            // from that same intent.
            mRevealAnimation = new RevealAnimation(rootLayout, intent, this);
            onAnimateLayout(intentSavedInstanceState, intent);

            // The update service starts only for a logged-in session.
            startUpdateServe();
        }
    }

    /**
     * Finds the position of id in choiceFragment and shows the matching fragment while hiding the
     * other three. An id not in the array changes nothing. For example, R.id.life_layout_btn
     * matches position 2, so lifeFragment is shown.
     */
    private void showFragment(int id) {

        for (int i = 0; i < choiceFragment.length; i++) {
            if (choiceFragment[i] == id) {
                if (i == 0) {
                    // Only this branch uses commitAllowingStateLoss, which does not throw if the
                    // activity state has already been saved. onNewIntent and broadcast case 3 both
                    // come here.
                    fragmentManager.beginTransaction().hide(deviceFragment).hide(lifeFragment).hide(mineFragment).show(homeFragment).commitAllowingStateLoss();
                }

                if (i == 1) {
                    fragmentManager.beginTransaction().hide(homeFragment).hide(lifeFragment).hide(mineFragment).show(deviceFragment).commit();
                    // commit() is queued, so isVisible() still reports the state from before this
                    // switch. Coming from another tab, it is false, and the device fragment
                    // reloads rooms and families and sets both selectType flags. Choosing the
                    // device tab again while it is shown skips the reload.
                    if (!deviceFragment.isVisible()) {
                        deviceFragment.getRoomList();
                        deviceFragment.getFamilyList();
                        deviceFragment.selectType = true;
                        DeviceEnhancedViewPagerAdapter.selectType = true;
                    }
                }

                if (i == 2) {
                    fragmentManager.beginTransaction().hide(homeFragment).hide(deviceFragment).hide(mineFragment).show(lifeFragment).commit();
                }

                if (i == 3) {
                    fragmentManager.beginTransaction().hide(homeFragment).hide(deviceFragment).hide(lifeFragment).show(mineFragment).commit();
                }
            }
        }
    }

    /**
     * Removes all four tab fragments and reruns initView with no saved state. initView reads the
     * session id again, so the logged-out HomeFragment appears only if AccountInfo holds an empty
     * session id by then.
     */
    public void showUnLoginHomeFragment() {
        fragmentManager.beginTransaction()
                .remove(homeFragment)
                .remove(deviceFragment)
                .remove(lifeFragment)
                .remove(mineFragment).commit();

        initView(null);
        homeTabLayout.showFamilySelect();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only an intent with an int extra "index" other than -1 goes on. The value itself is not
        // used; any such index returns to the home tab.
        if (intent.getIntExtra("index", -1) == -1) {
            return;
        }

        homeTabLayout.showFamilySelect();
        showFragment(choiceFragment[0]);
    }

    /**
     * The reveal runs only on a fresh start (no saved state), on API 21 or later, and when both
     * reveal extras are present. Otherwise rootLayout is simply made visible.
     */
    private void onAnimateLayout(Bundle savedInstanceState, Intent intent) {
        if (savedInstanceState == null
                && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
                && intent.hasExtra(EXTRA_CIRCULAR_REVEAL_X)
                && intent.hasExtra(EXTRA_CIRCULAR_REVEAL_Y)) {
            // Hidden first so nothing is drawn before the reveal. The listener waits for the first
            // layout pass, when rootLayout has a size to animate.
            rootLayout.setVisibility(View.INVISIBLE);

            revealX = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_X, 0);
            revealY = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_Y, 0);

            ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
            // A ViewTreeObserver that is no longer alive throws if listeners are added, hence the
            // check.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mRevealAnimation.revealActivity(revealX, revealY);

                        // Removing the listener inside its own callback makes the reveal run once,
                        // not again on each later layout pass.
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A back press reaches this only after onKeyDown passes it to super.onKeyDown, so the
     * double-press check there still applies before finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Called through LoginHomeFragment's listener. It has the same effect as tapping the device
     * tab.
     */
    @Override
    public void onAllDecClick() {
        homeTabLayout.showDeviceSelect();
        showFragment(choiceFragment[1]);
    }

    /**
     * Reloads the device list after the family changes. loadDevData reads the family ids from
     * AccountInfo at send time.
     */
    @Override
    public void onSetFamilySuccess() {
        loadDevData();
    }

    /**
     * The family tab does nothing when logged out. The other three tabs open RegisterActivity
     * instead.
     */
    @Override
    public void clickFamilyTabListener() {
        if (!sessionId.equals("")) {
            homeTabLayout.showFamilySelect();
            showFragment(choiceFragment[0]);
        }
    }

    @Override
    public void clickDeviceTabListener() {
        if (sessionId.equals("")) {
            Intent intent = new Intent(LoginHomeActivity.this, RegisterActivity.class);
            startActivity(intent);
        } else {
            homeTabLayout.showDeviceSelect();
            showFragment(choiceFragment[1]);
        }
    }

    @Override
    public void clickLifeTabListener() {
        if (sessionId.equals("")) {
            Intent intent = new Intent(LoginHomeActivity.this, RegisterActivity.class);
            startActivity(intent);
        } else {
            homeTabLayout.showLifeSelect();
            showFragment(choiceFragment[2]);
            // The life data request is sent again on every selection of this tab.
            loadLifeData();
        }
    }

    @Override
    public void clickUserTabListener() {
        if (sessionId.equals("")) {
            Intent intent = new Intent(LoginHomeActivity.this, RegisterActivity.class);
            startActivity(intent);
        } else {
            homeTabLayout.showUsrSelect();
            showFragment(choiceFragment[3]);
        }
    }

    /**
     * Sets the overlay's top margin to the offset that deviceFragment.getFamilyHight returns. The
     * cast requires the overlay's parent to be a ConstraintLayout.
     */
    public void setFamilyHeight() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mFamilyLayout.getLayoutParams();
        params.setMargins(0, deviceFragment.getFamilyHight(), 0, 0);
        mFamilyLayout.setLayoutParams(params);
    }

    @Override
    public void showFamilyLayout(String name) {
        setFamilyHeight();
        mFamilyNameTv.setText(name);
        mFamilyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeFamilyLayout() {
        mFamilyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Both registered views first close the device fragment's family panel, then open their
        // own screen.
        deviceFragment.closeFamilyLayout();
        switch (v.getId()) {
            case R.id.family_item_layout:
                Intent intent = new Intent(this, FamilySettingActivity.class);
                startActivity(intent);
                break;
            case R.id.share_family_tv:
                startActivity(new Intent(this, AddFamilyMemberActivity.class));
                break;
        }
    }

    /**
     * Switches to the life tab and forwards the call to lifeFragment. Unlike clickLifeTabListener,
     * it does not reload life data.
     */
    @Override
    public void onSwitch() {
        homeTabLayout.showLifeSelect();
        showFragment(choiceFragment[2]);
        lifeFragment.onSwitch();
    }

    /**
     * The MSG_GET_TOP_INFO result reaches OnResultListener, which passes the raw JSON to both
     * lifeFragment and homeFragment.
     */
    private void loadLifeData() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        mgr.sendRequest(Common.MSG_TYPE.MSG_GET_TOP_INFO, params, new OnResultListener(), true);
    }


    //登陆后请求的第二个接口
    private void loadDevData() {
        // The result is handled under MSG_DEVGETALLINFO in OnResultListener.
        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> params = new HashMap<>();

        String usrId = AccountInfo.getInstance().getUsrId();
        String familyId = AccountInfo.getInstance().getFamilyId();
        // An empty or null family id is sent as "0". realFamilyId is sent as stored.
        if (TextUtils.isEmpty(familyId)) {
            familyId = "0";
        }

        params.put("usrId", usrId);
        params.put("familyId", familyId);
        params.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLINFO, params, new OnResultListener(), true);
    }

    //登陆后请求的第一个接口
    private void getUsrInfo() {
        // The result fills the user info on the home and mine fragments.
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        mgr.sendRequest(Common.MSG_TYPE.MSG_GET_USER_INFO, params, new OnResultListener(), true);
    }

    /**
     * Sent with no parameters. The news list goes to homeFragment.
     */
    private void loadnewsData() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> params = new HashMap<>();
        mgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_PANA_NEWS, params, new OnResultListener(), true);
    }


    /**
     * Opens a device page for entry position of the given list; an empty or null list opens
     * nothing. firstCode is the second "_" segment of the device id, so the id must contain an
     * underscore. For example, "x_1234_y" gives firstCode "1234" and a path
     * "ca/cn/1234/SUB/index.html" with the query fields. The session id is appended as its own
     * segment with no key.
     */
    public void openUrl(int position, int yiguo, List<DeviceBeanInfer.ResultsBean.DevListBean> mDevListData) {
        if (mDevListData != null) {
            if (mDevListData.size() <= 0) {
                return;
            }

            DeviceBean deviceBean = mDevListData.get(position).getParams();
            String deviceId = mDevListData.get(position).getDeviceId();
            String devName = deviceBean.getDeviceName();
            String devType = deviceBean.getDeviceMNO();
            String subTypeId = deviceBean.getDevSubTypeId();
            String sessionId = AccountInfo.getInstance().getSessionId();

            String firstCode = deviceId.split("_")[1];

            String url = Common.IPAddress + "ca/cn/" + firstCode + "/"
                    + subTypeId + "/index.html?deviceId=" + deviceId
                    + "&usrId=" + AccountInfo.getInstance().getUsrId()
                    + "&" + sessionId
                    + "&devType=" + devType
                    + "&deviceName=" + Util.toUtf8String(devName);

            // A non-zero yiguo is stored under usrId plus deviceId, for example "u1" + "d1" gives
            // "u1d1". commit() writes it synchronously before the page opens.
            if (yiguo != 0) {
                //存已调用异常过手机
                String key = AccountInfo.getInstance().getUsrId() + deviceId;
                SharedPreferences.Editor mEditor_new = AccountInfo.getInstance().sharedPreferences.edit();
                mEditor_new.putInt(key, yiguo);
                mEditor_new.commit();
            }

            // For yiguo 2, the URL is rebuilt with firstCode + "old/" in the path, for example
            // "ca/cn/1234old/SUB/index.html". The value 2 was already stored above.
            if (yiguo == 2) {
                url = Common.IPAddress + "ca/cn/" + firstCode + "old/"
                        + subTypeId + "/index.html?deviceId=" + deviceId
                        + "&usrId=" + AccountInfo.getInstance().getUsrId()
                        + "&" + sessionId
                        + "&devType=" + devType
                        + "&deviceName=" + Util.toUtf8String(devName);
            }

            // This runs after the yiguo 2 rebuild, so the realFamilyId suffix survives it. For
            // these three codes it also records firstCode in
            // CommonBluetoothManagerUtils.devTypeId.
            if (firstCode.equals("1700") || firstCode.equals("1710") || firstCode.equals("1720")) {
                CommonBluetoothManagerUtils.devTypeId = firstCode;
                url = url + "&realFamilyId=" + AccountInfo.getInstance().getRealFamilyId();
            }

            // The target is chosen by substring of subTypeId, checked in order. "Lock18W" goes to
            // LockWebviewActivity. "CH2386" goes to WebViewActivity with familyId and realFamilyId
            // added. Anything else goes to WebViewActivity with a "sub_type_id" extra.
            if (subTypeId.contains("Lock18W")) {
                Intent intent = new Intent(this, LockWebviewActivity.class);
                intent.putExtra("web_url", url);
                startActivity(intent);
            } else if (subTypeId.contains("CH2386")) {
                String newUrl = url + "&familyId=" + AccountInfo.getInstance().getFamilyId()
                        + "&realFamilyId=" + AccountInfo.getInstance().getRealFamilyId();
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_url", newUrl);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("sub_type_id", subTypeId);
                intent.putExtra("web_url", url);
                startActivity(intent);
            }
        }
    }

    /**
     * Uses the same steps as the overload above, but reads from the field mDevListData, the last
     * device list received. Only an empty list is rejected, so position must be below its size.
     */
    public void openUrl(int position, int yiguo) {
        if (mDevListData != null) {
            if (mDevListData.size() <= 0) {
                return;
            }

            DeviceBean deviceBean = mDevListData.get(position).getParams();
            String deviceId = mDevListData.get(position).getDeviceId();
            String devName = deviceBean.getDeviceName();
            String devType = deviceBean.getDeviceMNO();
            String subTypeId = deviceBean.getDevSubTypeId();
            String sessionId = AccountInfo.getInstance().getSessionId();

            String firstCode = deviceId.split("_")[1];

            String url = Common.IPAddress + "ca/cn/" + firstCode + "/"
                    + subTypeId + "/index.html?deviceId=" + deviceId
                    + "&usrId=" + AccountInfo.getInstance().getUsrId()
                    + "&" + sessionId
                    + "&devType=" + devType
                    + "&deviceName=" + Util.toUtf8String(devName);

            if (yiguo != 0) {
                //存已调用异常过手机
                String key = AccountInfo.getInstance().getUsrId() + deviceId;
                SharedPreferences.Editor mEditor_new = AccountInfo.sharedPreferences.edit();
                mEditor_new.putInt(key, yiguo);
                mEditor_new.commit();
            }

            if (yiguo == 2) {
                url = Common.IPAddress + "ca/cn/" + firstCode + "old/"
                        + subTypeId + "/index.html?deviceId=" + deviceId
                        + "&usrId=" + AccountInfo.getInstance().getUsrId()
                        + "&" + sessionId
                        + "&devType=" + devType
                        + "&deviceName=" + Util.toUtf8String(devName);
            }

            if (firstCode.equals("1700") || firstCode.equals("1710") || firstCode.equals("1720")) {
                CommonBluetoothManagerUtils.devTypeId = firstCode;
                url = url + "&realFamilyId=" + AccountInfo.getInstance().getRealFamilyId();
            }

            if (subTypeId.contains("Lock18W")) {
                Intent intent = new Intent(this, LockWebviewActivity.class);
                intent.putExtra("web_url", url);
                startActivity(intent);
            } else if (subTypeId.contains("CH2386")) {
                String newUrl = url + "&familyId=" + AccountInfo.getInstance().getFamilyId()
                        + "&realFamilyId=" + AccountInfo.getInstance().getRealFamilyId();
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_url", newUrl);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_url", url);
                intent.putExtra("sub_type_id", subTypeId);
                startActivity(intent);
            }
        }
    }

    /**
     * Handles local broadcasts with action "SYNC_COMMON_DATA_RECEIVER". It reads an int
     * "dataIndex" and a string "json_data" from the extras and switches on the index.
     */
    public class SyncBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras bundle must be present. A missing "dataIndex" reads as 0 and is handled
            // as a device list.
            Bundle bundle = intent.getExtras();
            int dataIndex = bundle.getInt("dataIndex");
            String dateJson = bundle.getString("json_data");

            // Index 0 is a device list, 1 is news, 2 is user info and 3 returns to the home tab.
            // Other values are ignored.
            switch (dataIndex) {
                case 0: {
                    Gson gson = new Gson();

                    // The device list is kept even while stopped, so openUrl uses it. Only the
                    // homeFragment update waits on isStopped.
                    DeviceBeanInfer info = gson.fromJson(dateJson, DeviceBeanInfer.class);
                    mDevListData = info.getResults().getDevList();

                    if (!isStopped) {
                        homeFragment.setDevData(mDevListData);
                    }

                    // Reset to false first, then set true if any id contains "0100". contains
                    // matches anywhere in the id, so "a_0100_b" and "a_20100" both match.
                    lifeFragment.setHasRefriger(false);
                    for (DeviceBeanInfer.ResultsBean.DevListBean devListBean : mDevListData) {
                        if (devListBean.getDeviceId().contains("0100")) {
                            lifeFragment.setHasRefriger(true);
                        }

                        if (devListBean.getDeviceId().contains("0600")) {
                            haveWasher = true;
                        }

                        if (devListBean.getDeviceId().contains("0700")) {
                            haveToilet = true;
                        }

                        if (devListBean.getDeviceId().contains("0400")) {
                            haveRobot = true;
                        }

                        if (devListBean.getDeviceId().contains("0900")) {
                            haveAircon = true;
                        }

                        // For each id containing "3435", one MSG_WC_PUSH_SETTING request is sent.
                        // Its result arrives on mHandler, where success is recorded in pushUtil.
                        if (devListBean.getDeviceId().contains("3435") && !isSucceedOnceOf3435) {
                            String devId = devListBean.getDeviceId();
                            String passCode = Util.hashEncryptForDevId(devId);

                            // A null hash is sent as an empty token rather than left out.
                            if (passCode == null) {
                                passCode = "";
                            }

                            Map<String, Object> params = new HashMap<>();
                            params.put("usrId", AccountInfo.getInstance().getUsrId());
                            params.put("deviceId", devId);
                            params.put("token", passCode);
                            CommunicationMgr instance = CommunicationMgr.getInstance();
                            instance.setHandler(mHandler);
                            instance.sendRequest(Common.MSG_TYPE.MSG_WC_PUSH_SETTING, params, true);
                        }

                        if (devListBean.getDeviceId().contains("0800")) {
                            haveAircleaner = true;
                        }
                        if (devListBean.getDeviceId().contains("0500")) {
                            haveBaker = true;
                        }
                    }

                    // These calls run after the loop, so each service starts at most once per
                    // broadcast. Each start method returns early when its service is already
                    // running.
                    if (haveWasher) {
                        startWasherPush();
                    }

                    if (haveToilet) {
                        startToiletPush();
                    }

                    if (haveRobot) {
                        startRobotPush();
                    }

                    if (haveAircon) {
                        startAirconOnPush();
                    }

                    if (haveAircleaner) {
                        startAircleanerPush();
                    }

                    if (haveBaker) {
                        startBakerOnPush();
                    }
                }
                break;

                // Unlike the other cases, this one runs even while stopped. It returns to the home
                // tab and sets isFamilyExist to false.
                case 3: {
                    CommonUtil.gotoAppHome(LoginHomeActivity.this);
                    homeTabLayout.showFamilySelect();
                    showFragment(choiceFragment[0]);
                    homeFragment.setDefaultFamilyRequest();
                    isFamilyExist = false;
                }
                break;
                // Skipped while stopped or logged out. The cast to ArrayList holds for lists that
                // Gson creates, which are ArrayList instances.
                case 1: {
                    PanaNewsInferBean infer = new Gson().fromJson(dateJson, PanaNewsInferBean.class);
                    List<PanaNewsBean> newsData = infer.getResults().getPanaNews();

                    if (!isStopped && !sessionId.equals("")) {
                        homeFragment.setNewsData((ArrayList<PanaNewsBean>) newsData);
                    }
                }
                break;

                // Both fragments get the same parsed object, and only when not stopped.
                case 2: {
                    UsrInfoBean usrInfoBean = new Gson().fromJson(dateJson, UsrInfoBean.class);
                    if (!isStopped) {
                        homeFragment.setUsrInfo(usrInfoBean);
                        mineFragment.setUsrInfo(usrInfoBean);
                    }
                }
                break;
            }
        }
    }

    /**
     * A new listener is created for each request. A null or empty result is ignored for every
     * message type.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE id, String result) {
            if (!TextUtils.isEmpty(result)) {
                switch (id) {
                    case MSG_DEVGETALLINFO:
                        // Unlike broadcast case 0, this path updates homeFragment even while
                        // stopped. It also reloads the device fragment's rooms and families.
                        DeviceBeanInfer info = new Gson().fromJson(result, DeviceBeanInfer.class);
                        mDevListData = info.getResults().getDevList();
                        //设置首页图标 设备页下载数据
                        homeFragment.setDevData(mDevListData);
                        deviceFragment.getRoomList();
                        deviceFragment.getFamilyList();
                        //设置生活页可用图标

                        lifeFragment.setHasRefriger(false);
                        // A device whose id contains "0100" is skipped. Every other device reaches
                        // pushUtil and sendAliDevToken.
                        for (DeviceBeanInfer.ResultsBean.DevListBean devListBean : mDevListData) {
                            String deviceId = devListBean.getDeviceId();

                            if (deviceId.contains("0100")) {
                                lifeFragment.setHasRefriger(true);
                                continue;
                            } else {
                                pushUtil.getDevInfoSuccess(deviceId);

                                sendAliDevToken();
                            }
                        }
                        break;

                    case MSG_COMMON_GET_PANA_NEWS:
                        // The parsed news list goes to homeFragment with no isStopped check.
                        PanaNewsInferBean newsBean = new Gson().fromJson(result, PanaNewsInferBean.class);
                        ArrayList<PanaNewsBean> newsLisDara = new ArrayList<>();
                        newsLisDara = (ArrayList<PanaNewsBean>) newsBean.getResults().getPanaNews();
                        homeFragment.setNewsData(newsLisDara);
                        break;
                    case MSG_GET_USER_INFO:
                        UsrInfoBean usrInfoBean = new Gson().fromJson(result, UsrInfoBean.class);
                        homeFragment.setUsrInfo(usrInfoBean);
                        mineFragment.setUsrInfo(usrInfoBean);
                        break;


                    // The null checks skip any fragment that was never created on the logged-out
                    // path.
                    case MSG_GET_TOP_INFO:
                        if (lifeFragment != null) lifeFragment.handleLifeData(result);
                        if (homeFragment != null) homeFragment.hotPageInit(result);
                        break;
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE id, int errCode) {
            // An auth error logs the user out. An error code of -1 shows one network tip, unless
            // popwindowStatus is 1 or a tip was already shown. Other codes are ignored.
            if (errCode == Common.SERERR_AUTHERROR) {
                MyApplication.getInstance().doLogout();
            } else if (errCode == -1 && NoActionTip.popwindowStatus != 1) {
                if (!getIsTipShowed()) {
                    NoActionTip mActionTip = new NoActionTip(LoginHomeActivity.this, getResources().getString(R.string.network_error));
                    mActionTip.tipShow();
                    setTipShowed(true);
                }
            }
        }
    }

    /**
     * Checks the service by class name and starts it through the application only when it is not
     * running. The intent is kept in Util.homeUpdateIntent.
     */
    private void startUpdateServe() {
        boolean ret = Util.isServiceRunning(this, "cn.obrivex.caapp.commonui.service.CommonUpdateService");
        if (!ret) {
            Util.homeUpdateIntent = new Intent(this, CommonUpdateService.class);
            MyApplication.getInstance().startService(Util.homeUpdateIntent);
        }
    }

    //开启广播,接收子线程消息
    private void registerBroadCast() {
        // LocalBroadcastManager delivers only broadcasts sent inside this process. This runs after
        // initView, and the receiver relies on the fragments initView created.
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        syncBroadcastReceiver = new SyncBroadcastReceiver();
        IntentFilter mFileter = new IntentFilter();
        mFileter.addAction("SYNC_COMMON_DATA_RECEIVER");
        mBroadcastManager.registerReceiver(syncBroadcastReceiver, mFileter);
    }

    /**
     * PushUtil calls this for one device. It sends the same MSG_WC_PUSH_SETTING request that
     * broadcast case 0 sends for "3435" ids.
     */
    @Override
    public void usrGetToiletNoticeSetting(String devIdToPush) {
        String pushPasscode = Util.hashEncryptForDevId(devIdToPush);

        if (pushPasscode == null) {
            pushPasscode = "";
        }

        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", devIdToPush);
        params.put("token", pushPasscode);
        CommunicationMgr instance = CommunicationMgr.getInstance();
        instance.setHandler(mHandler);
        instance.sendRequest(Common.MSG_TYPE.MSG_WC_PUSH_SETTING, params, true);
    }

    /**
     * msg.obj carries the request's message type and msg.what the outcome. Only COMM_FAIL and
     * COMM_SUCCESS are handled.
     */
    class DevHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Common.MSG_TYPE responseId = (Common.MSG_TYPE) msg.obj;
            switch (msg.what) {
                case Common.COMM_FAIL:
                    // This default is used when the message carries no data bundle. It is not -1,
                    // so no network tip appears in that case.
                    int errCode = 8191;
                    Bundle data = msg.getData();
                    if (data != null) {
                        errCode = data.getInt("errorCode");
                    }
                    // A failed push-setting request only tries the transfer confirm dialog. Other
                    // failures may first show the network tip, then try the same dialog.
                    if (responseId == Common.MSG_TYPE.MSG_WC_PUSH_SETTING) {
                        //显示需要发送确认dialog
                        pushUtil.tryShowTransferConfirmDialog();
                    } else {
                        if (errCode == -1 && isLogin && NoActionTip.popwindowStatus != 1) {
                            if (!getIsTipShowed()) {
                                NoActionTip mActionTip = new NoActionTip(LoginHomeActivity.this, getResources().getString(R.string.network_error));
                                mActionTip.tipShow();
                                setTipShowed(true);
                            }
                        }
                        pushUtil.tryShowTransferConfirmDialog();
                    }

                    break;
                // Success is recorded in pushUtil for push settings and in isSetAliDevTokenSuccess
                // for the device token.
                case Common.COMM_SUCCESS:
                    switch (responseId) {
                        case MSG_WC_PUSH_SETTING:
                            pushUtil.setSucceedOnceOf3435(true);
                            break;

                        // The dialog appears only when the level is 0 and an update is flagged.
                        // Setting Common.verDlgShown stops onResume from asking for version info
                        // again.
                        case MSG_GETAPPVERINFO:
                            if (VersionInfo.getInstance().getLevel() == 0
                                    && VersionInfo.getInstance().isUpdate()) {
                                Common.verDlgShown = true;
                                pushUtil.showNewVerDlg();
                            }
                            break;
                        case MSG_SET_DEV_TOKEN:
                            isSetAliDevTokenSuccess = true;
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Sends the token only while no success has been recorded and the token is non-empty. devToken
     * is sent as "", and the value goes under "aliToken". onResume and each device in
     * MSG_DEVGETALLINFO call this, so every call before the first success sends another request.
     */
    private void sendAliDevToken() {
        String devToken = MyApplication.getInstance().getAliDevToken();

        if (!isSetAliDevTokenSuccess && !TextUtils.isEmpty(devToken)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("usrId", AccountInfo.getInstance().getUsrId());
            params.put("devToken", "");
            params.put("aliToken", devToken);
            CommunicationMgr mgr = CommunicationMgr.getInstance();
            mgr.setHandler(mHandler);
            mgr.sendRequest(Common.MSG_TYPE.MSG_SET_DEV_TOKEN, params, true);
        }
    }

    /**
     * On each return, the stored DEVICE_ID is cleared and Bluetooth is disconnected before data is
     * requested again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferenceUtil.put(this, "DEVICE_ID", "");
        BluetoothUtils.bConnect = false;
        BluetoothUtils.disConnect();

        // Refreshes user info, the device list and the token only for a logged-in session.
        if (!sessionId.equals("")) {
            getUsrInfo();
            loadDevData();

            sendAliDevToken();
        }

        // The version request repeats on every resume until DevHandler sets Common.verDlgShown.
        if (!Common.verDlgShown) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.clear();
            params.put("usrId", AccountInfo.getInstance().getUsrId());
            CommunicationMgr mgr = CommunicationMgr.getInstance();
            mgr.setHandler(mHandler);
            mgr.sendRequest(Common.MSG_TYPE.MSG_GETAPPVERINFO, params, true);
        }


        // mBroadcastManager is non-null from onCreate until onDestroy, so this send always has a
        // manager.
        Intent login_intent = new Intent("login_home_activity_show");
        mBroadcastManager.sendBroadcast(login_intent);
    }

    /**
     * Clearing the flag here lets broadcasts update fragments again once the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    /**
     * Unregisters the receiver and drops queued handler messages, so no late result reaches this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBroadcastManager != null) {
            mBroadcastManager.unregisterReceiver(syncBroadcastReceiver);
            mBroadcastManager = null;
        }

        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Back first closes an open family panel. Otherwise a press only reaches super.onKeyDown, and
     * from there onBackPressed, when it comes within 1500 ms of the last recorded press. For
     * example, a press at 10000 ms with clickTime 0 shows the toast and stores 10000; a press at
     * 11000 ms then exits.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (deviceFragment != null && deviceFragment.isFamilyLayoutShow) {
                    deviceFragment.closeFamilyLayout();
                    return false;
                }
                // Returning false without calling super stops the platform from tracking this
                // press, so onBackPressed is not called for it.
                if ((SystemClock.uptimeMillis() - clickTime) >= 1500) {
                    clickTime = SystemClock.uptimeMillis();
                    Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
                    return false;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    //洗衣机
    private void startWasherPush() {
        // Each start method returns when its service is already running. It starts the service
        // only if Util's stored intent is still null, then records the matching HAS flag in
        // AccountInfo.
        boolean ret = Util.isServiceRunning(this, "cn.obrivex.caapp.service.WasherNotifyObj");
        if (ret) return;
        if (Util.washerNotifyIntent == null) {
            Util.washerNotifyIntent = new Intent(MyApplication.getInstance(), WasherNotifyObj.class);
            MyApplication.getInstance().startService(Util.washerNotifyIntent);
            AccountInfo.getInstance().setHaveServices("HASWASHER", true);
        }
    }

    //智能马桶
    private void startToiletPush() {
        // This one has no null check on the stored intent, so it starts the service whenever the
        // service is not running.
        boolean ret = Util.isServiceRunning(this, "cn.obrivex.caapp.service.ToiletNotifyObj");
        if (ret) return;
        Util.toiletNotifyIntent = new Intent(MyApplication.getInstance(), ToiletNotifyObj.class);
        MyApplication.getInstance().startService(Util.toiletNotifyIntent);
        //设置已开启services
        AccountInfo.getInstance().setHaveServices("HASTOILET", true);
    }

    //智能机器人
    private void startRobotPush() {
        boolean ret = Util.isServiceRunning(this, "cn.obrivex.caapp.service.RobotNotifyObj");
        if (ret) return;
        if (Util.robotNotifyIntent == null) {
            Util.robotNotifyIntent = new Intent(MyApplication.getInstance(), RobotNotifyObj.class);
            MyApplication.getInstance().startService(Util.robotNotifyIntent);
            AccountInfo.getInstance().setHaveServices("HASROBOT", true);
        }
    }

    //空调
    private void startAirconOnPush() {
        boolean ret = Util.isServiceRunning(this, "cn.obrivex.caapp.service.AirconOnNotifyObj");
        if (ret) return;
        if (Util.airconNotifyIntent == null) {
            Util.airconNotifyIntent = new Intent(MyApplication.getInstance(), AirconOnNotifyObj.class);
            MyApplication.getInstance().startService(Util.airconNotifyIntent);
            AccountInfo.getInstance().setHaveServices("HASAIRCON", true);
        }
    }

    //空气净化器
    private void startAircleanerPush() {
        boolean ret = Util.isServiceRunning(this, "cn.obrivex.caapp.service.AircleanerNotifyObj");
        if (ret) return;
        if (Util.aircleanerNotifyIntent == null) {
            Util.aircleanerNotifyIntent = new Intent(MyApplication.getInstance(), AircleanerNotifyObj.class);
            MyApplication.getInstance().startService(Util.aircleanerNotifyIntent);
            AccountInfo.getInstance().setHaveServices("HASAIRCLEANER", true);
        }
    }

    //烤箱
    private void startBakerOnPush() {
        boolean ret = Util.isServiceRunning(this, "cn.obrivex.caapp.service.BakerNotifyObj");
        if (ret) return;
        if (Util.bakerNotifyIntent == null) {
            Util.bakerNotifyIntent = new Intent(MyApplication.getInstance(), BakerNotifyObj.class);
            MyApplication.getInstance().startService(Util.bakerNotifyIntent);
            AccountInfo.getInstance().setHaveServices("HASBAKER", true);
        }
    }
}
