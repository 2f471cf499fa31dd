/*
 * Reports the player's role to the SDK. onSubmit copies a ZSReportRoleInfo into an SDK RoleInfo
 * tagged with event type 4 and passes it to SayxSdkManager.setRole. Its success and failure
 * callbacks are empty, so no outcome reaches the game.
 */
package com.selrenix.zssuper.protocol.zhisa;

import android.app.Activity;

import com.sydalix.gamesdk.SayxSdkManager;
import com.sydalix.gamesdk.listener.SubmitRoleInfoCallBack;
import com.sydalix.gamesdk.model.RoleInfo;
import com.selrenix.zssuper.protocol.model.icallback.IZSSubmit;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;

public class ZSSubmit implements IZSSubmit {
    private Activity mActivity;
    public ZSSubmit(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onSubmit(ZSReportRoleInfo roleInfo) {
        //上报角色信息
        RoleInfo info = new RoleInfo();
        info.setRole_id(roleInfo.getRole_id());
        // Level and VIP are strings parsed with Integer.parseInt. An empty or non-numeric value
        // throws NumberFormatException here, and setRole is not called.
        info.setRole_level(Integer.parseInt(roleInfo.getRole_level()));
        info.setRole_name(roleInfo.getRole_name());
        info.setRole_vip(Integer.parseInt(roleInfo.getVip()));
        info.setServer_id(roleInfo.getZone_id());
        info.setServer_name(roleInfo.getZone_name());
        //事件类型
        info.setEvent(4);
        SayxSdkManager.getInstance().setRole(info, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {
                //上报成功
            }

            @Override
            public void submitFail(String s) {
                //上报失败
            }
        });

    }
}
