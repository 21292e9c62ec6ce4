/*
 * Bottom sheet that checks the account password with DeleteAccountViewModel and tells the host
 * when it passes. The file also holds the error handler that the delete-account sheets share. A
 * blank password is refused on the spot. A non-blank one starts the request with the spinner
 * shown. Both the answer observer and the error observer hide the spinner again.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.PasswordConfirmBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.FragmentListener
import com.milelor.athmovil.android.viewModels.DeleteAccountViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * First step of deleting the account: the user types the current password, the server checks it
 * (and hands back the token the next steps use), and the host gets CONFIRM_PASSWORD_SUCCESS.
 */
class ConfirmPasswordFragment : BottomSheetDialogFragment() {
    private lateinit var binding: PasswordConfirmBinding
    /**
     * Scoped to this sheet, so each new sheet starts with no earlier answer.
     */
    private lateinit var vm: DeleteAccountViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PasswordConfirmBinding.inflate(inflater, container, false)
        vm = ViewModelProvider(this)[DeleteAccountViewModel::class.java]
        binding.ivPasswordClose.setOnClickListener { dismiss() }
        binding.fabPasswordNext.setOnClickListener {
            // A null text counts as empty and fails the blank check below.
            val password = binding.etCurrentPassword.text?.toString().orEmpty()
            if (password.isBlank()) {
                binding.tilCurrentPassword.error = getString(R.string.incorrect_password_error)
            } else {
                binding.tilCurrentPassword.error = null
                binding.fabPasswordLoading.visibility = View.VISIBLE
                vm.unregisterAccountConfirmPassword(password)
            }
        }
        vm.confirmPassword.observe(viewLifecycleOwner) { confirmed ->
            binding.fabPasswordLoading.visibility = View.GONE
            // Anything other than true, null included, is treated as a wrong password.
            if (confirmed == true) {
                (activity as? FragmentListener)?.onFragmentResult(
                    AthMovilConstants.FragmentRequestCode.CONFIRM_PASSWORD_SUCCESS, null)
                dismiss()
            } else {
                binding.tilCurrentPassword.error = getString(R.string.incorrect_password_error)
            }
        }
        vm.errorResult.observe(viewLifecycleOwner) { error ->
            binding.fabPasswordLoading.visibility = View.GONE
            // The sheet itself is passed so the helper can close it after showing a known error.
            showDeleteAccountError(this, error)
        }
        return binding.root
    }
}

/**
 * Shared by the delete-account steps: a known error is shown on the host and the step closes;
 * an unknown one (null) ends the session, as the settings screen does.
 */
internal fun showDeleteAccountError(fragment: BottomSheetDialogFragment, error: ErrorObject?) {
    // Without an AthBaseActivity host nothing happens, and the sheet isn't dismissed either.
    val host = fragment.activity as? AthBaseActivity ?: return
    if (error == null) {
        // A null error logs out and returns before the dismiss below.
        AppManager.appLogout(host)
        return
    }
    // -1 means no resource id, so the generic text is used instead. For example, an error with
    // titleId -1 and a real messageId shows the default title over its own message.
    val title = if (error.titleId != -1) host.getString(error.titleId) else host.getString(R.string.error_dialog_title)
    val message = if (error.messageId != -1) host.getString(error.messageId)
        else host.getString(R.string.error_undefined_message_dialog)
    AlertDialogFragment.show(host, title, message, host.getString(R.string.ok), null,
        AthMovilConstants.AlertDialogId.ERROR, null)
    fragment.dismiss()
}
