// Stand-in for the WeChat SDK's request base class: not the real SDK.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
