/* Stand-in for the vendor SDK com.cmge.overseas.sdk: a payment's outcome, 0 when paid. */
package com.cmge.overseas.sdk.payment.common.entity;

public class PayCallbackInfo {
    public int statusCode;
}
