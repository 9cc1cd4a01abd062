/*
 * Lists reasons a device failed to bind, one numbered row per MessageBean, in a ListView-style
 * adapter that reuses rows through a tagged ViewHolder. A row whose message carries a URL opens
 * SoftApWebViewActivity with that URL and the Bundle stored through setBundle. hideRightIcon
 * toggles the right arrow for all rows and is read at each bind, so it must be set before rows are
 * drawn or be followed by a refresh.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.activity.SoftApWebViewActivity;
import cn.obrivex.caapp.commonui.bean.FailBindAPBean;

import java.util.ArrayList;

public class FailBindApAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FailBindAPBean.MessageBean> messageBeans;
    /**
     * When true, every row's right icon is made INVISIBLE, keeping its space; when false, it is
     * VISIBLE.
     */
    private boolean isShowRightIcon;
    /**
     * Passed as the "dvs_name_bundle" extra; it stays null unless setBundle is called before a row
     * is tapped.
     */
    private Bundle mBundle = null;



    public FailBindApAdapter(Context context, ArrayList<FailBindAPBean.MessageBean> messageBeans) {
        this.mContext = context;
        this.messageBeans = messageBeans;
    }

    @Override
    public int getCount() {
        return messageBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return messageBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        RelativeLayout area;
        TextView title;
        ImageView rightIcon;
    }


    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its views looked up only once, then cached in the tag so recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_fail_bind_item, null);
            holder = new ViewHolder();
            holder.area = convertView.findViewById(R.id.condition_one_btn_layout);
            holder.title = convertView.findViewById(R.id.condition_text);
            holder.rightIcon = convertView.findViewById(R.id.right_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isShowRightIcon) {
            holder.rightIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.rightIcon.setVisibility(View.VISIBLE);
        }


        // Numbering is 1-based, so position 2 with message "X" shows "3.X".
        holder.title.setText(position+1 + "." + messageBeans.get(position).getMessage());
        // The listener is replaced on every bind, so a recycled row always acts on its current
        // position rather than the one it was built for.
        holder.area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a URL ignore taps. Otherwise the web screen gets the URL as
                // "web_url" plus the stored bundle.
                if(messageBeans.get(position).getUrl() != null){
                    Intent intent = new Intent(mContext,SoftApWebViewActivity.class);
                    intent.putExtra("dvs_name_bundle",mBundle);
                    intent.putExtra("web_url",messageBeans.get(position).getUrl());
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Opens the URL with ACTION_VIEW only if some installed activity resolves the intent;
     * otherwise it does nothing, avoiding ActivityNotFoundException.
     */
    private void goToBrowser(String url){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        ComponentName cn = intent.resolveActivity(mContext.getPackageManager());
        if (cn != null) {
            mContext.startActivity(intent);
        }
    }

    public void setBundle(Bundle bundle){
        this.mBundle = bundle;
    }

    /**
     * Passing true hides the icon; the flag is stored and applied at the next getView for each
     * row.
     */
    public void hideRightIcon(boolean isShow) {
        this.isShowRightIcon = isShow;
    }



}
