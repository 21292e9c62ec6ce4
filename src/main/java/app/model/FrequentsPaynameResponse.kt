package app.model

/**
 * Reply of GET payname/frequents: the paynames the customer sent to lately.
 */
data class FrequentsPaynameResponse(
    var status: String? = "",
    var data: List<VisaPlusPayname>? = null,
    var errorcode: String? = "",
    var message: String? = ""
)
