/*
 * Base fragment that inflates the layout id given by the subclass, binds its Butter Knife fields,
 * stores the host activity, and then calls initViewAndEvent. Because of this order, subclasses can
 * use their bound views and mActivity inside initViewAndEvent. onDestroyView unbinds, which sets
 * those fields back to null.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    /**
     * Null until onCreateView runs; it is set before initViewAndEvent is called.
     */
    protected FragmentActivity mActivity;

    protected abstract int getLayoutId();

    protected abstract void initViewAndEvent();

    public abstract void setBundle(Bundle bundle);


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        mActivity = getActivity();
        initViewAndEvent();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super.onDestroyView sets the bound view fields to null, so they must not
        // be used once the view is destroyed.
        ButterKnife.unbind(this);
    }
}
