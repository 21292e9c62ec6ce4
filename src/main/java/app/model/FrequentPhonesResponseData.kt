/*
 * Holds the contacts of recent transactions, defaulting to an empty list rather than null.
 */
package app.model

import com.milelor.athmovil.android.objects.PhoneContact

data class FrequentPhonesResponseData (
        val lastTransactionTo : List<PhoneContact>? = emptyList()

)
