/*
 * Connects the parameter-setting fragment's fields and click handling to its inflated layout. bind
 * looks up each view by id in the source, casts it to the field's type and stores it on the
 * target, and attaches click listeners that all forward to the single onViewClicked handler.
 * unbind clears the stored fields so the fragment keeps no view references after its view is torn
 * down. bind needs the layout to exist already, and the fragment reaches it through
 * ButterKnife.bind in onCreateView and reaches unbind in onDestroyView.
 */
package cn.obrivex.caapp.drier.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class DrierNormalModeParamSettingFragment$$ViewBinder<T extends DrierNormalModeParamSettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids makes binding
   * fail at once with the quoted description instead of leaving a null field; the local view
   * variable is reused for each id in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // next_btn is the only id that is both stored in a field and given a click listener; the other
    // fields are stored only, and the rl_ containers further down are wired only.
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    // DebouncingOnClickListener suppresses a repeat click that arrives before the earlier one has
    // been handled, so a double tap does not run onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here down to imUp2 the views are only stored on the target; clicks on them are not
    // handled by this binder.
    view = finder.findRequiredView(source, R.id.im_down, "field 'imDown'");
    target.imDown = finder.castView(view, R.id.im_down, "field 'imDown'");
    view = finder.findRequiredView(source, R.id.im_up, "field 'imUp'");
    target.imUp = finder.castView(view, R.id.im_up, "field 'imUp'");
    view = finder.findRequiredView(source, R.id.im_short, "field 'imShort'");
    target.imShort = finder.castView(view, R.id.im_short, "field 'imShort'");
    view = finder.findRequiredView(source, R.id.im_mid, "field 'imMid'");
    target.imMid = finder.castView(view, R.id.im_mid, "field 'imMid'");
    view = finder.findRequiredView(source, R.id.im_long, "field 'imLong'");
    target.imLong = finder.castView(view, R.id.im_long, "field 'imLong'");
    view = finder.findRequiredView(source, R.id.head_short, "field 'headShort'");
    target.headShort = finder.castView(view, R.id.head_short, "field 'headShort'");
    view = finder.findRequiredView(source, R.id.head_liuhai, "field 'headLiuhai'");
    target.headLiuhai = finder.castView(view, R.id.head_liuhai, "field 'headLiuhai'");
    view = finder.findRequiredView(source, R.id.head_mid, "field 'headMid'");
    target.headMid = finder.castView(view, R.id.head_mid, "field 'headMid'");
    view = finder.findRequiredView(source, R.id.head_long, "field 'headLong'");
    target.headLong = finder.castView(view, R.id.head_long, "field 'headLong'");
    view = finder.findRequiredView(source, R.id.head_mid_long_src, "field 'headMidLongSrc'");
    target.headMidLongSrc = finder.castView(view, R.id.head_mid_long_src, "field 'headMidLongSrc'");
    view = finder.findRequiredView(source, R.id.im_head, "field 'imHead'");
    target.imHead = finder.castView(view, R.id.im_head, "field 'imHead'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.im2_head, "field 'im2Head'");
    target.im2Head = finder.castView(view, R.id.im2_head, "field 'im2Head'");
    view = finder.findRequiredView(source, R.id.tv2_head, "field 'tv2Head'");
    target.tv2Head = finder.castView(view, R.id.tv2_head, "field 'tv2Head'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.volume_setting_layout, "field 'volumeSettingLayout'");
    target.volumeSettingLayout = finder.castView(view, R.id.volume_setting_layout, "field 'volumeSettingLayout'");
    view = finder.findRequiredView(source, R.id.length_setting_layout, "field 'lengthSettingLayout'");
    target.lengthSettingLayout = finder.castView(view, R.id.length_setting_layout, "field 'lengthSettingLayout'");
    view = finder.findRequiredView(source, R.id.im_short2, "field 'imShort2'");
    target.imShort2 = finder.castView(view, R.id.im_short2, "field 'imShort2'");
    view = finder.findRequiredView(source, R.id.im_mid2, "field 'imMid2'");
    target.imMid2 = finder.castView(view, R.id.im_mid2, "field 'imMid2'");
    view = finder.findRequiredView(source, R.id.im_long2, "field 'imLong2'");
    target.imLong2 = finder.castView(view, R.id.im_long2, "field 'imLong2'");
    view = finder.findRequiredView(source, R.id.im_down2, "field 'imDown2'");
    target.imDown2 = finder.castView(view, R.id.im_down2, "field 'imDown2'");
    view = finder.findRequiredView(source, R.id.im_up2, "field 'imUp2'");
    target.imUp2 = finder.castView(view, R.id.im_up2, "field 'imUp2'");
    // The five rl_ containers are looked up only to attach click listeners and are not kept in
    // fields, so unbind has nothing to clear for them; onViewClicked tells them apart by view id.
    view = finder.findRequiredView(source, R.id.rl_down, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_up, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_short, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mid, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_chang, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls exactly the 24 fields that bind assigned, in the same order; the click listeners are not
   * removed, only the target's references are dropped.
   */
  @Override public void unbind(T target) {
    target.nextBtn = null;
    target.imDown = null;
    target.imUp = null;
    target.imShort = null;
    target.imMid = null;
    target.imLong = null;
    target.headShort = null;
    target.headLiuhai = null;
    target.headMid = null;
    target.headLong = null;
    target.headMidLongSrc = null;
    target.imHead = null;
    target.tvHead = null;
    target.im2Head = null;
    target.tv2Head = null;
    target.ll = null;
    target.image2 = null;
    target.volumeSettingLayout = null;
    target.lengthSettingLayout = null;
    target.imShort2 = null;
    target.imMid2 = null;
    target.imLong2 = null;
    target.imDown2 = null;
    target.imUp2 = null;
  }
}
