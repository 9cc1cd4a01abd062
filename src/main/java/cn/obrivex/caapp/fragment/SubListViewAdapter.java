/*
 * Lists the sub-types that can be bound for the device type chosen earlier, in one of two modes
 * chosen by the binding type id in DevBindingInfo. For "0820" the rows are key strings from
 * DevSubType's first-level menu, labeled through Common.BATH_54BA1C_MENU_01, and a tap opens the
 * second-level menu fragment with that key. For any other type the rows are DevInfoBean entries.
 * Each entry's display name comes from wildcard id matches against the ERV-family constants, and a
 * tap records the sub-type in DevBindingInfo. The tap then routes by QR mode, the no-Wi-Fi flag
 * and the bind type.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.bean.DevInfoBean;
import cn.obrivex.caapp.fragment.devbindAP.ResetDevAPFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * リスンビュー表示設定。
 */
public class SubListViewAdapter extends BaseAdapter {

    /**
     * Sub-type ids and display labels; the ERV-family ids are matched with
     * Util.checkWildCardSubtypeid in getView and replace the server name with the fixed label
     * beside them.
     */
    public static final String BATH_RB20VL1 = "RB20VL1";
    public static final String BATH_RB20VD1 = "RB20VD1";
    public static final String BATH_54BE1C = "54BE1C";
    public static final String BATH_54BET1C = "54BET1C";
    public static final String BATH54BA1C_ID = "54BA1C";

    public static final String JSWATER = "JSWater";
    public static final String RSWATER = "RSWater";

    public static final String ERV_ID="ERV";
    public static final String ERV_NAME="全热交换器（壁挂式）";
    public static final String HIGH_DC_ERV = "全热交换器（高级）";
    public static final String LD5C_ID="LD5C";
    public static final String LD5C_NAME="全热交换器（薄型）";
    public static final String CABINET_ID="CABINET";
    public static final String CABINET_NAME="全热交换器（柜式）";
    public static final String DCERV = "DCERV";
    public static final String NEWDCERV = "NEWDCERV";
    public static final String ERVPXP60C_ID = "PXP60C";
    public static final String ERV110C_ID = "VXR110C";
    public static final String ERV110C_NAME = "F-VXR110C";
    public static final String ERV113C8VX_ID = "113C8VX";
    public static final String ERV113C8VX_NAME = "F-113C8VX";
    public static final String SMALL_ERV = "全热交换器（小型）";

    /**
     * Rows are inflated from the application context; the ctx constructor argument is not stored.
     */
    private Context mCtx = MyApplication.getInstance();

    private ArrayList<DevInfoBean> mInfos;
    private ArrayList<String> mSubMenuInfos01;
    private ArrayList<String> mSubMenuInfos01ERV;

    private FragmentManager mFragmentMgr;

    /**
     * The mode is read from DevBindingInfo both here and in getCount and getView, so the binding
     * type must not change while this adapter is in use: mSubMenuInfos01 is only loaded when the
     * type is "0820".
     */
    public SubListViewAdapter(Context ctx, ArrayList<DevInfoBean> infos, FragmentManager fragmentMgr) {
        mInfos = infos;
        if ("0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            mSubMenuInfos01 = DevSubType.getInstance().getSubMenuArray01();
        }
        if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            // For "0800" the passed list itself is filtered through the iterator, so the caller's
            // list loses every entry that is not ERV, LD5C, CABINET or DCERV; entries with a null
            // id are kept.
            for (Iterator<DevInfoBean> iterator = mInfos.iterator(); iterator.hasNext();){
                DevInfoBean info = iterator.next();
                if(null == info.getmId()){
                    continue;
                }
                if(!Util.checkWildCardSubtypeid(info.getmId(), ERV_ID) &&
                        !Util.checkWildCardSubtypeid(info.getmId(), LD5C_ID) &&
                        !Util.checkWildCardSubtypeid(info.getmId(), CABINET_ID)
                        && !Util.checkWildCardSubtypeid(info.getmId(), DCERV)){
                    iterator.remove();
                }
            }
        }

