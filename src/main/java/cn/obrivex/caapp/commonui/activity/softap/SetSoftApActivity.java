/*
 * Guides the user to connect the phone's Wi-Fi to the device's own hotspot. Each onResume either
 * forwards to SoftAPConnectionAPActivity, when the phone is already on the hotspot named by an
 * earlier server reply, or requests that name, its password and a guide GIF again. While the
 * screen is visible, a Handler runnable re-reads the current SSID every 2 seconds and shows it.
 * The underlined link opens an easy-link connecting screen instead.
 */
package cn.obrivex.caapp.commonui.activity.softap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Common.MSG_TYPE;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.SoftAPEasyLinkConnectingActivity;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.SoftAPEasyLinkConnectingForRB20VL1Activity;
import cn.obrivex.caapp.commonui.bean.SetSoftAPBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.compo.gifdisplay.AlxGifHelper;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class SetSoftApActivity extends CommonBaseActivity implements View.OnClickListener {
    private TextView currentWifiText;
    private TextView deviceWifiText;
    private String imgUrl;
    private String mTypeId;
    private Bundle mBundle;
    /**
     * Null until the first server reply sets it; onResume compares it with the current SSID to
     * decide whether to move on.
     */
    private String mSoftAPName = null;
    private String mSoftAPPwd = null;
    private ProgressDialog dialog;
    private TextView mAirCleanerOldLink;
    private Handler myHandler;
    private ImageView mDvsWifiImg;
    private GifImageView gifImageView;
    private TextView mSetWifiTxt, mWifiTxt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_set_soft_ap);
        StatusBarUtil.initTitleBar(this, true);
        mBundle = getIntent().getBundleExtra("softAPName_bundle");
        // typeId and zb_url come from the bundle passed by the previous screen under
        // "softAPName_bundle".
        mTypeId = mBundle.getString("typeId");
        String zb_url = mBundle.getString("zb_url");
        init();
        dialog = Util.getProgressDialog(this);
        // The handler must exist before onResume, which starts the SSID polling.
        myHandler = new Handler();
        // Only type ids containing "AR60K" with a zb_url load that image; mDvsWifiImg was assigned
        // in init, which is why init runs first.
        if (mTypeId != null && mTypeId.contains("AR60K") && zb_url != null) {
            Glide.with(this).load(zb_url)
                    .into(mDvsWifiImg);
        }
    }

    private void init() {
        imgUrl = getIntent().getStringExtra("imgUrl");
        mSetWifiTxt = findViewById(R.id.set_wifi_btn);
        mSetWifiTxt.setOnClickListener(this);
        mWifiTxt = findViewById(R.id.wifi_text);
        findViewById(R.id.back_btn_img).setOnClickListener(this);
        gifImageView = findViewById(R.id.ap_dev_set_soft_ap_img);

        currentWifiText = findViewById(R.id.current_wifi_text);
        deviceWifiText = findViewById(R.id.device_wifi_text);
        mAirCleanerOldLink = findViewById(R.id.aircleaner_elink_text_btn);
        SpannableString spannableString = new SpannableString("没找到上述WiFi，点击这里");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline spans the whole link text.
        spannableString.setSpan(underlineSpan, 0, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mAirCleanerOldLink.setText(spannableString);
        mAirCleanerOldLink.setOnClickListener(this);

        // CommonUtil.isNeedJumpSoftAp decides whether the easy-link fallback link is offered at
        // all.
        if (CommonUtil.isNeedJumpSoftAp(mTypeId)) {
            mAirCleanerOldLink.setVisibility(View.VISIBLE);
        } else {
            mAirCleanerOldLink.setVisibility(View.GONE);
        }
        mDvsWifiImg = findViewById(R.id.dvs_wifi_img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_img:
                finish();
                break;
            case R.id.aircleaner_elink_text_btn:
                Intent intent;
            // Ids starting with "RB20VL1" get their own connecting screen; the bundle is marked
            // directFromSoftAp true, while the forward path in onResume sets it false.
            if (mTypeId != null && mTypeId.startsWith("RB20VL1")) {
                intent = new Intent(SetSoftApActivity.this, SoftAPEasyLinkConnectingForRB20VL1Activity.class);
            } else {
                intent = new Intent(SetSoftApActivity.this, SoftAPEasyLinkConnectingActivity.class);
            }
                mBundle.putBoolean("directFromSoftAp", true);
                intent.putExtra("softAPName_bundle", mBundle);
                startActivity(intent);
                break;
            case R.id.set_wifi_btn:
                // Opens the system Wi-Fi settings; returning from there fires onResume, which
                // checks the SSID again.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            default:

                break;
        }
    }

    /**
     * Example: a 25-character SSID becomes its first 19 characters plus "..."; the length test
     * runs first, so a long SSID containing "unknown" is shortened rather than cleared.
     */
    private void getCurrentSSid() {
        String ssid_str = Util.getSsid();
        if (ssid_str.length() >= 20) {
            ssid_str = ssid_str.substring(0, 19) + "...";
            currentWifiText.setText(ssid_str);
        } else if (!TextUtils.isEmpty(ssid_str) && ssid_str.contains("unknown")) {
            currentWifiText.setText("");
        } else {
            currentWifiText.setText(ssid_str);
        }
        //每2s检测一次当前连接的wifi
        myHandler.removeCallbacks(runnable);
        myHandler.postDelayed(runnable, 2000);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getCurrentSSid();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        getCurrentSSid();
        // On the first resume mSoftAPName is still null, so data is fetched; once a reply has set
        // the name and the phone is on that network, it forwards without fetching again.
        if (!TextUtils.isEmpty(mSoftAPName) && mSoftAPName.equals(Util.getSsid())) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            mBundle.putString("softAPName", mSoftAPName);
            Intent intent = new Intent(SetSoftApActivity.this, SoftAPConnectionAPActivity.class);
            intent.putExtra("imgUrl", imgUrl);

            mBundle.putBoolean("directFromSoftAp", false);
            intent.putExtra("softAPName_bundle", mBundle);
            startActivity(intent);
            return;
        }
        // Otherwise the hotspot details and GIF are requested again on each resume, including
        // after returning from Wi-Fi settings.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        myHandler.removeCallbacks(runnable);
    }

    private void initData() {
        if (dialog != null) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
        getData();
    }

    private void getData() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> params = new HashMap<>();
        params.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        String bindingSubType = DevBindingInfo.getInstance().getBindingSubType();
        // When the sub type is "-1" it is taken from the QR id instead, as the second
        // "_"-separated part; for example "A_B_C" gives "B".
        if ("-1".equals(bindingSubType)) {
            params.put("devSubTypeId", DevBindingInfo.getInstance().getQrid().split("_")[1]);
        } else {
            params.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        }
        params.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        netRequestMgr.sendRequest(MSG_TYPE.MSG_AP_GET_BIND_WIFI_IMG_BY_DEV_TYPE, params, new ResultListener() {
            @Override
            public void onResponseSuccess(MSG_TYPE messageType, String result) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // An empty reply ends the callback after the dialog is dismissed, leaving the
                // texts unchanged.
                if (result == null || "".equals(result)) {
                    return;
                }
                Gson gson = new Gson();
                SetSoftAPBean bean = gson.fromJson(result, SetSoftAPBean.class);
                if (bean == null) {
                    return;
                }
                String url = bean.getResults().getUrl();
                int screenWidth = getScreenWidth();
                //异步加载GIF图
                AlxGifHelper.AlxGifHelperListener gifListener = new AlxGifHelper.AlxGifHelperListener() {
                    @Override
                    public void onComplete(String message, int resultCode) {

                    }

                };

                if (url != null) {
                    // The screen width is passed along with the URL to the GIF helper.
                    AlxGifHelper.displayImage(url, gifImageView, null, null, screenWidth, gifListener);
                }

                mSoftAPName = bean.getResults().getMessage();
                mSoftAPPwd = bean.getResults().getPassword();
                // Missing values become a single space so the message below never shows "null" and
                // the onResume comparison has a non-null name.
                if (mSoftAPName == null) {
                    mSoftAPName = " ";
                }
                if (mSoftAPPwd == null) {
                    mSoftAPPwd = " ";
                }
                // The "needs" types get a longer hotspot explanation and relabelled Wi-Fi texts;
                // the others get a short connect instruction built from the same name and
                // password.
                if ("needs".equals(mTypeId) || "jdneeds".equals(mTypeId)) {
                    String msg = getWifiMsgForNeeds();
                    deviceWifiText.setText(msg);
                    mWifiTxt.setText("当前WiFi：");
                    mSetWifiTxt.setText("去设置WiFi");
                } else {
                    String msg = "请将手机WiFi连接到\n" + "\"" + mSoftAPName + "\"" + ",密码\n为\"" + mSoftAPPwd + "\",然后返回示例APP";
                    deviceWifiText.setText(msg);
                }
            }

            @Override
            public void onResponseFail(MSG_TYPE messageType, int returnCode) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // An auth error logs the user out, as on the failure screen.
                if (returnCode == Common.SERERR_AUTHERROR) {
                    MyApplication.getInstance().doLogout();
                } else {
                    Util.getServerErrMsg(returnCode);
                }
            }
        }, true);
    }

    /**
     * Width in pixels of the default display, read fresh on each call.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private String getWifiMsgForNeeds() {
        return "此时设备已经发出热点:“" +
                mSoftAPName +
                "”请点击" +
                "下方黑色按键将手机的WiFi连接到此热点，密码是“" +
                mSoftAPPwd +
                "”，" +
                "然后返回示例APP\n注意：iOS系统需要手动进入“WiFi”页面进行连接。若没有发现这个热点，请检查联网图标的状态，" +
                "并返回到APP首页重新按照APP描述步骤进行操作。";
    }
}
