/*
 * Wraps status, error code, message and a ValidationData payload, whose default is a new
 * ValidationData with every flag false.
 */
package app.model

data class ValidationResponse(
    var status:String?="",
    var data : ValidationData? = ValidationData(),
    var errorcode:String? ="",
    var message:String? = ""

){
    override fun toString(): String {
        return "VisaPlusInitialValidationResponse(status=$status, data=$data, errorcode=$errorcode, message=$message)"
    }
}
