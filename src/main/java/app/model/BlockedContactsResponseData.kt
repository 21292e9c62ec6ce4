/*
 * One blocked contact entry; each nullable field defaults to an empty string.
 */
package app.model

data class BlockedContactsResponseData(
    var id: String? = "",
    var source: String? = "",
    var blockedPhoneNumber: String? = "",
    var blockedFullName: String? = ""



)
