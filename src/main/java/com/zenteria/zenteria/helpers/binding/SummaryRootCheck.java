/*
 * Reports whether the device shows signs of root by combining RootBeer's checks, minus its BusyBox
 * check, with its own: a test-keys build tag, known su paths, write access to system directories
 * and commands that need root. Every test is joined with short-circuit OR, so evaluation stops at
 * the first positive. The costlier file writes and process launches run only when the earlier
 * tests find nothing. During test runs isRooted returns false without running any check.
 */
package com.zenteria.zenteria.helpers.binding;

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

/**
 * Root checks. isRooted returns true as soon as any one of them succeeds.
 */
public final class SummaryRootCheck {

    private static final Logger logger = LoggerFactory.getLogger(SummaryRootCheck.class);

    public static boolean isRooted(Context ctx) {
        logger.debug("Checking the device for root");
        return Tests.NOT_RUNNING_TESTS ? new RootBeer(ctx).isRootedWithoutBusyBoxCheck() || hasRootSigns() : false;
    }

    private static boolean hasRootSigns() {
        // StringUtils.containsIgnoreCase returns false for a null Build.TAGS, so a missing tag
        // string simply falls through to the file checks.
        return StringUtils.containsIgnoreCase(Build.TAGS, "test-keys") || hasSuFiles() || canWriteSystemDirectories()
                || runsRootCommands();
    }

    // Looks for su binaries and the Superuser app.
    private static boolean hasSuFiles() {
        return (new File("/system/app/Superuser.apk").exists()
                || new File("/su/bin/su").exists()
                || new File("/su/bin").exists()
                || new File("/system/xbin/../xbin/su").exists()
                || new File("/system/bin/su").exists());
    }

    // Tries to write into protected system directories.
    private static boolean canWriteSystemDirectories() {
        // The order runs from specific directories to the filesystem root, and the first writable
        // one ends the scan.
        return canWriteToDirectory("/vendor/bin")
                || canWriteToDirectory("/system/xbin")
                || canWriteToDirectory("/system")
                || canWriteToDirectory("/data")
                || canWriteToDirectory("/proc")
                || canWriteToDirectory("/etc")
                || canWriteToDirectory("/");
    }

    // Tries commands that only succeed with root access.
    private static boolean runsRootCommands() {
        // StringUtils.split breaks each command on whitespace, so "mount -o remount, rw /system"
        // becomes the five arguments mount, -o, remount,, rw and /system.
        return runCommand("mount -o remount, rw /system")
                || runCommand("/system/xbin/which su")
                || runCommand("/system/bin/which su")
                || runCommand("which su");
    }

    private static boolean runCommand(String cmd) {
        boolean succeeded = false;
        try {
            // waitFor blocks until the process exits, and only an exit code of 0 counts as
            // success.
            succeeded = new ProcessBuilder(StringUtils.split(cmd)).start().waitFor() == 0;
        }
        catch (IOException | SecurityException | InterruptedException ignored) {
        }
        return succeeded;
    }

    private static boolean canWriteToDirectory(String path) {
        boolean writable = false;
        try {
            // A random UUID name keeps the probe from overwriting or matching an existing file.
            File file = new File(path, UUID.randomUUID().toString());
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            randomAccessFile.write(ArrayUtils.EMPTY_BYTE_ARRAY);
            randomAccessFile.close();
            // The directory counts as writable once the file was opened, whether or not the delete
            // then succeeds. An IOException on open, such as permission denied, leaves the result
            // false.
            writable = file.delete() || file.exists();
        }
        catch (IOException ignored) {
        }
        return writable;
    }
}
