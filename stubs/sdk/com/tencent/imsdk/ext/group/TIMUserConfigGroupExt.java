/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk.ext.group): a user config with the group settings, wrapping a base config whose listeners it keeps. */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigGroupExt extends TIMUserConfig {
    private boolean groupStorage;
    private TIMGroupAssistantListener assistantListener;

    public TIMUserConfigGroupExt(TIMUserConfig base) {
        super(base);
    }

    public TIMUserConfigGroupExt enableGroupStorage(boolean groupStorage) {
        this.groupStorage = groupStorage;
        return this;
    }

    public TIMUserConfigGroupExt setGroupAssistantListener(TIMGroupAssistantListener l) {
        assistantListener = l;
        return this;
    }
}
