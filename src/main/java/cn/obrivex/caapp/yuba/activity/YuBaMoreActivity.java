/*
 * Shows the more-options menu for a device: help documents, after-sales service and firmware
 * upgrade. onCreate binds the views, reads the type id from the launching intent and shows the
 * voice help row for voice models. It also starts a version request, and the answer is written
 * into the static current and new version fields of YubaGetStatusService. Clicks either open a PDF
 * chosen by model or start another screen. A failed request either stops polling and logs out, or
 * shows at most one error dialog for each activity instance.
 */
package cn.obrivex.caapp.yuba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.yuba.bean.YuBaVersionBean;
import cn.obrivex.caapp.yuba.net.NetRequestMgr;
import cn.obrivex.caapp.yuba.net.ResultListener;
import cn.obrivex.caapp.yuba.service.YubaGetStatusService;
import cn.obrivex.caapp.yuba.util.CommonUtil;
import cn.obrivex.caapp.yuba.util.ControlUtil;
import cn.obrivex.caapp.yuba.util.ParamSettingUtil;

import com.google.gson.Gson;

import java.util.HashMap;

public class YuBaMoreActivity extends Activity {

    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.line)
    ImageView line;
    @Bind(R.id.voice_help_notes)
    LinearLayout mVoiceHelpLayout;

    private String typeId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuba_more);
        StatusBarUtil.initTitleBar(this,true);
        ButterKnife.bind(this);
        // The title is hidden and the message button made invisible; the voice help row and its
        // divider stay as the layout sets them unless the model check below shows them.
        mTitleTv.setVisibility(View.GONE);
        mMessageBtn.setVisibility(View.INVISIBLE);
        // Null when the launching intent lacks the extra, and then it replaces the empty default.
        typeId = getIntent().getStringExtra("typeId");
        getVersionData();
        if(CommonUtil.isVoiceYuba(typeId)){
            mVoiceHelpLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }

    private void getVersionData() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> params = (HashMap<String, Object>) ParamSettingUtil.createYuBaDefaultParams(this);
        // A new OnResultListener is created for each request, and it reports back through this
        // activity's fields and dialogs.
        netRequestMgr.sendRequestByGetVersion(Common.MSG_TYPE.MSG_AIR_GET_YUBA_VERSION, params, new OnResultListener(), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.ll_install_notes, R.id.ll_filter_clean, R.id.ll_after_sales, R.id.ll_firmware_upgrade, R.id.back_btn,R.id.voice_help_notes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_install_notes:
                // The install and filter rows each pick one of two documents by the same model
                // check that shows the voice help row.
                if(CommonUtil.isVoiceYuba(typeId)){
                    CommonUtil.showIotPdf(this,"http://download.cloud-host.example/help/aircleaner/SoundOnline/SoundOnline_Help.pdf");
                }else{
                    CommonUtil.showIotPdf(this,"http://download.cloud-host.example/help/aircleaner/NewOnline/NewOnline_Help.pdf");
                }
                break;
            case R.id.ll_filter_clean:
                if (CommonUtil.isVoiceYuba(typeId)) {
                    CommonUtil.showIotPdf(this, "http://download.cloud-host.example/help/aircleaner/SoundOnline/SoundOnline_Intro.pdf");
                } else {
                    CommonUtil.showIotPdf(this, "http://download.cloud-host.example/help/aircleaner/NewOnline/NewOnline_Intro.pdf");
                }
                break;
            case R.id.ll_after_sales:
                startActivity(new Intent(this,YuBaSaleServerActivity.class));
                break;
            case R.id.ll_firmware_upgrade:
                startActivity(new Intent(this,YuBaOTAActivity.class));
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.voice_help_notes:
                // For other models the tap on this row is ignored.
                if(CommonUtil.isVoiceYuba(typeId)){
                    CommonUtil.showIotPdf(this,"http://download.cloud-host.example/help/aircleaner/SoundOnline/VoiceInstructions.pdf");
                }
                break;
        }
    }

    /**
     * Shared by every OnResultListener of this activity, so after the first error dialog, later
     * failures other than 0x1006 show nothing.
     */
    private boolean mIsNeedShowErrDialog = true;

    private class OnResultListener implements ResultListener{

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String jsonData) {
            MyLog.d("YuBaMoreActivity","jsonData = " + jsonData);
            // An empty or null body ends here, before Gson runs.
            if (TextUtils.isEmpty(jsonData)) {
                return;
            }
            Gson gson = new Gson();

            if (msgType == Common.MSG_TYPE.MSG_AIR_GET_YUBA_VERSION) {
                YuBaVersionBean yuBaVersionBean = gson.fromJson(jsonData, YuBaVersionBean.class);
                // Guards against a body that parses to null or has no results, and leaves the
                // stored versions untouched.
                if (yuBaVersionBean == null || yuBaVersionBean.getResults() == null) {
                    return;
                }
                String currentVersion = yuBaVersionBean.getResults().getVersion();
                String newVersion = yuBaVersionBean.getResults().getNewVersion();
                // Stored statically on the status service rather than on this activity, so the
                // values outlive it.
                YubaGetStatusService.setCurrentVersion(currentVersion);
                YubaGetStatusService.setNewVersion(newVersion);

            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            // Code 0x1006 bypasses the error dialog flag entirely, so it is handled even after a
            // dialog has been shown.
            if (errCode == 0x1006) {
                // 停止状态轮询并退出登录
                ControlUtil.getInstance().stopGetStatusService(YuBaMoreActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                if (!mIsNeedShowErrDialog) {
                    return;
                }
                CommonUtil.showErrorDialog(YuBaMoreActivity.this, errCode);
                mIsNeedShowErrDialog = false;
            }
        }
    }

}
