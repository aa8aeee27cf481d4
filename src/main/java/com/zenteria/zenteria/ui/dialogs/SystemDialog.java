/*
 * Shows standard platform AlertDialogs for an activity in many combinations of title, message,
 * buttons and item list. init must run before any show, since it stores the BaseActivity and
 * creates the one AlertDialog.Builder that every show reuses; values set on that builder by one
 * show stay set for later ones. Each show does nothing while the activity reports a dialog already
 * showing; otherwise it passes the created dialog to the activity and displays it. destroy only
 * drops the activity reference, so show must not be called again until init runs.
 */
package com.zenteria.zenteria.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

import static org.apache.commons.lang3.Validate.notNull;

public class SystemDialog implements Destroyable {

   /**
    * Sentinel titleId that makes the SpannableStringBuilder-message variant skip setTitle.
    */
   private static final int NO_TITLE = -1;

   /**
    * Created once per init and reused by every show, so it accumulates settings across calls.
    */
   private AlertDialog.Builder builder;

   @Nullable
   private BaseActivity baseActivity;

   public SystemDialog() {}

   /**
    * Calling init again replaces both the activity and the builder, which clears settings left by
    * earlier shows; returns this for chaining.
    */
   public SystemDialog init(BaseActivity baseActivity) {
      this.baseActivity = baseActivity;
      this.builder = new AlertDialog.Builder(baseActivity);

      return this;
   }

   /**
    * Uses the fragment's BaseActivity as the host.
    */
   public SystemDialog init(BaseFragment fragment) {
      return init(fragment.getBaseActivity());
   }

   /**
    * Two-button variant with a plain string title. It does not check its listeners for null and
    * does not set the default dismiss listener itself.
    */
   public void show(String title,
                    int messageId,
                    int positiveButtonId,
                    DialogInterface.OnClickListener positiveClickListener,
                    int negativeButtonId,
                    DialogInterface.OnClickListener negativeClickListener) {

      if (baseActivity.dialogNotShowing()) {
         consumeAndShow(builder.setTitle(title)
                               .setMessage(messageId)
                               .setPositiveButton(positiveButtonId, positiveClickListener)
                               .setNegativeButton(negativeButtonId, negativeClickListener)
                               .setCancelable(false)
                               .create());
      }
   }

   /**
    * commons-lang's notNull throws NullPointerException for a null listener before anything is
    * shown. Dismissing the dialog destroys this instance through DefaultOnDismissListener.
    */
   public void show(int titleId,
                    int messageId,
                    int postiveButtonId,
                    DialogInterface.OnClickListener positiveClickListener,
                    int negativeButtonId,
                    DialogInterface.OnClickListener negativeClickListener) {

      if (baseActivity.dialogNotShowing()) {
         consumeAndShow(builder.setTitle(titleId)
                               .setMessage(messageId)
                               .setPositiveButton(postiveButtonId, notNull(positiveClickListener))
                               .setNegativeButton(negativeButtonId, notNull(negativeClickListener))
                               .setOnDismissListener(new DefaultOnDismissListener(this))
                               .setCancelable(false)
                               .create());
      }
   }

   /**
    * Single-button variant with a styled title; a null listener is rejected.
    */
   public void show(SpannableStringBuilder title,
                    int messageId,
                    int positiveButtonId,
                    DialogInterface.OnClickListener clickListener) {

      if (baseActivity.dialogNotShowing()) {
         consumeAndShow(builder.setTitle(title)
                               .setMessage(messageId)
                               .setPositiveButton(positiveButtonId, notNull(clickListener))
                               .setOnDismissListener(new DefaultOnDismissListener(this))
                               .setCancelable(false)
                               .create());
      }
   }

   /**
    * Passing NO_TITLE (-1) as titleId leaves the title out; any other value is used as a string
    * resource id.
    */
   public void show(int titleId,
                    SpannableStringBuilder message,
                    int postiveButtonId,
                    DialogInterface.OnClickListener positiveClickListener,
                    int negativeButtonId,
                    DialogInterface.OnClickListener negativeClickListener) {

      if (baseActivity.dialogNotShowing()) {

         if (titleId != NO_TITLE) {
            builder = builder.setTitle(titleId);
         }

         consumeAndShow(builder.setMessage(message)
                               .setPositiveButton(postiveButtonId, notNull(positiveClickListener))
                               .setNegativeButton(negativeButtonId, notNull(negativeClickListener))
                               .setOnDismissListener(new DefaultOnDismissListener(this))
                               .setCancelable(false)
                               .create());
      }
   }

