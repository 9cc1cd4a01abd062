/*
 * Declares a single callback, stopTimer, for implementers to halt a timer.
 */
package cn.obrivex.caapp.commonui.commoninterface;

public interface OssImgLoadCallBack
{
    void stopTimer();
}
