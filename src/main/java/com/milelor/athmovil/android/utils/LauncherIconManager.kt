package com.milelor.athmovil.android.utils

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

object LauncherIconManager {
    const val DEFAULT_ICON = "DefaultIcon"
    const val CHRISTMAS_ICON = "ChristmasIcon"
    const val REMOTE_CONFIG_LAUNCHER_ICON_KEY = "personal_launcher_icon"

    /**
     * Validates an icon name.
     * Returns "DefaultIcon" if the icon name is invalid or empty.
     */
    fun validateIconName(iconName: String?): String {
        return when {
            // Null and empty names both map to DEFAULT_ICON.
            TextUtils.isEmpty(iconName) -> DEFAULT_ICON
            // A case-insensitive match returns the canonical spelling, so "christmasicon" becomes
            // "ChristmasIcon".
            iconName.equals(CHRISTMAS_ICON, ignoreCase = true) -> CHRISTMAS_ICON
            else -> DEFAULT_ICON // Default to DefaultIcon for invalid values
        }
    }

    /**
     * Sets the launcher icon using PackageManager component enabling/disabling.
     *
     * @param aliasName The name of the icon to activate: "DefaultIcon" or "ChristmasIcon"
     */
    fun setLauncherIcon(context: Context, aliasName: String) {
        // Every alias is set explicitly, so exactly one stays enabled when aliasName matches. A
        // name that matches neither disables both, so pass the name through validateIconName
        // first.
        val packageManager = context.packageManager
        val packageName = context.packageName

        // List of all icon aliases
        val allIconAliases = arrayOf(DEFAULT_ICON, CHRISTMAS_ICON)

        allIconAliases.forEach { iconName ->
            val componentName = ComponentName(
                packageName,
                "$packageName.$iconName"
            )

            val newEnabledState = if (aliasName.equals(iconName, ignoreCase = true)) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            } else {
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }

            packageManager.setComponentEnabledSetting(
                componentName,
                newEnabledState,
                PackageManager.DONT_KILL_APP
            )
        }
    }
}
