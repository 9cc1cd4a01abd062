/*
 * Lists families inside a dialog and lets the user pick one. The initially selected row comes from
 * matching AccountInfo's real family id, as in setSelectPos. Every bound holder is recorded in
 * holders, so a tap can clear the mark on all recorded rows, mark the tapped row, and report the
 * position through OnItemClickListener. setData swaps the list, recomputes the selection and
 * refreshes.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.bean.FamilyBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class FamilyDialogListViewAdapter extends BaseAdapter {
    /**
     * Holders recorded by initData, inserted at their row position; setSelectIv walks this list to
     * clear every mark before setting the new one.
     */
    List<MyHolder> holders = new ArrayList<>();
    private Context context;
    private List<FamilyBean> familyBeanList;
    private int width;
    /**
     * Defaults to 0. setSelectPos only overwrites it on a match, so after setData with no matching
     * family the previous index is kept.
     */
    private int selectPos;

    public FamilyDialogListViewAdapter(Context context, List<FamilyBean> familyBeanList, int width) {
        this.context = context;
        this.familyBeanList = familyBeanList;
        setSelectPos(familyBeanList);
        this.width = width;
    }

    private void setSelectPos(List<FamilyBean> familyBeanList) {
        String realFamilyId = AccountInfo.getInstance().getRealFamilyId();
        if (realFamilyId == null) {
            return;
        }
        if (familyBeanList != null && familyBeanList.size() > 0) {
            for (int i = 0; i < familyBeanList.size(); i++) {
                if (realFamilyId.equals(familyBeanList.get(i).getRealFamilyId())) {
                    selectPos = i;
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Reports at least one row even for an empty list, so the dialog always has a row to lay
        // out.
        return familyBeanList.size() > 0 ? familyBeanList.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        return familyBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        View view;
        if (convertView == null) {
            holder = new MyHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.common_adapter_family_dialog, null);
            holder.body = view.findViewById(R.id.item_layout);
            holder.familyIv = view.findViewById(R.id.img_bg);
            holder.selectIv = view.findViewById(R.id.family_select_iv);
            holder.city = view.findViewById(R.id.city_name);
            holder.address = view.findViewById(R.id.address_name);

            view.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
            view = convertView;
        }
        initData(holder,view,position);
        return view;

    }

    private void initData(MyHolder holder,View view,final int position) {

        // Each bind inserts the holder at its position. A row bound again adds another entry
        // rather than replacing one.
        holders.add(position,holder);
        if (familyBeanList != null) {
            if (familyBeanList.size() > 0) {

                FamilyBean familyBean = familyBeanList.get(position);
                holder.city.setText(familyBean.getAddressName());
                holder.address.setText(familyBean.getAddress());
                // The default icon doubles as placeholder and error image, so a slow or failed
                // download still shows it.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.common_family_first_icon)
                        .error(R.mipmap.common_family_first_icon);
                // An empty URL loads the bundled icon directly; Glide is bound to the application
                // instance, not the dialog's context.
                if(familyBean.getImgUrl().isEmpty()){
                    Glide.with(MyApplication.getInstance())
                            .load(R.mipmap.common_family_first_icon)
                            .apply(options)
                            .into(holder.familyIv);
                }else{
                    Glide.with(MyApplication.getInstance())
                            .load(familyBean.getImgUrl())
                            .apply(options)
                            .into(holder.familyIv);
                }

            }
            setSelectStatus(holder.selectIv, position);

            // A click listener is attached only when a listener exists at bind time, so
            // setOnItemClickListener must be called before rows are shown for taps to work.
            if (mListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The visual mark is moved first, then the host is told which position was
                        // picked.
                        setSelectIv(position,v);
                        mListener.onItemClick(position);
                    }
                });
            }
        }
    }

    /**
     * Replaces the list by reference, recomputes the selected index and triggers a full rebind.
     */
    public void setData(List<FamilyBean> familyBeanList) {
        this.familyBeanList = familyBeanList;
        setSelectPos(familyBeanList);
        notifyDataSetChanged();
    }

    static class MyHolder {

        RelativeLayout body;
        ImageView familyIv;
        ImageView selectIv;
        TextView city;
        TextView address;
    }

    private void setSelectStatus(ImageView selectIv, int pos) {
        if (pos == selectPos) {
            selectIv.setBackgroundResource(R.mipmap.common_selected_icon);
        } else {
            selectIv.setBackgroundResource(R.mipmap.common_no_select_icon);
        }
    }

    /**
     * Works on visible icons, not on selectPos. Every recorded holder is set to the unselected
     * image, then the tapped view's own icon is set to the selected image.
     */
    private void setSelectIv(int position,View v) {
        for(int i=0;i<holders.size();i++){
            holders.get(i).selectIv.setBackgroundResource(R.mipmap.common_no_select_icon);
        }
        ImageView selectIv=v.findViewById(R.id.family_select_iv);
        selectIv.setBackgroundResource(R.mipmap.common_selected_icon);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
