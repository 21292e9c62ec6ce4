/*
 * Holds a consumer's first and last name, both nullable and empty by default.
 */
package app.model

data class VisaPlusConsumer(
    var firstName: String? = "",
    var lastName: String? = ""
) {
    override fun toString(): String {
        return "VisaPlusConfirmPaynameConsumer(firstName=$firstName, lastName=$lastName)"
    }
}
