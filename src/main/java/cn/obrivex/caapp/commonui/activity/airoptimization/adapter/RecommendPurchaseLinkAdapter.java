/*
 * Lists recommended products to buy, one row per AirGetImageList.Image. Each row loads the item's
 * picture from its image URL with Glide, shows its type name, and opens the item's link in
 * whatever app handles a VIEW intent when either the row layout or its button is tapped.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirGetImageList;

import com.bumptech.glide.Glide;

import java.util.List;

public class RecommendPurchaseLinkAdapter extends RecyclerView.Adapter<RecommendPurchaseLinkAdapter.VH> {
    private Context context;
    private List<AirGetImageList.Image> imageList;

    public RecommendPurchaseLinkAdapter(Context context, List<AirGetImageList.Image> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_purchase_link, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, final int position) {
        // Glide loads the image asynchronously and replaces any earlier request on the same
        // recycled ImageView, so a reused row does not keep the previous item's image.
        Glide.with(context).load(imageList.get(position).getImgUrl()).into(vh.iv_buy_one);
        vh.tv_typeone.setText(imageList.get(position).getTypeName());

        // The row and the button open the same link, read through the position captured when this
        // row was bound.
        vh.ll_buyone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBrowser(imageList.get(position).getHttpUrl());
            }
        });

        vh.buyone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBrowser(imageList.get(position).getHttpUrl());
            }
        });
    }


    /**
     * Parses the URL as it is and starts an ACTION_VIEW activity through the stored context.
     * startActivity throws ActivityNotFoundException when no installed app can handle the URI.
     */
    private void startBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    class VH extends RecyclerView.ViewHolder {
        TextView tv_typeone;
        LinearLayout ll_buyone;
        ImageView iv_buy_one;
        Button buyone;

        public VH(View itemView) {
            super(itemView);

            tv_typeone = (TextView) itemView.findViewById(R.id.tv_typeone);
            ll_buyone = (LinearLayout) itemView.findViewById(R.id.ll_buyone);
            iv_buy_one = (ImageView) itemView.findViewById(R.id.iv_buy_one);
            buyone = (Button) itemView.findViewById(R.id.buyone);
        }
    }
}
