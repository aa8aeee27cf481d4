/*
 * Finds the installed apps that can view a mailto: link and turns them into launch intents for a
 * system chooser. Each public method re-queries the PackageManager. getEmailChooserIntent takes
 * the first match, getOpenEmailWithIntent wraps that in a chooser, and getEmailExtraIntents builds
 * one labeled entry per match. Both query methods dereference the stored PackageManager, so they
 * must not be called after destroy() has cleared it.
 */
package com.zenteria.zenteria.ui.fragments.email_verification;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.Iterables;
import com.zenteria.android.resources.Destroyable;

import java.util.ArrayList;
import java.util.List;

public class EmailIntentDelegate implements Destroyable {

    private PackageManager packageManager;
    private String intentTitle;

    public EmailIntentDelegate(@NonNull final PackageManager packageManager,
                               final String intentTitle) {
        this.packageManager = packageManager;
        this.intentTitle = intentTitle;
    }

    @Override
    public void destroy() {
        // Clearing the manager is the only state change; isDestroyed reads it back as the
        // destroyed flag.
        packageManager = null;
    }

    @Override
    public boolean isDestroyed() {
        return packageManager == null;
    }

    /**
     * The chooser is titled with intentTitle, and its target comes from getEmailChooserIntent.
     */
    Intent getOpenEmailWithIntent() {
        return Intent.createChooser(getEmailChooserIntent(), intentTitle);
    }

    /**
     * Only the first resolved app counts: with two mail apps installed, the launch intent of the
     * one listed first is returned. The result is null when nothing resolves or that package has
     * no launch activity.
     */
    @Nullable
    Intent getEmailChooserIntent() {
        final List<ResolveInfo> emailIntentResolveInfo = getEmailIntentResolveInfo();

        return emailIntentResolveInfo.size() > 0 ? packageManager
                .getLaunchIntentForPackage(emailIntentResolveInfo.get(0).activityInfo.packageName) : null;
    }

    /**
     * Entries with no activity info, no package name or no launch intent are skipped, so the array
     * can be empty. Each kept entry uses the package name as source package, resolvePackageName as
     * label and the resolved icon.
     */
    LabeledIntent[] getEmailExtraIntents() {
        List<LabeledIntent> extraIntents = new ArrayList<>();
        final List<ResolveInfo> emailIntentResolveInfo = getEmailIntentResolveInfo();

        for (ResolveInfo resolveInfo : emailIntentResolveInfo) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo == null) {
                continue;
            }

            final String packageName = activityInfo.packageName;
            if (packageName == null) {
                continue;
            }

            final Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                continue;
            }

            final LabeledIntent labeledIntent = new LabeledIntent(intent, packageName,
                    resolveInfo.resolvePackageName,
                    resolveInfo.icon);

            extraIntents.add(labeledIntent);
        }

        return Iterables.toArray(extraIntents, LabeledIntent.class);
    }

    private List<ResolveInfo> getEmailIntentResolveInfo() {
        // A mailto: URI with no address matches any app registered to view email links, so the
        // query lists mail clients rather than a single handler.
        final Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"));

        return packageManager
                .queryIntentActivities(emailIntent, 0);
    }
}
