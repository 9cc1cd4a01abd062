/*
 * Lists recommended devices for the category given by type, each row with a name, a picture and a
 * button that opens DeviceRecommendWebviewActivity. Names and the row count come from list, while
 * pictures and web links come from imageList at the same row position. A type of "1", "2" or "3"
 * picks a built-in fallback drawable and the image-type substrings that trigger a Glide load. Any
 * other type leaves the row's image as the layout or a recycled row left it.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.adapter;

import android.content.Context;
import android.content.Intent;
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
import cn.obrivex.caapp.commonui.activity.airoptimization.DeviceRecommendWebviewActivity;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirDevice;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirGetImageList;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AirCleanerModeNoDeviceAdapter extends RecyclerView.Adapter<AirCleanerModeNoDeviceAdapter.VH> {
    private List<AirDevice> list;
    private List<AirGetImageList.Image> imageList=new ArrayList<>();
    private String type;
    private String websit;
    private Context context;
    /**
     * imageList replaces the empty list the field starts with; both lists are kept by reference.
     */
    public AirCleanerModeNoDeviceAdapter(Context context, List<AirDevice> list,String type,List<AirGetImageList.Image> imageList) {
        this.list = list;
        this.context = context;
        this.type=type;
        this.imageList=imageList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_mode_no_device_layout, parent, false);
        return new AirCleanerModeNoDeviceAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        holder.tv.setText(list.get(position).getDeviceName());
        // The fallback drawable is set first, so the row shows a category picture even when
        // nothing in imageList matches or the network load has not finished.
        if(type.equals("1")){
            holder.iv.setImageResource(R.drawable.re_top_aircleaner);
            // Every entry of imageList is checked; each match starts a Glide load into this row's
            // ImageView, replacing the fallback.
            for(int i=0;i<imageList.size();i++){
                if(imageList.get(i).getType().contains("F_1")){
                    Glide.with(context).load(imageList.get(position).getImgUrl()).into(holder.iv);
                }else if (imageList.get(i).getType().contains("F_V")){
                    Glide.with(context).load(imageList.get(position).getImgUrl()).into(holder.iv);
                }
            }
        }else if(type.equals("2")){
            holder.iv.setImageResource(R.drawable.re_device_aircondiction);
            for(int i=0;i<imageList.size();i++){
                if(imageList.get(i).getType().contains("HEL")){
                    Glide.with(context).load(imageList.get(position).getImgUrl()).into(holder.iv);
                }else if (imageList.get(i).getType().contains("AW_AE")){
                    Glide.with(context).load(imageList.get(position).getImgUrl()).into(holder.iv);
                }
            }
        }else if(type.equals("3")){
            holder.iv.setImageResource(R.drawable.re_top_airsystem);
            for(int i=0;i<imageList.size();i++){
                if(imageList.get(i).getType().contains("FV_")){
                    Glide.with(context).load(imageList.get(position).getImgUrl()).into(holder.iv);
                }else if (imageList.get(i).getType().contains("FY_")){
                    Glide.with(context).load(imageList.get(position).getImgUrl()).into(holder.iv);
                }
            }
        }
        // The click reads imageList at this row's position, so imageList needs at least as many
        // entries as list. The link is passed to the activity under the "web_url" extra.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,DeviceRecommendWebviewActivity.class);
                intent.putExtra("web_url",imageList.get(position).getHttpUrl());
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        TextView tv;
        LinearLayout ll;
        ImageView iv;
        Button  button;

        public VH(View v) {
            super(v);
            tv = v.findViewById(R.id.device_type);
            iv = v.findViewById(R.id.device_imageview);
            button=v.findViewById(R.id.devie_button);
        }
    }
}
