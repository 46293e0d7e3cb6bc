/* Stand-in for the Tencent IM SDK (old layout, package com.tencent): receives the stand-in's log lines (sign-in, join, send, force offline). */
package com.tencent;

public interface TIMLogListener {
    void log(int level, String tag, String msg);
}
