package com.milelor.athmovil.android.view.activities

import android.os.Bundle
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.CardScanBinding

/**
 * The card scan screen (CardScanBinding): scanning reads the card's number and expiry from the
 * camera's frames (CardScanActivity, text recognition) and writes them into the form's fields,
 * where they can also be typed.
 */
class ScanCardActivity : CardScanActivity() {

    private lateinit var binding: CardScanBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CardScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tbTitle.title = getString(R.string.card_scan_title)
        binding.ibBack.setOnClickListener { finish() }
        binding.btnScanCard.setOnClickListener { scanCardPressed() }
        cardNumberObserver.observe(this) { binding.etCardNumber.setText(it) }
        expirationDateObserver.observe(this) { binding.etCardExpirationDate.setText(it) }
    }
}
