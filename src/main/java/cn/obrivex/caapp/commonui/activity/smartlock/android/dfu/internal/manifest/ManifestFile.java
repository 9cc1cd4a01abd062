/*
 * Holds one Manifest, read through getManifest; nothing in this class sets it.
 */
package cn.obrivex.caapp.commonui.activity.smartlock.android.dfu.internal.manifest;

@SuppressWarnings("unused")
public class ManifestFile {
    private Manifest manifest;

    public Manifest getManifest() {
        return manifest;
    }
}
