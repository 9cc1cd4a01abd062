/*
 * Shows the scenes for editing: each row binds a scene's name and an icon chosen by its logo id,
 * and stores its position on the delete button. A delete tap only asks for confirmation and then
 * passes the scene id to the OnScenesDeleteListener; nothing is removed here. After the caller's
 * delete succeeds it calls delItemRefresh, which removes the matching scene and rebinds the rows
 * after it.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.airoptimizationiot.utils.IconComparedUtil;
import cn.obrivex.caapp.airoptimizationiot.view.AirComonUiTip;
import cn.obrivex.caapp.util.GlideUtil;

import java.util.List;

/**
 * 场景设置列表：每行显示场景的图标和名称，可拖动排序，点删除按钮确认后删除该场景。
 * The list given to setDataList is kept as is, so the fragment's reordering and the removal in
 * delItemRefresh act on the same list.
 */
public class ScenesSettingsAdapter extends RecyclerView.Adapter<ScenesSettingsAdapter.ScenesHolder> {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<AirScenesListBean.Scenes> mDataList;
    /**
     * Optional; with none set, confirming a delete does nothing.
     */
    private OnScenesDeleteListener mOnScenesDeleteListener;

    public ScenesSettingsAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
    }

    public void setOnScenesDeleteListener(OnScenesDeleteListener onScenesDeleteListener) {
        mOnScenesDeleteListener = onScenesDeleteListener;
    }

    public void setDataList(List<AirScenesListBean.Scenes> dataList) {
        mDataList = dataList;
        // Passing null empties the view, since getItemCount treats a null list as zero rows.
        notifyDataSetChanged();
    }

    /**
     * 删除成功后移除 id 对应的场景
     */
    public void delItemRefresh(int scenesId) {
        if (mDataList == null) {
            return;
        }
        // Stops at the first matching id, so with duplicate ids only the first scene is removed.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getId() == scenesId) {
                mDataList.remove(i);
                notifyItemRemoved(i);
                // Rows after the removed one shift up but their delete buttons still hold old
                // positions as tags; rebinding them resets each tag. E.g. removing index 1 of 4
                // leaves 3 and rebinds indices 1 and 2.
                notifyItemRangeChanged(i, mDataList.size() - i);
                return;
            }
        }
    }

    @NonNull
    @Override
    public ScenesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_air_scenes_setting, parent, false);
        return new ScenesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScenesHolder holder, int position) {
        AirScenesListBean.Scenes scenes = mDataList.get(position);
        holder.mTvScenesName.setText(scenes.getName());
        GlideUtil.setImage(mActivity, IconComparedUtil.getIconByID(scenes.getLogoId(), 0), holder.mIvScenesIcon);
        // onClick reads this tag back to find which scene to delete, so it must be set on every
        // bind.
        holder.mIvDelete.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class ScenesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mIvScenesIcon;
        TextView mTvScenesName;
        ImageView mIvDelete;

        ScenesHolder(View itemView) {
            super(itemView);
            mIvScenesIcon = itemView.findViewById(R.id.iv_scenes_icon);
            mTvScenesName = itemView.findViewById(R.id.tv_scenes_name);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
            mIvDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // When the double-click guard returns false the tap is dropped and no dialog opens.
            if (!ClickEventUtil.preventDoubleClick()) {
                return;
            }
            int pos = (int) view.getTag();
            // The id is captured now, so the confirm callback deletes this scene even if positions
            // change before the user confirms.
            final int scenesId = mDataList.get(pos).getId();
            AirComonUiTip tip = new AirComonUiTip(mActivity, new AirComonUiTip.TipCallback() {
                @Override
                public void positiveCallback() {
                    if (mOnScenesDeleteListener != null) {
                        mOnScenesDeleteListener.onDeleteScenes(scenesId);
                    }
                }
            });
            tip.setTitle("确定删除此场景？", "删除后，将无法使用此场景");
            tip.setButtonText("确定", "取消");
            tip.tipShow();
        }
    }

    public interface OnScenesDeleteListener {
        /**
         * 删除场景
         *
         * @param scenesId 场景 id
         */
        void onDeleteScenes(int scenesId);
    }
}
