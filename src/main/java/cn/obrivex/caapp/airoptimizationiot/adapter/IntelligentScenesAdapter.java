/*
 * Lays out a row of scene tiles. Position 0 is always the air-optimisation tile, positions 1 to n
 * are the n scenes, and an extra add tile comes last while there are fewer than 15 scenes.
 * getItemCount, getItemViewType and the isShowAdd flag set in setDataList must agree on this
 * layout. Both holders map a position back to a scene with position minus one. Scene and add
 * clicks go to the listener. Clicks on the air-optimisation tile open an activity chosen from a
 * stored preference and LifeFragment's static running status.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.airoptimizationiot.utils.IconComparedUtil;
import cn.obrivex.caapp.airoptimizationiot.view.AirOptAnimView;
import cn.obrivex.caapp.commonui.activity.airoptimization.IndoorAirOptimizationExperienceActivity;
import cn.obrivex.caapp.commonui.activity.airoptimization.IndoorAirOptimizationExperiencePrepareActivity;
import cn.obrivex.caapp.commonui.activity.airoptimization.IndoorAirOptimizationOpeningActivity;
import cn.obrivex.caapp.commonui.fragment.LifeFragment;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.GlideUtil;

import java.util.List;

public class IntelligentScenesAdapter extends RecyclerView.Adapter {
    /**
     * The view types only set margins: the first tile gets a 10dp left margin and the last a 10dp
     * right margin, so the row is padded at both ends. Type 0 marks middle tiles.
     */
    private static final int VIEW_TYPE_FIRST = 1;
    private static final int VIEW_TYPE_LAST = 2;
    private List<AirScenesListBean.Scenes> mDataList;

    private Context mContext;
    private LayoutInflater mInflater;

    private OnScenesItemClickListener mListener;

    /**
     * Scene and add clicks are ignored until setDataList has run at least once.
     */
    private boolean isLoadFinish = false;

    /**
     * true while fewer than 15 scenes are present; this matches the size test in getItemCount.
     */
    private boolean isShowAdd = true;

    public IntelligentScenesAdapter(Context context){
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDataList(List<AirScenesListBean.Scenes> dataList){
        isLoadFinish = true;
        // isShowAdd is recomputed on every call, even when the list compares equal and no refresh
        // follows.
        isShowAdd = dataList == null || dataList.size() < 15;
        if (mDataList == null || !mDataList.equals(dataList)){
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    public void setOnAddScenesListener(OnScenesItemClickListener listener){
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (VIEW_TYPE_FIRST == viewType){
            View view = mInflater.inflate(R.layout.item_air_scenes_opt,parent,false);
            // The cast holds because inflate with a RecyclerView parent and attachToRoot false
            // gives the view RecyclerView layout params.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dp2px(mContext,10);
            view.setLayoutParams(layoutParams);
            return new AirOptHolder(view);
        }else if (VIEW_TYPE_LAST == viewType){
            View view = mInflater.inflate(R.layout.item_air_scenes,parent,false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dp2px(mContext,10);
            view.setLayoutParams(layoutParams);
            return new ScenesHolder(view);
        }else {
            View view = mInflater.inflate(R.layout.item_air_scenes,parent,false);
            return new ScenesHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AirOptHolder){
            AirOptHolder airOptHolder = (AirOptHolder)holder;
            airOptHolder.mTvScenesTitle.setText("空质联动");
        }else if (holder instanceof ScenesHolder){
            ScenesHolder scenesHolder = (ScenesHolder)holder;
            // The tag keeps the adapter position, which onViewClicked converts back to a list
            // index.
            scenesHolder.mFlScenes.setTag(position);
            // Example with 3 scenes: the count is 5, so position 4 is the add tile and positions 1
            // to 3 show list items 0 to 2.
            if (isShowAdd && position == getItemCount()-1){
                scenesHolder.mIvScenesIcon.setImageResource(R.drawable.icon_air_add);
                scenesHolder.mTvScenesTitle.setText("添加");
            }else {
                // Subtracting 1 skips the air-optimisation tile at position 0.
                AirScenesListBean.Scenes scenes = mDataList.get(position - 1);
                String title = scenes.getName();
                // Titles longer than 3 characters are cut and marked, so "ABCDE" shows as
                // "ABC...".
                if (title.length() > 3){
                    title = title.substring(0,3) + "...";
                }
                scenesHolder.mTvScenesTitle.setText(title);
                int iconResId = IconComparedUtil.getIconByID(scenes.getLogoId(),scenes.getIsStart());
                GlideUtil.setImage(mContext,iconResId,scenesHolder.mIvScenesIcon);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 2, the air-optimisation tile plus the add tile. Under 15 scenes the
        // count is size + 2. At 15 or more it is size + 1 with no add tile; for example, 15 scenes
        // give 16 tiles.
        return mDataList != null ? mDataList.size() < 15 ?  mDataList.size() + 2 : mDataList.size() + 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return VIEW_TYPE_FIRST;
        }else if (position == getItemCount()-1){
            return VIEW_TYPE_LAST;
        }else {
            return 0;
        }
    }

    class ScenesHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_scenes_icon)
        ImageView mIvScenesIcon;
        @Bind(R.id.tv_scenes_title)
        TextView mTvScenesTitle;
        @Bind(R.id.fl_scenes)
        FrameLayout mFlScenes;

        public ScenesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @OnClick(R.id.fl_scenes)
        public void onViewClicked(View view) {
            if (ClickEventUtil.preventDoubleClick()){
                if (!isLoadFinish){
                    return;
                }
                int position = (int)view.getTag();
                // This uses the same test as onBindViewHolder, so a click hits the tile that was
                // drawn at that position.
                if (isShowAdd && position == getItemCount()-1){//点击添加按钮
                    if (mListener != null){
                        mListener.addScenesClick();
                    }
                }else {//点击item
                    AirScenesListBean.Scenes scenes = mDataList.get(position-1);
                    if (mListener != null){
                        mListener.onScenesItemClick(scenes);
                    }
                }
            }
        }
    }

    class AirOptHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.fl_air_opt_anim)
        AirOptAnimView mFlAirOptAnim;
        @Bind(R.id.fl_scenes)
        FrameLayout mFlScenes;
        @Bind(R.id.tv_scenes_title)
        TextView mTvScenesTitle;

        public AirOptHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @OnClick(R.id.fl_scenes)
        public void onViewClick(View view) {
            if (ClickEventUtil.preventDoubleClick()){
                // When the stored flag is false the tile opens
                // IndoorAirOptimizationExperienceActivity. When it is true, the choice depends on
                // LifeFragment.runningStatus.
                if ((boolean) SharedPreferenceUtil.get(mContext, "KEY_IE_WARIN", false)) {
                    Intent intent = null;
                    // If runningStatus is still null, the click does nothing.
                    if (LifeFragment.runningStatus != null) {
                        if (LifeFragment.runningStatus.equals("0")){
                            intent = new Intent(mContext, IndoorAirOptimizationExperiencePrepareActivity.class);
                            mContext.startActivity(intent);
                        }else{
                            intent = new Intent(mContext, IndoorAirOptimizationOpeningActivity.class);
                            // Passes the device id list held in LifeFragment.airAll to the opening
                            // activity.
                            intent.putStringArrayListExtra("deviceIdList", LifeFragment.airAll);
                            mContext.startActivity(intent);
                        }
                    }
                } else {//去免责
                    Intent intent = new Intent(mContext, IndoorAirOptimizationExperienceActivity.class);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * addScenesClick fires for the trailing add tile; onScenesItemClick receives the tapped scene.
     */
    public interface OnScenesItemClickListener{
        void onScenesItemClick(AirScenesListBean.Scenes scenes);
        void addScenesClick();
    }
}
