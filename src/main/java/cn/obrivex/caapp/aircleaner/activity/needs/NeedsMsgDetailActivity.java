/*
 * Shows one message in a panel that closes when mAddTimgingBlank or mAddTimingView is tapped, when
 * the swipe animation on the finish area ends, on back, or after the purchase link opens. onCreate
 * picks the content from intent extras: type 1 shows a fixed text chosen by left; type 0 with a
 * data bean shows the title and detail built by CommonUtil and may update the message state on the
 * server; type 0 without a bean shows the title and body extras. Closing through finishPage sets a
 * slide-out, reports left for type 1 pages and, when a device_id came in, reopens the message
 * list.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.bean.MsgDataBean;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.Map;

/**
 * 需求服务消息详情
 */
public class NeedsMsgDetailActivity extends AppCompatActivity implements View.OnClickListener{
    @Bind(R.id.add_timging_blank)
    RelativeLayout mAddTimgingBlank;
    @Bind(R.id.add_timing_finish_rl)
    RelativeLayout mAddTimingFinishRl;
    @Bind(R.id.add_timing_view)
    View mAddTimingView;
    @Bind(R.id.add_timing_rl_main)
    RelativeLayout mAddTimingRlMain;
    @Bind(R.id.title)
    TextView mTitleTv;
    @Bind(R.id.message)
    TextView mMessageTv;
    @Bind(R.id.buy_filter_tv)
    TextView mBuyFilter;
    /**
     * Null when no data extra was given, which selects the title and body branch in onCreate.
     */
    MsgDataBean dataBean;
    private int type = 0;// 0:云端推送消息，1：本地消息(自定义播报消息需求服务App)
    /**
     * Read from the left extra, defaulting to 0. It chooses the text in getDetailMsg and is the
     * value setFilterLeft sends when type is 1.
     */
    private int left = 0;
    /**
     * Set only in the branch without a data bean; when non-empty, finishPage opens the message
     * list again.
     */
    private String mDeviceId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_msg_detail);
        StatusBarUtil.initTitleBar(this,true);
        ButterKnife.bind(this);
        // mAddTimingRlMain matches no case in onClick, so its listener does nothing there; the
        // blank view and mAddTimingView both route to finishPage.
        mAddTimingRlMain.setOnClickListener(this);
        mAddTimgingBlank.setOnClickListener(this);
        mAddTimingView.setOnClickListener(this);
        mBuyFilter.setOnClickListener(this);
        // MyOnTouchListener receives the main panel and this animator listener; only
        // onAnimationEnd acts, by closing the page.
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(this, mAddTimingRlMain, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finishPage();
                // Called after finishPage, this replaces the push_bottom_out transition set there,
                // so a close at the end of the swipe animation has no second slide-out.
                NeedsMsgDetailActivity.this.overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAddTimingFinishRl.setOnTouchListener(myOnTouchListener);
        dataBean = (MsgDataBean) getIntent().getSerializableExtra("data");
        // When flag is true, the cloud-message branch sends a state-change request for this msgId.
        boolean isNotice = getIntent().getBooleanExtra("flag", false);
        type = getIntent().getIntExtra("type",0);
        left = getIntent().getIntExtra("left", 0);
        if (type == 1) { // 自定义播报消息需求服务App
            // Only the message text is set here; the title keeps whatever the layout provides.
            mMessageTv.setText(getDetailMsg(left));
        } else {
            if (dataBean != null) { // 云端推送消息
                mTitleTv.setText(CommonUtil.getMsgTitle(dataBean.getNo()));
                mMessageTv.setText(CommonUtil.getMsgDetail(dataBean.getNo(), dataBean.getLeftTime()));
                if (isNotice) {
                    NetRequestMgr mgr = NetRequestMgr.getInstance(this);
                    // The delete-message parameter builder is reused for the state-change request,
                    // keyed by the same msgId; both callbacks are empty, so the outcome is
                    // ignored.
                    Map<String, Object> params =  ParamSettingUtil.createADevDelMsgInfoDCERVParam(this, dataBean.getMsgId());
                    mgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_MSG_CHANG_STATE, params, new ResultListener() {
                        @Override
                        public void onResponseSuccess(Common.MSG_TYPE type, String jsonStr) {

                        }

                        @Override
                        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {

                        }
                    }, true);
                }
            } else {    // 自定义通用消息需求服务App
                String title = getIntent().getStringExtra("title");
                String body = getIntent().getStringExtra("body");
                mDeviceId = getIntent().getStringExtra("device_id");
                mTitleTv.setText(title);
                mMessageTv.setText(body);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Every close path but the purchase link comes here. The exit animation is set before
     * finish, a type 1 page reports left, and a device id reopens NeedsMessageActivity.
     */
    private void finishPage() {
        overridePendingTransition(0, R.anim.push_bottom_out);
        if (type == 1)  // 滤网寿命改变
            setFilterLeft(left);
        // The reopened list receives the same device_id, so its own back navigation goes to the
        // app home instead of returning here.
        if (!TextUtils.isEmpty(mDeviceId)) {
            Intent intent = new Intent(this, NeedsMessageActivity.class);
            intent.putExtra("device_id", mDeviceId);
            startActivity(intent);
        }
        finish();
    }

    private void setFilterLeft(int i) {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String,Object> params = ParamSettingUtil.createADevSetFilterLeftNeedsAP(this,i);
        // With a null listener the response is not handled; the caller finishes right after
        // sending.
        mgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_FILTER_LEFT, params, null, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_timging_blank:
            case R.id.add_timing_view:
                finishPage();
                break;
            case R.id.buy_filter_tv:
                try{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The URL comes from shared preferences under KEY_PURCHASE_URL. If starting
                    // the view intent throws, the catch swallows it, the page stays open and no
                    // left report is sent.
                    intent.setData(Uri.parse((String) SharedPreferenceUtil.get(this, "KEY_PURCHASE_URL", "")));
                    startActivity(intent);
                    // Reports the filter life as finishPage does, but opens no message list over
                    // the shop page.
                    if (type == 1)  // 滤网寿命改变
                        setFilterLeft(left);
                    finish();
                }catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    private String getDetailMsg(int left) {
        String detail = null;
        // Only 10, 5 and 0 have a text; any other left value returns null, which leaves the
        // message view empty.
        switch (left){
            case 10:
                detail = "\u6ee4\u7f51\u5bff\u547d\u5df2\u226410%\uff0c\u8bf7\u70b9\u51fb\u201c\u6ee4\u7f51\u72b6\u6001\u201d\u91cc\u9762\u7684\u201c\u6ee4\u7f51\u8d2d\u4e70\u201d\u8fdb\u884c\u8d2d\u4e70\u5e76\u66f4\u6362\uff0c\u5426\u5219\u5c06\u5f71\u54cd\u5546\u54c1\u6027\u80fd\u3002";
                break;
            case 5:
                detail = "\u6ee4\u7f51\u5bff\u547d\u5df2\u22645%\uff0c\u8bf7\u70b9\u51fb\u201c\u6ee4\u7f51\u72b6\u6001\u201d\u91cc\u9762\u7684\u201c\u6ee4\u7f51\u8d2d\u4e70\u201d\u8fdb\u884c\u8d2d\u4e70\u5e76\u66f4\u6362\uff0c\u5426\u5219\u5c06\u5f71\u54cd\u5546\u54c1\u6027\u80fd\u3002";
                break;
            case 0:
                detail = "\u6ee4\u7f51\u5bff\u547d\u5df2\u22640%\uff0c\u8bf7\u70b9\u51fb\u201c\u6ee4\u7f51\u72b6\u6001\u201d\u91cc\u9762\u7684\u201c\u6ee4\u7f51\u8d2d\u4e70\u201d\u8fdb\u884c\u8d2d\u4e70\u5e76\u66f4\u6362\uff0c\u5426\u5219\u5c06\u5f71\u54cd\u5546\u54c1\u6027\u80fd\u3002";
                break;
        }
        return detail;
    }
}
