/*
 * Payment callback that receives the created order as a ZSCreateOrder.
 */
package com.selrenix.zssuper.protocol.model.icallback;

import com.selrenix.zssuper.protocol.response.ZSCreateOrder;

public interface IZSPay extends ISuper{
    void onPay(ZSCreateOrder order);
}
