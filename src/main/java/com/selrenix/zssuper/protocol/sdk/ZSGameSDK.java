/*
 * Acts as a single shared entry point through which a game initializes the SDK, logs in, reports
 * its role, pays, and forwards its Android Application and Activity lifecycle calls. init(Context,
 * IZSGameCallBack) saves the callback and context, reads the asset config and asks the server for
 * init info through ZSGameSdkEngine. On success it stores that info, creates the channel init,
 * login, submit and pay modules by reflection, and calls the init module. Modules report back
 * through setInitState, setLoginState, setPayState and setLogoutState, which relay results to the
 * game callback. The lifecycle relays also set markers in checkLifeCycleBean, and pay() refuses to
 * create an order when the server's game_status is 1 and any marker is still missing.
 */
package com.selrenix.zssuper.protocol.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.selrenix.zssuper.protocol.ZSGameHttpResponseSimpleHandler;
import com.selrenix.zssuper.protocol.ZSGameResponseResult;
import com.selrenix.zssuper.protocol.bean.ZSCheckLifeCycleBean;
import com.selrenix.zssuper.protocol.model.ZSModeBean;
import com.selrenix.zssuper.protocol.model.icallback.IApplication;
import com.selrenix.zssuper.protocol.model.icallback.IZSInit;
import com.selrenix.zssuper.protocol.model.icallback.IZSLogin;
import com.selrenix.zssuper.protocol.model.icallback.IZSPay;
import com.selrenix.zssuper.protocol.model.icallback.IZSSubmit;
import com.selrenix.zssuper.protocol.request.ZSLoginInfo;
import com.selrenix.zssuper.protocol.request.ZSPayInfo;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.response.ZSCreateOrder;
import com.selrenix.zssuper.protocol.response.ZSInitInfo;
import com.selrenix.zssuper.protocol.response.ZSUserInfo;
import com.selrenix.zssuper.protocol.utils.AssetsUtils;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;
import com.selrenix.zssuper.protocol.utils.ZSLog;
import com.selrenix.zssuper.protocol.utils.ZSToastUtils;
import com.selrenix.zssuper.protocol.utils.ZSUtils;

import java.util.Objects;

public final class ZSGameSDK {
    private static final String TAG = ZSGameSDK.class.getSimpleName();
    /**
     * Holds one marker per tracked hook (two Application hooks, six Activity hooks, plus the role
     * report); each marker is set to a non-null string when its hook runs, and pay() tests them
     * for null.
     */
    private ZSCheckLifeCycleBean checkLifeCycleBean;

    /**
     * The listener receives every forwarded Activity call and onGameLogout; while it is null those
     * calls are dropped, but the lifecycle markers are still set.
     */
    public void setActivityListener(IZSGameActivityListener activityListener) {
        mActivityListener = activityListener;
    }

    private IZSGameActivityListener mActivityListener;

    private static ZSGameSDK mInstance;
    private IZSGameCallBack gameCallBack;
    /**
     * Becomes true only through setInitState(true, …) while a game callback is registered; login()
     * uses it to choose between logging in and retrying init.
     */
    private boolean initState;
    private ZSInitInfo initInfo;
    private IApplication iApplication;
    private IZSInit zsInit;
    private IZSLogin zsLogin;
    private IZSSubmit zsSubmit;
    private IZSPay zsPay;
    /**
     * Also acts as the "modules loaded" flag: checkModel only builds the modules while this is
     * still null.
     */
    private ZSModeBean modelPName;
    /**
     * Saved by init(Context, …) and reused by login(), which takes no context of its own.
     */
    private Context context;

    public ZSGameSDK() {
        checkLifeCycleBean = new ZSCheckLifeCycleBean();
    }

    private static synchronized void newInstance() {
        if (mInstance == null) {
            mInstance = new ZSGameSDK();
        }
    }

    /**
     * Synchronized lazy creation, so concurrent first callers all get the same instance;
     * newInstance repeats the null check under the same class lock.
     */
    public static synchronized ZSGameSDK getInstance() {
        if (mInstance == null) {
            newInstance();
        }
        return mInstance;
    }

