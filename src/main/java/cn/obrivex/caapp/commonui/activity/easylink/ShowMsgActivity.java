/*
 * Shows the device pairing steps for one device subtype before handing off to network setup.
 * onCreate reads the launching bundle, picks a layout and works out typeId, typeName and romId
 * from the QR id held in the shared DevBindingInfo. onResume pins the subtype for a few typeIds
 * and calls loadData, which either fetches the subtype list first (then chains to the message
 * request) or asks for the subtype message directly. Replies arrive in MyHandler: a message
 * success fills the step texts and guide image through showLegalUI, and failures log out, show the
 * QR error panel or pop a tip. The next button forwards typeId, typeName and fromQR to
 * NetSettingActivity.
 */
package cn.obrivex.caapp.commonui.activity.easylink;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click listener, so the back and next buttons share onClick, and receives
 * network replies through a MyHandler bound to this instance.
 */
public class ShowMsgActivity extends CommonBaseActivity implements View.OnClickListener {

    private TextView msgTv;
    private TextView nextTextBtn;
    private TextView devNameTv;
    private TextView devNumberTv;
    private ImageView deviceImg;
    private RelativeLayout commonRl;
    private TextView firstText;
    private RelativeLayout topLayout;
    private RelativeLayout errorRl;
    private TextView errorTitleTv, errorContentTv, errorContentTv2;

    private Bundle mBundle = null;
    private String msgStr;
    private MyHandler myHandler;
    private ProgressDialog dialog;
    private boolean fromQR;

    /**
     * Sent as devRomId. Only the generic QR branch in onCreate replaces it, with the bundle's
     * washer_romid, which can be null if that key is absent.
     */
    private String romId = "-1";

    /**
     * Overwritten in onCreate by DevBindingInfo.getQrid(). A null there is recorded in
     * qrIdOfWasherIsNull instead of being stored.
     */
    private String qrId = "";
    private String typeId = "";
    ///拓展来自空气净化器
    private static boolean sIsFromAirCleaner = false;

    private String typeName;

    /**
     * When true, onCreate stops after showing the error panel and onResume skips loading.
     */
    private Boolean qrIdOfWasherIsNull = false; //qr 为null

