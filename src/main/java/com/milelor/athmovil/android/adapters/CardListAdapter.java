/*
 * Binds a list of Card objects to card_item rows and draws each one either as a bank account or as
 * a card, based on the card's type field. The isBankAccountList flag, fixed at construction,
 * decides which kind is shown. Rows of the other kind stay in the data set but have their main
 * layout hidden, so they take no space. loadData swaps in the list and rebinds every row.
 * setHideBalanceCard reads a stored preference that validateCardBalance uses only on later binds.
 * A tap on a row passes the Card at that position to the click listener.
 */
package com.milelor.athmovil.android.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.databinding.CardItemBinding;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.utils.CardClickListener;
import com.milelor.athmovil.android.utils.ImageDownloader;
import com.milelor.athmovil.android.utils.AthMovilUtils;

import java.util.ArrayList;

/**
 * RecyclerView adapter in charge of showing the user's cards or bank accounts.
 */

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {

    /**
     * May be null; onClick checks it before each call, so rows without a listener just ignore
     * taps.
     */
    private final CardClickListener itemClickListener;

    /**
     * Supplies the strings, colors, drawables and theme attributes used in every bind.
     */
    private final Context context;

    /**
     * Null until loadData runs, and getItemCount reports 0 until then; the adapter keeps the
     * caller's list reference.
     */
    private ArrayList<Card> dataSet;

    /**
     * Stays false until setHideBalanceCard reads the preference.
     */
    private boolean hideBalanceCard = false;

    /**
     * True shows only "account" rows; false shows only the other rows.
     */
    private final boolean isBankAccountList;

    public CardListAdapter(Context context, CardClickListener clickListener, boolean isBankAccountList) {
        this.itemClickListener = clickListener;
        this.context = context;
        this.isBankAccountList = isBankAccountList;

    }

    /**
     * Looks up the views once through view binding and handles its own item clicks.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final CardItemBinding binding;

        CardViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = CardItemBinding.bind(itemView);
            binding.cardShimmer.setMaskWidth(1.0f);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // RecyclerView returns NO_POSITION while an item is being removed or is not yet bound,
            // so the check stops dataSet.get from being called with -1.
            int position = getBindingAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(dataSet.get(position));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {

        if (holder.binding != null) {
            Card card = dataSet.get(position);

            // The type match ignores case, so "ACCOUNT" also goes to setUpAccount; a null or any
            // other type is treated as a card.
            if (card.type != null && card.type.equalsIgnoreCase("account")) {
                setUpAccount(holder, card);
            } else {
                setUpCard(holder, card);
            }

            // Only the last row hides its divider: with 3 items, position 2 gives 2 + 1 == 3, so
            // GONE. Both branches are needed because holders are recycled between positions.
            if (getItemCount() == position + 1) {
                holder.binding.vItemDivider.setVisibility(View.GONE);
            } else {
                holder.binding.vItemDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setUpAccount(CardViewHolder holder, Card card) {
        String bankAccountType, bankAccountTypeColor;
        if (holder.binding == null) {
            return;
        }

        // In a card list an account row is collapsed and none of its fields are filled in.
        if (!isBankAccountList) {
            holder.binding.llCardItemMain.setVisibility(View.GONE);
            return;
        } else {
            holder.binding.llCardItemMain.setVisibility(View.VISIBLE);
        }

        holder.binding.tvItemTitle.setText(card.getName());

        // The account section picks a short label and a logo background color; any other section
        // gets an empty label and the default background.
        switch (card.getAccountSection()) {
            case SAVINGS:
                bankAccountType = context.getString(R.string.bank_account_savings_shortcut);
                // The color int is kept as a decimal string and turned back into an int at the
                // logo step.
                bankAccountTypeColor = String.valueOf(context.getColor(R.color.ath_movil_account_savings));
                break;
            case CHECKING:
                bankAccountType = context.getString(R.string.bank_account_checking_shortcut);
                bankAccountTypeColor = String.valueOf(context.getColor(R.color.ath_movil_account_checking));
                break;
            default:
                bankAccountType = "";
                bankAccountTypeColor = String.valueOf(context.getColor(R.color.ath_movil_default_background));
                break;
        }
        holder.binding.ivCardLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank_account_default_logo));
        holder.binding.ivCardLogo.setBackgroundColor(Integer.parseInt(bankAccountTypeColor));
        holder.binding.ivCardLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The account logo is a local drawable, so the loading shimmer is stopped at once.
        holder.binding.cardShimmer.stopShimmerAnimation();
        // Shows the label, a space, then the number; with the default section the text starts with
        // the space.
        holder.binding.tvItemDescription.setText(TextUtils.concat(bankAccountType, " ", card.getNumber()));
        // Sets the details text color first, so the status branches below can override it with the
        // error color.
        validateIfCardIsPrimary(card, holder);

        String statusName = card.getStatus();
        holder.binding.tvItemDetails.setVisibility(View.VISIBLE);
        // "Active" hides the details line, "Inactive" shows the inactive text, and any other
        // status, null included, shows the pending text.
        if ("Active".equalsIgnoreCase(statusName)) {
            holder.binding.tvItemDetails.setVisibility(View.GONE);
        } else if ("Inactive".equalsIgnoreCase(statusName)) {
            holder.binding.tvItemDetails.setText(R.string.inactiveCard);
            holder.binding.tvItemDetails.setTextColor(AthMovilUtils.getThemeColor(context.getTheme(), R.attr.colorErrorText));
        } else {
            holder.binding.tvItemDetails.setText(R.string.pendingCard);
            holder.binding.tvItemDetails.setTextColor(AthMovilUtils.getThemeColor(context.getTheme(), R.attr.colorErrorText));
        }
    }

    private void setUpCard(CardViewHolder holder, Card card) {
        if (holder.binding == null) {
            return;
        }

        // Mirrors setUpAccount: in an account list a card row is collapsed.
        if (isBankAccountList) {
            holder.binding.llCardItemMain.setVisibility(View.GONE);
            return;
        } else {
            holder.binding.llCardItemMain.setVisibility(View.VISIBLE);
        }

        holder.binding.tvItemTitle.setText(card.getName());
        holder.binding.tvItemDescription.setText(card.getNumber());
        // The primary check runs before the balance step, so an inactive or expired state there
        // replaces the primary color with the error color.
        validateIfCardIsPrimary(card, holder);
        validateCardBalance(card, holder);

        // The logo is looked up by institution number; the no-image and broken-image drawables and
        // the shimmer go along to the downloader.
        ImageDownloader downloader = new ImageDownloader();
        downloader.loadImageFromDisk(card.getInstitutionNumber(), holder.binding.ivCardLogo,
                ContextCompat.getDrawable(context, R.drawable.ic_no_image),
                ContextCompat.getDrawable(context, R.drawable.ic_broken_image),
                holder.binding.cardShimmer);
    }

    /**
     * Shows the card balance or the card's inactive or expired state, and hides the
     * balance when the user chose to hide balances.
     *
     * @param card             represents a card object from the card list.
     * @param holder           the view holder for the record list.
     */
    private void validateCardBalance(Card card, CardViewHolder holder) {
        boolean hideBalance;
        String balanceString = AthMovilUtils.getBalanceString(card.getBalance());

        if (holder.binding != null) {
            holder.binding.tvItemDetails.setVisibility(View.VISIBLE);
            // Starts from the user's preference; each special case below forces the line to stay
            // visible.
            hideBalance = hideBalanceCard;
            // When the formatted balance equals the "unavailable" string, a dotted placeholder is
            // shown and is never hidden.
            if (balanceString.equalsIgnoreCase(context.getString(R.string.unavailable))) {
                hideBalance = false;
                balanceString = context.getString(R.string.dot_line);
            }
            holder.binding.tvItemDetails.setText(balanceString);
            String statusName = card.getStatus();
            // Both "Inactive" and "Disabled" replace the balance with the inactive text in the
            // error color.
            if ("Inactive".equalsIgnoreCase(statusName) || "Disabled".equalsIgnoreCase(statusName)) {
                final ColorStateList color = AthMovilUtils.getThemeColor(context.getTheme(), R.attr.colorErrorText);
                hideBalance = false;
                holder.binding.tvItemDetails.setText(context.getString(R.string.inactiveCard));
                holder.binding.tvItemDetails.setTextColor(color);
            }
            // Checked after the status, so an expired card that is also inactive shows the expired
            // text.
            if (card.isExpired()) {
                final ColorStateList colorErrorState = AthMovilUtils.getThemeColor(context.getTheme(), R.attr.colorErrorText);
                hideBalance = false;
                holder.binding.tvItemDetails.setText(context.getString(R.string.expired_card));
                holder.binding.tvItemDetails.setTextColor(colorErrorState);
            }
            // Hides the line only when the preference is set and no special case applied.
            if (hideBalance) {
                holder.binding.tvItemDetails.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A primary card shows its indicator tinted with the card's hex color and uses that color for
     * the details text. Other cards make the indicator INVISIBLE, which keeps its space, and use
     * the theme's surface-variant color. Both branches set every value so recycled holders do not
     * keep the old styling.
     */
    private void validateIfCardIsPrimary(Card card, CardViewHolder holder) {
        if (holder.binding != null) {
            if (card.isPrimary()) {
                String hexColor = card.getHexColor();
                holder.binding.flPrimaryCardIndicatorContainer.setVisibility(View.VISIBLE);
                holder.binding.ivPrimaryCardIndicator.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(hexColor)));
                holder.binding.tvItemDetails.setTextColor(Color.parseColor(hexColor));
            } else {
                holder.binding.flPrimaryCardIndicatorContainer.setVisibility(View.INVISIBLE);
                final ColorStateList textColor = AthMovilUtils.getThemeColor(context.getTheme(), R.attr.colorOnSurfaceVariant);
                holder.binding.tvItemDetails.setTextColor(textColor);
            }
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.card_item, parent, false);
        return new CardViewHolder(view);
    }

    /**
     * Returns the live list passed to loadData, or null before it was called.
     */
    public ArrayList<Card> getDataSet() {
        return dataSet;
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    /**
     * The list is stored as given, so later changes the caller makes to it show up after the next
     * notify.
     */
    public void loadData(ArrayList<Card> list) {
        this.dataSet = list;
        notifyDataSetChanged();
    }

    /**
     * Reads the preference with a default of false. It does not notify, so rows already drawn keep
     * their old state until they are bound again.
     */
    public void setHideBalanceCard() {
        hideBalanceCard = AthMovilUtils.getPrefsBoolean("HideBalancesCardKey", false);
    }

}
