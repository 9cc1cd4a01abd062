/*
 * Lists setup steps, one row per UrlAndText entry, each with an optional image and a message
 * behind an ordinal step label. For the "NEWDCERV" type id, the step image is made taller.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.SoftAPTextAndImgBean;
import cn.obrivex.caapp.util.DensityUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class DeviceStepAdapter extends BaseAdapter {

    Context context;
    List<SoftAPTextAndImgBean.UrlAndText> list;
    String stepTv = null;
    String typeId = null;

    public DeviceStepAdapter(Context context, List<SoftAPTextAndImgBean.UrlAndText> list, String typeId) {
        this.context = context;
        this.list = list;
        this.typeId = typeId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored, so no state
        // carries over between rows.
        view = LayoutInflater.from(context).inflate(R.layout.item_device_step, null);
        ImageView stepIv = view.findViewById(R.id.step_iv);
        TextView stepTv = view.findViewById(R.id.step_tv);
        // typeId must not be null. For "NEWDCERV" the image height becomes 240 dp converted to
        // pixels, which assumes the image's parent is a LinearLayout.
        if (typeId.equals("NEWDCERV")){
            LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) stepIv.getLayoutParams();
            linearParams.height= DensityUtil.dp2px(context,240);
            stepIv.setLayoutParams(linearParams);
        }
        // A null or empty URL hides the image with GONE, so the row takes no space for it.
        if (TextUtils.isEmpty(list.get(i).getImageUrl())) {
            stepIv.setVisibility(View.GONE);
        } else {
            stepIv.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(i).getImageUrl()).into(stepIv);
        }
        // Positions 0 to 7 get the labels "Step one" through "Step eight". From position 8 on, no
        // case matches and the text keeps whatever the layout set.
        switch (i) {
            case 0:
                stepTv.setText("步骤一：" + list.get(i).getMessage());
                break;
            case 1:
                stepTv.setText("步骤二：" + list.get(i).getMessage());
                break;
            case 2:
                stepTv.setText("步骤三：" + list.get(i).getMessage());
                break;
            case 3:
                stepTv.setText("步骤四：" + list.get(i).getMessage());
                break;
            case 4:
                stepTv.setText("步骤五：" + list.get(i).getMessage());
                break;
            case 5:
                stepTv.setText("步骤六：" + list.get(i).getMessage());
                break;
            case 6:
                stepTv.setText("步骤七：" + list.get(i).getMessage());
                break;
            case 7:
                stepTv.setText("步骤八：" + list.get(i).getMessage());
                break;
        }
        return view;
    }
}
