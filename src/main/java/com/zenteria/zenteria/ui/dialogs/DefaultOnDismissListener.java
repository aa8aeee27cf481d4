/*
 * Destroys the owning Destroyable whenever its dialog is dismissed, after calling dismiss on that
 * dialog.
 */
package com.zenteria.zenteria.ui.dialogs;

import android.content.DialogInterface;

import com.zenteria.android.resources.Destroyable;

class DefaultOnDismissListener implements DialogInterface.OnDismissListener {

   private Destroyable destroyable;

   DefaultOnDismissListener(Destroyable destroyable) {
      this.destroyable = destroyable;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      dialog.dismiss();
      destroyable.destroy();
   }
}
