package cn.obrivex.caapp.commonui.activity.smartlock.android.dfu.internal.manifest;

/**
 * The manifest.json of a firmware zip. ManifestFile holds one; nothing reads its fields.
 */
public class Manifest {
}
