/*
 * Shows pending payment requests in a RecyclerView as header rows and request rows. Each request
 * row is bound either as a person request or, when its type is B2C, as a business request with a
 * PIN. loadList swaps in both the list and a contact map, which lets person rows show a contact
 * name instead of a number, and then redraws every row. Send and decline buttons pass the bound
 * item to two callbacks, which are null until their setters are called. Both request kinds share
 * one holder type, so each bind resets the views the other kind changes.
 */
package com.milelor.athmovil.android.adapters

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.NotificationsData
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.ListHeaderBinding
import com.milelor.athmovil.android.databinding.RequestItemBinding
import com.milelor.athmovil.android.objects.PhoneContact
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.DateFormatter
import text.HtmlFormatter
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The PendingRequestsAdapter
 *
 * Lists pending payment requests, with header rows and request rows.
 *
 */
class PendingRequestsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<NotificationsData> = emptyList()
    /**
     * Replaced together with data in loadList. While it is empty, person rows show the formatted
     * phone number.
     */
    private var contacts: HashMap<String, PhoneContact> = HashMap()
    private var onItemClickListener: ((NotificationsData) -> Unit)? = null
    private var onDeclineItemClickListener: ((NotificationsData) -> Unit)? = null
    private var dateFormat = DateFormatter()
    // Text size in pixels of the request message as inflated from the layout.
    private var requestDescriptionSize = 0f

    /**
     * Accepts a list of [NotificationsData] and replaces the dataset in the adapter with the new data.
     * This will cause the recycler view list to render with the new data.
     *
     * @param pendingList list of [NotificationsData] to display.
     * @param contacts device contacts used to show names instead of phone numbers.
     */
    fun loadList(pendingList: List<NotificationsData>, contacts: HashMap<String, PhoneContact>) {
        this.data = pendingList
        this.contacts = contacts
        notifyDataSetChanged()
    }

    /**
     * Sets the callback for the send button of a request.
     *
     * @param listener Callback to listen to item clicks has [NotificationsData] param.
     */
    fun setOnItemClickListener(listener: (NotificationsData) -> Unit) {
        this.onItemClickListener = listener
    }

    /**
     * Sets the callback for the decline button of a request.
     *
     * @param listener Callback to listen to item clicks has [NotificationsData] param.
     */
    fun setDeclineOnItemClickListener(listener: (NotificationsData) -> Unit) {
        this.onDeclineItemClickListener = listener
    }

    // 1: header row, 3: request row
    override fun getItemViewType(position: Int): Int {
        // A null or false headerType counts as a request row. The position is used as a direct
        // index into data.
        return when (data[position].headerType) {
            true -> 1
            else -> 3
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        when (getItemViewType(position)) {
            1 -> {
                val header = holder as? PendingHeaderViewHolder
                header?.headerBinding?.let {
                    it.tvListHeader?.text = item.headerTitle
                }
            }
            3 -> {
                val viewHolder = holder as? PendingItemViewHolder
                viewHolder?.let {
                    // The match ignores case, so "b2c" also selects the business layout; a null or
                    // different type uses the person layout.
                    if (item.type.equals("B2C", true)) {
                        setUpDataB2C(item, it.itemRequestBinding)
                    } else {
                        setUpDataRequest(item, it.itemRequestBinding)
                    }
                }
            }
        }
    }

    private fun setUpDataRequest(item: NotificationsData, itemBinding: RequestItemBinding) {

        with(itemBinding) {
            // The image is set on each bind because the holder may last have shown a B2C row.
            ivItemImage.setImageResource(R.drawable.ic_account_without_circle)
            val number = item.name?.let { AthMovilUtils.formatPhoneNumber(it) }
            val contact = item.name?.let { AthMovilUtils.replacePhoneWithContactName(contacts, it) }
            var mdn = number
            // The contact's name replaces the formatted number only when the map is non-empty and
            // a contact was found. A null name leaves the title empty.
            if (contacts.isNotEmpty() && contact != null) mdn = contact.name
            tvItemTitle.text = mdn
            // A missing amount is formatted as zero.
            val formattedAmount = AthMovilUtils.getCurrencyFormat(item.amount ?: 0.0)
            tvItemAmount.text = formattedAmount
            tvItemAmount.visibility = View.VISIBLE
            // Shown again explicitly because a B2C row with no amount hides the buttons, and this
            // holder may have been recycled from one.
            llButtonContainer.visibility = View.VISIBLE
            tvRequested.text = itemBinding.root.context.getString(R.string.text_requested)

            // Person request dates are held as epoch-millisecond text; a missing date becomes 0,
            // the epoch.
            val dateLong = item.date?.toLong() ?: 0

            tvDate.text = dateFormat.myDateFormatter(Date(dateLong), itemBinding.root.context)
            if (item.message.isNullOrBlank()) {
                tvItemDescription.visibility = View.GONE
            } else {
                // Restores the layout's own pixel size, because a B2C bind sets this view to 17dp.
                tvItemDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, requestDescriptionSize)
                // The message is rendered as HTML, so markup in it is shown formatted rather than
                // as raw tags.
                tvItemDescription.text = HtmlFormatter.fromHtml(item.message!!, 0)
                tvItemDescription.visibility = View.VISIBLE
            }
            btnSend.setOnClickListener {
                // The listeners are set on each bind, so a recycled row reports the item it now
                // shows.
                this@PendingRequestsAdapter.onItemClickListener?.invoke(item)
            }
            btnDecline.setOnClickListener {
                this@PendingRequestsAdapter.onDeclineItemClickListener?.invoke(item)
            }
        }
    }

    private fun setUpDataB2C(item: NotificationsData, itemBinding: RequestItemBinding) {
        with(itemBinding) {
            ivItemImage.setImageResource(R.drawable.ic_b2c_pending_icon)
            tvItemTitle.text = "/${item.name}"
            tvRequested.text = root.context.getString(R.string.text_b2c_payment_request)
            // A row with no status, no amount or an amount of 0.0 gets no buttons. INVISIBLE still
            // reserves the amount's space, so the layout does not shift.
            if (item.status.isNullOrBlank() || item.amount == null || item.amount?.toDouble() == 0.0) {
                tvItemAmount.visibility = View.INVISIBLE
                llButtonContainer.visibility = View.GONE
            } else {
                val formattedAmount = item.amount?.let { AthMovilUtils.getCurrencyFormat(it) }
                tvItemAmount.visibility = View.VISIBLE
                tvItemAmount.text = formattedAmount
                llButtonContainer.visibility = View.VISIBLE
                // Relabels the send button for business requests.
                btnSend.setText(R.string.text_pay)
                btnSend.setOnClickListener {
                    onItemClickListener?.invoke(item)
                }
                btnDecline.setOnClickListener {
                    this@PendingRequestsAdapter.onDeclineItemClickListener?.invoke(item)
                }
            }

            // B2C dates arrive as "yyyy-MM-dd HH:mm:ss" text in AthMovilConstants.LOCALE, not as
            // epoch milliseconds like person requests.
            val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AthMovilConstants.LOCALE)
            val dateLong: Long = try {
                formatter.parse(item.date.orEmpty())?.time ?: 0
            } catch (e: ParseException) {
                AppManager.submitException(e)
                0
            }
            tvDate.text = dateFormat.myDateFormatter(Date(dateLong), itemBinding.root.context)
            // The PIN is put into a string resource, rendered as HTML at a fixed 17dp and always
            // shown.
            val pin = root.context.getString(R.string.text_b2c_request_pin, item.pinCode)
            tvItemDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            tvItemDescription.text = HtmlFormatter.fromHtml(pin, 0)
            tvItemDescription.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val headerBinding = ListHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PendingHeaderViewHolder(headerBinding)
            }
            else -> {
                // Any view type other than 1 inflates a request row.
                val requestItemBinding = RequestItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // The layout's original text size is recorded on each request-row inflation,
                // before any bind resizes the view. It stays 0f until the first request row is
                // created.
                requestDescriptionSize = requestItemBinding.tvItemDescription.textSize
                PendingItemViewHolder(requestItemBinding)
            }
        }
    }

    class PendingHeaderViewHolder(val headerBinding: ListHeaderBinding) : RecyclerView.ViewHolder(headerBinding.root) {
        init {
            this.headerBinding.root.tag = this.headerBinding.root
        }
    }

    class PendingItemViewHolder(val itemRequestBinding: RequestItemBinding) : RecyclerView.ViewHolder(itemRequestBinding.root) {
        init {
            this.itemRequestBinding.root.tag = this.itemRequestBinding.root
        }
    }
}
