/*
 * Robolectric shadow for android.app.ContextImpl that records a started service's Intent as it was
 * at the call, as Android does (it parcels the Intent then). Robolectric keeps the caller's Intent
 * object, so an Intent reused for a second startService (DrierStartActivity,
 * DrierBluetoothConnectActivity) would otherwise reach the service twice with the second extras.
 */
package shadows;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowContextImplCopyingStart extends ShadowContextImpl {

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        return super.startService(new Intent(service));
    }
}
