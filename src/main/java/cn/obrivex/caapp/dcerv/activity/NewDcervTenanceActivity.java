package cn.obrivex.caapp.dcerv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsBaseActivity;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.dcerv.bean.NewErvStatusBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.service.NewDcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.MaintenanceView;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.Map;

/**
 * Maintenance page that draws the remaining life of five filters as ring progress. Data comes from
 * the status bean cached in NewDcervGetStatusService and is reread on every resume and every
 * status update.
 */
public class NewDcervTenanceActivity extends NeedsBaseActivity implements View.OnClickListener {

    @Bind(R.id.back_btn) ImageView mBackBtn;
    @Bind(R.id.unread_message_tv) TextView mUnreadIv;
    @Bind(R.id.message_btn) ImageView mMessageBtn;
    @Bind(R.id.maintenance_filter_clean_tv) TextView mMaintenanceFilterCleanTv;
    @Bind(R.id.maintenance_filter_replace_tv) TextView mMaintenanceFilterReplaceTv;
    @Bind(R.id.maintenance_button_layout) LinearLayout mMaintenanceButtonLayout;
    @Bind(R.id.jinfeng_clear) MaintenanceView mJinFengClear;
    @Bind(R.id.jinfeng_change) MaintenanceView mJinFengChange;
    @Bind(R.id.xinfeng_change) MaintenanceView mXinFengChange;
    @Bind(R.id.huifeng_change) MaintenanceView mHuiFengChange;
    @Bind(R.id.return_change) MaintenanceView mNeiXunHuanChange;

    private int unreadCount;

    /**
     * Instance field, replaced on each refresh.
     */
    private NewErvStatusBean.ResultsBean sDevStateBean = null;

