/*
 * Supplies the rows for the bound-account list in DevAccountBind from the list given to the
 * constructor. Each row shows the account's phone number. The arrow and clickable background
 * appear only when the signed-in user matches the master id in DevManagerNameInfo, and mainIdTv
 * appears only for entries whose type is 1.
 */
package cn.obrivex.caapp.fragment.devmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.ConnectAccountInfo;
import cn.obrivex.caapp.cmn.obj.DevManagerNameInfo;

import java.util.ArrayList;

public class DevAcListAdapter extends BaseAdapter
{
	 /**
	  * This is the caller's list itself, not a copy, so row count and contents follow it.
	  */
	 private ArrayList<ConnectAccountInfo.ConnectAc> mInfos;

	 public DevAcListAdapter(ArrayList<ConnectAccountInfo.ConnectAc> e) 
	 {
	 	mInfos = e;
	 }
	 
	 public int getCount() {
         return mInfos.size();
     }

	 public Object getItem(int position) {
	     return null;
	 }

	 public long getItemId(int position) {
	     return position;
	 }
	 
	 /**
	  * Reuses convertView and its tagged ViewHolder when given, so findViewById runs only on first
	  * inflate. Every field is set on each call because a recycled row still holds the previous
	  * row's state.
	  */
	 public View getView(int position, View convertView, ViewGroup parent) 
	 {
		 ViewHolder holder;
		 
		 if (convertView == null) 
		 {
			convertView = LayoutInflater.from(MyApplication.getInstance()).inflate(
					R.layout.devmanager_bindac_item, null);
			
			holder = new ViewHolder();
			holder.nameTv 	    = (TextView) convertView.findViewById(R.id.aclist_ac_name);
			holder.mainIdTv 	= (TextView) convertView.findViewById(R.id.mana_aclist_managerId);
			holder.pointer      = (ImageView)convertView.findViewById(R.id.listview_item_pointer);
			holder.itemArea     = (RelativeLayout)convertView.findViewById(R.id.mana_bindac_item_area);
			
			convertView.setTag(holder);
		 } 
		 else 
		 {
			 holder = (ViewHolder) convertView.getTag();
		 }
		
		 holder.nameTv.setText(mInfos.get(position).phoneNum);
		 String   masterId = DevManagerNameInfo.getInstance().getMasterId();
		 
		 // A null masterId makes equals false, so the rows then show the plain, arrowless style.
		 if (!(AccountInfo.getInstance().getUsrId().equals(masterId)) )
		 {
			 holder.itemArea.setBackgroundResource(R.drawable.showtype_btn_normal);
			 holder.pointer.setVisibility(View.GONE);
		 }
		 else
		 {
			 holder.itemArea.setBackgroundResource(R.drawable.listview_item_x);
			 holder.pointer.setVisibility(View.VISIBLE);
		 }
		 // A type of 1 shows mainIdTv; any other value hides it, which also resets a recycled row.
		 if (mInfos.get(position).type == 1)
			 holder.mainIdTv.setVisibility(View.VISIBLE);
		 else
		 {
			 holder.mainIdTv.setVisibility(View.GONE);
		 }
		 return convertView;
	 }
	 
	 public static class ViewHolder {
		TextView nameTv;
		TextView mainIdTv;
		ImageView pointer;
		RelativeLayout itemArea;
	 }
}
