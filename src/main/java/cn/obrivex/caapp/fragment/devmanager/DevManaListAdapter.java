/*
 * Adapts a list of devices to rows with one name row per device, followed by one extra row that
 * opens the add-device menu. The add menu is a full-screen popup shown under the header view, and
 * it offers only the QR option. Choosing it checks that the camera can be opened and then replaces
 * the container with DevManaQR, passing along the menu popup. If the camera check fails, it shows
 * a prompt instead. The static popwindowStatus2 flag is 1 while that prompt is open, 2 once OK is
 * pressed, and 0 after it closes. A new prompt is shown only while the flag is not 1.
 */
package cn.obrivex.caapp.fragment.devmanager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.AppliancesInfo;

import java.util.ArrayList;

public class DevManaListAdapter extends BaseAdapter {
    private Context mCtx;
    private ArrayList<AppliancesInfo.DevInfo> mInfos;
    private FragmentManager mFrgManager;
    public PopupWindow popupWindow;
    public PopupWindow popupWindow2Ca = null;
    /**
     * Shared across instances: 1 while the camera prompt is shown, 2 after its OK is pressed, and
     * 0 once it is dismissed.
     */
    public static int popwindowStatus2;
    /**
     * Makes the prompt's OK handler act only once for each prompt shown; it is reset each time a
     * prompt is shown.
     */
    public boolean isClicked = false;
    /**
     * Root of the tapped row's window, saved by addDevice so that showPromptWindow2 has a parent
     * view to show the prompt in.
     */
    private View rootView;

    public DevManaListAdapter(Activity pActivy,
            ArrayList<AppliancesInfo.DevInfo> infos, FragmentManager pManager) {
        mCtx = pActivy;
        mInfos = infos;
        mFrgManager = pManager;
    }

