// Stand-in for the Alipay SDK (com.alipay.sdk.app), which no registry serves.
// Billing is not rebuilt here: pay() answers in Alipay's result format that the order was not
// paid (resultStatus 6001, cancelled by the user). Only tests may switch it to answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** For tests only: makes pay() answer paid. No main code sets it. */
    public static volatile boolean answerPaidForTests = false;

    public PayTask(Activity activity) {
    }

    /** Blocking, like Alipay's; called on a worker thread. */
    public String pay(String orderInfo, boolean showPayLoading) {
        if (answerPaidForTests) {
            return "resultStatus={9000};memo={处理成功};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
