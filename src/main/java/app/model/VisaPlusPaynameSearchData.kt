/*
 * Groups one page of payname results with its pagination counters, both defaulting to empty.
 */
package app.model

data class VisaPlusPaynameSearchData(
        var pagination : VisaPlusPaynameSearchPagination = VisaPlusPaynameSearchPagination(),
        var paynames : List<VisaPlusPayname> = emptyList()
)
