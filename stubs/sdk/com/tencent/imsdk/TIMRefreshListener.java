/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): told when the local data is ready after a sign-in. */
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
