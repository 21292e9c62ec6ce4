package com.milelor.athmovil.android.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.databinding.CardItemBinding;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.utils.ImageDownloader;
import com.milelor.athmovil.android.utils.ItemClickListener;
import com.milelor.athmovil.android.utils.AthMovilUtils;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the RecyclerView Adapter to load the user cards.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    /**
     * May be null; each holder's click handler checks it before calling.
     */
    private final ItemClickListener clickListener;
    private final boolean hideBalanceCard;
    private final Context context;
    /**
     * Changing this through updateSelectedAmount does not reorder the list or change any card's
     * disabled flag. That happens only on the next loadData.
     */
    private double amount;
    /**
     * Stays null until loadData gets a non-null list, so getItemCount reports 0 before then. It is
     * replaced, never edited in place, by checkForExcludedCards.
     */
    private ArrayList<Card> mDataSet; // Cards shown in the list

    private Card currentCard;

    /**
     * Constructor.
     *
     * @param context       set the context to be used throughout the class.
     * @param clickListener set the click listener when an item is selected.
     * @param amount        set the amount to be used to check what's the allowed cards to use.
     */
    public CardAdapter(Context context, ItemClickListener clickListener, double amount) {
        this.context = context;
        this.clickListener = clickListener;
        this.amount = amount;

        // Whether the user chose to hide the card balances.
        hideBalanceCard = AthMovilUtils.getPrefsBoolean("HideBalancesCardKey", false);
    }

    /**
     * @return the click listener.
     */
    private ItemClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Check if removed card is in the list to remove it out of the list, Also remove deleted card
     * from not enough balance list if exists
     *
     * @param removedCard the card that was removed or deleted.
     * @param cardList    list to remove the card from.
     */
    private void checkForExcludedCards(Card removedCard, ArrayList<Card> cardList) {

        if (null != removedCard) {
            // Getting the index of the removed card.
            int indexToRemove = -1;
            // The scan keeps the last match. If several entries share the hash (ignoring case),
            // only the last one is removed.
            for (int i = 0; i < cardList.size(); i++) {

                // Compare each item's hash with the hash of the one removed.
                if (cardList.get(i).getCardHash().equalsIgnoreCase(removedCard.getCardHash())) {

                    indexToRemove = i;
                }
            }
            // If we found one, that means the card was removed from the list.
            if (indexToRemove != -1) {

                cardList.remove(indexToRemove);
            }
        }
        // Assigned even when removedCard is null, so this is the step that publishes the ordered
        // list to the adapter.
        mDataSet = cardList;
    }

    /**
     * Before setting the data in the adapter, we restructure the list so the cards that can be used
     * show first, followed by cards that cannot be used.
     *
     * @param data        entire list of cards.
     * @param removedCard the card that was removed or deleted.
     */
    private void orderCardsAndRemoveExcludedCard(ArrayList<Card> data, Card removedCard) {
        // A card is usable only when it is active, not expired, and has a non-empty balance of at
        // least amount. For example, balance "25.00" with amount 30 is disabled. A non-numeric
        // balance makes Double.parseDouble throw NumberFormatException.
        List<Card> enabledCards = new ArrayList<>();
        List<Card> disabledCards = new ArrayList<>();

        // Sort enabled and disabled cards
        for (Card card : data) {
            // Accessing each element in the list of cards.
            if (card.isActive() && !card.isExpired() && !TextUtils.isEmpty(card.getBalance())
                    && !(Double.parseDouble(card.getBalance()) < amount)) {
                // For TO_POS transfers, a card that is otherwise usable is still disabled unless
                // isQuebecEnabled() is true.
                if (AppManager.getApplicationInstance().getTransferType().equals(AthMovilConstants.SendMoneyType.TO_POS)) {
                    if (!card.isQuebecEnabled()) {
                        disabledCards.add(card);
                        // setDisable changes the Card object passed in. validateIfCardIsDisable
                        // reads this flag at bind time, so every branch must set it.
                        card.setDisable(true);
                    } else {
                        enabledCards.add(card);
                        card.setDisable(false);
                    }
                } else {
                    enabledCards.add(card);
                    card.setDisable(false);
                }
            } else {
                // If it can't be used, add it to disabledCards list.
                disabledCards.add(card);
                card.setDisable(true);
            }
        }

        // Sort the cards: first those enabled then those disabled.
        ArrayList<Card> mDataSet = new ArrayList<>();
        // Each group keeps the relative order of the input. This local list hides the field of the
        // same name, which only checkForExcludedCards assigns.
        mDataSet.addAll(enabledCards);
        mDataSet.addAll(disabledCards);
        // Removal runs after ordering, so the removed card's group does not affect the result.
        checkForExcludedCards(removedCard, mDataSet);
    }

    /**
     * Displays the amount on the card. If amount cannot be displayed for user preference, then the message
     * for validation cards is displayed.
     *
     * @param item   the card.
     * @param holder the holder item where we show the value.
     */
    private void validateCardBalance(Card item, @NotNull CardViewHolder holder) {
        // Getting if the balance is visible or not.
        String balance = AthMovilUtils.getBalanceString(item.getBalance());
        // A local copy lets a status override force the text visible for this row without changing
        // the preference for other rows.
        boolean hideBalanceCard = this.hideBalanceCard;
        // Reset to visible first, so that only the final hideBalanceCard value decides whether the
        // row goes GONE.
        holder.binding.tvItemDetails.setVisibility(android.view.View.VISIBLE);
        // If the balance is the auto-validation text.
        if (balance.equalsIgnoreCase(context.getString(R.string.AUTO_VALIDATION_BALANCE_TEXT))) {
            // The auto-validation text is shown as the balance title and stays visible even when
            // balances are hidden.
            balance = context.getString(R.string.BALANCE_TITLE);
            hideBalanceCard = false;
        }

        // Set Balance Title
        holder.binding.tvItemDetails.setText(balance);

        // Validate if Card has Status Inactive
        String status = item.getStatus();
        // Status matching ignores case. Any other status, including null, leaves the balance text
        // and the color from validateIfCardIsPrimary in place.
        if ("Inactive".equalsIgnoreCase(status) || "Disabled".equalsIgnoreCase(status)) {
            holder.binding.tvItemDetails.setText(context.getString(R.string.INACTIVE_TEXT));
            holder.binding.tvItemDetails.setTextColor(AthMovilUtils.getThemeColor(context.getTheme(), R.attr.status_text_inactive_color));
            hideBalanceCard = false;
        }

        // Validate if Card is Expired
        if (item.isExpired()) {
            // Checked after status, so for an expired card that is also inactive the expired label
            // wins.
            holder.binding.tvItemDetails.setText(context.getString(R.string.EXPIRED_LABEL));
            holder.binding.tvItemDetails.setTextColor(AthMovilUtils.getThemeColor(context.getTheme(), R.attr.status_text_inactive_color));
            hideBalanceCard = false;
        }

        // Checking if the balance shouldn't be visible.
        if (hideBalanceCard) {

            // Hide the detail text.
            holder.binding.tvItemDetails.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Sets if an item should be enable or disable.
     *
     * @param item   the card.
     * @param holder the holder item where we set the value.
     */
    private void validateIfCardIsDisable(Card item, @NotNull CardViewHolder holder) {
        // If the item is disable.
        boolean enable = !item.isDisable();

        // When the item is disabled or enabled.
        holder.binding.getRoot().setEnabled(enable);
        holder.binding.tvItemTitle.setEnabled(enable);
        holder.binding.tvItemDescription.setEnabled(enable);
        holder.binding.ivCardOptions.setEnabled(enable);
        if (item.isDisable()) {

            // Disabled rows dim these three views to half opacity. The title, description and
            // options icon rely on their enabled state instead.
            holder.binding.ivCardLogo.setAlpha(0.5F);
            holder.binding.ivPrimaryCardIndicator.setAlpha(0.5F);
            holder.binding.tvItemDetails.setAlpha(0.5F);
        } else {

            holder.binding.ivCardLogo.setAlpha(1.0F);
            holder.binding.ivPrimaryCardIndicator.setAlpha(1.0F);
            holder.binding.tvItemDetails.setAlpha(1.0F);
        }
    }

    /**
     * Sets if an item should be set as primary or not.
     *
     * @param item   the card.
     * @param holder the holder item where we set the value.
     */
    private void validateIfCardIsPrimary(Card item, @NotNull CardViewHolder holder) {
        // If the card is set as primary.
        if (item.isPrimary()) {

            // Color.parseColor throws IllegalArgumentException for a hex string it cannot parse.
            String color = item.getHexColor();
            holder.binding.flPrimaryCardIndicatorContainer.setVisibility(android.view.View.VISIBLE);
            holder.binding.ivPrimaryCardIndicator.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
            holder.binding.tvItemDetails.setTextColor(Color.parseColor(color));
        } else { // If not set as primary

            // INVISIBLE rather than GONE keeps the indicator's space, so primary and other rows
            // stay aligned.
            holder.binding.flPrimaryCardIndicatorContainer.setVisibility(android.view.View.INVISIBLE);
            holder.binding.tvItemDetails.setTextColor(AthMovilUtils.getThemeColor(context.getTheme(), R.attr.status_text_info_color));
        }
    }

    /**
     * Retrieves elements for RecyclerView.
     *
     * @return ArrayList<Card> adjust onBindViewHolder().
     */
    public ArrayList<Card> getDataSet() {
        return mDataSet;
    }

    /**
     * Return number of items contained in the list.
     *
     * @return int listSize.
     */
    @Override
    public int getItemCount() {
        if (mDataSet == null) return 0;
        return mDataSet.size();
    }

    /**
     * Method that loads card data into the adapter.
     *
     * @param data         list with card data.
     * @param selectedCard card that was selected.
     * @param removedCard  card that was removed/deleted.
     */
    public void loadData(ArrayList<Card> data, Card selectedCard, Card removedCard) {

        // A null list logs the user out and leaves the previous data and selection untouched, with
        // no notify.
        if (null == data) {
            // If null, we log out.
            AppManager.appLogout(AppManager.getApplicationInstance());
        } else {
            // Sort the list so the cards enabled are on the beginning followed by the ones disabled.
            // Also removes the deleted card if it belongs to the loaded data.
            orderCardsAndRemoveExcludedCard(data, removedCard);

            // Set the card that was selected.
            currentCard = selectedCard;

            // Notify the changes on the adapter.
            notifyDataSetChanged();
        }
    }

    /**
     * Update selected amount in this class too.
     *
     * @param amount amount inserted.
     */
    public void updateSelectedAmount(double amount) {

        // Only stored here. It has no effect on ordering or disabled flags until loadData runs
        // again.
        this.amount = amount;
    }

    /**
     * View Holder - Row Class Defining Card Item View.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final CardItemBinding binding;

        CardViewHolder(View itemView) {
            super(itemView);

            binding = CardItemBinding.bind(itemView);
            // Set the mask width for the card shimmers.
            binding.cardShimmer.setMaskWidth(1.0F);
            // The icon is set once per holder. Binding only toggles its visibility for the
            // selected card.
            binding.ivCardOptions.setImageResource(R.drawable.ic_selection_uncheck);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getBindingAdapterPosition can return NO_POSITION (-1) while the adapter is updating.
            // It is passed to the listener unchanged.
            if (getClickListener() != null)
                getClickListener().onItemClick(getBindingAdapterPosition());
        }
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the itemView to reflect the item at the given position.
     *
     * @param holder   - holds the data for each row.
     * @param position - position of item in the data set.
     */
    @Override
    public void onBindViewHolder(@NotNull CardViewHolder holder, int position) {

        holder.setIsRecyclable(false);
        // The helper order below matters. The primary check sets the detail color, the balance
        // check may override it with the inactive color, and the disabled check sets opacity last.
        final Card item = mDataSet.get(position);
        // Set the card name.
        holder.binding.tvItemTitle.setText(item.getName());
        // Set the card number.
        holder.binding.tvItemDescription.setText(item.getNumber());
        // Set the card balance.
        holder.binding.tvItemDetails.setText(AthMovilUtils.getBalanceString(item.getBalance()));

        // Set icon color to be Primary or Secondary for Card based on current item
        validateIfCardIsPrimary(item, holder);
        // Set the amount to be displayed on the card.
        validateCardBalance(item, holder);
        // Enable or disable the card views.
        validateIfCardIsDisable(item, holder);
        // If the card is the selected one or not.
        if (null != currentCard && currentCard.getCardId() == item.getCardId()) {

            // Show the checkmark.
            holder.binding.ivCardOptions.setVisibility(android.view.View.VISIBLE);
        } else {

            // Hide the checkmark.
            holder.binding.ivCardOptions.setVisibility(android.view.View.GONE);
        }

        // Only the last row hides its divider. For example, with 3 items, position 2 has no
        // divider.
        if (getItemCount() == position + 1) {
            holder.binding.vItemDivider.setVisibility(android.view.View.GONE);
        } else {
            holder.binding.vItemDivider.setVisibility(android.view.View.VISIBLE);
        }

        ImageDownloader imageDownloader = new ImageDownloader();
        imageDownloader.loadImageFromDisk(
                item.getInstitutionNumber(),
                holder.binding.ivCardLogo,
                ContextCompat.getDrawable(context, R.drawable.adj_card_display),
                ContextCompat.getDrawable(context, 2131230855),
                holder.binding.cardShimmer
        );
    }

    /**
     * Called when RecyclerView needs a new RecyclerView. View.ViewHolder of the given type to represent
     * an item.  This new ViewHolder should be constructed with a new View that can represent the
     * items of the given type.  You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     * @param parent   - parent ViewGroup.
     * @param viewType - type of view to be inflated.
     * @return ViewHolder to be inflated.
     */
    @NotNull
    @Contract("_, _ -> new")
    @Override
    public CardViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Get the LayoutInflater from the parent view context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view;

        // Inflate the custom layout.
        view = inflater.inflate(R.layout.card_item, parent, false);
        // Return a new instance of CardViewHolder with our view from the custom layout.
        return new CardViewHolder(view);
    }

}
