/*
 * Wraps frequent-phone data with a status, error code and message, and every field defaults to a
 * non-null value.
 */
package app.model

data class FrequentPhonesResponse (
        var status : String? = "",
        var data : FrequentPhonesResponseData? = FrequentPhonesResponseData(),
        var errorcode: String? = "",
        var message: String? = ""
)
