/*
 * Mutable user profile whose birth date is stored in a pattern chosen by language and converted to
 * ISO yyyy-MM-dd when asked for.
 */
package com.milelor.athmovil.android.objects

import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.utils.AthMovilUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class UserProfile {

    var birthDate: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var password: String? = null
    var phoneNumber: String? = null
    var street: String? = null
    var city: String? = null
    var region: String? = null
    var country: String? = null
    var zipCode: String? = null

    /**
     * Returns "" when birthDate is null, blank or fails to parse. For example, with "en",
     * "03/14/1990" becomes "1990-03-14"; with any other language, "14/03/1990" gives the same
     * result.
     */
    fun getFormatedBirthDate(): String {
        val valueToReturn = if (birthDate != null && birthDate!!.isNotBlank()) {
            val dateFormat = if (AthMovilUtils.getLanguageCode().equals("en", true)) {
                "MM/dd/yyyy"
            } else {
                "dd/MM/yyyy"
            }
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over: under
            // "en", month 13 in "13/01/1990" gives "1991-01-01".
            val apiDateFormat: DateFormat = SimpleDateFormat(dateFormat, AthMovilConstants.LOCALE)
            val parsedDate: Date? = try {
                apiDateFormat.parse(birthDate!!)
            } catch (e: ParseException) {
                null
            }
            val outputDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", AthMovilConstants.LOCALE)
            parsedDate?.let { outputDateFormat.format(it) } ?: ""
        } else {
            ""
        }
        return valueToReturn
    }


}
