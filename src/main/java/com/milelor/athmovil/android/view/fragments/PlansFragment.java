/*
 * Lists the plans of the carrier chosen earlier in the recharge flow and reports the tapped plan
 * to the host activity. The "transferInfo" argument is decoded into RechargeFlowData, and its
 * carrier both configures the adapter and keys the PlansViewModel request. Observers on the view
 * lifecycle feed the plans into the adapter and show load errors as toasts. A tap returns the
 * plan, its amount and the cards usable for it under SELECT_PLAN.
 */
package com.milelor.athmovil.android.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.adapters.PlanListAdapter;
import com.milelor.athmovil.android.databinding.PlansListBinding;
import com.milelor.athmovil.android.model.Plan;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.RechargeFlowData;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.viewModels.PlansViewModel;
import com.google.gson.Gson;

import java.util.List;

/**
 * Recharge step for carriers sold by plans: the plans of the selected carrier (PlansViewModel); a
 * tap hands "selectedPlan" and its amount to the activity.
 */
public class PlansFragment extends Fragment {

    private PlansListBinding binding;
    private FragmentListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement FragmentListener leaves listener null, and plan taps then
        // do nothing.
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PlansListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when no arguments were given. The decoded state must also carry
        // a selected carrier, since it is read without a null check.
        RechargeFlowData transferInfo = new Gson().fromJson(
                requireArguments().getString("transferInfo"), RechargeFlowData.class);
        PlanListAdapter adapter = new PlanListAdapter();
        adapter.setCarrier(transferInfo.getSelectedCarrier());
        binding.rvPlansList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvPlansList.setAdapter(adapter);
        binding.imageBack.setOnClickListener(v -> requireActivity().getOnBackPressedDispatcher().onBackPressed());
        // The handler returns Unit, so a Java lambda has to return Unit.INSTANCE explicitly.
        adapter.setOnItemClickListener(plan -> {
            if (listener != null) {
                Bundle data = new Bundle();
                data.putSerializable("selectedPlan", plan);
                // A plan with no monto is reported as 0.0. The same amount is used to pick the
                // cards below.
                data.putDouble("selectedAmount", plan.monto == null ? 0.0 : plan.monto);
                data.putSerializable("activeCardsWithBalance", AmountFragment.activeCardsWithBalance(plan.monto == null ? 0.0 : plan.monto));
                listener.onFragmentResult(AthMovilConstants.FragmentRequestCode.SELECT_PLAN, data);
            }
            return kotlin.Unit.INSTANCE;
        });

        PlansViewModel vm = new ViewModelProvider(this).get(PlansViewModel.class);
        // The data is typed loosely, so the list is cast to List<Plan>; the unchecked warning is
        // suppressed at the method.
        vm.observePlanData.observe(getViewLifecycleOwner(), plans -> adapter.loadData((List<Plan>) plans));
        vm.observeForErrors.observe(getViewLifecycleOwner(), error -> {
            ErrorObject errorObject = (ErrorObject) error;
            // A message id of -1 means there is no message to show, and the error is then silently
            // ignored.
            if (errorObject.getMessageId() != -1) {
                Toast.makeText(requireContext(), errorObject.getMessageId(), Toast.LENGTH_LONG).show();
            }
        });
        // The request is keyed by the carrier's codeRechargeAmount. It is made after the observers
        // are registered so the answer reaches them.
        vm.loadPlansList(transferInfo.getSelectedCarrier().codeRechargeAmount);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped with the view so the fragment does not hold the view after it is
        // destroyed.
        binding = null;
    }
}
