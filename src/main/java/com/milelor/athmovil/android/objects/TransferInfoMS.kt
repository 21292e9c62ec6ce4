/*
 * Gathers mutable fields describing one transfer: chosen cards and path, amounts and taxes,
 * transaction identifiers, check-in data, contact and decline-screen settings. It has no methods,
 * so callers read and write the properties directly and values stay until overwritten.
 */
package com.milelor.athmovil.android.objects

import app.model.IoTCheckInData
import app.model.NotificationsData
import app.model.PayAtPumpCheckInData
import app.model.VisaPlusPayname
import com.milelor.athmovil.android.AthMovilConstants
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class TransferInfoMS {
    var isPayQR = false
    var selectedAmount = 0.0
    var municipalTax = 0.0
    var stateTax = 0.0
    /**
     * Tax and subtotal are kept as strings, unlike the Double amounts above.
     */
    var tax: String? = null
    var subtotal: String? = null
    var confirmationMessage: String? = null
    var fragmentTitle: String? = null
    var isPending = false
    var selectedCardFrom: Card? = null
    var selectedCardTo: Card? = null
    var selectedPathMS: PathItem? = null
    var selectedPayname: VisaPlusPayname? = null
    var requestCode: AthMovilConstants.FragmentRequestCode? = null
    var toId: String? = null
    /**
     * Starts as an empty list, so it is never null.
     */
    var activeCardsWithBalance: ArrayList<Card> = arrayListOf()
    var transactionId: String? = null
    var transactionReferenceNum: String? = null
    var transactionDailyId: String? = null
    var transactionDate: String? = null
    var type: String? = null
    var subtype: String? = null
    /**
     * Pump and IoT check-in data start as fresh instances rather than null.
     */
    var pumpData: PayAtPumpCheckInData? = PayAtPumpCheckInData()
    var isShowDeclineConfirmationScreen = false
    var declineConfirmationTextId = 0
    var isConfirmPay = false
    var iotCeckInData: IoTCheckInData? = IoTCheckInData()
    var metadata1: String? = ""
    var metadata2: String? = ""
    var claimId: String? = null
    var notificationData: NotificationsData? = null
    var lastAmount: String? = null
    var selectedContact: PhoneContact? = null
    var fullName: String? = null
}
