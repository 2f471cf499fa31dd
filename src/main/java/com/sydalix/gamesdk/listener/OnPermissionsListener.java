package com.sydalix.gamesdk.listener;

import android.view.View;

/**
 * Buttons and the agreement link of the consent dialog.
 */
public interface OnPermissionsListener {
    void confirm();

    void cancel();

    void clickLink(View view);
}
