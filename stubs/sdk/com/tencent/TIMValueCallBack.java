/* Stand-in for the Tencent IM SDK (old layout, package com.tencent): the result of a call that returns a value, delivered on the main thread. */
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
