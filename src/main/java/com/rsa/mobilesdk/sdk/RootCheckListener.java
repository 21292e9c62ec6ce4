package com.rsa.mobilesdk.sdk;

/**
 * Receives the outcome of a RootDetector run: first the result, then the log JSON.
 */
public interface RootCheckListener {

    /**
     * @param result four flags in a fixed order: root packages, system app files, root
     *               indicators (su paths, magisk files, writable system mounts, su binary,
     *               properties) and hooking frameworks.
     */
    void onRootCheckResult(Boolean[] result);

    /**
     * @param logJson {"RootDetection":[...]} with the recorded events, or null if building the
     *                JSON failed.
     */
    void onRootCheckLog(String logJson);
}
