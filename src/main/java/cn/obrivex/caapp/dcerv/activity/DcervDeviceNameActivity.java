/*
 * Lets the user rename the current device. onCreate fills the header from the device kind
 * (mid-size, small or standard ERV) and loads the device image. It then pre-fills the edit box
 * with the name held by that kind's status service. On submit, a non-empty trimmed name is sent as
 * a set-name request. A successful response writes the name back into the same status service,
 * returns RESULT_OK and closes the screen. An authentication failure stops status polling and logs
 * out; any other failure shows an error dialog.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.dcerv.service.MiniErvGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;

public class DcervDeviceNameActivity extends Activity{
    private static final String TAG = "DcervDeviceNameActivity";

    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.update_name)
    EditText mUpdateNameEt;
    @Bind(R.id.update_btn)
    TextView mUpdateBtn;
    @Bind(R.id.type_name_tv)
    TextView mTypeNameTv;
    @Bind(R.id.sub_type_name_tv)
    TextView mSubTypeNameTv;
    @Bind(R.id.device_image_iv)
    ImageView mDeviceImageIv;

    /**
     * The name shown when the screen opened, never null after onCreate; it is restored into the
     * edit box when the user submits an empty name.
     */
    private String mDeviceName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_set_name);
        StatusBarUtil.initTitleBar(this, true);

        ButterKnife.bind(this);

        // INVISIBLE rather than GONE keeps the button's space in the title bar, so the layout does
        // not shift.
        mMessageBtn.setVisibility(View.INVISIBLE);
        // The mid-size and small kinds share the same type-name string and differ only in the
        // subtype text; a standard device keeps whatever text the layout sets.
        if (CommonUtil.isMiderv()) {
            mTypeNameTv.setText(R.string.dcerv_mid_type_name);
            mSubTypeNameTv.setText(CommonUtil.getMidERVType());
        } else if (CommonUtil.isSmallErv()) {
            mTypeNameTv.setText(R.string.dcerv_mid_type_name);
            mSubTypeNameTv.setText(CommonUtil.getMiniERVType());
        }
        // The image URL comes from preferences with an empty default. Both disk and memory caching
        // are turned off, so the image is fetched again each time the screen opens.
        Glide.with(this)
                .load(SharedPreferenceUtil.get(this, "KEY_IMGURL_NAME", ""))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(mDeviceImageIv);

        // The same three-way choice of status service is repeated in onResponseSuccess; both must
        // change together, or the name would be read from one service and written to another.
        if (CommonUtil.isMiderv()) {
            mDeviceName = DcervMidGetStatusService.getDeviceName();
        } else if (CommonUtil.isSmallErv()) {
            mDeviceName = MiniErvGetStatusService.getDeviceName();
        } else {
            mDeviceName = DcervGetStatusService.getDeviceName();
        }

        // The service may hold no name yet. Using "" lets the length call below and the restore in
        // the empty-name dialog run without a null check.
        if (mDeviceName == null) {
            mDeviceName = "";
        }
        mUpdateNameEt.setText(mDeviceName);
        // Puts the cursor after the last character; for example, "Living room" places it at 11.
        mUpdateNameEt.setSelection(mDeviceName.length());
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DcervDeviceNameActivity.this.finish();
            }
        });
        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty. For example, "   " becomes
                // "" and takes the dialog branch.
                String name = mUpdateNameEt.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    // Confirming the dialog puts the original name back instead of leaving the
                    // field blank. The return below means no request is sent for empty input.
                    DialogUtil.getInstance().showConfirmDialogWithSingleBtn(DcervDeviceNameActivity.this, "确定", "名字不能为空，\n请重新输入名字", new DialogUtil.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            mUpdateNameEt.setText(mDeviceName);
                            mUpdateNameEt.setSelection(mDeviceName.length());
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    });
                    return;
                }

                sendRequest(name);
            }
        });
    }

    /**
     * Builds the set-name parameters from the trimmed name and sends them with this screen's
     * listener. The cast relies on the parameter builder returning a HashMap.
     */
    private void sendRequest(String name) {
        NetRequestMgr netRequest = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createDevSetNameParam(this, name);
        netRequest.sendRequest(Common.MSG_TYPE.MSG_DEVSETNAME, (HashMap<String, Object>) params, new OnResultListener(), true);
    }

    /**
     * Receives the outcome of the set-name request. It runs against this activity's views and
     * fields, so it depends on the activity still holding them when the response arrives.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData);

            // The name is read from the field again when the response arrives, not taken from the
            // request. It goes to the status service of the device's own kind, as in onCreate.
            String name = mUpdateNameEt.getText().toString().trim();
            if (CommonUtil.isMiderv()) {
                DcervMidGetStatusService.setDeviceName(name);
            } else if (CommonUtil.isSmallErv()) {
                MiniErvGetStatusService.setDeviceName(name);
            } else {
                DcervGetStatusService.setDeviceName(name);
            }

            // RESULT_OK tells the activity that started this screen that the stored name has
            // changed.
            DcervDeviceNameActivity.this.setResult(RESULT_OK);
            DcervDeviceNameActivity.this.finish();
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
            //认证失败的code
            if (errorCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(DcervDeviceNameActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(DcervDeviceNameActivity.this,errorCode);
            }
        }
    }
}
