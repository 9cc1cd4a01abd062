package cn.obrivex.caapp.commonui.fragment;

/**
 * The refrigerator (type 0100) sub-types shown when adding a device: the same list as
 * SubTypeListFragment. The add-device screen tells it apart to show its scan button again when
 * the user goes back from it.
 */
public class SubRefrigeratorFragment extends SubTypeListFragment {
}
