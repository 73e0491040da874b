/*
 * Splits the raw text on ";" and reads each key={value} segment: the key is the text before the
 * first "={" and the value runs up to the last "}". Empty input leaves all three fields null.
 */
package com.valratix.microcommunity.bean.community;

import android.text.TextUtils;

/**
 * Alipay result text "resultStatus={9000};memo={..};result={..}" split into its three parts.
 */
public class AliPayResult {

    public String resultStatus;
    public String memo;
    public String result;

    public AliPayResult(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String part : raw.split(";")) {
            int start = part.indexOf("={");
            // Using the last brace keeps inner braces. For memo={a}b} the value is a}b.
            int end = part.lastIndexOf('}');
            // start < 0 means there is no "={", and end < start means the only "}" comes before
            // it.
            if (start < 0 || end < start) {
                continue;
            }
            String key = part.substring(0, start).trim();
            String value = part.substring(start + 2, end);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("memo")) {
                memo = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }
}
