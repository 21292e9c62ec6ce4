/*
 * Lists the charities fetched by SelectPathFragmentViewModel in a ListView added to an OlderSteps
 * form. It reports the tapped one as JSON under the SELECT_PATH request code. The paths list and
 * the adapter's names are filled together in the same order, so a row's position indexes straight
 * into paths. On a failed fetch the error is shown through OlderSteps and the list stays empty.
 */
package com.milelor.athmovil.android.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.PathListResponse;
import com.milelor.athmovil.android.objects.PaymentPath;
import com.milelor.athmovil.android.viewModels.SelectPathFragmentViewModel;

import java.util.ArrayList;

/**
 * The older donation wizard's first step: the charity to give to, from the server's list.
 */
public class SelectDonationPathFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = OlderSteps.form(requireContext(), getString(R.string.older_choose_charity));
        ListView list = new ListView(requireContext());
        list.setId(R.id.older_list);
        // A height of 0 with a weight of 1 lets the list take whatever height the form leaves
        // below the title.
        form.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ArrayList<PaymentPath> paths = new ArrayList<>();
        ArrayAdapter<String> names = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(names);
        // Rows are added only from paths and in its order, so the clicked position picks the
        // matching PaymentPath.
        list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle result = new Bundle();
            result.putString("selectedPath", new Gson().toJson(paths.get(position)));
            OlderSteps.report(this, AthMovilConstants.FragmentRequestCode.SELECT_PATH, result);
        });
        // The callback receives a result and an error; only a PathListResponse fills the lists,
        // and any other result shows the error instead.
        new ViewModelProvider(this).get(SelectPathFragmentViewModel.class).getDonationPaths("", (result, error) -> {
            if (result instanceof PathListResponse) {
                paths.addAll(((PathListResponse) result).getNonProfitList());
                for (PaymentPath path : paths) {
                    // ArrayAdapter.add notifies the list by default, so each name appears as it is
                    // added.
                    names.add(path.getName());
                }
            } else {
                OlderSteps.showError(this, error);
            }
        });
        return form;
    }
}
