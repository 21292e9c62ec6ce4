/*
 * Builds the first step of the older business-payment wizard in code, with no XML layout: a search
 * field, a search button and a list. The button sends the trimmed text to
 * SelectPathFragmentViewModel. A PathListResponse replaces the list's contents, and any other
 * result shows the error. Tapping a row reports its PaymentPath to the host under "selectedPath"
 * with the SELECT_PATH request code. The paths list and the adapter's names share order, so a
 * tapped position finds its path.
 */
package com.milelor.athmovil.android.i2.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.PathListResponse;
import com.milelor.athmovil.android.objects.PaymentPath;
import com.milelor.athmovil.android.view.fragments.OlderSteps;
import com.milelor.athmovil.android.viewModels.SelectPathFragmentViewModel;

import java.util.ArrayList;

/**
 * The older business-payment wizard's first step: the business path, searched on the server.
 */
public class SelectBusinessPathFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = OlderSteps.form(requireContext(), getString(R.string.older_choose_business));
        EditText search = OlderSteps.field(form, R.id.older_search, R.string.older_search_hint, 0);
        ListView list = new ListView(requireContext());
        list.setId(R.id.older_list);
        // paths and the adapter hold matching entries in the same order; the click handler indexes
        // paths by the adapter position.
        ArrayList<PaymentPath> paths = new ArrayList<>();
        ArrayAdapter<String> names = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(names);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle result = new Bundle();
            result.putSerializable("selectedPath", paths.get(position));
            OlderSteps.report(this, AthMovilConstants.FragmentRequestCode.SELECT_PATH, result);
        });
        // Scoped to this fragment, so the same view model is returned for as long as the fragment
        // lives.
        SelectPathFragmentViewModel vm = new ViewModelProvider(this).get(SelectPathFragmentViewModel.class);
        OlderSteps.button(form, R.id.older_continue, R.string.older_search, v ->
                vm.getBusinessPaths(requireContext(), search.getText().toString().trim(), (result, error) -> {
                    if (result instanceof PathListResponse) {
                        // Both are cleared together before refilling, so a new search replaces the
                        // previous results and positions stay aligned.
                        paths.clear();
                        names.clear();
                        paths.addAll(((PathListResponse) result).getAllPaths());
                        for (PaymentPath path : paths) {
                            names.add(path.getName());
                        }
                    } else {
                        // Any other result, including null, leaves the current list as it is and
                        // only shows the error.
                        OlderSteps.showError(this, error);
                    }
                }));
        // Height 0 with weight 1 lets the list fill the space left below the search controls.
        form.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return form;
    }
}
