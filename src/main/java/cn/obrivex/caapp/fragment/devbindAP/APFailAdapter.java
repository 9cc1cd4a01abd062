/*
 * Adapts a list of APFailInfo entries for a list view. Each row shows the entry's message, and
 * tapping a row whose URL is non-null opens that URL in an external app through an ACTION_VIEW
 * intent. The list is held by reference, not copied.
 */
package cn.obrivex.caapp.fragment.devbindAP;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.APFailInfos;

import java.util.ArrayList;

public class APFailAdapter extends BaseAdapter {
    private static final String TAG = "APFailAdapter";

    // 失败信息list
    private ArrayList<APFailInfos.APFailInfo> mAPFailInfos;

    private Context mContext;

    public APFailAdapter(Context context, ArrayList<APFailInfos.APFailInfo> list) {
        mContext = context;
        mAPFailInfos = list;
    }

    @Override
    public int getCount() {
        // Reads the held list each time, so entries the owner adds appear after
        // notifyDataSetChanged.
        return mAPFailInfos.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return mAPFailInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are recycled: a new view is inflated only when none is passed in, and its
        // ViewHolder is stored as the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_fail_ap,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.area = (RelativeLayout) convertView.findViewById(R.id.adapter_fail_ap_area);
            viewHolder.title = (TextView) convertView.findViewById(R.id.adapter_fail_ap_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(mAPFailInfos.get(position).getMessage());

        // The listener is replaced on every bind, so a recycled row opens the URL of its current
        // position, not the one it first showed.
        viewHolder.area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mAPFailInfos.get(position).getUrl()) {
                    goToBrowser(mAPFailInfos.get(position).getUrl());
                }
            }
        });

        return convertView;
    }

    private void goToBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // resolveActivity returns null when no installed app can view the URL, and then nothing is
        // started instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * ViewHolder
     */
    static class ViewHolder {
        private RelativeLayout area;
        private TextView title;
    }
}
