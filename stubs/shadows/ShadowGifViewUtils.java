/*
 * Robolectric shadow for android-gif-drawable's GifViewUtils: the library decodes GIFs in its own
 * native library, which does not load on the JVM that runs the phone and the tests. A GifImageView
 * given a resource or a Uri then shows it as a plain image (ImageView's own decoding), as the
 * library itself does with a picture that is not a GIF.
 * Installed by robolectric.properties: shadows=shadows.ShadowGifViewUtils,
 * instrumentedPackages=pl.droidsonroids.gif
 */
package shadows;

import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    /** Not decoded as a GIF: the view falls back to ImageView's setImageResource. */
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }

    /** Not decoded as a GIF: the view falls back to ImageView's setImageURI. */
    @Implementation
    protected static boolean setGifImageUri(ImageView imageView, Uri uri) {
        return false;
    }
}
