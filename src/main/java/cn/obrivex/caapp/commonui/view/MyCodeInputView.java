/*
 * Empty class with no fields, methods or declared supertype.
 */
package cn.obrivex.caapp.commonui.view;

public class MyCodeInputView {}
