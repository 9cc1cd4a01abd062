/*
 * Backs a horizontal list of device entries, one row per DevListFragment.InfoForFlipper, showing a
 * cached image and a shortened name. Rows are recycled through a ViewHolder stored as the view's
 * tag, so each getView call only rebinds the image, the id tag and the text.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;

import java.util.ArrayList;

public class HorizontalListAdapter extends BaseAdapter {

	private ArrayList<DevListFragment.InfoForFlipper> mInfos = new ArrayList<DevListFragment.InfoForFlipper>();
	private FragmentManager mFragmentManager;
	private Context ctx = MyApplication.getInstance();

	/**
	 * Keeps the empty initial list, so getCount returns 0 until setData is called.
	 */
	public HorizontalListAdapter(FragmentManager fragmentManager) {
		this.mFragmentManager = fragmentManager;
	}

	public HorizontalListAdapter(FragmentManager fragmentManager, ArrayList<DevListFragment.InfoForFlipper> mInfos) {
		this.mInfos = mInfos;
		this.mFragmentManager = fragmentManager;
	}

	/**
	 * Swaps the list reference without calling notifyDataSetChanged.
	 */
	public void setData(ArrayList<DevListFragment.InfoForFlipper> info) {
		this.mInfos = info;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when none is supplied; a recycled row brings its holder back from
		// its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.devlist_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.hlistview_name);
			holder.viewImg = (ImageView) convertView.findViewById(R.id.hlistview_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (AsyncImageLoader.getInstance().isCached(mInfos.get(position).mUrl)) {
			holder.viewImg.setImageBitmap(AsyncImageLoader.getInstance().getCachedImg(mInfos.get(position).mUrl));
		} else {
			// Clears the image so that a recycled row does not keep a previous entry's bitmap.
			holder.viewImg.setImageBitmap(null);
		}

		// Every row is tagged with its entry's id, whether or not its image was cached.
		holder.viewImg.setTag(mInfos.get(position).mId);
		
		String tmp = mInfos.get(position).mName;
		if(tmp != null){
			// Names longer than 8 characters are cut: a 10-character name keeps its first 8
			// characters plus "...". A null name becomes a single space.
			if(tmp.length() > 8){
				tmp = tmp.substring(0, 8) + "...";
			}
		}else {
			tmp = " ";
		}
		holder.nameTv.setText(tmp);
		
		return convertView;
	}

	public static class ViewHolder {
		ImageView viewImg;
		TextView nameTv;
	}

}
