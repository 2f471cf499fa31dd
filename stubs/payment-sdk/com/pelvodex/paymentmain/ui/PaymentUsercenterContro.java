package com.pelvodex.paymentmain.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pelvodex.paymentmain.business.ITradeCallback;
import com.pelvodex.paymentmain.util.PaymentConstants;

/**
 * Stand-in for the payment SDK's user centre (the real SDK is not available): the float is kept
 * as state only, and billing answers through the instance's trade callback.
 */
public class PaymentUsercenterContro {
    private static final String PAY_TYPE = "billing";

    private final PaymentCenterInstance center;
    private boolean floatShowing;

    PaymentUsercenterContro(PaymentCenterInstance center) {
        this.center = center;
    }

    public void showFloat() {
        floatShowing = true;
    }

    public void closeFloat() {
        floatShowing = false;
    }

    public boolean isFloatShowing() {
        return floatShowing;
    }

    /**
     * Closes the user centre, the float included.
     */
    public void finish() {
        floatShowing = false;
    }

    /**
     * @return whether a user is signed in
     */
    public boolean checkUserState(Activity activity) {
        return center.isSignedIn();
    }

    /**
     * Sets {@link PaymentConstants#PRODUCT_PRICE} now; the result reaches the trade callback in a
     * later main-looper message: onTradeSuccess(payType, 1, data) when billing is set to paid,
     * else onTradeFail(payType, 0, data).
     */
    public void pay(Activity activity, String productName, String price, String orderSn) {
        PaymentConstants.PRODUCT_PRICE = price;
        final boolean paid = PaymentCenterInstance.billingPaid;
        final Intent data = new Intent();
        data.putExtra("orderId", orderSn);
        data.putExtra("productName", productName);
        data.putExtra("productPrice", price);
        data.putExtra("productDesc", productName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ITradeCallback callback = center.tradeCallback;
                if (callback == null) {
                    return;
                }
                if (paid) {
                    callback.onTradeSuccess(PAY_TYPE, 1, data);
                } else {
                    callback.onTradeFail(PAY_TYPE, 0, data);
                }
            }
        });
    }
}
