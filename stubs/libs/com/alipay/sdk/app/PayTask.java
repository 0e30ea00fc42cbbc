// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk): Alipay is a billing service and is not rebuilt, so every
// payment is answered unpaid. It replaces the served SDK, which is left out of the build (nothing else of it is used).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Pays an order string; the answer carries resultStatus ("4000": not paid), result and memo. */
public class PayTask {
    /** Answers the payment of an order string. */
    public interface Answer {
        Map<String, String> pay(String orderInfo);
    }

    /** The Alipay app that would take the payment is not here: the order stays unpaid. Only tests put another answer here. */
    public static Answer answer = orderInfo -> {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "未支付");
        return result;
    };

    public PayTask(Activity activity) {
    }

    /** Called off the main thread, as it blocks while Alipay would ask the payer. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return answer.pay(orderInfo);
    }
}
