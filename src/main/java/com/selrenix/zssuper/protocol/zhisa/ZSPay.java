/*
 * Turns a game order into an SDK payment request. onPay copies the ZSCreateOrder's order number,
 * amount, product fields and role fields into a CustomPayParam with an attached RoleInfo. It then
 * opens the SDK payment screen with showPay. The callbacks report only success or failure to
 * ZSGameSDK.setPayState; the messages are logged.
 */
package com.selrenix.zssuper.protocol.zhisa;

import android.app.Activity;

import com.sydalix.gamesdk.SayxSdkManager;
import com.sydalix.gamesdk.listener.OnPaymentListener;
import com.sydalix.gamesdk.model.CustomPayParam;
import com.sydalix.gamesdk.model.PaymentCallbackInfo;
import com.sydalix.gamesdk.model.PaymentErrorMsg;
import com.sydalix.gamesdk.model.RoleInfo;
import com.selrenix.zssuper.protocol.model.icallback.IZSPay;
import com.selrenix.zssuper.protocol.response.ZSCreateOrder;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSLog;

public class ZSPay implements IZSPay {
    private Activity mActivity;

    public ZSPay(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onPay(ZSCreateOrder orderInfo) {
        // orderInfo and its role info are dereferenced before any SDK call. Role level and VIP are
        // strings parsed with Integer.parseInt: "12" becomes 12, but an empty or non-numeric value
        // throws NumberFormatException and showPay is never reached.
        ZSLog.w( "zsgame", "orderInfo() : " + orderInfo.toString());

        //------------------构建参数----------------
        CustomPayParam payParam = new CustomPayParam();
        //订单号
        payParam.setCp_order_id(orderInfo.getOrder_sn());
        //商品价格
        payParam.setProduct_price(orderInfo.getAmount());
        //商品ID
        payParam.setProduct_id(orderInfo.getProduct_id());
        //商品名称
        payParam.setProduct_name(orderInfo.getProduct_name());
        //商品描述
        payParam.setProduct_desc(orderInfo.getProduct_name());
        //货币单位
        payParam.setCurrency("CNY");
        // 自定义参数，传入订单号
        payParam.setExt(orderInfo.getOrder_sn());

        //设置角色信息
        RoleInfo roleInfo = new RoleInfo();
        //角色ID
        roleInfo.setRole_id(orderInfo.getRoleInfo().getRole_id());
        //角色等级
        roleInfo.setRole_level(Integer.parseInt(orderInfo.getRoleInfo().getRole_level()));
        //角色名称
        roleInfo.setRole_name(orderInfo.getRoleInfo().getRole_name());
        //角色VIP等级
        roleInfo.setRole_vip(Integer.parseInt(orderInfo.getRoleInfo().getVip()));
        //区ID
        roleInfo.setServer_id(orderInfo.getRoleInfo().getZone_id());
        //区名称
        roleInfo.setServer_name(orderInfo.getRoleInfo().getZone_name());
        //事件类型
        roleInfo.setEvent(5);

        // The order number goes out twice, as the cp order id and as ext. The product name also
        // fills the description. The currency is fixed to CNY and the role carries event type 5.
        payParam.setRole(roleInfo);

        //-------------------------支付界面--------------------
        SayxSdkManager.getInstance().showPay(payParam, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                // The PaymentCallbackInfo is only logged, so setPayState carries no order or
                // amount back to the game.
                ZSGameSDK.getInstance().setPayState(true);
                ZSLog.w("zsgame", "paymentSuccess : " + paymentCallbackInfo.msg);
            }

            @Override
            public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                ZSLog.w("zsgame", "paymentError : " + paymentErrorMsg.msg);
                ZSGameSDK.getInstance().setPayState(false);
            }
        });



    }
}
