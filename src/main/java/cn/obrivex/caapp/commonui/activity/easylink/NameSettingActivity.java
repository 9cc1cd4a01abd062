/*
 * Lets the user name a device found during pairing, then binds it to the account and saves the
 * name on the server. onCreate fills the labels, icon and hint from the shared DevBindingInfo and
 * DevDetailInfo singletons and from the optional "easy_link_str" bundle, which also decides the
 * device id. Pressing next sends a bind request. RequestHandler answers its success by calling
 * requestDevName, which sends the set-name request using the name and token fields the click
 * handler stored; success of that request opens BindOKActivity. A failure of either request
 * dismisses the progress dialog and, depending on the error code, logs the user out or shows a
 * tip.
 */
package cn.obrivex.caapp.commonui.activity.easylink;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.AppliancesInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevDetailInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the image callback so that downBmpFromUrl can deliver the downloaded icon to
 * onImageLoaded.
 */
public class NameSettingActivity extends CommonBaseActivity implements AsyncImageLoader.ImageCallback {

    private static final String TAG = "NameSettingActivity";
    /**
     * Default name shown as the EditText hint and sent when the user leaves the field empty; it
     * stays empty when getHintName matches no type.
     */
    private String devHint = "";
    private EditText nameEt;
    private TextView devName;
    private String imgUrlSec;
    private TextView devNumber;
    private String devId = "";
    private ProgressDialog dialog;
    private String name;
    /**
     * Set to 0 in onCreate whenever a bundle arrives; it only decides where the cached icon bitmap
     * is read from.
     */
    private int fromUI = 1;// 1的时候表示从easylink，设备绑定方法返回的ip地址以及型号应该在绑定详情页中取，点＋串增需要在appliancesInfo去取。
    private RequestHandler mHandler;
    private ImageView iconImg;
    private AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance();
    /**
     * Read from the bundle; it hides the model number and is forwarded to BindOKActivity.
     */
    public boolean fromQR;
    /**设备令牌 */
    private String token = "";

