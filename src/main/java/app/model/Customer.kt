/*
 * Mutable, nullable name, last name and birthdate, defaulting to empty strings and zero.
 */
package app.model

data class Customer(
    var name: String? ="",
    var lastName: String? = "",
    var birthdate: Long? = 0,

    ){
    override fun toString(): String {
        return "VisaPlusInitialValidationCustomer(name=$name, lastName=$lastName, birthdate=$birthdate)"
    }
}
