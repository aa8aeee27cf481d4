/*
 * Holds one process-wide customization instance in a static field. get lazily installs
 * DefaultCustomizations when nothing is set, so after set(null) the next get returns a new
 * default.
 */
package com.zenteria.android.trucode.trusonafication.v2.ui.customization;

public class TrusonaficationUICustomizationsReference {

    private static TrusonaficationUICustomizations customizations;

    private TrusonaficationUICustomizationsReference() {}

    public static TrusonaficationUICustomizations get() {
        if (customizations == null) customizations = new DefaultCustomizations();
        return customizations;
    }

    public static void set(TrusonaficationUICustomizations uiCustomizations) {
        customizations = uiCustomizations;
    }
}
