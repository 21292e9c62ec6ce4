/*
 * Bundles device, locale, screen, Wi-Fi and carrier details into one flat record.
 */
package app.chat

/**
 * No field has a default, so callers must supply all eighteen values; GeoLocationInfo accepts
 * elements of any type.
 */
data class RSADataModel(
    val TimeZone: String,
    val HardwareID: String,
    val GeoLocationInfo: List<Any>,
    val DeviceModel: String,
    val MultitaskingSupported: Boolean,
    val DeviceName: String,
    val DeviceSystemName: String,
    val DeviceSystemVersion: String,
    val Languages: String,
    val WiFiNetworksData: WiFiNetworksData,
    val ScreenSize: String,
    val RSA_ApplicationKey: String,
    val MCC: String,
    val MNC: String,
    val OS_ID: String,
    val SDK_VERSION: String,
    val Compromised: Int,
    val Emulator: Int
)
