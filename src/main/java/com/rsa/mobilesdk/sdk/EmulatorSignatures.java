/*
 * Static tables of emulator signatures. EmulatorDetector reads emulatorFlags, emulatorPackages,
 * qemuDevicePaths, genymotionPaths, andyFiles and noxFiles. The flag array is computed once, from
 * android.os.Build fields, when the class is initialized, so every read sees the same values.
 * Array order matters because detectors record the index of the first match, so reordering entries
 * changes what recorded indexes mean. Further private tables hold phone numbers, identifiers,
 * subscriber numbers, file names and system properties.
 */
package com.rsa.mobilesdk.sdk;

import android.os.Build;

public abstract class EmulatorSignatures {
    /**
     * Each test null-checks its Build field first, so a missing value gives false rather than an
     * exception. Most tests are case-sensitive; those for droid4x and nox lower-case the field
     * first. For example, a MODEL of sdk_x makes the sdk test at index 3 true.
     */
    public static final Boolean[] emulatorFlags = new Boolean[]{
            (Build.FINGERPRINT != null && Build.FINGERPRINT.contains("generic")),
            (Build.FINGERPRINT != null && Build.FINGERPRINT.startsWith("unknown")),
            (Build.MODEL != null && Build.MODEL.contains("google_sdk")),
            (Build.MODEL != null && Build.MODEL.contains("sdk")),
            (Build.MODEL != null && Build.MODEL.toLowerCase().contains("droid4x")),//For Droid4X emulator
            (Build.DEVICE != null && Build.DEVICE.contains("emulator")),
            (Build.MANUFACTURER != null && Build.MANUFACTURER.contains("Nox")),//for NoX emulator
            (Build.MANUFACTURER != null && Build.MANUFACTURER.contains("Andy")),//for Andy emulator
            (Build.MODEL != null && Build.MODEL.contains("Emulator")),
            (Build.MODEL != null && Build.MODEL.contains("Android SDK built for x86")),
            (Build.MANUFACTURER != null && Build.MANUFACTURER.contains("Genymotion")),
            (Build.MANUFACTURER != null && Build.MANUFACTURER.contains("generic")),
            (Build.BRAND != null && Build.BRAND.contains("generic")),
            (Build.MODEL != null && Build.MODEL.contains("generic")),
            (Build.HARDWARE != null && Build.HARDWARE.contains("generic")),
            (Build.HARDWARE != null && Build.HARDWARE.equals("goldfish")),
            (Build.HARDWARE != null && Build.HARDWARE.equals("vbox86")),
            (Build.PRODUCT != null && Build.PRODUCT.equals("sdk")),
            (Build.PRODUCT != null && Build.PRODUCT.equals("google_sdk")),
            (Build.PRODUCT != null && Build.PRODUCT.equals("sdk_x86")), //For X86 Emulators
            (Build.PRODUCT != null && Build.PRODUCT.equals("vbox86p")),//VirtualBox based emulators
            (Build.BOARD != null && Build.BOARD.toLowerCase().contains("nox")),//For Nox emulator
            (Build.BOOTLOADER != null && Build.BOOTLOADER.toLowerCase().contains("nox")),//For Nox emulator
            (Build.HARDWARE != null && Build.HARDWARE.toLowerCase().contains("nox")),//For Nox emulator
            (Build.HARDWARE != null && Build.HARDWARE.contains("vbox86")),//For VBOX emulator
            (Build.PRODUCT != null && Build.PRODUCT.toLowerCase().contains("nox")),//For Nox emulator
            (Build.DEVICE != null && Build.DEVICE.contains("vbox86p")),//VirtualBox based emulators
            (Build.BRAND != null && Build.BRAND.startsWith("generic") && Build.DEVICE != null && Build.DEVICE.startsWith("generic")),
            (Build.PRODUCT != null && Build.PRODUCT.equals("google_sdk"))
    };

