/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): the result of a call that returns a value, delivered on the main thread. */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
