package app.model

import com.milelor.athmovil.android.objects.PathItem

/***
 *  Responde data binding model for path items
 */

data class PathListResponseMS(
        var status: String? = "",
        var data: List<PathItem>? = mutableListOf(),
        var errorcode: String? = "",
        var message: String? = ""
)
