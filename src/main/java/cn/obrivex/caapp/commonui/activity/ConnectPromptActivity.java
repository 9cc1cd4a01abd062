/*
 * Runs a device-connection prompt screen as a chain of animation stages. Each stage's end callback
 * either unlocks the next button or starts the next stage. The first unlocked tap reverses the
 * opening zoom and reveals the Wi-Fi password panel. A later tap checks the password, plays the
 * search animation and starts a GetDeviceIdThread and a DeviceBind that sends the SSID and
 * password. When the CircleView reports its drawing is done, the result layout slides in. While
 * the screen is resumed, the current SSID is polled every two seconds and shown, and the next
 * button is disabled when there is none.
 */
package cn.obrivex.caapp.commonui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.devicebind.DeviceBind;
import cn.obrivex.caapp.cmn.devicebind.DeviceBindMgr;
import cn.obrivex.caapp.cmn.devicebind.GetDeviceIdThread;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.util.ViewUtil;
import cn.obrivex.caapp.commonui.view.CircleView;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.lang.ref.WeakReference;

/**
 * Handles clicks for the next button, the naming text, the full-screen overlay and the other-Wi-Fi
 * icon in onClick, with two flags deciding which stage the next button triggers.
 */
public class ConnectPromptActivity extends Activity implements View.OnClickListener {
    private ImageView deviceImg;
    /**
     * Created on the main thread during construction, so delayed animation steps posted here run
     * on the UI thread.
     */
    private Handler myHandler = new Handler();
    private int titleViewHeight;
    private int viewHeight;
    private int marginLeft;
    private int marginTop;
    /**
     * moveX and moveY keep deviceImg's laid-out left and top from before the first animation;
     * reductionAnim uses them to compute the end of the return translation.
     */
    private float moveX;
    private float moveY;
    /**
     * Cleared on the first run of myRunnable, so the follow-up slide plays only once.
     */
    private boolean singleRun = true;
    /**
     * Guards the delayed enlarge step so deviceImg is measured and animated only once.
     */
    private boolean singleFirstAnim = true;
    private LinearLayout textLayout;
    private LinearLayout editLayout;
    private int viewWidth;
    private ImageView otherWifi;
    private RelativeLayout bottomLayout;
    private TextView nextTextBtn;
    private ImageView wifiImg;
    private int lastMove;
    // 完成按钮能否点击
    private boolean canSelectNextBtn = false;
    // wifi搜索图片能否点击
    private boolean canSelectWifiSearch = false;
    private int imgWidth;
    private int imgHeight;
    /**
     * A point inside the image, three quarters of its width right of marginLeft and one sixth of
     * its height below marginTop; the opening animation moves the image based on this point's
     * distance from the centre.
     */
    private int whiteXCenter;
    private int whiteYCenter;
    private EditText wifiEdit;
    private RelativeLayout tLayout;
    private TextView searchText;
    private RelativeLayout clickLayout;
    private RelativeLayout imgLayout;
    private EditText namingEdit;
    private TextView namingText;
    private TextView circularFirst;
    private RelativeLayout overAllLayout;
    private CircleView circleView;
    private TextView ssidTv;
    /**
     * Receives results from GetDeviceIdThread; it holds the activity through a WeakReference so
     * queued messages do not keep the screen in memory.
     */
    private ConnectHandler mConnectHandler = new ConnectHandler(this);
    private String pwd;
    private DeviceBind deviceBind;
    private GetDeviceIdThread devIdThread;
    /**
     * Key of the Bundle the starting Intent must carry; onCreate reads typeId and typeName from it
     * without a null check, so a missing bundle throws there.
     */
    public static final String EXTRA_DEVICE_INFO = "EXTRA_DEVICE_INFO";
    private String id;
    private String ssid;
    /**
     * Used only for the SSID polling loop; onPause clears every callback on it.
     */
    private Handler mHandler;
    private String name;
    private static final int SHOW_SSID_INTERVAL = 2000;
    /**
     * Each run re-reads the SSID and showSsid reposts this runnable, forming a loop every
     * SHOW_SSID_INTERVAL milliseconds until onPause removes it.
     */
    private Runnable mShowSSIDThread = new Runnable() {
        @Override
        public void run() {
            showSsid();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //关闭掉Theme中的ActionBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Follows requestWindowFeature, which Android only accepts before content is set.
        setContentView(R.layout.common_activity_connect_prompt);
        StatusBarUtil.initTitleBar(this,true);
        findViewById(R.id.next_text_btn).setOnClickListener(this);
        findViewById(R.id.click_set_name_text).setOnClickListener(this);
        circularFirst = (TextView) findViewById(R.id.circular_first);
        nextTextBtn = (TextView) findViewById(R.id.next_text_btn);
        textLayout = (LinearLayout) findViewById(R.id.text_layout);
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        imgLayout = (RelativeLayout) findViewById(R.id.img_layout);
        clickLayout = (RelativeLayout) findViewById(R.id.click_layout);
        // The click and edit panels start hidden; later stages slide them in.
        clickLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        deviceImg = (ImageView) findViewById(R.id.device_img);
        wifiImg = (ImageView) findViewById(R.id.wifi_img);
        wifiEdit = (EditText) findViewById(R.id.wifi_edit_text);
        searchText = (TextView) findViewById(R.id.search_text);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        overAllLayout = (RelativeLayout) findViewById(R.id.overall_layout);
        namingEdit = (EditText) findViewById(R.id.name_edit_text);
        tLayout = (RelativeLayout) findViewById(R.id.t_layout);
        namingText = (TextView) findViewById(R.id.device_naming_text);
        namingText.setVisibility(View.GONE);
        circleView = (CircleView) findViewById(R.id.draw_view);
        otherWifi = (ImageView) findViewById(R.id.select_other_wifi);
        otherWifi.setOnClickListener(this);
        ssidTv = (TextView) findViewById(R.id.ssid_tv);
        overAllLayout.setOnClickListener(this);
        wifiImg.setVisibility(View.GONE);
        viewWidth = ViewUtil.getScreenWidth(this);
        // The vertical centring target uses a fixed 360dp height, not the screen height.
        viewHeight = ViewUtil.dip2px(this, 360);
        marginLeft = ViewUtil.dip2px(this, 50);
        marginTop = ViewUtil.dip2px(this, 30);
        // viewWidth is already in pixels, so one eighteenth of it is used directly as the slide
        // distance.
        lastMove = viewWidth / 18;
        titleViewHeight = ViewUtil.dip2px(this, 40);
        // Reads deviceImg's size and position one second after onCreate, by which time the layout
        // pass has given them real values instead of zero.
        enlargeAndMoveAnim();
        // CircleView drawing is started at the end of the ring pulses; when it finishes,
        // ConnectAnim brings in the result layout.
        circleView.setCompleteCallBack(new CircleView.CompleteCallBack() {
            @Override
            public void drawDone() {
                ConnectAnim();
            }
        });
        Bundle mBundle = getIntent().getBundleExtra(EXTRA_DEVICE_INFO);
        id = mBundle.getString("typeId");
        name = mBundle.getString("typeName");
        // Must exist before onResume, whose showSsid posts to it.
        mHandler = new Handler();
    }

    /**
     * 缩小移动回去的,所有动画
     */
    private void reductionAnim() {
        // Cleared first so taps during this one-second reverse animation cannot start it again.
        canSelectNextBtn = false;
        editLayout.setVisibility(View.VISIBLE);
        // The text panel slides off to the left while the edit panel slides in from the right over
        // the same second, swapping the two in place.
        ObjectAnimator t = ObjectAnimator.ofFloat(textLayout, "translationX", 0, -viewWidth);
        ObjectAnimator e = ObjectAnimator.ofFloat(editLayout, "translationX", viewWidth, 0);
        // The start value getX() - marginLeft equals the current translation when the view's left
        // edge is marginLeft. The end value getLeft() - moveX is 0 while the layout position is
        // unchanged since it was recorded, so the image returns to its laid-out spot.
        ObjectAnimator in = ObjectAnimator.ofFloat(deviceImg, "translationX", -(-deviceImg.getX() + marginLeft), deviceImg.getLeft() - moveX);
        // The start value getY() - getTop() is exactly the current translationY. The end value
        // getTop() - moveY is 0 when the top is unchanged, undoing the vertical move.
        ObjectAnimator ii = ObjectAnimator.ofFloat(deviceImg, "translationY", -(-deviceImg.getY() + deviceImg.getTop()), deviceImg.getTop() - moveY);
        ObjectAnimator sx = ObjectAnimator.ofFloat(deviceImg, "scaleX", 2, 1);
        ObjectAnimator sy = ObjectAnimator.ofFloat(deviceImg, "scaleY", 2, 1);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sx, sy, in, ii, t, e);
        animatorSet.setDuration(1000);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the text panel is off screen it is removed, and the Wi-Fi icon pulse
                // unlocks the search step.
                textLayout.setVisibility(View.GONE);
                wifiShakeAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Shows the Wi-Fi icon and scales it 0.8 to 1.4 to 1.0 over 500 ms. Only after it ends does
     * canSelectWifiSearch let the next tap start the search.
     */
    private void wifiShakeAnim() {
        wifiImg.setVisibility(View.VISIBLE);
        ObjectAnimator sx = ObjectAnimator.ofFloat(wifiImg, "scaleX", 0.8f, 1.4f, 1.0f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(wifiImg, "scaleY", 0.8f, 1.4f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sx, sy);
        animatorSet.setDuration(500);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                canSelectWifiSearch = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * WIFI 密码必须不为空
     */
    private boolean wifiEdit() {
        // Whitespace-only input counts as empty: the method shows a toast and returns false, so
        // onClick does not start the search.
        if (wifiEdit.getText().toString().trim() == null
                || "".equals(wifiEdit.getText().toString().trim())) {
            Toast.makeText(this, "请输入 WiFi 密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 进来之后放大移动全屏动画
     */
    private void enlargeAndMoveAnim() {

        // Runs once after a one-second delay. It records the image geometry, then zooms the image
        // to twice its size while translating it.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (singleFirstAnim) {
                    singleFirstAnim = false;
                    imgWidth = deviceImg.getWidth();
                    imgHeight = deviceImg.getMeasuredHeight();
                    // With marginLeft 150 px and imgWidth 200, integer division gives 150 + 3 * 50
                    // = 300. With imgHeight 250, 250 / 12 * 2 gives 20 * 2 = 40 because the
                    // division truncates first.
                    whiteXCenter = marginLeft + 3 * (imgWidth / 4);
                    whiteYCenter = marginTop + imgHeight / 12 * 2;
                    // These values are captured before any translation so reductionAnim can
                    // compute where the image belongs.
                    moveY = deviceImg.getTop();
                    moveX = deviceImg.getLeft();
                    Log.e("tom: x", "" + deviceImg.getX());
                    Log.e("tom: y", "" + deviceImg.getY());
                    // The distance from the screen centre to the chosen point is doubled. For
                    // viewWidth 1080 and whiteXCenter 300, (540 - 300) * 2 = 480 px to the right.
                    ObjectAnimator x = ObjectAnimator.ofFloat(deviceImg, "translationX", 0, (viewWidth / 2 - whiteXCenter) * 2);
                    ObjectAnimator y = ObjectAnimator.ofFloat(deviceImg, "translationY", 0, (viewHeight / 2 - whiteYCenter) * 2);
                    ObjectAnimator sy = ObjectAnimator.ofFloat(deviceImg, "scaleY", 1, 2);
                    ObjectAnimator sx = ObjectAnimator.ofFloat(deviceImg, "scaleX", 1, 2);
                    final AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(x).with(y).with(sx).with(sy);
                    animatorSet.setDuration(2000);
                    animatorSet.start();
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // One second after the zoom finishes, myRunnable nudges the image and
                            // unlocks the next button.
                            myHandler.postDelayed(myRunnable, 1000);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }
        }, 1000);
    }


    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            if (singleRun) {
                // Both ends share the offset getX() - marginLeft, so the image moves lastMove
                // pixels further right from where the zoom left it; for viewWidth 1080 that is 60
                // px.
                ObjectAnimator translationX = ObjectAnimator.ofFloat(deviceImg, "translationX", -(-deviceImg.getX() + marginLeft), lastMove - (-deviceImg.getX() + marginLeft));
                AnimatorSet set = new AnimatorSet();
                set.play(translationX);
                set.setDuration(500);
                set.start();
                singleRun = false;

                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Enabling here makes the first next tap run reductionAnim.
                        canSelectNextBtn = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }
    };

    private Handler cirHandler = new Handler();

    /**
     * 地球动画
     */
    private boolean isRun = false;
    /**
     * The runnable decrements i before testing it, so starting at 5 gives ring pulses at i = 4, 3,
     * 2 and 1, one second apart. At i = 0 isRun is cleared, the circle starts drawing and nothing
     * is reposted.
     */
    private int i = 5;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            i--;
            if (i == 0) {
                isRun = false;
                circleView.setVisibility(View.VISIBLE);
                circleView.startDraw();
                // The label changes when the circle drawing begins.
                searchText.setText("连接成功");
            }
            if (isRun) {
                circularFirst.setVisibility(View.VISIBLE);
                ObjectAnimator sx = ObjectAnimator.ofFloat(circularFirst, "scaleX", 1, 6);
                ObjectAnimator sy = ObjectAnimator.ofFloat(circularFirst, "scaleY", 1, 6);
                ObjectAnimator a = ObjectAnimator.ofFloat(circularFirst, "alpha", 1, 0);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(1000);
                animatorSet.playTogether(sx, sy, a);
                animatorSet.start();
                // Reposts itself every second while isRun stays true; the 1000 ms delay matches
                // each pulse's duration.
                cirHandler.postDelayed(this, 1000);

            }
        }
    };