    @Override
    public int getCount() {
        // Adds one row past the devices for the add entry, so 3 devices give 4 rows and position 3
        // is the add row.
        return mInfos.size() + 1;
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
        View holderView = convertView;
        ViewHolder holder;
        // Reuses recycled row views together with their holder, so each branch below must set both
        // areas' visibility, because a recycled row may have shown the other kind.
        if (holderView == null) {
            holderView = LayoutInflater.from(MyApplication
                    .getInstance()).inflate(
                    R.layout.devmanager_toplist_item, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) holderView
                    .findViewById(R.id.mana_top_item_name);
            holder.commonArea = (RelativeLayout) holderView
                    .findViewById(R.id.mana_top_item_commonarea);
            holder.addArea = (LinearLayout) holderView
                    .findViewById(R.id.mana_top_item_addarea);
            holder.addBtnL = (RelativeLayout) holderView
                    .findViewById(R.id.mana_top_add_fore);
            holder.addBtnR = (RelativeLayout) holderView
                    .findViewById(R.id.mana_top_add);
            
            holderView.setTag(holder);
        } else {
            holder = (ViewHolder) holderView.getTag();
        }

        if (position < mInfos.size()) { // 先显示设备
            holder.commonArea.setVisibility(View.VISIBLE);
            holder.addArea.setVisibility(View.GONE);
            if (holder.nameTv != null) {
            	String devName = mInfos.get(position).mName;
            	String nameStr;
            	// Uses the same 8-character cut as the detail screen: longer names keep their
            	// first 8 characters plus an ellipsis.
            	if( devName.length() > 8 ){
            		nameStr = devName.substring(0, 8) + "...";
            	} else {
            		nameStr = devName;
            	}
                holder.nameTv.setText(nameStr);
            }
        } else { // 后显示+
            holder.commonArea.setVisibility(View.GONE);
            holder.addArea.setVisibility(View.VISIBLE);
            
            holder.addBtnL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addDevice(v);
				}
			});
            holder.addBtnR.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addDevice(v);
				}
			});
        }

        return holderView;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void addDevice(View v){
    	//取得LayoutInflater对象
		LayoutInflater no_device_inflater  = (LayoutInflater) MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//通过layout文件取得菜单视图
		View menuView = no_device_inflater.inflate(R.layout.addway_popmenu, null);
		
		// A focusable full-screen popup, so it takes input while shown; the dismiss listener
		// clears the field again.
		popupWindow = new PopupWindow(menuView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		//设置窗口可触摸
		popupWindow.setTouchable(true);
		int sdkint = android.os.Build.VERSION.SDK_INT;
		Drawable drawable;
		// API levels up to 21 use the one-argument getDrawable; later levels pass a null theme to
		// the two-argument form.
		if(sdkint <= 21){
	        drawable = MyApplication.getInstance().getResources().getDrawable(R.drawable.bg_common);
        }else{
        	drawable = MyApplication.getInstance().getResources().getDrawable(R.drawable.bg_common,null);
        }
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.setOnDismissListener(new OnDismissListener(){  
		    public void onDismiss(){  
		    	popupWindow = null;
		    }
		});
		
		final View anchorView = v.getRootView().findViewById(R.id.header);
		rootView = v.getRootView();
		// Below API 24 the menu is dropped down under the header; from 24 on, it is placed at an
		// absolute position, with y equal to the visible frame's top plus the header height.
		if (sdkint < 24) {
			popupWindow.showAsDropDown(anchorView, 0, 0);
		} else {
			int[] location = new int[2];
			Rect frame = new Rect();
			((Activity) mCtx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			anchorView.getLocationOnScreen(location);
			if (sdkint >= 25) {
				Rect rect = new Rect();
			    WindowManager wm = (WindowManager) mCtx.getSystemService(Context.WINDOW_SERVICE);
			    Display display = wm.getDefaultDisplay();
			    display.getRectSize(rect);
				// Shrinks the popup so it ends at the screen bottom: with a display height of
				// 1920, a frame top of 72 and a header of 144, the height is 1920 - 72 - 144 =
				// 1704.
				popupWindow.setHeight(rect.height() - frame.top - anchorView.getHeight());
			}
	        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, frame.top + anchorView.getHeight());
		}
		
        RelativeLayout qrBtn = (RelativeLayout) menuView.findViewById(R.id.addway_qrbtn);
        qrBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				gotoQRFrg(v);
			}
		});
        Button qrIcon = (Button) menuView.findViewById(R.id.addway_qr_icon);
        qrIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				gotoQRFrg(v);
			}
		});
        Button netBtn = (Button) menuView.findViewById(R.id.addway_netbtn);
        Button netIcon = (Button) menuView.findViewById(R.id.addway_net_icon);
        TextView netTxt = (TextView) menuView.findViewById(R.id.addway_net_txt);
        // Hides the network add option and its icon and text, so the QR row and icon are the only
        // visible add options.
        netBtn.setVisibility(View.GONE);
        netIcon.setVisibility(View.GONE);
        netTxt.setVisibility(View.GONE);
    }
    
    private void gotoQRFrg(View v){
    	if( isCameraCanUse() ){
    		DevManaQR qrFrg = new DevManaQR();
    		// Hands the open menu popup to the QR fragment through memuPUformer.
    		qrFrg.memuPUformer = popupWindow;
    		mFrgManager.beginTransaction().replace(R.id.container, qrFrg).commit();
        } else {
        	// Shows the camera prompt only while popwindowStatus2 is not 1.
        	if(DevManaListAdapter.popwindowStatus2 != 1){
        		showPromptWindow2(v, "", "请开启摄像头权限");
        	}
        }
    }
    
    /** 检测Camera是否被占用或不可用 */
    private boolean isCameraCanUse() {
        // Reports true only if open, setting its own parameters back, and preview all succeed; any
        // exception gives false, and the camera is released on both paths.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            mCamera.setParameters(mCamera.getParameters());
            mCamera.startPreview();//未获得权限时录像机在startPreview时开启
        } catch (Exception e) {
            canUse = false;
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
        }
        if (canUse) {
        	mCamera.release();
            mCamera = null;
        }
        return canUse;
    }
    
    /** 弹出提示框 */
	public void showPromptWindow2(final View v, String title, String detail) {
		LayoutInflater layoutInflater = (LayoutInflater) MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.popup_prompt_fragment,null);
		popupWindow2Ca = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		popwindowStatus2 = 1;
		popupWindow2Ca.setTouchable(true);
		popupWindow2Ca.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow2Ca.setOnDismissListener(new OnDismissListener() {
			//此方法将在 PopupWindow 消失时被调用
			public void onDismiss() {
				popupWindow2Ca = null;
				popwindowStatus2 = 0;
				// Re-enables the QR button or icon that the click handler disabled, so the user
				// can try again after closing the prompt.
				v.setEnabled(true);
			}
		});
		// Uses the rootView saved in addDevice, which always runs first because this prompt is
		// reached only from that menu.
		popupWindow2Ca.showAtLocation(rootView, Gravity.CENTER_HORIZONTAL, 0, 0);
		TextView promptDetail = (TextView) view.findViewById(R.id.prompt_detail);
		promptDetail.setText(detail);
		Button oKBtn = (Button) view.findViewById(R.id.prompt_ok);
		isClicked = false;
		oKBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isClicked) {
					return;
				}
				isClicked = true;
				DevManaListAdapter.popwindowStatus2 = 2;
				if( popupWindow2Ca != null ) {
					popupWindow2Ca.dismiss();
				}
			}
		});
	}
    
    /**
     * Dismisses an open camera prompt; its dismiss listener then clears the field and resets
     * popwindowStatus2 to 0.
     */
    public void destory(){
    	if(popupWindow2Ca != null) {
	    	popupWindow2Ca.dismiss();
		}
    }
	
	/**
	 * 
	 * @描述 区域显示的类
	 *
	 */
	public static class ViewHolder {
		RelativeLayout commonArea;
		LinearLayout addArea;
		TextView nameTv;
		RelativeLayout addBtnL;
		RelativeLayout addBtnR;
	}
}
