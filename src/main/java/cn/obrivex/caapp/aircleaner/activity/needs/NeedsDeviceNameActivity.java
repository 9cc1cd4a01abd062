/*
 * Lets the user rename the current device. onCreate binds the views, shows the stored device image
 * and type label, and fills the edit box with the name held by NeedsGetStatusService. Tapping
 * update trims the input: an empty result opens a one-button dialog that restores the old name,
 * and anything else goes to sendRequest as a MSG_DEVSETNAME request. OnResultListener handles the
 * reply: success stores the edit box text in the service, returns RESULT_OK and closes; an auth
 * error stops the status service and logs out; any other code shows an error dialog.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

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
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.aircleaner.service.NeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

/**
 * 功    能：设备名称
 */

public class NeedsDeviceNameActivity extends Activity{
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
     * The name shown when the screen opened, never null after onCreate; the empty-name dialog puts
     * it back into the edit box.
     */
    private String mDeviceName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_set_name);
        StatusBarUtil.initTitleBar(this,true);
        // Must follow setContentView, since the binder looks views up in the inflated layout; the
        // @Bind fields are null until this runs.
        ButterKnife.bind(this);
        mMessageBtn.setVisibility(View.INVISIBLE);

        mSubTypeNameTv.setText(CommonUtil.getERVType());
        Object imageUrl = SharedPreferenceUtil.get(this, "KEY_IMGURL_NAME","");
        // Both disk and memory caches are skipped, so the image is fetched again from the stored
        // address each time the screen opens.
        Glide.with(this).load(imageUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(mDeviceImageIv);


        mDeviceName= NeedsGetStatusService.getDeviceName();
        // A null name falls back to empty so setSelection below gets length 0 instead of failing.
        if(mDeviceName==null){
            mDeviceName = "" ;
        }
        mUpdateNameEt.setText(mDeviceName);
        // Puts the cursor after the last character, e.g. index 6 for a six-character name.
        mUpdateNameEt.setSelection(mDeviceName.length());
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    finish();
            }
        });

        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String modifyName = mUpdateNameEt.getText().toString().trim();
                // Input of only spaces trims to empty and gets the same dialog as blank input.
                if(TextUtils.isEmpty(modifyName)){
                    DialogUtil.getInstance().showConfirmDialogWithSingleBtn(NeedsDeviceNameActivity.this, "确定","名字不能为空，\n请重新输入名字", new DialogUtil.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            mUpdateNameEt.setText(mDeviceName);
                            mUpdateNameEt.setSelection(mDeviceName.length());
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    });
                }else{
                    sendRequest(modifyName);
                }

            }
        });
    }
    private void sendRequest(String modifyName) {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        HashMap<String, Object> sendParams = (HashMap) ParamSettingUtil.createDevSetNameParam(this, modifyName);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVSETNAME, sendParams, new OnResultListener(), true);
    }

    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String data) {
            // The stored name is read from the edit box when the reply arrives, trimmed the same
            // way as before sending.
            NeedsGetStatusService.setDeviceName(mUpdateNameEt.getText().toString().trim());
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int detailCode) {
            // An auth failure ends the session instead of showing an error; the status service is
            // stopped before logout.
            if(detailCode==Common.SERERR_AUTHERROR){
                CommonUtils.stopGetStatusService(NeedsDeviceNameActivity.this);
                MyApplication.getInstance().doLogout();
            }else {
                cn.obrivex.caapp.dcerv.util.CommonUtil.showErrorDialog(NeedsDeviceNameActivity.this,detailCode);
            }
        }
    }
}
