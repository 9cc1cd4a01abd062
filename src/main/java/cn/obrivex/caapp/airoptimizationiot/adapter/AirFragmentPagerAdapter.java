/*
 * Serves a fixed list of fragments as pager pages. An index past the end falls back to the first
 * fragment, so the list must not be empty when a page is requested.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class AirFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public AirFragmentPagerAdapter(FragmentManager fm, List list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int i) {
        return i < list.size() ? list.get(i) : list.get(0);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
