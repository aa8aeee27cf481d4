/*
 * Wraps an inflated layout in a non-cancelable AlertDialog using the app's dialog theme, so back
 * presses and outside taps do not close it.
 */
package com.zenteria.zenteria.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.zenteria.zenteria.R;

class DialogProvider {

   static final int ZENTERIA_DIALOG_STYLE = R.style.zenteriaDialogTheme;

   Dialog getDialog(View parent, DialogInterface.OnDismissListener onDismissListener) {
      return new AlertDialog.Builder(parent.getContext(), ZENTERIA_DIALOG_STYLE)
         .setOnDismissListener(onDismissListener)
         .setCancelable(false)
         .setView(parent)
         .create();
   }
}
