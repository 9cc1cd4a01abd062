/*
 * Lays the items of a horizontal RecyclerView along an arc. The farther an item's center is from
 * the parent's center, the more the item is tilted, lowered and shrunk, while a centered item
 * stays upright at full size. The effect matches the item's position only at the moment
 * applyToView runs.
 */
package cn.obrivex.caapp.drier.interfaces;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横循环
 *
 */
public class CircularHorizontalMode implements ItemViewMode {

    private int mCircleOffset = 500;
    private float mDegToRad = 0.017453294f;
    private float mScalingRatio = 0.001f;
    private float mTranslationRatio = 0.15f;

    public CircularHorizontalMode() {
    }

    public CircularHorizontalMode(int mCircleOffset, float mDegToRad, float mScalingRatio, float mTranslationRatio) {
        this.mCircleOffset = mCircleOffset;
        this.mDegToRad = mDegToRad;
        this.mScalingRatio = mScalingRatio;
        this.mTranslationRatio = mTranslationRatio;
    }

    @Override
    public void applyToView(View view, RecyclerView recyclerView) {
        // 1. Offset of the item's center from the parent's center
        float viewCenter = view.getWidth() * 0.5f;
        // Positive when the item sits left of center: with a parent 1000 wide and an item 200 wide
        // at x 600, this gives 500 - 100 - 600 = -200.
        float viewOffsetInParent = recyclerView.getWidth() * 0.5f - viewCenter - view.getX();
        // A pivot at the top center makes rotation and scaling hinge on the item's top edge.
        ViewCompat.setPivotY(view, 0);
        ViewCompat.setPivotX(view, viewCenter);
        // 2. Rotate view and move it along the circle
        ViewCompat.setRotation(view, -viewOffsetInParent * 0.05f);
        // In the same example the item turns 10 degrees, and cos(0.15 * -200 degrees) = cos(30
        // degrees) ≈ 0.866, so with the default 500 the item drops about 67 px.
        ViewCompat.setTranslationY(view, (float)(1 - Math.cos(mTranslationRatio * viewOffsetInParent * mDegToRad)) * mCircleOffset);
        // 3. Scale view
        float scale = 1 - Math.abs(viewOffsetInParent) * mScalingRatio;
        ViewCompat.setScaleX(view, scale);
        ViewCompat.setScaleY(view, scale);

    }
}
