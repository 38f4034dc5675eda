// Stand-in for the Weibo SDK's multi-part message: not the real SDK.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public WebpageObject mediaObject;
    public ImageObject imageObject;
}
