/*
 * Holds a single public string constant, SMALL_ERV.
 */
package cn.obrivex.caapp.commonui.util;

public class SubTypeIdConstant {
    public static final String SMALL_ERV = "SMALLERV";
}
