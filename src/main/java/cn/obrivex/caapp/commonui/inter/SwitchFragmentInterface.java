/*
 * Declares a single no-argument callback, onSwitch, that implementers run when a switch happens.
 */
package cn.obrivex.caapp.commonui.inter;

public interface SwitchFragmentInterface {
     void onSwitch();
}
