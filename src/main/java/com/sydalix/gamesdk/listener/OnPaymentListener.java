/*
 * Receives the payment outcome: a message with the amount, or an error code, message and amount.
 */
package com.sydalix.gamesdk.listener;

import com.sydalix.gamesdk.model.PaymentCallbackInfo;
import com.sydalix.gamesdk.model.PaymentErrorMsg;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

    void paymentError(PaymentErrorMsg paymentErrorMsg);
}