    public void setInitInfo(ZSInitInfo initInfo) {
        this.initInfo = initInfo;
    }

    public ZSInitInfo getInitInfo() {
        // When no info has been stored yet, a fresh default ZSInitInfo is returned but not kept,
        // so values set on it are lost and pay() reads its default game_status.
        return this.initInfo == null ? new ZSInitInfo() : this.initInfo;
    }

    /**
     * 初始化接口
     *
     * @param context
     * @param callBack
     */
    public void init(final Context context, final IZSGameCallBack callBack) {
        // Both arguments are required; when either is missing the method only logs, so no init
        // callback ever fires.
        if (context == null || callBack == null) {
            ZSLog.e("init", "activity or IZSGameCallBack is null");
            return;
        }
        this.context = context;
        // The context and config are stored before getInitInfo builds its request, which reads the
        // app id and channel id from ZSGameManager.
        ZSGameManager.getInstance().setContext(context);
        AssetsUtils.readAssetsJson(context, "zs_config.json");
        this.gameCallBack = callBack;
        ZSGameSdkEngine.getInstance().getInitInfo(new ZSGameHttpResponseSimpleHandler() {
            @Override
            public void onAsyncResponseSuccess(int taskId, ZSGameResponseResult zsGameResponseResult) {
                super.onAsyncResponseSuccess(taskId, zsGameResponseResult);
                // The order matters here. The server info must be stored and the modules loaded
                // before init() runs, otherwise zsInit is still null and onInit() is skipped.
                if (zsGameResponseResult.isSuccess()) {
                    setInitInfo(zsGameResponseResult.parseDataObject(ZSInitInfo.class));
                    checkModel(context);
                    init();
                } else {
                    // A failed server answer is both shown as a toast and reported to the game as
                    // CODE_INIT_FAIL. Success is not reported here; initState stays false until
                    // setInitState(true, …) is called.
                    ZSToastUtils.showToast(context, zsGameResponseResult.getStateMessage());
                    setInitState(false, zsGameResponseResult.getStateMessage());
                }
            }

            @Override
            public void onAsyncException(int taskId, Exception e) {
                super.onAsyncException(taskId, e);
                // The exception message, which may be null, is passed to the game as the failure
                // reason.
                setInitState(false, e.getMessage());
            }
        });
    }

    /**
     * Does nothing when no init module was created.
     */
    private void init() {
        if (zsInit != null) {
            zsInit.onInit();
        }
    }

    /**
     * 调用class
     */
    private void initSdk(Context context) {
        // Each module is created from a class name supplied by getModelPName; each cast requires
        // the created object to implement the matching interface, otherwise a ClassCastException
        // is thrown.
        modelPName = ZSUtils.getModelPName();
        zsInit = (IZSInit) ZSUtils.getObjectByFullPackageName(context, modelPName.getInit(), false);
        zsLogin = (IZSLogin) ZSUtils.getObjectByFullPackageName(context, modelPName.getLogin(), false);
        zsSubmit = (IZSSubmit) ZSUtils.getObjectByFullPackageName(context, modelPName.getSubmit(), false);
        zsPay = (IZSPay) ZSUtils.getObjectByFullPackageName(context, modelPName.getPay(), false);
    }

    /**
     * 设置 初始化信息
     *
     * @param isSuccess true 成功
     * @param reason    原因
     */
    public void setInitState(boolean isSuccess, String reason) {
        // Without a registered game callback nothing happens, not even the change to initState, so
        // login() keeps treating the SDK as uninitialized.
        if (gameCallBack != null) {
            if (isSuccess) {
                initState = true;
                gameCallBack.onInitState(ZSGameCode.CODE_INIT_SUCCESS, reason);
            } else {
                initState = false;
                gameCallBack.onInitState(ZSGameCode.CODE_INIT_FAIL, reason);
            }
        }
    }

