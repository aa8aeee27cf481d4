/*
 * Reports whether the device shows signs of root by combining RootBeer library checks with its own
 * probes of build tags, su paths, directory writes and shell commands. isRooted runs all library
 * checks and calls hasRootSigns only if none matched, and hasRootSigns stops at its first positive
 * probe. The write and command probes return false when their attempt throws one of the exceptions
 * they catch.
 */
package com.zenteria.zenteria.helpers.recycler;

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

public final class UnguardedDetailedRootCheck {

    private static final Logger logger = LoggerFactory.getLogger(UnguardedDetailedRootCheck.class);

    public static boolean isRooted(Context context) {
        logger.debug("Checking the device for root");
        RootBeer beer;
        // Compound |= does not short-circuit, so all eight library checks run even after one of
        // them has reported root.
        boolean isRooted = (beer = new RootBeer(context)).detectRootManagementApps();
        isRooted |= beer.detectPotentiallyDangerousApps();
        isRooted |= beer.checkForBinary("su");
        isRooted |= beer.checkForDangerousProps();
        isRooted |= beer.checkForRWPaths();
        isRooted |= beer.detectTestKeys();
        isRooted |= beer.checkSuExists();
        isRooted |= beer.checkForRootNative();

        // The file and process checks only run when no library check matched
        isRooted = isRooted || hasRootSigns();

        return isRooted;
    }

    private static boolean hasRootSigns() {
        // containsIgnoreCase gives false for a null Build.TAGS. The cheap checks come first, so
        // files are created and processes started only when those checks miss.
        return StringUtils.containsIgnoreCase(Build.TAGS, "test-keys")
                || hasSuFiles()
                || canWriteSystemDirectories()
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
            // split breaks on whitespace with no quoting, so the remount command becomes five
            // arguments: "mount", "-o", "remount," with its comma, "rw" and "/system".
            ProcessBuilder process = new ProcessBuilder(StringUtils.split(command));
            // Only exit code 0 counts, and waitFor blocks the calling thread until the command
            // ends.
            succeeded = (process.start().waitFor() == 0);

            return succeeded;

        } catch (IOException | SecurityException | InterruptedException ignored) {
            return false;
        }
    }

    private static boolean canWriteToDirectory(String fromPath) {
        try {
            File file = new File(fromPath, UUID.randomUUID().toString());
            boolean written = false;

            // Mode rw creates the file. An unwritable directory makes the constructor throw
            // FileNotFoundException, which is caught as IOException and gives false.
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            randomAccessFile.write(ArrayUtils.EMPTY_BYTE_ARRAY);
            randomAccessFile.close();

            // A created file counts as written whether or not the cleanup delete succeeds.
            if (file.delete() || file.exists()) {
                written = true;
            }

            return written;

        } catch (IOException ignored) {
            return false;
        }
    }
}
