package com.milelor.athmovil.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.databinding.TransferTypeBinding;
import com.milelor.athmovil.android.utils.AdapterTouchCallback;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.RemoteFlags;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import org.jetbrains.annotations.Contract;

import java.util.Collections;
import java.util.List;

/**
 * This class is the RecyclerView Adapter to load the cards if needed.
 */
public class TransferTypeAdapter extends RecyclerView.Adapter<TransferTypeAdapter.TransferTypeViewHolder> implements AdapterTouchCallback.RowMoveListener{

    private final TransferTypeClickListener clickListener;
    /**
     * Held by reference from loadCards. onRowMoved reorders it in place, so the caller's list sees
     * the swaps.
     */
    private List<AthMovilConstants.SendMoneyType> cardList;
    private final Gson gson = new Gson();
    /**
     * Taken from the parent in onCreateViewHolder. It is null until the first holder is created,
     * and it is used both when binding and in onRowMoved.
     */
    private Context context;

    /**
     * Constructor.
     *
     * @param clickListener set the click listener when an item is selected.
     */
    public TransferTypeAdapter(TransferTypeClickListener clickListener) {

        this.clickListener = clickListener;
    }

    /**
     * @return the clickListener.
     */
    private TransferTypeClickListener getClickListener() {

        return clickListener;
    }

    /**
     * Interface to communicate when a selection is completed.
     */
    public interface TransferTypeClickListener {

        void onTransferTypeCardClick(AthMovilConstants.SendMoneyType transferType, int position);

    }

    /**
     * View Holder - Row Class Defining Card View.
     */
    public class TransferTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TransferTypeBinding binding;

        TransferTypeViewHolder(View itemView) {
            super(itemView);

            this.binding = TransferTypeBinding.bind(itemView);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The listener gets the type and position the holder has at click time.
            int position = getBindingAdapterPosition();
            if (getClickListener() != null && position != RecyclerView.NO_POSITION)
                getClickListener().onTransferTypeCardClick(getItem(position), position);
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
    public void onBindViewHolder(@NonNull TransferTypeViewHolder holder, int position) {

        if (null == holder.binding) return;
        final AthMovilConstants.SendMoneyType transferType = cardList.get(position);

        // The dot is reset on every bind. Only the RECHARGE case turns it back on from
        // preferences.
        holder.binding.vNotificationDot.setVisibility(View.INVISIBLE);
        // The beta chip is reset the same way. Only the PARKING case can show it again.
        holder.binding.itemBetaChip.setVisibility(View.INVISIBLE);

        getCardData(transferType, holder);
    }

    /**
     * Called when RecyclerView needs a new view holder. View.ViewHolder of the given type to represent
     * an item.  This new view holder should be constructed with a new View that can represent the
     * items of the given type.  You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     * @param parent   - parent ViewGroup.
     * @param viewType - type of view to be inflated.
     * @return ViewHolder to be inflated.
     */
    @NonNull
    @Contract("_, _ -> new")
    @Override
    public TransferTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Get the LayoutInflater from the parent view context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        this.context = parent.getContext();
        // Inflate the custom layout.
        View view = inflater.inflate(R.layout.transfer_type, parent, false);
        // Return a new instance of TransferTypeViewHolder with our view from the custom layout.
        return new TransferTypeViewHolder(view);
    }

    /**
     * Gets card data for each type of transferType
     *
     * @param transferType selected transfer type
     * @param holder       view holder to modify.
     */
    private void getCardData(AthMovilConstants.SendMoneyType transferType, @NonNull TransferTypeViewHolder holder) {
        Drawable drawable;
        String title;
        String description;
        // The switch is split across two methods. Any case not listed here falls through to
        // getCardData2.
        switch (transferType) {
            case TO_USER:
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_idcard_tour);
                title = context.getString(R.string.TO_USER_TITLE);
                description = context.getString(R.string.TO_USER_DESCRIPTION);

                setCardData(drawable, title, holder, description);
                break;

            case TO_CARD:
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_creditcard_tour);
                title = context.getString(R.string.TO_CARD_TITLE);
                description = context.getString(R.string.TO_CARD_DESCRIPTION);

                setCardData(drawable, title, holder, description);
                break;

