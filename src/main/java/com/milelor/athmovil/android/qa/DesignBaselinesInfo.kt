package com.milelor.athmovil.android.qa

/**
 * This class contain the data about the item of the list in the baselines activity.
 * @property title The title of the item.
 * @property description The description of the item.
 * @property detail The detail of the item.
 * @property image Say if it have an image.
 * @property enabled Say if the item is disenabled or enabled.
 * @property hasOptions Say if the item has a menu of options.
 * @property isPrimary Say if the item is a primary one.
 */
data class DesignBaselinesInfo(
    var title: String,
    var description: String? = "",
    var detail: String? = "",
    var image: Boolean = false,
    var enabled: Boolean = true,
    var hasOptions: Boolean = false,
    var isPrimary: Boolean = false
) {
}
