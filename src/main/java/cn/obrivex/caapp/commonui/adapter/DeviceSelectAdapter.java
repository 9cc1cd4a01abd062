/*
 * Adapter for a list where the user picks a device subtype. listType chooses between two row
 * layouts. On every bind, the binding type id read from the DevBindingInfo singleton chooses which
 * rules map an entry's id or name to a label constant. A row's click listener is attached during
 * binding, and only if one was set beforehand, and it reports the position that row was bound at.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.bean.DevSubInfoBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Map;

/** 设备类型选择适配器
 */

public class DeviceSelectAdapter extends RecyclerView.Adapter<CommonRecyclerHolder> {
    /**
     * Constants ending in _ID, and plain code constants such as DCERV and MIDERV, are matched
     * against ids or names. The others are display labels.
     */
    public static final String ERV_NAME = "全热交换器（壁挂式）";
    public static final String ERV_ID = "ERV";
    public static final String DCERV = "DCERV";
    public static final String LD5C_ID = "LD5C";
    public static final String LD5C_NAME = "全热交换器（薄型）";
    public static final String CABINET_ID = "CABINET";
    public static final String CABINET_NAME = "全热交换器（柜式）";
    public static final String ERV110C_ID = "VXR110C";
    public static final String ERV110C_NAME = "F-VXR110C";
    public static final String ERV113C8VX_ID = "113C8VX";
    public static final String ERV113C8VX_NAME = "F-113C8VX";
    public static final String HIGH_DC_ERV = "全热交换器（高级）";
    public static final String MIDERV = "MIDERV";
    public static  final String SMALL_ERV="全热交换器（小型）";
    public static final String XYJ_ID_XQ = "XQ";
    public static final String XYJ_BL = "松下波轮洗衣机";
    public static final String XYJ_GT = "松下滚筒洗衣机";
    public static final String GTXYJ ="XQG";
    public static final String BLXYJ="XQB";

    /**
     * Series labels used in the "0820" and "1800" branches.
     */
    public static final String BXXL="薄型系列";
    public static final String SNXL="速暖系列";
    public static final String ZYJS="中央净水";
    public static final String ZYRS="中央软水";
    public static final String MDJS="末端净水";

    private Context mContext;
    private ArrayList<DevSubInfoBean> mData;
    private int listType = 0;
    private OnItemClickListener mListener;
    private String mTypeName;
    /**
     * Filled only when the binding type is "0820" at construction time.
     */
    private Map<String, DevSubType.DevSubInfo> subMenuInfo01;
    private ArrayList<String> mSubMenuInfos01;

    public DeviceSelectAdapter(Context context, ArrayList<DevSubInfoBean> data, int type, String typeName) {
        mContext = context;
        mData = data;
        listType = type;
        mTypeName =typeName;
        /*浴霸数据*/
        if("0820".equals(DevBindingInfo.getInstance().getBindingTypeId())){
            subMenuInfo01=DevSubType.getInstance().getSubTypeInfos();
        }
    }

