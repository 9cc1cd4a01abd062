/*
 * Shows the device-reset instructions screen of the SoftAP binding flow, choosing one of four
 * layouts from the "typeId" string in the "softAPName_bundle" intent extra. On every resume it
 * shows a progress dialog and asks the server for step info. The seven hotplate-group types get
 * their steps in a ListView through DeviceStepAdapter; every other type gets two captions and two
 * GIF images. The next button does nothing until the user ticks the confirmation row, and then
 * hands the same bundle on to SoftAPActivity or SoftAPWorkWifiActivity. The bundle, the tick flag
 * and the progress dialog are shared by the UI handlers and the network callbacks.
 */
package cn.obrivex.caapp.commonui.activity.softap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.APResetDevInfos;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.adapter.DeviceStepAdapter;
import cn.obrivex.caapp.commonui.bean.SoftAPTextAndImgBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.RegisterTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.compo.gifdisplay.AlxGifHelper;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class DeviceReSetActivity extends CommonBaseActivity implements View.OnClickListener {
    private GifImageView gifImageViewSetp1;
    private GifImageView gifImageViewSetp2;
    private Bundle bundle;
    /**
     * Toggled only by selectBtn and read by the next button, so a fresh screen always starts
     * unticked.
     */
    private boolean isSelected = false;
    /**
     * Replaced on each resume by initData and dismissed by whichever response callback arrives
     * first.
     */
    private ProgressDialog dialog;
    private ImageView select_img_btn;
    private TextView next_text_btn;
    private TextView text1;
    private TextView text2;
    private TextView selectTv;
    private ListView mStepLv;
    private DeviceStepAdapter mStepAdapter;
    /**
     * Reused across requests; the hotplate callback clears it before refilling so repeated resumes
     * never duplicate steps.
     */
    private List<SoftAPTextAndImgBean.UrlAndText> mStepList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before setContentView, which the branches below call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Every later typeId check reads this bundle, so the caller must always supply the extra.
        bundle = getIntent().getBundleExtra("softAPName_bundle");
        if ("60F2".equals(bundle.getString("typeId"))) {
            setContentView(R.layout.common_activity_device_reset_xwj);
        } else if ("Hotplate".equals(bundle.getString("typeId")) || "needs".equals(bundle.getString("typeId")) || "jdneeds".equals(bundle.getString("typeId")) || "RB20VD1".equals(bundle.getString("typeId")) || "NEWDCERV".equals(bundle.getString("typeId")) || "54BET1C".equals(bundle.getString("typeId")) || "54BE1C".equals(bundle.getString("typeId"))) {
            setContentView(R.layout.common_activity_device_reset_hotplate);
            mStepLv = (ListView) findViewById(R.id.step_lv);
        } else if ("JD181".equals(bundle.getString("typeId")) || "MY181".equals(bundle.getString("typeId"))) {
            setContentView(R.layout.common_activity_device_reset_jd181);
        } else {
            setContentView(R.layout.common_activity_device_reset);
        }
        StatusBarUtil.initTitleBar(this, true);
        // Creating the dialog here makes the null check in initData pass on the first resume.
        dialog = Util.getProgressDialog(this);
        init();
    }

    private void init() {
        gifImageViewSetp1 = (GifImageView) findViewById(R.id.ap_dev_reset_img_1);
        gifImageViewSetp2 = (GifImageView) findViewById(R.id.ap_dev_reset_img_2);
        findViewById(R.id.select_layout).setOnClickListener(this);
        findViewById(R.id.back_btn_img).setOnClickListener(this);
        findViewById(R.id.next_text_btn).setOnClickListener(this);
        select_img_btn = (ImageView) findViewById(R.id.select_img_btn);
        next_text_btn = (TextView) findViewById(R.id.next_text_btn);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        selectTv = (TextView) findViewById(R.id.select_tv);
        // For these robot types the confirmation text is replaced; the same check later routes
        // them to SoftAPActivity.
        if (CommonUtil.isRobot1000cOr600cOr680c(bundle.getString("typeId"))) {
            selectTv.setText("状态指示灯绿灯闪烁");
        }
    }

    /**
     * Flips the tick, swapping the check icon and the next button's background between the grey
     * and enabled looks.
     */
    private void selectBtn() {
        if (isSelected) {
            select_img_btn.setBackgroundResource(R.mipmap.common_no_select_icon);
            next_text_btn.setBackground(getResources().getDrawable(R.drawable.common_gray_text_bg));
            isSelected = false;
        } else {
            select_img_btn.setBackgroundResource(R.mipmap.common_selected_icon);
            next_text_btn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
            isSelected = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_img:
                finish();
                break;
            case R.id.next_text_btn:
                // Taps before the row is ticked are ignored.
                if (isSelected) {
                    if (CommonUtil.isRobot1000cOr600cOr680c(bundle.getString("typeId"))) {
                        Intent intentTwo = new Intent(DeviceReSetActivity.this, SoftAPActivity.class);
                        // CLEAR_TOP reuses an existing SoftAPActivity in the task instead of
                        // stacking a second one.
                        intentTwo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentTwo.putExtra("softAPName_bundle", bundle);
                        startActivity(intentTwo);
                    } else if (!"60F2".equals(bundle.getString("typeId"))) {
                        Intent intentThree = new Intent();
                        intentThree.setClass(DeviceReSetActivity.this, SoftAPWorkWifiActivity.class);
                        intentThree.putExtra("softAPName_bundle", bundle);
                        startActivity(intentThree);
                    }
                    // Runs for every ticked path, so this screen never stays in the back stack.
                    finish();
                }
                break;
            case R.id.select_layout:
                selectBtn();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on each return to the screen, not just on first creation.
        initData();
    }

    private void getDataForHotplate() {
        Map<String, Object> params = new HashMap<>();
        params.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        if ("-1".equals(DevBindingInfo.getInstance().getBindingSubType())) {
            // A subtype of "-1" means the subtype is taken from the QR id instead; e.g. "ab_12_x"
            // splits to "12". The QR id must then contain at least one underscore.
            params.put("devSubTypeId", DevBindingInfo.getInstance().getQrid().split("_")[1]);
        } else {
            params.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        }
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_AP_GET_RESET_STEP_INFO, params, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String data) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The response's results must hold a step list, or the calls below fail.
                SoftAPTextAndImgBean softAPTextAndImgBean = new Gson().fromJson(data, SoftAPTextAndImgBean.class);
                mStepList.clear();
                mStepList.addAll(softAPTextAndImgBean.getResults().getStepInfo());
                // A new adapter is built for each response, given the type id so it can vary the
                // rows by type.
                mStepAdapter = new DeviceStepAdapter(DeviceReSetActivity.this, mStepList, bundle.getString("typeId"));
                mStepLv.setAdapter(mStepAdapter);
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // An auth error logs the user out; any other code is turned into a message and
                // shown only when popwindowStatus is not 1.
                if (errorCode == Common.SERERR_AUTHERROR) {
                    MyApplication.getInstance().doLogout();
                } else {
                    String msg = Util.getServerErrMsg(errorCode);
                    if (Util.popwindowStatus != 1) {
                        new RegisterTip(DeviceReSetActivity.this, 1017, msg).tipShow();
                    }
                }
            }
        }, true);
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        if ("-1".equals(DevBindingInfo.getInstance().getBindingSubType())) {
            params.put("devSubTypeId", DevBindingInfo.getInstance().getQrid().split("_")[1]);
        } else {
            params.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        }
        // Same parameters as the hotplate request, but it asks for the bind step info.
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_AP_GET_BIND_STEP_INFO, params, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String data) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                SoftAPTextAndImgBean softAPTextAndImgBean = new Gson().fromJson(data, SoftAPTextAndImgBean.class);
                // At least two steps are needed; with fewer, the captions and images keep their
                // layout defaults, though the dialog is still dismissed.
                if (softAPTextAndImgBean.getResults().getStepInfo().size() > 1) {
                    text1.setText(softAPTextAndImgBean.getResults().getStepInfo().get(0).getMessage());
                    text2.setText(softAPTextAndImgBean.getResults().getStepInfo().get(1).getMessage());
                    String iamageUrl1 = softAPTextAndImgBean.getResults().getStepInfo().get(0).getImageUrl();
                    String iamageUrl2 = softAPTextAndImgBean.getResults().getStepInfo().get(1).getImageUrl();
                    // Image width is a share of the screen width in pixels; e.g. 1080 gives 864
                    // for "60F2" (0.8) and 604 otherwise (0.56, truncated from 604.8).
                    int size = getScreenWidth();
                    // Load completion needs no handling, so the callback is left empty.
                    AlxGifHelper.AlxGifHelperListener alxGifHelper = new AlxGifHelper.AlxGifHelperListener() {
                        @Override
                        public void onComplete(String pathname, int what) {

                        }
                    };
                    if ("60F2".equals(bundle.getString("typeId"))) {
                        // A null image URL leaves that GIF view unchanged while its caption is
                        // still set.
                        if (iamageUrl1 != null) {
                            AlxGifHelper.displayImage(iamageUrl1, gifImageViewSetp1, null, null, (int) (size * 0.8f), alxGifHelper);
                        }
                        if (iamageUrl2 != null) {
                            AlxGifHelper.displayImage(iamageUrl2, gifImageViewSetp2, null, null, (int) (size * 0.8f), alxGifHelper);
                        }
                    } else {
                        if (iamageUrl1 != null) {
                            AlxGifHelper.displayImage(iamageUrl1, gifImageViewSetp1, null, null, (int) (size * 0.56f), alxGifHelper);
                        }
                        if (iamageUrl2 != null) {
                            AlxGifHelper.displayImage(iamageUrl2, gifImageViewSetp2, null, null, (int) (size * 0.56f), alxGifHelper);
                        }
                    }
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (errorCode == Common.SERERR_AUTHERROR) {
                    MyApplication.getInstance().doLogout();
                } else {
                    String msg = Util.getServerErrMsg(errorCode);
                    if (Util.popwindowStatus != 1) {
                        new RegisterTip(DeviceReSetActivity.this, 1017, msg).tipShow();
                    }
                }
            }
        }, true);
        // Runs straight after the request is sent, without waiting for the response.
        APResetDevInfos.getInstance().clearInfos();
    }

    private void initData() {
        // Dismisses the old dialog before replacing it, so no earlier instance is left showing
        // when a new one opens.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = Util.getProgressDialog(DeviceReSetActivity.this);
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
        // Must match the type list in onCreate, which decided whether mStepLv exists.
        if ("Hotplate".equals(bundle.getString("typeId")) || "needs".equals(bundle.getString("typeId")) || "jdneeds".equals(bundle.getString("typeId")) || "RB20VD1".equals(bundle.getString("typeId")) || "NEWDCERV".equals(bundle.getString("typeId")) || "54BET1C".equals(bundle.getString("typeId")) || "54BE1C".equals(bundle.getString("typeId"))) {
            getDataForHotplate();
        } else {
            getData();
        }
    }

    /**
     * Reads the default display's metrics, so the result is the full display width in pixels, not
     * the view width.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
