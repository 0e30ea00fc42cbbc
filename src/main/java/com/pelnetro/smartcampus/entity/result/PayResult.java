/*
 * Wraps the map returned by payV2 and keeps only its status text.
 */
package com.pelnetro.smartcampus.entity.result;

import java.util.Map;

/**
 * 支付宝支付结果：payV2 返回的 Map 中的 resultStatus
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            // A null map leaves resultStatus null, and so does a map without that key.
            resultStatus = rawResult.get("resultStatus");
        }
    }

    /**
     * 9000 支付成功，6001 用户取消，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
