/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): listener for group tips; the IM relay sends none. */
package com.tencent.imsdk;

public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
