/*
 * Shows a bottom-sheet settings screen for choosing which server each of six services (web, rs,
 * recharge, cloud, fiapi, chatbot) talks to, from a named environment or typed-in custom values.
 * onCreateDialog creates the view model and binding, and the view setup runs from onCreateView.
 * Choosing an environment radio button fills the URL spinners. Each URL pick then fills its paired
 * port spinner. Save gathers either the spinner picks or the typed fields into one
 * EnvironmentToSave, hands it to the view model, writes it to preferences and refreshes the
 * "current URL" labels, while Clear empties every input and the view model's environment.
 */
package com.milelor.athmovil.android.qa

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.databinding.EnvironmentSettingsBinding
import com.milelor.athmovil.android.objects.ServerConfig
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.viewModels.EnvironmentViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.RequestExecutor
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

@Instrumented
class EnvironmentSettingsDialog : BottomSheetDialogFragment(), AdapterView.OnItemSelectedListener {

  /**
   * Assigned only inside the BottomSheetDialog branch of onCreateDialog, so every later method
   * depends on that branch having run first.
   */
  private lateinit var vm: EnvironmentViewModel
  private lateinit var binding: EnvironmentSettingsBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    // The style is set before super.onCreate, ahead of the dialog being built in onCreateDialog.
    setStyle(STYLE_NORMAL, 2132017449)
    super.onCreate(savedInstanceState)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The type check and the returned dialog come from separate super.onCreateDialog calls; only
    // the BottomSheetDialog case gets the view model, binding and sheet setup.
    return if (super.onCreateDialog(savedInstanceState) is BottomSheetDialog) {
      super.onCreateDialog(savedInstanceState).apply {
        val dialog = this as? BottomSheetDialog
        vm = ViewModelProvider(this@EnvironmentSettingsDialog)[EnvironmentViewModel::class.java]
        binding = EnvironmentSettingsBinding.inflate(layoutInflater)
        dialog!!.setContentView(binding.root)
        // The sheet behavior is looked up on the parent that setContentView wraps around
        // binding.root, so this must follow setContentView.
        val bottomSheet = (binding.root.parent as? View)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // skipCollapsed together with STATE_EXPANDED opens the sheet at full height, and it has no
        // half-collapsed stop when dragged down.
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = true
      }
    } else {
      super.onCreateDialog(savedInstanceState)
    }
  }

  // The layout is attached to the dialog in onCreateDialog, so the view setup runs from here
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    onViewCreated(binding.root, savedInstanceState)
    return super.onCreateView(inflater, container, savedInstanceState)
  }
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A false result from initEnvironmentObjects dismisses the sheet.
    if (!vm.initEnvironmentObjects()) {
      dismiss()
    }
    // Only the six URL spinners get this listener; the port spinners have none, so picking a port
    // fires nothing until Save reads it.
    binding.spWeb.onItemSelectedListener = this
    binding.spRs.onItemSelectedListener = this
    binding.spRecharge.onItemSelectedListener = this
    binding.spCloud.onItemSelectedListener = this
    binding.spFiApi.onItemSelectedListener = this
    binding.spDibot.onItemSelectedListener = this

    binding.btnSave.setOnClickListener {
      setEnvironments()
    }
    binding.btnClear.setOnClickListener {
      clearEnvironments()
    }
    // The switch defaults to checked when the preference has never been stored.
    binding.switchCorrectCertificate.isChecked = AthMovilUtils.getPrefsBoolean("useCorrectCertificate", true)
    binding.switchCorrectCertificate.setOnCheckedChangeListener { _, isChecked ->
      AthMovilUtils.setPrefsBoolean(
        "useCorrectCertificate",
        isChecked,
        AppManager.getApplicationInstance()
      )
      // The preference is written before both resets, so whatever they rebuild afterwards sees the
      // new value; every toggle triggers them, in either direction.
      RequestExecutor.reset()
      ApiClientProvider.reset()
    }
    // The radio buttons must exist before the labels are filled; both run on every view setup.
    setEnvironmentNames()
    getCurrentURlInformation()
  }

  private fun clearEnvironments() {
    // clearCheck fires the radio group listener with checkedId -1, which passes -1 to
    // setEnvironmentCurrentIndex and skips the spinner rebuild because of the checkedId >= 0
    // guard.
    binding.rgEnvironments.clearCheck()
    binding.etWeb.setText("")
    binding.etWebPort.setText("")
    binding.etRs.setText("")
    binding.etRsPort.setText("")
    binding.etRecharge.setText("")
    binding.etRechargePort.setText("")
    binding.etCloud.setText("")
    binding.etCloudPort.setText("")
    binding.etFiApi.setText("")
    binding.etFiApiPort.setText("")
    binding.etDibot.setText("")
    binding.etDibotPort.setText("")
    /**
     * Spinners URLs Clear
     */
    binding.spWeb.adapter = null
    // With null adapters every selectedItem is null, so a Save right after Clear in spinner mode
    // stores empty strings.
    binding.spWebPort.adapter = null
    binding.spRs.adapter = null
    binding.spRsPort.adapter = null
    binding.spRecharge.adapter = null
    binding.spRechargePort.adapter = null
    binding.spCloud.adapter = null
    binding.spCloudPort.adapter = null
    binding.spFiApi.adapter = null
    binding.spFiApiPort.adapter = null
    binding.spDibot.adapter = null
    binding.spDibotPort.adapter = null

    vm.clearEnvironment()
    // The labels are read again after clearEnvironment so they show whatever URLs the application
    // instance holds now.
    getCurrentURlInformation()
  }

  /**
   * Spinners and edit fields are mutually exclusive: custom shows the twelve edit fields and hides
   * the twelve spinners, and any other environment does the reverse.
   */
  private fun customEnvironmentWasSelected(isCustom: Boolean) {
    binding.spWeb.visibility = if (isCustom) View.GONE else View.VISIBLE
    binding.spRecharge.visibility = if (isCustom) View.GONE else View.VISIBLE
    binding.spRs.visibility = if (isCustom) View.GONE else View.VISIBLE
    binding.spCloud.visibility = if (isCustom) View.GONE else View.VISIBLE
    binding.spFiApi.visibility = if (isCustom) View.GONE else View.VISIBLE
    binding.spDibot.visibility = if (isCustom) View.GONE else View.VISIBLE

    binding.spRechargePort.visibility = if (isCustom) View.GONE else View.VISIBLE
    binding.spRsPort.visibility = if (isCustom) View.GONE else View.VISIBLE
    binding.spWebPort.visibility = if (isCustom) View.GONE else View.VISIBLE
    binding.spCloudPort.visibility = if (isCustom) View.GONE else View.VISIBLE
    binding.spFiApiPort.visibility = if (isCustom) View.GONE else View.VISIBLE
    binding.spDibotPort.visibility = if (isCustom) View.GONE else View.VISIBLE
    customEnvironmentWasSelected2(isCustom)
    // setEnvironments reads this flag to decide whether to take the typed fields or the spinner
    // selections.
    vm.customEnvironmentWasSelected = isCustom
  }

  private fun customEnvironmentWasSelected2(isCustom: Boolean) {
    binding.etWeb.visibility = if (isCustom) View.VISIBLE else View.GONE
    binding.etRecharge.visibility = if (isCustom) View.VISIBLE else View.GONE
    binding.etRs.visibility = if (isCustom) View.VISIBLE else View.GONE
    binding.etCloud.visibility = if (isCustom) View.VISIBLE else View.GONE
    binding.etFiApi.visibility = if (isCustom) View.VISIBLE else View.GONE
    binding.etDibot.visibility = if (isCustom) View.VISIBLE else View.GONE

    binding.etRechargePort.visibility = if (isCustom) View.VISIBLE else View.GONE
    binding.etRsPort.visibility = if (isCustom) View.VISIBLE else View.GONE
    binding.etWebPort.visibility = if (isCustom) View.VISIBLE else View.GONE
    binding.etCloudPort.visibility = if (isCustom) View.VISIBLE else View.GONE
    binding.etFiApiPort.visibility = if (isCustom) View.VISIBLE else View.GONE
    binding.etDibotPort.visibility = if (isCustom) View.VISIBLE else View.GONE
  }

  private fun getCurrentURlInformation() {
    val currentRechargeUrl = AppManager.getApplicationInstance().rechargeBaseUrl
    val currentRsUrl = AppManager.getApplicationInstance().rsBaseUrl
    val currentWebUrl = AppManager.getApplicationInstance().webBaseUrl
    // The auth label shows simpleUrl, which setPreferencesValues writes with the same value as the
    // web URL.
    val authUrl = AppManager.getApplicationInstance().simpleUrl
    binding.tvCurrentRechargeUrl.text = currentRechargeUrl
    binding.tvCurrentAuthUrl.text = authUrl
    binding.tvCurrentRsUrl.text = currentRsUrl
    binding.tvCurrentWebUrl.text = currentWebUrl
    binding.tvCurrentCloudUrl.text = AppManager.getApplicationInstance().cloudApiUrl
    binding.tvCurrentFiApiUrl.text = AppManager.getApplicationInstance().fiApiUrl
    binding.tvCurrentDibotUrl.text = AppManager.getApplicationInstance().chatBotApiUrl
  }

  private fun setEnvironmentNames() {
    var index = 0
    vm.getListOfNamesEnvironment().forEach { name ->
      val pos = index
      val rb = RadioButton(context)
      rb.text = name
      // Each button's id is its index in the names list, so checkedId maps straight to an
      // environment index; for names [A, B, Custom] the ids are 0, 1, 2, and checking Custom gives
      // 2.
      rb.id = pos
      binding.rgEnvironments.addView(rb)
      index += 1
    }

    binding.rgEnvironments.setOnCheckedChangeListener { group, checkedId ->
      vm.setEnvironmentCurrentIndex(checkedId)
      if (checkedId >= 0) {
        // The name is matched case-insensitively, so "custom" and "Custom" both switch to the
        // typed-field mode.
        if ((vm.getCurrentEnvironment().environmentName).lowercase() ==
          "CUSTOM".lowercase()
        ) {
          customEnvironmentWasSelected(true)
        } else {
          AthMovilUtils.hideSoftKeyboard(context, group)
          customEnvironmentWasSelected(false)
          // Each new URL adapter makes the spinner report its selected row once laid out, and
          // onItemSelected then loads the matching port list.
          setURLSpinner("web")
          setURLSpinner("rs")
          setURLSpinner("recharge")
          setURLSpinner("cloud")
          setURLSpinner("fiapi")
          setURLSpinner("chatbot")
        }
      }
    }
  }

  private fun setEnvironments() {
    val bisDiboUrl: String
    val bisDiboPort: String
    val bisWebUrl: String
    val bisWebPort: String
    val bisRsUrl: String
    val bisRsPort: String
    val bisRecUrl: String
    val bisRecPort: String
    val cloudUrl: String
    val cloudPort: String
    val fiApiUrl: String
    val fiApiPort: String

    // Both branches fill all twelve values, so each val is assigned exactly once.
    if (vm.customEnvironmentWasSelected) {
      bisWebUrl = binding.etWeb.text.toString()
      bisWebPort = binding.etWebPort.text.toString()
      bisRsUrl = binding.etRs.text.toString()
      bisRsPort = binding.etRsPort.text.toString()
      bisRecUrl = binding.etRecharge.text.toString()
      bisRecPort = binding.etRechargePort.text.toString()
      cloudUrl = binding.etCloud.text.toString()
      cloudPort = binding.etCloudPort.text.toString()
      fiApiUrl = binding.etFiApi.text.toString()
      fiApiPort = binding.etFiApiPort.text.toString()
      bisDiboUrl = binding.etDibot.text.toString()
      bisDiboPort = binding.etDibotPort.text.toString()
    } else {
      // A spinner with no adapter or no selection contributes an empty string rather than null.
      bisWebUrl = binding.spWeb.selectedItem?.toString() ?: ""
      bisWebPort = binding.spWebPort.selectedItem?.toString() ?: ""
      bisRsUrl = binding.spRs.selectedItem?.toString() ?: ""
      bisRsPort = binding.spRsPort.selectedItem?.toString() ?: ""
      bisRecUrl = binding.spRecharge.selectedItem?.toString() ?: ""
      bisRecPort = binding.spRechargePort.selectedItem?.toString() ?: ""
      cloudUrl = binding.spCloud.selectedItem?.toString() ?: ""
      cloudPort = binding.spCloudPort.selectedItem?.toString() ?: ""
      fiApiUrl = binding.spFiApi.selectedItem?.toString() ?: ""
      fiApiPort = binding.spFiApiPort.selectedItem?.toString() ?: ""
      bisDiboUrl = binding.spDibot.selectedItem?.toString() ?: ""
      bisDiboPort = binding.spDibotPort.selectedItem?.toString() ?: ""
    }

    // Arguments go in service pairs of URL then port, in the order web, rs, recharge, cloud,
    // fiapi, dibot.
    val environment = ServerConfig.EnvironmentToSave(
      bisWebUrl, bisWebPort,
      bisRsUrl, bisRsPort,
      bisRecUrl, bisRecPort,
      cloudUrl, cloudPort,
      fiApiUrl, fiApiPort,
      bisDiboUrl, bisDiboPort)
    // The view model gets the environment before preferences are written and before the labels are
    // re-read.
    vm.setTestServers(environment)
    setPreferencesValues(environment)
    getCurrentURlInformation()
    Toast.makeText(context, "We're Ready", Toast.LENGTH_SHORT).show()
  }

  /**
   * pos is the row in the URL spinner and picks which port list is loaded.
   */
  override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, rowId: Long) {
    // The scheme strings here match those in setURLSpinner, so the view model receives the same
    // key for the URL list and its port list. Events from any other view are ignored.
    when {
      parent?.id == binding.spWeb.id -> setSpinnerPorts(position, "web")
      parent?.id == binding.spRs.id -> setSpinnerPorts(position, "rs")
      parent?.id == binding.spRecharge.id -> setSpinnerPorts(position, "recharge")
      parent?.id == binding.spCloud.id -> setSpinnerPorts(position, "cloud")
      parent?.id == binding.spFiApi.id -> setSpinnerPorts(position, "fiapi")
      parent?.id == binding.spDibot.id -> setSpinnerPorts(position, "chatbot")
    }
  }

  override fun onNothingSelected(parent: AdapterView<*>?) {
    // Only the spinner's id is logged; the port spinner keeps whatever list it had.
    LogInstrumentation.d("nothing select", "nothing${parent?.id}")
  }

  private fun setSpinnerPorts(pos: Int, scheme: String) {
    // The adapter is null when the fragment has no activity, which leaves the port spinner empty;
    // the adapter uses the application context.
    val adapter: ArrayAdapter<String>? = activity?.let { context ->
      ArrayAdapter(context.applicationContext, android.R.layout.simple_spinner_item,
        vm.getListOfPortsWebScheme(pos, scheme))
    }

    // An unknown scheme matches no branch, so no spinner changes.
    when (scheme) {
      "web" -> binding.spWebPort.adapter = adapter
      "rs" -> binding.spRsPort.adapter = adapter
      "recharge" -> binding.spRechargePort.adapter = adapter
      "cloud" -> binding.spCloudPort.adapter = adapter
      "fiapi" -> binding.spFiApiPort.adapter = adapter
      "chatbot" -> binding.spDibotPort.adapter = adapter
    }
  }

  private fun setURLSpinner(scheme: String) {
    // Same detached-fragment rule as setSpinnerPorts: no activity means a null adapter and an
    // empty URL spinner.
    val adapter: ArrayAdapter<String>? = activity?.let { context ->
      ArrayAdapter(context.applicationContext, android.R.layout.simple_spinner_item,
        vm.getListOfNameWebScheme(scheme))
    }
    when (scheme) {
      "web" -> binding.spWeb.adapter = adapter
      "rs" -> binding.spRs.adapter = adapter
      "recharge" -> binding.spRecharge.adapter = adapter
      "cloud" -> binding.spCloud.adapter = adapter
      "fiapi" -> binding.spFiApi.adapter = adapter
      "chatbot" -> binding.spDibot.adapter = adapter
    }
  }

  private fun setPreferencesValues(environment: ServerConfig.EnvironmentToSave) {
    // The web URL is stored under two keys, the simple key and the web key, so both always hold
    // the same value after a save.
    AthMovilUtils.setPrefsString(
      "simpleUrlNewKey",
      environment.webUrl, context
    )
    AthMovilUtils.setPrefsString("webUrlNewKey", environment.webUrl, context)
    AthMovilUtils.setPrefsString("rsUrlNewKey", environment.rsUrl, context)
    AthMovilUtils.setPrefsString("recUrlNewKey", environment.recUrl, context)
    AthMovilUtils.setPrefsString("cloudUrlKey", environment.cloudUrl, context)
    AthMovilUtils.setPrefsString("fiApiUrlKey", environment.fiApiUrl, context)
    AthMovilUtils.setPrefsString("chatBotUrlKey", environment.dibotUrl, context)

    // Ports go through getFormatPort before being stored, so the raw spinner or field text is not
    // what lands in preferences; the simple and web port keys get the same formatted web port.
    AthMovilUtils.setPrefsString(
      "simplePortNewKey",
      vm.getFormatPort(environment.webPort), context
    )
    AthMovilUtils.setPrefsString("webPortNewKey",
      vm.getFormatPort(environment.webPort), context
    )
    AthMovilUtils.setPrefsString("rsPortNewKey", vm.getFormatPort(environment.rsPort),
      context
    )
    AthMovilUtils.setPrefsString("recPortNewKey", vm.getFormatPort(environment.recPort),
      context
    )
    AthMovilUtils.setPrefsString("cloudPortKey", vm.getFormatPort(environment.cloudPort), context)
    AthMovilUtils.setPrefsString("fiApiPortKey", vm.getFormatPort(environment.fiApiPort), context)
    AthMovilUtils.setPrefsString("chatBotPortKey", vm.getFormatPort(environment.dibotPort), context)

    // Only web, rs and recharge get scheme keys, and these are fixed strings, independent of what
    // was selected.
    AthMovilUtils.setPrefsString("webSchemeNewKey", "web", context)
    AthMovilUtils.setPrefsString("rsSchemeNewKey", "rs", context)
    AthMovilUtils.setPrefsString("recSchemeNewKey", "recharge", context)
  }
}
