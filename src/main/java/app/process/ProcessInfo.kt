package app.process

/**
 * Un proceso corriendo bajo el UID de la app, como lo lista ProcessInspector.
 */
data class ProcessInfo(
    val processName: String,
    val pid: Int,
    val importance: Int,
    val isMainProcess: Boolean
)
