/*
 * Collects the title, message, button texts and listeners for a ZenteriaDialog, then applies them
 * to an inflated layout and wraps it in a dialog. The with methods only store values and return
 * this. build pushes the values into the views through TextViewProvider and ButtonProvider and
 * hands the view to DialogProvider. Nothing is reset after build, so a reused builder keeps every
 * value that is not set again.
 */
package com.zenteria.zenteria.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.zenteria.zenteria.R;

class ZenteriaDialogBuilder {

   private TextViewProvider textViewProvider = new TextViewProvider();
   private ButtonProvider buttonProvider = new ButtonProvider();
   private DialogProvider dialogProvider = new DialogProvider();

   /**
    * Typed as Object so it can hold a String, a SpannableStringBuilder or an Integer resource id,
    * the three types TextViewProvider handles.
    */
   private Object message;

   private DialogInterface.OnDismissListener onDismissListener;
   private View.OnClickListener positiveClickListener;
   private View.OnClickListener negativeClickListener;

   /**
    * Defaults to 0, which equals NO_TEXT, so the positive button stays hidden unless a text id is
    * set.
    */
   private int positiveTextId;
   private int negativeTextId = ZenteriaDialog.NO_TEXT;

   /**
    * NO_TITLE by default, so build leaves the title view untouched.
    */
   private int titleId = ZenteriaDialog.NO_TITLE;

   ZenteriaDialogBuilder withTitleId(int titleId) {
      this.titleId = titleId;
      return this;
   }

   ZenteriaDialogBuilder withMessage(Object message) {
      this.message = message;
      return this;
   }

   ZenteriaDialogBuilder withOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
      this.onDismissListener = onDismissListener;
      return this;
   }

   ZenteriaDialogBuilder withPositiveClickListener(View.OnClickListener positiveOnClickListener) {
      this.positiveClickListener = positiveOnClickListener;
      return this;
   }

   ZenteriaDialogBuilder withNegativeClickListener(View.OnClickListener negativeOnClickListener) {
      this.negativeClickListener = negativeOnClickListener;
      return this;
   }

   ZenteriaDialogBuilder withPositiveTextId(int positiveTextId) {
      this.positiveTextId = positiveTextId;
      return this;
   }

   ZenteriaDialogBuilder withNegativeTextId(int negativeTextId) {
      this.negativeTextId = negativeTextId;
      return this;
   }

   /**
    * Expects a view inflated from the zenteria_dialog layout; the providers skip any view they
    * cannot find by id. The title id is boxed to Integer, so TextViewProvider treats it as a
    * string resource.
    */
   Dialog build(View view) {

      if (titleId != ZenteriaDialog.NO_TITLE) {
         textViewProvider.initTextView(view, R.id.zenteria_dialog_title, titleId);
      }
      textViewProvider.initTextView(view, R.id.zenteria_dialog_message, message);

      buttonProvider.initButton(view, R.id.zenteria_dialog_positive_button, positiveTextId, positiveClickListener);
      buttonProvider.initButton(view, R.id.zenteria_dialog_negative_button, negativeTextId, negativeClickListener);

      return dialogProvider.getDialog(view, onDismissListener);
   }
}
