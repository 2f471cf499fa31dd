/*
 * Shows a progress dialog in a custom theme whose window wraps the custom loading layout instead
 * of taking the default size.
 */
package com.pelvodex;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

public class LoadingDialog extends ProgressDialog {
      public LoadingDialog(Context context) {
            // The theme is looked up by name through ResourceHelper at runtime.
            super(context, ResourceHelper.getStyleId("CustomDialog"));
         }

      /**
       * The window sizes to the custom layout.
       */
      public final void setupWindow(Context context) {
            this.setContentView(ResourceHelper.getLayoutId("loading_dialog"));
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.getWindow().setAttributes(attributes);
         }

      @Override
      public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // This runs after super.onCreate, so the custom layout is set last and is the one the
            // dialog shows.
            this.setupWindow(this.getContext());
         }

      @Override
      public void show() {
            super.show();
         }
   }
