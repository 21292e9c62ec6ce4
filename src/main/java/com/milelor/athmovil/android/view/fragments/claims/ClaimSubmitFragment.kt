/*
 * Claim form shown inside TransactionDetailsActivityMS, using that activity's
 * TransactionsHistoryViewModelMS and progress dialog. The summary card is filled once from the
 * arguments. Categories are fetched on the first picker tap and cached, so later taps open the
 * sheet directly. Submit checks the category, then the description, and sends a JSON body through
 * createClaim. createClaimObserver shows the progress dialog while waiting, pops back on success,
 * and on error keeps the form open and shows an alert.
 */
package com.milelor.athmovil.android.view.fragments.claims

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.ClaimsCategoryData
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.CategoryAdapter
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.CategoriesBinding
import com.milelor.athmovil.android.databinding.ClaimSubmitBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.view.activities.TransactionDetailsActivityMS
import com.milelor.athmovil.android.viewModels.TransactionsHistoryViewModelMS
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * transaction_details_nav's claimSubmit: a claim on the transaction shown at the top (arguments
 * transactionId, name, amount, date, message), with a category picked from the server's list
 * (CategoriesBinding sheet, CategoryAdapter) and a description. Once the server takes it, the
 * detail shows the claim.
 */
class ClaimSubmitFragment : Fragment(R.layout.claim_submit) {

    /**
     * Bound in onViewCreated from the layout passed to the constructor.
     */
    private lateinit var binding: ClaimSubmitBinding
    /**
     * Shared with the host activity; the cast below throws if the host is not
     * TransactionDetailsActivityMS.
     */
    private lateinit var viewModel: TransactionsHistoryViewModelMS
    /**
     * Empty until categories arrive; an empty server list keeps it empty, so each tap fetches
     * again.
     */
    private var categories: List<ClaimsCategoryData> = emptyList()
    /**
     * Null until a category is tapped in the sheet; submit refuses to send while it is null.
     */
    private var category: ClaimsCategoryData? = null
    /**
     * Kept so onDestroyView can close a sheet that is still open.
     */
    private var sheet: BottomSheetDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ClaimSubmitBinding.bind(view)
        val activity = requireActivity() as TransactionDetailsActivityMS
        viewModel = activity.viewModel
        val arguments = requireArguments()
        with(binding.itemTransaction) {
            tvTransactionItemName.text = arguments.getString("name")
            // getDouble and getLong give 0 when the argument is missing; the date is read as epoch
            // milliseconds.
            tvTransactionItemAmount.text = AthMovilUtils.getCurrencyFormat(arguments.getDouble("amount"))
            tvTransactionItemDate.text = SimpleDateFormat(getString(R.string.transaction_details_date_format),
                Locale.getDefault()).format(Date(arguments.getLong("date")))
            tvTransactionItemDescription.text = arguments.getString("message")
        }
        binding.btnBack.setOnClickListener { findNavController().popBackStack() }
        // Not focusable, so a tap opens the sheet instead of the keyboard.
        binding.etCategoryPicker.isFocusable = false
        binding.etCategoryPicker.setOnClickListener {
            // An empty cache fetches first; the sheet then opens from getCategoriesObserver when
            // the list arrives.
            if (categories.isEmpty()) viewModel.getCategories() else showCategories()
        }
        binding.btnSubmitClaim.setOnClickListener { submit(arguments.getString("transactionId").orEmpty()) }

        // The ViewModel belongs to the activity, so clearing first stops a result from an earlier
        // visit being delivered on observe.
        viewModel.getCategoriesObserver.value = null
        viewModel.getCategoriesObserver.observe(viewLifecycleOwner, ClaimsFunctionObserver { result ->
            when (result) {
                is ApiResult.DataResult<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    categories = result.data as? List<ClaimsCategoryData> ?: emptyList()
                    showCategories()
                }
                is ApiResult.ErrorResult<*> -> activity.showErrorAlert(result.error ?: ErrorObject(-1, -1), AlertDialogId.ERROR)
                else -> Unit
            }
        })
        // Cleared for the same reason, so an old success cannot pop this screen at once.
        viewModel.createClaimObserver.value = null
        viewModel.createClaimObserver.observe(viewLifecycleOwner, ClaimsFunctionObserver { result ->
            when (result) {
                is ApiResult.DataResult<*> -> {
                    // Dismissed before the pop, while the activity's dialog is still shown.
                    AthMovilUtils.dismissDialog(activity.progressDialog)
                    findNavController().popBackStack()
                }
                is ApiResult.ErrorResult<*> -> {
                    AthMovilUtils.dismissDialog(activity.progressDialog)
                    activity.showErrorAlert(result.error ?: ErrorObject(-1, -1), AlertDialogId.ERROR)
                }
                is ApiResult.EmptyResult<*> -> AthMovilUtils.showDialog(activity.progressDialog, activity)
                else -> Unit
            }
        })
    }

    private fun showCategories() {
        val sheetBinding = CategoriesBinding.inflate(layoutInflater)
        val adapter = CategoryAdapter()
        sheetBinding.rvCategories.layoutManager = LinearLayoutManager(requireContext())
        sheetBinding.rvCategories.adapter = adapter
        // Passes the current choice so the adapter can mark it.
        adapter.loadData(categories, category)
        val dialog = BottomSheetDialog(requireContext(), R.style.AppTheme_BottomSheetDialogTheme)
        adapter.setOnItemClickListener {
            category = it
            binding.etCategoryPicker.setText(it.name)
            dialog.dismiss()
        }
        sheetBinding.ibClose.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(sheetBinding.root)
        dialog.show()
        // Only the latest sheet is kept.
        sheet = dialog
    }

    private fun submit(transactionId: String) {
        // Trimmed, so a description of only spaces counts as empty.
        val description = binding.etDescription.text?.toString().orEmpty().trim()
        val selected = category
        // Category is checked first; with both missing, only the category error shows.
        if (selected == null) {
            binding.etCategoryPicker.error = getString(R.string.claim_category_required)
            return
        }
        if (description.isEmpty()) {
            binding.etDescription.error = getString(R.string.claim_description_required)
            return
        }
        viewModel.createClaim(JsonObject().apply {
            // Missing transactionId argument becomes "".
            addProperty("transactionId", transactionId)
            addProperty("categoryId", selected.id)
            addProperty("description", description)
        })
    }

    override fun onDestroyView() {
        // Dismissed before super, so a sheet open at this point does not stay on screen without
        // the form.
        sheet?.dismiss()
        super.onDestroyView()
    }
}
