/*
 * Shows the user's families as list rows with a name, address, cover image, a share label and a
 * selection mark. The selected row is fixed once in the constructor by matching each FamilyBean's
 * real family id against the one held by AccountInfo. getView binds data through a tagged holder
 * and then draws the selection mark by comparing the row's position to that stored index.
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

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.bean.FamilyBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class FamilyAdapter extends BaseAdapter {
    private Context context;
    private List<FamilyBean> familyBeanList;
    /**
     * Index of the row drawn as selected. It defaults to 0, so the first row is marked when there
     * is no stored id or no family matches.
     */
    private int selectPos;

    public FamilyAdapter(Context context, List<FamilyBean> familyBeanList) {
        this.context = context;
        this.familyBeanList = familyBeanList;
        // The selection is computed only here. Later changes to the list or to AccountInfo do not
        // move it.
        setSelectPos(familyBeanList);
    }

    @Override
    public int getCount() {
        return familyBeanList.size();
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
        // A row is inflated once and its views cached in the tag; recycled rows reuse the holder.
        if (convertView == null) {
            holder = new MyHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.common_adapter_family, null);
            holder.body = view.findViewById(R.id.item_layout);
            holder.imgBg = view.findViewById(R.id.img_bg);
            holder.selectIv = view.findViewById(R.id.family_select_iv);
            holder.city = view.findViewById(R.id.city_name);
            holder.address = view.findViewById(R.id.address_name);
            holder.shareTv = view.findViewById(R.id.share_tv);

            view.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
            view = convertView;
        }

        if (familyBeanList != null && familyBeanList.size() > 0) {

            FamilyBean familyBean = familyBeanList.get(position);
            holder.city.setText(familyBean.getAddressName());
            holder.address.setText(familyBean.getAddress());
            // An empty image URL loads the bundled default family icon. Glide uses the application
            // context, so loads are tied to the app's lifecycle rather than an activity's.
            if(familyBean.getImgUrl().isEmpty()){
                Glide.with(context.getApplicationContext())
                        .load(R.mipmap.common_family_first_icon)
                        .into(holder.imgBg);
            }else{
                Glide.with(context.getApplicationContext())
                        .load(familyBean.getImgUrl())
                        .into(holder.imgBg);
            }
            // Only families whose share flag equals "2" show the share label; any other value
            // hides it with GONE.
            if(familyBean.getFamilyShare().equals("2")){
                holder.shareTv.setVisibility(View.VISIBLE);
            }else{
                holder.shareTv.setVisibility(View.GONE);
            }

        }
        // This runs outside the data check so each recycled row's mark is reset, never left from
        // its previous position.
        setSelectStatus(holder.selectIv, position);
        return view;
    }

    static class MyHolder {

        RelativeLayout body;
        ImageView imgBg;
        ImageView selectIv;
        TextView city;
        TextView address;
        TextView shareTv;
    }

    private void setSelectStatus(ImageView selectIv, int pos) {
        if (pos == selectPos) {
            selectIv.setBackgroundResource(R.mipmap.common_selected_icon);
        } else {
            selectIv.setBackgroundResource(R.mipmap.common_no_select_icon);
        }
    }

    private void setSelectPos(List<FamilyBean> familyBeanList) {
        String realFamilyId = AccountInfo.getInstance().getRealFamilyId();
        if (realFamilyId == null) {
            return;
        }
        if (familyBeanList != null && familyBeanList.size() > 0) {
            // The first matching family wins; a duplicate id later in the list is ignored by the
            // break.
            for (int i = 0; i < familyBeanList.size(); i++) {
                if (realFamilyId.equals(familyBeanList.get(i).getRealFamilyId())) {
                    selectPos = i;
                    break;
                }
            }
        }
    }

}
