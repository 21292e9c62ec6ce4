package datastore

import java.io.File

/** Creates a [Coordinator] from the file. */
@PublishedApi
internal fun createCoordinator(file: File): Coordinator =
    createCoordinator(file.canonicalFile.absolutePath)
