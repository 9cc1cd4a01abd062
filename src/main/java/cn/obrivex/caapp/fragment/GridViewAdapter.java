/*
 * Fills a grid with device cells from a list of DevListFragment.InfoForFlipper entries, adding
 * blank cells so that at least ITEM_SIZE cells appear. setDatas swaps the list, getCount sizes the
 * grid from it, and getView builds a fresh cell for each position. A cell past the data is blank,
 * the last entry gets an add icon, and any other entry gets its cached image or an id tag, plus
 * its name.
 */
package cn.obrivex.caapp.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class GridViewAdapter extends BaseAdapter {

	private ArrayList<DevListFragment.InfoForFlipper> mInfos = new ArrayList<DevListFragment.InfoForFlipper>();
	private Context ctx;
	private FragmentManager mFragmentManager;
	private Activity mActivity;
	private ReloadDataCallback mCallBack;
	/**
	 * Minimum cell count: with 4 entries, getCount still returns 6.
	 */
	private int ITEM_SIZE = 6;
	public HashMap currentViews;

	/**
	 * When activity is null the constructor returns before setting any field, so ctx and
	 * currentViews stay null.
	 */
	public GridViewAdapter(Activity activity, FragmentManager fragmentManager, ReloadDataCallback callback) {
		if (activity == null) {
			return;
		} else {
			ctx = MyApplication.getInstance();
			this.mFragmentManager = fragmentManager;
			this.mCallBack = callback;
			currentViews = new HashMap();
		}
	}

	/**
	 * Replaces the list reference; the grid shows the change only when the adapter is next asked
	 * for its views.
	 */
	public void setDatas(ArrayList<DevListFragment.InfoForFlipper> list) {
		this.mInfos = list;
	}

	@Override
	public int getCount() {
		// Pads short lists: any size from 0 to 6 gives 6 cells, while 8 entries give 8.
		if (mInfos.size() <= ITEM_SIZE)
			return ITEM_SIZE;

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
		// A new cell is inflated on each call; convertView is not reused.
		convertView = LayoutInflater.from(ctx).inflate(R.layout.gridview_item, null);
		ViewHolder holder = new ViewHolder();
		holder.picImg = (ImageView) convertView.findViewById(R.id.griditem_img);
		holder.itemBg = (RelativeLayout) convertView.findViewById(R.id.griditem_img_layout);
		holder.nameTv = (TextView) convertView.findViewById(R.id.griditem_name);
		holder.lineIv = (ImageView) convertView.findViewById(R.id.griditem_line);
		holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.griditem_out_layout);

		// set line view --- start
		if (position % 2 != 0) {
			holder.lineIv.setVisibility(View.GONE);
		} else {
			holder.lineIv.setVisibility(View.VISIBLE);
		}
		// set line view --- end

		holder.itemBg.setBackgroundResource(R.drawable.griditem_bg_bottom); // set bottom

		// Clears the outer background first so that padding cells stay plain.
		holder.relativeLayout.setBackground(new ColorDrawable());
		// Positions past the last entry return here as blank padding; with 4 entries, these are
		// positions 4 and 5.
		if (position > mInfos.size() - 1) {
			return convertView;
		}

		holder.relativeLayout.setBackgroundResource(R.drawable.gridview_item_x);
		holder.itemBg.setBackgroundResource(R.drawable.griditem_bg_up);

		// The last entry always gets the add icon and the tag "add", whatever its own id or image.
		if (position == mInfos.size() - 1) {
			holder.picImg.setTag("add");
			holder.picImg.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.devlist_add));
		} else {
			// With no cached bitmap the image stays unset, and the view is tagged with the entry's
			// id instead.
			if (AsyncImageLoader.getInstance().isCached(mInfos.get(position).mUrl)) {
				holder.picImg.setImageBitmap(AsyncImageLoader.getInstance().getCachedImg(mInfos.get(position).mUrl));
			} else {
				holder.picImg.setTag(mInfos.get(position).mId);
			}
		}

		// Entries whose id is "add" get an empty name.
		if (mInfos.get(position).mId.equals("add")) {
			holder.nameTv.setText("");
		} else {
			holder.nameTv.setText(mInfos.get(position).mName);
			holder.nameTv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public static class ViewHolder {
		ImageView picImg;
		ImageView lineIv;
		RelativeLayout itemBg;
		RelativeLayout relativeLayout;
		TextView nameTv;
	}

	public interface ReloadDataCallback {
		public void onReLoad();

		public void onError(int errCode);
	}

}
