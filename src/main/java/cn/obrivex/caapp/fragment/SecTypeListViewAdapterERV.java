/*
 * Binds device sub-type rows using the showtype_listview_item1 layout, showing each row's name, a
 * cached icon when available and a pointer whose visibility comes from the row data. A tap stores
 * the chosen sub-type in the DevBindingInfo singleton, bundles the row's id and name, and swaps a
 * ShowMsgFragment into R.id.container through the given FragmentManager. The set of wildcard
 * patterns that make it store the display name and ROM id also includes VXR110C and 113C8VX. No
 * menu extra is put into the Bundle.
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

public class SecTypeListViewAdapterERV extends BaseAdapter {

	private Context mCtx;
	/**
	 * Held by reference from the caller and read by position on every count, bind and tap.
	 */
	private ArrayList<ShowSecSubTypeListFragment.SubTypeInfoForList> mInfos;
	/**
	 * Holds the row most recently bound; the listener reads mInfos by position rather than this
	 * field.
	 */
	private ShowSecSubTypeListFragment.SubTypeInfoForList info;
	private FragmentManager mFragmentMgr;
	/**
	 * Click latch keyed by sub-type name: false after a bind, true after the first tap, so further
	 * taps are dropped until the row is bound again.
	 */
	private Map<String, Boolean> btnClickMap = new HashMap<String, Boolean>();

	public SecTypeListViewAdapterERV(Context ctx,
			ArrayList<ShowSecSubTypeListFragment.SubTypeInfoForList> infos, FragmentManager _mFragmentMgr) {
		this.mCtx = ctx;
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

		// A fresh row is inflated and its holder stored in the tag; a recycled row takes its
		// holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(
					R.layout.showtype_listview_item1, null);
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

		// Only a cached bitmap is applied. Otherwise the image view is cleared.
		if (AsyncImageLoader.getInstance().isCached(
				mInfos.get(position).mImgUrl)) {
			holder.viewImg.setImageBitmap(AsyncImageLoader.getInstance()
					.getCachedImg(mInfos.get(position).mImgUrl));
		} else {
			holder.viewImg.setImageDrawable(null);
		}
		// Reset each bind because the view may have been recycled from another row.
		holder.viewImg.setTag(mInfos.get(position).mDevSubTypeName);

		info = mInfos.get(position);
		// Re-arms the latch, so each fresh bind of a row allows exactly one navigating tap.
		btnClickMap.put(info.mDevSubTypeName, false);
		// 显示文字
		holder.nameTv.setText(info.mDevSubTypeName);
		holder.pointerImg.setVisibility(info.pointerVisibility);

		// Recreated per bind to capture this position rather than the one the recycled view last
		// showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ignore repeated clicks on the same item
				if (btnClickMap.get((mInfos.get(position).mDevSubTypeName)))
					return;
				// Latched before the navigation steps, so each repeat tap on this name returns
				// early until the next bind.
				btnClickMap.put(mInfos.get(position).mDevSubTypeName, true);

				String _subTypeId = mInfos.get(position).mDevSubTypeId;
				// The id is stored in every case; only the name and ROM id depend on the pattern
				// check below.
				DevBindingInfo.getInstance().setBindingSubType(_subTypeId);

				// Matching any pattern stores the row's display name and ROM id; otherwise the
				// sub-type id doubles as the name and the ROM id is left unchanged.
				if ((Util.checkWildCardSubtypeid(
						mInfos.get(position).mDevSubTypeId, "ERV"))
						|| (Util.checkWildCardSubtypeid(
								mInfos.get(position).mDevSubTypeId, "LD5C"))
						|| (Util.checkWildCardSubtypeid(
								mInfos.get(position).mDevSubTypeId, "54BA1C"))
						|| (Util.checkWildCardSubtypeid(
								mInfos.get(position).mDevSubTypeId, "VXR110C"))
						|| (Util.checkWildCardSubtypeid(
								mInfos.get(position).mDevSubTypeId, "113C8VX"))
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

				// Only the id and name are passed; the binding type id is not checked here.
				Bundle bundle = new Bundle();
				bundle.putString("typeId", mInfos.get(position).mDevSubTypeId);
				bundle.putString("typeName",
						mInfos.get(position).mDevSubTypeName);

				Fragment fragment = new ShowMsgFragment();
				fragment.setArguments(bundle);

				FragmentTransaction transaction = mFragmentMgr
						.beginTransaction();
				// Replaces the current fragment in R.id.container without a back-stack entry.
				transaction.replace(R.id.container, fragment);
				transaction.commit();
			}
		});

		return convertView;
	}
}