    /**
     * Device nodes, sockets and libraries checked by absolute path; a match records code 2003 with
     * the entry's index.
     */
    public static final String[] qemuDevicePaths = new String[]{
            "/dev/qemu_pipe",//qemu pipe for android devices
            "/dev/socket/baseband_genyd",//Genymotion's baseband emulation device
            "/dev/socket/genyd",//Genymotion daemon socket
            "/dev/socket/qemud",//QEMUD android device
            "/sys/qemu_trace",//QEmu trace
            "/system/lib/libc_malloc_debug_qemu.so",//QEMU malloc debug library
            "/dev/bst_gps",
            "/dev/bst_time",
            "/dev/socket/bstfolderd",
            "/system/lib/libbstfolder_jni.so"

    };

    /**
     * Package names probed through PackageManager; a match records code 2001 with the entry's
     * index.
     */
    public static final String[] emulatorPackages = new String[]{
            "com.google.android.launcher.layouts.genymotion",
            "com.bluestacks",
            "bluestacks",
            "com.bluestacks.appmart",
            "com.bignox.app",
            "com.vphone.launcher",
            "gg.now.accounts"
    };

    /**
     * Phone number strings, each eleven digits long.
     */
    private static final String[] emulatorPhoneNumbers = new String[] {
            "15555215554",
            "15555215556",
            "15555215558",
            "15555215560",
            "15555215562",
            "15555215564",
            "15555215566",
            "15555215568",
            "15555215570",
            "15555215572",
            "15555215574",
            "15555215576",
            "15555215578",
            "15555215580",
            "15555215582",
            "15555215584"
    };

    /**
     * Fixed device identifier strings of fifteen or sixteen characters.
     */
    private static final String[] emulatorIdentifiers = new String[] {
            "000000000000000",
            "e21833235b6eef10",
            "012345678912345"
    };

    private static final String[] emulatorImsis = new String[] {
            "310260000000000"
    };

    /**
     * Checked after qemuDevicePaths, with code 2002. Its first two paths also appear there, so if
     * they exist they are reported under 2003 and this list is never reached; only the third entry
     * can produce 2002.
     */
    public static final String[] genymotionPaths = new String[]{
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd",
            "/mnt/windows/BstSharedFolder"
    };

    /**
     * One hardware name kept as an array; emulatorFlags index 15 compares Build.HARDWARE with the
     * same string.
     */
    public static final String[] goldfishHardware = new String[]{
            "goldfish"
    };

    /**
     * Bare file names with no directory part.
     */
    private static final String[] x86EmulatorFiles = new String[]{
            "ueventd.android_x86.rc",
            "x86.prop",
            "ueventd.ttVM_x86.rc",
            "init.ttVM_x86.rc",
            "fstab.ttVM_x86",
            "fstab.vbox86",
            "init.vbox86.rc",
            "ueventd.vbox86.rc"
    };

    /**
     * Relative names, so File.exists resolves them against the process's working directory; a
     * match records code 2004.
     */
    public static final String[] andyFiles = new String[]{
            "fstab.andy",
            "ueventd.andy.rc"
    };

    /**
     * Resolved the same way as andyFiles; a match records code 2005.
     */
    public static final String[] noxFiles = new String[]{
            "fstab.nox",
            "init.nox.rc",
            "ueventd.nox.rc"
    };

    /**
     * Pairs a system property name with a value; several entries in emulatorProperties leave the
     * value null.
     */
    static class SystemProperty {
        public String name;
        public String value;

        public SystemProperty(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }


    private static final SystemProperty[] emulatorProperties = new SystemProperty[]{
            new SystemProperty("init.svc.qemud", null),
            new SystemProperty("init.svc.qemu-props", null),
            new SystemProperty("qemu.hw.mainkeys", null),
            new SystemProperty("qemu.sf.fake_camera", null),
            new SystemProperty("qemu.sf.lcd_density", null),
            new SystemProperty("ro.bootloader", "unknown"),
            new SystemProperty("ro.bootmode", "unknown"),
            new SystemProperty("ro.hardware", "goldfish"),
            new SystemProperty("ro.kernel.android.qemud", null),
            new SystemProperty("ro.kernel.qemu.gles", null),
            new SystemProperty("ro.kernel.qemu", "1"),
            new SystemProperty("ro.product.device", "generic"),
            new SystemProperty("ro.product.model", "sdk"),
            new SystemProperty("ro.product.name", "sdk"),
            new SystemProperty("ro.serialno", null)
    };

}
