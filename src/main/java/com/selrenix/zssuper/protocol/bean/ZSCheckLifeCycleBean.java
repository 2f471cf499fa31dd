/*
 * Stores one String slot for each Application and Activity lifecycle callback, plus a
 * reportedRoleInfo slot, in a Serializable bean with a plain getter and setter for each. Nothing
 * here fills or reads the slots on its own: callers set them and read them back, and a slot stays
 * null until its setter runs.
 */
package com.selrenix.zssuper.protocol.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class shape. Adding,
 * removing or renaming a field changes that value, and instances serialized before the change then
 * fail to load with InvalidClassException.
 */
public class ZSCheckLifeCycleBean implements Serializable {

    /**
     * Held as a String like every slot here; this class neither checks nor imposes any format.
     */
    private String reportedRoleInfo;
    /**
     * The four app-prefixed fields mirror the four IApplication callbacks (onCreate,
     * onAttachBaseContext, onTerminate, onConfigurationChanged). The fields from onCreate on carry
     * Activity callback names.
     */
    private String appOnCreate;
    private String appAttachBaseContext;
    private String appOnTerminate;
    private String appOnConfigurationChanged;
    /**
     * Independent of appOnCreate: setting one leaves the other untouched.
     */
    private String onCreate;
    private String onStart;
    private String onResume;
    private String onPause;
    private String onStop;
    private String onDestroy;
    private String onRestart;
    private String onNewIntent;
    private String onBackPressed;
    private String onKeyDown;
    private String onAttachedToWindow;
    private String onRequestPermissionsResult;
    private String onRestoreInstanceState;
    private String onSaveInstanceState;
    private String onActivityResult;
    private String onConfigurationChanged;

    /**
     * Returns null until setReportedRoleInfo has run, and the same holds for every getter in the
     * class.
     */
    public String getReportedRoleInfo() {
        return reportedRoleInfo;
    }

    /**
     * Unlike the setters of ZSPayInfo and ZSReportRoleInfo, setters here neither trim nor reject
     * null, so a null argument simply clears the slot.
     */
    public void setReportedRoleInfo(String reportedRoleInfo) {
        this.reportedRoleInfo = reportedRoleInfo;
    }

    public String getAppOnCreate() {
        return appOnCreate;
    }

    public void setAppOnCreate(String appOnCreate) {
        this.appOnCreate = appOnCreate;
    }

    public String getAppAttachBaseContext() {
        return appAttachBaseContext;
    }

    public void setAppAttachBaseContext(String appAttachBaseContext) {
        this.appAttachBaseContext = appAttachBaseContext;
    }

    public String getAppOnConfigurationChanged() {
        return appOnConfigurationChanged;
    }

    public void setAppOnConfigurationChanged(String appOnConfigurationChanged) {
        this.appOnConfigurationChanged = appOnConfigurationChanged;
    }

    public String getAppOnTerminate() {
        return appOnTerminate;
    }

    public void setAppOnTerminate(String appOnTerminate) {
        this.appOnTerminate = appOnTerminate;
    }

    public String getOnCreate() {
        return onCreate;
    }

    public void setOnCreate(String onCreate) {
        this.onCreate = onCreate;
    }

    public String getOnStart() {
        return onStart;
    }

    public void setOnStart(String onStart) {
        this.onStart = onStart;
    }

    public String getOnResume() {
        return onResume;
    }

    public void setOnResume(String onResume) {
        this.onResume = onResume;
    }

    public String getOnPause() {
        return onPause;
    }

    public void setOnPause(String onPause) {
        this.onPause = onPause;
    }

    public String getOnStop() {
        return onStop;
    }

    public void setOnStop(String onStop) {
        this.onStop = onStop;
    }

    public String getOnDestroy() {
        return onDestroy;
    }

    public void setOnDestroy(String onDestroy) {
        this.onDestroy = onDestroy;
    }

    public String getOnRestart() {
        return onRestart;
    }

    public void setOnRestart(String onRestart) {
        this.onRestart = onRestart;
    }

    public String getOnNewIntent() {
        return onNewIntent;
    }

    public void setOnNewIntent(String onNewIntent) {
        this.onNewIntent = onNewIntent;
    }

    public String getOnBackPressed() {
        return onBackPressed;
    }

    public void setOnBackPressed(String onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    public String getOnKeyDown() {
        return onKeyDown;
    }

    public void setOnKeyDown(String onKeyDown) {
        this.onKeyDown = onKeyDown;
    }

    public String getOnAttachedToWindow() {
        return onAttachedToWindow;
    }

    public void setOnAttachedToWindow(String onAttachedToWindow) {
        this.onAttachedToWindow = onAttachedToWindow;
    }

    public String getOnRequestPermissionsResult() {
        return onRequestPermissionsResult;
    }

    public void setOnRequestPermissionsResult(String onRequestPermissionsResult) {
        this.onRequestPermissionsResult = onRequestPermissionsResult;
    }

    public String getOnRestoreInstanceState() {
        return onRestoreInstanceState;
    }

    public void setOnRestoreInstanceState(String onRestoreInstanceState) {
        this.onRestoreInstanceState = onRestoreInstanceState;
    }

    public String getOnSaveInstanceState() {
        return onSaveInstanceState;
    }

    public void setOnSaveInstanceState(String onSaveInstanceState) {
        this.onSaveInstanceState = onSaveInstanceState;
    }

    public String getOnActivityResult() {
        return onActivityResult;
    }

    public void setOnActivityResult(String onActivityResult) {
        this.onActivityResult = onActivityResult;
    }

    public String getOnConfigurationChanged() {
        return onConfigurationChanged;
    }

    /**
     * Each pair reads and writes only its own field, so calls may come in any order and any number
     * of times, and the last write wins.
     */
    public void setOnConfigurationChanged(String onConfigurationChanged) {
        this.onConfigurationChanged = onConfigurationChanged;
    }
}
