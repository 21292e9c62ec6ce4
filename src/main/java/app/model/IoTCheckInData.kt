/*
 * Describes one check-in item by its identifiers, display text, an icon, a list of label and value
 * metadata entries, and its amounts.
 */
package app.model

/**
 * The amounts are plain Doubles that default to 0.0, and nothing here derives total from subTotal,
 * tax1 and tax2.
 */
data class IoTCheckInData(
    var id: String? = "",
    var publicToken: String? ="",
    var iotName: String? = "",
    var description: String? = "",
    var icon: String? = "",
    var metadata: List<IoTCheckInMetadata>? = emptyList(),
    var subTotal: Double? = 0.0,
    var tax1: Double? = 0.0,
    var tax2: Double? = 0.0,
    var total: Double? = 0.0
)
{
    override fun toString(): String
    {
        return "IoTCheckInData(id=$id, publicToken=$publicToken, iotName=$iotName, description=$description, icon=$icon, metadata=$metadata, subTotal=$subTotal, tax1=$tax1, tax2=$tax2, total=$total)"
    }
}
