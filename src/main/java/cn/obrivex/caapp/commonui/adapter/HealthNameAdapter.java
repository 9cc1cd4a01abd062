/*
 * Shows a list of user names in a RecyclerView and highlights the entry that matches the name
 * given at construction. The tag chosen at construction decides whether each row shows and matches
 * on the real user name (0) or the virtual name (1). Every bind rescans the whole list to find the
 * matching index in num, then colors the row blue if it is that index and grey otherwise. Clicks
 * are passed with the row position to the listener set through setOnItemClickListener.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.HealthClosestoolBean;

import java.util.ArrayList;
import java.util.List;

public class HealthNameAdapter extends RecyclerView.Adapter<HealthNameAdapter.viewHolder>{
    private List<HealthClosestoolBean.ResultsBean.UserListBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Selects the name field: 0 uses getUserName and 1 uses getVirtualName; any other value leaves
     * both the row text and num untouched.
     */
    private int tag = -1;
    /**
     * Index of the highlighted row, shared across all binds; the scans only assign it on a match,
     * so it keeps its last value when no name matches.
     */
    private int num = -1;
    private String userName;

    public HealthNameAdapter(List<HealthClosestoolBean.ResultsBean.UserListBean> list, Context context, int tag, String userName) {
        this.mList = list;
        this.mContext = context;
        this.tag = tag;
        this.userName = userName;
    }

    @Override
    public HealthNameAdapter.viewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_health_name_list, viewGroup, false);
        return new viewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HealthNameAdapter.viewHolder viewHolder, final int position) {
        if (tag == 0) {
            viewHolder.tv_name.setText(setName(mList.get(position).getUserName()));
            // Full scan on each bind; with duplicate names the last matching index wins, e.g.
            // matches at 1 and 3 leave num at 3. userName must be non-null here.
            for (int i = 0; i < mList.size(); i++) {
                if (userName.equals(mList.get(i).getUserName())) {
                    num = i;
                }
            }
        } else if (tag == 1) {
            viewHolder.tv_name.setText(setName(mList.get(position).getVirtualName()));
            for (int i = 0; i < mList.size(); i++) {
                if (userName.equals(mList.get(i).getVirtualName())) {
                    num = i;
                }
            }
        }
        if (num == position) {
            viewHolder.tv_name.setTextColor(Color.parseColor("#388DED"));
        } else {
            viewHolder.tv_name.setTextColor(Color.parseColor("#C6C9CA"));
        }
        //为ItemView设置监听器
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; the listener must be set before the
                // first click.
                onItemViewClickListener.onItemClick(v, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class viewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public viewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemViewClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemViewClickListener onItemViewClickListener;

    public void setOnItemClickListener(OnItemViewClickListener listener) {
        this.onItemViewClickListener = listener;
    }

    /**
     * Shortens names longer than five characters to their first four plus an ellipsis, e.g.
     * "abcdefg" becomes "abcd…"; a five-character name, an empty string or null comes back
     * unchanged.
     */
    public String setName(String name) {
        if (!TextUtils.isEmpty(name) && name.length() > 5) {
            name = name.substring(0, 4) + "…";
            return name;
        }
        return name;
    }
}
