/*
 * Shows three text tabs and keeps the current selection in the expanded text style, starting with
 * the explore tab as current. A tap on another tab moves the expanded style to it and reports its
 * displayed text to the listener. setSelectedView does the same from a title string and reports
 * even when the selection is unchanged.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;

/**
 * Description:空调优化首页TabLayout
 *
 **/

public class AirOptTabLayout extends LinearLayout implements View.OnClickListener {

    private TextView mExploreTv;
    private TextView mIntelligentTv;
    private TextView mServiceTv;
    private Context mContext;
    /**
     * Current tab. initView sets it to mExploreTv but applies no style, so the inflated layout
     * decides how the tabs look until the first selection.
     */
    private TextView mCurrentSelectView;
    private OnTitleSelectListener mOnTitleSelectListener;

    public AirOptTabLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AirOptTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public AirOptTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setOnTitleSelectListener( OnTitleSelectListener onTitleSelectListener ) {
        mOnTitleSelectListener = onTitleSelectListener;
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_air_tablayout, this, true);
        mExploreTv = (TextView) view.findViewById(R.id.explore_tv);
        mIntelligentTv = (TextView) view.findViewById(R.id.intelligent_tv);
        mServiceTv = (TextView) view.findViewById(R.id.service_tv);
        mExploreTv.setOnClickListener(this);
        mIntelligentTv.setOnClickListener(this);
        mServiceTv.setOnClickListener(this);
        mCurrentSelectView = mExploreTv;
    }

    @Override
    public void onClick( View view ) {
        TextView tv = null;
        switch (view.getId()){
            case R.id.explore_tv:
                tv = mExploreTv;
                break;
            case R.id.intelligent_tv:
                tv = mIntelligentTv;
                break;
            case R.id.service_tv:
                tv = mServiceTv;
                break;
        }
        if (mCurrentSelectView == tv){
            return;
        }
        mCurrentSelectView.setTextAppearance(mContext, R.style.TabLayoutNormalTextSize);
        tv.setTextAppearance(mContext, R.style.TabLayoutExpandTextSize);
        mCurrentSelectView = tv;
        if (mOnTitleSelectListener != null) {
            mOnTitleSelectListener.onSelectTitle(mCurrentSelectView.getText().toString());
        }
    }

    /**
     * Matches the title against the three fixed strings and resets the other two tabs to the
     * normal style. An unmatched title leaves the current tab as it is, re-applies its expanded
     * style and still notifies the listener. A title received from onSelectTitle can be passed
     * back here as long as the layout texts equal these strings.
     */
    public void setSelectedView(String title){
        switch (title){
            case "探索":
                mCurrentSelectView = mExploreTv;
                mIntelligentTv.setTextAppearance(mContext, R.style.TabLayoutNormalTextSize);
                mServiceTv.setTextAppearance(mContext, R.style.TabLayoutNormalTextSize);
                break;
            case "智能":
                mCurrentSelectView = mIntelligentTv;
                mExploreTv.setTextAppearance(mContext, R.style.TabLayoutNormalTextSize);
                mServiceTv.setTextAppearance(mContext, R.style.TabLayoutNormalTextSize);
                break;
            case "服务":
                mCurrentSelectView = mServiceTv;
                mExploreTv.setTextAppearance(mContext, R.style.TabLayoutNormalTextSize);
                mIntelligentTv.setTextAppearance(mContext, R.style.TabLayoutNormalTextSize);
                break;
        }
        mCurrentSelectView.setTextAppearance(mContext, R.style.TabLayoutExpandTextSize);
        if (mOnTitleSelectListener != null) {
            mOnTitleSelectListener.onSelectTitle(mCurrentSelectView.getText().toString());
        }
    }

    public interface OnTitleSelectListener{
        void onSelectTitle(String title);
    }
}
