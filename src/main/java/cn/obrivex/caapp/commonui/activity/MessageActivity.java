/*
 * Shows the messages passed in through the launching Intent, lets the user delete single messages,
 * and closes with an exit animation. onCreate binds the views and creates the network helper and a
 * subscription container. setdata then reads the message list and, when some messages are unread,
 * asks the server to mark them read. init picks between the list and the empty-state text and
 * builds the adapter. Delete clicks from the adapter send a server delete and drop the item
 * locally, and onDestroy clears all pending requests.
 */
package cn.obrivex.caapp.commonui.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.bean.BaseResultBean;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import cn.obrivex.caapp.cmn.communication.retrofit.RxUtil;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.adapter.MessageAdapter;
import cn.obrivex.caapp.commonui.bean.AirMessageBean;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.view.SpaceItemDecoration;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 消息变化界面
 */

public class MessageActivity extends Activity implements View.OnClickListener, MessageAdapter.OnItemClickListener {
    @Bind(R.id.message_rl_main)
    RelativeLayout mMessageMainRl;    // 最顶层的背景RL
    @Bind(R.id.message_view)
    RecyclerView mMessageView;   // 消息
    @Bind(R.id.message_finish_rl)
    RelativeLayout mMessageFinishRl;   // x号
    @Bind(R.id.message_rl)
    RelativeLayout mMessageRl;       // 消息界面
    @Bind(R.id.no_message)
    TextView mNoMessageTv;           // 没有消息提示

    /**
     * Built over the same list object the activity edits, so removing from list and notifying is
     * what updates the screen.
     */
    private MessageAdapter mAdapter;
    /**
     * Stays null when the bean has no results; init and the delete handler both treat null like an
     * empty list.
     */
    private List<AirMessageBean.MsgBean> list;
    private RetrofitHelper mRetrofitHelper;
    /**
     * Holds both the read and delete requests so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription mCompositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        mRetrofitHelper = RetrofitHelper.getInstance();
        mCompositeSubscription = new CompositeSubscription();
        // setdata must run before init, because init builds the adapter from list and chooses
        // visibility from it.
        setdata();
        init();
    }

    private void init() {
        // A null or empty list shows the no-message text instead of the RecyclerView, but the
        // adapter is still created with that list.
        if (list == null || list.isEmpty()) {
            mMessageView.setVisibility(View.GONE);
            mNoMessageTv.setVisibility(View.VISIBLE);
        } else {
            mMessageView.setVisibility(View.VISIBLE);
            mNoMessageTv.setVisibility(View.GONE);
        }
        mAdapter = new MessageAdapter(this, list, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mMessageView.setLayoutManager(linearLayoutManager);
        // Item spacing is given as 7.5dp converted to pixels for the current screen density.
        mMessageView.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dp2px(this, 7.5f)));
        mMessageView.setAdapter(mAdapter);
        mMessageMainRl.setOnClickListener(this);
        // The close button animates the outer layout; when that animation ends the activity
        // finishes, and overridePendingTransition(0, 0) suppresses any further system transition.
        mMessageFinishRl.setOnTouchListener(new MyOnTouchListener(this, mMessageMainRl, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }));
    }

    private void setdata() {
        Intent intent = getIntent();
        // Expects an AirMessageBean stored under the extra key MsgBean.
        AirMessageBean bean = (AirMessageBean) intent.getSerializableExtra("MsgBean");
        if (bean.getResults() != null) {
            list = bean.getResults().getMsgList();
            // For example, an unread count of 3 sends the mark-read request once, while 0 sends
            // nothing.
            if (bean.getResults().getUnReadNum() > 0) {
                // 有消息未读，去掉提示已读
                setMsgRead();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_rl_main:  // 关闭窗口
                finishPage();
                break;
        }
    }

    private void finishPage() {
        finish();
        // Leaves with the push_bottom_out exit animation and no enter animation for the screen
        // underneath.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // Back uses the same exit path as tapping the background.
        finishPage();
    }

    @Override
    public void onDelClickListener(int position) { // 删除信息的监听
        // msgDel must run before list.remove because it reads the device and message ids at this
        // position. Removing first would send the next message's ids, or fail at the last index.
        // The local removal does not wait for the server reply.
        msgDel(position);
        list.remove(position);
        mAdapter.notifyDataSetChanged();
        // Switches to the empty text once the last message is removed.
        if (list == null || list.isEmpty()) {
            mMessageView.setVisibility(View.GONE);
            mNoMessageTv.setVisibility(View.VISIBLE);
        }
    }

    private void msgDel(int pos) {
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("deviceId", list.get(pos).getDeviceId());
        // The token is derived by hashing the message's device id.
        map.put("token", Util.hashEncryptForDevId(list.get(pos).getDeviceId()));
        map.put("msgId", list.get(pos).getMsgId());
        Subscription msgDelSub = mRetrofitHelper.airDevDelMsgInfo(map)
                .subscribe(RxUtil.createDefaultSubscriber(new Action1<BaseResultBean>() {
                    // A successful reply needs no handling, since the item was already removed
                    // locally.
                    @Override
                    public void call(BaseResultBean bean) {
                    }
                }, throwable -> {
                    // A tip with the error message is shown only when NoActionTip.popwindowStatus
                    // is not 1.
                    if (NoActionTip.popwindowStatus != 1) {
                        NoActionTip tip = new NoActionTip(this, throwable.getMessage());
                        tip.tipShow();
                    }
                }));
        mCompositeSubscription.add(msgDelSub);
    }

    private void setMsgRead() {
        Map<String, Object> map = new HashMap<>();
        // Only the user id is sent, with no message ids.
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        Subscription setMsgReadSub = mRetrofitHelper.airDevSetMsgRead(map)
                .subscribe(RxUtil.createDefaultSubscriber(new Action1<BaseResultBean>() {
                    @Override
                    public void call(BaseResultBean baseResultBean) {
                    }
                }, throwable -> {
                    if (NoActionTip.popwindowStatus != 1) {
                        NoActionTip tip = new NoActionTip(this, throwable.getMessage());
                        tip.tipShow();
                    }
                }));
        mCompositeSubscription.add(setMsgReadSub);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            // Unsubscribes any requests still pending so their callbacks no longer run against the
            // finished activity.
            mCompositeSubscription.clear();
        }
    }
}
