/*
 * Pages through a fixed list of fragments. Callers can fetch the live fragment for a page through
 * the tag that FragmentPagerAdapter gives it. instantiateItem records the ViewPager container's id
 * before handing off to the superclass. Until that happens at least once, getFragmentAt builds its
 * tag from the starting field value.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class AirInstructionPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;
    FragmentManager fragmentManager;
    /**
     * Replaced by the real container id on every instantiateItem call.
     */
    private int containerId = 2131231368;
    public AirInstructionPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        containerId = container.getId();
        return super.instantiateItem(container, position);
    }
    public Fragment getFragmentAt(int position) {

        // 与FragmentPagerAdapter生成的tag格式一致
        String tag = "android:switcher:" + containerId + ":" + this.getItemId(position);
        // Returns null when the fragment manager holds no fragment under that tag, for example for
        // a page that has not been created yet.
        return fragmentManager.findFragmentByTag(tag);
    }
}
