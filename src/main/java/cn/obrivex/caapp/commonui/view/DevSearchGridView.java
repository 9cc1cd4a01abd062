/*
 * RelativeLayout that inflates a layout containing a GridView and fills the grid from a list of
 * DevBean through SearchDevListAdapter.
 */
package cn.obrivex.caapp.commonui.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.adapter.SearchDevListAdapter;
import cn.obrivex.caapp.commonui.bean.DevBean;

import java.util.List;

public class DevSearchGridView extends RelativeLayout {
    private Context context;
    private GridView devGridView;
    private SearchDevListAdapter adapter;


    public DevSearchGridView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DevSearchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {

        // Passing this as the parent with attach false gives the root the right layout params, and
        // the root is then added by hand. The cast requires the layout's root to be a
        // ConstraintLayout.
        ConstraintLayout  view = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.common_dev_list_view,this,false);
        this.addView(view);
        devGridView = view.findViewById(R.id.dev_grid_view);

    }

    /**
     * Every call builds a new adapter and replaces the previous one instead of updating it.
     */
    public void setListData(List<DevBean> devBeanList){
        adapter = new SearchDevListAdapter(context,devBeanList);
        devGridView.setAdapter(adapter);
    }



}
