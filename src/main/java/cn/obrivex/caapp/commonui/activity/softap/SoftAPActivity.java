/*
 * Shows the SoftAP setup-instructions screen for the device model that arrives in the
 * "softAPName_bundle" extra, then sends the user on to the Wi-Fi step or to a device-reset page.
 * onCreate reads the bundle and picks a layout by typeId. init() binds the views, and a chain of
 * typeId branches then fills in step text. That text is either hard-coded or loaded from the
 * server (MSG_AP_GET_BIND_STEP_INFO through NetRequestMgr callbacks). The device image URL is
 * requested through CommunicationMgr, and the reply comes back to MyHandler. The isSelected flag
 * gates the next button. State is shared with the DevBindingInfo and APAddDevInfo singletons,
 * which this screen both reads and writes.
 */
package cn.obrivex.caapp.commonui.activity.softap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.APAddDevInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.adapter.DeviceStepAdapter;
import cn.obrivex.caapp.commonui.bean.SoftAPTextAndImgBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.compo.gifdisplay.AlxGifHelper;
import cn.obrivex.caapp.util.GlideUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SoftAPActivity extends Activity implements View.OnClickListener {

    private final static String TAG = "SoftAPActivity";

    /**
     * Step entries parsed from the server response; only filled for "Hotplate", where they back
     * mStepAdapter and the step ListView.
     */
    private List<SoftAPTextAndImgBean.UrlAndText> mStepList = new ArrayList<>();

    private TextView topText;
    private TextView firstText;
    private TextView secondText;
    private TextView threeText;
    private TextView deviceName;
    private TextView deviceType;
    private GifImageView deviceImg;
    private TextView blueText;

    private Bundle mBundle;

    /**
     * Gates the next button in onClick. It is toggled by the confirmation checkbox
     * (select_layout), and set to true directly for variants that hide that checkbox.
     */
    private boolean isSelected = false;

    private TextView nextBtn;
    private ImageView selectImgBtn;

    private MyHandler myHandler;

    private ProgressDialog dialog;
    private String mImageUrl;
    private boolean fromQR;
    private ScrollView mScrollView;
    private TextView mStep1Tv;
    private TextView mStep2Tv;
    /**
     * Model name from the bundle's "typeName"; when non-empty it is shown as the sub-type text
     * instead of the binding singleton's sub-type name.
     */
    private String mTypeName = null;
    private String typeId;
    private ListView mStepLv;
    private DeviceStepAdapter mStepAdapter;
    private RequestOptions mImgOptions;

    /**
     * Exact-match typeIds handled by the generic server-text branch in onCreate;
     * isSpecialSubTypeIds also accepts any id starting with "SMALLERV". The three lock ids are
     * here as well, but onCreate tests isLockX1 first, so those ids take the lock branch.
     */
    private static final String[] SPECIAL_SUB_TYPE_IDS = { "needs", "jdneeds", "NEWDCERV" ,
            "RB20VD1","54BET1C","54BE1C", "15", "17", "18", "Fridge-11", "Fridge-15", "Fridge-16", "Fridge-17",
            "Fridge-18", "Fridge-19", "LockX1", "LockX1New", "Lock7"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The bundle carries typeId, zb_url, typeName and fromQR, and it is forwarded to the next
        // screens from onClick.
        mBundle = getIntent().getBundleExtra("softAPName_bundle");
        typeId = mBundle.getString("typeId");
        mImageUrl = mBundle.getString("zb_url");
        mTypeName = mBundle.getString("typeName");
        // Sets the binding type name before the deviceName view is filled from DevBindingInfo
        // further down, so SS87K shows this fixed name.
        if ("SS87K".equals(typeId)) {
            DevBindingInfo.getInstance().setBindingTypeName("蒸箱");
        }
        // Each of these models has its own layout; the view ids looked up in init() must exist in
        // whichever layout is chosen here.
        if ("60F2".equals(typeId)) {
            setContentView(R.layout.common_activity_soft_ap_xwj_constraint);
        } else if ("Hotplate".equals(typeId)) {
            setContentView(R.layout.common_activity_soft_ap_hotplate_constraint);
        } else if (CommonUtil.isRobot1000cOr600cOr680c(typeId)) {
            setContentView(R.layout.common_activity_soft_ap_constraint_rsf1000c);
        } else if("AR60K".equals(typeId)){
            setContentView(R.layout.common_activity_soft_ap_constraint_ar60k);
        } else {
            setContentView(R.layout.common_activity_soft_ap_constraint);
        }
        StatusBarUtil.initTitleBar(this, true);


        dialog = Util.getProgressDialog(this);
        mImgOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true);
        // init() runs after setContentView because it resolves views with findViewById; myHandler
        // is created afterwards but before loadInit needs it.
        init();
        myHandler = new MyHandler(this);


        fromQR = mBundle.getBoolean("fromQR", false);

        // The dishwasher variant uses hard-coded HTML step text and never asks the server for step
        // info.
        if ("60F2".equals(typeId)) {
            mScrollView.setVisibility(View.VISIBLE);
            topText.setVisibility(View.GONE);
            Spanned first = Html.fromHtml(
                    "<strong><font color=#606676>步骤一：</font></strong> " +
                            "<font color=#606676>" +
                            "  确认手机已经连入需要配置的无线网络。电源关闭的状态下，按住【开/关】键的同时，长按【烘干】键2秒进入设置界面，再同时按下【预约】键和【开始/暂停】键2.5秒本体发出“哔”1声响后，再按【预约】键功能代码选择“8-1”（如果为“8-0”请按下【烘干】键切换到“8-1”）。" +
                            "</font>");
            firstText.setText(first);

            Spanned second = Html.fromHtml(
                    "<strong><font color=#606676>步骤二：</font></strong> " +
                            "<font color=#606676>" +
                            "  按下【开始/暂停】键，洗碗机发出“哔~”6声后，显示屏显示上图“8-1”进入网络设置状态。进入网络设置状态后，长按【高温除菌】键2秒以上，此时网络连接指示灯开始快速闪烁，表示正在连接。" +
                            "</font>");
            secondText.setText(second);

        } else if (isLockX1()) {
            mScrollView.setVisibility(View.VISIBLE);
            findViewById(R.id.blue_text_btn).setVisibility(View.GONE);
            findViewById(R.id.select_layout).setVisibility(View.GONE);
            nextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
            isSelected = true;

            loadInitForHotplateOrNeeds();
        } else if (isSpecialSubTypeIds(typeId)) {
            mScrollView.setVisibility(View.VISIBLE);
            topText.setVisibility(View.GONE);
            blueText.setVisibility(View.GONE);
            // These ids show a link (needs_text_btn) that onClick treats the same as the blue
            // reset link, opening DeviceReSetActivity.
            if ("needs".equals(typeId) || "jdneeds".equals(typeId) || "RB20VD1".equals(typeId)
                    || "NEWDCERV".equals(typeId) || "54BET1C".equals(typeId) || "54BE1C".equals(typeId)) {
                TextView needs = (TextView) findViewById(R.id.needs_text_btn);
                needs.setOnClickListener(this);
                needs.setVisibility(View.VISIBLE);
                View underline = findViewById(R.id.under_line);
                underline.setVisibility(View.VISIBLE);
                if ("RB20VD1".equals(typeId)||"54BET1C".equals(typeId)||"54BE1C".equals(typeId)){
                    // Writes the sub-type into the shared binding singleton; onDestroy clears the
                    // name again.
                    DevBindingInfo.getInstance().setBindingSubTypeName(mTypeName);
                    DevBindingInfo.getInstance().setBindingSubType(typeId);
                    needs.setText("WiFi指示灯处于其他状态");
                    needs.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    findViewById(R.id.bulb_img).setVisibility(View.GONE);
                }
                if ("NEWDCERV".equals(typeId) ){
                    // threeText is only bound for NEWDCERV, which is also the only case in which
                    // the step-info callback writes a third step.
                    threeText = (TextView) findViewById(R.id.three_text);
                    findViewById(R.id.bulb_img).setVisibility(View.GONE);
                    needs.setVisibility(View.INVISIBLE);
                    underline.setVisibility(View.INVISIBLE);
                }
            } else {
                // Remaining special ids have no checkbox, so the next button starts enabled.
                findViewById(R.id.select_layout).setVisibility(View.GONE);
                nextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
                isSelected = true;
            }

            TextView statusView = (TextView) findViewById(R.id.check_hint_tv);
            if("RB20VD1".equals(typeId)||"NEWDCERV".equals(typeId)||"54BET1C".equals(typeId)||"54BE1C".equals(typeId)){
                statusView.setText(" WiFi指示灯处于快速闪烁中");
            }else {
                statusView.setText("联网图标处于快速闪烁中");
            }
            // For special ids, the server step text is requested here, and loadInit below also
            // fetches the device image, so two requests go out.
            loadInitForHotplateOrNeeds();
        } else if ("AR60K".equals(typeId)) {
            firstText = (TextView) findViewById(R.id.first_text_content);
            secondText = (TextView) findViewById(R.id.second_text_content);
            loadInitForAR60K();
        }

        // "Hotplate" loads steps into a ListView and skips the name, type and image setup. That
        // branch also sends the Hotplate step request, since Hotplate is not in the special list.
        if ("Hotplate".equals(typeId)) {
            loadInitForHotplateOrNeeds();
        } else {
            deviceName.setText(DevBindingInfo.getInstance().getBindingTypeName());
            // When opened from a QR scan, the sub-type text is left as the layout provides it,
            // except for the two fixed models below.
            if (!fromQR) {
                if (!TextUtils.isEmpty(mTypeName)) {
                    deviceType.setText(mTypeName);
                } else {
                    deviceType.setText(DevBindingInfo.getInstance().getBindingSubTypeName());
                }
            }
            // These two ids always get a fixed model string, overriding whatever was set just
            // above.
            if ("JD181".equals(typeId)) {
                deviceType.setText("NU-JD181B");
            } else if ("MY181".equals(typeId)) {
                deviceType.setText("NU-MY181W");
            }

            // Robot models get their image in init() from the binding sub-type name, so no image
            // request is sent for them.
            if(!CommonUtil.isRobot1000cOr600cOr680c(typeId)) {
                loadInit();
            }
        }

        // Runs after the generic branch, so the fixed name here replaces the DevBindingInfo name
        // written above. The two step views are the same ones loadInitForAR60K writes, so
        // whichever write happens last is what shows.
        if (typeId.equals("AR60K")) {
            deviceName.setVisibility(View.VISIBLE);
            deviceName.setText("净水机");

            TextView tv1 = (TextView) findViewById(R.id.first_text_content);
            TextView tv2 = (TextView) findViewById(R.id.second_text_content);
            TextView connectTipStatusTv2 = (TextView) findViewById(R.id.check_hint_tv);

            tv1.setText("请确认手机已连入需要配置的WiFi");
            tv2.setText("请在10秒内连续按净水机上复位图标5次，进入网络配置模式。");
            connectTipStatusTv2.setText("净水机WiFi指示灯闪烁中");
        }
    }

    /**
     * Width in pixels of the default display; MyHandler uses it to size the GIF.
     */
    private int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Requests the bind steps for the current type and sub-type and renders them two ways.
     * "Hotplate" parses the response with Gson into the ListView. Special ids read
     * results.stepInfo by hand and prefix each message with a bold step label. Failures, and JSON
     * errors in the special branch, leave the layout text unchanged.
     */
    private void loadInitForHotplateOrNeeds() {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        queryMap.put("devSubTypeId", typeId);

        requestMgr.sendRequest(Common.MSG_TYPE.MSG_AP_GET_BIND_STEP_INFO, queryMap, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
                Gson gson = new Gson();
                if ("Hotplate".equals(typeId)) {
                    SoftAPTextAndImgBean bean = gson.fromJson(result, SoftAPTextAndImgBean.class);
                    // Entries are appended, not replaced, so mStepList holds one copy per response
                    // received.
                    mStepList.addAll(bean.getResults().getStepInfo());
                    mStepAdapter = new DeviceStepAdapter(SoftAPActivity.this, mStepList, "");
                    mStepLv.setAdapter(mStepAdapter);
                }else if(isSpecialSubTypeIds(typeId)){
                    try {
                        JSONObject root = new JSONObject(result);
                        JSONArray stepInfo = root.getJSONObject("results").getJSONArray("stepInfo");
                        // With fewer than two entries nothing is written; the message text is
                        // placed inside the HTML unescaped, so any markup it contains is rendered.
                        if (stepInfo.length() >= 2) {
                            String message1 = stepInfo.getJSONObject(0).getString("message");
                            String message2 = stepInfo.getJSONObject(1).getString("message");
                            Spanned content1 = Html.fromHtml(
                                    "<strong><font color=#606676>步骤一：</font></strong> "
                                            + "<font color=#242525> " + message1 + "</font>");
                            Spanned content2 = Html.fromHtml(
                                    "<strong><font color=#606676>步骤二：</font></strong> "
                                            + "<font color=#242525> " + message2 + "</font>");
                            firstText.setText(content1);
                            secondText.setText(content2);
                        }

                        //3步骤
                        if("NEWDCERV".equals(typeId)&& stepInfo.length() >=3){
                            String message1 = stepInfo.getJSONObject(0).getString("message");
                            String message2 = stepInfo.getJSONObject(1).getString("message");
                            String message3 = stepInfo.getJSONObject(2).getString("message");
                            Spanned content1 = Html.fromHtml(
                                    "<strong><font color=#606676>步骤一：</font></strong> "
                                            + "<font color=#242525> " + message1 + "</font>");
                            Spanned content2 = Html.fromHtml(
                                    "<strong><font color=#606676>步骤二：</font></strong> "
                                            + "<font color=#242525> " + message2 + "</font>");
                            Spanned content3 = Html.fromHtml(
                                    "<strong><font color=#606676>步骤三：</font></strong> "
                                            + "<font color=#242525> " + message3 + "</font>");
                            firstText.setText(content1);
                            secondText.setText(content2);
                            threeText.setText(content3);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int reason) {

            }
        }, true);
    }

    /**
     * Same request as the generic branch, but the first two messages are set as plain text, not
     * HTML, into the AR60K content views bound in onCreate. Fewer than two entries, a JSON error
     * or a failed request all leave the views as they are.
     */
    private void loadInitForAR60K() {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        queryMap.put("devSubTypeId", typeId);

        requestMgr.sendRequest(Common.MSG_TYPE.MSG_AP_GET_BIND_STEP_INFO, queryMap, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
                try {
                    JSONObject root = new JSONObject(result);
                    JSONArray stepInfo = root.getJSONObject("results").getJSONArray("stepInfo");
                    if (stepInfo.length() >= 2) {
                        String message1 = stepInfo.getJSONObject(0).getString("message");
                        String message2 = stepInfo.getJSONObject(1).getString("message");

                        firstText.setText(message1);
                        secondText.setText(message2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int reason) {
            }
        }, true);
    }

    /**
     * The progress dialog shown here is dismissed by MyHandler on any reply, success or failure.
     * The handler is registered on the shared CommunicationMgr before sending, because the reply
     * is delivered through it.
     */
    private void loadInit() {
        dialog.show();

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        paramsMap.put("devSubTypeId", typeId);

        CommunicationMgr commu = CommunicationMgr.getInstance();
        commu.setHandler(myHandler);
        commu.sendRequest(Common.MSG_TYPE.MSG_AP_GET_BIND_IMG_BY_DEVTYPE, paramsMap, true);
    }

    /**
     * Binds the views used by every layout. It also applies model-specific overrides that hide the
     * checkbox and show two fixed step texts for the NR-TS family and six listed fridge ids.
     */
    private void init() {
        findViewById(R.id.back_btn_img).setOnClickListener(this);
        findViewById(R.id.next_text_btn).setOnClickListener(this);
        findViewById(R.id.select_layout).setOnClickListener(this);

        firstText = (TextView) findViewById(R.id.first_text);
        secondText = (TextView) findViewById(R.id.second_text);
        nextBtn = (TextView) findViewById(R.id.next_text_btn);
        selectImgBtn = (ImageView) findViewById(R.id.select_img_btn);
        deviceName = (TextView) findViewById(R.id.device_name);
        deviceType = (TextView) findViewById(R.id.sub_type_text);
        // Only the Hotplate layout has the step ListView; every other layout uses the GIF image
        // view.
        if ("Hotplate".equals(typeId)) {
            mStepLv = (ListView) findViewById(R.id.step_lv);
        } else {
            deviceImg = (GifImageView) findViewById(R.id.device_img);
        }
        // Robot models are recognised by the binding sub-type name, not by typeId, and get a
        // bundled drawable instead of a downloaded image.
        String subTypeId = DevBindingInfo.getInstance().getBindingSubTypeName();
        if ("MC-RSF1000C".equals(subTypeId)){
            deviceImg.setImageResource(R.drawable.robot_rsf1000c);
        }else if ("MC-RSF600C".equals(subTypeId)){
            deviceImg.setImageResource(R.drawable.robot_rsf600c);
        }else if ("MC-RSF680C".equals(subTypeId)){
            deviceImg.setImageResource(R.drawable.robot_rsf680c);
        }
        findViewById(R.id.blue_text_btn).setOnClickListener(this);
        blueText = (TextView) findViewById(R.id.blue_text_btn);
        blueText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        blueText.getPaint().setAntiAlias(true);

        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        topText = (TextView) findViewById(R.id.top_text);
        mStep1Tv = (TextView) findViewById(R.id.step1_content_tv);
        mStep2Tv = (TextView) findViewById(R.id.step2_content_tv);
        // Substring match, so any typeId containing "NR-TS" takes this branch. Forcing isSelected
        // to true lets the user continue without the hidden checkbox.
        if (typeId.contains("NR-TS")) {
            blueText.setVisibility(View.INVISIBLE);
            findViewById(R.id.select_layout).setVisibility(View.INVISIBLE);
            topText.setVisibility(View.INVISIBLE);
            mStep1Tv.setVisibility(View.VISIBLE);
            mStep2Tv.setVisibility(View.VISIBLE);
            nextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
            isSelected = true;

            Utils.init(getResources());
            mStep1Tv.setText(Html.fromHtml("<b>步骤一："+"</b>"+"确认手机已连入需要配置的WiFi"));
            mStep2Tv.setText(Html.fromHtml("<b>步骤二："+"</b>"+"冰箱操作面板锁定状态时，长按[间室]键三秒钟，" +"冰箱WiFi图标快闪六秒钟"));
        }

        if (typeId.equals("Fridge-12") || typeId.equals("Fridge-13") || typeId.equals("Fridge-14") ||
            typeId.equals("NR-EC30AP1") || typeId.equals("NR-EC30AX1") || typeId.equals("NR-C30AX1")) {
            blueText.setVisibility(View.INVISIBLE);
            findViewById(R.id.select_layout).setVisibility(View.INVISIBLE);
            topText.setVisibility(View.INVISIBLE);
            mStep1Tv.setVisibility(View.VISIBLE);
            mStep2Tv.setVisibility(View.VISIBLE);
            nextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
            isSelected = true;

            Utils.init(getResources());
            mStep1Tv.setText(Html.fromHtml("<b>步骤一："+"</b>"+"确认手机已连入需要配置的WiFi"));
            // The three Fridge ids get the locked-panel instruction for step two; the three
            // NR-EC/NR-C ids get the open-door instruction.
            if (typeId.equals("Fridge-12") || typeId.equals("Fridge-13") || typeId.equals("Fridge-14")) {
                mStep2Tv.setText(Html.fromHtml("<b>步骤二："+"</b>"+"冰箱操作面板锁定状态时，长按[间室]键三秒钟，" +"冰箱温度区显示“L0”，WiFi图标快闪6秒钟"));
            } else {
                mStep2Tv.setText(Html.fromHtml("<b>步骤二："+"</b>"+"打开冰箱冷藏室门，长按[间室]键三秒钟，" +"冰箱温度区显示“L0”，WiFi图标快闪6秒钟"));
            }
        }
    }

    /**
     * Flips the checkbox state and swaps the icon and the next button background to match. The
     * background is only visual; onClick decides from isSelected.
     */
    private void selectBtn() {
        if (isSelected) {
            selectImgBtn.setBackgroundResource(R.mipmap.common_no_select_icon);
            nextBtn.setBackground(getResources().getDrawable(R.drawable.common_gray_txt_shape));
            isSelected = false;
        } else {
            selectImgBtn.setBackgroundResource(R.mipmap.common_selected_icon);
            nextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
            isSelected = true;
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_btn_img:
                finish();
                break;
            case R.id.select_layout:
                selectBtn();
                break;
            case R.id.next_text_btn:
                // Taps on the next button do nothing while isSelected is false.
                if (isSelected) {
                    intent = new Intent(this, SoftAPWorkWifiActivity.class);
                    intent.putExtra("imageUrl", mImageUrl);
                    // If the bundle has no zb_url, the secondary image URL from APAddDevInfo is
                    // stored into the bundle first, so the next screen gets an image either way.
                    // This changes mBundle itself, so later taps see the filled value.
                    if (null != mBundle && TextUtils.isEmpty(mBundle.getString("zb_url"))) {
                        mBundle.putString("zb_url", APAddDevInfo.getInstance().getSecImgUrl());
                    }
                    intent.putExtra("softAPName_bundle", mBundle);
                    startActivity(intent);
                }
                break;
            case R.id.blue_text_btn:
            case R.id.needs_text_btn:
                intent = new Intent(this, DeviceReSetActivity.class);
                if (null != mBundle && TextUtils.isEmpty(mBundle.getString("zb_url"))) {
                    mBundle.putString("zb_url", APAddDevInfo.getInstance().getSecImgUrl());
                }
                intent.putExtra("softAPName_bundle", mBundle);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared sub-type name, so a value written in onCreate for RB20VD1, 54BET1C or
        // 54BE1C does not persist once this screen is destroyed.
        DevBindingInfo.getInstance().setBindingSubTypeName("");
    }

    //获取图片
    private static class MyHandler extends Handler {
        private WeakReference<SoftAPActivity> weakReference;

        public MyHandler(SoftAPActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SoftAPActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // Any reply ends the loading state started by loadInit, whatever its type or outcome.
            if (activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }

            Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;
            switch (msg.what) {
                case Common.COMM_FAIL:
                    // Fallback code used when the message carries no data bundle; a code read from
                    // the data replaces it.
                    int errCode = 0x1FFF;
                    Bundle data = msg.getData();
                    if (data != null) {
                        errCode = data.getInt("errorCode");
                    }

                    if (errCode == 0x1006) {// 需要重新登录
                        Util.goLoginUI();
                        return;
                    }

                    Util.getServerErrMsg(errCode);
                    break;

                case Common.COMM_SUCCESS:
                    if (msgType == Common.MSG_TYPE.MSG_AP_GET_BIND_IMG_BY_DEVTYPE) {
                        //从服务器端获取图片
                        String imgUrl = APAddDevInfo.getInstance().getImgUrl();

                        int screenWidth = activity.getScreenWidth(activity);
                        // A null URL skips display entirely. An empty string falls back to the
                        // bundle's zb_url; for example, imgUrl "" with mImageUrl set displays
                        // mImageUrl.
                        if (imgUrl != null) {
                            AlxGifHelper.AlxGifHelperListener listener = new AlxGifHelper.AlxGifHelperListener() {
                                @Override
                                public void onComplete(String filePath, int code) {
                                }
                            };

                            String url = null;
                            if (!TextUtils.isEmpty(imgUrl)) {
                                url = imgUrl;
                            } else if (!TextUtils.isEmpty(activity.mImageUrl)) {
                                url = activity.mImageUrl;
                            }
                            if (!TextUtils.isEmpty(url)) {
                                if (activity.typeId.equals("AR60K")) {
                                    GlideUtil.setImage(activity, url, activity.deviceImg, activity.mImgOptions);
                                } else {
                                    // The GIF is sized to 80% of the screen width; on a
                                    // 1080-pixel-wide screen, (int)(1080 * 0.8) gives 864.
                                    AlxGifHelper.displayImage(url, activity.deviceImg, null,
                                            null, (int)(screenWidth * 0.8), listener);
                                }
                            }
                        }

                        // For these ids mImageUrl keeps the bundle's zb_url. For all others it is
                        // replaced by the server URL, even null, and onClick then forwards that
                        // value as "imageUrl".
                        if(!"RB20VD1".equals(activity.typeId)&& !"54BET1C".equals(activity.typeId)&& !"54BE1C".equals(activity.typeId) && !"needs".equals(activity.typeId) && !"jdneeds".equals(activity.typeId) && !"NEWDCERV".equals(activity.typeId)){
                            activity.mImageUrl = imgUrl;
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Exact, case-sensitive match on the three lock typeIds.
     */
    private boolean isLockX1() {
        return "LockX1".equals(typeId)|| "LockX1New".equals(typeId)||"Lock7".equals(this.typeId);
    }

    /**
     * Returns false for null or empty input, true for any id with the "SMALLERV" prefix, and
     * otherwise true only on an exact, case-sensitive match in SPECIAL_SUB_TYPE_IDS.
     */
    private boolean isSpecialSubTypeIds(String typeId) {
        if (TextUtils.isEmpty(typeId)) {
            return false;
        }
        if (typeId.startsWith("SMALLERV")) {
            return true;
        }
        for (String id : SPECIAL_SUB_TYPE_IDS) {
            if (typeId.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
