/*
 * Reads a "requestCode" ordinal, an optional "excluded_cards" Card and a "title" from its
 * arguments. It lists the active cards by name in a ListView inside an OlderSteps form, leaving
 * out the card whose id matches the excluded one. A tap reports a Bundle holding the chosen Card
 * under "card" through OlderSteps.report with that request code.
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

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.Card;

import java.util.ArrayList;

/**
 * The older card-to-card wizard's card step: one of the user's active cards, other than the one
 * already chosen ("excluded_cards").
 */
public class BetweenCardsSelectCardFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The int is an enum ordinal; a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        AthMovilConstants.FragmentRequestCode requestCode = AthMovilConstants.FragmentRequestCode.values()[args.getInt("requestCode")];
        Card excluded = (Card) args.getSerializable("excluded_cards");
        ArrayList<Card> cards = new ArrayList<>();
        for (Card card : AppManager.getApplicationInstance().getActiveCards()) {
            // Compared by card id, not by object, because the excluded card is a deserialized
            // copy; without an excluded card every active card is listed.
            if (excluded == null || card.getCardId() != excluded.getCardId()) {
                cards.add(card);
            }
        }
        LinearLayout form = OlderSteps.form(requireContext(), args.getString("title"));
        ListView list = new ListView(requireContext());
        list.setId(R.id.older_list);
        ArrayList<String> names = new ArrayList<>();
        // names is built in the same order as cards, so a list position indexes both.
        for (Card card : cards) {
            names.add(card.getName());
        }
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle result = new Bundle();
            result.putSerializable("card", cards.get(position));
            OlderSteps.report(this, requestCode, result);
        });
        // A height of 0 with weight 1 lets the list fill the space left under the form's other
        // views.
        form.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return form;
    }
}
