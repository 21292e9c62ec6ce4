/*
 * A status string plus regain-access data, which defaults to a fresh empty instance.
 */
package app.model

data class RegainAccessResponse(
    var status: String? = "",
    var data: RegainAccessResponseData? = RegainAccessResponseData()

    )
