/*
 * Decides whether the device shows signs of root access by combining RootBeer checks with its own
 * probes: the build tags, known su files, write access to system directories, and shell commands.
 * A single positive check is enough to return true. While Tests.NOT_RUNNING_TESTS is false the
 * result is always false. The RootBeer checks all run eagerly, while the own probes stop at the
 * first positive.
 */
package com.zenteria.zenteria.utils.animation;

import android.content.Context;
import android.os.Build;

import com.scottyab.rootbeer.RootBeer;
import com.zenteria.android.resources.utils.Tests;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DetailedRootCheck {

    private static final Logger logger = LoggerFactory.getLogger(DetailedRootCheck.class);

    public static boolean isRooted(final Context context) {
        logger.debug("Checking the device for root");

        // Every RootBeer check runs before the results are combined, even when the test flag will
        // force false.
        final RootBeer beer = new RootBeer(context);
        final boolean rootManagementApps = beer.detectRootManagementApps();
        final boolean potentiallyDangerousApps = beer.detectPotentiallyDangerousApps();
        final boolean suBinary = beer.checkForBinary("su");
        final boolean dangerousProps = beer.checkForDangerousProps();
        final boolean rwPaths = beer.checkForRWPaths();
        final boolean testKeys = beer.detectTestKeys();
        final boolean suExists = beer.checkSuExists();
        final boolean rootNative = beer.checkForRootNative();

        // The test flag is evaluated first, so when it is false hasRootSigns and its file, write
        // and command probes never run.
        return Tests.NOT_RUNNING_TESTS && (
                rootManagementApps || potentiallyDangerousApps ||
                        suBinary || dangerousProps ||
                        rwPaths || testKeys ||
                        suExists || rootNative
                        || hasRootSigns());
    }

    private static boolean hasRootSigns() {
        // StringUtils.containsIgnoreCase returns false when Build.TAGS is null, so a missing tags
        // value counts as no sign.
        return StringUtils.containsIgnoreCase(Build.TAGS, "test-keys") ||
                hasSuFiles() || canWriteSystemDirectories()
                || runsRootCommands();
    }

    private static boolean hasSuFiles() {
        return new File("/system/app/Superuser.apk").exists() ||
                new File("/su/bin/su").exists() ||
                new File("/su/bin").exists() ||
                new File("/system/xbin/../xbin/su").exists() ||
                new File("/system/bin/su").exists();
    }

    private static boolean canWriteSystemDirectories() {
        // Stops at the first directory that proves writable, so later paths are not touched.
        return canWriteToDirectory("/vendor/bin")
                || canWriteToDirectory("/system/xbin")
                || canWriteToDirectory("/system")
                || canWriteToDirectory("/data")
                || canWriteToDirectory("/proc")
                || canWriteToDirectory("/etc")
                || canWriteToDirectory("/");
    }

    private static boolean runsRootCommands() {
        return runCommand("mount -o remount, rw /system")
                || runCommand("/system/xbin/which su")
                || runCommand("/system/bin/which su")
                || runCommand("which su");
    }

    private static boolean runCommand(String command) {
        boolean succeeded = false;
        try {
            // StringUtils.split breaks on whitespace, and the tokens go straight to ProcessBuilder
            // without a shell. For example "mount -o remount, rw /system" becomes mount, -o,
            // remount, (with its comma), rw and /system. Only exit code 0 counts as positive.
            // waitFor blocks the calling thread until the process ends, and a start failure or
            // interruption counts as negative.
            final Process process = new ProcessBuilder(StringUtils.split(command)).start();
            final int exitCode = process.waitFor();

            if (exitCode == 0) {
                succeeded = true;
            }

        } catch (IOException | SecurityException | InterruptedException error) {
        }
        return succeeded;
    }

    private static boolean canWriteToDirectory(String path) {
        boolean writable = false;
        try {
            // A random UUID name keeps the probe from opening or deleting an existing file.
            final File file = new File(path, UUID.randomUUID().toString());
            final RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
            // getting access to a directory will throw an IOException
            accessFile.write(ArrayUtils.EMPTY_BYTE_ARRAY);
            accessFile.close();

            // Either outcome shows the file was created: it was deleted, or it still exists after
            // a failed delete.
            if (file.delete() || file.exists()) {
                writable = true;
            }
        } catch (IOException error) {
        }
        return writable;
    }

}
