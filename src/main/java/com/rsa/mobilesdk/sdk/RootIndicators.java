package com.rsa.mobilesdk.sdk;

/**
 * Fixed lists the root checks compare against. RootDetector logs the index of a hit within its
 * list (for the packages, within the three package lists joined), so entries are only ever
 * appended, never inserted or reordered.
 */
public abstract class RootIndicators {

    /**
     * Root managers and superuser apps.
     */
    public static final String[] ROOT_PACKAGES_1 = new String[]{
            "com.noshufou.android.su",
            "com.noshufou.android.su.elite",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su",
            "com.topjohnwu.magisk",
            "io.github.huskydg.magisk",
            "io.github.vvb2060.magisk",
            "me.weishu.kernelsu",
            "me.bmax.apatch",
            "com.kingroot.kinguser",
            "com.kingo.root",
            "com.smedialink.oneclickroot",
            "com.zhiqupk.root.global",
            "com.alephzain.framaroot"
    };

    /**
     * Apps that need root to work: patchers, ROM tools and root-only app stores.
     */
    public static final String[] ROOT_PACKAGES_2 = new String[]{
            "com.koushikdutta.rommanager",
            "com.koushikdutta.rommanager.license",
            "com.dimonvideo.luckypatcher",
            "com.chelpus.lackypatch",
            "com.chelpus.luckypatcher",
            "com.ramdroid.appquarantine",
            "com.ramdroid.appquarantinepro",
            "com.android.vending.billing.InAppBillingService.COIN",
            "com.android.vending.billing.InAppBillingService.LUCK",
            "com.blackmartalpha",
            "org.blackmart.market",
            "cc.madkite.freedom",
            "com.zmapp",
            "com.dv.marketmod.installer",
            "org.mobilism.android",
            "com.allinone.free",
            "com.repodroid.app",
            "org.creeplays.hack",
            "com.baseappfull.fwd"
    };

    /**
     * Root cloaking and hooking frameworks.
     */
    public static final String[] ROOT_PACKAGES_3 = new String[]{
            "com.devadvance.rootcloak",
            "com.devadvance.rootcloakplus",
            "com.amphoras.hidemyroot",
            "com.amphoras.hidemyrootadfree",
            "com.formyhm.hideroot",
            "com.formyhm.hiderootPremium",
            "com.zachspong.temprootremovejb",
            "de.robv.android.xposed.installer",
            "org.meowcat.edxposed.manager",
            "com.solohsu.android.edxp.manager",
            "org.lsposed.manager",
            "com.saurik.substrate"
    };

    /**
     * Directories that may hold su or magisk binaries. Each ends with '/' because the file name
     * is appended directly.
     */
    public static final String[] SU_BINARY_DIRS = new String[]{
            "/data/local/",
            "/data/local/bin/",
            "/data/local/xbin/",
            "/sbin/",
            "/su/bin/",
            "/system/bin/",
            "/system/bin/.ext/",
            "/system/bin/failsafe/",
            "/system/sd/xbin/",
            "/system/usr/we-need-root/",
            "/system/xbin/",
            "/cache/",
            "/data/",
            "/dev/",
            "/debug_ramdisk/"
    };

    /**
     * Superuser APKs, relative to /system/app/.
     */
    public static final String[] SYSTEM_APP_FILES = new String[]{
            "Superuser.apk",
            "superuser.apk",
            "SuperSU.apk",
            "SuperSU/SuperSU.apk",
            "Kinguser.apk",
            "Magisk.apk"
    };

    /**
     * Absolute paths of su binaries and of files left behind by rooting tools.
     */
    public static final String[] SU_PATHS = new String[]{
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/su",
            "/system/bin/.ext/.su",
            "/system/bin/failsafe/su",
            "/system/sd/xbin/su",
            "/system/usr/we-need-root/su-backup",
            "/system/xbin/mu",
            "/system/xbin/daemonsu",
            "/system/etc/init.d/99SuperSUDaemon",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/su/bin/su",
            "/cache/su",
            "/data/su",
            "/dev/su",
            "/data/adb/magisk",
            "/data/adb/ksu"
    };

    /**
     * Mount points that are read-only on an unmodified device. Any of them mounted "rw" counts as
     * a root indicator.
     */
    public static final String[] SYSTEM_MOUNT_POINTS = new String[]{
            "/system",
            "/system/bin",
            "/system/sbin",
            "/system/xbin",
            "/vendor/bin",
            "/sbin",
            "/etc"
    };
}
