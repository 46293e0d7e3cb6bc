/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk.ext.group): a cached group, the type of a group-assistant listener's parameter; the IM relay sends no group events. */
package com.tencent.imsdk.ext.group;

public class TIMGroupCacheInfo {
}
