/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): the settings init takes. Of them the stand-in uses the log printing switch; it writes no crash reports
   and no log files. */
package com.tencent.imsdk;

public class TIMSdkConfig {
    final int sdkAppId;
    boolean crashReport;
    boolean logPrint;
    TIMLogLevel logLevel = TIMLogLevel.DEBUG;
    String logPath;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableCrashReport(boolean crashReport) {
        this.crashReport = crashReport;
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        this.logPrint = logPrint;
        return this;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public TIMSdkConfig setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }
}
