/*
 * Declares three plain constants with no fields or behaviour of their own.
 */
package com.zenteria.zenteria.ui.dialogs;

public enum  ZenteriaDialogDismissType {
   RESTART_APP,
   FINISH_APP,
   GENERIC,
}
