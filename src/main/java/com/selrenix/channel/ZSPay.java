/*
 * Passes a game order to the payment center's user-center pay flow and reports the outcome to the
 * game SDK. onPay first copies the order's role zone, name and level into the shared
 * PaymentCenterInstance. It then registers a trade callback and only then starts payment with the
 * product name, a formatted amount and the order number. A success callback with appid 1 reports
 * payment success and asks the user center to check the user state. appid 0 or a failure callback
 * reports failure.
 */
package com.selrenix.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvodex.paymentmain.business.ITradeCallback;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.ui.PaymentUsercenterContro;
import com.selrenix.zssuper.protocol.model.icallback.IZSPay;
import com.selrenix.zssuper.protocol.response.ZSCreateOrder;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

import java.util.Locale;

public class ZSPay implements IZSPay {
    private Activity mActivity;
    private PaymentCenterInstance mInstance = null;
    private PaymentUsercenterContro mUserCenter = null;

    public ZSPay(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onPay(ZSCreateOrder order) {
        mInstance = PaymentCenterInstance.getInstance(mActivity);
        mUserCenter = mInstance.getUsercenterApi(mActivity);
        mInstance.setUserArea(order.getRoleInfo().getZone_name());
        mInstance.setUserName(order.getRoleInfo().getRole_name());
        // The role level arrives as a string and must be a plain integer such as "35"; otherwise
        // Integer.parseInt throws NumberFormatException and no payment starts.
        mInstance.setUserLevel(Integer.parseInt(order.getRoleInfo().getRole_level()));
        mInstance.setTradeCallback(new ITradeCallback() {
            @Override
            public void onTradeSuccess(String payType, int appid, Intent data) {
                Bundle extras = data.getExtras();
                String orderId = extras.getString("orderId");
                String productName = extras.getString("productName");
                String productPrice = extras.getString("productPrice");
                String productDesc = extras.getString("productDesc");
                // A success callback with any appid other than 1 or 0 reports no pay state at all.
                if (appid == 1) {
                    ZSGameSDK.getInstance().setPayState(true);
                    mUserCenter.checkUserState(mActivity);
                } else if (appid == 0) {
                    ZSGameSDK.getInstance().setPayState(false);
                }
            }

            @Override
            public void onTradeFail(String payType, int appid, Intent data) {
                ZSGameSDK.getInstance().setPayState(false);
            }


        });
        // The amount is formatted with two decimals and a dot, e.g. "6" becomes "6.00", whatever
        // the device's locale.
        mUserCenter.pay(mActivity, order.getProduct_name(), String.format(Locale.US, "%.2f", order.getAmount()), order.getOrder_sn());

    }
}
