package com.milelor.athmovil.android.utils

/**
 * Feature flags that come from remote config. initRemoteFlagsValues loads them from the values a
 * previous fetch stored in preferences (false when none was stored); the fetch in
 * DashboardNavigationActivity then stores the new values and sets the flags it owns.
 */
class RemoteFlags {

    companion object {
        var requestMoneyActive: Boolean = false
        var blockContactActive: Boolean = false
        var claimsEnabled: Boolean = false
        var editCardsMs: Boolean = false
        var parkingBeta: Boolean = false
        var rechargeDashboardButton: Boolean = false
        var rechargeDashboardVisibility: Boolean = false
        var useTransactionsHistoryMicroServices: Boolean = false

        fun initRemoteFlagsValues() {
            requestMoneyActive = AthMovilUtils.getPrefsBoolean("request_money_active", false)
            blockContactActive = AthMovilUtils.getPrefsBoolean("block_contact_active", false)
            claimsEnabled = AthMovilUtils.getPrefsBoolean("claims_enabled", false)
            editCardsMs = AthMovilUtils.getPrefsBoolean("active_edit_cards_ms", false)
            parkingBeta = AthMovilUtils.getPrefsBoolean("pay_parking_beta_active", false)
            rechargeDashboardButton = AthMovilUtils.getPrefsBoolean("rechargeDashboardButton", false)
            rechargeDashboardVisibility = AthMovilUtils.getPrefsBoolean("rechargeDashboardVisibility", false)
            useTransactionsHistoryMicroServices = AthMovilUtils.getPrefsBoolean("athmms_activity", false)
        }
    }
}
