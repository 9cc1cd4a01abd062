/*
 * Stand-in for the RenderScript support library's ScriptIntrinsicBlur (see RenderScript): three
 * passes of a box blur of the set radius over each colour channel, from the input allocation
 * into the output one (both of the same size).
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private float radius = 5;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("radius out of range (0 < r <= 25)");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int w = input.width;
        int h = input.height;
        // This box pass stands in for the library's Gaussian kernel, with per-pass radius max(1,
        // round(radius / 3)); for example, the default radius 5 gives r = 2, so each pixel
        // averages up to five neighbours per direction.
        int r = Math.max(1, Math.round(radius / 3));
        int[] a = input.pixels.clone();
        int[] b = new int[a.length];
        for (int pass = 0; pass < 3; pass++) {
            boxPass(a, b, w, h, r, true);
            boxPass(b, a, w, h, r, false);
        }
        System.arraycopy(a, 0, output.pixels, 0, Math.min(a.length, output.pixels.length));
    }

    private static void boxPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int sa = 0, sr = 0, sg = 0, sb = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? src[line * w + k] : src[k * w + line];
                    sa += (p >>> 24) & 0xff;
                    sr += (p >> 16) & 0xff;
                    sg += (p >> 8) & 0xff;
                    sb += p & 0xff;
                    n++;
                }
                int v = ((sa / n) << 24) | ((sr / n) << 16) | ((sg / n) << 8) | (sb / n);
                if (horizontal) {
                    dst[line * w + i] = v;
                } else {
                    dst[i * w + line] = v;
                }
            }
        }
    }
}
