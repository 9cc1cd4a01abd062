/*
 * Shows the purifier module's current software version, the latest version and the upgrade
 * progress, and lets the user start an OTA upgrade. All state comes from WaterGetStatusService's
 * shared status bean. refreshOtaSta rereads that bean on resume, on each status update and right
 * after an upgrade request, then chooses the upgrading or the idle layout. upDateOta stores a
 * request timestamp in the service before sending, and refreshOtaSta also treats the device as
 * upgrading within 8 seconds of it. The service's sIsOTA flag set here decides whether back leaves
 * for the app home and stops polling or just finishes.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.waterpurifier.bean.WaterStatusBean;
import cn.obrivex.caapp.waterpurifier.service.WaterGetStatusService;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

public class WaterPurifierOtaActivity extends WaterPurifiterBaseActivity{

    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.circle_title_tv)
    TextView mCircleTitle;
    @Bind(R.id.update_content_tv)
    TextView mUpdateConTv;
    @Bind(R.id.update_tv)
    TextView mUpdateTv;
    @Bind(R.id.new_version_tv)
    TextView mNewVersionTv;
    @Bind(R.id.bg_s)
    ImageView mCircle;
    @Bind(R.id.update_btn)
    TextView mUpdateBtn;
    @Bind(R.id.failed_content_tv)
    TextView mFailTv;
    /**
     * Module version from the last status read; newVersion is the target version, read once in
     * initView.
     */
    private String version = null;
    private String newVersion = null;

    /**
     * Set when the user starts an upgrade or an upgrade is seen; once true, an idle report whose
     * version still differs from newVersion shows the failure UI.
     */
    private boolean isOtaSta = false;

    private WaterStatusBean.ResultsBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_purifier_ota);
        StatusBarUtil.initTitleBar(this, true);
        // Must follow setContentView and precede initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume always follows onCreate, so newVersion is already loaded when this refresh uses
        // it.
        refreshOtaSta();
    }

    private void initView(){
        newVersion = CommonUtil.getInstance().getNewVersion();
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        mTitleTv.setText("在线升级");
        // The update button appears only when hasNewVersion, given a dot as the separator regex,
        // reports newVersion as newer than the module version.
        if (!CommonUtils.hasNewVersion(WaterGetStatusService.getStatusBean().getModuleSVersion().trim(),newVersion, "\\.")){
            mUpdateBtn.setVisibility(View.GONE);
        }else {
            mUpdateBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLocationDataReceived() {

    }

    @Override
    protected void onStatusDataReceived() {
        refreshOtaSta();
    }

    @OnClick({R.id.back_btn, R.id.update_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                goBack();
                break;
            case R.id.update_btn:
                // The flag is set before the request so that a later idle report with an unchanged
                // version counts as a failure.
                isOtaSta = true;
                upDateOta();
                refreshOtaSta();

                break;
            default:
                break;
        }
    }

    private void upDateOta() {
        // Storing the time before sending lets the refresh below enter the upgrading layout before
        // the device reports status 1.
        WaterGetStatusService.setsOTATimeStamp(System.currentTimeMillis());

        NetRequestMgr.getInstance(this).sendRequestForWater(Common.MSG_TYPE.MSG_WATER_SET_OTA,
                AccountInfo.getInstance().getUsrId(),
                CommonUtil.getInstance().getDevId(),
                CommonUtil.getInstance().getToken(),
                null, null, new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE msgType, String msg) {

                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE msgType, int errorNo) {
                        // Only failures are shown here; progress and success arrive through status
                        // updates instead.
                        cn.obrivex.caapp.commonui.util.CommonUtil.showErrorDialog(WaterPurifierOtaActivity.this, errorNo);
                    }
                }, true);
    }

    /**
     * Swaps the version line for a failure title and message; the caller has already set the grey
     * idle circle.
     */
    private void showUpDateFailUi(){
        mCircleTitle.setVisibility(View.VISIBLE);
        mFailTv.setVisibility(View.VISIBLE);
        mUpdateConTv.setVisibility(View.GONE);
        mCircleTitle.setText("更新失败");
    }

    private void refreshOtaSta() {
        bean = WaterGetStatusService.getStatusBean();
        Log.d("otaBean", bean.getOtaStatus() + "---" + bean.getModuleSVersion());
        version = bean.getModuleSVersion();
        mUpdateConTv.setText(version);
        refreshTheNewestVersion(version,newVersion ,"\\.");
        /*
          0常态
          1ota中
         */

        if (bean.getOtaStatus() == 1 || bean.getTimeStamp() - WaterGetStatusService.getsOTATimeStamp() < 8 * 1000) {

            // Example: request stored at 100000 and bean stamped 105000 gives 5000 < 8000, so
            // upgrading even if status is 0; at 109000 the gap is 9000 and the status decides. A
            // bean older than the request gives a negative gap and also counts.
            WaterGetStatusService.sIsOTA = true;
            mCircleTitle.setVisibility(View.GONE);
            mUpdateConTv.setVisibility(View.GONE);
            mUpdateTv.setVisibility(View.VISIBLE);
            mUpdateBtn.setVisibility(View.GONE);
            mFailTv.setVisibility(View.GONE);
            mCircle.setImageResource(R.mipmap.water_ota_blue);
            isOtaSta = true;
        } else if (bean.getOtaStatus() == 0 ){
            WaterGetStatusService.sIsOTA = false;
                mCircleTitle.setVisibility(View.VISIBLE);
                mCircleTitle.setText("软件版本");
                mUpdateConTv.setVisibility(View.VISIBLE);
                mUpdateTv.setVisibility(View.GONE);
            if (!CommonUtils.hasNewVersion(bean.getModuleSVersion().trim(), newVersion, "\\.")){
                mUpdateBtn.setVisibility(View.GONE);
            }else {
                mUpdateBtn.setVisibility(View.VISIBLE);
            }
            mCircle.setImageResource(R.mipmap.water_ota_grey);
            // Example: flag set, reported 1.0.2, target 1.0.3 → the failure UI replaces the
            // version line.
            if (isOtaSta && !(version.trim()).equals(newVersion.trim()) ) {
                showUpDateFailUi();
            }
        }


    }

    /**
     * While upgrading, back goes to the app home and stops the status service instead of returning
     * to the previous screen.
     */
    private void goBack() {
        if (WaterGetStatusService.sIsOTA){
            CommonUtils.gotoAppHome(this);
            CommonUtil.stopGetStatusService(this);
        }else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * The label shows newVersion when hasNewVersion returns true, only the label when the current
     * version is empty, and otherwise the current version as the latest.
     */
    private void refreshTheNewestVersion(String version,String newVersion,String regex){
        String info = "";
        if (CommonUtils.hasNewVersion(version,newVersion,regex)) {//有新版本
            info = "最新版本为：" + newVersion;
        }else if (TextUtils.isEmpty(version)) {//无最新版本，显示空字符，样式统一
            info = "最新版本为：";

        }else {
            info = "最新版本为：" + version;
        }
        mNewVersionTv.setText(info);


    }

}
