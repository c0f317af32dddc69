// Stand-in for Alipay's PayTask (billing): answers unpaid (6001) unless a test calls setAnswerPaid(true) (9000); a paid order is notified to its notify_url.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static volatile boolean answerPaid;

    /** Test hook: nothing in the app calls it. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * No payment is made here, since the result depends only on answerPaid. Alipay's PayTask shows
     * its payment screen and returns what the user actually did.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (TextUtils.isEmpty(orderInfo)) {
            return "resultStatus={4001};memo={订单参数错误};result={}";
        }
        if (answerPaid) {
            notifyPaid(orderInfo);
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** Alipay's notice to the seller's server: the order's number, fee and signature, marked paid. */
    private static void notifyPaid(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        Matcher field = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
        while (field.find()) {
            order.put(field.group(1), field.group(2));
        }
        if (TextUtils.isEmpty(order.get("notify_url"))) {
            return;
        }
        try {
            StringBuilder form = new StringBuilder("trade_status=TRADE_SUCCESS");
            for (String name : new String[]{"out_trade_no", "total_fee", "sign"}) {
                if (order.containsKey(name)) {
                    form.append('&').append(name).append('=').append(URLEncoder.encode(order.get(name), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException ignored) {
        }
    }
}
