/*
 * Lets the user rename the current device. onCreate shows the device type and a picture, and
 * pre-fills the name box from NewNeedsGetStatusService. The update button trims the input: an
 * empty result brings up a dialog that puts the old name back, and any other value goes out as a
 * MSG_DEVSETNAME request. When the request succeeds, OnResultListener copies the name back into
 * the status service and finishes with RESULT_OK. An auth error stops the status service and logs
 * out; any other error shows an error dialog.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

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
import cn.obrivex.caapp.aircleaner.service.NewNeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

public class NewNeedsDeviceNameActivity extends Activity{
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
     * The name as it was when the screen opened, kept so the box can be reset to it; onCreate
     * guarantees it is not null.
     */
    private String mDeviceName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_set_name);

        //初始化TitleBar
        StatusBarUtil.initTitleBar(this, true);
        // Has to run after setContentView and before the @Bind fields are read on the following
        // lines, or those fields are still null.
        ButterKnife.bind(this);

        mMessageBtn.setVisibility(View.INVISIBLE);

        mSubTypeNameTv.setText(NewNeedsGetStatusService.getDeviceType());

        // The image URL comes from preferences, with an empty string when absent; the disk cache
        // and memory cache are both skipped, so the picture is fetched again every time the screen
        // opens.
        Glide.with(this).load(SharedPreferenceUtil.get(this, "KEY_IMGURL_NAME", "")).
                apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(mDeviceImageIv);

        mDeviceName = NewNeedsGetStatusService.getDeviceName();
        // The service may have no name yet; falling back to "" keeps the length() calls below and
        // in the dialog callback from hitting null.
        if (mDeviceName == null){
            mDeviceName = "";
        }
        mUpdateNameEt.setText(mDeviceName);
        // Places the cursor after the last character so the user can keep typing or delete
        // straight away.
        mUpdateNameEt.setSelection(mDeviceName.length());

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewNeedsDeviceNameActivity.this.finish();
            }
        });

        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of the trim, input made only of spaces, such as "   ", counts as empty
                // and leads to the dialog instead of a request.
                String newName = mUpdateNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(newName)){
                    DialogUtil.getInstance().showConfirmDialogWithSingleBtn(NewNeedsDeviceNameActivity.this, "确定", "名字不能为空，\n请重新输入名字", new DialogUtil.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            // Confirming the dialog throws away the rejected input and shows the
                            // original name again.
                            mUpdateNameEt.setText(mDeviceName);
                            mUpdateNameEt.setSelection(mDeviceName.length());
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    });
                }else {
                    sendRequest(newName);
                }
            }
        });
    }

    private void sendRequest(String newName){
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        ResultListener resultListener = new OnResultListener();
        // The parameter map for the rename request is built by ParamSettingUtil from the trimmed
        // name.
        HashMap<String, Object> param = (HashMap) ParamSettingUtil.createDevSetNameParam(this, newName);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVSETNAME, param, resultListener, true);
    }

    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String type) {
            // The stored value is the trimmed text of the box as it reads when the response
            // arrives, so the service's cached name matches what the user sees.
            NewNeedsGetStatusService.setDeviceName(mUpdateNameEt.getText().toString().trim());

            // Returns RESULT_OK so a screen started for a result can tell that the name changed.
            NewNeedsDeviceNameActivity.this.setResult(RESULT_OK);
            NewNeedsDeviceNameActivity.this.finish();
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errCode) {
            // An auth error ends the session: the background status polling stops first, and then
            // the app logs out.
            if (errCode == Common.SERERR_AUTHERROR){
                CommonUtils.stopGetStatusService(NewNeedsDeviceNameActivity.this);
                MyApplication.getInstance().doLogout();
            }else {
                CommonUtil.showErrorDialog(NewNeedsDeviceNameActivity.this, errCode);
            }
        }
    }
}
