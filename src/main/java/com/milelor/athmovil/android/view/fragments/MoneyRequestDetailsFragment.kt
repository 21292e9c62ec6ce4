package com.milelor.athmovil.android.view.fragments

/**
 * transaction_details_nav's moneyRequestDetails: a money request of the history (argument
 * transactionId, the request's id), shown as the transaction detail is, under the money request
 * titles and with no cancel or claim.
 */
class MoneyRequestDetailsFragment : TransactionDetailsFragmentMS() {

    override val moneyRequest = true
}
