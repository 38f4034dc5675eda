// Stand-in for the Alibaba feedback SDK's callback: not the real SDK.
package com.alibaba.sdk.android.feedback.util;

public interface IWxCallback {

    void onSuccess(Object... results);

    void onError(int code, String info);

    void onProgress(int progress);
}
