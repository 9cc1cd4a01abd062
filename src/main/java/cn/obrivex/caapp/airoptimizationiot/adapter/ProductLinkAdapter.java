/*
 * Shows one row per string in a RecyclerView, each inflated from the product-link layout.
 * setDataList replaces the list and refreshes every row. The row count follows the list size, and
 * a null list shows no rows.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirProductActivity;

import java.util.List;

public class ProductLinkAdapter extends RecyclerView.Adapter<ProductLinkAdapter.ProductLinkHolder> {
    private List<String> mDataList;

    private LayoutInflater mInflater;
    private AirProductActivity mActivity;

    public ProductLinkAdapter(Activity activity){
        // The constructor needs an AirProductActivity; any other Activity makes this cast throw
        // ClassCastException.
        mActivity = (AirProductActivity)activity;
        mInflater = LayoutInflater.from(activity);
    }

    public void setDataList(List<String> dataList){
        // Unlike the other adapters here, this one does not compare lists, so each call refreshes
        // every row, even when the same list is passed again.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductLinkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_air_product_link,parent,false);
        return new ProductLinkHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductLinkHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class ProductLinkHolder extends RecyclerView.ViewHolder{

        public ProductLinkHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
