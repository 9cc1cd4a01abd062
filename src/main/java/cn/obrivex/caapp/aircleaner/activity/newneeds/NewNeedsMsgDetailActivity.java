/*
 * Shows one message and closes back to the caller. onCreate picks the content from intent extras.
 * Type 1 shows a filter-life warning for the left percentage. A MsgDataBean shows its title and
 * detail and, when flag is set, asks the server to change its state. Otherwise the plain title,
 * body and device_id extras are used. Every close path (add_timging_blank, add_timing_view, back,
 * or the touch animation on the finish area) goes through finishPage. finishPage reports filter
 * life for type 1 and reopens a device's message list when device_id was given.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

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

public class NewNeedsMsgDetailActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.add_timging_blank)
    RelativeLayout mAddTimgingBlank;
    @Bind(R.id.add_timing_finish_rl)
    RelativeLayout mAddTimingFinishRl;
    @Bind(R.id.add_timing_view)
    View           mAddTimingView;
    @Bind(R.id.add_timing_rl_main)
    RelativeLayout mAddTimingRlMain;
    
    @Bind({R.id.title })
    TextView       mTitleTv;
    @Bind(R.id.message)
    TextView       mMessageTv;
    /**
     * Null when the intent has no data extra; only the second branch of onCreate uses it.
     */
    MsgDataBean    dataBean;
    @Bind(R.id.buy_filter_tv)
    TextView       mBuyFilter;
    private int    type    = 0;
    /**
     * Filter life percentage from the left extra; getDetailMsg has text only for 10, 5 and 0.
     */
    private int    left    = 0;
    
    /**
     * Set only in the plain title-and-body branch, so only that case reopens the message list on
     * close.
     */
    private String mDeviceId = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_msg_detail);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);

        mAddTimingRlMain.setOnClickListener(this);
        mAddTimgingBlank.setOnClickListener(this);
        mAddTimingView.setOnClickListener(this);
        mBuyFilter.setOnClickListener(this);// 进入到购买网页
        // Touches on the finish area drive an animation on the main panel, and when that animation
        // ends the page is finished.
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(this, mAddTimingRlMain, new Animator.AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator animator) {
            }
            
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
            
            @Override
            public void onAnimationEnd(Animator animator) {
                finishPage();
                // Called after finishPage has already finished the activity, so for this path it
                // replaces the push_bottom_out exit with no animation.
                overridePendingTransition(0, 0);
            }
            
            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });
        mAddTimingFinishRl.setOnTouchListener(myOnTouchListener);
        // 0:正常消息   1:寿命消息
        dataBean = (MsgDataBean) getIntent().getSerializableExtra("data");
        boolean flag = getIntent().getBooleanExtra("flag", false);
        type = getIntent().getIntExtra("type", 0);
        left = getIntent().getIntExtra("left", 0);
        
        // Type 1 takes precedence even when a data extra is present, and in that case the title
        // keeps its layout text.
        if(type == 1){
            // 寿命消息
            mMessageTv.setText(getDetailMsg(left));
        }else if(dataBean != null) {
            mTitleTv.setText(CommonUtil.getMsgTitle(dataBean.getNo()));
            mMessageTv.setText(CommonUtil.getMsgDetail(dataBean.getNo(), dataBean.getLeftTime()));
            // The state change is fire and forget: both result callbacks are empty, so failures
            // are neither shown nor retried.
            if (flag) {
                // 切换为已读
                NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(NewNeedsMsgDetailActivity.this);
                Map<String, Object> filterparam = ParamSettingUtil.createADevDelMsgInfoDCERVParam(NewNeedsMsgDetailActivity.this, dataBean.getMsgId());
                netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_MSG_CHANG_STATE, filterparam, new ResultListener() {
                    
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE type, String dataMap) {
                        
                    }
                    
                    @Override
                    public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                        
                    }
                }, true);
            }
        }else {
            String title = getIntent().getStringExtra("title");
            String body = getIntent().getStringExtra("body");
            mDeviceId = getIntent().getStringExtra("device_id");
            mTitleTv.setText(title);
            mMessageTv.setText(body);
        }
    }
    
    @Override
    public void onBackPressed() {
        finishPage();
    }
    
    private void finishPage() {
        // Requests the push_bottom_out exit animation for the close that follows.
        overridePendingTransition(0, R.anim.push_bottom_out);
        // Filter life is reported only when a type 1 page closes, using the left value read in
        // onCreate.
        if (type == 1) {
            setFilterLeft(left);
        }
        // 带设备ID时返回该设备的消息列表
        if (!TextUtils.isEmpty(mDeviceId)) {
            Intent intent = new Intent(NewNeedsMsgDetailActivity.this, NewNeedsMessageActivity.class);
            intent.putExtra("device_id", mDeviceId);
            startActivity(intent);
        }
        NewNeedsMsgDetailActivity.this.finish();
    }
    
    /****
     * @Description:上报滤网剩余寿命
     ****/
    private void setFilterLeft( int left) {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(NewNeedsMsgDetailActivity.this);
        Map<String, Object> filterparam = ParamSettingUtil.createADevSetFilterLeftNeedsAP(NewNeedsMsgDetailActivity.this, left);
        // No listener is passed, so the result of the report is not observed.
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_FILTER_LEFT, filterparam, null, true);


    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_timging_blank:
            case R.id.add_timing_view:
                finishPage();
                break;
            case R.id.buy_filter_tv:
                try {
                    Intent intent = new Intent();
                    // The action string equals Intent.ACTION_VIEW. The URL comes from the
                    // KEY_PURCHASE_URL preference, and any exception is ignored, for example when
                    // nothing can open the URL.
                    intent.setAction("android.intent.action.VIEW");
                    String url = (String) SharedPreferenceUtil.get(NewNeedsMsgDetailActivity.this, "KEY_PURCHASE_URL", "");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Maps exactly 10, 5 and 0 to warnings that filter life is at or below that percentage; any
     * other value returns null, which is then passed to setText.
     */
    private String getDetailMsg(int left) {
        String msg = null;
        switch (left) {
            case 10:
                msg = "过滤网寿命已≤10%，请点击“过滤网状态”里面的“过滤网购买”进行购买并更换，否则将影响商品性能。";
                break;
            case 5:
                msg = "过滤网寿命已≤5%，请点击“过滤网状态”里面的“过滤网购买”进行购买并更换，否则将影响商品性能。";
                break;
            case 0:
                msg = "过滤网寿命已≤0%，请点击“过滤网状态”里面的“过滤网购买”进行购买并更换，否则将影响商品性能。";
                break;
        }
        return msg;
    }
}