    private void circularAnimation() {
        isRun = true;
        // A zero delay starts the first pulse on the next message loop turn.
        cirHandler.postDelayed(runnable, 0);
    }

    /***
     * WIFI 搜索被点击的动画
     */
    private void hide() {
        // The animators given their own duration take one second. The bottom and top fades have
        // none, so they run at ObjectAnimator's default length.
        ObjectAnimator e = ObjectAnimator.ofFloat(editLayout, "translationX", 0, -viewWidth).setDuration(1000);
        ObjectAnimator wifiAlpha = ObjectAnimator.ofFloat(wifiImg, "alpha", 1, 0).setDuration(1000);
        ObjectAnimator nextTextBtna = ObjectAnimator.ofFloat(nextTextBtn, "alpha", 1, 0).setDuration(1000);
        ObjectAnimator dix = ObjectAnimator.ofFloat(deviceImg, "scaleX", 1, 0.6f).setDuration(1000);
        ObjectAnimator diy = ObjectAnimator.ofFloat(deviceImg, "scaleY", 1, 0.6f).setDuration(1000);
        ObjectAnimator alphaBottom = ObjectAnimator.ofFloat(bottomLayout, "alpha", 1, 0);
        ObjectAnimator alphaTop = ObjectAnimator.ofFloat(tLayout, "alpha", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(e, wifiAlpha, nextTextBtna, dix, diy, alphaBottom, alphaTop);
        animatorSet.start();
        // The ring pulses start together with the fade-out, not after it.
        circularAnimation();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                searchText.setVisibility(View.VISIBLE);
                canSelectWifiSearch = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /***
     * 配置结束完成  动画
     */
    private void ConnectAnim() {
        // Runs one second after the circle reports it is done. The result panel, name text and
        // next button slide in from the right while the search text slides out left.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                namingText.setVisibility(View.VISIBLE);
                clickLayout.setVisibility(View.VISIBLE);
                // The bottom layout was faded to alpha 0 by hide, so it is given a white
                // background and faded back in below.
                bottomLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
                ObjectAnimator ecx = ObjectAnimator.ofFloat(circleView, "scaleX", 1, 1.3f);
                ObjectAnimator ecy = ObjectAnimator.ofFloat(circleView, "scaleY", 1, 1.3f);
                ObjectAnimator alphaCircle = ObjectAnimator.ofFloat(circleView, "alpha", 1, 0);
                ObjectAnimator dix = ObjectAnimator.ofFloat(deviceImg, "scaleX", 0.6f, 0.8f);
                ObjectAnimator diy = ObjectAnimator.ofFloat(deviceImg, "scaleY", 0.6f, 0.8f);

                ObjectAnimator namingAnim = ObjectAnimator.ofFloat(namingText, "translationX", viewWidth, 0);
                ObjectAnimator searchTextAnim = ObjectAnimator.ofFloat(searchText, "translationX", 0, -viewWidth);
                ObjectAnimator searchTextAlpha = ObjectAnimator.ofFloat(searchText, "alpha", 1, 0);
                ObjectAnimator bloAlpha = ObjectAnimator.ofFloat(bottomLayout, "alpha", 0, 1);
                ObjectAnimator nextAlpha = ObjectAnimator.ofFloat(nextTextBtn, "alpha", 0, 1);
                ObjectAnimator nextTranslationX = ObjectAnimator.ofFloat(nextTextBtn, "translationX", viewWidth, 0);
                ObjectAnimator clickLayoutAnim = ObjectAnimator.ofFloat(clickLayout, "translationX", viewWidth, 0);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(1000);
                animatorSet.playTogether(ecx, ecy, alphaCircle, dix, diy, namingAnim,
                        searchTextAnim, searchTextAlpha, bloAlpha, nextAlpha, nextTranslationX, clickLayoutAnim);
                animatorSet.start();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The search branch is checked first. canSelectNextBtn is already false by the time
        // canSelectWifiSearch can be true, so a tap advances only one stage.
        if (viewId == R.id.next_text_btn) {
            if (canSelectWifiSearch) {
                if (wifiEdit()) {
                    // Cleared before starting so a second tap during the animation cannot start a
                    // second search and a second bind.
                    canSelectWifiSearch = false;
                    hide();
                    proceedWifiSearch();
                }
            }
            if (canSelectNextBtn) {
                reductionAnim();
            }
        } else if (viewId == R.id.click_set_name_text) {
            // Tapping the naming text shows the overlay and the keyboard; tapping the overlay
            // hides both.
            deviceNaming(true);
        } else if (viewId == R.id.overall_layout) {
            deviceNaming(false);
        } else if (viewId == R.id.select_other_wifi) {
            // Opens the system Wi-Fi settings. The SSID poll, restarted in onResume, picks up any
            // new network on return.
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        }
    }

    private void proceedWifiSearch() {
        // The untrimmed text is sent, so leading and trailing spaces stay part of the password.
        pwd = wifiEdit.getText().toString();
        // The binding type and subtype from the DevBindingInfo singleton are given to both the id
        // thread and the bind object so they work on the same device kind.
        int bindingType = DevBindingInfo.getInstance().getBindingType();
        String bindingSubType = DevBindingInfo.getInstance().getBindingSubType();
        // The thread reports back through mConnectHandler, whose message 0x58 handler stops both
        // workers.
        devIdThread = new GetDeviceIdThread(mConnectHandler, bindingType);
        devIdThread.mSubType = bindingSubType;
        devIdThread.start();
        DeviceBindMgr bindMgr = new DeviceBindMgr(bindingType);
        deviceBind = bindMgr.getBindInstance(this);
        deviceBind.subTypeId = bindingSubType;
        // ssid is the value last read by showSsid; the button is disabled while it is empty, so a
        // search starts only with a network name.
        deviceBind.sendSSSIDandPwd(ssid, pwd);
    }

    /***
     * 点击后弹出 或者取消 键盘
     */
    private void deviceNaming(boolean mark) {
        if (mark) {
            overAllLayout.setVisibility(View.VISIBLE);
            showKeyboard();
        } else {
            overAllLayout.setVisibility(View.GONE);
            closeKeyboard();
        }
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard with no extra show options.
        inputMethodManager.showSoftInput(namingEdit, 0);
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        // peekDecorView returns null if the window has no decor view yet; in that case no keyboard
        // is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the SSID poll loop, which onPause stops by clearing mHandler.
        showSsid();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the circle drawing while the screen is not visible.
        circleView.drawStop();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both workers exist only after a search has started, hence the null checks.
        if (devIdThread != null) {
            devIdThread.stopAllThread();
        }
        if (deviceBind != null) {
            deviceBind.stopComm();
        }
        // Drops queued thread results so none are handled after the screen is gone.
        mConnectHandler.removeCallbacksAndMessages(null);
    }

    private void showSsid() {
        ssid = Util.getSsid();
        String ssidLabel = ssid;
        // An empty SSID is treated as no connection: the next button is disabled and a message is
        // shown in its place.
        if (ssid.equals("")) {
            nextTextBtn.setEnabled(false);
            // The wording of the message depends on whether the binding type id is "0400".
            if ("0400".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
                ssidLabel = "未连接任何无线局域网(WLAN)";
            } else {
                ssidLabel = "未连接任何WiFi";
            }
        } else {
            nextTextBtn.setEnabled(true);
        }
        ssidTv.setText(ssidLabel);
        // Reposts the poll. Calling this from both onResume and the runnable keeps exactly one
        // pending post, because onPause removes it in between.
        mHandler.postDelayed(mShowSSIDThread, SHOW_SSID_INTERVAL);
    }

    /**
     * Static so it holds no implicit reference to the activity; the activity is reached only
     * through the weak reference.
     */
    private static class ConnectHandler extends Handler {
        private final WeakReference<ConnectPromptActivity> weakReference;

        private ConnectHandler(ConnectPromptActivity connectPromptActivity) {
            weakReference = new WeakReference<>(connectPromptActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConnectPromptActivity activity = weakReference.get();
            switch (msg.what) {
                // For message 0x58, msg.obj carries a device id. Both the bind communication and
                // the id thread are stopped, and the id is put into a Bundle under "dev_id".
                case 0x58:
                    activity.deviceBind.stopComm();
                    activity.devIdThread.stopAllThread();
                    String obj = msg.obj.toString();
                    Bundle b = new Bundle();
                    b.putString("dev_id", obj);
                    break;
            }
        }
    }
}
