/*
 * Robolectric shadow for android.webkit.WebView that keeps each web view that was given a page to load: a
 * phone's WebView loads its page whether or not its window shows it (a screen that swaps out the layout that
 * holds it), so the phone stand-in loads the pages of these (Phone.loadPages), not only of those on the screen.
 */
package shadows;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

@Implements(WebView.class)
public class ShadowWebViewLoading extends ShadowWebView {
    /** The web views that were given a page, while they live. */
    public static final Set<WebView> GIVEN = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    @RealObject
    private WebView web;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        GIVEN.add(web);
        super.loadUrl(url);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        GIVEN.add(web);
        super.loadUrl(url, headers);
    }
}
