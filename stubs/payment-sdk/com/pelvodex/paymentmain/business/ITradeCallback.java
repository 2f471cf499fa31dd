package com.pelvodex.paymentmain.business;

import android.content.Intent;

/**
 * Stand-in for the payment SDK's trade callback (the real SDK is not available). The intent
 * carries the extras orderId, productName, productPrice and productDesc.
 */
public interface ITradeCallback {
    void onTradeSuccess(String payType, int appid, Intent data);

    void onTradeFail(String payType, int appid, Intent data);
}
