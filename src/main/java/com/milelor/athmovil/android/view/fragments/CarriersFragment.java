/*
 * Lists the carriers the view model loads and reports the tapped one to the hosting activity. The
 * data observer keeps the latest response, whose tax values are read when a carrier is tapped, and
 * hides any error text. The error observer shows the error's message. Each new view asks the view
 * model for the list again.
 */
package com.milelor.athmovil.android.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.CarriersResponse;

import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.adapters.CarrierListAdapter;
import com.milelor.athmovil.android.databinding.CarrierSelectBinding;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.viewModels.CarriersViewModel;
import com.google.gson.Gson;

/**
 * Recharge step two: the carriers from CarriersViewModel; a tap hands "selectedCarrier" (JSON)
 * and the recharge taxes to the activity.
 */
public class CarriersFragment extends Fragment {

    private CarrierSelectBinding binding;
    /**
     * Set only when the attaching context implements FragmentListener; otherwise taps do nothing.
     */
    private FragmentListener listener;
    /**
     * Latest response from the view model; null until the first load answers.
     */
    private CarriersResponse carriersResponse;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = CarrierSelectBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CarrierListAdapter adapter = new CarrierListAdapter();
        binding.allCarrierRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.allCarrierRecycler.setAdapter(adapter);
        // This screen offers no search.
        binding.imageSearch.setVisibility(View.GONE);
        adapter.setOnItemClickListener(carrier -> {
            if (listener != null) {
                Bundle data = new Bundle();
                data.putString("selectedCarrier", new Gson().toJson(carrier));
                // Before any response arrives, both taxes go as 0.0, so the activity always
                // receives both keys.
                data.putDouble("municipalTax", carriersResponse == null ? 0.0 : carriersResponse.municipalTax);
                data.putDouble("stateTax", carriersResponse == null ? 0.0 : carriersResponse.stateTax);
                listener.onFragmentResult(AthMovilConstants.FragmentRequestCode.SELECT_CARRIER, data);
            }
            // The adapter's listener is a Kotlin function returning Unit, so the Java lambda has
            // to return its instance.
            return kotlin.Unit.INSTANCE;
        });

        CarriersViewModel vm = new ViewModelProvider(this).get(CarriersViewModel.class);
        vm.observeCarrierData.observe(getViewLifecycleOwner(), data -> {
            // Kept for the tax values read on tap; a successful load also clears an earlier error
            // from view.
            carriersResponse = (CarriersResponse) data;
            binding.tvCarrierError.setVisibility(View.GONE);
            adapter.loadData(carriersResponse.sortedCarriers);
        });
        vm.observeForErrors.observe(getViewLifecycleOwner(), error -> {
            ErrorObject errorObject = (ErrorObject) error;
            binding.tvCarrierError.setVisibility(View.VISIBLE);
            // -1 means no message id, and the view keeps whatever text it already shows.
            if (errorObject.getMessageId() != -1) {
                binding.tvCarrierError.setText(errorObject.getMessageId());
            }
        });
        // Runs on every view creation, so a recreated view loads the list again.
        vm.loadCarriersList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
