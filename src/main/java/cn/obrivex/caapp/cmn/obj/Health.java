package cn.obrivex.caapp.cmn.obj;

/**
 * One of the home's top-area entries (title, long title, picture), as the cloud sends it.
 */
public class Health extends Material {
}
