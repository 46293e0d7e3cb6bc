/* Stand-in for the Tencent IM SDK (old layout, package com.tencent): the kinds of message element the app sends and reads; the names are the ones the IM relay carries. */
package com.tencent;

public enum TIMElemType {
    Text, Sound, Custom
}