    /**
     * Requests the subtype's message text and images. The handler is registered on the shared
     * CommunicationMgr before each send so the reply reaches this activity. Success leads to
     * showLegalUI.
     */
    private void loadDevSubTypeMsg() {
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("devSubTypeId", typeId);
        params.put("devRomId", romId); // -1 or romid
        CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
        communicationMgr.setHandler(myHandler);
        communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPEMSG, params, true);
    }

    /**
     * The progress dialog shown here is dismissed by MyHandler on a message success or on any
     * failure.
     */
    private void loadData() {
        if (dialog != null) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }


        // QR ids containing 0810 or 0820 first fetch the subtype list so typeName can be looked
        // up. MyHandler then calls loadDevSubTypeMsg, so both paths end in the same message
        // request.
        if (!TextUtils.isEmpty(qrId) && (qrId.contains("0810") || qrId.contains("0820"))) {
            Map<String, Object> params = new HashMap<>();
            params.put("usrId", AccountInfo.getInstance().getUsrId());
            params.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
            CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
            communicationMgr.setHandler(myHandler);
            if ("formal".equals("formal")) {
                communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPE, params, true);
            } else {
                communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPETEST, params, true);
            }
        } else {
            loadDevSubTypeMsg();
        }
    }

    /**
     * Soft-AP subtypes use the secondary message text instead of the primary one. Step three is
     * filled only for JD181, MY181 and NEWDCERV.
     */
    private void showLegalUI(Activity hostActivity) {
        msgStr = DevSubType.getInstance().getSubTypeMsg(typeId);
        if (CommonUtil.isNeedJumpSoftAp(typeId)) {
            msgStr = DevSubType.getInstance().getSubTypeMsgSec(typeId);
        }
        msgTv.setText(translateStr("步骤二：" + msgStr));

        if ("JD181".equals(typeId)) {
            mThirdStepTv.setText(translateStr("步骤三：按“>”键4次，直至显示屏显示“5”，然后在蒸烤箱上长按“开始”键2秒。"));
            mThirdStepTv.setVisibility(View.VISIBLE);
        } else if ("MY181".equals(typeId)) {
            mThirdStepTv.setText(translateStr("步骤三：按“>”键4次，直至显示屏显示“4”，然后在蒸烤箱上长按“开始”键2秒。"));
            mThirdStepTv.setVisibility(View.VISIBLE);
        }
        else if ("NEWDCERV".equals(typeId)) {
            // Splits the message on underscores: "a_b" gives step two "a" and step three "b". With
            // fewer than two parts, the full-text step two set above stays in place.
            String[] msgs = msgStr.split("_");
            if (msgs.length >= 2) {
                msgTv.setText(translateStr("步骤二：" + msgs[0]));
                mThirdStepTv.setText(translateStr("步骤三：" + msgs[1]));
                mThirdStepTv.setVisibility(View.VISIBLE);
            }
        }
        //绑定引导图
        String dialNetGuideUrl = getIntent().getBundleExtra("NEW_EXTRA_DEVICE_INFO").getString("zb_url");
        //底部引导图
        String msgBmpUrl = null;
        String msgBmpUrlSec = null;
        // For RS870 both subtype URLs stay null, so only the bundle URL can apply.
        if (!"RS870".equals(typeId)) {
            msgBmpUrl = DevSubType.getInstance().getSubTypeUrl(typeId);
            msgBmpUrlSec = DevSubType.getInstance().getSubTypeBindImgUrlSec(typeId);
        }
        // Precedence is secondary bind image, then subtype image, then the bundle URL. Empty
        // strings and the literal "null" count as absent, so a secondary URL of "null" with a
        // non-empty subtype URL loads the subtype URL.
        if (TextUtils.isEmpty(msgBmpUrlSec) || "null".equals(msgBmpUrlSec)) {
            if (TextUtils.isEmpty(msgBmpUrl) || "null".equals(msgBmpUrl)) {
                if (TextUtils.isEmpty(dialNetGuideUrl) || "null".equals(dialNetGuideUrl)) {
                    dialNetGuideUrl = null;
                }
            } else {
                dialNetGuideUrl = msgBmpUrl;
            }
        } else {
            dialNetGuideUrl = msgBmpUrlSec;
        }
        // Soft-AP subtypes load no image here, except RB20VL1, which still gets its guide image.
        if (!"RB20VL1".equals(typeId) && CommonUtil.isNeedJumpSoftAp(typeId)) {
            //need SOFTAP mode, no guide image is loaded
        } else {
            if (!TextUtils.isEmpty(dialNetGuideUrl)) {
                Glide.with(hostActivity).load(dialNetGuideUrl).into(deviceImg);
            }
        }
        String bindType = DevSubType.getInstance().getSubTypeBindType(typeId);

        if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
        } else if ("0810".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
        }
        //提示图宽度全屏，高度自适应
        if ("0810".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            ViewGroup.LayoutParams layoutParams = deviceImg.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            deviceImg.setLayoutParams(layoutParams);
        }
        // Stores the subtype's bind type in the shared DevBindingInfo.
        DevBindingInfo.getInstance().setBindingType(bindType);

    }

    /**
     * Swaps the main panel for the error panel. It is reached from onCreate when the QR id is null
     * and from MyHandler on error code 4106.
     */
    private void showIligalUI() {
        commonRl.setVisibility(View.GONE);
        errorRl.setVisibility(View.VISIBLE);
        DevBindingInfo.getInstance().getBindingTypeId();
        errorTitleTv.setText("扫码失败");

        topLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        errorContentTv.setText("无法识别该二维码，请重新扫描");
        errorContentTv2.setText("");
    }

    /**
     * Static, holding only a WeakReference, so a queued reply does not keep a finished activity
     * alive. Replies that arrive after the activity is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ShowMsgActivity> weakReference;

        protected MyHandler(ShowMsgActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShowMsgActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    // Both request kinds share this handler, so msg.obj carries the request type
                    // that tells the replies apart.
                    Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;
                    if (msgType == Common.MSG_TYPE.MSG_DEVGETSUBTYPEMSG) {
                        activity.showLegalUI(activity);
                        if (activity.dialog.isShowing()) {
                            activity.dialog.dismiss();
                        }
                    }
                    //获取二维码，获取子类型信息返回成功
                    if (msgType == Common.MSG_TYPE.MSG_DEVGETSUBTYPE || msgType == Common.MSG_TYPE.MSG_DEVGETSUBTYPETEST) {
                        // Linear search for the entry whose id equals typeId. The first match sets
                        // typeName and the shared subtype name. With no match, typeName keeps its
                        // earlier value, and the message request is sent either way.
                        int length = DevSubType.getInstance().getSubTypeLen();
                        if (length > 0) {
                            for (int i = 0; i < length; i++) {
                                DevSubType.DevSubInfo subInfo = DevSubType.getInstance().getDevSubInfo(i);

                                if (activity.typeId.equals(subInfo.devSubTypeId)) {
                                    activity.typeName = subInfo.devSubTypeName;
                                    DevBindingInfo.getInstance().setBindingSubTypeName(activity.typeName);
                                    break;
                                }
                            }
                        }
                        activity.loadDevSubTypeMsg();
                    }
                    break;
                case Common.COMM_FAIL:
                    if (activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                    // Kept only when the message has no data bundle. Bundle.getInt returns 0 when
                    // the key is missing.
                    int errorCode = 8191;
                    Bundle data = msg.getData();
                    if (data != null) {
                        errorCode = data.getInt("errorCode");
                    }

                    // Both special codes return without showing a tip: an auth error logs out, and
                    // 4106 shows the QR error panel.
                    if (errorCode == Common.SERERR_AUTHERROR) {
                        MyApplication.getInstance().doLogout();
                        return;
                    } else if (errorCode == 4106) {
                        activity.showIligalUI();
                        return;

                    }
                    String errStr = Util.getServerErrMsg(errorCode);
                    // The tip is skipped while NoActionTip.popwindowStatus equals 1.
                    if (NoActionTip.popwindowStatus != 1) {
                        new NoActionTip(activity, errStr).tipShow();
                    }
                    break;
            }
        }
    }

    /**
     * requestWindowFeature must come before setContentView. The bundle is read first because
     * typeId decides which layout is used.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mBundle = getIntent().getBundleExtra("NEW_EXTRA_DEVICE_INFO");
        if (mBundle != null) {
            typeId = mBundle.getString("typeId");
            typeName = mBundle.getString("typeName");
            fromQR = mBundle.getBoolean("fromQR", false);
            //拓展来自空气净化器
            sIsFromAirCleaner = mBundle.getBoolean("fromAirCleaner");
        }

        // Soft-AP subtypes get their own layout, and other subtypes use the common one.
        if ("RB20VL1".equals(typeId) && !"formal".equals("formal")) {
            setContentView(R.layout.common_showmsg_fragment);
        } else if (CommonUtil.isNeedJumpSoftAp(typeId)) {
            setContentView(R.layout.common_showmsg_fragment_for_old_air_cleaner);
        } else {
            setContentView(R.layout.common_showmsg_fragment);
        }
        StatusBarUtil.initTitleBar(this, true);
        myHandler = new MyHandler(this);
        initView();

        dialog = Util.getProgressDialog(this);

        qrId = DevBindingInfo.getInstance().getQrid();

        if (qrId == null) {
            qrIdOfWasherIsNull = true;
            showIligalUI();
            return;
        }
        // 60F2 gets its own HTML step-one text and hides the number line.
        if ("60F2".equals(typeId)) {
            Spanned text = Html.fromHtml("<strong><font color=#33363d>\u6b65\u9aa4\u4e00\uff1a</font></strong> <font color=#33363d> \u786e\u8ba4\u624b\u673a\u5df2\u7ecf\u8fde\u5165\u9700\u8981\u914d\u7f6e\u7684\u65e0\u7ebf\u7f51\u7edc\u3002\u7535\u6e90\u5173\u95ed\u7684\u72b6\u6001\u4e0b\uff0c\u6309\u4f4f\u3010\u5f00/\u5173\u3011\u952e\u7684\u540c\u65f6\uff0c\u957f\u6309\u3010\u70d8\u5e72\u3011\u952e2\u79d2\u8fdb\u5165\u8bbe\u7f6e\u754c\u9762\uff0c\u518d\u540c\u65f6\u6309\u4e0b\u3010\u9884\u7ea6\u3011\u952e\u548c\u3010\u5f00\u59cb/\u6682\u505c\u3011\u952e2.5\u79d2\u672c\u4f53\u53d1\u51fa\u201c\u54d4\u201d1\u58f0\u54cd\u540e\uff0c\u518d\u6309\u3010\u9884\u7ea6\u3011\u952e\u529f\u80fd\u4ee3\u7801\u9009\u62e9\u201c8-1\u201d\uff08\u5982\u679c\u4e3a\u201c8-0\u201d\u8bf7\u6309\u4e0b\u3010\u70d8\u5e72\u3011\u952e\u5207\u6362\u5230\u201c8-1\u201d\uff09\u3002</font>");
            firstText.setText(text);
            devNumberTv.setVisibility(View.GONE);
        } else {
            Spanned text1;
            if ("needs".equals(typeId)) {
                text1 = Html.fromHtml("<strong><font color=#33363d>\u6b65\u9aa4\u4e00\uff1a</font></strong> <font color=#33363d> 确认手机已连接到需要配置的WiFi</font>");
            } else if ("NEWDCERV".equals(typeId)) {
                text1 = Html.fromHtml("<strong><font color=#33363d>步骤一：</font></strong> " + "<font color=#33363d> \u786e\u8ba4\u624b\u673a\u5df2\u8fde\u5165\u9700\u8981\u914d\u7f6e\u7684WiFi；</font>");
            } else {
                text1 = Html.fromHtml("<strong><font color=#33363d>步骤一：</font></strong> <font color=#33363d> 确认手机已连入需要配置的WiFi</font>");
            }
            firstText.setText(text1);
        }

        // Each branch in this block returns, so romId stays "-1" and the later 1100 override is
        // not reached. "0210_X" yields typeId "X". For the listed codes, an id with no underscore
        // keeps the bundle's typeId.
        if (!qrId.equals("")) {
            if (qrId.contains("0210")) {
                typeId = qrId.split("_")[1];
                typeName = DevBindingInfo.getInstance().getBindingTypeName();
                romId = "-1";
                DevBindingInfo.getInstance().setBindingSubType(typeId);
                devNameTv.setText(typeName);
                return;
            }
            else if (qrId.contains("0200") || qrId.contains("0300") || qrId.contains("0400") || qrId.contains("0810") || qrId.contains("0820") || qrId.contains("0900") || qrId.contains("0500")) {
                String[] qrParts = qrId.split("_");
                if (qrParts.length > 1) {
                    typeId = qrParts[1];
                }
                typeName = DevBindingInfo.getInstance().getBindingTypeName();
                romId = "-1";
                DevBindingInfo.getInstance().setBindingSubType(typeId);
                devNameTv.setText(typeName);
                return;
            } else if (qrId.contains("0800")) {
                // For 0800 both values come from DevBindingInfo, and devNameTv keeps the name set
                // in initView.
                typeId = DevBindingInfo.getInstance().getBindingSubType();
                typeName = DevBindingInfo.getInstance().getBindingTypeName();
                return;
            }
        }

        if (!qrId.equals("")) {
            if (qrId.contains("0700")) {
                //二维码内容为0700_型号
                typeId = qrId.split("_")[1];
                typeName = DevBindingInfo.getInstance().getBindingTypeName();
                romId = "-1";
                DevBindingInfo.getInstance().setBindingSubType(typeId);
                devNameTv.setText(typeName);
                return;

            } else {
                // Only a three-part id such as "a_b_c" changes typeId, here to "c". Other part
                // counts keep the bundle's typeId, and typeName simply copies it.
                String[] arr = qrId.split("_");
                if (arr.length == 3) {
                    typeId = arr[2];
                }
                typeName = typeId;
                DevBindingInfo.getInstance().setBindingSubType(typeId);
                if (mBundle != null)
                    romId = mBundle.getString("washer_romid");
            }
        } else {
            // With an empty QR id, the subtype chosen earlier in DevBindingInfo is used.
            typeId = DevBindingInfo.getInstance().getBindingSubType();
        }

        // Runs after the generic branch, so ids containing 1100 override typeId and typeName with
        // the DevBindingInfo values.
        if (!qrId.equals("") && qrId.contains("1100")) {
            typeName = DevBindingInfo.getInstance().getBindingTypeName();
            typeId = DevBindingInfo.getInstance().getBindingSubType();
        }
    }

    /**
     * Made visible only by showLegalUI, for three specific subtypes.
     */
    private TextView mThirdStepTv;

    /**
     * Runs before QR parsing, so typeName here comes only from the bundle. Later branches of
     * onCreate may overwrite devNameTv.
     */
    private void initView() {
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        nextTextBtn = (TextView) findViewById(R.id.next_text_btn);
        nextTextBtn.setOnClickListener(this);
        msgTv = (TextView) findViewById(R.id.second_text);
        mThirdStepTv = (TextView) findViewById(R.id.third_text);
        deviceImg = (ImageView) findViewById(R.id.device_img);
        devNameTv = (TextView) findViewById(R.id.dev_name_text);
        devNumberTv = (TextView) findViewById(R.id.dev_number_text);
        commonRl = (RelativeLayout) findViewById(R.id.common_rl);
        errorRl = (RelativeLayout) findViewById(R.id.error_rl);
        errorTitleTv = (TextView) findViewById(R.id.title_text);
        errorContentTv = (TextView) findViewById(R.id.error_content_tv);
        errorContentTv2 = (TextView) findViewById(R.id.error_content_tv_2);

        firstText = (TextView) findViewById(R.id.first_text);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);

        devNameTv.setText(DevBindingInfo.getInstance().getBindingTypeName());
        if (!fromQR) {
            String bindingSubName = DevBindingInfo.getInstance().getBindingSubTypeName();
            // The shared subtype name wins unless it is empty and typeName is not. For example, ""
            // and "X" show "X", while two empty values show "".
            if (!TextUtils.isEmpty(bindingSubName) || TextUtils.isEmpty(typeName)) {
                devNumberTv.setText(bindingSubName);
            } else {
                devNumberTv.setText(typeName);
            }
        }
    }

    /**
     * Runs on every resume, so loadData sends a request each time the activity returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (qrIdOfWasherIsNull) {
            return;
        }
        //拓展来自空气净化器
        if ("54BA1C".equals(typeId)) {
            DevBindingInfo.getInstance().setBindingSubTypeName("FV-54BA1C");
            DevBindingInfo.getInstance().setBindingSubType("54BA1C");
            if (fromQR && !TextUtils.isEmpty(qrId)) {
                DevBindingInfo.getInstance().setQrid(qrId);
            }
            if (sIsFromAirCleaner) {
                devNumberTv.setText(DevBindingInfo.getInstance().getBindingSubTypeName());
            }
        }
        else if ("RB20VD1".equals(typeId)) {
            DevBindingInfo.getInstance().setBindingSubTypeName("FV-RB20VD1");
            DevBindingInfo.getInstance().setBindingSubType("RB20VD1");
        }
        else if ("54BET1C".equals(typeId)) {
            DevBindingInfo.getInstance().setBindingSubTypeName("FV-54BET1C");
            DevBindingInfo.getInstance().setBindingSubType("54BET1C");
        }
        else if ("54BE1C".equals(typeId)) {
            DevBindingInfo.getInstance().setBindingSubTypeName("FV-54BE1C");
            DevBindingInfo.getInstance().setBindingSubType("54BE1C");
        }
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_img_btn:
                goBack();
                break;
            // Forwards the values current at tap time, including any typeName set by MyHandler,
            // under the "easy_link_str" key.
            case R.id.next_text_btn:
                Bundle bundle = new Bundle();
                bundle.putString("typeId", typeId);
                bundle.putString("typeName", typeName);
                bundle.putBoolean("fromQR", fromQR);

                Intent intent = new Intent(ShowMsgActivity.this, NetSettingActivity.class);
                intent.putExtra("easy_link_str", bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Bolds and colours characters 0 to 4, which covers a four-character step label such as
     * "步骤二：". Every caller prefixes its text with such a label.
     */
    private SpannableString translateStr(String str) {
        SpannableString spannableString = new SpannableString(str);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#33363d"));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

        spannableString.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Static, so other screens can read the flag without an instance.
     */
    public static boolean isFromAirCleaner() {
        return sIsFromAirCleaner;
    }

    //退出时重置空气净化器来源标记
    private void goBack() {
        sIsFromAirCleaner = false;
        finish();
    }
}
