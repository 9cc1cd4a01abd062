/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), which no
 * registry serves. Together with Element, Allocation and ScriptIntrinsicBlur it blurs a bitmap
 * on the CPU (a box blur of the given radius, run three times), which is what the home screen
 * asks of it.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
