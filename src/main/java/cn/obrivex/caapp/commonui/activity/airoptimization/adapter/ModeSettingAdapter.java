/*
 * Shows the list of air-optimization modes in a swipe-menu RecyclerView, one row per ModeSetting,
 * with an icon picked from the item's index string, its name, and a trailing icon that switches
 * between an enter arrow and a sort handle. The host turns sort mode on or off through changeIcon
 * and marks one highlighted row through changeBackground. Both store the new state in a field that
 * the next bind reads, then rebind every row. Tapping a row opens the custom-setting screen with
 * the mode's name and index as extras, while a long press is passed to the registered
 * OnItemClickListener.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.activity.airoptimization.IndoorAirOptimizationCustomeSettingActivity;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.ModeSetting;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModeSettingAdapter extends SwipeMenuAdapter<ModeSettingAdapter.VH> {

    VH vh;
    private List<ModeSetting> list;
    private View mView;
    private Context mcontext;
    /**
     * Row that gets the shadow background. It only matters while sortMode is true, and it starts
     * at 0, so row 0 is highlighted if sort mode begins before changeBackground is called.
     */
    private int pos;
    private boolean sortMode = false;
    private OnItemClickListener onRecyclerViewItemClickListener;
    private String ModeName;
    private ImageView ivSort;
    /**
     * Names for custom modes, looked up by list position rather than by index. A non-empty list is
     * what lets a bind write row titles.
     */
    private List<String> modeName = new ArrayList<>();
    private List<String> index = new ArrayList<>();
    private String TAG = "ModeSettingAdapter";
    View view;

    public ModeSettingAdapter(Context context, List<ModeSetting> list) {
        this.list = list;
        mcontext = context;
    }

    /**
     * Switches sort mode on or off and rebinds every row in place (the payload keeps each row's
     * holder, so a row that is being dragged stays picked up), so all trailing icons and
     * backgrounds change together.
     */
    public void changeIcon(boolean isSortMode) {
        sortMode = isSortMode;
        notifyItemRangeChanged(0, getItemCount(), "sort");
    }

    /**
     * Records the row to highlight and rebinds all rows. While sort mode is off the value is kept,
     * but every row stays white until sort mode is turned on.
     */
    public void changeBackground(int position) {
        pos = position;
        notifyItemRangeChanged(0, getItemCount(), "sort");
    }


    /**
     * This adapter calls only onLongClick, and it always passes true.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position, boolean isLongClick);
    }

    public void setCustomeModename(List<String> modename) {
        this.modeName = modename;
    }

    public void setIndex(List<String> index) {
        this.index = index;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode_setting_layout, parent, false);
        ivSort = (ImageView) view.findViewById(R.id.enter);
        return view;
    }

    @Override
    public VH onCompatCreateViewHolder(View realContentView, int viewType) {
        return new VH(realContentView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(VH vh, final int position) {

        this.vh = new VH(view);

        // Each item's index must be non-null because equals is called on it. "1", "2" and "3" are
        // the built-in modes with fixed icons, and any other value, such as "7", falls through to
        // the custom-mode icon.
        final String index = list.get(position).getIndex();

        if (index.equals("1")) {
            vh.iv.setImageResource(R.drawable.recommended_quarterly_choose_new);
        } else if (index.equals("2")) {
            vh.iv.setImageResource(R.drawable.strong_operation_choose_new);
        } else if (index.equals("3")) {
            vh.iv.setImageResource(R.drawable.gentle_breeze_choose_new);
        } else {
            vh.iv.setImageResource(R.drawable.custome_choose_new);
        }

        // Titles come from the item's own getModeName, but they are only written once a non-empty
        // custom name list has been set. Until then the row's text is left as it is.
        if (modeName.size() > 0) {
            vh.tv.setText(list.get(position).getModeName());
        }

        // In sort mode every row shows the sort handle and only the row at pos gets the shadow.
        // Outside sort mode all rows go back to white with the enter arrow, so leaving sort mode
        // also clears the highlight.
        if (sortMode) {
            if (position == pos) {
                vh.ll.setBackgroundResource(R.drawable.item_shadow);
            } else {
                vh.ll.setBackgroundResource(R.color.white);
            }
            vh.ivEnter.setImageResource(R.drawable.sort);
        } else {
            vh.ivEnter.setImageResource(R.drawable.air_enter);
            vh.ll.setBackgroundResource(R.color.white);
        }
        vh.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, IndoorAirOptimizationCustomeSettingActivity.class);
                // Built-in indexes map to fixed display names. For any other index the name is
                // read from modeName at this row's position, so that list must have at least
                // position + 1 entries whenever a custom row is tapped.
                if (list.get(position).getIndex().equals("1")) {
                    ModeName = "智动";
                } else if (list.get(position).getIndex().equals("2")) {
                    ModeName = "极速";
                } else if (list.get(position).getIndex().equals("3")) {
                    ModeName = "怡静";
                } else {
                    ModeName = modeName.get(position);
                }
                // The opened screen receives the display name as modeName and the raw index string
                // as diyId.
                intent.putExtra("modeName", ModeName);
                intent.putExtra("diyId", list.get(position).getIndex());
                mcontext.startActivity(intent);
            }
        });

        vh.ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A listener must be registered before any long press, or this call fails on null.
                // Returning true consumes the gesture, so the click listener does not fire as
                // well.
                onRecyclerViewItemClickListener.onLongClick(position, true);
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnRecyclerViewItemClickListener(OnItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }


    class VH extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv, ivEnter;
        LinearLayout ll;

        public VH(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.mode_tv);
            iv = (ImageView) itemView.findViewById(R.id.mode_iv);
            ll = (LinearLayout) itemView.findViewById(R.id.ll_mode);
            ivEnter = (ImageView) itemView.findViewById(R.id.enter);
        }
    }
}
