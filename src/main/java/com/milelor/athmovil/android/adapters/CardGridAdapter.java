package com.milelor.athmovil.android.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.databinding.CardSummaryBinding;
import com.milelor.athmovil.android.exceptions.AthMovilException;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.utils.ImageDownloader;
import com.milelor.athmovil.android.utils.ItemClickListener;
import com.milelor.athmovil.android.utils.AthMovilUtils;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * RecyclerView Adapter that shows the cards and accounts in a grid.
 */
public class CardGridAdapter extends RecyclerView.Adapter<CardGridAdapter.CardGridViewHolder> {

    private final ItemClickListener clickListener;
    private final Context context;
    private List<Card> cardList;
    /**
     * Stays false until setHideBalanceCard reads the preference, so balances show on any bind
     * before that call.
     */
    private boolean hideBalanceCard = false;

    public CardGridAdapter(Context context, ItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    private ItemClickListener getClickListener() {
        return clickListener;
    }

    /**
     * setup account logo and text
     *
     * @param viewHolder view holder for the new card.
     * @param card       card to be displayed.
     */
    private void setUpAccount(@NonNull CardGridViewHolder viewHolder, Card card) {
        // The holder constructor allows a null binding. Such rows are left as inflated.
        if (null == viewHolder.binding) return;
        int color;
        String title;
        switch (card.getAccountSection()) {
            case SAVINGS:
                title = context.getString(R.string.SAVING_ACCOUNT_TITLE);
                color = context.getColor(R.color.brand_blue_main_100a);
                break;
            case CHECKING:
                title = context.getString(R.string.CHECKING_ACCOUNT_TITLE);
                color = context.getColor(R.color.brand_orange_main_100);
                break;
            // Any other section gets an empty title and the grey background.
            default:
                title = "";
                color = context.getColor(R.color.brand_grey_main_100);
        }

        viewHolder.binding.llInstitutionBackground.setBackgroundColor(color);
        viewHolder.binding.tvAccountSection.setText(title);
        // Accounts never show the balance label. The balance view is reused only for status text.
        viewHolder.binding.tvCardBalanceLabel.setVisibility(View.GONE);
        String status = card.getStatus();
        // Reset to visible first. The status checks below then decide its final state.
        viewHolder.binding.tvCardBalance.setVisibility(View.VISIBLE);
        // Matching ignores case. "Active" hides the status text, "Inactive" shows the inactive
        // text, and any other value, including "Disabled", shows the disabled text.
        if ("Active".equalsIgnoreCase(status)) {
            viewHolder.binding.tvCardBalance.setVisibility(View.GONE);
        } else if ("Inactive".equalsIgnoreCase(status)) {
            viewHolder.binding.tvCardBalance.setText(R.string.INACTIVE_TEXT);
            viewHolder.binding.tvCardBalance.setTextColor(context.getColor(R.color.primary_white));
        } else {
            viewHolder.binding.tvCardBalance.setText(R.string.CARD_STATUS_DISABLE);
            viewHolder.binding.tvCardBalance.setTextColor(context.getColor(R.color.primary_white));
        }
    }

    /**
     * Displays the amount on the account. If amount cannot be displayed for user preference, then the message
     * for validation cards is displayed.
     *
     * @param item   the card.
     * @param holder the holder item where we show the value.
     */
    private void validateCardBalance(Card item, @Nullable CardSummaryBinding holder) {
        // Getting if the balance is visible or not.
        String balance = AthMovilUtils.getBalanceString(item.getBalance());
        // With a null binding, nothing on the row changes.
        if (holder != null) {
            holder.tvCardBalance.setVisibility(View.VISIBLE);
            holder.tvCardBalanceLabel.setVisibility(View.VISIBLE);
            // The color is reset on every bind, because the status branches below switch it to
            // primary_white.
            holder.tvCardBalance.setTextColor(context.getColor(R.color.primary_white_90a));
            boolean isHidden = hideBalanceCard;
            // If the balance is the auto-validation text.
            if (balance.equalsIgnoreCase(context.getString(R.string.AUTO_VALIDATION_BALANCE_TEXT))) {
                balance = context.getString(R.string.BALANCE_TITLE);
                // The auto-validation text is shown as the balance title and stays visible even
                // when balances are hidden.
                isHidden = false;
            }

            // Set Balance Title
            holder.tvCardBalance.setText(balance);

            // Validate if Card has Status Inactive
            String status = item.getStatus();
            if ("Inactive".equalsIgnoreCase(status) || "Disabled".equalsIgnoreCase(status)) {
                // When a status replaces the balance, the label above it is hidden.
                holder.tvCardBalanceLabel.setVisibility(View.GONE);
                holder.tvCardBalance.setText(context.getString(R.string.INACTIVE_TEXT));
                holder.tvCardBalance.setTextColor(context.getColor(R.color.primary_white));
                isHidden = false;
            }

            // Validate if Card is Expired
            if (item.isExpired()) {
                // Checked after status, so the expired label replaces the inactive text when both
                // apply.
                holder.tvCardBalanceLabel.setVisibility(View.GONE);
                holder.tvCardBalance.setText(context.getString(R.string.EXPIRED_LABEL));
                holder.tvCardBalance.setTextColor(context.getColor(R.color.primary_white));
                isHidden = false;
            }

            // Checking if the balance shouldn't be visible.
            if (isHidden) {
                // Hide the label and the detail text.
                holder.tvCardBalanceLabel.setVisibility(View.GONE);
                holder.tvCardBalance.setVisibility(View.GONE);
            }
        }
    }

    /**
     * View Holder - Row Class Defining View.
     */
    public class CardGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final CardSummaryBinding binding;

        CardGridViewHolder(View itemView) {
            super(itemView);

            this.binding = (CardSummaryBinding) DataBindingUtil.bind(itemView);

            if (null != binding) {
                try {
                    // Card height is a fraction of the screen width, depending on the orientation.
                    int size = Configuration.ORIENTATION_LANDSCAPE == itemView.getContext().getResources().getConfiguration().orientation
                            ? Math.round(AthMovilUtils.getPhoneScreenWidth(itemView.getContext()) / 5.0F)
                            : Math.round(AthMovilUtils.getPhoneScreenWidth(itemView.getContext()) / 2.0F);

                    // The height is a fraction of the screen width: for example, 1080 / 2 = 540 in
                    // portrait and 1920 / 5 = 384 in landscape. The width always fills the parent.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size);
                    binding.cvCardBigContainer.setLayoutParams(params);
                } catch (AthMovilException e) {

                    // On failure the container keeps the height from its layout, and the exception
                    // is only reported.
                    AppManager.submitException(e);
                }
            }

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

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
    public void onBindViewHolder(@NotNull CardGridViewHolder holder, int position) {

        if (null == holder.binding) return;
        final Card date = cardList.get(position);

        holder.binding.tvCardName.setText(date.getName());

        holder.binding.tvMaskCardNumber.setText(date.getNumber());

        // The type is compared ignoring case. A null or any other type is drawn as a card.
        if (null != date.type && date.type.equalsIgnoreCase("account")) {
            holder.binding.tvAccountSection.setVisibility(View.VISIBLE);
            holder.binding.ivBankAccountLogo.setVisibility(View.VISIBLE);
            holder.binding.ivAthLogo.setVisibility(View.GONE);
            holder.binding.ivInstitutionLogo.setVisibility(View.GONE);

            // Account rows never go through validateCardBalance, so the hidden-balances preference
            // does not apply to them.
            setUpAccount(holder, date);
        } else {
            holder.binding.ivAthLogo.setVisibility(View.VISIBLE);
            holder.binding.ivInstitutionLogo.setVisibility(View.VISIBLE);
            holder.binding.tvAccountSection.setVisibility(View.GONE);
            holder.binding.ivBankAccountLogo.setVisibility(View.GONE);

            validateCardBalance(date, holder.binding);
            ImageDownloader imageDownloader = new ImageDownloader();
            // Card rows pass no shimmer view and also hand llInstitutionBackground to the
            // downloader result.
            imageDownloader.loadImageFromDisk(
                    date.getInstitutionNumber(),
                    holder.binding.ivInstitutionLogo,
                    ContextCompat.getDrawable(context, R.drawable.adj_card_display),
                    ContextCompat.getDrawable(context, 2131230855),
                    null
            ).setBackgroundView(holder.binding.llInstitutionBackground);
        }
    }

    @NonNull
    @Contract("_, _ -> new")
    @Override
    public CardGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Get the LayoutInflater from the parent view context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the custom layout.
        final View view = inflater.inflate(R.layout.layout_card_big, parent, false);
        // Return a new instance of CardGridViewHolder with our view from the custom layout.
        return new CardGridViewHolder(view);
    }

    public List<Card> getCardList() {
        return cardList;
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
    public void setHideBalanceCard(List<Card> cardList) {

        // Getting if the balance is visible or not from preferences.
        this.hideBalanceCard = AthMovilUtils.getPrefsBoolean("HideBalancesCardKey", false);
        // This is the only place the list is set. Each call also re-reads the hide-balances
        // preference before the full rebind.
        this.cardList = cardList;
        notifyDataSetChanged();
    }
}
