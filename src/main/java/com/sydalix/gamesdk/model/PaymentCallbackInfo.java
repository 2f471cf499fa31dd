/*
 * Payment success with a message and the amount paid.
 */
package com.sydalix.gamesdk.model;

public class PaymentCallbackInfo {
    public String msg;
    public float money;

    public PaymentCallbackInfo(String msg, float money) {
        this.msg = msg;
        this.money = money;
    }
}
