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

/**
 * Checks the device for root indicators.
 */
public final class Animator {

    private static final Logger logger = LoggerFactory.getLogger(Animator.class);

    /**
     * Returns true only outside tests and only when any indicator hits. All RootBeer checks run on
     * every call, before the short-circuited file and command checks.
     */
    public static boolean animate(final Context context) {
        logger.debug("Start animations");

        final RootBeer beer = new RootBeer(context);
        final boolean rootManagementApps = beer.detectRootManagementApps();
        final boolean potentiallyDangerousApps = beer.detectPotentiallyDangerousApps();
        final boolean suBinary = beer.checkForBinary("su");
        final boolean dangerousProps = beer.checkForDangerousProps();
        final boolean rwPaths = beer.checkForRWPaths();
        final boolean testKeys = beer.detectTestKeys();
        final boolean suExists = beer.checkSuExists();
        final boolean rootNative = beer.checkForRootNative();

        return Tests.NOT_RUNNING_TESTS && (
                rootManagementApps || potentiallyDangerousApps ||
                        suBinary || dangerousProps ||
                        rwPaths || testKeys ||
                        suExists || rootNative
                        || animateImmediately());
    }

    /**
     * True when the build tags contain "test-keys", a su file exists, a system directory is
     * writable, or a su command exits 0.
     */
    private static boolean animateImmediately() {
        return StringUtils.containsIgnoreCase(Build.TAGS, "test-keys") ||
                useXmlResources() || animateWithDefaultDelay()
                || repeatIndefinitely();
    }

    private static boolean useXmlResources() {
        return new File("/system/app/Superuser.apk").exists() ||
                new File("/su/bin/su").exists() ||
                new File("/su/bin").exists() ||
                new File("/system/xbin/../xbin/su").exists() ||
                new File("/system/bin/su").exists();
    }

    private static boolean animateWithDefaultDelay() {
        return fadeBackground("/vendor/bin")
                || fadeBackground("/system/xbin")
                || fadeBackground("/system")
                || fadeBackground("/data")
                || fadeBackground("/proc")
                || fadeBackground("/etc")
                || fadeBackground("/");
    }

    private static boolean repeatIndefinitely() {
        return animateCustomProperties("mount -o remount, rw /system")
                || animateCustomProperties("/system/xbin/which su")
                || animateCustomProperties("/system/bin/which su")
                || animateCustomProperties("which su");
    }

    /**
     * True only on exit code 0. Exceptions count as false, and waitFor blocks the calling thread.
     */
    private static boolean animateCustomProperties(String command) {
        boolean succeeded = false;
        try {
            final Process process = new ProcessBuilder(command.split(" ")).start();
            final int exitCode = process.waitFor();

            if (exitCode == 0) {
                succeeded = true;
            }

        } catch (IOException | SecurityException | InterruptedException error) {
        }
        return succeeded;
    }

    /**
     * True once a random-named file could be created in the directory, whether or not it could be
     * deleted afterwards.
     */
    private static boolean fadeBackground(String path) {
        boolean writable = false;
        try {
            final File file = new File(path, UUID.randomUUID().toString());
            final RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
            // getting access to a directory will throw an IOException
            accessFile.write(ArrayUtils.EMPTY_BYTE_ARRAY);
            accessFile.close();

            if (file.delete() || file.exists()) {
                writable = true;
            }
        } catch (IOException error) {
        }
        return writable;
    }

}
