/*
 * Carries status, message, code, error and description strings plus a nested ErrorDetails, all
 * nullable with empty defaults.
 */
package app.model

data class ErrorResponse(
    var status:String?="",
    var message:String?="",
    var errorcode:String? ="",
    var error : String? ="",
    var error_description : String? ="",
    var errors:ErrorDetails? = ErrorDetails()

){
    /**
     * The nested errors part prints through ErrorDetails.toString.
     */
    override fun toString(): String {
        return "ErrorResponse(status=$status, message=$message, errorcode=$errorcode, error=$error, error_description=$error_description, errors=$errors)"
    }
}
