/* Stand-in for the vendor SDK com.cmge.overseas.sdk: the billing's answer. */
package com.cmge.overseas.sdk.payment;

import com.cmge.overseas.sdk.payment.common.entity.PayCallbackInfo;

public interface CmgePayListener {
    void onPayFinish(PayCallbackInfo callbackInfo);
}
