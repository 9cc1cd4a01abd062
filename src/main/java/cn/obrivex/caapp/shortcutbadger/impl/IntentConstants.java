/*
 * Broadcast action strings used to send a badge count update to launchers.
 */
package cn.obrivex.caapp.shortcutbadger.impl;

public interface IntentConstants {

    String DEFAULT_INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    String DEFAULT_OREO_INTENT_ACTION = "me.leolin.shortcutbadger.BADGE_COUNT_UPDATE";

}
