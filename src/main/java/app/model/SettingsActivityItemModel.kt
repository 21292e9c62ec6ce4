/*
 * Describes one settings row: only id and title are required, and the defaults give an enabled row
 * with no switch, no image and no beta mark.
 */
package app.model

import android.graphics.drawable.Drawable
import com.milelor.athmovil.android.utils.SettingsActivityOptions

data class SettingsActivityItemModel(
    var id: SettingsActivityOptions,
    var title: String,
    var description: String? = "",
    var image: Drawable? = null,
    var hasSwitch: Boolean = false,
    var isSwitchChecked: Boolean = false,
    var enabled: Boolean = true,
    var isBeta: Boolean = false
)
