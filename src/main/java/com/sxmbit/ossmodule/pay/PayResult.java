/*
 * Reads only the resultStatus value out of Alipay's raw pay result; any other parts are matched
 * but dropped.
 */
package com.sxmbit.ossmodule.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay's answer to PayTask.pay: "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {

    /**
     * A value runs lazily up to a closing brace that is followed by another key={ or by the end,
     * so braces inside a value are kept.
     */
    private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;

    public PayResult(String rawResult) {
        // A null result leaves the status null.
        if (rawResult == null) {
            return;
        }
        Matcher matcher = PART.matcher(rawResult);
        while (matcher.find()) {
            if ("resultStatus".equals(matcher.group(1))) {
                resultStatus = matcher.group(2);
            }
        }
    }

    /** "9000" paid, "8000" being confirmed, anything else not paid. */
    public String getResultStatus() {
        return resultStatus;
    }
}
