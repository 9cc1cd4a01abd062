/*
 * Shows the second-level sub-type menu reached from the "0820" first-level list in
 * SubListViewAdapter. Each row is a key string whose label comes from Common.BATH_54BA1C_MENU_02.
 * A tap looks up the matching sub-type in DevSubType, stores its second sub-type list in
 * DevBindingInfo, and opens ShowSecSubTypeListFragment with the first-level key.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;

import java.util.ArrayList;

/**
 * 二级菜单adapter。
 */
public class SubListViewMenu02Adapter extends BaseAdapter {

    private Context mCtx = MyApplication.getInstance();
    private ArrayList<String> mInfos;
    private FragmentManager mFragmentMgr;

    /**
     * The first-level key this menu was opened with, passed on unchanged as "sub_menu_01".
     */
    private String mMenu01;

    public SubListViewMenu02Adapter(Context ctx, String menu01, ArrayList<String> infos, FragmentManager fragmentMgr) {
        mMenu01 = menu01;
        mInfos = infos;

        mFragmentMgr = fragmentMgr;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // A row is inflated only when no recycled view is given; otherwise the cached holder
            // is reused.
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.showsubtype_listview_item, null);

            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.sublistview_item_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String info = mInfos.get(position);
        if (info == null) {
            holder.nameTv.setText("");
            return convertView;
        }
        holder.nameTv.setText(Common.BATH_54BA1C_MENU_02.get(info));

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disables the row so a second tap cannot start another transaction.
                v.setEnabled(false);
                // The lookup key joins a fixed prefix and the row key, so a row key K becomes
                // "54BA1C_K". That key must exist in getSubTypeInfos(), since the result is
                // dereferenced directly.
                String subtypeIdStr = "54BA1C_" + info;
                DevBindingInfo.getInstance().setBindingDevErvSubInfos(DevSubType.getInstance().getSubTypeInfos().get(subtypeIdStr).mDevErvSecSubInfos);
                Bundle bundle = new Bundle();
                bundle.putString("sub_menu_01", mMenu01);
                ShowSecSubTypeListFragment ervSubFragment = new ShowSecSubTypeListFragment();
                ervSubFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = mFragmentMgr.beginTransaction();
                fragmentTransaction.replace(R.id.container, ervSubFragment);
                fragmentTransaction.commit();
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        TextView nameTv;
    }

    private static class Content {
        public String id = "";
        public String name = "";
    }

}
