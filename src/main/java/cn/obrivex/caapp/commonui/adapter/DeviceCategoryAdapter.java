/*
 * Shows category names in a RecyclerView. The row at selectedIndex gets the selected colour, and
 * every other row gets the normal one.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.obrivex.caapp.R;

import java.util.List;

public class DeviceCategoryAdapter extends CommonRecyclerAdapter<String> {
    private Context context;
    /**
     * Public and read on each bind. Changing it redraws nothing until the affected rows are bound
     * again, such as after notifyDataSetChanged.
     */
    public int selectedIndex = 0;

    public DeviceCategoryAdapter(Context context, List<String> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    protected void convertView(CommonRecyclerHolder holder, String data, int position) {
        TextView categoryIv = (TextView) holder.getViewById(R.id.category_name);
        categoryIv.setText(data);
        if (position == selectedIndex) {
            categoryIv.setTextColor(context.getResources().getColor(R.color.category_title_selected));
            return;
        }
        categoryIv.setTextColor(context.getResources().getColor(R.color.category_title));
    }

    @Override
    protected int getLayoutResId(int position) {
        return R.layout.common_category_item_view;
    }
}