    /**
     * Static, so the last reminder reset time is shared by all instances. A value of -1 means no
     * reset has been sent in this process.
     */
    private static long sSmsSetTimestamp = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_tenance);
        StatusBarUtil.initTitleBar(NewDcervTenanceActivity.this,true);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initdata();
    }

    private void initView() {
        mBackBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);
        mMaintenanceFilterCleanTv.setOnClickListener(this);
        mMaintenanceFilterReplaceTv.setOnClickListener(this);
        mJinFengClear.setOnClickListener(this);
        mJinFengChange.setOnClickListener(this);
        mXinFengChange.setOnClickListener(this);
        mHuiFengChange.setOnClickListener(this);
        mNeiXunHuanChange.setOnClickListener(this);
    }

    private void initdata() {
        refreshData();
    }

    private void refreshData() {
        // The bean is dereferenced below without a check, so a status must already be cached
        // before this page resumes.
        sDevStateBean = NewDcervGetStatusService.getDevStateBean();

        // The clean ring covers all four filters, so its label names them together.
        mJinFengClear.setFilterName("进风侧，新风侧\n回风侧，内循环过滤网");
        mJinFengChange.setFilterName("进风侧过滤网");
        mXinFengChange.setFilterName("新风侧过滤网");
        mHuiFengChange.setFilterName("回风侧过滤网");
        mNeiXunHuanChange.setFilterName("内循环过滤网");
        //剩余时间
        int jinfengLeaTimeClear = sDevStateBean.getPmFstFilClTL();
        int xinfengLeaTimeChange = sDevStateBean.getPmFstFilExTL();
        int jinfengLeaTimeChange = sDevStateBean.getOaFilExTL();
        int huifengLeaTimeChange = sDevStateBean.getReturnInFilExTL();
        int neixunhuanLeaTimeChange = sDevStateBean.getInLoopFilExTL();
        //总时间
        int jinfengSumClear = CommonUtil.getTotalCycleDay(sDevStateBean.getPmFstFilCl());
        int xinfengSumChange = CommonUtil.getTotalCycleDayForMidChange(sDevStateBean.getPmFstFilEx());
        int jinfengSumChange = CommonUtil.getTotalCycleDayForMidChange(sDevStateBean.getOaFilEx());
        int huifengSumChange = CommonUtil.getReturnAirCycleDayForNewErvChange(sDevStateBean.getReturnInFilEx());
        int neixunhuanSumChange = CommonUtil.getReturnAirCycleDayForNewErvChange(sDevStateBean.getInLoopFilEx());
        //计算进度
        int jinfengProgressClear = getProgress(CommonUtil.getFilterLeftDay(jinfengLeaTimeClear), jinfengSumClear);
        int xinfengProgressChange = getProgress(CommonUtil.getFilterLeftDay(xinfengLeaTimeChange), xinfengSumChange);
        int jinfengProgressChange = getProgress(CommonUtil.getFilterLeftDay(jinfengLeaTimeChange), jinfengSumChange);
        int huifengProgressChange = getProgress(CommonUtil.getFilterLeftDay(huifengLeaTimeChange), huifengSumChange);
        int neixunhuanProgressChange = getProgress(CommonUtil.getFilterLeftDay(neixunhuanLeaTimeChange), neixunhuanSumChange);

        mJinFengClear.setSum(jinfengProgressClear);
        mJinFengChange.setSum(jinfengProgressChange);
        mXinFengChange.setSum(xinfengProgressChange);
        mHuiFengChange.setSum(huifengProgressChange);
        mNeiXunHuanChange.setSum(neixunhuanProgressChange);
        mJinFengClear.setProgress(jinfengProgressClear);
        mJinFengChange.setProgress(jinfengProgressChange);
        mXinFengChange.setProgress(xinfengProgressChange);
        mHuiFengChange.setProgress(huifengProgressChange);
        mNeiXunHuanChange.setProgress(neixunhuanProgressChange);
        mJinFengClear.setLeftDay(CommonUtil.getLeftTimeString(jinfengLeaTimeClear));
        mXinFengChange.setLeftDay(CommonUtil.getLeftTimeString(xinfengLeaTimeChange));
        mJinFengChange.setLeftDay(CommonUtil.getLeftTimeString(jinfengLeaTimeChange));
        mHuiFengChange.setLeftDay(CommonUtil.getLeftTimeString(huifengLeaTimeChange));
        mNeiXunHuanChange.setLeftDay(CommonUtil.getLeftTimeString(neixunhuanLeaTimeChange));

        mJinFengClear.invalidate();
        mJinFengChange.invalidate();
        mXinFengChange.invalidate();
        mHuiFengChange.invalidate();
        mNeiXunHuanChange.invalidate();
    }

    @Override
    public void onClick(View v) {
        // jinfeng_clear and the clean text open the clean page. The other four rings and the
        // replace text all open the same change page with no extra, so the change page is not told
        // which filter was tapped.
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.jinfeng_clear:
                Intent clearIntent= new Intent(NewDcervTenanceActivity.this,NewDcervCleanActivity.class);
                startActivity(clearIntent);
                break;
            case R.id.maintenance_filter_clean_tv:
                Intent clearIntentb= new Intent(NewDcervTenanceActivity.this,NewDcervCleanActivity.class);
                startActivity(clearIntentb);
                break;
            case R.id.message_btn:
                Intent msgIntent= new Intent(NewDcervTenanceActivity.this,NewDcervMsgActivity.class);
                startActivity(msgIntent);
                break;
            case R.id.maintenance_filter_replace_tv:
                Intent changeIntentA = new Intent(NewDcervTenanceActivity.this,NewDcervChangeActivity.class);
                startActivity(changeIntentA);
                break;
            case R.id.jinfeng_change:
                Intent changeIntentB = new Intent(NewDcervTenanceActivity.this,NewDcervChangeActivity.class);
                startActivity(changeIntentB);
                break;
            case R.id.xinfeng_change:
                Intent changeIntentC = new Intent(NewDcervTenanceActivity.this, NewDcervChangeActivity.class);
                startActivity(changeIntentC);
                break;
            case R.id.huifeng_change:
                Intent changeIntentD = new Intent(NewDcervTenanceActivity.this,NewDcervChangeActivity.class);
                startActivity(changeIntentD);
                break;
            case R.id.return_change:
                Intent changeIntentE = new Intent(NewDcervTenanceActivity.this,NewDcervChangeActivity.class);
                startActivity(changeIntentE);
                break;

        }
    }

    /**
     * 根据剩余天数和总天数计算进度角度
     * @param leftDay 剩余天数
     * @param sum 总天数
     * @return 进度角度（0-360）
     */
    private int getProgress(int leftDay, int sum) {
        if(leftDay == 0xffff) {
            return 0;
        }

        if(sum == 0 || leftDay >= sum) {
            return 0;
        }

        // Multiplying before dividing keeps precision. With leftDay 1 and sum 7, the result is 360
        // - 360/7 = 360 - 51 = 309.
        return 360 - leftDay * 360 / sum;
    }

    /**
     * 获取mUnreadIv与缓存中同步，更新未读消息数量
     * @param unreadCount unreadCount
     */
    private void updateUnreadMessage(int unreadCount){
        // Counts of 10 and above show "9+". A negative count leaves the badge as it was.
        if(unreadCount == 0){
            mUnreadIv.setVisibility(View.GONE);
        }else if(unreadCount > 0 && unreadCount < 10){
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(unreadCount));
        }else if(unreadCount >= 10){
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }
        // The ring plays only when remindFlag is nonzero, soundRemindSMS is 1, and the status
        // timestamp is more than 4000 past sSmsSetTimestamp.
        if(NewDcervGetStatusService.remindFlag != 0){
            if(NewDcervGetStatusService.soundRemindSMS == 1){
                // 铃声提醒
                if(NewDcervGetStatusService.getDevStateBean().getTimestamp() - sSmsSetTimestamp > 4000){
                    try{
                        // Exceptions from the alarm are swallowed so the reset request below is
                        // still sent.
                        CommonUtils.startAlarm();
                    }catch (Exception e){

                    }
                    setMsgReind();
                }
            }
        }
    }

   private void setMsgReind() {
        // Stamped before sending, so message callbacks that arrive while the request is pending do
        // not ring again.
        sSmsSetTimestamp = System.currentTimeMillis();
        Map<String, Object> params = ParamSettingUtil.createADevGetMsgSettingDCERVParam(this);
        // Sends remindFlag 0 to clear the reminder. No listener is passed, so the outcome is never
        // seen.
        params.put("remindFlag", 0);
        NetRequestMgr.getInstance(NewDcervTenanceActivity.this).sendRequest(
                Common.MSG_TYPE.MSG_DCERV_SET_MSG_REMIND, params,
                null, true);
    }

    @Override
    protected void onStatusDataReceived() {
        // Each new status redraws all five rings.
        refreshData();
    }

    @Override
    protected void onMessageDataReceived() {
        updateUnreadMessage(NewDcervGetStatusService.getNotReadMessageCount());
    }

    @Override
    protected void onLocationDataReceived() {
    }
}
