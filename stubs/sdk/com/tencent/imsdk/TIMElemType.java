/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): the kinds of message element; the names are the ones the IM relay carries. */
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Custom, GroupTips
}
