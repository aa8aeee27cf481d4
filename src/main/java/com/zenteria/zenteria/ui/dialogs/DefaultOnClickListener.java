/*
 * Click listener for both view buttons and AlertDialog buttons that destroys the owning
 * Destroyable; the DialogInterface variant dismisses the dialog first, while the View variant only
 * calls destroy().
 */
package com.zenteria.zenteria.ui.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.zenteria.android.resources.Destroyable;

class DefaultOnClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

   private Destroyable destroyable;

   DefaultOnClickListener(Destroyable destroyable) {
      this.destroyable = destroyable;
   }

   @Override
   public void onClick(View v) {
      destroyable.destroy();
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      destroyable.destroy();
   }
}
