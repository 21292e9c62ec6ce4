/*
 * Reads a whole InputStream into a String with the platform default charset; an IOException is
 * reported through AppManager and returns null instead of throwing.
 */
package com.milelor.athmovil.android.utils

import com.milelor.athmovil.android.AppManager
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class JsonAssetReader {

    companion object {
        fun getJsonDataFromAsset(jsonFile: InputStream): String? {
            var jsonString: String?

            try {
                val inputStream = jsonFile
                // readBytes loads the full stream into memory and leaves it open, so closing it is
                // up to the caller.
                val buffer = inputStream.readBytes()
                val charset: Charset = Charset.defaultCharset()
                jsonString = String(buffer, charset)

            } catch (ioException: IOException) {
                AppManager.submitException(ioException)
                return null
            }
            return jsonString
        }

    }
}
