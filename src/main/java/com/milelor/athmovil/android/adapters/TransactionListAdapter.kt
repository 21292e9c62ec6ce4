/*
 * Shows a transaction history in a RecyclerView as groups under header rows, and filters that
 * history by type and free text. A caller runs filter over the full list. Filter drops incoming
 * headers, keeps the matches and rebuilds the grouping through divideTransactions, then the caller
 * passes the result to loadData, which replaces the shown rows and the contact map. Binding picks
 * a header or item layout from getItemViewType and styles each item's background from its
 * neighbours. It then dispatches on transactionType to a set* method that fills the icon, name,
 * description, amount and color. The context captured in onCreateViewHolder is shared by filtering
 * and binding, so filter returns its input unchanged until a view holder exists.
 */
package com.milelor.athmovil.android.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.Transaction
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.ListHeaderBinding
import com.milelor.athmovil.android.databinding.TransactionItemBinding
import com.milelor.athmovil.android.objects.PhoneContact
import com.milelor.athmovil.android.utils.AthMovilUtils.formatPhoneNumber
import com.milelor.athmovil.android.utils.AthMovilUtils.getBalanceString
import com.milelor.athmovil.android.utils.AthMovilUtils.getCleanString
import com.milelor.athmovil.android.utils.AthMovilUtils.getCurrencyFormat
import com.milelor.athmovil.android.utils.AthMovilUtils.getPrefsBoolean
import com.milelor.athmovil.android.utils.AthMovilUtils.getThemeColor
import com.milelor.athmovil.android.utils.AthMovilUtils.replacePhoneWithContactName
import com.milelor.athmovil.android.utils.DateFormatter
import java.util.Date

class TransactionListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned on every onCreateViewHolder call. Filter checks isInitialized, but
     * onBindViewHolder, the set* methods and checkCardsNames read it directly, so they need at
     * least one view holder to have been created first.
     */
    private lateinit var context: Context
    /**
     * Read only when a row is clicked, inside each row's listener, so a listener set after rows
     * are bound still takes effect.
     */
    private var onItemClickListener: ((Transaction) -> Unit)? = null
    private val dateFormat = DateFormatter()
    /**
     * Phone contacts used to display and to search names, replaced by loadData. An empty map turns
     * off contact-name lookup in search and in P2P and request rows.
     */
    private var contacts = hashMapOf<String, PhoneContact>()
    /**
     * Rows currently shown, headers included. Only loadData replaces it; filter never touches it.
     */
    private var data: List<Transaction> = emptyList()

    /**
     * Text match for one non-header transaction. A type mismatch rejects first; the selected type
     * must contain the transaction's type, not equal it, so a selection string naming several
     * types matches each of them. Then target, amount digits, contact name and card names are
     * tried in that order, the first hit returns true, and every comparison ignores case.
     */
    private fun canAddToFilteredTransactions(
        transaction: Transaction,
        filters: String,
        transactionType: String?,
    ): Boolean {
        // Skip transactions whose type doesn't match the selected type
        if (transactionType?.isNotBlank() == true
            && !transactionType.contains(transaction.transactionType, true)
        ) {
            return false
        }

        // check target
        val target = getCleanString(transaction.target).toString()
        // A blank query never reaches here, because filter calls this method only with non-blank
        // text.
        if (target.contains(filters, true)) {
            return true
        }

        // check amount
        val amount = getBalanceString(transaction.amount.toString())
        // Every non-digit is stripped, so a formatted value such as "1,234.50" becomes "123450".
        // The query "1234" then matches, while a query containing a comma or point, such as
        // "1,234", cannot match the amount.
        val cleanAmount = amount.replace("[^0-9]".toRegex(), "")
        if (cleanAmount.contains(filters, true))
            return true

        // check contact names
        if (checkContactName(target, filters))
            return true

        // check card names
        return checkCardsNames(transaction, filters)
    }

    /**
     * Matches the query against the source and destination card names of a transfer between the
     * user's cards, looked up in the app-wide cards list. Any other type, or a null list, gives
     * false.
     */
    private fun checkCardsNames(transaction: Transaction, filters: String): Boolean {
        if (transaction.transactionType != "transferBetweenCards") {
            return false
        }
        val cardList = AppManager.getApplicationInstance().cardsList ?: return false
        var cardName = context.getString(R.string.empty_string)
        var cardDest = context.getString(R.string.empty_string)
        cardList.forEach {
            // A card matches a side by cardHash only when that side is non-blank, or by
            // originalNumber with plain equality. If several cards match, the last one in the list
            // wins.
            if ((!transaction.target.isNullOrBlank() && it.cardHash == transaction.target)
                || it.originalNumber == transaction.target
            )
                // Names are cleaned before matching, while setCardsTransfer displays the raw name.
                cardDest = getCleanString(it.name).toString()
            if ((!transaction.source.isNullOrBlank() && it.cardHash == transaction.source)
                || it.originalNumber == transaction.source
            )
                cardName = getCleanString(it.name).toString()
        }
        return cardDest.contains(filters, true) || cardName.contains(filters, true)
    }

    /**
     * Searches contact names only when the replace_phone_number_with_contact_name preference is on
     * and contacts were loaded. A target with no contact found gives false.
     */
    private fun checkContactName(target: String, filters: String): Boolean {
        if (getPrefsBoolean("replace_phone_number_with_contact_name", false)
            && contacts.isNotEmpty()
        ) {
            // Looked up with the cleaned target passed in, not the raw transaction target.
            val contact = replacePhoneWithContactName(contacts, target)
            contact?.let {
                val contactName = getCleanString(contact.name).toString()
                if (contactName.contains(filters, true))
                    return true
            }
        }
        return false
    }

    /**
     * Returns the rows to show for the given type and query without changing the adapter; pass the
     * result to loadData. With both type and query null or blank, allTrans comes back as is,
     * headers included. Otherwise headers are dropped and the matches are regrouped by
     * divideTransactions.
     */
    fun filter(
        transactionType: String?,
        filters: String?,
        allTrans: List<Transaction>
    ): List<Transaction> {
        // Do nothing in case adapter was never been initialized
        if (!this::context.isInitialized) {
            // Before any view holder exists, context is unset and the card-name lookup could not
            // read resources, so the list passes through unfiltered.
            return allTrans
        }

        return if ((filters?.isNotBlank() == true) || (transactionType?.isNotBlank() == true)) {
            val filterTransactions = mutableListOf<Transaction>()
            for (transaction: Transaction in allTrans) {
                // Incoming headers are skipped because divideTransactions rebuilds headers for the
                // matched rows.
                if (transaction.isHeader) {
                    continue
                }
                // Filter by transaction type only
                if (transactionType?.isNotBlank() == true
                    && transactionType.contains(transaction.transactionType, true)
                    && (filters.isNullOrBlank())
                ) {
                    // This branch needs a blank query and the next one needs a non-blank query, so
                    // a transaction is added at most once.
                    filterTransactions.add(transaction)
                }

                // Filter by text, restricted to the transaction type when one is given
                if (filters?.isNotBlank() == true
                    && canAddToFilteredTransactions(transaction, filters, transactionType)
                ) {
                    filterTransactions.add(transaction)
                }

            }
            // Example: a matching pending transfer P and a received R, in that order or not, yield
            // [pending header, P, received header, R]. No matches yield an empty list.
            divideTransactions(filterTransactions)
        } else {
            allTrans
        }
    }

    override fun getItemCount(): Int = data.size

    /**
     * Positions outside the list get a fixed type: the last position and beyond count as items,
     * and negative ones as headers. This lets onBindViewHolder probe position - 1 and position + 1
     * without bounds checks, and it means the last row is always typed as an item.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position >= itemCount - 1 -> TRANSACTION_TYPE
            position < 0 -> TRANSACTION_HEADER
            else -> if (data[position].isHeader) {
                return TRANSACTION_HEADER
            } else TRANSACTION_TYPE
        }
    }

    /**
     * Replaces rows and contacts together and redraws every row with notifyDataSetChanged.
     */
    fun loadData(transList: List<Transaction>, contacts: HashMap<String, PhoneContact>) {
        this.data = transList
        this.contacts = contacts
        this.notifyDataSetChanged()
    }

    /**
     * Headers show the string resource stored in headerText. Items get a background chosen from
     * their neighbours: an item alone in its group gets top_bottom, the first gets top, the last
     * gets bottom and the others the plain selector. The divider is hidden on a group's last item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val transaction: Transaction = data[position]
        if (getItemViewType(position) == TRANSACTION_HEADER) {
            // The safe cast leaves the row unfilled if the holder does not match the view type.
            val header = (holder as? HeaderViewHolder)?.headerBinding
            header?.let {
                header.tvListHeader.text = context.getString(transaction.headerText)
            }
            return
        }

        val itemViewHolder = (holder as? ItemViewHolder)?.itemBinding
        itemViewHolder?.let {
            // Set again on every bind, so a recycled row reports the transaction now bound to it.
            itemViewHolder.root.setOnClickListener {
                onItemClickListener?.invoke(transaction)
            }
            when {
                // Example for rows [H, A, B, C, H, D]: A is first (top), B is middle, C is last
                // (bottom), and D is both first and last (top_bottom). At position 0, position - 1
                // is -1, which getItemViewType treats as a header.
                getItemViewType(position - 1) == TRANSACTION_HEADER
                        && (position == itemCount - 1 || getItemViewType(position + 1) == TRANSACTION_HEADER) -> {
                    validateTransType(transaction, itemViewHolder)
                    itemViewHolder.llTransactionItemContainer.setBackgroundResource(R.drawable.transaction_selector_top_bottom)
                    itemViewHolder.vTransactionItemDivider.visibility = View.GONE
                    itemViewHolder.topSpace.visibility = View.VISIBLE
                    itemViewHolder.bottomSpace.visibility = View.VISIBLE
                }
                // Reached only when another item follows in the same group.
                getItemViewType(position - 1) == TRANSACTION_HEADER -> {
                    validateTransType(transaction, itemViewHolder)
                    itemViewHolder.llTransactionItemContainer
                        .setBackgroundResource(R.drawable.transaction_selector_top)
                    itemViewHolder.vTransactionItemDivider.visibility = View.VISIBLE
                    itemViewHolder.topSpace.visibility = View.VISIBLE
                    itemViewHolder.bottomSpace.visibility = View.GONE
                }
                // Past the list end, position + 1 is typed as an item, so the explicit
                // last-position test is what marks the final row as the end of its group.
                getItemViewType(position + 1) == TRANSACTION_HEADER
                        || position == itemCount - 1 -> {
                    validateTransType(transaction, itemViewHolder)
                    itemViewHolder.llTransactionItemContainer
                        .setBackgroundResource(R.drawable.transaction_selector_bottom)
                    itemViewHolder.vTransactionItemDivider.visibility = View.GONE
                    itemViewHolder.topSpace.visibility = View.GONE
                    itemViewHolder.bottomSpace.visibility = View.VISIBLE
                }
                else -> {
                    validateTransType(transaction, itemViewHolder)
                    itemViewHolder.llTransactionItemContainer
                        .setBackgroundResource(R.drawable.transaction_selector)
                    itemViewHolder.vTransactionItemDivider.visibility = View.VISIBLE
                    itemViewHolder.topSpace.visibility = View.GONE
                    itemViewHolder.bottomSpace.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The only place context is assigned; it holds the parent's context and is reused by all
     * binding and filtering.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            TRANSACTION_HEADER -> {
                val itemBinding = ListHeaderBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                HeaderViewHolder(itemBinding)
            }
            else -> {
                val itemBinding = TransactionItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                ItemViewHolder(itemBinding)
            }
        }
    }

    /**
     * Groups the transactions under headers.
     * @param transactions to separate, in PENDING_TRANSFER and General Transactions
     * @return transactions divide in categories.
     */
    private fun divideTransactions(transactions: List<Transaction>): List<Transaction> {
        val pendingTrans = mutableListOf<Transaction>()
        val healthyTrans = mutableListOf<Transaction>()
        val allTrans = mutableListOf<Transaction>()

        // Exact status match that ignores case, so "pending_transfer" counts while a status that
        // only contains the word does not. Relative order within each group is kept.
        for (trans in transactions) {
            if ("PENDING_TRANSFER".equals(trans.status, true))
                pendingTrans.add(trans)
            else
                healthyTrans.add(trans)
        }

        // Pending transfers always come first, and a group with no rows gets no header.
        if (pendingTrans.isNotEmpty()) {
            // Header rows are Transactions carrying only isHeader and a string resource id.
            allTrans.add(
                Transaction(
                    isHeader = true,
                    headerText = R.string.pending_transfer
                )
            )
            allTrans.addAll(pendingTrans)
        }
        if (healthyTrans.isNotEmpty()) {
            allTrans.add(
                Transaction(
                    isHeader = true,
                    headerText = R.string.transaction_received
                )
            )
            allTrans.addAll(healthyTrans)
        }
        return allTrans
    }

    /**
     * Set the correct transaction type description.
     * @param transaction the transaction to handle.
     */
    private fun validateTransType(transaction: Transaction, binding: TransactionItemBinding) {
        // Visibility is restored first because a recycled row may have been hidden by an earlier
        // unknown type.
        binding.llTransactionItemContainer.visibility = View.VISIBLE
        // Refund and received variants share a setter with their payment counterpart, told apart
        // by the Boolean argument.
        when (transaction.transactionType) {
            "transferBetweenCards" -> {
                setCardsTransfer(transaction, binding)
            }
            "ecommercePurchase" -> {
                setEcommerceTransfer(transaction, true, binding)
            }
            "ecommerceRefund" -> {
                setEcommerceTransfer(transaction, false, binding)
            }
            "transferSent" -> {
                setP2PTransfer(transaction, true, binding)
            }
            "transferReceived" -> {
                setP2PTransfer(transaction, false, binding)
            }
            "transferOON" -> {
                setOONTransfer(transaction, true, binding)
            }
            "businessDisbursement" -> {
                setB2CTransfer(transaction, binding)
            }
            "donation" -> {
                setDonationTransfer(transaction, true, binding)
            }
            "donationRefund" -> {
                setDonationTransfer(transaction, false, binding)
            }
            "businessPayment" -> {
                setP2BTransfer(transaction, true, binding)
            }
            "businessRefund" -> {
                setP2BTransfer(transaction, false, binding)
            }
            "posPayment" -> {
                setPOSTransfer(transaction, true, binding)
            }
            "posRefund" -> {
                setPOSTransfer(transaction, false, binding)
            }
            "recharge" -> {
                setRechargeTransfer(transaction, true, binding)
            }
            "rechargeRefund" -> {
                setRechargeTransfer(transaction, false, binding)
            }
            "transferMoneyRequestSent" -> {
                setRequestMoneyTransfer(transaction, true, binding)
            }
            "transferMoneyRequestReceived" -> {
                setRequestMoneyTransfer(transaction, false, binding)
            }

            else -> {
                // Unknown types hide the row's content but keep its position, and skip the date
                // below.
                binding.llTransactionItemContainer.visibility = View.GONE
                return
            }
        }

        // Show transaction date
        binding.tvTransactionItemDate.text = dateFormat
            .myDateFormatter(Date(transaction.date), context)
    }

    /**
     * Shows the description, followed by the message in italics when there is one
     * @param message Transaction message, or empty message
     */
    private fun setMessage(
        transDescription: String,
        message: String?,
        binding: TransactionItemBinding
    ) {
        // Example: description "Sent" and message "<b>Hi</b>" give "Sent - Hi", with only "Hi" in
        // italics. A null or blank message leaves just the description.
        val sbDes = SpannableStringBuilder(transDescription)

        if (!message.isNullOrBlank()) {
            // Legacy HTML parsing turns markup in the message into plain text before it is
            // appended, so the span length is that of the rendered text.
            val messageReplaced = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
                .toString()
            sbDes.append(" - ")
            sbDes.append(messageReplaced)
            // The span starts at the builder length minus the message length, so it covers only
            // the appended message and not the separator.
            sbDes.setSpan(
                StyleSpan(Typeface.ITALIC),
                sbDes.length - "$messageReplaced".length, sbDes.length,
                0
            )
        }

        binding.tvTransactionItemDescription.setText(sbDes, TextView.BufferType.SPANNABLE)
    }

    // PAYMENT AMOUNT "-" | RECEIVED AMOUNT "+"

    private fun setP2PTransfer(
        transaction: Transaction,
        isPayment: Boolean,
        binding: TransactionItemBinding
    ) {
        // transaction icon
        binding.ivTransactionItemIcon.setImageResource(R.drawable.ic_trans_p2p)
        // transaction name
        var transactionName = transaction.target?.let { formatPhoneNumber(it) }
        // A contact name replaces the formatted phone whenever a contact is found and the map is
        // non-empty; unlike search, this does not check the preference.
        val contact = transaction.target?.let { replacePhoneWithContactName(contacts, it) }
        if (contacts.isNotEmpty() && contact != null) {
            transactionName = contact.name
        }
        binding.tvTransactionItemName.text = transactionName

        var transDescription: String
        var amountColor: Int
        // The sign starts as "+" and becomes "-" only on the plain sent path. The request branch
        // below keeps "+" while coloring the amount red.
        var amount = "+"

        if (isPayment) {
            if ("transferMoneyRequestSent".equals(
                    transaction.transactionType,
                    true
                )
            ) {
                binding.ivTransactionItemIcon.setImageResource(R.drawable.ic_trans_request_money)
                transDescription = context.getString(R.string.trans_description_request)
                amountColor = getThemeColor(context.theme, R.attr.ATHColorRed).defaultColor
            } else {
                transDescription = context.getString(R.string.trans_description_sent)
                amountColor = getThemeColor(context.theme, R.attr.ATHColorRed).defaultColor
                amount = "-"
            }
        } else {
            transDescription = context.getString(R.string.trans_description_received)
            amountColor = getThemeColor(context.theme, R.attr.ATHColorGreen).defaultColor
        }

        // Check transaction status
        if (!TextUtils.isEmpty(transaction.status)) {

            // Status checks use a case-sensitive contains, and the first match wins. Expired drops
            // the sign, swaps in the expired description and turns the amount black; pending only
            // turns it yellow and keeps the sign.
            if (transaction.status.orEmpty().contains("EXPIRED")) {
                amount = ""
                transDescription = context.getString(R.string.trans_description_expired)
                amountColor = context.getColor(R.color.black)
            } else if (transaction.status.orEmpty().contains("PENDING_TRANSFER")) {
                amountColor = getThemeColor(context.theme, R.attr.ATHColorYellow).defaultColor
            }
        }

        // transaction description
        setMessage(transDescription, transaction.message, binding)

        // The sign is prefixed to the formatted amount, so an expired row shows only the currency
        // text.
        amount += getCurrencyFormat(transaction.amount)
        // transaction amount
        binding.tvTransactionItemAmount.text = amount
        binding.tvTransactionItemAmount.setTextColor(amountColor)
    }

    /**
     * Recharges show the raw target. A payment shows a red "-", and a refund shows no sign in
     * black rather than a green "+".
     */
    private fun setRechargeTransfer(
        transaction: Transaction,
        isPayment: Boolean,
        binding: TransactionItemBinding
    ) {
        binding.ivTransactionItemIcon.setImageResource(R.drawable.ic_trans_recharge)
        // transaction name
        binding.tvTransactionItemName.text = transaction.target
        val amountColor: Int
        val amount: String
        if (isPayment) {
            amountColor = getThemeColor(context.theme, R.attr.ATHColorRed).defaultColor
            amount = "-"
        } else {
            amountColor = context.getColor(R.color.black)
            amount = ""
        }
        // transaction description
        val transDescription = context.getString(R.string.trans_description_recharge)
        setMessage(transDescription, transaction.message, binding)

        // transaction amount
        val formatAmount = amount + getCurrencyFormat(transaction.amount)
        binding.tvTransactionItemAmount.text = formatAmount
        binding.tvTransactionItemAmount.setTextColor(amountColor)
    }

    /**
     * Out-of-network transfers show the raw target. Expired ones take the expired description,
     * black color and no sign; pending ones keep their sign in yellow.
     */
    private fun setOONTransfer(
        transaction: Transaction,
        isPayment: Boolean,
        binding: TransactionItemBinding
    ) {
        binding.ivTransactionItemIcon.setImageResource(R.drawable.ic_trans_oon)
        // transaction name
        binding.tvTransactionItemName.text = transaction.target
        // transaction description
        val transDescription: String
        var amountColor: Int
        var amount: String
        if (isPayment) {
            transDescription = context.getString(R.string.trans_description_sent)
            amountColor = getThemeColor(context.theme, R.attr.ATHColorRed).defaultColor
            amount = "-"
        } else {
            transDescription = context.getString(R.string.trans_description_received)
            amountColor = getThemeColor(context.theme, R.attr.ATHColorGreen).defaultColor
            amount = "+"
        }

        var description = transDescription
        // Check transaction status
        if (!TextUtils.isEmpty(transaction.status)) {

            if (transaction.status.orEmpty().contains("EXPIRED")) {
                description = context.getString(R.string.trans_description_expired)
                amountColor = context.getColor(R.color.black)
                amount = ""
            } else if (transaction.status.orEmpty().contains("PENDING_TRANSFER")) {
                amountColor = getThemeColor(context.theme, R.attr.ATHColorYellow).defaultColor
            }

        }

        setMessage(description, transaction.message, binding)

        // transaction amount
        val formatAmount = amount + getCurrencyFormat(transaction.amount)
        binding.tvTransactionItemAmount.text = formatAmount
        binding.tvTransactionItemAmount.setTextColor(amountColor)
    }

    /**
     * Money requests use one icon for both directions and resolve the name through contacts, as
     * P2P rows do.
     */
    private fun setRequestMoneyTransfer(
        transaction: Transaction,
        isPayment: Boolean,
        binding: TransactionItemBinding
    ) {
        // transaction name
        var transName = transaction.target?.let { formatPhoneNumber(it) }
        val contact = transaction.target?.let { replacePhoneWithContactName(contacts, it) }

        if (contacts.isNotEmpty() && contact != null) {
            transName = contact.name
        }

        binding.tvTransactionItemName.text = transName

        // transaction description
        var transDescription: String
        var amountColor: Int
        var amount: String
        if (isPayment) {
            binding.ivTransactionItemIcon.setImageResource(R.drawable.ic_trans_request_money)
            transDescription = context.getString(R.string.trans_description_request_money_sent)
            amountColor = getThemeColor(context.theme, R.attr.ATHColorRed).defaultColor
            amount = "-"
        } else {
            binding.ivTransactionItemIcon.setImageResource(R.drawable.ic_trans_request_money)
            transDescription = context.getString(R.string.trans_description_request_money_received)
            amountColor = getThemeColor(context.theme, R.attr.ATHColorGreen).defaultColor
            amount = "+"
        }

        // Check transaction status
        if (!TextUtils.isEmpty(transaction.status)) {

            // Order matters: EXPIRED is checked before PENDING_TRANSFER and REJECTED. Pending
            // forces "+" even for a sent request, and expired or rejected rows lose the sign and
            // turn black with their own description.
            if (transaction.status.orEmpty().contains("EXPIRED")) {
                transDescription = context.getString(R.string.trans_description_request_expired)
                amount = ""
                amountColor = context.getColor(R.color.black)
            } else if (transaction.status.orEmpty().contains("PENDING_TRANSFER")) {
                amount = "+"
                amountColor = getThemeColor(context.theme, R.attr.ATHColorYellow).defaultColor
            } else if (transaction.status.orEmpty().contains("REJECTED")) {
                transDescription = context.getString(R.string.trans_description_request_rejected)
                amount = ""
                amountColor = context.getColor(R.color.black)
            }
        }

        setMessage(transDescription, transaction.message, binding)

        // transaction amount
        val formatAmount = amount + getCurrencyFormat(transaction.amount)

        binding.tvTransactionItemAmount.text = formatAmount
        binding.tvTransactionItemAmount.setTextColor(amountColor)
    }

    /**
     * Donations prefix the target with "/". A payment shows a red "-" and a refund a green "+"
     * with the shared devolution text; status is not examined.
     */
    private fun setDonationTransfer(
        transaction: Transaction,
        isPayment: Boolean,
        binding: TransactionItemBinding
    ) {
        binding.ivTransactionItemIcon.setImageResource(R.drawable.ic_trans_don)
        // transaction name
        binding.tvTransactionItemName.text = transaction.target?.let { "/$it" }
        // transaction description
        val transDescription: String
        val amountColor: Int
        val amount: String
        if (isPayment) {
            transDescription = context.getString(R.string.trans_description_donation)
            amountColor = getThemeColor(context.theme, R.attr.ATHColorRed).defaultColor
            amount = "-"
        } else {
            transDescription = context.getString(R.string.trans_devolution)
            amountColor = getThemeColor(context.theme, R.attr.ATHColorGreen).defaultColor
            amount = "+"
        }
        setMessage(transDescription, transaction.message, binding)

        // transaction amount
        val formatAmount = amount + getCurrencyFormat(transaction.amount)
        binding.tvTransactionItemAmount.text = formatAmount
        binding.tvTransactionItemAmount.setTextColor(amountColor)
    }

    /**
     * Same layout as donations, with the ecommerce icon and the purchase description for payments.
     */
    private fun setEcommerceTransfer(
        transaction: Transaction,
        isPayment: Boolean,
        binding: TransactionItemBinding
    ) {
        binding.ivTransactionItemIcon.setImageResource(R.drawable.ic_trans_ecommerce)
        // transaction name
        binding.tvTransactionItemName.text = transaction.target?.let { "/$it" }
        // transaction description
        val transDescription: String
        val amountColor: Int
        val amount: String
        if (isPayment) {
            transDescription = context.getString(R.string.trans_description_purchase)
            amountColor = getThemeColor(context.theme, R.attr.ATHColorRed).defaultColor
            amount = "-"
        } else {
            transDescription = context.getString(R.string.trans_devolution)
            amountColor = getThemeColor(context.theme, R.attr.ATHColorGreen).defaultColor
            amount = "+"
        }
        setMessage(transDescription, transaction.message, binding)

        // transaction amount
        val formatAmount = amount + getCurrencyFormat(transaction.amount)
        binding.tvTransactionItemAmount.text = formatAmount
        binding.tvTransactionItemAmount.setTextColor(amountColor)
    }

    /**
     * Business payments follow the same pattern with the payment description and a "/" prefix on
     * the target.
     */
    private fun setP2BTransfer(
        transaction: Transaction,
        isPayment: Boolean,
        binding: TransactionItemBinding
    ) {
        binding.ivTransactionItemIcon.setImageResource(R.drawable.ic_trans_p2b)
        // transaction name
        binding.tvTransactionItemName.text = transaction.target?.let { "/$it" }
        // transaction description
        val transDescription: String
        val amountColor: Int
        val amount: String
        if (isPayment) {
            transDescription = context.getString(R.string.trans_description_payment)
            amountColor = getThemeColor(context.theme, R.attr.ATHColorRed).defaultColor
            amount = "-"
        } else {
            transDescription = context.getString(R.string.trans_devolution)
            amountColor = getThemeColor(context.theme, R.attr.ATHColorGreen).defaultColor
            amount = "+"
        }
        setMessage(transDescription, transaction.message, binding)

        // transaction amount
        val formatAmount = amount + getCurrencyFormat(transaction.amount)
        binding.tvTransactionItemAmount.text = formatAmount
        binding.tvTransactionItemAmount.setTextColor(amountColor)
    }

    /**
     * POS rows reuse the business icon and payment description but show the target without the "/"
     * prefix.
     */
    private fun setPOSTransfer(
        transaction: Transaction,
        isPayment: Boolean,
        binding: TransactionItemBinding
    ) {
        binding.ivTransactionItemIcon.setImageResource(R.drawable.ic_trans_p2b)
        // transaction name
        binding.tvTransactionItemName.text = transaction.target
        // transaction description
        val transDescription: String
        val amountColor: Int
        val amount: String
        if (isPayment) {
            transDescription = context.getString(R.string.trans_description_payment)
            amountColor = getThemeColor(context.theme, R.attr.ATHColorRed).defaultColor
            amount = "-"
        } else {
            transDescription = context.getString(R.string.trans_devolution)
            amountColor = getThemeColor(context.theme, R.attr.ATHColorGreen).defaultColor
            amount = "+"
        }
        setMessage(transDescription, transaction.message, binding)

        // transaction amount
        val formatAmount = amount + getCurrencyFormat(transaction.amount)
        binding.tvTransactionItemAmount.text = formatAmount
        binding.tvTransactionItemAmount.setTextColor(amountColor)
    }

    /**
     * Finds both card names in the app-wide cards list with the same matching as checkCardsNames.
     * A side with no match keeps the R.string.empty_string text, and if the list is null both
     * sides do.
     */
    private fun setCardsTransfer(transaction: Transaction, binding: TransactionItemBinding) {
        val list = AppManager.getApplicationInstance().cardsList
        var cardNameSource = context.getString(R.string.empty_string)
        var cardNameDest = context.getString(R.string.empty_string)
        binding.ivTransactionItemIcon.setImageResource(R.drawable.ic_trans_card)
        list?.forEach {
            if ((!transaction.target.isNullOrBlank() && it.cardHash == transaction.target)
                || it.originalNumber == transaction.target
            )
                cardNameDest = it.name
            if ((!transaction.source.isNullOrBlank() && it.cardHash == transaction.source)
                || it.originalNumber == transaction.source
            )
                cardNameSource = it.name
        }
        // transaction name
        val transName = "${context.getString(R.string.trans_from)} $cardNameSource ${
            context.getString(R.string.trans_to)
        } $cardNameDest"
        binding.tvTransactionItemName.text = transName

        // transaction description
        val transDescription = context.getString(R.string.trans_description_transfer_cards)
        setMessage(transDescription, transaction.message, binding)

        // transaction amount
        val formatAmount = getCurrencyFormat(transaction.amount)
        // The amount here never has a sign and is always black.
        binding.tvTransactionItemAmount.text = formatAmount
        binding.tvTransactionItemAmount.setTextColor(context.getColor(R.color.black))
    }

    /**
     * Business disbursements show a green "+" only when status equals "COMPLETED" exactly and
     * case-sensitively. Any other status, null included, shows an unsigned black amount.
     */
    private fun setB2CTransfer(transaction: Transaction, binding: TransactionItemBinding) {
        binding.ivTransactionItemIcon.setImageResource(R.drawable.ic_trans_b2c)
        // transaction name
        binding.tvTransactionItemName.text = transaction.target?.let { "/$it" }
        // transaction description
        val transDescription: String = context.getString(R.string.trans_description_b2c)
        val amountColor: Int
        val amount: String
        if (transaction.status == "COMPLETED") {
            amountColor = getThemeColor(context.theme, R.attr.ATHColorGreen).defaultColor
            amount = "+"
        } else {
            amountColor = context.getColor(R.color.black)
            amount = ""
        }

        setMessage(transDescription, transaction.message, binding)

        val formatAmount = amount + getCurrencyFormat(transaction.amount)
        binding.tvTransactionItemAmount.text = formatAmount
        binding.tvTransactionItemAmount.setTextColor(amountColor)
    }

    /**
     * Can be called at any time, because the stored listener is read only when a row is clicked.
     */
    fun setOnItemClickListener(listener: (Transaction) -> Unit) {
        onItemClickListener = listener
    }

    inner class ItemViewHolder(val itemBinding: TransactionItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        init {
            itemBinding.root.tag = itemBinding.root
        }

    }

    inner class HeaderViewHolder(val headerBinding: ListHeaderBinding) :
        RecyclerView.ViewHolder(headerBinding.root) {
        init {
            headerBinding.root.tag = headerBinding.root
        }
    }

    companion object {
        /**
         * Distinct view type ids. getItemViewType also returns HEADER for negative positions and
         * TYPE for the last position and beyond.
         */
        private const val TRANSACTION_HEADER = 1
        private const val TRANSACTION_TYPE = 2
    }

}