    /**
     * 设置登录信息
     *
     * @param isSuccess true 成功
     * @param loginInfo 通过login之后从渠道获取的信息
     */
    public void setLoginState(Context context, boolean isSuccess, ZSLoginInfo loginInfo) {
        // A null loginInfo or a missing callback drops the result silently. With an empty h5_url
        // the channel data is first verified by the server through questLogin; otherwise the user
        // info is built directly from the channel fields: access_token becomes cp_user_token,
        // channel_user_id becomes publish_user_id, and attach becomes publish_username.
        if (gameCallBack != null && loginInfo != null) {
            if (isSuccess) {
                if (TextUtils.isEmpty(initInfo.getH5_url())) {
                    questLogin(context, loginInfo);
                } else {
                    ZSUserInfo zsUserInfo = new ZSUserInfo();
                    zsUserInfo.setCp_user_token(loginInfo.getAccess_token());
                    zsUserInfo.setPublish_user_id(loginInfo.getChannel_user_id());
                    zsUserInfo.setPublish_username(loginInfo.getAttach());
                    gameCallBack.LoginState(ZSGameCode.CODE_LOGIN_SUCCESS, zsUserInfo);
                }
            } else {
                // A failed login always reports an empty ZSUserInfo, never null.
                gameCallBack.LoginState(ZSGameCode.CODE_LOGIN_FAIL, new ZSUserInfo());
            }
        }
    }

    /**
     * 设置支付结果
     *
     * @param isSuccess true 成功
     */
    public void setPayState(boolean isSuccess) {
        if (gameCallBack != null) {
            if (isSuccess) {
                gameCallBack.onPayState(ZSGameCode.CODE_PAY_SUCCESS);
            } else {
                gameCallBack.onPayState(ZSGameCode.CODE_PAY_FAIL);
            }
        }
    }

    /**
     * 设置注销
     *
     * @param isSuccess
     */
    public void setLogoutState(boolean isSuccess) {
        if (gameCallBack != null) {
            if (isSuccess) {
                gameCallBack.onLogout(ZSGameCode.CODE_LOGOUT_SUCCESS);
            } else {
                gameCallBack.onLogout(ZSGameCode.CODE_LOGOUT_FAIL);
            }
        }
    }

    /**
     * The game's logout is forwarded to the Activity listener, not to the game callback.
     */
    public void onGameLogout() {
        if (mActivityListener != null) {
            mActivityListener.onGameLogout();
        }
    }

    /**
     * Success requires a success result, a parsed user object and a registered callback. Before
     * reporting, publish_token is read from the raw data and stored in ZSGameManager, where
     * submitRoleInfo and onCreateOrder later attach it to their requests.
     */
    private void questLogin(Context context, ZSLoginInfo loginInfo) {
        ZSGameSdkEngine.getInstance().loginInfo(loginInfo, new ZSGameHttpResponseSimpleHandler() {
            @Override
            public void onAsyncResponseSuccess(int taskId, ZSGameResponseResult zsGameResponseResult) {
                super.onAsyncResponseSuccess(taskId, zsGameResponseResult);
                if (zsGameResponseResult.isSuccess()) {
                    ZSUserInfo userInfo = zsGameResponseResult.parseDataObject(ZSUserInfo.class);
                    if (userInfo != null && gameCallBack != null) {
                        String token = zsGameResponseResult.getData().getAsJsonObject().get("publish_token").getAsString();
                        ZSGameManager.getInstance().setToken(token);
                        gameCallBack.LoginState(ZSGameCode.CODE_LOGIN_SUCCESS, userInfo);
                        return;
                    }
                }
                ZSToastUtils.showToast(context, zsGameResponseResult.getStateMessage());
                // A new, empty ZSLoginInfo is passed because setLoginState ignores a null
                // loginInfo and the failure would otherwise never reach the game.
                setLoginState(context, false, new ZSLoginInfo());
            }

            @Override
            public void onAsyncException(int taskId, Exception e) {
                super.onAsyncException(taskId, e);
                setLoginState(context, false, new ZSLoginInfo());
            }

        });

    }

