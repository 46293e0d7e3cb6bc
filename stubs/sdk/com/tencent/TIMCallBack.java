/* Stand-in for the Tencent IM SDK (old layout, package com.tencent): the result of a call that returns nothing, delivered on the main thread. */
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
