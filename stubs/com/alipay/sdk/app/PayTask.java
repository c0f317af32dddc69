// Stand-in for Alipay's PayTask (billing): answers unpaid (6001) unless a test calls setAnswerPaid(true) (9000).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {
    private static volatile boolean answerPaid;

    /** Test hook: nothing in the app calls it. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (TextUtils.isEmpty(orderInfo)) return "resultStatus={4001};memo={订单参数错误};result={}";
        if (answerPaid) return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
