/*
 * Holds a claim payload with a status, an error code and a message; the payload defaults to a
 * newly constructed CreateClaimData.
 */
package app.model

data class CreateClaimResponse(
    var status: String? = "",
    var data: CreateClaimData? = CreateClaimData(),
    var errorcode: String? = "",
    var message: String? = ""
)
