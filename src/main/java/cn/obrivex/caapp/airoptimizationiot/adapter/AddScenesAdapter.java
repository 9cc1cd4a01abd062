/*
 * Shows the devices chosen for a scene as swipeable rows, each with an icon, a name, a detail line
 * built from countdown and mode text, and an optional house name. The adapter keeps one shared
 * record of which row has its delete button swiped open. Touching any row's content closes that
 * open row, and so does a tap, which sends a PAYLOAD_HIDDEN_DELETE partial rebind for the tapped
 * row. A tap with no row open hands the device to the hosting AirAddScenesActivity. A tap on
 * delete asks for confirmation before passing the device to OnDevDelListener. No rows show until
 * setDataList supplies a list.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirAddScenesActivity;
import cn.obrivex.caapp.airoptimizationiot.bean.AirDevFeatureBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.airoptimizationiot.utils.DeviceFeatureManager;
import cn.obrivex.caapp.airoptimizationiot.utils.TimeUtil;
import cn.obrivex.caapp.airoptimizationiot.view.AirComonUiTip;
import cn.obrivex.caapp.airoptimizationiot.view.SwipeListLayout;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.GlideUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AddScenesAdapter extends RecyclerView.Adapter<AddScenesAdapter.AddDeviceHolder> {
    private List<AirScenesDev> mDataList;
    /**
     * Payload sent with notifyItemChanged so that a row only closes its swipe menu instead of
     * rebinding all of its content.
     */
    public static final int PAYLOAD_HIDDEN_DELETE = 0x01;
    private RequestOptions options;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private OnDevDelListener mOnDevDelListener;
    /**
     * -1 means no row is open; the swipe listener sets it, and closing, a content touch or the
     * payload rebind resets it.
     */
    private int mOpenedItemPosition = -1;//标记当前打开的item
    /**
     * Not cleared when a row closes, so readers check mOpenedItemPosition first before using it.
     */
    private SwipeListLayout mOpenedSwipeListLayout = null;//标记当前打开删除按钮

    public AddScenesAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        // Icons are requested at a square of 115 dp converted to pixels, kept in the disk cache as
        // the resized resource, and skip the memory cache.
        int dp_25 = DensityUtil.dp2px(mActivity, 115);
        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .override(dp_25, dp_25);
    }

    public void setOnDevDelListener(OnDevDelListener onDevDelListener) {
        mOnDevDelListener = onDevDelListener;
    }

    /**
     * The list is kept by reference, so later changes to it show only after another notify call.
     */
    public void setDataList(List<AirScenesDev> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AddDeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_air_add_scenes, parent, false);
        return new AddDeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddDeviceHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; otherwise only the first payload is read, and
        // any value other than PAYLOAD_HIDDEN_DELETE changes nothing.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int type = (int) payloads.get(0);
            if (type == PAYLOAD_HIDDEN_DELETE) {
                holder.mSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                mOpenedItemPosition = -1;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AddDeviceHolder holder, int position) {
        AirScenesDev scenesDev = mDataList.get(position);
        GlideUtil.setImage(mActivity, scenesDev.getDevTypeImgUrl(), holder.mIvItemIcon, options);
        holder.mTvItemName.setText(scenesDev.getDeviceName());

        // The detail text is the countdown line, a newline, then the mode line; with no countdown
        // only the mode text is shown, and it may be empty.
        String sb = setDevStatus(scenesDev);
        String remainTime = setRemainTime(scenesDev.getAction(), scenesDev.getRemainTime());
        String depict;
        if (!TextUtils.isEmpty(remainTime)) {
            depict = remainTime + "\n" + sb;
        } else {
            depict = sb;
        }
        holder.mTvItemDetail.setText(depict);

        setHouseName(holder.mTvRoomName, scenesDev.getHouseName());
        setSwipeListLayout(holder.mSwipeListLayout,scenesDev, position);

        // Stores the position on the delete view so onViewClicked can find the data item; each
        // full bind refreshes it for the reused view.
        holder.mFlDelete.setTag(position);
        // While another row is open, a down or move on this row's content closes that row and
        // consumes the event, so the touch has no further effect.
        holder.mLlContent.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                if (mOpenedItemPosition != -1 && mOpenedSwipeListLayout != null) {
                    //关闭显示删除的item
                    mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                    mOpenedItemPosition = -1;
                    return true;//不再发送事件
                }
            }
            return false;
        });
    }

    private void setHouseName(TextView textView, String houseName) {
        if (TextUtils.isEmpty(houseName)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(houseName);
        }
    }

    /**
     * Only action 1 gets a countdown: TimeUtil's text becomes a shutdown phrase, with the
     * immediate wording handled separately. Any other action, or empty time text, gives "".
     */
    private String setRemainTime(int action, String remainTime) {
        if (action == 1) {
            String timeString = TimeUtil.getTimeString(remainTime);
            if (!TextUtils.isEmpty(timeString)) {
                if (timeString.equals("即刻")) {
                    return "即刻关机";
                } else {
                    return timeString + "后关机";
                }
            }
        }
        return "";
    }//设置倒计时信息
    /**
     * A reused row is first reset to closed without animation, then given new listeners that
     * capture this bind's position and device.
     */
    private void setSwipeListLayout(SwipeListLayout swipeListLayout, AirScenesDev scenesDev, int position) {
        swipeListLayout.setStatus(SwipeListLayout.Status.Close, false);
        //设置状态  滑动并停止
        swipeListLayout.setStopState(true);
        swipeListLayout.setOnSwipeStatusListener(new SwipeListLayout.OnSwipeStatusListener() {
            public void onStartOpenAnimation() {
            }

            public void onStartCloseAnimation() {
            }

            // Opening records this row as the open one; any other status clears only the position
            // and leaves mOpenedSwipeListLayout set.
            public void onStatusChanged(SwipeListLayout.Status status) {
                if (status == SwipeListLayout.Status.Open) {
                    mOpenedItemPosition = position;
                    mOpenedSwipeListLayout = swipeListLayout;
                } else {
                    mOpenedItemPosition = -1;
                }
            }
        });
        swipeListLayout.setGestureDetector(new GestureDetector(mActivity, new GestureDetector.OnGestureListener() {
            public boolean onDown(MotionEvent e) {
                return false;
            }

            public void onShowPress(MotionEvent e) {

            }

            // While any row is open, a tap sends PAYLOAD_HIDDEN_DELETE for this row's own
            // position, which closes this row and clears mOpenedItemPosition. Otherwise the device
            // goes under "set_device" to fragment 2 of the activity, which must be an
            // AirAddScenesActivity for the cast to succeed.
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOpenedItemPosition != -1) {
                    notifyItemChanged(position, PAYLOAD_HIDDEN_DELETE);
                } else  {
                    Bundle bundle=new Bundle();
                    bundle.putParcelable("set_device",scenesDev);
                    ((AirAddScenesActivity)mActivity).switchFragment(2,bundle);
                }
                return false;
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            public void onLongPress(MotionEvent e) {

            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        }));
    }
    /**
     * Mode text appears only when the status is non-null and the subtype maps to a known device
     * kind. The mode name from DeviceFeatureManager then gets the mode suffix appended; every
     * other case gives "".
     */
    private String setDevStatus(AirScenesDev scenesDev) {
        if (scenesDev.getStatus() != null) {
            AirDevFeatureBean.DevKind devKind = DeviceFeatureManager.getDevKind(scenesDev.getDevSubTypeId());
            if (devKind != null) {
                String temp = DeviceFeatureManager.getModeName(scenesDev, devKind.getFeatures());
                if (!TextUtils.isEmpty(temp)) {
                    return temp + "模式";
                }
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    class AddDeviceHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.sl_content)
        SwipeListLayout mSwipeListLayout;
        @Bind(R.id.iv_item_icon)
        ImageView mIvItemIcon;
        @Bind(R.id.tv_item_name)
        TextView mTvItemName;
        @Bind(R.id.tv_item_detail)
        TextView mTvItemDetail;
        @Bind(R.id.tv_room_name)
        TextView mTvRoomName;
        @Bind(R.id.fl_delete)
        FrameLayout mFlDelete;
        @Bind(R.id.ll_content)
        LinearLayout mLlContent;

        public AddDeviceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * preventDoubleClick gates the dialog. The device is looked up through the tag set at bind
         * time, and it is only reported to the listener after the positive button; nothing is
         * removed from the list here.
         */
        @OnClick(R.id.fl_delete)
        public void onViewClicked(View view) {
            if (ClickEventUtil.preventDoubleClick()) {
                int pos = (int) view.getTag();
                final AirScenesDev scenesDev = mDataList.get(pos);
                AirComonUiTip airComonUiTip = new AirComonUiTip(mActivity, new AirComonUiTip.TipCallback() {
                    @Override
                    public void positiveCallback() {
                        if (mOnDevDelListener != null) {
                            mOnDevDelListener.onScenesDev(scenesDev);
                        }
                    }
                });
                airComonUiTip.setTitle("确定删除此设备？", "删除后，将无法设置此设备的快捷操作");
                airComonUiTip.setButtonText("确定", "取消");
                airComonUiTip.tipShow();
            }
        }
    }

    public interface OnDevDelListener {
        void onScenesDev(AirScenesDev scenesDev);
    }
}
