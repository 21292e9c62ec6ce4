/*
 * A plain data record for one recharge or activity entry. Gson fills the public fields straight
 * from the JSON keys, or a caller sets them by hand; there are no methods, so readers take the
 * fields directly. Primitive fields stay 0 or false when the JSON leaves them out, so a zero
 * amount cannot be told from an absent one.
 */
package recharge;

import app.model.Carrier;
import com.milelor.athmovil.android.model.transactions.BusinessSource;
import com.milelor.athmovil.android.model.transactions.BusinessTarget;
import com.milelor.athmovil.android.model.transactions.TransactionCard;
import com.milelor.athmovil.android.objects.PurchaseInfo;
import java.util.List;

/**
 * Reply of recharge, recharge/status and user_activity/newActivityDetail (Gson-parsed), also built
 * locally by TransactionDetailsActivity from a TransactionGlobal.
 */
public class RechargeStatusResponse {

    public String status;
    public String transactionType;
    public String operation;
    public String message;
    public String referenceNumber;
    public String posReferenceNumber;
    public String traceId;
    public String controlNumber;
    public String batchNumber;
    public String authorizationId;
    public String phoneNumber;
    public String originTransactionDate;
    public long transactionDate;
    public int dailyId;
    public int refundDailyId;
    public double amount;
    public double subtotal;
    public double total;
    public double fee;
    public double tax1;
    public double tax2;
    public double tax3;
    public double tipAmount;
    public boolean tipIndicator;
    public boolean taxIndicator;
    public boolean refund;
    public List<PurchaseInfo> items;
    /**
     * The parties are created here, so an object that never receives them still gives readers an
     * empty object to read instead of null.
     */
    public Customer customerSource = new Customer();
    public Customer customerTarget = new Customer();
    public BusinessSource businessSource = new BusinessSource();
    public BusinessTarget businessTarget = new BusinessTarget();
    public Carrier carrier = new Carrier();

    /** A person on either side of the transaction. */
    public static class Customer {
        public String firstName;
        public String lastName;
        public String phone;
        public TransactionCard card = new TransactionCard();
    }
}
