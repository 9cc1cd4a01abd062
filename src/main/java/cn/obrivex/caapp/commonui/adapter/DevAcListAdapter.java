/*
 * Feeds a ListView with the accounts linked to a device, leaving out the account that is logged
 * in. The constructor and setData both pass the list through getInfosFromAll before storing it.
 * getView shows each entry's phone number, a role label and, only when isMaster is true, a
 * right-hand arrow. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.ConnectAccountInfo;

import java.util.ArrayList;

public class DevAcListAdapter extends BaseAdapter {

    private ArrayList<ConnectAccountInfo.ConnectAc> mInfos;

    private boolean isMaster;

    public DevAcListAdapter(ArrayList<ConnectAccountInfo.ConnectAc> acInfos, boolean isMaster) {
        this.mInfos = getInfosFromAll(acInfos);
        this.isMaster = isMaster;
    }

    /**
     * Removes entries from the passed list itself and returns that same list, so the caller's list
     * loses the matching entries too.
     */
    private ArrayList<ConnectAccountInfo.ConnectAc> getInfosFromAll(ArrayList<ConnectAccountInfo.ConnectAc> acInfos) {
        // 过滤当前登录账号自身
        String myPhone = AccountInfo.getInstance().getTelNum();
        if (acInfos.size() > 0) {
            for (int i = 0; i < acInfos.size(); i++) {
                if (myPhone.equals(acInfos.get(i).phoneNum)) {
                    acInfos.remove(i);
                    // Steps back after a removal because the next entry has shifted into slot i.
                    // For phones [A, me, me, B], both copies of me are dropped, not only the
                    // first.
                    i--;
                }
            }
        }
        return acInfos;
    }

    public void setData(ArrayList<ConnectAccountInfo.ConnectAc> acInfos, boolean isMaster) {
        this.isMaster = isMaster;
        this.mInfos = getInfosFromAll(acInfos);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;

        if (view == null) {
            // Inflates without a parent, so the root's layout parameters from the XML are not
            // applied.
            view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.common_devmanager_bindac_item, null);
            mHolder = new ViewHolder();
            mHolder.rightIv = view.findViewById(R.id.right_arrow3_img);
            mHolder.nameTv = view.findViewById(R.id.aclist_ac_name);
            mHolder.mainIdTv = view.findViewById(R.id.mana_aclist_managerId);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        // 设置item内容
        mHolder.nameTv.setText(mInfos.get(i).phoneNum);
        // Type 1 shows the administrator label; every other value shows the ordinary-user label.
        if (mInfos.get(i).type == 1) {
            mHolder.mainIdTv.setText("管理员");
        } else {
            mHolder.mainIdTv.setText("普通用户");
        }
        // 仅管理员显示右侧箭头
        if (isMaster) {
            mHolder.rightIv.setVisibility(View.VISIBLE);
        } else {
            mHolder.rightIv.setVisibility(View.GONE);
        }

        return view;
    }

    public static class ViewHolder {
        TextView mainIdTv;
        TextView nameTv;
        ImageView rightIv;
    }
}
