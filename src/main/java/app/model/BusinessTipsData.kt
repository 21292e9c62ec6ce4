/*
 * Business tip settings, with nullable fields that default to empty, false or an empty list.
 */
package app.model

data class BusinessTipsData(
    var targetPath: String? = "",
    var tipIndicatorApp: Boolean? = false,
    var tipIndicatorAdmin: Boolean? = false,
    var rangePercentages: List<Int>? = emptyList(),
    var gustitosGo: Boolean? = false
)
