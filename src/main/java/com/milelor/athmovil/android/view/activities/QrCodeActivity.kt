/*
 * Hosts a two-tab pager: one tab scans a QR code and the other shows the user's own code. A single
 * shared action button gets its icon, description and click handler rebuilt for whichever tab is
 * current. onCreate applies the theme, asks the view model to generate the code, records whether
 * the screen was opened from a money request, recovers the page fragments after recreation and
 * then wires the pager. Tab selection and onResume both go through setActionButton, which keeps
 * isFlashOn and the two screen flags in step with the visible page. Dialog clicks are routed by
 * dialog id, and the back press and close button share one exit path.
 */
package com.milelor.athmovil.android.view.activities

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.QrCodeSelectorBinding
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.ScreenTracking
import com.milelor.athmovil.android.view.fragments.MyQrCodeFragment
import com.milelor.athmovil.android.view.fragments.ScanQrCodeFragment
import com.milelor.athmovil.android.viewModels.QrCodeActivityViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class QrCodeActivity : CameraHelperActivity() {

    lateinit var vm: QrCodeActivityViewModel
    /**
     * Created eagerly, but replaced in onCreate after recreation, so calls like share() and
     * onNegativeClick() reach the instances the pager actually shows.
     */
    private var scanQrCodeFragment = ScanQrCodeFragment()
    private var myQrCodeFragment = MyQrCodeFragment()
    private lateinit var binding: QrCodeSelectorBinding
    private lateinit var adapter: QrCodePagerAdapter
    /**
     * Preference key whose default is true, so the disclaimer appears on the first visit to the
     * own-code tab and is then switched off.
     */
    private val showMyQrDisclaimer = "showMyQrDisclaimer"
    private val className = "QrCodeActivity"
    /**
     * These two flags hold the previous state so tracking fires only on a transition into a
     * screen, not on every repeated setActionButton call.
     */
    private var isDefaultQRCodeScanScreen = false
    private var isShareQRCodeScreen = false
    /**
     * Mirrors the torch state and picks between the flash and flash-on icons.
     */
    private var isFlashOn = false
    private var isFromRequest = false
    /**
     * Constructed enabled, so it takes every back press for as long as the activity is alive.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            qrCodeActivityOnBackPressed()
        }
    }

    /**
     * Read once when the activity object is built; if the key is absent the default theme's
     * ordinal is used.
     */
    private val selectedTheme = AthMovilUtils.getPrefsInt(
        "selectedThemeKey",
        AthMovilConstants.ThemeOptions.DEFAULT.ordinal
    )

    private fun hasFlash() = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    /**
     * Clears the shortcut and deep-link data before finishing, so they are not acted on again
     * after leaving this screen.
     */
    private fun qrCodeActivityOnBackPressed() {
        AppManager.getApplicationInstance().shortcutSelected = null
        AppManager.getApplicationInstance().deepLinkData = null
        EventTracking.addEventTracking(className, "exit_qr_code_screen_selected")
        finish()
    }

    // Position 0 is the scan tab (flash toggle), position 1 is the own QR tab (share)
    private fun setActionButton(position: Int) {
        // If the view is not a MaterialButton, the icon and description updates are skipped, but
        // the click listener is still set.
        val materialButton = binding.ibQrAction as? MaterialButton
        when (position) {
            0 -> {
                setDefaultQRCodeScanScreen(true)
                setShareQRCodeScreen(false)
                // On devices without a flash the button gets no icon and a null listener, so
                // tapping it does nothing.
                if (hasFlash()) {
                    materialButton?.icon = AppCompatResources.getDrawable(
                        this,
                        if (isFlashOn) R.mipmap.ic_flash_on else R.mipmap.ic_flash
                    )
                    materialButton?.contentDescription = getString(R.string.confirmation_scan_qr_action_switch_camera_hint)
                    // Each call replaces the listener, so only the handler for the current tab is
                    // active.
                    binding.ibQrAction.setOnClickListener {
                        if (isFlashOn) {
                            EventTracking.addEventTracking(className, "qr_code_flash_off")
                            isFlashOn = false
                            setFlashLightOn(false)
                            materialButton?.icon = AppCompatResources.getDrawable(this, R.mipmap.ic_flash)
                        } else {
                            EventTracking.addEventTracking(className, "qr_code_flash_on")
                            isFlashOn = true
                            setFlashLightOn(true)
                            materialButton?.icon = AppCompatResources.getDrawable(this, R.mipmap.ic_flash_on)
                        }
                    }
                } else {
                    materialButton?.icon = null
                    materialButton?.contentDescription = null
                    binding.ibQrAction.setOnClickListener(null)
                }
            }
            // Positions other than 0 or 1 leave the button as it was.
            1 -> {
                setDefaultQRCodeScanScreen(false)
                setShareQRCodeScreen(true)
                materialButton?.icon = AppCompatResources.getDrawable(this, R.mipmap.ic_share)
                materialButton?.contentDescription = getString(R.string.action_share)
                binding.ibQrAction.setOnClickListener {
                    myQrCodeFragment.share()
                    EventTracking.addEventTracking(className, "share_my_qr_code_selected")
                }
            }
        }
    }

    private fun setDefaultQRCodeScanScreen(isDefaultQRCodeScanScreen: Boolean) {
        // For example, two onResume calls on tab 0 log the screen once: the first goes false to
        // true, and the second finds the flag already true.
        if (this.isDefaultQRCodeScanScreen != isDefaultQRCodeScanScreen && isDefaultQRCodeScanScreen) {
            ScreenTracking.addScreenTracking(className, "scan_qr_code_default_screen")
        }
        this.isDefaultQRCodeScanScreen = isDefaultQRCodeScanScreen
    }

    private fun setShareQRCodeScreen(isShareQRCodeScreen: Boolean) {
        if (this.isShareQRCodeScreen != isShareQRCodeScreen && isShareQRCodeScreen) {
            EventTracking.addEventTracking(className, "show_my_qr_option_selected")
        }
        this.isShareQRCodeScreen = isShareQRCodeScreen
    }

    private fun setViewPager() {
        val titles = arrayOf(
            getString(R.string.qr_code_btn_scan_tab),
            getString(R.string.qr_code_btn_qr_tab))
        // The list order fixes the tab positions, and these must match the titles array and the
        // cases in setActionButton.
        val pages = listOf(scanQrCodeFragment, myQrCodeFragment)

        adapter = QrCodePagerAdapter(pages, supportFragmentManager, lifecycle)
        binding.vpQrCodeSelector.adapter = adapter
        TabLayoutMediator(binding.tlQrCodeSelectorIndicator, binding.vpQrCodeSelector) { tab, position ->
            tab.text = titles[position]
        }.attach()

        // Reselecting a tab does not rebuild the button; the initial button for the starting page
        // comes from onResume.
        binding.tlQrCodeSelectorIndicator.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setActionButton(tab.position)
                // The flag is written right after the dialog is shown, whatever the user then
                // taps, so the disclaimer appears at most once.
                if (tab.position == 1 && AthMovilUtils.getPrefsBoolean(showMyQrDisclaimer, true)) {
                    AlertDialogFragment.show(
                        this@QrCodeActivity,
                        getString(R.string.qr_code_dialog_info_title),
                        getString(R.string.qr_code_dialog_info_text),
                        getString(R.string.ok),
                        null,
                        AthMovilConstants.AlertDialogId.QR_TERMS_AND_CONDITIONS_CONFIRMATION,
                        null
                    )
                    AthMovilUtils.setPrefsBoolean(
                        showMyQrDisclaimer,
                        false,
                        this@QrCodeActivity
                    )
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    fun comesFromRequest(): Boolean {
        return isFromRequest
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to run before super.onCreate and the inflation, or the high-contrast style
        // would not reach the views.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal) {
            setTheme(R.style.Theme_HighContrast)
        }
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        binding = QrCodeSelectorBinding.inflate(layoutInflater)
        // On Android 14 and later the root view is made to fit the system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.root.fitsSystemWindows = true
        }
        setContentView(binding.root)
        vm = ViewModelProvider(this)[QrCodeActivityViewModel::class.java]
        // Runs on every onCreate, including after a configuration change.
        vm.generateQrCode()

        binding.ibQrClose.setOnClickListener {
            qrCodeActivityOnBackPressed()
        }
        if (intent.hasExtra("comesFrom")) {
            // A missing or different value leaves isFromRequest false.
            intent.getIntExtra("comesFrom", -1).let { comesFrom ->
                if (comesFrom == AthMovilConstants.SendMoneyType.REQUEST_MONEY.ordinal) {
                    this.isFromRequest = true
                }
            }
        }
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, which
        // defaults to the position. After recreation the restored fragments are found by these
        // tags and put back into the fields; otherwise the fields would point at detached new
        // instances.
        if (savedInstanceState != null) {
            (supportFragmentManager.findFragmentByTag("f0") as? ScanQrCodeFragment)?.let { scanQrCodeFragment = it }
            (supportFragmentManager.findFragmentByTag("f1") as? MyQrCodeFragment)?.let { myQrCodeFragment = it }
        }
        setViewPager()
    }

    override fun onNegativeClick(dialog: DialogFragment?, dialogId: AthMovilConstants.AlertDialogId, data: Bundle?) {
        when (dialogId) {
            AthMovilConstants.AlertDialogId.SCAN_QR_CONFIRMATION -> {
                // Only the scan confirmation is handled here; other ids fall through to the
                // superclass.
                scanQrCodeFragment.onNegativeClick()
                AthMovilUtils.dismissDialog(dialog)
            }
            else -> super.onNegativeClick(dialog, dialogId, data)
        }
    }

    override fun onPositiveClick(dialog: DialogFragment?, dialogId: AthMovilConstants.AlertDialogId, data: Bundle?) {
        when (dialogId) {
            AthMovilConstants.AlertDialogId.SCAN_QR_CONFIRMATION -> {
                // Restarts the scanner's analysis, which is inherited from the camera base
                // activity, before closing the dialog.
                resumeAnalyzer()
                AthMovilUtils.dismissDialog(dialog)
            }
            AthMovilConstants.AlertDialogId.QR_TERMS_AND_CONDITIONS_CONFIRMATION -> {
                // Accepting the terms only logs an event; no dismiss call is made here.
                EventTracking.addEventTracking(className, "qr_code_terms_and_conditions_accepted")
            }
            else -> super.onPositiveClick(dialog, dialogId, data)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the button for the page in view, for example showing the plain flash icon after
        // onStop has cleared isFlashOn.
        setActionButton(binding.vpQrCodeSelector.currentItem)
    }

    override fun onStop() {
        // The camera closes with the screen and turns the torch off, so the flag follows it.
        isFlashOn = false
        super.onStop()
    }

    /**
     * Hands back the fragment instances held in the list instead of building new ones, and the
     * item count is the list size, two here.
     */
    class QrCodePagerAdapter(val fragments: List<Fragment>, fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }
}
