/*
 * Lists device types the user can add in a ListView. Each row shows a type name, an image loaded
 * with Glide and a sub-type name. Tapping a row calls proceedDeviceSelect, which first writes the
 * chosen type into the DevBindingInfo singleton and then starts one setup or binding screen,
 * picked by the first rule in its if-else chain that matches. When camera permission is refused, a
 * DevNoActionTip is shown with this adapter as its listener, and its devTipClose callback opens
 * the system application settings.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothManagerUtils;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.PurifierDetailActivity;
import cn.obrivex.caapp.commonui.activity.bluetoothbing.BtDevBindActivity;
import cn.obrivex.caapp.commonui.activity.btbind.BluetoothAddDeviceActivity;
import cn.obrivex.caapp.commonui.activity.easylink.DevDetailActivity;
import cn.obrivex.caapp.commonui.activity.easylink.ShowMsgActivity;
import cn.obrivex.caapp.commonui.activity.softap.SoftAPActivity;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.SoftAPActivityForAirCleaner;
import cn.obrivex.caapp.commonui.bean.DevBean;
import cn.obrivex.caapp.commonui.tip.DevNoActionTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.commonui.zxing.pana.DevCaptureActivity;
import cn.obrivex.caapp.commonui.zxing.pana.SmartLockQRActivity;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class SearchDevListAdapter extends BaseAdapter implements DevNoActionTip.DevNoActionTipListener {

    private Context context;
    private List<DevBean> devBeanList;

    public SearchDevListAdapter(Context context, List<DevBean> devBeanList) {
        this.context = context;
        this.devBeanList = devBeanList;
    }

    @Override
    public int getCount() {
        return devBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return devBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.common_dev_sub_grade_item_view, null);
            viewHolder = new ViewHolder();
            viewHolder.cardView = (CardView) view.findViewById(R.id.device_item_view);
            viewHolder.devName = (TextView) view.findViewById(R.id.device_item_tv_name);
            viewHolder.devNum = (TextView) view.findViewById(R.id.device_sub_type_tv);
            viewHolder.devImg = (ImageView) view.findViewById(R.id.device_item_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final DevBean devBean = devBeanList.get(position);
        if (null != devBean) {
            String typeId = devBean.getDevSubTypeId();
            // The default label comes from Util.getDevTypeName for the type and sub-type ids.
            // Sub-type ids containing RSWater or JSWater get fixed labels instead, and RSWater is
            // checked first.
            String devTypeName = Util.getDevTypeName(devBean.getDevTypeId(), devBean.getDevSubTypeId());
            if (!TextUtils.isEmpty(typeId)) {
                if (typeId.contains("RSWater")) {
                    devTypeName = "中央软水机";
                } else if (typeId.contains("JSWater")) {
                    devTypeName = "中央净水机";
                }
            }
            viewHolder.devName.setText(devTypeName);
        }
        // An image is requested only for a non-null, non-empty URL; otherwise the row's image is
        // cleared.
        if (devBean.getImgUrl() != null && !"".equals(devBean.getImgUrl())) {
            Glide.with(context).load(devBean.getImgUrl()).into(viewHolder.devImg);
        } else {
            Glide.with(context).load((String) null).into(viewHolder.devImg);
        }
        viewHolder.devNum.setText(devBean.getDevSubTypeName());
        // The click listener captures this row's bean and is replaced on every bind, so a recycled
        // row acts on the item it now shows.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedDeviceSelect(devBean);
            }
        });

        return view;
    }

    /**
     * Records the selected device type, then opens the matching setup screen. The branches are
     * tested in order and the first match wins: QR mode 1, no-Wi-Fi 1, type 3, Lock18W, the
     * CommonUtil robot check, device type ids 1600/1700/1710/1720, the CommonUtil SoftAP check,
     * the three lock sub-types, and finally water sub-types or the generic screen. A bean with QR
     * mode 1 therefore always takes the camera path, whatever its other fields are.
     */
    private void proceedDeviceSelect(DevBean bean) {
        String typeId = bean.getDevSubTypeId();
        String typeName = bean.getDevSubTypeName();
        String devTypeId = bean.getDevTypeId();
        final String romId = bean.getDevRomId();
        // Every DevBindingInfo field here is written before any screen opens. The QR id is cleared
        // on each selection, so a value from an earlier selection does not carry over.
        DevBindingInfo.getInstance().setBindingSubType(typeId);
        DevBindingInfo.getInstance().setBindingSubTypeName(typeName);
        DevBindingInfo.getInstance().setBindingTypeId(bean.getDevTypeId());
        DevBindingInfo.getInstance().setBindingTypeName(Util.getDevTypeName(bean.getDevTypeId(), bean.getDevSubTypeId()));
        DevBindingInfo.getInstance().setQrid("");
        DevBindingInfo.getInstance().setDevRomId(romId);
        // Requests CAMERA and READ_EXTERNAL_STORAGE through AndPermission. If they are granted,
        // the scan screen opens; if they are refused, the permission tip is shown instead.
        if (bean.getQrMode() == 1) {
            AndPermission.with(context).runtime().permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).
                    onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            Intent intent = new Intent(context, DevCaptureActivity.class);
                            context.startActivity(intent);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            showDialog();
                        }
                    }).start();

        } else if (bean.getNoWifi() == 1) {
            // Builds the id from the prefix XX, then ten successive results of
            // Util.getNoWifiDeviceId(), then "_" plus the type id and "_" plus the sub-type read
            // back from DevBindingInfo. The id goes to DevDetailActivity under dev_id, inside a
            // bundle extra named easy_link_str.
            StringBuffer sb = new StringBuffer("XX");
            for (int i = 0; i < 10; i++) {
                sb.append(Util.getNoWifiDeviceId());
            }
            String easy_link_str = sb.append("_").append(DevBindingInfo.getInstance().getBindingTypeId())
                    .append("_").append(DevBindingInfo.getInstance().getBindingSubType()).toString();
            Bundle bundle = new Bundle();
            bundle.putString("dev_id", easy_link_str);
            Intent intent = new Intent(context, DevDetailActivity.class);
            intent.putExtra("easy_link_str", bundle);
            context.startActivity(intent);
        } else if (bean.getType() == 3) {
            // Type 3 opens SoftAPActivity with the sub-type id and name but, unlike the lock
            // branch further down, without an image URL.
            Bundle bundle = new Bundle();
            bundle.putString("typeId", typeId);
            bundle.putString("typeName", typeName);
            Intent to_soft_ap = new Intent(context, SoftAPActivity.class);
            to_soft_ap.putExtra("softAPName_bundle", bundle);
            context.startActivity(to_soft_ap);
        } else if ("Lock18W".equals(typeId)) {
            // The Lock18W sub-type skips the bundle and opens the lock QR screen directly.
            Intent intent = new Intent(context, SmartLockQRActivity.class);
            context.startActivity(intent);
        } else if (CommonUtil.isRobot1000cOr600cOr680c(typeId)) {
            // 跳转到蓝牙添加设备
            Bundle bundle = new Bundle();
            bundle.putString("typeId", typeId);
            bundle.putString("typeName", typeName);
            bundle.putString("zb_url", bean.getImgUrl());
            Intent to_soft_ap = new Intent(context, BluetoothAddDeviceActivity.class);
            to_soft_ap.putExtra("softAPName_bundle", bundle);
            context.startActivity(to_soft_ap);
        } else if ("1600".equals(devTypeId) || "1700".equals(devTypeId) || "1710".equals(devTypeId) || "1720".equals(devTypeId)) {
            // 蓝牙绑定
            DevBindingInfo.getInstance().setBindingSubType(typeId);
            // The sub-type id and name were already written at the top of the method. This branch
            // writes them again and adds the picture URL, which no other branch stores in
            // DevBindingInfo.
            DevBindingInfo.getInstance().setBindingSubTypeName(typeName);
            DevBindingInfo.getInstance().setBindingPicUrl(bean.getImgUrl());
            // The device type id is also placed in a static field of CommonBluetoothManagerUtils
            // before BtDevBindActivity starts.
            CommonBluetoothManagerUtils.devTypeId = devTypeId;
            Intent intent = new Intent(context, BtDevBindActivity.class);
            context.startActivity(intent);
        } else if (CommonUtil.isNeedJumpSoftAp(typeId)) {
            // Sub-types accepted by CommonUtil.isNeedJumpSoftAp go to the air-cleaner variant of
            // the SoftAP screen, with the same three bundle keys as the robot branch.
            Bundle bundle = new Bundle();
            bundle.putString("typeId", typeId);
            bundle.putString("typeName", typeName);
            bundle.putString("zb_url", bean.getImgUrl());
            Intent to_soft_ap = new Intent(context, SoftAPActivityForAirCleaner.class);
            to_soft_ap.putExtra("softAPName_bundle", bundle);
            context.startActivity(to_soft_ap);

        } else if ("LockX1".equals(typeId) || "LockX1New".equals(typeId) || "Lock7".equals(typeId)) {

            // These lock models reuse SoftAPActivity under the same softAPName_bundle key as type
            // 3, but here zb_url is included.
            Bundle bundle = new Bundle();
            bundle.putString("typeId", typeId);
            bundle.putString("typeName", typeName);
            bundle.putString("zb_url", bean.getImgUrl());
            Intent to_soft_ap = new Intent(context, SoftAPActivity.class);
            to_soft_ap.putExtra("softAPName_bundle", bundle);
            context.startActivity(to_soft_ap);
        } else {
            // Water sub-types that no earlier rule caught open PurifierDetailActivity with plain
            // extras, including the ROM id, instead of a bundle.
            if (!TextUtils.isEmpty(typeId) && (typeId.contains("JSWater") || typeId.contains("RSWater"))) {
                Intent intent = new Intent(context, PurifierDetailActivity.class);
                intent.putExtra("typeId", typeId);
                intent.putExtra("typeName", typeName);
                intent.putExtra("url", bean.getImgUrl());
                intent.putExtra("romId", romId);
                context.startActivity(intent);
            } else {
                // Anything else falls through to ShowMsgActivity, with its bundle carried under
                // NEW_EXTRA_DEVICE_INFO.
                Bundle bundle = new Bundle();
                bundle.putString("typeId", typeId);
                bundle.putString("typeName", typeName);
                bundle.putString("zb_url", bean.getImgUrl());
                Intent extra = new Intent(context, ShowMsgActivity.class);
                extra.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
                context.startActivity(extra);
            }
        }
    }

    /**
     * Row views cached in each row's tag: the card that takes clicks, the image, the type name and
     * the sub-type name.
     */
    public static class ViewHolder {
        CardView cardView;
        ImageView devImg;
        TextView devName;
        TextView devNum;
    }

    /**
     * Shown when permission is refused. Registering this adapter as the tip's listener makes
     * devTipClose its callback.
     */
    private void showDialog() {
        DevNoActionTip noActionTip = new DevNoActionTip(context, "请开启摄像头权限");
        noActionTip.setListener(this);
        noActionTip.tipShow();
    }

    @Override
    public void devTipClose() {
        // Opens the system settings app list by the platform's standard settings action.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        context.startActivity(intent);
    }


}
