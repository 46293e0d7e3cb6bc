/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): a group member, the type of a group-assistant listener's parameter; the IM relay sends no member events. */
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
}
