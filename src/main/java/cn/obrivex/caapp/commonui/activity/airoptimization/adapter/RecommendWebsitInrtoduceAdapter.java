/*
 * Lists recommended devices with an introduction link, one row per AirGetImageList.Image, and uses
 * its own row layout and view IDs. Each bind loads the item's image with Glide, shows its type
 * name, and sets both the row layout and its button to open the item's web link in a viewing app.
 * Debug log lines mark construction, holder creation and each bind, all under the TAG field.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class RecommendWebsitInrtoduceAdapter extends RecyclerView.Adapter<RecommendWebsitInrtoduceAdapter.VH> {
    private String TAG = "RecommendWebsitInrtoduceAdapter";
    private Context context;
    private List<AirGetImageList.Image> imageList;

    public RecommendWebsitInrtoduceAdapter(Context context, List<AirGetImageList.Image> imageList) {
        this.context = context;
        this.imageList = imageList;
        Log.d(TAG,"RecommendWebsitInrtoduceAdapter");
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d(TAG,"RecommendWebsitInrtoduceAdapteronCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_websit_introduce, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, final int position) {
        // This line is logged on every bind, so scrolling writes one line for each row that comes
        // into view.
        Log.d(TAG,"RecommendWebsitInrtoduceAdapteronBindViewHolder");
        Glide.with(context).load(imageList.get(position).getImgUrl()).into(vh.ivDevice);

        vh.device_typeone.setText(imageList.get(position).getTypeName());
        // Both handlers read the link through the position captured at this bind, so a tap
        // anywhere on the row and a tap on the button go to the same URL.
        vh.ll_websiteone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBrowser(imageList.get(position).getHttpUrl());
            }
        });

        vh.device_buttonone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBrowser(imageList.get(position).getHttpUrl());
            }
        });
    }
    /**
     * Hands the parsed URL to the system as an ACTION_VIEW intent through the context given to the
     * constructor. startActivity throws ActivityNotFoundException if no app can open it.
     */
    private void startBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    class VH extends RecyclerView.ViewHolder {
        TextView device_typeone;
        LinearLayout ll_websiteone;
        ImageView ivDevice;
        Button device_buttonone;

        public VH(View itemView) {
            super(itemView);
            device_typeone = (TextView) itemView.findViewById(R.id.device_typeone);
            ll_websiteone = (LinearLayout) itemView.findViewById(R.id.ll_websiteone);
            ivDevice = (ImageView) itemView.findViewById(R.id.device_imaeviewone);
            device_buttonone = (Button) itemView.findViewById(R.id.device_buttonone);
        }
    }

}
