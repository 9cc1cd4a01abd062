// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk), which no registry here serves.
package com.sina.weibo.sdk.api;

/** A share of text and/or a picture. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
