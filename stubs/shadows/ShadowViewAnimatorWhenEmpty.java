/*
 * Robolectric shadow for android.widget.ViewAnimator that shows the next child as Android does when
 * there is none: nothing happens. Robolectric's own shadow divides by the child count, so a flipper
 * that flips before its first banner has come (DevListFragment's advice_flipper) would throw.
 */
package shadows;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

@Implements(ViewAnimator.class)
public class ShadowViewAnimatorWhenEmpty extends ShadowViewAnimator {
    @RealObject
    private ViewAnimator animator;

    @Implementation
    @Override
    protected void showNext() {
        if (animator.getChildCount() > 0) {
            super.showNext();
        }
    }
}
