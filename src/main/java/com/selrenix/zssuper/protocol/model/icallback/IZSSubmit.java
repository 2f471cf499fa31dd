/*
 * Callback that receives a ZSReportRoleInfo carrying the role data to submit.
 */
package com.selrenix.zssuper.protocol.model.icallback;

import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;

public interface IZSSubmit extends ISuper {
    void onSubmit(ZSReportRoleInfo role);
}
