/*
 * Envelope for a payname search reply, with status, error code and message beside the results.
 */
package app.model

data class VisaPlusPaynameSearchResponse (
        var status : String? = "",
        var data : VisaPlusPaynameSearchData? = VisaPlusPaynameSearchData(),
        var errorcode: String? = "",
        var message: String? = ""
)
