/*
 * Shows the raw replies of a contactless card held to the phone. onCreate builds a scrolling text
 * view and looks up the default adapter; onResume and onPause switch reader mode on and off so
 * cards are read only while the activity is in front; onTagDiscovered connects, sends one command
 * through IsoDepTransceiver and posts the hex report back to the view. Each card read replaces the
 * text shown before.
 */
package com.milelor.athmovil.android.qa

import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.github.devnied.emvnfccard.exception.CommunicationException
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import java.io.IOException

/**
 * Debug example of reading a contactless card: while the screen is in front, NFC reader mode
 * waits for an IsoDep card, then IsoDepTransceiver sends it the EMV SELECT of the payment
 * directory (PPSE), and the card's ATR bytes and answer are shown in hexadecimal.
 */
class NfcCardReaderExampleActivity : AppCompatActivity(), NfcAdapter.ReaderCallback {

    private lateinit var output: TextView
    private var nfcAdapter: NfcAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        output = TextView(this)
        // 16 dp in pixels: at a density of 2.0 the padding is 32 px on each side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        output.setPadding(padding, padding, padding, padding)
        setContentView(ScrollView(this).apply { addView(output) })
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // With no NFC adapter the unavailable text stays, and the safe calls in onResume and
        // onPause do nothing.
        output.text = getString(if (nfcAdapter == null) R.string.nfc_reader_unavailable else R.string.nfc_reader_waiting)
    }

    override fun onResume() {
        super.onResume()
        // Only NFC-A and NFC-B cards are polled; the NDEF check is skipped.
        nfcAdapter?.enableReaderMode(
            this, this,
            NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
            null
        )
    }

    override fun onPause() {
        nfcAdapter?.disableReaderMode(this)
        super.onPause()
    }

    override fun onTagDiscovered(tag: Tag) {
        // Tags without IsoDep are ignored and the text is left unchanged.
        val isoDep = IsoDep.get(tag) ?: return
        val report = StringBuilder()
        try {
            isoDep.connect()
            val transceiver = IsoDepTransceiver()
            transceiver.setIsoDep(isoDep)
            report.append("ATR: ").append(toHex(transceiver.at)).append('\n')
            val answer = transceiver.transceive(SELECT_PPSE)
            report.append("SELECT PPSE: ").append(if (answer == null) "-" else toHex(answer))
        } catch (e: IOException) {
            AppManager.submitException(e)
            report.append(e.message)
        } catch (e: CommunicationException) {
            report.append(e.message)
        } finally {
            try {
                isoDep.close()
            } catch (e: IOException) {
                AppManager.submitException(e)
            }
        }
        // onTagDiscovered is called off the main thread, so the text view is updated through
        // runOnUiThread.
        runOnUiThread { output.text = report.toString() }
    }

    /**
     * Each byte becomes two uppercase hex digits, joined by spaces: bytes 0x90 and 0x00 give "90
     * 00", and a negative byte such as 0x90 prints unsigned.
     */
    private fun toHex(bytes: ByteArray): String = bytes.joinToString(" ") { String.format("%02X", it) }

    companion object {
        /** SELECT by name of "2PAY.SYS.DDF01", the contactless payment directory. */
        private val SELECT_PPSE = byteArrayOf(
            0x00, 0xA4.toByte(), 0x04, 0x00, 0x0E,
            0x32, 0x50, 0x41, 0x59, 0x2E, 0x53, 0x59, 0x53, 0x2E, 0x44, 0x44, 0x46, 0x30, 0x31,
            0x00
        )
    }
}