   /**
    * Single-button variant with a resource title and message; a null listener is rejected.
    */
   public void show(int titleId,
                    int messageId,
                    int postiveButtonId,
                    DialogInterface.OnClickListener clickListener) {

      if (baseActivity.dialogNotShowing()) {
         consumeAndShow(builder.setTitle(titleId)
                               .setMessage(messageId)
                               .setPositiveButton(postiveButtonId, notNull(clickListener))
                               .setOnDismissListener(new DefaultOnDismissListener(this))
                               .setCancelable(false)
                               .create());
      }
   }

   /**
    * The button uses DefaultOnClickListener, so pressing it dismisses the dialog and destroys this
    * instance without a caller-supplied listener.
    */
   public void show(int titleId, int messageId, int positiveButtonId) {

      if (baseActivity.dialogNotShowing()) {
         consumeAndShow(builder.setTitle(titleId)
                               .setMessage(messageId)
                               .setPositiveButton(positiveButtonId, new DefaultOnClickListener(this))
                               .setOnDismissListener(new DefaultOnDismissListener(this))
                               .setCancelable(false)
                               .create());
      }
   }

   /**
    * Same as the variant above but takes a literal message string.
    */
   public void show(int titleId, String message, int positiveButtonId) {
      if (baseActivity.dialogNotShowing()) {
         consumeAndShow(builder.setTitle(titleId)
                               .setMessage(message)
                               .setPositiveButton(positiveButtonId, new DefaultOnClickListener(this))
                               .setOnDismissListener(new DefaultOnDismissListener(this))
                               .setCancelable(false)
                               .create());
      }
   }

   /**
    * Message-only variant; the listener is passed through without a null check.
    */
   public void show(String message, int positiveButtonId, DialogInterface.OnClickListener onClickListener) {
      if (baseActivity.dialogNotShowing()) {
         consumeAndShow(builder.setMessage(message)
                               .setPositiveButton(positiveButtonId, onClickListener)
                               .setOnDismissListener(new DefaultOnDismissListener(this))
                               .setCancelable(false)
                               .create());
      }
   }

   /**
    * Title with two buttons; this variant sets no message and does not check its listeners.
    */
   public void show(String title, int positiveButtonId, DialogInterface.OnClickListener positiveClickListener, int negativeButtonId,
                    DialogInterface.OnClickListener negativeClickListener) {

      if (baseActivity.dialogNotShowing()) {
         consumeAndShow(builder.setTitle(title)
                               .setPositiveButton(positiveButtonId, positiveClickListener)
                               .setNegativeButton(negativeButtonId, negativeClickListener)
                               .setOnDismissListener(new DefaultOnDismissListener(this))
                               .setCancelable(false)
                               .create());
      }
   }

   /**
    * Item list; the listener receives the clicked item's index as which. No dismiss listener is
    * set here.
    */
   public void show(int titleId, @NonNull CharSequence[] items, @NonNull DialogInterface.OnClickListener onClickListener) {
      if (baseActivity.dialogNotShowing()) {
         consumeAndShow(builder.setTitle(titleId)
                               .setItems(items, onClickListener)
                               .setCancelable(false)
                               .create());
      }
   }

   /**
    * Only the activity is dropped; the builder is kept, and the instance counts as destroyed until
    * init is called again.
    */
   @Override
   public void destroy() {
      baseActivity = null;
   }

   @Override
   public boolean isDestroyed() {
      return baseActivity == null;
   }

   /**
    * Needs init to have run, because baseActivity is dereferenced directly; the dialog is handed
    * to setDialog before it is shown.
    */
   private void consumeAndShow(@NonNull Dialog dialog) {
      baseActivity.setDialog(dialog);
      dialog.show();
   }
}
