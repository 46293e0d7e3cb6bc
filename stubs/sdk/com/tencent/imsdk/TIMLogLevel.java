/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): the level of the log lines the stand-in prints (android.util.Log) when printing is on. */
package com.tencent.imsdk;

public enum TIMLogLevel {
    DEBUG
}
