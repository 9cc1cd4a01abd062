package cn.obrivex.caapp.interfaces;

import cn.obrivex.caapp.fragment.BaseFragment;

/**
 * Implemented by an activity that hosts BaseFragments: each fragment tells it that it is the one
 * on show, so that the activity's back key can be handed to that fragment's goBack().
 */
public interface PressBackCB {
    void onPresentFrg(BaseFragment frg);
}
