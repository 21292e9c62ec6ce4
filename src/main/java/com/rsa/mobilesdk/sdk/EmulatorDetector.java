/*
 * Decides whether the app runs on an emulator using three checks in turn: build property flags,
 * known packages, then marker files. detectEmulator stops at the first check that matches, so
 * every later check reports false. Each check records only its first match, as an event code plus
 * the index of the matching entry in its EmulatorSignatures array. getLogJson returns those
 * records once detection has run.
 */
package com.rsa.mobilesdk.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class EmulatorDetector extends DetectionLog{
    private Context context;

    public EmulatorDetector(Context context, boolean isLogsEnabled) {
        super(isLogsEnabled);
        this.context = context;
    }

    /**
     * Records code 2007 with the index of the first true flag, e.g. a hit at index 3 records 2007
     * and 3.
     */
    private boolean checkEmulatorFlags(){
        for( int i=0; i < EmulatorSignatures.emulatorFlags.length; i++){
            if(EmulatorSignatures.emulatorFlags[i]){
                this.recordEvent(String.valueOf(2007),String.valueOf(i));
                return true;
            }
        }
        return false;
    }

    /**
     * Because of short-circuiting only the first list that matches records an event; the codes
     * 2003, 2002, 2004 and 2005 tell which list it was.
     */
    private boolean checkEmulatorFiles(){
        return checkPaths(EmulatorSignatures.qemuDevicePaths, 2003)
                || checkPaths(EmulatorSignatures.genymotionPaths, 2002)
                || checkPaths(EmulatorSignatures.andyFiles, 2004)
                || checkPaths(EmulatorSignatures.noxFiles, 2005);
    }

    /**
     * index counts the entries tried in this list, so the recorded value is the matching path's
     * position.
     */
    private boolean checkPaths(String[] paths, int value){
        int index=0;
        for(String deviceFile: paths){
            if(new File(deviceFile).exists()){
                this.recordEvent(String.valueOf(value),String.valueOf(index));
                return true;
            }
            index++;
        }
        return false;
    }

    private boolean checkInstalledPackages() {
        String TAG = "EmulatorDetection";
        if(this.context == null){
            SdkLog.logDebug(TAG,"Context is missing to identify packages");
            return false;
        }
        PackageManager pm = this.context.getPackageManager();
        int index=0;
        // getPackageInfo throws when the package is absent, so reaching recordEvent means it is
        // installed; index only advances after a failed lookup.
        for (String packageUri : EmulatorSignatures.emulatorPackages) {
            try{
                pm.getPackageInfo(packageUri, 0);
                this.recordEvent(String.valueOf(2001),String.valueOf(index));
                return true;
            }catch (Exception ex){
                index++;
            }

        }
        return false;
    }


    /**
     * Returns [flagMatch, packageMatch, fileMatch]; e.g. a flag hit gives [true, false, false] and
     * neither later check runs.
     */
    public Boolean[] detectEmulator() {
        String TAG = "EmulatorDetection";
        SdkLog.logDebug(TAG,"--Emulator CHECK START--");
        boolean result = checkEmulatorFlags();
        boolean resultPackageCheck=false;
        boolean resultFileCheck=false;
        if(!result){
            resultPackageCheck = checkInstalledPackages();
        }
        if(!result && !resultPackageCheck){
            resultFileCheck = checkEmulatorFiles();
        }
        Boolean[] retResult = new Boolean[]{result, resultPackageCheck, resultFileCheck};
        SdkLog.logDebug(TAG,"--Emulator CHECK END--");
        return retResult;
    }

    public String getLogJson(){
        return buildLogJson("EmulatorDetection");
    }

}
