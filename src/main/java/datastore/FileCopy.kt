package datastore

import java.io.File

/**
 * Copies this file to [toFile] using [FileCopier].
 */
fun File.copyFile(toFile: File): Boolean = FileCopier.copy(this, toFile)
