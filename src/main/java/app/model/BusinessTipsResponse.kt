/*
 * Pairs a status string with tip data, which defaults to a fresh all-default BusinessTipsData.
 */
package app.model

data class BusinessTipsResponse(
    var status: String? = "",
    var data: BusinessTipsData? = BusinessTipsData()
)