            case TO_BUSINESS:
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_business_tour);
                title = context.getString(R.string.TO_BUSINESS_TITLE);
                description = context.getString(R.string.TO_BUSINESS_DESCRIPTION);

                setCardData(drawable, title, holder, description);
                break;

            case TO_CHARITY:
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_donation_tour);
                title = context.getString(R.string.TO_CHARITY_TITLE);
                description = context.getString(R.string.TO_CHARITY_DESCRIPTION);

                setCardData(drawable, title, holder, description);
                break;

            case RECHARGE:
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_recharging_calling);
                title = context.getString(R.string.RECHARGE_TITLE_LABEL);
                description = context.getString(R.string.RECHARGE_DESCRIPTION);
                // The dot is visible only when this stored flag is true. It defaults to hidden.
                boolean isVisible = AthMovilUtils.getPrefsBoolean("rechargeDashboardNotificatioDot", false);
                holder.binding.vNotificationDot.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                setCardData(drawable, title, holder, description);
                break;
            default:
                getCardData2(transferType, holder);
                break;
        }
    }

    /**
     * Gets card data for the transfer types not handled by getCardData.
     * @param transferType selected transfer type
     * @param holder       view holder to modify.
     */
    private void getCardData2(AthMovilConstants.SendMoneyType transferType, @NonNull TransferTypeViewHolder holder){
        Drawable drawable;
        String title;
        String description;

        switch (transferType) {
            case TO_PUMP:
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_gas_station);
                title = context.getString(R.string.TO_PUMP_TITLE);
                description = context.getString(R.string.TO_PUMP_DESCRIPTION);

                setCardData(drawable, title, holder, description);
                break;

            case PARKING:
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_baseline_local_parking);
                title = context.getString(R.string.PARKING_TITLE);
                description = context.getString(R.string.PARKING_DESCRIPTION);
                // INVISIBLE rather than GONE keeps the chip's space when parking is not in beta.
                boolean isParkingBeta = RemoteFlags.Companion.getParkingBeta();
                holder.binding.itemBetaChip.setVisibility(isParkingBeta ? View.VISIBLE : View.INVISIBLE);
                setCardData(drawable, title, holder, description);
                break;

            case EV_CHARGING:
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_ev_charging);
                title = context.getString(R.string.EV_CHARGING_TITLE);
                description = context.getString(R.string.EV_CHARGING_DESCRIPTION);

                setCardData(drawable, title, holder, description);
                break;

            case VISA_PLUS:
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_card_tap_to_pay);
                title = context.getString(R.string.tap_to_pay_card_title);
                description = context.getString(R.string.tap_to_pay_card_content_description);

                setCardData(drawable, title, holder, description);
                break;
            case REQUEST_MONEY:
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_request_money_flag);
                title = context.getString(R.string.REQUEST_MONEY_TITLE);
                description = context.getString(R.string.REQUEST_MONEY_DESCRIPTION);

                setCardData(drawable, title, holder, description);
                break;
            default:
                // Unknown type: hide the card.
                setCardData(null, null, holder, null);
                break;
        }
    }

    private void setCardData(Drawable drawable, String title, @NonNull TransferTypeViewHolder holder,
                             String description) {
        // A missing title or drawable hides the whole row. A null description is allowed.
        if (null == title || null == drawable) {

            holder.binding.rlDashboardCardsContainer.setVisibility(View.GONE);
        } else {

            holder.binding.rlDashboardCardsContainer.setVisibility(View.VISIBLE);
            holder.binding.ivTransferTypeLogo.setImageDrawable(drawable);
            holder.binding.tvTransferTypeTitle.setText(title);
            // The description is set only as the accessibility content description, not as visible
            // text.
            holder.binding.tvTransferTypeTitle.setContentDescription(description);
        }
    }

    /**
     * Get specific item from the RecyclerView.
     *
     * @param position position of the element to retrieve.
     * @return specific ArrayList element.
     */
    public AthMovilConstants.SendMoneyType getItem(int position) {

        return cardList.get(position);
    }

    /**
     * Return number of items contained in the list.
     *
     * @return int listSize.
     */
    @Override
    public int getItemCount() {

        if (cardList == null) return 0;

        return cardList.size();
    }

    /**
     * Method that loads cards data into the adapter.
     *
     * @param cardList list with cards data.
     */
    public void loadCards(List<AthMovilConstants.SendMoneyType> cardList) {

        this.cardList = cardList;

        notifyDataSetChanged();
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {

        // Swapping one step at a time shifts the items in between by one. For example, moving 0 to
        // 2 turns [A,B,C,D] into [B,C,A,D], matching notifyItemMoved.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {

                Collections.swap(cardList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {

                Collections.swap(cardList, i, i - 1);
            }
        }

        notifyItemMoved(fromPosition, toPosition);

        String cards = gson == null ? gson.toJson(cardList) : GsonInstrumentation.toJson(gson, cardList);
        // The whole current order is serialized and stored each time a row moves, under this
        // preference key.
        AthMovilUtils.setPrefsString("savedDashboardTransferTypeCardsOrderKey", cards, context);
    }
}
