/*
 * Forwards a reported game role to the shared payment center by setting its zone, role name and
 * level; the level string must parse as an int, or Integer.parseInt throws NumberFormatException.
 */
package com.selrenix.channel;

import android.app.Activity;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.selrenix.zssuper.protocol.model.icallback.IZSSubmit;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;

public class ZSSubmit implements IZSSubmit {
    private Activity mActivity;
    private PaymentCenterInstance mInstance = null;

    public ZSSubmit(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onSubmit(ZSReportRoleInfo roleInfo) {
        mInstance = PaymentCenterInstance.getInstance(mActivity);
        mInstance.setUserArea(roleInfo.getZone_name());
        mInstance.setUserName(roleInfo.getRole_name());
        mInstance.setUserLevel(Integer.parseInt(roleInfo.getRole_level()));

    }
}
