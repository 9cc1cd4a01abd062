/*
 * Fragment that lists every device from AppliancesInfo through DevManaListAdapter. The back
 * control replaces this fragment with a new CenterTopFrg, and a device tap replaces it with a
 * DevDetail for that device. The layout is inflated once per fragment instance and returned again
 * if onCreateView runs a second time. A single isClicked flag lets this instance start only one
 * navigation.
 */
package cn.obrivex.caapp.fragment.devmanager;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.AppliancesInfo;
import cn.obrivex.caapp.fragment.BaseFragment;
import cn.obrivex.caapp.fragment.CenterTopFrg;

import java.util.ArrayList;

/**
 * 设备管理首页：已绑定设备的一览（末行为添加设备），点击设备进入设备详情。
 */
public class TopManager extends BaseFragment {
	private View viewFrg;
	private FragmentManager fragmentManager;
	private DevManaListAdapter listAdapter;
	/**
	 * Set by the first back or device tap and never reset in this class, so quick repeat taps
	 * cannot start a second fragment transaction.
	 */
	private boolean isClicked = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated only on the first call; later calls return the same view with its earlier
		// widgets.
		if (viewFrg == null) {
			viewFrg = inflater.inflate(R.layout.devmanager_top, container, false);
		}
		fragmentManager = getFragmentManager();
		setPresetnFrg(this);
		return viewFrg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		RelativeLayout pre = (RelativeLayout) viewFrg.findViewById(R.id.pre);
		pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isClicked) {
					return;
				}
				isClicked = true;
				goBack();
			}
		});
		TextView title = (TextView) viewFrg.findViewById(R.id.cmn_title);
		title.setText(R.string.title_devmanager);

		// The list is captured in a final variable, so the click handler checks positions against
		// the same list the adapter was given.
		@SuppressWarnings("unchecked")
		final ArrayList<AppliancesInfo.DevInfo> infos = AppliancesInfo.getInstance().getAllDevInfos();
		ListView list = (ListView) viewFrg.findViewById(R.id.mana_top_list);
		listAdapter = new DevManaListAdapter(getActivity(), infos, fragmentManager);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 末行是添加设备，由其中的按钮处理
				if (isClicked || position >= infos.size()) {
					return;
				}
				isClicked = true;
				DevDetail detail = new DevDetail();
				// DevDetail receives the device id through its field before the transaction
				// commits.
				detail.devId = infos.get(position).mDevId;
				fragmentManager.beginTransaction().replace(R.id.container, detail).commit();
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (listAdapter != null) {
			listAdapter.destory();
		}
	}

	@Override
	public void goBack() {
		// Back always builds a new CenterTopFrg and does not use the fragment back stack.
		fragmentManager.beginTransaction().replace(R.id.container, new CenterTopFrg()).commit();
	}
}
