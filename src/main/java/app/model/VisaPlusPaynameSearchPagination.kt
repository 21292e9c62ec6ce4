/*
 * Holds the limit, offset and total counts for a payname search, and all three start at zero.
 */
package app.model

data class VisaPlusPaynameSearchPagination(
        var limit : Int = 0,
        var offset : Int = 0,
        var total : Int = 0
)
