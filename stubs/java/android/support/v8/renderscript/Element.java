/*
 * Stand-in for the RenderScript support library's Element (see RenderScript): only the 8-bit
 * RGBA kind that the blur uses.
 */
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
