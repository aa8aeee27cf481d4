/*
 * Shows a message in the text view with the given id. The message may be a String, a
 * SpannableStringBuilder or an Integer string resource id. A missing view or a null message
 * changes nothing; any other type only makes the view visible.
 */
package com.zenteria.zenteria.ui.dialogs;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

class TextViewProvider {

   void initTextView(View parent, int id, Object message) {
      TextView textView = parent.findViewById(id);
      if (textView == null || message == null) {
         return;
      }

      textView.setVisibility(View.VISIBLE);

      if (message instanceof String) {
         textView.setText((String) message);

      } else if (message instanceof SpannableStringBuilder) {
         textView.setText((SpannableStringBuilder) message);

      } else if (message instanceof Integer) {
         textView.setText((Integer) message);
      }
   }
}
