/*
 * Shows TypeBean entries as rows of type and info text, each with a divider beneath it, and hides
 * the divider under the last row. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package cn.obrivex.caapp.aircleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.bean.TypeBean;

import java.util.List;

public class NeedsSetAdapter extends BaseAdapter{

	Context mContext;
	List<TypeBean> mList;
	
	public NeedsSetAdapter(Context context,List<TypeBean> list){
		this.mContext = context;
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		
		// The list given to the constructor must be non-null. It is read by reference on every
		// call, so changes to it show on the next redraw.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_needs_setting_layout, null);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.drier = convertView.findViewById(R.id.divider_view);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.type.setText(mList.get(position).getType());
		holder.info.setText(mList.get(position).getInfo());
		// With 3 entries only position 2 hides its divider. INVISIBLE keeps the divider's space,
		// and the else branch is needed because a recycled view may have been the last row before.
		if (position == mList.size()-1) {
			holder.drier.setVisibility(View.INVISIBLE);
		}else {
			holder.drier.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder{
		private TextView type,info;
		private View drier;
	}
}
