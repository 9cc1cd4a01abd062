// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk), which no registry here serves.
package com.sina.weibo.sdk.api;

/** The text of a share. */
public class TextObject {
    public String text;
}
