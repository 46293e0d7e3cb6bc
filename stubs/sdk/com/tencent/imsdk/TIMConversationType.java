/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): a conversation with one user (C2C) or a group; the names are the ones the IM relay uses. */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
