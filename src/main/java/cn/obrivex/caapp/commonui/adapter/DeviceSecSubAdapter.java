/*
 * Binds device subtype entries through CommonRecyclerAdapter, giving each row a category label,
 * its subtype name and its image. The label comes from the subtype id, checked against exact
 * codes, wildcard patterns through Util.checkWildCardSubtypeid, and plain substrings. The checks
 * run in a fixed order and the first match wins.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.bean.SubTypeInfoBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class DeviceSecSubAdapter extends CommonRecyclerAdapter<SubTypeInfoBean> {

    public DeviceSecSubAdapter(Context context, List<SubTypeInfoBean> mData) {
        super(context, mData);
    }
    /**
     * Patterns handed to Util.checkWildCardSubtypeid in the purifier branch below.
     */
    public static final String ERV113C8VX_ID = "113C8VX";
    public static final String ERV110C_ID = "VXR110C";
    public static final String NEEDS_ID = "needs";
    public static final String JDNEEDS_ID = "jdneeds";

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.common_dev_sub_grade_item_view;
    }

    @Override
    protected void convertView(CommonRecyclerHolder holder, SubTypeInfoBean data, int position) {
        // Ids "01" through "13" must match exactly to get the washing machine label. Every later
        // branch is tried only when the earlier ones fail, so an id accepted by two patterns gets
        // the earlier label.
        if ("01".equals(data.getDevSubTypeId()) || "02".equals(data.getDevSubTypeId())
                || "03".equals(data.getDevSubTypeId()) || "04".equals(data.getDevSubTypeId())
                || "05".equals(data.getDevSubTypeId()) || "06".equals(data.getDevSubTypeId())
                || "07".equals(data.getDevSubTypeId()) || "08".equals(data.getDevSubTypeId())
                || "09".equals(data.getDevSubTypeId()) || "10".equals(data.getDevSubTypeId())
                || "11".equals(data.getDevSubTypeId()) || "12".equals(data.getDevSubTypeId())
                || "13".equals(data.getDevSubTypeId())) {
            holder.setText(R.id.device_item_tv_name, "洗衣机");
        } else if (Util.checkWildCardSubtypeid(data.getDevSubTypeId(), "ERV")
                || Util.checkWildCardSubtypeid(data.getDevSubTypeId(), "NEWDCERV")) {
            // Both the ERV and NEWDCERV patterns lead to the same wall-mounted label.
            holder.setText(R.id.device_item_tv_name, "壁挂式");
        } else if (Util.checkWildCardSubtypeid(data.getDevSubTypeId(), "MIDERV")) {
            holder.setText(R.id.device_item_tv_name, "中级");
        } else if (Util.checkWildCardSubtypeid(data.getDevSubTypeId(), "LD5C")) {
            holder.setText(R.id.device_item_tv_name, "薄型");
        } else if (Util.checkWildCardSubtypeid(data.getDevSubTypeId(), "CABINET")) {
            holder.setText(R.id.device_item_tv_name, "柜式");
        } else if (Util.checkWildCardSubtypeid(data.getDevSubTypeId(), "DCERV")) {
            holder.setText(R.id.device_item_tv_name, "高级");
        } else if (Util.checkWildCardSubtypeid(data.getDevSubTypeId(), ERV110C_ID)
                || Util.checkWildCardSubtypeid(data.getDevSubTypeId(), ERV113C8VX_ID)
                || Util.checkWildCardSubtypeid(data.getDevSubTypeId(), NEEDS_ID)
                || Util.checkWildCardSubtypeid(data.getDevSubTypeId(), JDNEEDS_ID)) {
            // Any of the four subtype constants above selects the air purifier label.
            holder.setText(R.id.device_item_tv_name, "空气净化器");
        } else if (data.getDevSubTypeId() == null) {
            // No subtype id, so no further label applies.
        } else if (data.getDevSubTypeId().contains("54BA1C")||data.getDevSubTypeId().contains("RB20VL1")||data.getDevSubTypeId().contains("RB20VD1")||
                data.getDevSubTypeId().contains("54BET1C")||data.getDevSubTypeId().contains("54BE1C")) {
            // This is reached only with a non-null id, because the null case is handled just
            // above. These tests are substring matches, so an id such as "X54BA1C" also gets the
            // bath heater label.
            holder.setText(R.id.device_item_tv_name, "浴霸");
        }else if(data.getDevSubTypeId().contains("AR60K")){
            holder.setText(R.id.device_item_tv_name,"净水机");
        }else if(data.getDevSubTypeId().contains("JSWater")){
            holder.setText(R.id.device_item_tv_name,"中央净水机");
        }else if(data.getDevSubTypeId().contains("RSWater")){
            holder.setText(R.id.device_item_tv_name,"中央软水机");
        }else if(data.getDevSubTypeId().contains("SMALLERV")){
            // Checked last, so an id containing an earlier substring, such as "AR60K", takes that
            // label first.
            holder.setText(R.id.device_item_tv_name,"小型");
        }

        // The subtype name and image are set on every row, whichever label branch ran.
        holder.setText(R.id.device_sub_type_tv, data.getDevSubTypeName());
        ImageView imageView= (ImageView) holder.getViewById(R.id.device_item_img);
        // With a null URL any earlier request is cleared and the image view is emptied.
        Glide.with(mContext).load(data.getImgUrl()).into(imageView);
    }
}
