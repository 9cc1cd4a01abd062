/*
 * Feeds a list of device types to a list view, binding each row's name, cached icon and pointer
 * arrow, and turns a row tap into either a direct jump to a sub-type fragment or a full-screen
 * menu offering QR scan or manual add. The menu popup is held in one field, and both the tap path
 * and getView return early while it is non-null; its dismiss listener clears the field and
 * restores the title and FAQ link. When a saved ERV position is set and the stored binding type id
 * is one of three ERV ids, getView skips normal binding and reopens the menu through
 * dealErvBackPopup, and isClear decides whether dismissing that menu also clears the position.
 * Both navigation paths hand the open menu to the next fragment before replacing the container,
 * and the QR path first probes the camera, showing a permission prompt unless the static prompt
 * status says one is already showing.
 */
package cn.obrivex.caapp.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevTypeInfos;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.fragment.ShowTypeListFragment.InfoForList;
import cn.obrivex.caapp.fragment.ShowTypeListFragment.popupDismissListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListViewAdapter extends BaseAdapter {

	private Context mCtx;
	private ArrayList<InfoForList> mInfos;
	private FragmentManager mFragmentMgr;
	private TextView mTitle;
	private TextView mFAQ;

	/**
	 * The add-way menu currently open, or null; each dismiss listener sets it back to null so a
	 * new menu can be built.
	 */
	private android.widget.PopupWindow popupWindow = null;
	private RelativeLayout qrBtn;
	private Button qrBtnIcon;
	private RelativeLayout headerView;
    /**
     * Per type id tap guard: set true when a row is tapped and false again on dismiss or when a
     * second menu is refused, so repeated taps are ignored in between.
     */
    private Map<String, Boolean> btnClickMap = new HashMap<>();
    private Map<String, Boolean> popClickMap = new HashMap<>();
	/**
	 * Root view of the last menu's anchor, later used as the parent for the camera prompt in
	 * gotoQRFrg.
	 */
	private View rootView;
	private InfoForList info;
	private Boolean isCameraOk = true;

	/**
	 * pos becomes mErvPosition, the index in infos of the ERV item whose menu is reopened, or -1
	 * for none; listener is called when that reopened menu is dismissed while isClear is still
	 * true.
	 */
	public ListViewAdapter(Context context, ArrayList<InfoForList> infos, FragmentManager fragmentMgr, TextView title, TextView faq, int pos, popupDismissListener listener) {
		mCtx = context;
		mInfos = infos;
		mFragmentMgr = fragmentMgr;
		mTitle = title;
		mFAQ = faq;
		mErvPosition = pos;
		mPopupDismissListener = listener;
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

	/**
	 * Caches three child views in the row's tag so recycled rows skip those lookups.
	 */
	public static class ViewHolder {
		TextView nameTv;
		ImageView viewImg;
		ImageView pointerImg;
	}

	/**
	 * -1 means no ERV item to reopen; any other value indexes mInfos, so it must stay below
	 * getCount().
	 */
	private int mErvPosition = -1;
	private popupDismissListener mPopupDismissListener = null;
    /**
     * Stays true unless a button on the reopened ERV menu was tapped; at dismiss time a true value
     * clears the ERV position and notifies mPopupDismissListener.
     */
    private boolean isClear = true;

	/**
	 * Reuses convertView and its ViewHolder when given and inflates a new row otherwise; the ERV
	 * branch returns the row without binding its text or icon.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		RelativeLayout bgRly = null;
		ViewHolder viewHolder;
		if (convertView == null) {
			view = LayoutInflater.from(mCtx).inflate(R.layout.showtype_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTv = (TextView) view.findViewById(R.id.listview_item_name);
			viewHolder.viewImg = (ImageView) view.findViewById(R.id.listview_item_icon);
			viewHolder.pointerImg = (ImageView) view.findViewById(R.id.listview_item_pointer);
			bgRly = (RelativeLayout) view.findViewById(R.id.listview_item_bg);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
			bgRly = (RelativeLayout) view.findViewById(R.id.listview_item_bg);
		}
		// Runs on every getView call while the condition holds; for example with mErvPosition 2
		// and binding id 0810, each row comes back hidden and dealErvBackPopup is called again,
		// where the popupWindow check lets only the first call show a menu.
		if (mErvPosition != -1 && mInfos.get(mErvPosition).mDevTypeId != null && ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId())
                || "0810".equals(DevBindingInfo.getInstance().getBindingTypeId())
                || "0820".equals(DevBindingInfo.getInstance().getBindingTypeId()))) {
            // bgRly is looked up for inflated and recycled rows alike, so both change their
            // background visibility here.
            if (bgRly != null) {
                bgRly.setVisibility(View.GONE);
            }
            dealErvBackPopup(mErvPosition, parent);
            info = mInfos.get(mErvPosition);
            return view;
		}
		
		// Undoes the GONE from the ERV branch, which a recycled row may still carry.
		if (bgRly != null && bgRly.getVisibility() !=  View.VISIBLE) {
			bgRly.setVisibility(View.VISIBLE);
		}
		
		// If the image is not cached yet, the ImageView is cleared until it loads.
		if(AsyncImageLoader.getInstance().isCached(mInfos.get(position).mUrl)){
			viewHolder.viewImg.setImageBitmap(AsyncImageLoader.getInstance().getCachedImg(mInfos.get(position).mUrl));
		} else {
			viewHolder.viewImg.setImageBitmap(null);
		}
		viewHolder.viewImg.setTag(mInfos.get(position).mDevTypeId);
		info = mInfos.get(position);
        // Binding a row re-arms its tap guard, so redrawing the list lets the row be tapped again.
        btnClickMap.put(info.mDevTypeId, false);
		viewHolder.nameTv.setText(info.mName);
		viewHolder.pointerImg.setVisibility(info.pointerVisibility);
		
		// The listener captures position and reads the item from mInfos each time it fires; the
		// info field only holds the last row bound.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (btnClickMap.get(mInfos.get(position).mDevTypeId)) {
					return;
				}

                btnClickMap.put(mInfos.get(position).mDevTypeId, true);
                DevBindingInfo.getInstance().setBindingTypeId(mInfos.get(position).mDevTypeId);

				// These three type ids skip the add-way menu and go straight to the sub-type list.
				if (mInfos.get(position).mDevTypeId.equals("0700") ||
						mInfos.get(position).mDevTypeId.equals("0300") ||
						mInfos.get(position).mDevTypeId.equals("0400")) {

					gotoSubTypeFrg(position);
					return;
				}
                mFAQ.setVisibility(View.GONE);
                // Here contains is tested on the item's own id, while the getView branch uses
                // equals on the stored binding id; the position is stored in DevBindingInfo.
                if (mInfos.get(position).mDevTypeId != null
                        && (mInfos.get(position).mDevTypeId.contains("0800")
                        || mInfos.get(position).mDevTypeId.contains("0810")
                        || mInfos.get(position).mDevTypeId.contains("0820"))) {
                    DevBindingInfo.getInstance().setBindingErvPositon(position);
                    mTitle.setText("添加商品");
                }

                // The menu view is inflated before the open-popup check, so it is discarded when a
                // menu is already showing.
                LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View menuView = inflater.inflate(R.layout.addway_popmenu, null);

                // Only one menu at a time; the guard is released so this row can be tapped again
                // once the open menu closes.
                if (popupWindow != null) {
                    btnClickMap.put(mInfos.get(position).mDevTypeId, false);
                    return;
                }

				// Full-screen and focusable (last argument true), so it takes input until
				// dismissed.
				popupWindow = new android.widget.PopupWindow(menuView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
				Util.setExternalPopupWindow(popupWindow);
				popupWindow.setTouchable(true);

                popClickMap.put("close", false);
                popClickMap.put("qr", false);
                popClickMap.put("manual", false);

				// Restores what the tap changed: the row's guard, the ERV title, FAQ visibility,
				// and the popupWindow field.
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						String typeId = mInfos.get(position).mDevTypeId;
                        btnClickMap.put(typeId, false);
                        if (typeId != null && (typeId.contains("0800") || typeId.contains("0810") || typeId.contains("0820")))
                            mTitle.setText(R.string.title_type);
						mFAQ.setVisibility(View.VISIBLE);
						popupWindow = null;
					}
				});
				// The one-argument getDrawable is used up to Lollipop; later releases call the
				// overload that takes a theme, passed as null.
				Drawable background;
				if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP){
					background = mCtx.getResources().getDrawable(R.drawable.devlist_menu_bg);
				} else{
					background = mCtx.getResources().getDrawable(R.drawable.devlist_menu_bg, null);
				}
				popupWindow.setBackgroundDrawable(background);
				headerView = (RelativeLayout)v.getRootView().findViewById(R.id.header);
				rootView = v.getRootView();
				
				// Below API 24 the menu drops under the header; from 24 on it is placed at
				// absolute coordinates, with y as the visible frame's top plus the header height.
				if(Build.VERSION.SDK_INT < 24){
					popupWindow.showAsDropDown(headerView,0,0);
				}else{
					int[] location = new int[2];
					Rect frame = new Rect();
					((Activity)mCtx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
					headerView.getLocationOnScreen(location);
					// From API 25 the height is trimmed to the space below the header: a
					// 1920-pixel display with frame.top 72 and a 144-pixel header gives 1920 - 72
					// - 144 = 1704, shown at y = 216.
					if(Build.VERSION.SDK_INT >= 25){
						Rect sizeFrame = new Rect();
						((WindowManager)mCtx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRectSize(sizeFrame);
						popupWindow.setHeight(sizeFrame.height() - frame.top - headerView.getHeight());
					}
					popupWindow.showAtLocation(headerView, Gravity.NO_GRAVITY, 0,frame.top + headerView.getHeight());
				}

				// Each add-way button disables itself on tap so it cannot fire twice; the QR pair
				// is re-enabled only by the camera prompt's dismiss listener.
				qrBtn = (RelativeLayout) menuView
						.findViewById(R.id.addway_qrbtn);
				qrBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
                        v.setEnabled(false);
						gotoQRFrg(position);
					}
				});
				qrBtnIcon = (Button) menuView.findViewById(R.id.addway_qr_icon);
				qrBtnIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
                        v.setEnabled(false);
						gotoQRFrg(position);
					}
				});
				// The net buttons lead to the same sub-type list as the direct types above.
				final Button netBtn = (Button) menuView
						.findViewById(R.id.addway_netbtn);
				netBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
                        netBtn.setEnabled(false);
						gotoSubTypeFrg(position);

					}
				});
				Button netBtnIcon = (Button) menuView.findViewById(R.id.addway_net_icon);
				netBtnIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
                        v.setEnabled(false);
						gotoSubTypeFrg(position);

					}
				});
			}
		});
		return view;
	}

	/**
	 * On camera failure it shows the permission prompt unless popwindowStatus2 is 1, leaves the
	 * menu open and sets isClear back to true so a later dismissal of an ERV menu clears its
	 * position. On success the open menu goes to QRFragment through memuPUformer and the container
	 * is replaced.
	 */
	private void gotoQRFrg(int position) {

        if(!isCameraCanUse()) {

			if (popwindowStatus2 != 1) {
            	showPromptWindow2(rootView,"","请开启摄像头权限");
			}
			isClear = true;
			return;
		}

		QRFragment qrFrg = new QRFragment();
		qrFrg.memuPUformer = popupWindow;
		// Resets the static itemStr on QRFragment before the new fragment is shown.
		QRFragment.itemStr = "";

        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        transaction.replace(R.id.container, qrFrg);
        transaction.commit();
	}

	/**
	 * Records the type's id and name in DevTypeInfos and DevBindingInfo, clears the stored QR id,
	 * and passes the same id and name as typeId and typeName to ShowSubTypeListFragment with the
	 * open menu, which is null on the direct path unless a menu is already open.
	 */
	private void gotoSubTypeFrg(int position) {
        DevTypeInfos.getInstance().setBindingIdAndName(mInfos.get(position).mDevTypeId, mInfos.get(position).mName);
        DevBindingInfo.getInstance().setQrid("");
		Bundle bundle=new Bundle();
		bundle.putString("typeId", mInfos.get(position).mDevTypeId);
		bundle.putString("typeName", mInfos.get(position).mName);
		DevBindingInfo.getInstance().setBindingTypeId(mInfos.get(position).mDevTypeId);
		DevBindingInfo.getInstance().setBindingTypeName(mInfos.get(position).mName);
		ShowSubTypeListFragment frg = new ShowSubTypeListFragment();
		frg.setArguments(bundle);
		frg.menuPUFormer = popupWindow;

		FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        transaction.replace(R.id.container, frg);
        transaction.commit();
	}

	// 判断相机有没有被占用
	private boolean isCameraCanUse() {
		// Opens the default camera, reads its parameters, sets them back and starts a preview; any
		// exception, including the NullPointerException when Camera.open() returns null on a
		// device without a back-facing camera, counts as unusable. The camera is released on both
		// paths so it is not held after the check.
		boolean canUse = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
			Camera.Parameters mParameters;
			mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
			mCamera.startPreview();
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

	/**
	 * Static prompt state shared by all adapters: 0 none, 1 showing, 2 OK tapped.
	 */
	public static int popwindowStatus2 = 0;
	public android.widget.PopupWindow popupWindow2Ca = null;
	/**
	 * Guards the OK button against a double tap; reset each time a prompt is built.
	 */
	public boolean isClicked = false;
	/**
	 * Inflates with the application context rather than mCtx and shows a full-screen focusable
	 * prompt centred horizontally over v.
	 */
	public void showPromptWindow2(View v,String title,String detail){
		LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_prompt_fragment,null);
		popupWindow2Ca = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT, true);
		popwindowStatus2 = 1;
		popupWindow2Ca.setTouchable(true);
		popupWindow2Ca.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Any dismissal clears the prompt, resets the status to 0 and re-enables the QR buttons of
		// the latest menu, which their own taps left disabled.
		popupWindow2Ca.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow2Ca = null;
				popwindowStatus2 = 0;
				qrBtn.setEnabled(true);
				qrBtnIcon.setEnabled(true);
			}
		});
		popupWindow2Ca.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0,0);
		TextView tvDetail = (TextView) view.findViewById(R.id.prompt_detail);
		tvDetail.setText(detail);
		final Button btnOk = (Button) view.findViewById(R.id.prompt_ok);
		isClicked = false;
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isClicked) return;
				isClicked = true;
				popwindowStatus2 = 2;
 				if (popupWindow2Ca != null) popupWindow2Ca.dismiss();
			}
		});
	}

	/**
	 * Dismisses a showing camera prompt, whose dismiss listener then resets popwindowStatus2; the
	 * add-way menu is not touched.
	 */
	public void destory() {
		if (popupWindow2Ca != null) popupWindow2Ca.dismiss();
	}

    // Shows the add-way menu for the ERV item at the given position
    private void dealErvBackPopup(int position, ViewGroup parent) {
        // Sets up the same menu as the tap path, anchored through parent's root view since no row
        // was tapped; the title test here checks only 0800, and FAQ is hidden even when the early
        // return below is taken.
        mFAQ.setVisibility(View.GONE);
        if (mInfos.get(position).mDevTypeId != null && mInfos.get(position).mDevTypeId.contains("0800")) {
            mTitle.setText("添加商品");
        }

        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.addway_popmenu,null);

        // getView reaches here for each row drawn while the ERV condition holds, so this return
        // keeps it to one menu.
        if (popupWindow != null) {
            btnClickMap.put(mInfos.get(position).mDevTypeId, false);
            return;
        }

        popupWindow = new android.widget.PopupWindow(menuView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
        popupWindow.setTouchable(true);
        popClickMap.put("close", false);
        popClickMap.put("qr", false);
        popClickMap.put("manual", false);

        // Setting mErvPosition to -1 turns off the getView branch that reopens this menu; when a
        // button has cleared isClear, the position and listener call are skipped.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                btnClickMap.put(mInfos.get(position).mDevTypeId, false);
                popupWindow = null;
                if (isClear) {
                    mPopupDismissListener.dismissListener();
                    mErvPosition = -1;
                    DevBindingInfo.getInstance().setBindingErvPositon(-1);
                }
                mFAQ.setVisibility(View.VISIBLE);
            }
        });
        Drawable background;
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP){
            background = mCtx.getResources().getDrawable(R.drawable.devlist_menu_bg);
        } else{
            background = mCtx.getResources().getDrawable(R.drawable.devlist_menu_bg, null);
        }
        popupWindow.setBackgroundDrawable(background);
        headerView = (RelativeLayout)parent.getRootView().findViewById(R.id.header);
        rootView = parent.getRootView();

        if(Build.VERSION.SDK_INT < 24){
            popupWindow.showAsDropDown(headerView,0,0);
        }else{
            int[] location = new int[2];
            Rect frame = new Rect();
            ((Activity)mCtx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            headerView.getLocationOnScreen(location);
            if(Build.VERSION.SDK_INT >= 25){
                Rect sizeFrame = new Rect();
                ((WindowManager)mCtx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRectSize(sizeFrame);
                popupWindow.setHeight(sizeFrame.height() - frame.top - headerView.getHeight());
            }
            popupWindow.showAtLocation(headerView, Gravity.NO_GRAVITY, 0,frame.top + headerView.getHeight());
        }

        // Clearing isClear before navigating keeps the ERV position if this menu is later
        // dismissed; gotoQRFrg sets it back to true when the camera check fails.
        qrBtn = (RelativeLayout) menuView.findViewById(R.id.addway_qrbtn);
        qrBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                isClear = false;
                gotoQRFrg(position);
            }
        });
        qrBtnIcon = (Button) menuView.findViewById(R.id.addway_qr_icon);
        qrBtnIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                isClear = false;
                gotoQRFrg(position);
            }
        });
        final Button netBtn = (Button) menuView.findViewById(R.id.addway_netbtn);
        netBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                netBtn.setEnabled(false);
                isClear = false;
                gotoSubTypeFrg(position);

            }
        });
        Button netBtnIcon = (Button) menuView.findViewById(R.id.addway_net_icon);
        netBtnIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                isClear = false;
                gotoSubTypeFrg(position);

            }
        });
    }
}
