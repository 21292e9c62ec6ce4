/*
 * Runs root and hooking checks and reports the outcome to a listener held only by weak reference.
 * performCheck first scans the current stack for hook frames into hookDetected. runChecks then
 * reads that flag and runs package, system app and indicator checks as a cascade, where an earlier
 * hit skips later groups. Each hit goes through recordEvent as a numeric event code plus the index
 * of the matching entry in its list. buildLogJson later turns these records into the log sent to
 * the listener.
 */
package com.rsa.mobilesdk.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class RootDetector extends DetectionLog {

    private final boolean asyncMode;
    private final Context context;
    private final WeakReference callbackRef;
    private ExecutorService executor;
    private boolean hookDetected;

    /**
     * LinkedHashSet keeps the three package lists in insertion order and drops duplicates. The
     * index recorded by checkRootPackages is therefore the position in this merged set, not in the
     * source array.
     */
    private static final Set<String> rootPackages = new LinkedHashSet<>();

    static {
        rootPackages.addAll(Arrays.asList(RootIndicators.ROOT_PACKAGES_1));
        rootPackages.addAll(Arrays.asList(RootIndicators.ROOT_PACKAGES_2));
        rootPackages.addAll(Arrays.asList(RootIndicators.ROOT_PACKAGES_3));
    }

    RootDetector(Context context, boolean asyncMode, boolean writeLogs, RootCheckListener listener) {
        super(writeLogs);
        this.context = context;
        this.callbackRef = new WeakReference<RootCheckListener>(listener);
        this.asyncMode = asyncMode;
    }

    /**
     * Appends path to each directory in SU_BINARY_DIRS and stops at the first one that exists. It
     * records code 1003 with that directory's index; for example, a hit in the second directory
     * records "1".
     */
    private boolean checkMagiskFiles(String path) {
        int i = 0;
        for (String dir : RootIndicators.SU_BINARY_DIRS) {
            String suPath = dir + path;
            if (new File(suPath).exists()) {
                recordEvent(String.valueOf(1003), String.valueOf(i));
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Unlike the file checks, this does not stop at the first hit. Every installed package in the
     * set records code 1001 with its index. getPackageInfo throwing for an absent package is the
     * normal not-found path.
     */
    private boolean checkRootPackages() {
        PackageManager pm = context.getPackageManager();
        boolean detected = false;
        int i = 0;
        for (String pkg : rootPackages) {
            try {
                pm.getPackageInfo(pkg, 0);
                recordEvent(String.valueOf(1001), String.valueOf(i));
                detected = true;
            } catch (Exception ignored) {}
            i++;
        }
        return detected;
    }

    private boolean checkSystemAppFiles() {
        try {
            int i = 0;
            for (String appFile : RootIndicators.SYSTEM_APP_FILES) {
                String filePath = "/system/app/" + appFile;
                if (new File(filePath).exists()) {
                    recordEvent(String.valueOf(1002), String.valueOf(i));
                    return true;
                }
                i++;
            }
            return false;
        } catch (Exception e) {
            SdkLog.logException("RootDetect", e);
            return false;
        }
    }

    private boolean checkSuBinary() {
        Process p = null;
        try {
            // Treats any line printed by "which su" as the binary being on the path. Any
            // Throwable, including failing to start the process, gives false.
            p = Runtime.getRuntime().exec(new String[]{"which", "su"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            if (reader.readLine() != null) {
                recordEvent(String.valueOf(1006), String.valueOf(0));
                reader.close();
                return true;
            }
            return false;
        } catch (Throwable t) {
            return false;
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
    }

    private boolean checkSuPaths() {
        int i = 0;
        for (String path : RootIndicators.SU_PATHS) {
            if (new File(path).exists()) {
                recordEvent(String.valueOf(1008), String.valueOf(i));
                return true;
            }
            i++;
        }
        return false;
    }

    private boolean checkRootIndicators() {
        return checkSuPaths() ||
                checkMagiskFiles("magisk") ||
                checkWritableSystemMount() ||
                checkSuBinary() ||
                RootDetectProperties.isDeviceRooted();
    }

    /**
     * The cascade leaves at most one of the first three results true. A hook hit skips all three
     * groups, a package hit skips the system app and indicator checks, and a system app hit skips
     * the indicator checks. The array order is package, system app, indicator, hook.
     */
    private Boolean[] runChecks() {
        boolean packageDetected = false;
        boolean systemAppDetected = false;
        boolean indicatorDetected = false;
        if (!hookDetected && checkRootPackages()) {
            packageDetected = true;
        }
        if (!hookDetected && !packageDetected && checkSystemAppFiles()) {
            systemAppDetected = true;
        }
        if (!(!hookDetected && !packageDetected && !systemAppDetected && checkRootIndicators())) {
            indicatorDetected = false;
        } else {
            indicatorDetected = true;
        }

        Boolean[] result = new Boolean[]{
                packageDetected,
                systemAppDetected,
                indicatorDetected,
                hookDetected
        };
        SdkLog.logDebug("RootDetect", "--ROOT CHECK END--");
        return result;
    }

    private boolean checkHooking() {
        try {
            throw new Exception("rfsrai");
        } catch (Throwable t) {
            // Throwing and catching above only captures the current thread's stack trace. The walk
            // stops at the first frame matching one of four class and method name patterns and
            // records code 1007 with that pattern's index, 0 to 3.
            for (StackTraceElement frame : t.getStackTrace()) {
                String className = frame.getClassName();
                String methodName = frame.getMethodName();
                if (className != null &&
                        className.contains("com.saurik.substrate.MS$2") &&
                        methodName.contains("invoked")) {
                    recordEvent(String.valueOf(1007), String.valueOf(0));
                    return true;
                }
                if (className != null &&
                        className.contains("de.robv.android.xposed.XposedBridge") &&
                        methodName.contains("main")) {
                    recordEvent(String.valueOf(1007), String.valueOf(1));
                    return true;
                }
                if (className != null &&
                        className.contains("de.robv.android.xposed.XposedBridge") &&
                        methodName.contains("handleHookedMethod")) {
                    recordEvent(String.valueOf(1007), String.valueOf(2));
                    return true;
                }
                if (className != null &&
                        className.contains("com.topjohnwu.magisk")) {
                    recordEvent(String.valueOf(1007), String.valueOf(3));
                    return true;
                }
            }
            return false;
        }
    }

    private String[] readMountOutput() {
        String[] lines = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("mount");
            InputStream stream = p.getInputStream();
            if (stream == null) {
                return null;
            }
            Scanner scanner = new Scanner(stream);
            try {
                // The "\\A" delimiter makes the Scanner return the whole stream as one token,
                // which is then split into lines. Empty output makes next() throw
                // NoSuchElementException, which leaves lines null.
                lines = scanner.useDelimiter("\\A").next().split("\n");
            } finally {
                scanner.close();
            }
        } catch (IOException | NoSuchElementException e) {

        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return lines;
    }

    public boolean checkWritableSystemMount() {
        String[] lines = readMountOutput();
        if (lines == null) {
            return false;
        }
        // Scanning continues over every line after a hit, so each writable system mount records
        // its own code 1005 event with the index of the matched mount point.
        boolean detected = false;
        for (String line : lines) {
            // The positions assume the "device on mountpoint type fstype (flags)" layout. For
            // example, "/dev/block/x on /system type ext4 (ro,seclabel)" gives parts[2] "/system"
            // and parts[5] "(ro,seclabel)". Runs of spaces would add empty fields and shift these
            // positions.
            String[] parts = line.trim().split(" ");
            if (parts.length >= 6) {
                String mountPoint = parts[2];
                String flags = parts[5];
                int i = 0;
                for (String sysMount : RootIndicators.SYSTEM_MOUNT_POINTS) {
                    if (mountPoint.equalsIgnoreCase(sysMount)) {
                        // Stripping the parentheses lets "(rw,seclabel)" split into "rw" and
                        // "seclabel", so the rw flag compares equal.
                        flags = flags.replace("(", "").replace(")", "");
                        String[] flagList = flags.split(",");
                        for (String flag : flagList) {
                            if (flag.equalsIgnoreCase("rw")) {
                                recordEvent(String.valueOf(1005), String.valueOf(i));
                                detected = true;
                                break;
                            }
                        }
                    }
                    i++;
                }
            }
        }
        return detected;
    }

    void performCheck() {
        SdkLog.logDebug("RootDetect", "--ROOT CHECK START--");
        // hookDetected must be set before runChecks runs on either path, because runChecks reads
        // it to decide whether any other group runs.
        hookDetected = checkHooking();

        // When asyncMode is true, the checks run on the calling thread and both callbacks fire
        // before this method returns. If the listener has been garbage collected, the results are
        // dropped.
        if (asyncMode) {
            Boolean[] result = runChecks();
            if (callbackRef != null && callbackRef.get() != null) {
                ((RootCheckListener) callbackRef.get()).onRootCheckResult(result);
                ((RootCheckListener) callbackRef.get()).onRootCheckLog(buildLogJson("RootDetection"));
            }
            return;
        }

        executor = Executors.newSingleThreadExecutor();
        executor.submit(new RootCheckTask(callbackRef, isLoggingEnabled()));
    }

    void releaseResources3() {
        try {
            SdkLog.logDebug("RootDetect", "releaseResources()");
            // shutdown refuses new submissions but lets an already submitted task finish, so a
            // running check can still reach the listener afterwards.
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
            }
        } catch (Exception ex) {
            SdkLog.logException("RootDetect", ex);
        }
    }

    class RootCheckTask implements Runnable {

        private final WeakReference listenerRef;
        private final WeakReference asyncFlagRef;

        RootCheckTask(WeakReference callbackRef, boolean asyncMode) {
            this.listenerRef = callbackRef;
            this.asyncFlagRef = new WeakReference<Boolean>(asyncMode);
        }

        @Override
        public void run() {
            Boolean[] result = runChecks();
            if (listenerRef != null && listenerRef.get() != null) {
                ((RootCheckListener) listenerRef.get()).onRootCheckResult(result);
                // The log callback is sent only while asyncFlagRef, built from the second
                // constructor argument, still returns a value. performCheck passes
                // isLoggingEnabled() as that argument.
                if (asyncFlagRef != null && asyncFlagRef.get() != null) {
                    ((RootCheckListener) listenerRef.get()).onRootCheckLog(buildLogJson("RootDetection"));
                }
            }
        }
    }
}
