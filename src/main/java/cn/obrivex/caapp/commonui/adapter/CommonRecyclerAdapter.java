/*
 * Binds a list of items to rows. The subclass gives a layout per view type and fills each row
 * through CommonRecyclerHolder, while this class owns the list, the inflation and the row
 * listeners. The list is held as given, not copied, and null stands for an empty list. The tap and
 * long-press listeners are attached at bind time and read the row's current position when fired.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for the simple lists: a subclass names a layout per view type and fills one row
 * through CommonRecyclerHolder; taps and long presses on a row go to the listeners set here.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecyclerHolder> {

    protected Context mContext;
    protected List<T> mData;
    protected LayoutInflater mInflater;

    private OnItemViewClickListener onItemViewClickListener;
    private OnItemViewLongClickListener onItemViewLongClickListener;

    public CommonRecyclerAdapter(Context context, List<T> data) {
        this.mContext = context;
        // The caller's list is kept as it is, so changes to it show only after a notify call.
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows and redraws the list.
     */
    public void setData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @NonNull
    @Override
    public CommonRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false, because the RecyclerView adds them itself.
        View itemView = mInflater.inflate(getLayoutResId(viewType), parent, false);
        return new CommonRecyclerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final CommonRecyclerHolder holder, int position) {
        convertView(holder, mData.get(position), position);
        if (onItemViewClickListener != null) {
            // A listener is attached only while one is set. A recycled row may keep an older one,
            // which is why the click checks the field again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemViewClickListener != null) {
                        // The position is read when the row is tapped, so rows that moved since
                        // binding report where they are now. It can be RecyclerView.NO_POSITION
                        // while a row is being removed.
                        onItemViewClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }
        if (onItemViewLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no listener the press is not consumed; otherwise, returning true stops
                    // a plain click from following.
                    if (onItemViewLongClickListener == null) {
                        return false;
                    }
                    onItemViewLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.onItemViewClickListener = listener;
        // Rebinding every row attaches the new listener to the rows already on screen.
        notifyDataSetChanged();
    }

    public void setOnItemViewLongClickListener(OnItemViewLongClickListener listener) {
        this.onItemViewLongClickListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Fills one row.
     */
    protected abstract void convertView(CommonRecyclerHolder holder, T item, int position);

    /**
     * The row layout for a view type (getItemViewType).
     */
    @LayoutRes
    protected abstract int getLayoutResId(int viewType);

    public interface OnItemViewClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemViewLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
