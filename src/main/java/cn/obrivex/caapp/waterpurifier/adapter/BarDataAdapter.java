/*
 * Renders one vertical bar per history entry in a RecyclerView bar chart and tracks which bar the
 * user tapped. Callers create it with the data list and a click listener. They must then call
 * setValue with the chart width, height, y-axis maximum and chart type before any bar is bound,
 * because onBindViewHolder sizes every bar from those values and switches on the type string. A
 * tap stores the position in selectPosition, asks for every row to be rebound so only that bar
 * shows the selected style, and reports the position to the listener.
 */
package cn.obrivex.caapp.waterpurifier.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.waterpurifier.bean.BarChartDataBean;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

import java.util.List;

public class BarDataAdapter extends RecyclerView.Adapter<BarDataAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. The adapter reads it on every bind and never changes it, so a
     * caller that changes the list must notify the adapter itself.
     */
    private List<BarChartDataBean.ResultsBean.HistoryBean> barData;
    private Context context;
    /**
     * Full chart width in pixels; each bar column gets width/7 however many entries the list has.
     */
    private int width;
    /**
     * Pixel height that stands for maxYaxis; every bar is scaled against it.
     */
    private int height;
    private int maxYaxis; // 纵坐标最大值
    private BarChartOnClickListener chartOnClickListener;
    /**
     * One of WEEK_CHART_DATA, MONTH_CHART_DATA or YEAR_CHART_DATA. Any other value leaves the
     * x-axis label untouched while binding. It stays null until setValue runs, and a switch on a
     * null String throws NullPointerException.
     */
    private String type;
    /**
     * -1 matches no adapter position, so no bar is highlighted until a tap or setSelectPosition.
     */
    private int selectPosition = -1;    // 记录当前点击的哪个

    public BarDataAdapter(Context context, List<BarChartDataBean.ResultsBean.HistoryBean> barData,
                          BarChartOnClickListener chartOnClickListener) {
        this.context = context;
        this.barData = barData;
        this.chartOnClickListener = chartOnClickListener;
    }

    /**
     * Stores all four inputs together and rebinds every row, since each bar's width, height and
     * label depend on them.
     */
    public void setValue(int width,int height,int maxYaxis,String type){
        this.height = height;
        this.width = width;
        this.maxYaxis = maxYaxis;
        this.type = type;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // attachToRoot is false so the RecyclerView attaches the row itself; the parent is still
        // passed so the root layout params are resolved.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.barchart_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder,  final int position) {
        // The value label is filled through CommonUtil.formatFloat on every bind. The column then
        // gets width/7 pixels by integer division (700 gives 100, and 705 also gives 100). The bar
        // gets water/maxYaxis*height, for example water 3, maxYaxis 10 and height 200 give 60 px.
        CommonUtil.formatFloat(viewHolder.mDataTxt,barData.get(position).getWater());
        //设置宽度
        setViewWidth(viewHolder.mBarLayout,width/7);
        //设置高度
        setViewHeight(viewHolder.mBarView,
                Float.valueOf(barData.get(position).getWater())/
                        Float.valueOf(maxYaxis)*  Float.valueOf(height));
        // Rows are recycled, so each branch sets visibility, background and text size again. The
        // selected bar shows its value, uses the highlight drawable and 14sp axis text, and every
        // chart type gets the suffixed label.
        if (position == selectPosition){
            viewHolder.mDataTxt.setVisibility(View.VISIBLE);
            viewHolder.mBarView.setBackgroundResource(R.drawable.barchart_select_shape);
            viewHolder.mXaxisTxt.setTextSize(14);
            switch (type){
                case "WEEK_CHART_DATA":
                    viewHolder.mXaxisTxt.
                            setText(getXaxisSelectValue(barData.get(position).
                                    getDay()));
                    break;
                case "MONTH_CHART_DATA":
                    viewHolder.mXaxisTxt.setText(getXaxisSelectValue(barData.get(position).getDay()) );
                    break;
                case "YEAR_CHART_DATA":
                    viewHolder.mXaxisTxt.
                            setText(getXaxisSelectValue(barData.get(position).
                                    getMonth()));
                    break;
            }
        }else {
            // INVISIBLE rather than GONE keeps the label's space in the layout. The week label
            // still goes through getXaxisSelectValue, while month and year show the bare number.
            viewHolder.mDataTxt.setVisibility(View.INVISIBLE);
            viewHolder.mBarView.
                    setBackgroundResource(R.drawable.barchart_default_shape);
            viewHolder.mXaxisTxt.setTextSize(11);
            switch (type){
                case "WEEK_CHART_DATA":
                    viewHolder.mXaxisTxt.
                            setText(getXaxisSelectValue(barData.get(position).
                                    getDay()));
                    break;
                case "MONTH_CHART_DATA":
                    viewHolder.mXaxisTxt.setText(barData.get(position).getDay()+"");
                    break;
                case "YEAR_CHART_DATA":
                    viewHolder.mXaxisTxt.setText(barData.get(position).getMonth()+"");
                    break;
            }
        }
        // position is captured at bind time. The notify call requests a rebind of every row so the
        // previous bar reverts to the default style, and then the listener receives the new
        // position.
        viewHolder.itemView.setOnClickListener(v -> {
            selectPosition = position;
            notifyDataSetChanged();
            chartOnClickListener.chartClickListener(position);
        });
    }

    @Override
    public int getItemCount() {
        return barData.size() > 0  ? barData.size() :0 ;
    }

    /**
     * Looks up the four views once per inflated row so binding does not search the hierarchy
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mDataTxt;
        private TextView mXaxisTxt;
        private View mBarView;
        private LinearLayout mBarLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            mDataTxt  = itemView.findViewById(R.id.data_txt);
            mXaxisTxt = itemView.findViewById(R.id.xyaxis_txt);
            mBarView  = itemView.findViewById(R.id.bar_view);
            mBarLayout = itemView.findViewById(R.id.bar_layout);
        }
    }

    /**
     * 设置控件宽度
     * @param view
     * @param args
     */
    private void setViewWidth(View view,int args){
        // The cast requires the view's parent to be a LinearLayout; setLayoutParams is called
        // again so the view asks for a new layout with the changed width.
        LinearLayout.LayoutParams viewParam = (LinearLayout.LayoutParams) view.getLayoutParams();
        viewParam.width = args;
        view.setLayoutParams(viewParam);
    }

    /**
     * 设置控件高度
     * @param view
     * @param args
     */
    private void setViewHeight(View view,float args){
        LinearLayout.LayoutParams viewParam = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The int cast drops the fraction: 60.9 becomes 60.
        viewParam.height = (int) args;
        view.setLayoutParams(viewParam);
    }

    /**
     * Does not notify, so the caller must refresh the adapter for the change to show.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * xValue is a day of the week, a day of the month or a month. Week values go
     * through CommonUtil; month adds 日, year adds 月.
     */
    private String getXaxisSelectValue(int xValue){
        // A type outside the three cases returns this empty label. For example, 15 gives 15日 for a
        // month chart and 3 gives 3月 for a year chart.
        String label = "";
        switch (type){
            case "WEEK_CHART_DATA":
                label = CommonUtil.getWeekXaxis(xValue);
                break;
            case "MONTH_CHART_DATA":
                label = xValue + "日";
                break;
            case "YEAR_CHART_DATA":
                label = xValue + "月";
                break;
        }
        return label;
    }


    /**
     * Called on every tap, including a tap on the bar that is already selected.
     */
    public interface BarChartOnClickListener{
        void chartClickListener(int position);
    }
}
