/*
 * Passes every write and flush straight to the wrapped FileOutputStream, but close does nothing.
 */
package datastore

import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Wrapper for [FileOutputStream] whose [close] does nothing.
 */
internal class FileOutputStreamWrapper(private val fileOutputStream: FileOutputStream) :
    OutputStream() {

    override fun write(b: Int) {
        fileOutputStream.write(b)
    }

    override fun write(b: ByteArray) {
        fileOutputStream.write(b)
    }

    override fun write(bytes: ByteArray, offset: Int, length: Int) {
        fileOutputStream.write(bytes, offset, length)
    }

    /**
     * Closing this wrapper leaves the wrapped stream open, so whoever created that stream must
     * still close it.
     */
    override fun close() {}

    override fun flush() {
        fileOutputStream.flush()
    }
}
