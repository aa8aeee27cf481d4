/*
 * Runs the same root signs as SummaryRootCheck: RootBeer without its BusyBox check, a test-keys
 * build tag, su file paths, write probes into system directories and root-only commands. isRooted
 * has no test-run guard here, so callers must decide when it may run. Results are combined with
 * short-circuit OR, which stops at the first positive sign and skips the slower probes.
 */
package com.zenteria.zenteria.helpers.injection;

import android.content.Context;
import android.os.Build;

import com.scottyab.rootbeer.RootBeer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Same checks as SummaryRootCheck, but isRooted has no test-run guard of its own.
 */
public final class UnguardedSummaryRootCheck {

    private static final Logger logger = LoggerFactory.getLogger(UnguardedSummaryRootCheck.class);

    public static boolean isRooted(Context ctx) {
        logger.debug("Checking the device for root");
        // RootBeer runs first, and hasRootSigns is evaluated only if RootBeer finds nothing.
        return new RootBeer(ctx).isRootedWithoutBusyBoxCheck() || hasRootSigns();
    }

    private static boolean hasRootSigns() {
        // A null or tag-free Build.TAGS gives false here and moves on to the su paths.
        return StringUtils.containsIgnoreCase(Build.TAGS, "test-keys")
                || hasSuFiles()
                || canWriteSystemDirectories()
                || runsRootCommands();
    }

    // Looks for su binaries and the Superuser app.
    private static boolean hasSuFiles() {
        // exists alone decides each path, with no check that the file can run. /su/bin counts even
        // as an empty directory.
        return (new File("/system/app/Superuser.apk").exists()
                || new File("/su/bin/su").exists()
                || new File("/su/bin").exists()
                || new File("/system/xbin/../xbin/su").exists()
                || new File("/system/bin/su").exists());
    }

    // Tries to write into protected system directories.
    private static boolean canWriteSystemDirectories() {
        return canWriteToDirectory("/vendor/bin")
                || canWriteToDirectory("/system/xbin")
                || canWriteToDirectory("/system")
                || canWriteToDirectory("/data")
                || canWriteToDirectory("/proc")
                || canWriteToDirectory("/etc")
                || canWriteToDirectory("/");
    }

    private static boolean runsRootCommands() {
        // Each command string is split on whitespace before launch, so the mount line reaches the
        // process as five separate arguments.
        return runCommand("mount -o remount, rw /system")
                || runCommand("/system/xbin/which su")
                || runCommand("/system/bin/which su")
                || runCommand("which su");
    }

    private static boolean runCommand(String cmd) {
        boolean succeeded = false;
        try {
            // The calling thread blocks in waitFor until the command exits. Exit code 0 is
            // success, and anything else is not.
            succeeded = new ProcessBuilder(StringUtils.split(cmd)).start().waitFor() == 0;
        }
        catch (IOException | SecurityException | InterruptedException ignored) {
        }
        return succeeded;
    }

    private static boolean canWriteToDirectory(String path) {
        boolean writable = false;
        try {
            // A fresh UUID file name per probe avoids colliding with existing files between calls.
            File file = new File(path, UUID.randomUUID().toString());
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            randomAccessFile.write(ArrayUtils.EMPTY_BYTE_ARRAY);
            randomAccessFile.close();
            // Creating the file is the proof of write access; the delete is only attempted to tidy
            // up. A failed open throws IOException and leaves the result false.
            writable = file.delete() || file.exists();
        }
        catch (IOException ignored) {
        }
        return writable;
    }
}
