/*
 * Lets the user rename the device held by the status service. onCreate fills the type text, the
 * subtype and the current name from NewDcervGetStatusService, and loads the device image from the
 * URL saved under KEY_IMGURL_NAME. The update button trims the input and then either shows a
 * dialog for a blank name or sends a rename request. OnResultListener then writes the sent name
 * back to the service and finishes with RESULT_OK, logs out on an authentication error, or shows
 * an error dialog for other failures.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import cn.obrivex.caapp.dcerv.service.NewDcervGetStatusService;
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

public class NewDcervDevNameActivity extends AppCompatActivity {

    private static final String TAG = "NewDcervDevNameActivity";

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

    private String mDeviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_device_name);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        // Hidden with INVISIBLE, so it keeps its space in the title bar.
        mMessageBtn.setVisibility(View.INVISIBLE);
        mTypeNameTv.setText(R.string.dcerv_mid_type_name);
        mSubTypeNameTv.setText(NewDcervGetStatusService.getDeviceType());

        // Skipping both Glide caches makes each opening load the image from the stored URL again.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(this).load(SharedPreferenceUtil.get(this, "KEY_IMGURL_NAME", "")).apply(options).into(mDeviceImageIv);

        // A missing name becomes empty, so setSelection and the reset in the blank-name dialog get
        // a valid length.
        mDeviceName = NewDcervGetStatusService.getDeviceName();
        if (mDeviceName == null) {
            mDeviceName = "";
        }
        mUpdateNameEt.setText(mDeviceName);
        // Puts the cursor after the last character.
        mUpdateNameEt.setSelection(mDeviceName.length());
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of spaces counts as empty. The dialog's confirm button restores
                // the last known name rather than keeping the blank text.
                String tempStr = mUpdateNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(tempStr)) {
                    DialogUtil.getInstance().showConfirmDialogWithSingleBtn(NewDcervDevNameActivity.this, "确定", "名字不能为空，\n请重新输入名字", new DialogUtil.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            mUpdateNameEt.setText(mDeviceName);
                            mUpdateNameEt.setSelection(mDeviceName.length());
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    });
                } else {
                    // The trimmed text is what gets sent and later stored.
                    sendRequest(tempStr);
                }
            }
        });
    }

    private void sendRequest(String tempStr) {
        NetRequestMgr manager = NetRequestMgr.getInstance(this);
        // The cast requires createDevSetNameParam to return a HashMap at run time; any other Map
        // type throws ClassCastException here.
        HashMap<String, Object> param = (HashMap<String, Object>) ParamSettingUtil.createDevSetNameParam(this, tempStr);
        // A new listener for each request carries the name sent with that request.
        manager.sendRequest(Common.MSG_TYPE.MSG_DEVSETNAME, param, new OnResultListener(tempStr), true);
    }

    private class OnResultListener implements ResultListener {

        private final String mSentName;

        OnResultListener(String sentName) {
            mSentName = sentName;
        }

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String result) {
            MyLog.d(TAG, "jsonData = " + result);
            // The name that was sent with the request is stored, so edits made while the
            // request was pending are ignored.
            NewDcervGetStatusService.setDeviceName(mSentName);
            // RESULT_OK tells the calling screen that the name changed.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
            // On an authentication error, status polling is stopped before logging out; other
            // codes only show the error dialog.
            if (errorCode == Common.SERERR_AUTHERROR) {
                // 退出登录
                ControlUtil.getInstance().stopGetStatusService(NewDcervDevNameActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(NewDcervDevNameActivity.this, errorCode);
            }
        }
    }
}
