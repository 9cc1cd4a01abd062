/*
 * Listener with separate hooks for stepping forward and stepping back.
 */
package cn.obrivex.caapp.drier.interfaces;

public interface OnNextListener {

    void onNext();

    void onBack();
}
