package com.milelor.athmovil.android.qa

import android.nfc.tech.IsoDep

import com.milelor.athmovil.android.AppManager
import com.github.devnied.emvnfccard.exception.CommunicationException

import java.io.IOException

import com.github.devnied.emvnfccard.parser.IProvider

/**
 * This class is a transceiver adapter for the EMV card library.
 * @property isoDep The instance of the IsoDep object.
 */
class IsoDepTransceiver : IProvider {

    /**
     * The instance of the IsoDep object.
     */
    private lateinit var isoDep: IsoDep

    /**
     * This function return the historical bytes or the ATR.
     * @return This function return the historical bytes or the ATR.
     */
    override fun getAt(): ByteArray {
        // Historical bytes exist only for NfcA tags and the hi-layer response only for NfcB, so
        // one is used as a fallback; if both are null, the non-null assertion throws.
        return (isoDep.historicalBytes ?: isoDep.hiLayerResponse)!!
    }

    /**
     * Sets the IsoDep object used to talk to the card.
     * @param isoDep The instance of the IsoDep object.
     */
    fun setIsoDep(isoDep: IsoDep) {
        // Must be called before getAt or transceive, or reading the lateinit property throws.
        this.isoDep = isoDep
    }

    /**
     * This function send the command `Apdu` to the EMV card.
     * @param command The APDU command bytes.
     * @return The response bytes.
     */
    @Throws(CommunicationException::class)
    override fun transceive(command: ByteArray): ByteArray? {
        return try {
            // A disconnected tag yields null instead of an exception, so callers must handle a
            // null response.
            if (isoDep.isConnected)
                isoDep.transceive(command)
            else
                null
        } catch (e: IOException) {
            // The I/O failure is reported, then rethrown as the library's exception carrying only
            // its message.
            AppManager.submitException(e)
            throw CommunicationException(e.message)
        }
    }
}
