/*
 * Lists the user's cards for one step of a card-to-card transfer and moves the flow on when a
 * usable card is tapped. The step reads "title", "amount", "targetCard" and "requestCode" from its
 * own arguments. It fills a CardAdapter with a new list holding the app's cards. A tapped card
 * goes forward in a copy of that bundle with the card's hash added, so every earlier choice
 * reaches the next destination along with it.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.CardAdapter
import com.milelor.athmovil.android.databinding.SelectCardBinding
import com.milelor.athmovil.android.objects.Card
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.ItemClickListener

/**
 * A card step of the transfer between cards (card_to_card_nav_graph). With requestCode
 * SELECT_CARD_TO it picks the card that receives the money, and the amount comes next; with
 * SELECT_CARD_FROM it picks the card the amount leaves, among the others. CardAdapter disables the
 * cards that can't take part (inactive, expired, or short of the amount), and those are refused.
 */
class BetweenCardsSelectCardFragmentMS : Fragment(), ItemClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime.
     * onViewCreated returns early when it is missing.
     */
    private var binding: SelectCardBinding? = null
    private lateinit var adapter: CardAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = SelectCardBinding.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    /**
     * Read from the arguments each time it is used. The stored int is the ordinal of a
     * FragmentRequestCode, so a missing key reads as 0 and gives the first constant, while an
     * out-of-range value throws.
     */
    private val requestCode: AthMovilConstants.FragmentRequestCode
        get() = AthMovilConstants.FragmentRequestCode.values()[requireArguments().getInt("requestCode")]

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val binding = binding ?: return
        binding.tvSelectCardTitle.title = args.getString("title")
        binding.ivSelectCardBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // A missing "amount" reads as 0.0, and that is the amount the adapter judges balances
        // against.
        adapter = CardAdapter(requireContext(), this, args.getDouble("amount"))
        binding.rvSelectCard.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSelectCard.adapter = adapter
        // A new list holding the same cards as AppManager's list, so the adapter's list is
        // separate from the shared one. A null shared list gives an empty list.
        val cards = ArrayList(AppManager.getApplicationInstance().cardsList ?: arrayListOf<Card>())
        // The card whose hash equals "targetCard" goes as the third argument. It is null on the
        // first step, or when no card matches.
        adapter.loadData(cards, null, cards.firstOrNull { it.cardHash == args.getString("targetCard") })
    }

    override fun onItemClick(position: Int) {
        // A null data set, or a position outside it, ignores the tap.
        val card = adapter.dataSet?.getOrNull(position) ?: return
        // A copy of the arguments, so the new key joins the title, the amount and the earlier
        // choices without touching this fragment's own bundle.
        val args = Bundle(requireArguments())
        if (card.isDisable) {
            // An active card is disabled only when its balance doesn't cover the amount.
            if (requestCode == AthMovilConstants.FragmentRequestCode.SELECT_CARD_FROM && card.isActive && !card.isExpired) {
                // Disabled cards on the receiving step, and inactive or expired cards on either
                // step, are refused without a dialog. Only the balance case explains itself.
                AlertDialogFragment.show(requireActivity() as AthBaseActivity,
                    getString(R.string.not_enough_balance_title), getString(R.string.not_enough_balance_message),
                    getString(R.string.ok), null, AthMovilConstants.AlertDialogId.ERROR, null)
            }
        } else if (requestCode == AthMovilConstants.FragmentRequestCode.SELECT_CARD_TO) {
            args.putString("targetCard", card.cardHash)
            // The amount screen's title replaces this step's title in the forwarded bundle.
            args.putString("title", getString(R.string.enter_amount_title_btc))
            findNavController().navigate(R.id.betweenCardsAmountFragmentMS, args)
        } else {
            // Reached for any request code other than SELECT_CARD_TO: the source card completes
            // the choices, and the review screen comes next.
            args.putString("sourceCard", card.cardHash)
            findNavController().navigate(R.id.betweenCardsReviewFragmentMS, args)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
