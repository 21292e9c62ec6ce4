/*
 * Shows the user's linked apps in an expanded bottom sheet and lets them pick one to unlink. The
 * dialog step builds the view model and binding and takes hold of the sheet behavior; onCreateView
 * then runs onViewCreated by hand to attach the adapter, whose item taps store an app id and raise
 * a delete confirmation. onResume reloads the list through the view model each time, and
 * deleteLink removes the stored id and reloads when it succeeds. Errors from either call go to one
 * alert routine, which picks a logout dialog for a set of message ids.
 */
package com.milelor.athmovil.android.view.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.adapters.LinkedAppsAdapter;
import com.milelor.athmovil.android.databinding.LinkedAppsBinding;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.LinkedAppsObject;
import com.milelor.athmovil.android.objects.LinkedAppsResponse;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.ScreenTracking;
import com.milelor.athmovil.android.viewModels.LinkedAppsFragmentViewModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class BottomLinkedAppsFragment extends BottomSheetDialogFragment {

    private LinkedAppsBinding binding;
    /**
     * Behavior of the sheet container; it stays null if the content root has no View parent, and
     * closeDialog depends on it being set.
     */
    private BottomSheetBehavior<View> behavior;
    private LinkedAppsFragmentViewModel vm;
    private LinkedAppsAdapter appLinkedAdapter;
    /**
     * App id of the last tapped list item, set by the adapter callback and read by deleteLink.
     */
    private String accountID;

    /**
     * Hides the sheet through its behavior, so it relies on setupBehavior having found the
     * container.
     */
    private void closeDialog() {
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Falls back to the application instance once the fragment has no activity, so the adapter can
     * still be given a context.
     */
    private Context getCurrentContext(){
        if(getActivity()!=null){
            return getActivity();
        }
        return AppManager.getApplicationInstance();
    }

    private void populateList(){
        // The callback carries either an error or a result object; only a LinkedAppsResponse
        // counts as data, and anything else, null included, is treated as a generic failure.
        vm.getLinkedApps(getActivity(),(Object result, ErrorObject error) -> {
            if(error!=null) {
                showErrorAlert(error);
            } else if(result instanceof LinkedAppsResponse){
                LinkedAppsResponse response = (LinkedAppsResponse) result;
                // A missing list or adapter falls back to the empty view instead of loading; the
                // shimmer placeholder is hidden in both data cases but left showing when an alert
                // is raised instead.
                if (appLinkedAdapter != null && response.getLinkedApps() != null) {
                    appLinkedAdapter.loadData(response.getLinkedApps());
                } else {
                    binding.appsLinkedListView.setEmptyView(binding.linkedAppsEmptyView);
                }
                binding.shimmerRecyclerView.setVisibility(View.GONE);
            } else {
                // Ids of -1 make showErrorAlert pick the logout dialog with the default error
                // title and the general-error message.
                showErrorAlert(new ErrorObject(-1, -1));
            }
        });
    }

    private void setupBehavior(){
        // The parent of the content root is the sheet container that setContentView placed it in,
        // so this must run after setContentView.
        ViewParent vp = binding.getRoot().getParent();
        if (vp instanceof View) {
            behavior = BottomSheetBehavior.from((View) vp);
            // Skips the collapsed state and opens fully expanded; the peek height is left to the
            // library's automatic value.
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        }
    }

    private void showErrorAlert(ErrorObject errorObject){

        // Without an activity no alert can be shown, so the sheet is just hidden.
        if (getActivity() == null) {
            closeDialog();
            return;
        }

        // getString needs the fragment to be attached, so the alert is only built while it is
        // added.
        if (this.isAdded()) {

            AthMovilConstants.AlertDialogId dialogId = AthMovilConstants.AlertDialogId.ERROR;
            // Example: new ErrorObject(-1, -1) hits the -1 test, giving LOGOUT, the title
            // ATHM_000000_error and the message ATHM_000001_generalError; any message id outside
            // these five keeps the ERROR dialog.
            if (errorObject.getMessageId() == -1
                    || errorObject.getMessageId() == R.string.ATHM_002040_IdentifyWarning
                    || errorObject.getMessageId() == R.string.ATHM_000003_errorToken
                    || errorObject.getMessageId() == R.string.ATHM_002042_tokenDuplicatedError
                    || errorObject.getMessageId() == R.string.ATHM_000001_generalError) {
                dialogId = AthMovilConstants.AlertDialogId.LOGOUT;
            }

            String title = errorObject.getTitleId() != -1 ? getString(errorObject.getTitleId()) : getString(R.string.ATHM_000000_error);
            String message = errorObject.getMessageId() != -1 ? getString(errorObject.getMessageId()) : getString(R.string.ATHM_000001_generalError);

            //Call to show alert dialog
            if (getActivity() instanceof AthBaseActivity) {
                AlertDialogFragment.show((AthBaseActivity) getActivity()
                        , title
                        , message
                        , getString(R.string.ATHM_acept_button)
                        , null
                        , dialogId
                        , null);
            }
        }
    }

    /**
     * Unlinks the app whose id the last list tap stored; a non-null result reloads the list, and a
     * null result with no error is shown as a generic failure.
     */
    public void deleteLink(){
        vm.deleteLinkedApp(getActivity(),accountID,(result, error) -> {
            if(error!=null) {
                showErrorAlert(error);
            } else if(result!=null){
                populateList();
            }  else {
                showErrorAlert(new ErrorObject(-1, -1));
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        // The style is set before super.onCreate and before the dialog is built, so the sheet
        // theme applies to it.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppTheme_BottomSheetDialogTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if(dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            // The view model and binding are created here because the dialog step runs before
            // onCreateView, which reads the binding.
            vm = new ViewModelProvider(this).get(LinkedAppsFragmentViewModel.class);
            binding = LinkedAppsBinding.inflate(getLayoutInflater());
            bottomSheetDialog.setContentView(binding.getRoot());

            setupBehavior();
            return bottomSheetDialog;
        } else {
            // Any other dialog type is returned from a fresh super call without the binding or
            // view model setup.
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs onViewCreated on the binding root from the dialog step so the adapter and listeners
        // are wired; the returned view comes from the default implementation.
        this.onViewCreated(binding.getRoot(), savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again each time the sheet comes back to
        // the foreground.
        populateList();
        ScreenTracking.addScreenTracking("BottomLinkedAppsFragment", "settings_connected_apps_screen");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap stores the item's id and, when the host is an AthBaseActivity, asks for
        // confirmation with the DELETE_LINKED_ACCOUNT id; a null item or any other host just hides
        // the sheet.
        appLinkedAdapter = new LinkedAppsAdapter(getCurrentContext(),(LinkedAppsObject item) -> {
            if(item != null) {
                accountID = item.getAppID();
                if (getActivity() instanceof AthBaseActivity) {
                    AlertDialogFragment.show((AthBaseActivity) getActivity()
                            , getString(R.string.ATHM_Alert_delete_cc)
                            , getString(R.string.ATHM_Alert_delete_message)
                            , getString(R.string.ATHM_Alert_delete)
                            , getString(R.string.ATHM_Cancel)
                            , AthMovilConstants.AlertDialogId.DELETE_LINKED_ACCOUNT
                            , null);
                    return;
                }
            }
            closeDialog();
        });

        binding.ivLinkedAppsClose.setOnClickListener((v) -> closeDialog());
        // The empty view is set before the adapter, so an empty list shows the placeholder from
        // the start.
        binding.appsLinkedListView.setEmptyView(binding.linkedAppsEmptyView);
        binding.appsLinkedListView.setAdapter(appLinkedAdapter);
    }

}