    /**
     * 设置角色上传
     *
     * @param roleInfo
     */
    public void submitRoleInfo(final Context context, final ZSReportRoleInfo roleInfo) {
        // Invalid role data is rejected before any request: a null object, or an empty role_id,
        // role_level or zone_id, throws NullPointerException.
        Objects.requireNonNull(roleInfo, "roleInfo is null");
        if (TextUtils.isEmpty(roleInfo.getRole_id())) {
            throw new NullPointerException("Role_id is null");
        }
        if (TextUtils.isEmpty(roleInfo.getRole_level())) {
            throw new NullPointerException("Role_level is null");
        }
        if (TextUtils.isEmpty(roleInfo.getZone_id())) {
            throw new NullPointerException("Zone_id is null");
        }

        // The marker is set as soon as a report is attempted, so a failed or rejected request
        // still counts for pay()'s check.
        checkLifeCycleBean.setReportedRoleInfo("ZSReportRoleInfo");
        ZSGameSdkEngine.getInstance().submitRoleInfo(roleInfo, new ZSGameHttpResponseSimpleHandler() {
            @Override
            public void onAsyncResponseSuccess(int taskId, ZSGameResponseResult zsGameResponseResult) {
                super.onAsyncResponseSuccess(taskId, zsGameResponseResult);
                // The submit module is told only after the server accepts the report. When the
                // server accepts but no submit module exists, the toast shows the state message
                // instead; exceptions are only passed to the base handler.
                if (zsGameResponseResult.isSuccess() && zsSubmit != null) {
                    zsSubmit.onSubmit(roleInfo);
                } else {
                    ZSToastUtils.showToast(context, zsGameResponseResult.getStateMessage());
                }
            }

            @Override
            public void onAsyncException(int taskId, Exception e) {
                super.onAsyncException(taskId, e);
            }
        });

    }

    /**
     * 发起支付，创建订单后交给支付模块处理
     *
     * @param context
     * @param payInfo
     */
    public void pay(Context context, ZSPayInfo payInfo) {
        // Each required field is checked in turn and throws NullPointerException; amount must be
        // above zero, so 0 or -5 fails with "amount is null".
        Objects.requireNonNull(payInfo, "orderInfo is null");
        if (TextUtils.isEmpty(payInfo.getProduct_id())) {
            throw new NullPointerException("product id is null");
        }
        if (TextUtils.isEmpty(payInfo.getProduct_name())) {
            throw new NullPointerException("product name is null");
        }
        if (payInfo.getAmount() <= 0) {
            throw new NullPointerException("amount is null");
        }
        if (TextUtils.isEmpty(payInfo.getCp_order_sn())) {
            throw new NullPointerException("Cp_order_sn is null");
        }
        if (TextUtils.isEmpty(payInfo.getRole_id())) {
            throw new NullPointerException("Role_id is null");
        }
        if (TextUtils.isEmpty(payInfo.getRole_name())) {
            throw new NullPointerException("Role_name is null");
        }
        if (TextUtils.isEmpty(payInfo.getZone_id())) {
            throw new NullPointerException("Zone_id is null");
        }
        if (TextUtils.isEmpty(payInfo.getZone_name())) {
            throw new NullPointerException("Zone_name is null");
        }

        // Logs each marker, where null means that hook has never been called.
        ZSLog.w(TAG, "detectionBean.getAppAttachBaseContext() : " + checkLifeCycleBean.getAppAttachBaseContext());
        ZSLog.w(TAG, "detectionBean.getAppOnCreate() : " + checkLifeCycleBean.getAppOnCreate());
        ZSLog.w(TAG, "detectionBean.getOnCreate() : " + checkLifeCycleBean.getOnCreate());
        ZSLog.w(TAG, "detectionBean.getOnStart() : " + checkLifeCycleBean.getOnStart());
        ZSLog.w(TAG, "detectionBean.getOnResume() : " + checkLifeCycleBean.getOnResume());
        ZSLog.w(TAG, "detectionBean.getOnRestart() : " + checkLifeCycleBean.getOnRestart());
        ZSLog.w(TAG, "detectionBean.getOnPause() : " + checkLifeCycleBean.getOnPause());
        ZSLog.w(TAG, "detectionBean.getOnStop() : " + checkLifeCycleBean.getOnStop());
        ZSLog.w(TAG, "detectionBean.getReportedRoleInfo() : " + checkLifeCycleBean.getReportedRoleInfo());

        // The gate applies only when game_status is 1; then the whole check fails if any of the
        // nine markers is null. onRestart is called by Android only when a stopped Activity is
        // started again, so under this gate a fresh session cannot pay until the Activity has gone
        // to the background and come back at least once. onDestroy and the remaining Activity
        // relays are not part of the check.
        if (getInitInfo().getGame_status() == 1 && checkLifeCycleBean != null && (checkLifeCycleBean.getAppAttachBaseContext() == null
                || checkLifeCycleBean.getAppOnCreate() == null || checkLifeCycleBean.getOnCreate() == null
                || checkLifeCycleBean.getOnResume() == null || checkLifeCycleBean.getOnRestart() == null
                || checkLifeCycleBean.getOnStart() == null || checkLifeCycleBean.getOnPause() == null
                || checkLifeCycleBean.getOnStop() == null || checkLifeCycleBean.getReportedRoleInfo() == null)) {
            ZSToastUtils.showToast(context, "请检查生命周期接入");
            return;
        }
        // A successful order is passed to the pay module, which is expected to report through
        // setPayState. A server refusal, or a missing pay module, only shows a toast; a network
        // exception reports CODE_PAY_FAIL.
        ZSGameSdkEngine.getInstance().onCreateOrder(payInfo, new ZSGameHttpResponseSimpleHandler() {
            @Override
            public void onAsyncResponseSuccess(int taskId, ZSGameResponseResult zsGameResponseResult) {
                super.onAsyncResponseSuccess(taskId, zsGameResponseResult);
                if (zsGameResponseResult.isSuccess()) {
                    ZSCreateOrder orderBean = zsGameResponseResult.parseDataObject(ZSCreateOrder.class);
                    if (zsPay != null) {
                        zsPay.onPay(orderBean);
                        return;
                    }
                }
                ZSToastUtils.showToast(context, zsGameResponseResult.getStateMessage());
            }

            @Override
            public void onAsyncException(int taskId, Exception e) {
                super.onAsyncException(taskId, e);
                setPayState(false);
            }
        });
    }

