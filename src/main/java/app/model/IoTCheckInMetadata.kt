/*
 * Pairs a label with a value as strings, both defaulting to empty.
 */
package app.model

data class IoTCheckInMetadata(
    var label: String? = "",
    var value: String? = ""
)
{
    override fun toString(): String
    {
        return "IoTCheckInMetadata(label=$label, value=$value)"
    }
}
