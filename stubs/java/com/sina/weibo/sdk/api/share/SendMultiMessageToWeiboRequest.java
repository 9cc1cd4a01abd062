// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk), which no registry here serves.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** A request to the Weibo app to share a message; transaction tells the requests apart. */
public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