    /**
     * Called from both the init response and login(), so the modules are built by whichever of the
     * two runs first.
     */
    private void checkModel(Context context) {
        if (modelPName == null) {
            initSdk(context);
        }
    }

    /**
     * 登录接口，未初始化成功时重新初始化
     */
    public void login() {
        // Uses the context saved by init(Context, …); before that call it is still null.
        checkModel(context);
        // When init has not succeeded, or no login module exists, the init module is run again
        // instead of logging in, and the game gets no login callback on that path.
        if (initState && zsLogin != null) {
            zsLogin.onLogin();
        } else {
            if (zsInit != null) {
                zsInit.onInit();
            }
        }
    }

    /**
     * 在Application的{@link Application#onCreate()}中调用
     *
     * @param application
     */
    public void onAppOnCreate(Application application) {
        // iApplication is created in onAppAttachBaseContext; if that hook was never forwarded,
        // only the marker is set here.
        if (iApplication != null) {
            iApplication.onCreate(application);
        }
        if (checkLifeCycleBean != null) {
            checkLifeCycleBean.setAppOnCreate("onAppOnCreate");
        }
    }

    /**
     * 初始化iApplication
     *
     * @param context
     */
    public void initApplication(Context context) {
        // Repeats the context and config setup from init so Application-stage code has them before
        // any Activity calls init; the Application module is looked up only while iApplication is
        // null.
        ZSGameManager.getInstance().setContext(context);
        AssetsUtils.readAssetsJson(context, "zs_config.json");
        if (iApplication == null) {
            iApplication = ZSUtils.getApplicationInterface(context);
        }
    }

