/*
 * Stand-in for Alipay's payment SDK, a billing service that is not rebuilt here: no payment can be
 * made, so every order comes back unpaid (resultStatus 6001, the payer left the cashier).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays the signed order; here it stays unpaid. Called off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未支付");
        return result;
    }
}
