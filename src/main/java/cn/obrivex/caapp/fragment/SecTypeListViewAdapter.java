/*
 * Binds a list of device sub-types to rows that show a name, a cached icon when one exists, and a
 * pointer whose visibility comes from the row data, then turns a tap on a row into navigation. A
 * tap stores the chosen sub-type in the shared DevBindingInfo singleton and packs the row's id and
 * name into a Bundle, adding mMenu01 for two binding type ids. It then replaces R.id.container
 * with a ShowMsgFragment through the supplied FragmentManager. Repeated taps on a row are ignored
 * until that row is bound again.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SecTypeListViewAdapter extends BaseAdapter {

	private Context mCtx;
	/**
	 * Row data held by reference from the caller; getCount and every bind read it by position, so
	 * the caller's changes show up at the next bind.
	 */
	private ArrayList<ShowSecSubTypeListFragment.SubTypeInfoForList> mInfos;
	/**
	 * Overwritten with the row being bound on each getView call; the click listener does not use
	 * it and reads mInfos by position instead.
	 */
	private ShowSecSubTypeListFragment.SubTypeInfoForList info;
	private FragmentManager mFragmentMgr;
	/**
	 * Per-name click latch: getView sets a name to false, the first tap sets it to true, and later
	 * taps return early. Rows sharing a sub-type name share one entry.
	 */
	private Map<String, Boolean> btnClickMap = new HashMap<String, Boolean>();
	private Map<String, Boolean> popClickMap = new HashMap<String, Boolean>();
	/**
	 * Added to the message fragment's arguments only when the binding type id is "0820" or "0810",
	 * under a different key for each.
	 */
	private String mMenu01;

	public SecTypeListViewAdapter(Context ctx, String mMenu01,
			ArrayList<ShowSecSubTypeListFragment.SubTypeInfoForList> infos, FragmentManager _mFragmentMgr) {
		this.mCtx = ctx;
		this.mMenu01 = mMenu01;
		this.mInfos = infos;
		this.mFragmentMgr = _mFragmentMgr;
	}

	@Override
	public int getCount() {
		return this.mInfos.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListViewAdapter.ViewHolder holder;

		// Child views are looked up once per inflated row and kept in a holder stored as the
		// view's tag, which recycled rows reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(
					R.layout.showtype_listview_item, null);
			holder = new ListViewAdapter.ViewHolder();
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.listview_item_name);
			holder.viewImg = (ImageView) convertView
					.findViewById(R.id.listview_item_icon);
			holder.pointerImg = (ImageView) convertView
					.findViewById(R.id.listview_item_pointer);

			convertView.setTag(holder);
		} else {
			holder = (ListViewAdapter.ViewHolder) convertView.getTag();
		}

		// Only a cached bitmap is applied here. When there is none, the image view is cleared.
		if (AsyncImageLoader.getInstance().isCached(
				mInfos.get(position).mImgUrl)) {
			holder.viewImg.setImageBitmap(AsyncImageLoader.getInstance()
					.getCachedImg(mInfos.get(position).mImgUrl));
		} else {
			holder.viewImg.setImageDrawable(null);
		}
		// Reset on every bind because convertView may be a recycled view that last showed another
		// row.
		holder.viewImg.setTag(mInfos.get(position).mDevSubTypeName);

		info = mInfos.get(position);
		// Re-arms the latch each time the row is bound, so a row scrolled away and back accepts
		// one more tap.
		btnClickMap.put(info.mDevSubTypeName, false);
		// 显示文字
		holder.nameTv.setText(info.mDevSubTypeName);
		holder.pointerImg.setVisibility(info.pointerVisibility);

		// A new listener is attached on every bind so it captures the current position and a
		// recycled view never acts for its previous row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ignore repeated clicks on the same item
				if (btnClickMap.get((mInfos.get(position).mDevSubTypeName)))
					return;
				// Set before the rest of the handler, so each later tap on this name stops at the
				// check above until getView re-arms it.
				btnClickMap.put(mInfos.get(position).mDevSubTypeName, true);

				String _subTypeId = mInfos.get(position).mDevSubTypeId;
				DevBindingInfo.getInstance().setBindingSubType(_subTypeId);

				// For an id matching any of these wildcard patterns, the display name and the
				// row's ROM id are stored. For any other id, the id itself is stored as the name
				// and no ROM id is set.
				if ((Util.checkWildCardSubtypeid(
						mInfos.get(position).mDevSubTypeId, "ERV"))
						|| (Util.checkWildCardSubtypeid(
								mInfos.get(position).mDevSubTypeId, "LD5C"))
						|| (Util.checkWildCardSubtypeid(
								mInfos.get(position).mDevSubTypeId, "54BA1C"))
						|| (Util.checkWildCardSubtypeid(
								mInfos.get(position).mDevSubTypeId, "CABINET"))
						|| (Util.checkWildCardSubtypeid(
								mInfos.get(position).mDevSubTypeId, "DCERV"))) {
					DevBindingInfo.getInstance().setBindingSubTypeName(
							mInfos.get(position).mDevSubTypeName);
					DevBindingInfo.getInstance().setBindingDevErvRomId(
							mInfos.get(position).mRomId);
				} else {
					DevBindingInfo.getInstance().setBindingSubTypeName(
							_subTypeId);
				}

				Bundle bundle = new Bundle();
				bundle.putString("typeId", mInfos.get(position).mDevSubTypeId);
				bundle.putString("typeName",
						mInfos.get(position).mDevSubTypeName);
				// Both checks read the same binding type id, so at most one of the two menu keys
				// is added.
				if ("0820".equals(DevBindingInfo.getInstance()
						.getBindingTypeId())) {
					bundle.putString("sub_menu_01", mMenu01);
				}
				if ("0810".equals(DevBindingInfo.getInstance()
						.getBindingTypeId())) {
					bundle.putString("sub_menu_ERV", mMenu01);
				}

				Fragment fragment = new ShowMsgFragment();
				fragment.setArguments(bundle);

				FragmentTransaction transaction = mFragmentMgr
						.beginTransaction();
				// Without addToBackStack the replaced list is not kept on the back stack, so Back
				// does not return to it through this transaction.
				transaction.replace(R.id.container, fragment);
				transaction.commit();
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		ImageView viewImg;
		TextView nameTv;
		ImageView pointerImg;
	}
}