    @Override
    public CommonRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonRecyclerHolder holder;
         LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = null;
        // listType 0 picks the plain item layout, and any other value picks the grade layout.
        if (listType == 0){
            view = inflater.inflate(R.layout.common_dev_sub_item_view, parent, false);
        }else{
            view = inflater.inflate(R.layout.common_dev_sub_grade_item_view, parent, false);
        }
        holder = new CommonRecyclerHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonRecyclerHolder holder, final int position) {
        DevSubInfoBean infoBean=mData.get(position);

        // Re-reading the singleton on each bind means a changed binding type affects rows bound
        // after the change. Only the "0810" branch and the final default branch set
        // device_sub_type_tv.
        if("0810".equals(DevBindingInfo.getInstance().getBindingTypeId())){
            holder.setText(R.id.device_item_tv_name,mTypeName);
            // getId must not be null. Other ids get an "F-" prefix, so id "VXR110C" is shown as
            // "F-VXR110C", while "needs" and "jdneeds" show the entry's name instead.
            if (!infoBean.getId().equals("needs") && !infoBean.getId().equals("jdneeds")){
                holder.setText(R.id.device_sub_type_tv,"F-"+infoBean.getId());
            }else {
                holder.setText(R.id.device_sub_type_tv,infoBean.getName());
            }
        }else if("0800".equals(DevBindingInfo.getInstance().getBindingTypeId())){
            // The first matching pattern wins, and ERV and MIDERV share ERV_NAME. An id that
            // matches nothing gets no label set in this branch.
            if(Util.checkWildCardSubtypeid(infoBean.getId(),ERV_ID) || Util.checkWildCardSubtypeid(infoBean.getId(),MIDERV)){
                holder.setText(R.id.device_item_tv_name,ERV_NAME);
            }else if(Util.checkWildCardSubtypeid(infoBean.getId(),LD5C_ID)){
                holder.setText(R.id.device_item_tv_name,LD5C_NAME);
            }else if(Util.checkWildCardSubtypeid(infoBean.getId(),ERV110C_ID)){
                holder.setText(R.id.device_item_tv_name,ERV110C_NAME);
            }else if(Util.checkWildCardSubtypeid(infoBean.getId(),ERV113C8VX_ID)){
                holder.setText(R.id.device_item_tv_name,ERV113C8VX_NAME);
            }else if(Util.checkWildCardSubtypeid(infoBean.getId(),CABINET_ID)){
                holder.setText(R.id.device_item_tv_name,CABINET_NAME);
            }else if(Util.checkWildCardSubtypeid(infoBean.getId(),DCERV)){
                holder.setText(R.id.device_item_tv_name,HIGH_DC_ERV);
            }else if(infoBean.getId().startsWith("SMALLERV")){
                holder.setText(R.id.device_item_tv_name,SMALL_ERV);
            }
        }else if("0600".equals(DevBindingInfo.getInstance().getBindingTypeId())){
            // Matches on the name, not the id, with exact equality against "XQG" or "XQB". getName
            // must not be null here.
            if(infoBean.getName().equals(GTXYJ)){
                holder.setText(R.id.device_item_tv_name,XYJ_GT);
            }else if(infoBean.getName().equals(BLXYJ)){
                holder.setText(R.id.device_item_tv_name,XYJ_BL);
            }
        }else if("0820".equals(DevBindingInfo.getInstance().getBindingTypeId())){
            // Exact id matches only: three ids give one series label and two give the other.
            if(infoBean.getId().equals("54BA1C")||infoBean.getId().equals("54BET1C")||infoBean.getId().equals("54BE1C")){
                holder.setText(R.id.device_item_tv_name,SNXL);
            }else if(infoBean.getId().equals("RB20VL1")||infoBean.getId().equals("RB20VD1")){
                holder.setText(R.id.device_item_tv_name,BXXL);
            }
        }else if("1800".equals(DevBindingInfo.getInstance().getBindingTypeId())){
            // "AR60K" must match exactly, while the central water ids only need the prefix.
            if(infoBean.getId().equals("AR60K")){
                holder.setText(R.id.device_item_tv_name,MDJS);
            }else if(infoBean.getId().startsWith("JSWater")){
                holder.setText(R.id.device_item_tv_name,ZYJS);
            }else if(infoBean.getId().startsWith("RSWater")){
                holder.setText(R.id.device_item_tv_name,ZYRS);
            }
        }else{
            // The constant's equals is called here, so a null name is allowed. Only the two listed
            // names get the steam oven label, and every other entry gets mTypeName.
            if("SS87K".equals(infoBean.getName())||"NU-SS87K".equals(infoBean.getName())){
                holder.setText(R.id.device_item_tv_name,"蒸箱");
            }else{
                holder.setText(R.id.device_item_tv_name,mTypeName);
            }
            holder.setText(R.id.device_sub_type_tv,infoBean.getName());
        }

        ImageView img= (ImageView) holder.getViewById(R.id.device_item_img);
        // A null image URL leaves the image view cleared rather than showing a recycled picture.
        Glide.with(mContext).load(infoBean.getImgUrl()).into(img);

        // The listener is attached only if it was set before this bind. The position is fixed when
        // the row is bound and passed unchanged on each click.
        if (mListener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // mData must not be null, because its size is read directly.
        return mData.size();
    }

    public void setData(ArrayList<DevSubInfoBean> data) {
        // Replaces the list reference and redraws every row.
        mData = data;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mListener = listener;
    }

}
