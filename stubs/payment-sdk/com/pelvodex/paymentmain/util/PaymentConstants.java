package com.pelvodex.paymentmain.util;

/**
 * Stand-in for the payment SDK's shared constants (the real SDK is not available).
 */
public class PaymentConstants {
    /**
     * Price of the order being paid, as handed to PaymentUsercenterContro.pay; coupons are checked
     * against it.
     */
    public static String PRODUCT_PRICE = "0";
}
