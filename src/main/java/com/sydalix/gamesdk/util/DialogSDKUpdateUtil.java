/*
 * Opens the update dialog, switches it to download mode when the user confirms, and forwards
 * progress into its bar. Static fields hold the current dialog and bar, so at most one dialog is
 * tracked and each method acts on that one.
 */
package com.sydalix.gamesdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrenix.zssuper.R;
import com.sydalix.gamesdk.view.HorizontalProgressBarWithNumber;

/**
 * The plug-in update dialog: shows the update description, and once the user confirms, the
 * download progress. It cannot be cancelled; the SDK closes it when the download ends. Main
 * thread only.
 */
public final class DialogSDKUpdateUtil {
    private static Dialog dialog;
    private static HorizontalProgressBarWithNumber progressBar;

    private DialogSDKUpdateUtil() {
    }

    public static void showDialog(Context context, String desc, final OnDownListener onDownListener) {
        // Closes any dialog still open, so a second call replaces the first instead of stacking,
        // and the old references are dropped.
        dismissDialog();
        dialog = new Dialog(context, R.style.huo_sdk_customDialog);
        dialog.setContentView(R.layout.huo_sdk_activity_update);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView descView = dialog.findViewById(R.id.huo_sdk_tv_updateDesc);
        descView.setText(desc);
        final HorizontalProgressBarWithNumber bar = dialog.findViewById(R.id.huo_sdk_pb_down);
        bar.setMax(100);
        bar.setProgress(0);
        bar.setVisibility(View.GONE);
        // Kept in a static field so setProgress, called later from outside, can reach the bar of
        // the dialog now shown.
        progressBar = bar;
        final Button confirm = dialog.findViewById(R.id.huo_sdk_btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bar.setVisibility(View.VISIBLE);
                // Disabling confirm keeps a second tap from starting another download.
                confirm.setEnabled(false);
                if (onDownListener != null) {
                    onDownListener.down();
                }
            }
        });
        dialog.show();
    }

    /**
     * @param progress percent, 0 to 100
     */
    public static void setProgress(int progress) {
        // Null after dismissDialog, so progress that arrives after closing is ignored.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so no stale dialog or bar is reused.
        dialog = null;
        progressBar = null;
    }

    public interface OnDownListener {
        void down();
    }
}
