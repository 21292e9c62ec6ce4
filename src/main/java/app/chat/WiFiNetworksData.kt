/*
 * Holds three strings for a Wi-Fi network: BBSID, SignalStrength and SSID.
 */
package app.chat

data class WiFiNetworksData(val BBSID : String, val SignalStrength : String, val SSID : String)