    /**
     * 在Application的attachBaseContext中调用
     *
     * @param application
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        // The Application module is created here, so this relay must run before onAppOnCreate for
        // that module to receive onCreate.
        initApplication(context);
        ZSLog.w("zsgame", "iApplication : " + iApplication);
        if (iApplication != null) {
            iApplication.onAttachBaseContext(context, application);
        }
        if (checkLifeCycleBean != null) {
            checkLifeCycleBean.setAppAttachBaseContext("onAppAttachBaseContext");
        }
    }

    /**
     * {@link Application#onTerminate()}
     *
     * @param application
     */
    public void onAppOnTerminate(Application application) {
        // Terminate and configuration changes are only forwarded and set no marker.
        if (iApplication != null) {
            iApplication.onTerminate(application);
        }
    }

    /**
     * {@link Application#onConfigurationChanged(Configuration)}
     *
     * @param application
     * @param newConfig
     */
    public void onAppOnConfigurationChanged(Application application, Configuration newConfig) {
        if (iApplication != null) {
            iApplication.onConfigurationChanged(newConfig, application);
        }
    }

    /**
     * 在Activity的onCreate方法中调用
     *
     * @param activity
     */
    public void onCreate(Activity activity) {
        // Each of the following six Activity relays forwards its call and then sets its own marker
        // for pay()'s check.
        if (mActivityListener != null) {
            mActivityListener.onCreate(activity);
        }
        if (checkLifeCycleBean != null) {
            checkLifeCycleBean.setOnCreate("onCreate");
        }
    }

    /**
     * 同上，可在{@link Activity#onStart()}调用
     *
     * @param activity
     */
    public void onStart(Activity activity) {
        if (mActivityListener != null) {
            mActivityListener.onStart(activity);
        }
        if (checkLifeCycleBean != null) {
            checkLifeCycleBean.setOnStart("onStart");
        }
    }

    /**
     * 同上，可在{@link Activity#onRestart()}调用
     *
     * @param activity
     */
    public void onRestart(Activity activity) {
        if (mActivityListener != null) {
            mActivityListener.onRestart(activity);
        }
        if (checkLifeCycleBean != null) {
            checkLifeCycleBean.setOnRestart("onRestart");
        }
    }

    /**
     * 同上，可在{@link Activity#onResume()}调用
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        if (mActivityListener != null) {
            mActivityListener.onResume(activity);
        }
        if (checkLifeCycleBean != null) {
            checkLifeCycleBean.setOnResume("onResume");
        }
    }

    /**
     * 同上，可在{@link Activity#onPause()}调用
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        if (mActivityListener != null) {
            mActivityListener.onPause(activity);
        }
        if (checkLifeCycleBean != null) {
            checkLifeCycleBean.setOnPause("onPause");
        }
    }

    /**
     * 同上，可在{@link Activity#onStop()}调用
     *
     * @param activity
     */
    public void onStop(Activity activity) {
        if (mActivityListener != null) {
            mActivityListener.onStop(activity);
        }
        if (checkLifeCycleBean != null) {
            checkLifeCycleBean.setOnStop("onStop");
        }
    }

    /**
     * 同上，可在{@link Activity#onDestroy()}调用
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {
        // onDestroy and the relays below only forward their call and set no marker.
        if (mActivityListener != null) {
            mActivityListener.onDestroy(activity);
        }
    }

    /**
     * 同上，可在{@link Activity#onNewIntent(Intent)}调用
     *
     * @param activity
     * @param intent
     */
    public void onNewIntent(Activity activity, Intent intent) {
        if (mActivityListener != null) {
            mActivityListener.onNewIntent(activity, intent);
        }
    }

    /**
     * 同上，可在{@link Activity#onActivityResult(int, int, Intent)}调用
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        if (mActivityListener != null) {
            mActivityListener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 同上，可在{@link Activity#onConfigurationChanged(Configuration)}调用
     *
     * @param activity
     * @param newConfig
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (mActivityListener != null) {
            mActivityListener.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * 同上，可在{@link Activity#onRequestPermissionsResult(int, String[], int[])}调用
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (mActivityListener != null) {
            // Forwarded to the listener method spelled onRequestPermissionResult.
            mActivityListener.onRequestPermissionResult(activity, requestCode, permissions, grantResults);
        }
    }
}
