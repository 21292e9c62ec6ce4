package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.android.gms.common.util.ProcessUtils

/**
 * Obtiene informacion de procesos corriendo bajo el mismo UID.
 */
object ProcessInspector {

    /**
     * Obtiene el nombre del proceso actual.
     */
    private fun currentProcessName(): String {
        // Process.myProcessName() is used only above TIRAMISU; otherwise fall back to
        // Application.getProcessName(), then ProcessUtils.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            return Process.myProcessName()
        }

        val processNameFromApplication = Application.getProcessName()
        if (processNameFromApplication != null) {
            return processNameFromApplication
        }

        val processNameFromScope = ProcessUtils.getMyProcessName()
        if (processNameFromScope != null) {
            return processNameFromScope
        }

        // Empty string when no source yields a name.
        return ""
    }

    /**
     * Lista procesos corriendo bajo el mismo UID que la app actual.
     *
     * @param context Contexto de la aplicacion.
     * @return Lista de procesos del mismo UID.
     */
    fun getSameUidProcesses(context: Context): List<ProcessInfo> {
        val myUid = context.applicationInfo.uid
        val mainProcessName = context.applicationInfo.processName
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing ActivityManager or a null process list yields an empty result.
        val runningProcesses = am?.runningAppProcesses ?: emptyList()

        return runningProcesses
            .filterNotNull()
            .filter { it.uid == myUid }
            .map { process ->
                ProcessInfo(
                    processName = process.processName,
                    pid = process.pid,
                    importance = process.importance,
                    isMainProcess = process.processName == mainProcessName
                )
            }
    }

    /**
     * Obtiene informacion del proceso actual.
     *
     * @param context Contexto de la aplicacion.
     * @return Informacion del proceso actual.
     */
    fun getCurrentProcessInfo(context: Context): ProcessInfo {
        val myPid = Process.myPid()
        val allProcesses = getSameUidProcesses(context)
        val currentProcess = allProcesses.find { it.pid == myPid }

        // If the current pid is not listed, the fallback entry reports importance 0 and
        // isMainProcess false, even in the main process.
        return currentProcess ?: ProcessInfo(
            processName = currentProcessName(),
            pid = myPid,
            importance = 0,
            isMainProcess = false
        )
    }
}
