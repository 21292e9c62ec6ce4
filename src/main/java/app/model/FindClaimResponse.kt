/*
 * Wraps a status, error code, message and a FindClaimResponseData payload; each default is empty
 * or a fresh default object.
 */
package app.model

data class FindClaimResponse(
    var status:String?="",
    var data : FindClaimResponseData? = FindClaimResponseData(),
    var errorcode:String? ="",
    var message:String? = ""

){
    override fun toString(): String {
        return "FindClaimResponse(status=$status, data=$data, errorcode=$errorcode, message=$message)"
    }
}