        mFragmentMgr = fragmentMgr;
    }

    @Override
    public int getCount() {
        // For "0820" the row count is the size of the first-level menu array, not the size of
        // mInfos.
        if("0820".equals(DevBindingInfo.getInstance().getBindingTypeId())){
            return mSubMenuInfos01.size();
        }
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

        // ViewHolder keeps the name TextView on the recycled row, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.showsubtype_listview_item, null);

            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.sublistview_item_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A tap disables its row to block repeat taps; a recycled row must be re-enabled here or
        // it would stay inactive at its new position.
        convertView.setEnabled(true);
        if (!"0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            final DevInfoBean info = mInfos.get(position);
            if (info == null) {
                holder.nameTv.setText("");
                return convertView;
            }
            // The first match wins in this order. An id matching ERV or MIDERV gets ERV_NAME, even
            // if it would also match a later pattern. An id that matches none falls back to the
            // name sent by the server.
            if(Util.checkWildCardSubtypeid(info.getmId(), ERV_ID) || Util.checkWildCardSubtypeid(info.getmId(), "MIDERV")){
                holder.nameTv.setText(ERV_NAME);
            } else if (Util.checkWildCardSubtypeid(info.getmId(), LD5C_ID)) {
                holder.nameTv.setText(LD5C_NAME);
            } else if (Util.checkWildCardSubtypeid(info.getmId(), ERV110C_ID)) {
                holder.nameTv.setText(ERV110C_NAME);
            } else if (Util.checkWildCardSubtypeid(info.getmId(), ERV113C8VX_ID)) {
                holder.nameTv.setText(ERV113C8VX_NAME);
            } else if (Util.checkWildCardSubtypeid(info.getmId(), CABINET_ID)) {
                holder.nameTv.setText(CABINET_NAME);
            } else if (Util.checkWildCardSubtypeid(info.getmId(), DCERV)) {
                holder.nameTv.setText(HIGH_DC_ERV);
            } else if (info.getmId() != null && info.getmId().startsWith("SMALLERV")) {
                holder.nameTv.setText(SMALL_ERV);
            } else {
                holder.nameTv.setText(info.getmName());
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    // Stored before routing so that whichever screen opens next can read the
                    // chosen sub-type id and name from DevBindingInfo.
                    DevBindingInfo.getInstance().setBindingSubType(info.getmId());
                    DevBindingInfo.getInstance().setBindingSubTypeName(info.getmName());
                    if (info.getmQrMode() == 0) {
                        if (info.getmNoWifi() == 1) {
                            // The id is "XX", then ten values from Util.getNoWifiDeviceId, then
                            // "_", the type id, "_" and the sub-type, for example XX…_0800_ERV for
                            // type 0800 and sub-type ERV.
                            StringBuffer sb = new StringBuffer("XX");
                            for (int i = 0; i < 10; i ++) {
                                sb.append(Util.getNoWifiDeviceId());
                            }
                            String macStr = sb.append("_").append(DevBindingInfo.getInstance().getBindingTypeId())
                                    .append("_").append(DevBindingInfo.getInstance().getBindingSubType()).toString();
                            Bundle bundle = new Bundle();
                            bundle.putString("dev_id", macStr);
                            bundle.putBoolean("from_nowifi", true);
                            Fragment fragment = new DevDetailFragment();
                            fragment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction = mFragmentMgr.beginTransaction();
                            fragmentTransaction.replace(R.id.container, fragment);
                            // Unlike the other routes this allows state loss, so the switch to the
                            // detail screen still happens if state was already saved.
                            fragmentTransaction.commitAllowingStateLoss();
                        } else {
                            if (TextUtils.isEmpty(info.getmDevBindType())) {
                                Bundle data = new Bundle();
                                // ERV-family sub-types carry a second sub-type level, so their
                                // list is stored in DevBindingInfo for ShowSecSubTypeListFragment;
                                // other sub-types go straight to the message screen.
                                if(Util.checkWildCardSubtypeid(info.getmId(), ERV_ID)
                                        || Util.checkWildCardSubtypeid(info.getmId(), LD5C_ID)
                                        || Util.checkWildCardSubtypeid(info.getmId(), ERV110C_ID)
                                        || Util.checkWildCardSubtypeid(info.getmId(), ERV113C8VX_ID)
                                        || Util.checkWildCardSubtypeid(info.getmId(), CABINET_ID)
                                        || Util.checkWildCardSubtypeid(info.getmId(), DCERV)
                                        || info.getmId().startsWith("SMALLERV")){
                                    DevBindingInfo.getInstance().setBindingDevErvSubInfos(info.devErvSecSubInfos);
                                    ShowSecSubTypeListFragment showSecSubTypeListFragment = new ShowSecSubTypeListFragment();
                                    FragmentTransaction fragmentTransaction = mFragmentMgr.beginTransaction();
                                    fragmentTransaction.replace(R.id.container, showSecSubTypeListFragment);
                                    fragmentTransaction.commit();
                                } else {
                                    data.putString("typeId", info.getmId());
                                    data.putString("typeName", info.getmName());

                                    ShowMsgFragment showMsgFragment = new ShowMsgFragment();
                                    showMsgFragment.setArguments(data);
                                    FragmentTransaction fragmentTransaction = mFragmentMgr.beginTransaction();
                                    fragmentTransaction.replace(R.id.container, showMsgFragment);
                                    fragmentTransaction.commit();
                                }
                            }else if ("softAP".equals(info.getmDevBindType())){
                                Bundle data = new Bundle();
                                data.putString("typeId", info.getmId());
                                data.putString("typeName", info.getmName());
                                Fragment resetDevFragment = new ResetDevAPFragment();
                                resetDevFragment.setArguments(data);
                                mFragmentMgr.beginTransaction().replace(R.id.container,resetDevFragment).commit();
                            }
                        }
                    }else if(info.getmQrMode() == 1){
                        QRFragment qrfmt = new QRFragment();
                        qrfmt.itemStr=info.getmName();
                        FragmentTransaction fmt = mFragmentMgr.beginTransaction();
                        fmt.replace(R.id.container, qrfmt).commit();
                    }
                }
            });
        }else{
            // In the "0820" mode each row is a menu key, and its label is the value
            // Common.BATH_54BA1C_MENU_01 maps it to.
            final String info = mSubMenuInfos01.get(position);
            if (info == null) {
                holder.nameTv.setText("");
                return convertView;
            }
            holder.nameTv.setText(Common.BATH_54BA1C_MENU_01.get(info));

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    Bundle bundle = new Bundle();
                    // The key is passed on so the second-level screen can pick its own entries.
                    bundle.putString("sub_menu_01", info);
                    ShowSubTypeListMenu02Fragment showSubTypeListMenu02Fragment = new ShowSubTypeListMenu02Fragment();
                    showSubTypeListMenu02Fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = mFragmentMgr.beginTransaction();
                    fragmentTransaction.replace(R.id.container, showSubTypeListMenu02Fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }

            });
        }

        return convertView;
    }

    /**
     * Caches the name TextView on each row view through setTag.
     */
    public static class ViewHolder {
        TextView nameTv;
    }

    private static class Content {
        public String id = "";
        public String name = "";
        public int qrMode;
    }

}
