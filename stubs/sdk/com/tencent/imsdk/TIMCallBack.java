/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): the result of a call that returns nothing, delivered on the main thread. */
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
