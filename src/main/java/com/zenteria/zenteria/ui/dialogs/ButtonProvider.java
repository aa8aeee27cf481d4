/*
 * Shows a dialog button with its text and listener, or hides it when the text id equals NO_TEXT
 * (zero); if no view has the given id, nothing happens.
 */
package com.zenteria.zenteria.ui.dialogs;

import android.view.View;
import android.widget.Button;

class ButtonProvider {

   void initButton(View parent, int id, int resId, View.OnClickListener onClickListener) {
      Button button = parent.findViewById(id);
      if (button == null) {
         return;
      }

      if (resId == ZenteriaDialog.NO_TEXT) {
         button.setVisibility(View.GONE);

      } else {
         if (onClickListener != null) {
            button.setOnClickListener(onClickListener);
         }

         button.setVisibility(View.VISIBLE);
         button.setText(resId);
      }
   }
}
