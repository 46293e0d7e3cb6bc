/* Stand-in for the Tencent IM SDK (old layout, package com.tencent): a conversation with one user (C2C) or a group; the names are the ones the IM relay uses. */
package com.tencent;

public enum TIMConversationType {
    C2C, Group
}
