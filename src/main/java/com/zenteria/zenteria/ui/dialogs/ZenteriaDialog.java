/*
 * Shows dialogs built from the app's own zenteria_dialog layout for a BaseActivity, with a
 * message, an optional title and up to two buttons. reset must run before the first show, since
 * the constructor leaves the builder null; the builder and the inflated view are then reused by
 * later shows until reset or destroy. Each show returns early while the activity's current dialog
 * is showing. Otherwise it builds the dialog, passes it to the activity and shows it. The default
 * listeners call destroy, which dismisses the activity's dialog and clears every reference.
 */
package com.zenteria.zenteria.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZenteriaDialog implements Destroyable {

   private static final Logger logger = LoggerFactory.getLogger(ZenteriaDialog.class);

   /**
    * Text id that means hide this button; Android never assigns zero as a resource id, so it
    * cannot clash with a real string.
    */
   static final int NO_TEXT = 0;
   /**
    * Title id that tells ZenteriaDialogBuilder to leave the title view untouched.
    */
   public static final int NO_TITLE = -1;

   @Nullable
   private ZenteriaDialogBuilder builder;

   @Nullable
   private View view;

   @Nullable
   private BaseActivity baseActivity;

   /**
    * No builder exists yet; reset must be called before any show.
    */
   public ZenteriaDialog(@NonNull BaseActivity baseActivity) {
      this.baseActivity = baseActivity;
   }

   /**
    * dismissDialog runs only while the activity is still held, so a second destroy skips it.
    */
   @Override
   public void destroy() {
      logger.debug("@destroy()");

      if (!isDestroyed()) {
         baseActivity.dismissDialog();
      }

      this.baseActivity = null;
      this.builder = null;
      this.view = null;
   }

   @Override
   public boolean isDestroyed() {
      return baseActivity == null;
   }

   /**
    * A new builder clears settings from earlier shows, and dropping the view makes the next show
    * inflate a fresh layout from the new activity.
    */
   public ZenteriaDialog reset(BaseActivity baseActivity) {
      logger.debug("@reset()");

      this.builder = new ZenteriaDialogBuilder();
      this.baseActivity = baseActivity;
      this.view = null;

      return this;
   }

   public ZenteriaDialog reset(BaseFragment baseFragment) {
      logger.debug("@reset()");
      return reset(baseFragment.getBaseActivity());
   }

   public void show(int messageId) {
      show(messageId, new DefaultOnDismissListener(this));
   }

   /**
    * Message with an OK button that destroys this instance. A null dismiss listener is replaced by
    * the default one. It skips when a dialog is already up or the activity is finishing. The title
    * and negative button keep whatever the builder holds, which right after reset is no title and
    * no second button.
    */
   public void show(int message, final DialogInterface.OnDismissListener onDismissListener) {

      if (isDialogShowing() || baseActivity.isFinishing()) {
         return;
      }

      DefaultOnDismissListener defaultOnDismissListener = new DefaultOnDismissListener(this);
      DefaultOnClickListener defaultOnClickListener = new DefaultOnClickListener(this);
      Dialog dialog = builder.withPositiveTextId(R.string.generic_dialog_ok_label)
                             .withPositiveClickListener(defaultOnClickListener)
                             .withOnDismissListener(onDismissListener == null ? defaultOnDismissListener : onDismissListener)
                             .withMessage(message)
                             .build(getView());

      baseActivity.setDialog(dialog);
      dialog.show();
   }

   /**
    * Resolves the message resource into styled text and keeps the default dismiss listener.
    */
   public void show(int titleId, int message) {
      show(titleId, new SpannableStringBuilder(baseActivity.getString(message)), null);
   }

   public void show(int titleId, int message, DialogInterface.OnDismissListener onDismissListener) {
      show(titleId, new SpannableStringBuilder(baseActivity.getString(message)), onDismissListener);
   }

   /**
    * Forwards with an OK positive button that destroys this instance and with the negative button
    * hidden through NO_TEXT.
    */
   public void show(int titleId, SpannableStringBuilder message, DialogInterface.OnDismissListener onDismissListener) {
      if (isDialogShowing()) {
         return;
      }

      show(titleId, message, onDismissListener, R.string.generic_dialog_ok_label, NO_TEXT, new DefaultOnClickListener(this), null);
   }

   /**
    * Each null listener falls back to a default that destroys this instance, so both buttons close
    * the dialog unless the caller supplies its own. Example: titleId NO_TITLE, positive text OK
    * and negative NO_TEXT give a message with a single OK button and no title set.
    */
   public void show(int titleId, SpannableStringBuilder message, DialogInterface.OnDismissListener onDismissListener, int positiveButtonTextId,
                    int negativeButtonTextId, View.OnClickListener positiveOnClickListener, View.OnClickListener negativeOnClickListener) {

      if (isDialogShowing() || baseActivity.isFinishing()) {
         return;
      }

      DefaultOnDismissListener defaultOnDismissListener = new DefaultOnDismissListener(this);
      DefaultOnClickListener defaultOnClickListener = new DefaultOnClickListener(this);
      Dialog dialog = builder.withOnDismissListener(onDismissListener == null ? defaultOnDismissListener : onDismissListener)
                             .withPositiveClickListener(positiveOnClickListener == null ? defaultOnClickListener : positiveOnClickListener)
                             .withNegativeClickListener(negativeOnClickListener == null ? defaultOnClickListener : negativeOnClickListener)
                             .withPositiveTextId(positiveButtonTextId)
                             .withNegativeTextId(negativeButtonTextId)
                             .withMessage(message)
                             .withTitleId(titleId)
                             .build(getView());

      baseActivity.setDialog(dialog);
      dialog.show();
   }

   /**
    * Inflates the layout once per reset and returns the same view afterwards; after destroy it
    * returns null.
    */
   @Nullable
   View getView() {
      if (baseActivity != null && view == null) {
         view = initView();
      }

      return view;
   }

   /**
    * Checks the dialog the activity currently holds, not one tracked by this class; needs a
    * non-null activity.
    */
   private boolean isDialogShowing() {
      return baseActivity.getDialog() != null && baseActivity.getDialog().isShowing();
   }

   /**
    * Inflated without a parent; DialogProvider attaches it through AlertDialog.setView.
    */
   private View initView() {
      return baseActivity.getLayoutInflater().inflate(R.layout.zenteria_dialog, null);
   }
}
