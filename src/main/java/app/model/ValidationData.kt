/*
 * Holds three flags, each false by default, and a Customer that defaults to a fresh Customer with
 * empty names.
 */
package app.model

data class ValidationData(
    var acceptedVisaTermsAndConditions: Boolean = false,
    var validOON: Boolean = false,
    var confirmedInfo: Boolean = false,
    var customer: Customer? = Customer()
    ) {

    /**
     * The customer part of this text comes from Customer.toString.
     */
    override fun toString(): String {
        return "VisaPlusInitialValidationData(acceptedVisaTermsAndConditions=$acceptedVisaTermsAndConditions, validOON=$validOON, confirmedInfo=$confirmedInfo, customer=$customer)"
    }

}
