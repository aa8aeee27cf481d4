/*
 * Copies a one-time passcode to the system clipboard as a plain-text clip. The constructor looks
 * up the clipboard service and the clip label once, and each copy call reuses both.
 */
package com.zenteria.zenteria.utils.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zenteria.zenteria.R;

public class Clipboard {
    private ClipboardManager clipboardManager;
    private String oneTimePasswordLabel;

    public Clipboard(Context context) {
        clipboardManager = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
        oneTimePasswordLabel = context.getString(R.string.copy_code_clipboard_label);
    }

    /**
     * Replaces whatever primary clip is current with the labeled passcode.
     */
    public void copyOneTimePasscode(String oneTimePasswordCode) {
        ClipData clip = ClipData.newPlainText(oneTimePasswordLabel, oneTimePasswordCode);
        clipboardManager.setPrimaryClip(clip);
    }
}
