/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): receives, newest first and on the main thread, the messages others sent; returning true stops the
   listeners registered after it from getting them. */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