    /**
     * Maps the binding type id to a default device name. Type 0210 splits further on sub type
     * name, and 1800 on the devId text, so devId must be set before this runs. An unmatched case
     * leaves devHint unchanged, e.g. type 1800 with a devId containing neither Water-02 nor
     * Water-03.
     */
    private String getHintName() {
        if (DevBindingInfo.getInstance().getBindingTypeId().equals("0600")) {
            devHint = "我的洗衣机";
        }else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0700")) {
            devHint = "我的电子坐便器";
        }else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0200")) {
            devHint = "我的煎烤箱";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0210")) {
            if ("SS87K".equals(DevBindingInfo.getInstance().getBindingSubTypeName())||
                    "NU-SS87K".equals(DevBindingInfo.getInstance().getBindingSubTypeName())) {
                devHint = "我的蒸箱";
            } else {
                devHint = "我的蒸烤箱";
            }
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0300")) {
            devHint = "我的压力锅";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0400")) {
            devHint = "我的智能吸尘器";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0500")) {
            devHint = "我的面包机";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0800")) {
            devHint = "我的新风系统";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0810")) {
            devHint = "我的空气净化器";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0900")) {
            devHint = "我的空调";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0820")) {
            devHint = "我的浴霸";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("1100")) {
            devHint = "我的洗碗机";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0100")) {
            devHint = "我的冰箱";
        } else if(DevBindingInfo.getInstance().getBindingTypeId().equals("1800")){
            if (!TextUtils.isEmpty(devId) && devId.contains("Water-02")) {
                devHint = "我的中央净水机";
            }else if(!TextUtils.isEmpty(devId) && devId.contains("Water-03")){
                devHint = "我的中央软水机";
            }
        }
        return devHint;
    }

    /**
     * Second request of the naming flow, sent only from RequestHandler after the bind succeeds. It
     * reuses the name and token fields written by the next-button handler, so it depends on that
     * click having run first.
     */
    private void requestDevName() {
        MyLog.e(TAG, "设备类型为" + DevBindingInfo.getInstance().getBindingSubType());
        MyLog.e(TAG, "设备类型为" + devId);
        Map<String, Object> msg = new HashMap<String, Object>();
        msg.put("usrId", AccountInfo.getInstance().getUsrId());
        msg.put("deviceId", devId);
        msg.put("token", token);
        msg.put("deviceName", name);

        CommunicationMgr instance = CommunicationMgr.getInstance();
        // Routes the reply through the shared CommunicationMgr to this activity's handler.
        instance.setHandler(mHandler);
        instance.sendRequest(Common.MSG_TYPE.MSG_DEVSETNAME, msg, true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_name_setting);
        StatusBarUtil.initTitleBar(this, true);
        mHandler = new RequestHandler(this);

        devName = (TextView) findViewById(R.id.device_name_text);
        devNumber = (TextView) findViewById(R.id.device_number_text);
        devName.setText(DevBindingInfo.getInstance().getBindingTypeName());
        nameEt = (EditText) findViewById(R.id.nameset_name);
        iconImg = (ImageView) findViewById(R.id.nameset_icon);
        findViewById(R.id.back_img_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing bundle leaves imgUrlSec null and fromQR false, and later makes devId come from
        // DevDetailInfo.
        Bundle bundle = getIntent().getBundleExtra("easy_link_str");
        imgUrlSec = bundle != null ? bundle.getString("imgUrlSec") : null;
        fromQR = bundle != null && bundle.getBoolean("fromQR", false);
        if (fromQR) {
            devNumber.setVisibility(View.INVISIBLE);
        } else {
            String subType = DevBindingInfo.getInstance().getBindingSubTypeName();
            // These sub type names also hide the model number, unless the soft-AP check below
            // makes it visible again.
            if ("NP-2F7".equals(subType) || "NP-F86W2F7".equals(subType) || "NP-6MEW2F7".equals(subType) || "NP-8LZW2F7".equals(subType) || "NP-WB8W2F7".equals(subType) || "NP-G86W2F7".equals(subType)){
                devNumber.setVisibility(View.INVISIBLE);
            }
        }


        // The model text defaults to the detail name. Types 0800 and 0820 and soft-AP sub types
        // use the sub type name instead, and the soft-AP case forces the view visible even if it
        // was hidden above.
        String devNumberName = DevDetailInfo.getInstance().getName();
        if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId()) ||
                "0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            devNumberName = DevBindingInfo.getInstance().getBindingSubTypeName();
        }
        if (CommonUtil.isNeedJumpSoftAp(DevBindingInfo.getInstance().getBindingSubType())){
            devNumberName = DevBindingInfo.getInstance().getBindingSubTypeName();
            devNumber.setVisibility(View.VISIBLE);
        }
        devNumber.setText(devNumberName);


        String urlStr = DevBindingInfo.getInstance().getBindingPicUrl();
        // A non-empty imgUrlSec from the bundle takes precedence over the binding picture URL.
        if (imgUrlSec != null && !"".equals(imgUrlSec)) {
            Glide.with(this).load(imgUrlSec).into(iconImg);
        }else {
            Glide.with(this).load(urlStr).into(iconImg);
        }




        if (bundle != null) {
            fromUI = 0;//从appliancesInfo中取的ip地址以及型号
            devId = bundle.getString("dev_id");
            // A non-empty device_id_sd128 replaces dev_id.
            if (!TextUtils.isEmpty(bundle.getString("device_id_sd128"))) {
                devId = bundle.getString("device_id_sd128");
            }
        } else {
            devId = DevDetailInfo.getInstance().getDevId();
        }

        // Runs only once devId is known, because the 1800 branch reads it.
        devHint = getHintName();

        TextView tvName = (TextView) findViewById(R.id.name_set_msg1);
        tvName.setText("为" + DevBindingInfo.getInstance().getBindingTypeName() +"设定一个名字");

        // Any devId containing 0600 overrides the labels, hint and model text set above with
        // washing-machine text, and shows the model number.
        if (devId.contains("0600")) {
            devName.setText("洗衣机");
            devNumber.setText(DevDetailInfo.getInstance().getName());
            devNumber.setVisibility(View.VISIBLE);
            tvName.setText("为洗衣机设定一个名字");
            devHint = "我的洗衣机";
        }



        Bitmap bmpNow = null;
        // With fromUI 0 the icon comes from the image loader cache, keyed by the URL that
        // AppliancesInfo holds for devId. Otherwise it comes from the bitmap stored in
        // DevBindingInfo.
        if (fromUI == 0) {
            String imgURL = AppliancesInfo.getInstance().getUrlOfId(devId);
            if (asyncImageLoader.isCached(imgURL)) {
                bmpNow = asyncImageLoader.getCachedImg(imgURL);
            }
        } else {
            bmpNow = DevBindingInfo.getInstance().getBindingBitmap();
        }

        if (bmpNow != null) {
            iconImg.setImageBitmap(bmpNow);
        } else {//没有缓存到图片，就直接显示从网络获取到的图片
            String picURL = DevBindingInfo.getInstance().getBindingPicUrl();
            // Downloads the icon instead; the result arrives in onImageLoaded.
            downBmpFromUrl(devId, picURL);
        }

        TextView nextBtn = (TextView) findViewById(R.id.nameset_next);
        nameEt.setHint(devHint);

        String sbTypeId = AppliancesInfo.getInstance().getmSubTypeIdOfId(devId);
        // Java groups this as (sbTypeId is RS870) or (binding type is 0400); either case limits
        // the name to 8 characters.
        if (sbTypeId != null && sbTypeId.equals("RS870") || DevBindingInfo.getInstance().getBindingTypeId().equals("0400")) {
            nameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                name = nameEt.getText().toString();
                // An empty field takes the hint, so when no type matched, an empty name is sent.
                if (name.equals("")) {
                    name = devHint;
                }

                dialog = Util.getProgressDialog(NameSettingActivity.this);
                dialog.show();
                Util.setProgressDialogText(dialog);


                // The token is derived from devId; a null result becomes an empty string so that
                // both requests put a string into the map.
                token = Util.hashEncryptForDevId(devId);
                if (token == null) {
                    token = "";
                }

                // The name is stored locally before any request is sent, so it stays even if
                // binding fails.
                DevDetailInfo.getInstance().setName(name);

                Map<String, Object> msg = new HashMap<String, Object>();
                msg.put("usrId", AccountInfo.getInstance().getUsrId());
                msg.put("deviceId", devId);
                msg.put("token", token);
                msg.put("item", DevBindingInfo.getInstance().getBindingSubTypeName());
                msg.put("familyId", AccountInfo.getInstance().getFamilyId());
                msg.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());


                CommunicationMgr instance = CommunicationMgr.getInstance();
                instance.setHandler(mHandler);
                // Only the bind is sent here; the rename follows from RequestHandler once this
                // request succeeds.
                instance.sendRequest(Common.MSG_TYPE.MSG_DEVBIND, msg, true);

            }
        });
    }

    @Override
    public void onResume() {

        // Places the cursor after any existing text.
        nameEt.setSelection(nameEt.getText().length());
        // Resetting to 0 lets the handler show error tips again, since it skips them while the
        // status is 1.
        NoActionTip.popwindowStatus=0;

        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();

        // The dialog is created only on the first click of next, so it can still be null here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Holds the activity weakly so that queued replies do not keep a finished activity alive;
     * replies that arrive after it is collected are dropped.
     */
    private static class RequestHandler extends Handler {
        private final WeakReference<NameSettingActivity> weakReference;

        private RequestHandler(NameSettingActivity nameSettingActivity) {
            weakReference = new WeakReference<NameSettingActivity>(nameSettingActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NameSettingActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    // On success msg.obj carries the request type, which picks the next step: a
                    // bind leads to the rename, and a rename leads to BindOKActivity.
                    Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;
                    if (msgType == Common.MSG_TYPE.MSG_DEVBIND) {
                        activity.requestDevName();
                    }
                    if (msgType == Common.MSG_TYPE.MSG_DEVSETNAME) {

                        if (activity.dialog.isShowing())
                            activity.dialog.dismiss();

                        Bundle bundle = new Bundle();
                        // The chosen name, id, secondary image URL and QR flag are passed on under
                        // the bind_bundle extra.
                        bundle.putString("ervSetName", activity.name);
                        bundle.putString("ervDevId", activity.devId);
                        bundle.putString("imgUrlSec", activity.imgUrlSec);
                        bundle.putBoolean("fromQR", activity.fromQR);

                        Intent intent = new Intent(activity, BindOKActivity.class);
                        intent.putExtra("bind_bundle", bundle);
                        activity.startActivity(intent);
                    }
                    break;
                case Common.COMM_FAIL:
                    if (activity.dialog.isShowing())
                        activity.dialog.dismiss();
                    // Stays 0x1fff only when the message has no data bundle; a bundle without
                    // errorCode gives 0 from getInt.
                    int errorCode = 0x1fff;
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        errorCode = bundle.getInt("errorCode");
                    }
                    // 0x1006 logs the user out, 0x100f shows a fixed name-already-exists tip, and
                    // any other code is turned into text by Util.getServerErrMsg. Tips appear only
                    // while popwindowStatus is not 1.
                    if (errorCode == 0x1006) {
                        MyApplication.getInstance().doLogout();
                    } else if(errorCode == 0x100f){
                        if (NoActionTip.popwindowStatus != 1) {
                            NoActionTip tip = new NoActionTip(activity, "该名字已经存在");
                            tip.tipShow();
                        }
                    } else {
                        String strErr = Util.getServerErrMsg(errorCode);
                        if (NoActionTip.popwindowStatus != 1) {
                            NoActionTip tip = new NoActionTip(activity, strErr);
                            tip.tipShow();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Wraps the single id and URL in one-element lists for setParams, registers this activity as
     * the callback and starts the loader.
     */
    private void downBmpFromUrl(String id, String imgURL) {
        ArrayList<String> imgURLList = new ArrayList<String>();
        ArrayList<String> devIdList = new ArrayList<String>();

        imgURLList.add(imgURL);
        devIdList.add(id);
        asyncImageLoader.setParams(devIdList, imgURLList, this);
        asyncImageLoader.startLoader(false);

    }

    /**
     * Ignores null bitmaps and results for any id other than devId. A matching bitmap is shown and
     * stored in DevBindingInfo, which is where onCreate reads the icon when fromUI is 1.
     */
    @Override
    public void onImageLoaded(Bitmap bmpObj, String imgURL, String id) {

        if (bmpObj != null) {
            if ((id != null) && (id.equals(devId))) {
                iconImg.setImageBitmap(bmpObj);
                DevBindingInfo.getInstance().setBindingBitmap(bmpObj);
            }
        }

    }
}
