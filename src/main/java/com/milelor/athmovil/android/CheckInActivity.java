/*
 * Drives a point-of-sale QR check-in and payment. It sends a check-in for the terminal and
 * customer taken from the launching intent, then follows the transaction through three sources:
 * view-model LiveData observers, a Realtime Database listener on the transaction's trace id, and a
 * 30-second countdown timer. The shared transactionStatus field moves from WAITING_FOR_CHECK_IN to
 * CHECKED_IN when the check-in succeeds, then to WAITING_FOR_COMPLETION or FULL_SPEED_COMPLETED
 * when a payment is submitted; the timer, listener, back handling and error handlers all branch on
 * it. On the review path the user picks a tip and a card before tapping transfer. On the instant
 * path a card is chosen automatically and the payment goes out at once. Errors become alert
 * dialogs whose button callbacks decide whether to keep waiting, restart the timer or cancel the
 * POS transaction, while completion and fraud holds hand off to the confirmation screen.
 */
package com.milelor.athmovil.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId;
import com.milelor.athmovil.android.AthMovilConstants.QuebecConfirmationScreens;
import com.milelor.athmovil.android.adapters.CardAdapter;
import com.milelor.athmovil.android.databinding.ChooseCardBinding;
import com.milelor.athmovil.android.databinding.CheckInReviewBinding;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.PosResponse;
import com.milelor.athmovil.android.objects.PosTransaction;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;
import com.milelor.athmovil.android.utils.EventTracking;
import com.milelor.athmovil.android.utils.ImageDownloader;
import com.milelor.athmovil.android.utils.ItemClickListener;
import com.milelor.athmovil.android.utils.ScreenTracking;
import com.milelor.athmovil.android.viewModels.CheckInViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * Implements ItemClickListener so the card picker's adapter can report taps to onItemClick; the
 * dialog button callbacks onPositiveClick and onNegativeClick override the base activity's
 * handling for this screen's dialog ids.
 */
@Instrumented
public class CheckInActivity extends AthBaseActivity implements ItemClickListener {

  // Class members
  private Card cardFrom;
  /**
   * Listener registered on the transaction node, kept so stopFirebaseListener can detach that same
   * instance; null until the first response carrying a trace id arrives.
   */
  private ValueEventListener databaseListener;
  /**
   * Server id of this POS transaction. It stays null until the first response carrying one; it
   * names the database path that is watched and gates posCancel, so a cancel before then sends no
   * request and only finishes.
   */
  private String traceId = null;
  /**
   * Tip value sent with the payment. It is copied from the view model after preset taps and review
   * setup, and is overwritten on each keystroke in the other-tip field before that tip is applied.
   */
  private double tipAmount;
  private String customerId;
  /**
   * Counts timer ticks; the waiting hint appears when it reaches exactly 5. It is reset only when
   * the database listener is attached, not on each timer restart, so later runs count past 5 and
   * do not show the hint again.
   */
  private int timerTickCounter = 0;
  /**
   * Current stage of the flow, read by the timer's onFinish, the response observer, the database
   * listener, back handling, error dialogs and dialog callbacks.
   */
  private TransactionStatus transactionStatus = TransactionStatus.WAITING_FOR_CHECK_IN;
  private View previousView;
  private EditText etOtherTipAmount;
  /**
   * Decides what OK on a limit dialog does. When true, it cancels the POS transaction and closes
   * the screen; when false, it restarts the timer and leaves the user on the review screen.
   * Server-reported limits and the instant flow set it to true, and tapping transfer clears it.
   */
  private boolean isCanceled = false;

  /**
   * Full card list captured when the activity is built. It feeds the card picker and decides
   * whether the selected card can open the picker; eligibility for payment comes from
   * validateCardBalances instead.
   */
  private final ArrayList<Card> availableCards = AppManager.getApplicationInstance().getCardsList();
  private final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
  /**
   * Read at construction so onCreate can apply the high-contrast theme before super.onCreate.
   */
  private final int selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey",
      AthMovilConstants.ThemeOptions.DEFAULT.ordinal());
  /**
   * Enabled callback that routes system back through checkingActivityOnBackPressed.
   */
  private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
    @Override
    public void handleOnBackPressed() {
      checkingActivityOnBackPressed();
    }
  };

  // Class elements
  private CheckInReviewBinding checkInActivityBinding;
  /**
   * The tip sheet is built only when the merchant allows tips, and the card sheet on each
   * review-screen setup; both stay null on the instant path.
   */
  private BottomSheetDialog otherTipBottomSheetDialog;
  private BottomSheetDialog selectCardBottomSheetDialog;
  private CardAdapter cardBottomSheetAdapter;
  private CheckInViewModel checkInViewModel;
  /**
   * Thirty-second timeout with one-second ticks. It is started on a pending check-in (code 01), on
   * entering the review screen, after a non-instant payment and after some dialogs. It is
   * cancelled at the start of each response, in every error dialog and on exit; onFinish acts
   * according to the stage reached.
   */
  private final CountDownTimer timer = new CountDownTimer(30000, 1000) {

    @Override
    public void onTick(final long l) {
      timerTickCounter += 1;
      // After five ticks without a payment in flight, the waiting hint becomes visible; the
      // database listener hides it again once check-in arrives.
      if (timerTickCounter == 5 && !transactionStatus.equals(
          TransactionStatus.WAITING_FOR_COMPLETION)) {
        checkInActivityBinding.tvReviewWaiting.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onFinish() {
      // No check-in yet offers to keep waiting or cancel. Checked in without a payment stops
      // listening and shows a timeout-cancel dialog. Payment sent but unconfirmed goes to the
      // confirm-with-cashier screen. Any other stage does nothing.
      if (transactionStatus.equals(TransactionStatus.WAITING_FOR_CHECK_IN)) {
        validateError("keepWaitingPos");
      } else if (transactionStatus.equals(TransactionStatus.CHECKED_IN)) {
        stopFirebaseListener();
        validateError("timeOutCancel");
      } else if (transactionStatus.equals(TransactionStatus.WAITING_FOR_COMPLETION)) {
        stopFirebaseListener();
        goToConfirmationActivity(
            AthMovilConstants.QuebecConfirmationScreens.CONFIRM_WITH_CASHIER, 0, null, 0);
      }
    }
  };

  /**
   * When the back is pressed in the checking activity.
   */
  public void checkingActivityOnBackPressed() {
    // While a payment awaits completion, back is ignored. Otherwise the POS transaction is
    // cancelled with the user-initiated reason.
    if (!transactionStatus.equals(TransactionStatus.WAITING_FOR_COMPLETION)) {
      posCancel(CancelType.CANCELED_USER);
      finish();
    }
  }

  /**
   * Constant names double as wire values. toString gives the name, which is compared
   * case-insensitively with database status strings and exactly with error codes, so renaming a
   * constant changes what matches.
   */
  private enum TransactionStatus {
    WAITING_FOR_CHECK_IN,
    CHECKED_IN,
    WAITING_FOR_COMPLETION,
    COMPLETED,
    CANCELED,
    FAILED,
    CANCELED_BY_CARD_LIMIT,

    CANCELED_BY_FI_LIMIT,

    FULL_SPEED_COMPLETED
  }

  /**
   * The chosen constant's name is sent as the cancel reason by posCancel.
   */
  private enum CancelType {
    CANCELED_USER,
    CANCELED_NOT_WAITING,
    CANCELED_TIMEOUT,
    CANCELED_LIMIT
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {

    // The theme has to be set before super.onCreate for the style to apply to the layout inflated
    // below.
    if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
      setTheme(R.style.AppHighContrast_NoActionBar);
    }

    super.onCreate(savedInstanceState);

    // Registered with this activity as lifecycle owner, so the callback is removed when the
    // activity is destroyed.
    getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

    // DeepLink values are cleared
    AppManager.getApplicationInstance().setShortcutSelected(null);
    AppManager.getApplicationInstance().setDeepLinkData(null);

    checkInActivityBinding = DataBindingUtil.setContentView(this, R.layout.check_in_activity);
    // On API 34 and above the root fits system windows, so content is inset from the system bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      checkInActivityBinding.getRoot().setFitsSystemWindows(true);
    }
    checkInActivityBinding.executePendingBindings();
    // Created directly through the factory's create method rather than through a
    // ViewModelProvider, so the instance is not kept in this activity's ViewModelStore and each
    // onCreate builds a new one.
    checkInViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(
        this.getApplication()).create(
        CheckInViewModel.class);
    checkInActivityBinding.setViewModel(checkInViewModel);
    checkInActivityBinding.setLifecycleOwner(this);

    // Animation buttons and containers.
    checkInActivityBinding.tvReviewWaiting.setVisibility(View.GONE);
    checkInActivityBinding.shimmerExample.startShimmerAnimation();
    checkInActivityBinding.shimmerExample2.startShimmerAnimation();

    checkInActivityBinding.ibCancelTransaction.setOnClickListener(
        view -> posCancel(CancelType.CANCELED_USER));

    // Both observers stay registered for the activity's lifetime, so results the view model posts
    // at any later stage also pass through them.
    getPosResponseData();
    getPosResponseError();

    // Without the checkingData bundle no check-in is sent and customerId stays null.
    BaseBundle posInfoIntent = getIntent().getBundleExtra("checkingData");
    if (posInfoIntent != null) {
      customerId = posInfoIntent.getString("customerId");
      checkInViewModel.posCheckIn(posInfoIntent.getString("terminalId"), customerId);
    }
  }

  /**
   * Description: Handle the observer to retrieve PosResponseDate data.
   */
  private void getPosResponseData() {
    // The preference is read once, when the observer is registered, and the lambda keeps that
    // value. Toggling the switch later does not change it, although makePayment reads the
    // preference again.
    boolean isInstantPayment = AthMovilUtils.getPrefsBoolean(
        "instantQrPayments", false);
    checkInViewModel.getPosResponseData().observe(CheckInActivity.this,
        posData -> {
          // Every response stops the running timeout first; only the pending branch restarts it.
          timer.cancel();

          if (posData != null && !TextUtils.isEmpty(posData.getTraceId())) {
            // Only the first trace id is kept, and only then is the database listener attached, so
            // later responses do not add more listeners.
            if (traceId == null) {
              traceId = posData.getTraceId();
              activateFirebaseListener();
            }

            // Code 00 marks the check-in and starts the chosen flow. Code 01 restarts the timer
            // and keeps waiting. Any other code, or a response without a trace id, falls through
            // to the checks below.
            if (posData.getResponseCode().equals("00")) {
              transactionStatus = TransactionStatus.CHECKED_IN;
              chooseFlow(posData, isInstantPayment);
              return;
            } else if (posData.getResponseCode()
                .equals("01")) {
              timer.start();
              return;
            }
          }

          // With the instant status, a response that took neither the 00 nor the 01 branch ends
          // the screen. The checkmark animation plays, and the activity finishes when the
          // animation ends.
          if (transactionStatus == TransactionStatus.FULL_SPEED_COMPLETED) {
            checkInActivityBinding.loadingCheckmark.addAnimatorListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                finish();
              }
            });

            checkInActivityBinding.pbReview.setVisibility(View.GONE);
            checkInActivityBinding.loadingCheckmark.setVisibility(View.VISIBLE);
            checkInActivityBinding.loadingCheckmark.playAnimation();

            // Play confirmation sound
            final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.beep_ding_don);
            // MediaPlayer.create returns null when the sound cannot be prepared. The player
            // releases itself when playback completes.
            if (mediaPlayer != null) {
              mediaPlayer.setOnCompletionListener(MediaPlayer::release);
              mediaPlayer.start();
            }
          } else {
            validateError("genericPosError");
          }
        });
  }

  /**
   * Handle error generate by the observer or a negative response code.
   *
   * @param errorCode String responseCode received from observer PosResponseData.
   */
  private void validateError(final String errorCode) {
    // Cancelling here means every dialog shown from this method stops the timeout; dialog
    // callbacks restart it where they need to.
    timer.cancel();

    String title;
    String body;
    String positiveText = getString(R.string.ok);
    String negativeText = null;

    AlertDialogId alertDialogId;

    // Each known code gets its own text and dialog id, and the dialog id selects the follow-up in
    // onPositiveClick and onNegativeClick. Codes 53 and 61 come from the error observer; 61 is
    // also raised by the local balance check in makePayment.
    switch (errorCode) {
      case "timeOutCancel":
        title = getString(R.string.pos_cancel_time_note);
        body = getString(R.string.cancel_time_note);
        alertDialogId = AlertDialogId.TIME_OUT_CANCEL;
        break;
      case "network.error.no.connection":
        title = getString(R.string.restricted_internet_connection_title);
        body = getString(R.string.error_network_no_connection);
        alertDialogId = AlertDialogId.ERROR_BACK;
        break;
      case "genericPosError":
        title = getString(R.string.generic_error_title);
        body = getString(R.string.generic_error_body);
        alertDialogId = AlertDialogId.ERROR_BACK;
        break;
      case "53":
        title = getString(R.string.error_qr_alert_title);
        body = getString(R.string.error_pos_alert_body);
        alertDialogId = AlertDialogId.ERROR_BACK;
        break;
      case "61":
        title = getString(R.string.insufficient_fund_erro);
        body = getString(R.string.error_inssufficient_funds);
        alertDialogId = AlertDialogId.INSUFFICIENT_FUNDS;
        break;
      // Only this dialog has two buttons: keep waiting repeats the check-in, and cancel ends it.
      case "keepWaitingPos":
        title = getString(R.string.pos_error_waiting_title);
        body = getString(R.string.pos_error_waiting_body);
        alertDialogId = AlertDialogId.KEEP_WAITING_FOR_POS;
        positiveText = getString(R.string.my_cards_action_keep_waiting);
        negativeText = getString(R.string.cancel);
        break;
      default:
        // Any other code goes to validateError2, which holds the limit and POS-failure messages.
        validateError2(errorCode);
        return;
    }

    // A failed payment returns the screen to its review state. The loading view is removed and the
    // stage drops to CHECKED_IN, so the timer's onFinish and the back button behave as they did
    // before submission.
    if (transactionStatus.equals(TransactionStatus.WAITING_FOR_COMPLETION)) {
      removeLoading();
      transactionStatus = TransactionStatus.CHECKED_IN;
    }

    AlertDialogFragment.show(this, title, body, positiveText, negativeText, alertDialogId, null);
  }

  /**
   * Handle error generate by the observer or a negative response code.
   *
   * @param errorCode String responseCode received from observer PosResponseData.
   */
  private void validateError2(final String errorCode) {
    timer.cancel();
    // A code that matches no case keeps these cancel-request texts and the LOGOUT dialog id, whose
    // buttons are handled by the base activity.
    String title = getString(R.string.error_cancel_request_title);
    String body = getString(R.string.error_cancel_request_body);
    AlertDialogId alertDialogId = AlertDialogId.LOGOUT;

    switch (errorCode) {
      case "fiLimitReached":
        title = getString(R.string.transaction_not_allowed);
        body = getString(R.string.fi_limit_exceeded);
        alertDialogId = AlertDialogId.FI_LIMIT_REACHED;
        break;
      case "cardLimitReached":
        title = getString(R.string.transaction_not_allowed);
        body = getString(R.string.card_limit_exceeded);
        alertDialogId = AlertDialogId.CARD_LIMIT_REACHED;
        break;
      case "posFailed":
        title = getString(R.string.pos_failed_message_title);
        body = getString(R.string.pos_failed_message_body);
        alertDialogId = AlertDialogId.ERROR_BACK;
        break;
    }

    if (transactionStatus.equals(TransactionStatus.WAITING_FOR_COMPLETION)) {
      removeLoading();
      transactionStatus = TransactionStatus.CHECKED_IN;
    }

    AlertDialogFragment.show(this, title, body, getString(R.string.ok), null, alertDialogId, null);
  }

  /**
   * Handle error generate by the observer or a negative response code.
   */
  private void getPosResponseError() {
    // The order of checks matters: decline codes first, then FI limit (which also matches 54 and a
    // limit exception name), then card limit, then the two fraud holds. Anything unmatched,
    // including a null code, shows the generic error.
    checkInViewModel.getPosResponseError().observe(this,
        errorCode -> {
          // Handle given error.
          if (errorCode != null) {
            if (errorCode.equalsIgnoreCase("53") || errorCode.equalsIgnoreCase(
                "61")) {
              validateError(errorCode);
              return;
            } else if (checkIfFiLimitReached(errorCode)) {
              // A server-side limit ends the transaction, so the listener is detached and
              // isCanceled is set; OK on the dialog then cancels the POS request.
              stopFirebaseListener();
              isCanceled = true;
              validateError("fiLimitReached");
              return;
            } else if (errorCode.equals(TransactionStatus.CANCELED_BY_CARD_LIMIT.toString())) {
              stopFirebaseListener();
              isCanceled = true;
              validateError("cardLimitReached");
              return;
            } else if (errorCode.toLowerCase().contains(
                "customerpendingfraudverificationexception")) {
              EventTracking.reportError("CheckInActivity",
                  "pending_regain_access_verification_error");
              timer.cancel();
              stopFirebaseListener();
              goToConfirmationActivity(
                  AthMovilConstants.QuebecConfirmationScreens.PENDING_REGAIN_ACCESS_VERIFICATION,
                  0, null, R.string.pending_regain_access_verification_message);
              return;
            } else if (isPendingFraud(errorCode)) {
              timer.cancel();
              stopFirebaseListener();
              goToConfirmationActivity(
                  AthMovilConstants.QuebecConfirmationScreens.PENDING_REGAIN_ACCESS_VERIFICATION,
                  0, null, R.string.alert_quebec_restricted_access_generic_message_for_payments);
              return;
            }
          }
          validateError("genericPosError");
        });
  }

  /**
   * Activates a firebase listener to receive the pos payment transaction info.
   */
  private void activateFirebaseListener() {
    // Resetting the count here makes the waiting hint appear five ticks after the first response.
    timerTickCounter = 0;
    // The listener fires on every change under FRB_POS_TRANSACTION/<traceId>, and the same
    // instance is stored for removal.
    databaseListener = databaseReference.child(
        "FRB_POS_TRANSACTION/" + traceId).addValueEventListener(
        new ValueEventListener() {
          @Override
          public void onDataChange(final DataSnapshot dataSnapshot) {
            // The snapshot is mapped to PosTransaction. A missing node yields null and is ignored;
            // status strings are compared case-insensitively with the enum names.
            final PosTransaction posTransaction = dataSnapshot.getValue(PosTransaction.class);

            if (posTransaction != null) {
              // Check-in is accepted only while the screen is still waiting for it, so a repeated
              // CHECKED_IN write does not fetch the check-in info again.
              if (isCheckedIn(posTransaction.status)) {
                timer.cancel();
                transactionStatus = TransactionStatus.CHECKED_IN;
                checkInViewModel.getPosCheckInInfo(traceId);
                checkInActivityBinding.tvReviewWaiting.setVisibility(View.GONE);
              } else if (posTransaction.status.equalsIgnoreCase(
                  TransactionStatus.COMPLETED.toString())) {
                // Completion is the only success path from the database. The listener is removed
                // and the confirmation screen receives the transaction date and id.
                timer.cancel();
                stopFirebaseListener();
                goToConfirmationActivity(AthMovilConstants.QuebecConfirmationScreens.COMPLETED,
                    posTransaction.getTransactionDate(), posTransaction.posTransactionId, 0);
              } else if (posTransaction.status.equalsIgnoreCase(
                  TransactionStatus.CANCELED.toString())) {
                // Canceled, failed and both limit statuses each show a dialog and stop listening.
                // The limit statuses also set isCanceled, so OK cancels the POS request.
                validateError("genericPosError");
                stopFirebaseListener();
              } else if (posTransaction.status.equalsIgnoreCase(
                  TransactionStatus.FAILED.toString())) {
                validateError("posFailed");
                stopFirebaseListener();
              } else if (posTransaction.status.equalsIgnoreCase(
                  TransactionStatus.CANCELED_BY_FI_LIMIT.toString())) {
                isCanceled = true;
                validateError("fiLimitReached");
                stopFirebaseListener();
              } else if (posTransaction.status.equalsIgnoreCase(
                  TransactionStatus.CANCELED_BY_CARD_LIMIT.toString())) {
                isCanceled = true;
                validateError("cardLimitReached");
                stopFirebaseListener();
              }
            }
          }

          @Override
          public void onCancelled(final DatabaseError databaseError) {
            // A database read failure shows the generic error dialog.
            validateError("genericPosError");
          }
        });
  }

  /**
   * Sends a cancel POS request to the backend and finishes the activity.
   *
   * @param type Determines the reason of the cancel.
   */
  private void posCancel(final CancelType type) {
    // The timer and listener are stopped first, so no timeout or status change fires while the
    // screen closes. The request is sent only once a trace id exists; either way the activity
    // finishes.
    timer.cancel();
    stopFirebaseListener();
    if (traceId != null && !traceId.isEmpty()) {
      final String reason = type.toString();
      checkInViewModel.posCancel(traceId, reason);
    }

    finish();
  }

  /**
   * Sends a payment request to the backend and listens with the Firebase listener for the answer.
   */
  private void makePayment() {
    // Balance and total pass through the same integer helper before they are compared. Limits are
    // checked first, so a card over its limit reports the limit rather than low funds.
    final int balance = AthMovilUtils.getAmountAsInt(
        AthMovilUtils.getBalanceString(cardFrom.getBalance()));
    final int amount = AthMovilUtils.getAmountAsInt(checkInViewModel.tvPosTotalAmount.getValue());
    final boolean isInstantPayment = AthMovilUtils.getPrefsBoolean(
        "instantQrPayments", false);
    // A limit found here leaves isCanceled as the caller set it. After a transfer tap it is false,
    // so OK restarts the timer and the user can pick another card; in the instant flow it is true,
    // so OK cancels the transaction.
    if (checkInViewModel.reachedFiLimit(cardFrom.getFiID(), amount)) {
      validateError("fiLimitReached");
      return;
    } else if (checkInViewModel.reachedCardLimit(cardFrom.getCardHash(), amount)) {
      validateError("cardLimitReached");
      return;
    }

    // A balance below the total shows the 61 dialog, and its OK restarts the timer.
    if (balance < amount) {
      validateError("61");
      return;
    }

    timer.cancel();
    showLoading();
    // Instant payments are marked FULL_SPEED_COMPLETED and the listener is stopped, so only the
    // response observer judges the result. Other payments wait for the database status with the
    // timer running; if it expires, the cashier-confirmation screen opens.
    transactionStatus = isInstantPayment ? TransactionStatus.FULL_SPEED_COMPLETED
        : TransactionStatus.WAITING_FOR_COMPLETION;
    checkInViewModel.submitPosPayment(traceId, cardFrom.getCardId(), tipAmount,
        customerId);
    if (!isInstantPayment) {
      timer.start();
    } else {
      stopFirebaseListener();
    }
  }

  /**
   * Choose the correct flow based on if ist instant qr payment or not.
   *
   * @param posData           The POS response.
   * @param isInstantPayments Boolean of instant payments.
   */
  private void chooseFlow(@NonNull final PosResponse posData, final boolean isInstantPayments) {
    // The review screen is still needed when the merchant allows tips on a terminal that is not
    // semi-integrated, even with instant payments on.
    final boolean shouldShowReviewScreen =
        posData.isAllowTip() && !posData.getIsSemiIntegrate();
    // In instant mode the database listener is stopped at once and the instant-payment option view
    // is hidden.
    if (isInstantPayments) {
      stopFirebaseListener();

      checkInActivityBinding.instantPaymentContainer.instantPaymentView.setVisibility(View.GONE);
    } else {
      checkInActivityBinding.instantPaymentContainer.instantPaymentView.setVisibility(View.VISIBLE);
      checkInActivityBinding.instantPaymentContainer.instantPaymentView.setOnClickListener(
          instantPaymentView -> AlertDialogFragment.show(this,
              getString(R.string.instant_qr_payments_info_title),
              getString(R.string.instant_qr_payments_info_body),
              getString(R.string.ok),
              null,
              AlertDialogId.ERROR,
              null)
      );
      // The switch is unchecked before its listener is attached. Turning it on saves the
      // preference, which makePayment reads at submission, so the next transfer tap goes out as
      // instant.
      checkInActivityBinding.instantPaymentContainer.instantPaymentSwitch.setChecked(
          false);
      checkInActivityBinding.instantPaymentContainer.instantPaymentSwitch.setOnCheckedChangeListener(
          (button, isChecked) -> {
            AthMovilUtils.setPrefsBoolean("instantQrPayments",
                isChecked, this);
            EventTracking.addEventTracking("CheckInActivity",
                isChecked ? "qr_review_instant_qr_payments_turned_on"
                    : "qr_review_instant_qr_payments_turned_off");
          });
    }

    // The instant flow without a tip screen skips the review and pays at once. Otherwise the timer
    // restarts and the review screen is filled.
    if (isInstantPayments && !shouldShowReviewScreen) {
      mangeResponseDataFullSpeed();
    } else {
      timer.start();
      manageResponseData(posData);
    }
  }

  /**
   * Manages the response and updates the UI. It also set listeners and data to UI components.
   */
  private void manageResponseData(@NonNull final PosResponse posData) {
    // The transfer button clears isCanceled, so limit dialogs raised by a manual submission let
    // the user retry instead of cancelling.
    checkInActivityBinding.btnSubmitTransaction.setVisibility(View.VISIBLE);
    checkInActivityBinding.tvTransferAmount.setText(
        AthMovilUtils.getDuhamelAmount(0, checkInViewModel.tvPosTotalAmount.getValue()));
    tipAmount = checkInViewModel.tipAmount;
    checkInActivityBinding.btnSubmitTransaction.setText(getString(R.string.transfer));
    checkInActivityBinding.btnSubmitTransaction.setOnClickListener(
        view -> {
          isCanceled = false;
          makePayment();
        });
    checkInActivityBinding.btnSubmitTransaction.setEnabled(true);

    // Disable shimmering
    checkInActivityBinding.tvBusinessName.setBackgroundResource(0);
    checkInActivityBinding.tvBusinessLocation.setBackgroundResource(0);
    checkInActivityBinding.llReviewWaitingContainer.setVisibility(View.GONE);
    checkInActivityBinding.shimmerExample.stopShimmerAnimation();
    checkInActivityBinding.shimmerExample2.stopShimmerAnimation();

    // Semi-integrated terminals show the tip row without the selectable bar. Other terminals show
    // the bar only when tips are allowed.
    if (posData.getIsSemiIntegrate()) {
      checkInActivityBinding.llTipContainer.setVisibility(View.VISIBLE);
      checkInActivityBinding.llTipBarContainer.setVisibility(View.GONE);
    } else if (posData.isAllowTip()) {
      setUpOtherTipDialog();

      // No tip is marked first, giving previousView a starting point for later deselection.
      changeTipSelectedState(checkInActivityBinding.tvTipNo);
      checkInActivityBinding.tvTipNo.setOnClickListener(
          viewNoTip -> onClickTipBarOptions(viewNoTip, 0));
      // Each preset passes its percentage; the no-tip option passes 0.
      checkInActivityBinding.tvTip15.setOnClickListener(
          view15 -> onClickTipBarOptions(view15, 15));
      checkInActivityBinding.tvTip18.setOnClickListener(
          view18 -> onClickTipBarOptions(view18, 18));
      checkInActivityBinding.tvTip20.setOnClickListener(
          view20 -> onClickTipBarOptions(view20, 20));
      // The Other option resets the tip to zero percent before opening the sheet and empties the
      // field, so the shown total is the base total until a custom tip is applied.
      checkInActivityBinding.tvTipOther.setOnClickListener(
          viewOtherAmount -> {
            // Handle Other tip button click
            changeTipSelectedState(viewOtherAmount);
            updateAmountText(0);
            otherTipBottomSheetDialog.show();
            etOtherTipAmount.setText("");
          });

      checkInActivityBinding.llTipContainer.setVisibility(View.VISIBLE);
      checkInActivityBinding.llTipBarContainer.setVisibility(View.VISIBLE);
    } else {
      checkInActivityBinding.llTipContainer.setVisibility(View.GONE);
      checkInActivityBinding.llTipBarContainer.setVisibility(View.GONE);
    }
    checkInActivityBinding.llTaxesContainer.setVisibility(
        posData.isAllowTax() ? View.VISIBLE : View.GONE);
    checkInActivityBinding.svPaymentInfoContainer.setVisibility(View.VISIBLE);

    // The card sheet is rebuilt with the current total, and then the default card is chosen.
    setUpChooseCardBottomSheetDialog();

    setCardFrom();
  }

  /**
   * Manages the response for the Instant Payment flow and updates the UI. It also sets listeners
   * and data to UI components.
   */
  private void mangeResponseDataFullSpeed() {
    tipAmount = checkInViewModel.tipAmount;

    // Disable shimmering
    checkInActivityBinding.tvBusinessName.setBackgroundResource(0);
    checkInActivityBinding.tvBusinessLocation.setBackgroundResource(0);
    checkInActivityBinding.tvTransferAmount.setText(
        AthMovilUtils.getDuhamelAmount(0, checkInViewModel.tvPosTotalAmount.getValue()));
    checkInActivityBinding.shimmerExample.stopShimmerAnimation();
    checkInActivityBinding.shimmerExample2.stopShimmerAnimation();

    // The card choice works as in setCardFrom. With no covering card, the insufficient-funds
    // dialog shows and nothing is paid; several cards go through validateExpirationDate, and a
    // single card is used directly.
    final ArrayList<Card> availableCardsForTransaction = validateCardBalances();
    if (availableCardsForTransaction.isEmpty()) {
      AlertDialogFragment.show(this,
          getString(R.string.insufficient_fund_erro), getString(R.string.error_inssufficient_funds),
          getString(R.string.ok), null, AlertDialogId.ERROR_BACK, null);
      return;
    } else if (availableCardsForTransaction.size() > 1) {
      cardFrom = validateExpirationDate(availableCardsForTransaction);
    } else {
      cardFrom = availableCardsForTransaction.get(0);
    }

    // With no review screen to return to, isCanceled is set so that a limit dialog raised by
    // makePayment cancels the whole transaction on OK.
    isCanceled = true;
    makePayment();
  }

  /**
   * Updates the UI when user clicks on any of the tip bar buttons.
   *
   * @param selectedView selected tip bar button.
   * @param tipAmount    percentage relative to selected view.
   */
  private void onClickTipBarOptions(final View selectedView, final int tipAmount) {
    changeTipSelectedState(selectedView);
    updateAmountText(tipAmount);
  }

  /**
   * Updates the amount selected and displays it on UI.
   *
   * @param tipPercentage selected tip percentage from tip bar.
   */
  private void updateAmountText(final double tipPercentage) {
    // The view model derives the tip from the percentage and returns the new total text; tipAmount
    // then mirrors the view model's value.
    final String newAmount = checkInViewModel.calculateTipAndRefreshAmounts(
        tipPercentage);
    checkInActivityBinding.tvTransferAmount.setText(
        AthMovilUtils.getDuhamelAmount(0, newAmount));
    tipAmount = checkInViewModel.tipAmount;
  }

  /**
   * Changes the selected view state.
   *
   * @param tipView tip bar button selected.
   */
  private void changeTipSelectedState(final View tipView) {
    // Every selection change is tracked, including the initial no-tip marking during review setup.
    EventTracking.addEventTracking("CheckInActivity", "qr_review_tip_selected");
    // Only TextViews take part. A view of another type leaves previousView unchanged, so the last
    // text option is still the one reset next.
    if (previousView instanceof TextView) {
      final TextView textView = (TextView) previousView;
      textView.setSelected(false);
      textView.setTextColor(AthMovilUtils.getThemeColor(getTheme(),
          com.google.android.material.R.attr.colorOnSurface));
    }

    if (tipView instanceof TextView) {
      final TextView textView = (TextView) tipView;
      textView.setSelected(true);
      textView.setTextColor(AthMovilUtils.getThemeColor(getTheme(),
          com.google.android.material.R.attr.colorOnPrimary));
      previousView = tipView;
    }
  }

  /**
   * Shows the loading indicator when payment request is made.
   */
  private void showLoading() {
    // Cancel and the payment details are hidden, and transfer is disabled so it cannot be tapped
    // again while waiting; removeLoading reverses each step.
    checkInActivityBinding.ibCancelTransaction.setVisibility(View.GONE);
    checkInActivityBinding.btnSubmitTransaction.setText("");
    checkInActivityBinding.btnSubmitTransaction.setEnabled(false);
    checkInActivityBinding.llReviewWaitingContainer.setVisibility(View.VISIBLE);
    checkInActivityBinding.svPaymentInfoContainer.setVisibility(View.GONE);
    checkInActivityBinding.tvReviewWaiting.setVisibility(View.GONE);
  }

  /**
   * Removes the loading indicator when payment request is made.
   */
  private void removeLoading() {
    checkInActivityBinding.ibCancelTransaction.setVisibility(View.VISIBLE);
    checkInActivityBinding.btnSubmitTransaction.setText(R.string.transfer);
    checkInActivityBinding.btnSubmitTransaction.setEnabled(true);
    checkInActivityBinding.llReviewWaitingContainer.setVisibility(View.GONE);
    checkInActivityBinding.svPaymentInfoContainer.setVisibility(View.VISIBLE);
  }

  /**
   * Set up and initialized the bottom sheet dialog windows used for the tips.
   */
  private void setUpOtherTipDialog() {
    // Inflated without a parent because the bottom sheet supplies its own container.
    final View sheetView = getLayoutInflater().inflate(R.layout.other_tip_bottom_sheet, null);

    otherTipBottomSheetDialog = new BottomSheetDialog(this,
        com.google.android.material.R.style.Theme_Design_BottomSheetDialog);
    otherTipBottomSheetDialog.setContentView(sheetView);
    // The keyboard opens as the sheet shows. etOtherTipAmount is assigned below, before any show
    // can happen.
    otherTipBottomSheetDialog.setOnShowListener(
        sheetDialogInterface -> showSoftKeyboard(etOtherTipAmount));

    final ImageButton btnEquis = sheetView.findViewById(R.id.btnEquis);
    btnEquis.setOnClickListener(imageButton -> etOtherTipAmount.setText(""));

    final Button btnApply = sheetView.findViewById(R.id.btnApply);
    btnApply.setOnClickListener(button -> applyOtherTip());

    final TextView otherTipAmount = sheetView.findViewById(R.id.tvTipsAmount);
    otherTipAmount.setOnClickListener(textView -> showSoftKeyboard(etOtherTipAmount));
    otherTipAmount.setText(AthMovilUtils.getDuhamelAmount(0, null));

    etOtherTipAmount = sheetView.findViewById(R.id.etTipsAmount);
    // Done on the keyboard applies the tip like the Apply button. Returning false lets the default
    // editor handling continue.
    etOtherTipAmount.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        applyOtherTip();
      }
      return false;
    });
    etOtherTipAmount.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
        // The field is parsed as an integer, and AthMovilUtils formats it into both the numeric
        // tipAmount and the shown label; an empty field counts as 0. The value reaches the view
        // model only when the tip is applied.
        String amountText = etOtherTipAmount.getText().toString();
        amountText =
            amountText.isEmpty() ? "0" : amountText;
        tipAmount = Double.parseDouble(AthMovilUtils
            .formatAmountWithOutComma(Integer.parseInt(amountText)));
        otherTipAmount.setText(AthMovilUtils.getDuhamelAmount(0,
            "$" + AthMovilUtils
                .formatAmount(Integer.parseInt(amountText))));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    final CustomSmallImageButton smallImageButton = sheetView.findViewById(R.id.btnClose);
    smallImageButton.setOnClickListener(close -> otherTipBottomSheetDialog.dismiss());
  }

  /**
   * Sets up the bottom sheet dialog used to choose the payment card.
   */
  private void setUpChooseCardBottomSheetDialog() {
    final ChooseCardBinding sheetView = ChooseCardBinding.inflate(getLayoutInflater());
    sheetView.rvChooseCard.setLayoutManager(new LinearLayoutManager(this));
    // The adapter gets the total as a double, converted through the same integer helper used for
    // the balance checks.
    cardBottomSheetAdapter = new CardAdapter(this, this,
        AthMovilUtils.formatAmountToDouble(
            AthMovilUtils.getAmountAsInt(checkInViewModel.tvPosTotalAmount.getValue())));
    sheetView.rvChooseCard.setAdapter(cardBottomSheetAdapter);
    selectCardBottomSheetDialog = new BottomSheetDialog(this,
        com.google.android.material.R.style.Theme_Design_BottomSheetDialog);
    selectCardBottomSheetDialog.setContentView(sheetView.getRoot());
    // Each time the sheet opens, it reloads the full card list and passes the current card.
    selectCardBottomSheetDialog.setOnShowListener(
        dialogInterface -> cardBottomSheetAdapter.loadData(availableCards, cardFrom, null));
    sheetView.ibClose.setOnClickListener(button -> selectCardBottomSheetDialog.dismiss());
  }

  /**
   * Applies other tip and continues with the visual updates.
   */
  private void applyOtherTip() {
    // Applying commits the typed tipAmount to the view model, which returns the new total for
    // display.
    otherTipBottomSheetDialog.dismiss();
    final String newAmount = checkInViewModel.refreshAmountsWithTip(tipAmount);
    checkInActivityBinding.tvTransferAmount.setText(
        AthMovilUtils.getDuhamelAmount(0, newAmount));
  }

  /**
   * Set ups the card information based on if is unique or not.
   */
  private void setCardFrom() {
    // Only cards whose balance covers the total are candidates. An empty list shows insufficient
    // funds and leaves cardFrom unset.
    final ArrayList<Card> availableCardsForTransaction = validateCardBalances();
    if (availableCardsForTransaction.isEmpty()) {
      AlertDialogFragment.show(this,
          getString(R.string.insufficient_fund_erro), getString(R.string.error_inssufficient_funds),
          getString(R.string.ok), null, AlertDialogId.ERROR_BACK, null);
    } else if (availableCardsForTransaction.size() > 1) {
      // With several candidates, validateExpirationDate picks one; it can return null only for an
      // empty list, which the first branch rules out.
      cardFrom = validateExpirationDate(availableCardsForTransaction);
      setUpCard();
    } else {
      cardFrom = availableCardsForTransaction.get(0);
      setUpCard();
    }
  }

  /**
   * Sets up the card view based on Card card.
   */
  private void setUpCard() {
    checkInActivityBinding.llCardContainer.ivCardOptions.setVisibility(
        View.GONE);

    // Tapping the card opens the picker only when the user holds more than one card in total,
    // counting cards that cannot cover the amount.
    if (availableCards.size() > 1) {
      checkInActivityBinding.cvSelectedCard.setOnClickListener(
          view -> selectCardBottomSheetDialog.show());
    }

    checkInActivityBinding.llCardContainer.tvItemTitle.setText(cardFrom.getName());
    checkInActivityBinding.llCardContainer.tvItemDescription.setText(cardFrom.getNumber());
    // The HideBalancesCardKey preference hides the balance line.
    if (!AthMovilUtils.getPrefsBoolean("HideBalancesCardKey", false)) {
      checkInActivityBinding.llCardContainer.tvItemDetails.setText(
          AthMovilUtils.getBalanceString(cardFrom.getBalance()));
    } else {
      checkInActivityBinding.llCardContainer.tvItemDetails.setVisibility(View.GONE);
    }

    if (cardFrom.isPrimary()) {
      // A primary card colors its indicator and balance text with its own hex color, which must be
      // a string Color.parseColor accepts, such as #RRGGBB.
      final String cardColor = cardFrom.getHexColor();

      checkInActivityBinding.llCardContainer.flPrimaryCardIndicatorContainer.setVisibility(
          View.VISIBLE);
      checkInActivityBinding.llCardContainer.ivPrimaryCardIndicator
          .setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(cardColor)));
      checkInActivityBinding.llCardContainer.tvItemDetails.setTextColor(
          Color.parseColor(cardColor));
    } else {
      checkInActivityBinding.llCardContainer.flPrimaryCardIndicatorContainer.setVisibility(
          View.INVISIBLE);
      checkInActivityBinding.llCardContainer.tvItemDetails.setTextColor(
          AthMovilUtils.getThemeColor(getTheme(),
              com.google.android.material.R.attr.colorOnSurfaceVariant));
    }

    // The logo is looked up by institution number; two fallback drawables and the shimmer view are
    // passed along.
    final ImageDownloader imageDownloader = new ImageDownloader();
    imageDownloader.loadImageFromDisk(
        cardFrom.getInstitutionNumber(),
        checkInActivityBinding.llCardContainer.ivCardLogo,
        ContextCompat.getDrawable(this, R.drawable.ic_card_principal_dark),
        ContextCompat.getDrawable(this, R.drawable.ic_card_dark),
        checkInActivityBinding.llCardContainer.cardShimmer);
  }

  /**
   * Check if the given status is a check in while waiting for it.
   *
   * @param responseCode The current status.
   * @return true if the transaction was a check in successfully. False otherwise.
   */
  private boolean isCheckedIn(final String responseCode) {
    // Both parts must hold: the screen is still waiting for check-in, and the status reads
    // CHECKED_IN in any letter case.
    return transactionStatus.equals(TransactionStatus.WAITING_FOR_CHECK_IN)
        && responseCode.equalsIgnoreCase(TransactionStatus.CHECKED_IN.toString());
  }

  /**
   * Handle the action related to what option was selected from card item on the list.
   *
   * @param indexInList The card index within the card list.
   */
  @Override
  public void onItemClick(final int indexInList) {
    // NO_POSITION (-1) marks a tap the adapter cannot place, and it is ignored.
    if (indexInList == RecyclerView.NO_POSITION) {
      return;
    }
    final Card selectedCard = (Card) cardBottomSheetAdapter.getDataSet().get(indexInList);
    EventTracking.addEventTracking("CheckInActivity", "qr_review_card_section_selected");
    // A tapped card replaces the current one only if it is Quebec-enabled, active, unexpired and
    // has a non-empty balance at least equal to the total. Otherwise the sheet stays open and
    // nothing changes.
    if (selectedCard.isQuebecEnabled() && selectedCard.isActive()
        && !selectedCard.isExpired()
        && !TextUtils.isEmpty(selectedCard.getBalance())
        && Double.parseDouble(selectedCard.getBalance()) >= AthMovilUtils.formatAmountToDouble(
        AthMovilUtils.getAmountAsInt(checkInViewModel.tvPosTotalAmount.getValue()))) {
      selectCardBottomSheetDialog.dismiss();

      cardFrom = selectedCard;
      setUpCard();
    }
  }

  /**
   * Shows the keyboard, it is automatically.
   *
   * @param view the EditText used in the other tip functionality.
   */
  private void showSoftKeyboard(final View view) {
    // The service is type-checked before use. Focus is requested whether or not the keyboard could
    // be shown.
    final Object systemService = getSystemService(Context.INPUT_METHOD_SERVICE);
    if (systemService instanceof InputMethodManager) {
      final InputMethodManager inputMethodManager = (InputMethodManager) systemService;
      inputMethodManager.showSoftInput(view, 0);
    }
    view.requestFocus();
  }

  /**
   * Stops the Firebase listener.
   */
  private void stopFirebaseListener() {
    // There is nothing to remove before the first trace id arrives. Removal errors are reported
    // instead of thrown, so every exit path can call this.
    if (databaseReference != null && traceId != null && databaseListener != null) {
      try {
        databaseReference.child("FRB_POS_TRANSACTION/" + traceId).removeEventListener(
            databaseListener);
      } catch (final DatabaseException | IllegalArgumentException e) {
        AppManager.submitException(e);
      }
    }
  }

  /**
   * Leads user to Pos confirmation activity.
   *
   * @param confirmationScreen Indicates the confirmation used depending on the transaction status.
   */
  private void goToConfirmationActivity(
      final QuebecConfirmationScreens confirmationScreen, final long date,
      final String transactionId,
      final int declineConfirmationText) {
    // The refresh flags are raised on every hand-off to the confirmation screen, including the
    // cashier and fraud-hold cases.
    AppManager.getApplicationInstance().setRefreshBalances(true);
    AppManager.getApplicationInstance().setRefreshTransactions(true);
    final Intent posConfirmationIntent = new Intent(this, PosConfirmationActivity.class);
    posConfirmationIntent.putExtra("confirmationScreen",
        confirmationScreen);
    posConfirmationIntent.putExtra("date", date);
    posConfirmationIntent.putExtra("name", checkInViewModel.tvBusinessName.getValue());
    posConfirmationIntent.putExtra("amount",
        checkInViewModel.tvPosTotalAmount.getValue());
    posConfirmationIntent.putExtra("transactionId", transactionId);
    posConfirmationIntent.putExtra(
        "declineConfirmationText", declineConfirmationText);
    startActivity(posConfirmationIntent);
    // Finishing after the start keeps back on the confirmation screen from returning here.
    finish();
  }

  /**
   * Verifies if the current response code is a pending fraud delayed process error.
   *
   * @param responseCode The current response code.
   * @return true if the response code is a pending fraud delayed process error. False otherwise.
   */
  private boolean isPendingFraud(final String responseCode) {
    // A lowercase substring match on the exception name, or exactly code 56.
    return responseCode.toLowerCase().contains(
        "customerpendingfrauddelayedprocessexception") ||
        responseCode.equals(
            "56");
  }

  /**
   * Handles the Cancel option.
   */
  @Override
  public void onNegativeClick(final DialogFragment dialog,
      final AlertDialogId alertDialogId, final Bundle extras) {
    // Cancel on the keep-waiting dialog cancels the POS request unless a check-in arrived
    // meanwhile; in that case only the dialog closes.
    if (alertDialogId == AlertDialogId.KEEP_WAITING_FOR_POS) {
      if (transactionStatus != TransactionStatus.CHECKED_IN) {
        posCancel(CancelType.CANCELED_NOT_WAITING);
      }

      dialog.dismiss();
    } else {
      super.onNegativeClick(dialog, alertDialogId, extras);
    }
  }

  /**
   * Handles the accept option.
   */
  @Override
  public void onPositiveClick(final DialogFragment dialog, final AlertDialogId alertDialogId,
      final Bundle extras) {
    switch (alertDialogId) {
      case KEEP_WAITING_FOR_POS:
        // Keep waiting calls the no-argument posCheckIn, unless the check-in has already happened.
        if (transactionStatus != TransactionStatus.CHECKED_IN) {
          checkInViewModel.posCheckIn();
        }

        dialog.dismiss();
        break;
      case TIME_OUT_CANCEL:
        // OK on the timeout dialog cancels with the timeout reason, which also finishes the
        // screen.
        posCancel(CancelType.CANCELED_TIMEOUT);
        dialog.dismiss();
        break;
      case INSUFFICIENT_FUNDS:
        // After insufficient funds, the timer restarts so the review screen can time out again
        // while the user picks another card.
        timer.start();
        dialog.dismiss();
        break;
      case CARD_LIMIT_REACHED:
      case FI_LIMIT_REACHED:
        // With isCanceled true, the flag is cleared and the POS request is cancelled, which
        // finishes the screen. Otherwise the timer restarts and only the dialog closes.
        if (isCanceled) {
          isCanceled = false;
          posCancel(CancelType.CANCELED_LIMIT);
        } else {
          timer.start();
          dialog.dismiss();
        }
        break;
      default:
        super.onPositiveClick(dialog, alertDialogId, extras);
    }
  }

  /**
   * Verifies if the current response code is a FI Limit Reached cancellation.
   *
   * @param responseCode The current response code.
   * @return true if the responseCode is related to a FI Limit Reached cancellation. False
   * otherwise.
   */
  private boolean checkIfFiLimitReached(String responseCode) {
    // Three forms count as an FI limit: the exact CANCELED_BY_FI_LIMIT name, any text containing
    // POSLimitExceededException (case-sensitive), or code 54.
    return responseCode.equals(TransactionStatus.CANCELED_BY_FI_LIMIT.toString())
        || responseCode.contains("POSLimitExceededException")
        || responseCode.equals("54");
  }

  /**
   * Validate card expirations dates when there are multiple payment method cards.
   *
   * @param availableCards The card list of validate cards from the FI.
   * @return A card that is going to be use for the payment.
   */
  @Nullable
  private Card validateExpirationDate(@NonNull final ArrayList<Card> availableCards) {
    Card selectedCard = null;
    for (final Card card : availableCards) {
      // A primary card always takes the selection and is never replaced by a non-primary one,
      // though a later primary replaces an earlier one. Among non-primary cards, the later year
      // wins, and within the same year the later month wins. Example: non-primary A (year N, month
      // 3), B (year N, month 8) and C (year N-1, month 12) select A, then B, then stay on B.
      if (card.isPrimary() || selectedCard == null) {
        selectedCard = card;
      } else if (!selectedCard.isPrimary()
          && selectedCard.getExpirationDateYear() == card.getExpirationDateYear()) {
        selectedCard = getCardWithLatestExpirationMonth(card, selectedCard);
      } else if (!selectedCard.isPrimary()
          && selectedCard.getExpirationDateYear() < card.getExpirationDateYear()) {
        selectedCard = card;
      }
    }

    return selectedCard;
  }

  /**
   * Gets the card with the latest expiration month.
   *
   * @param firstCard  The first card to compare with.
   * @param secondCard The second card to compare with.
   * @return Return the card with the latest expiration date.
   */
  private Card getCardWithLatestExpirationMonth(@NonNull final Card firstCard,
      @NonNull final Card secondCard) {
    // A tie returns secondCard, the currently selected one, so list order breaks ties.
    return secondCard.getExpirationDateMonth() < firstCard.getExpirationDateMonth()
        ? firstCard : secondCard;
  }

  /**
   * To analyze the activity once is resumed.
   */
  @Override
  protected void onResume() {
    super.onResume();
    // Tracked on every resume, not only on first display.
    ScreenTracking.addScreenTracking("CheckInActivity", "quebec_summary_screen");
  }

  @Override
  protected void onDestroy() {
    // The timer and database listener are stopped so neither calls back into a destroyed activity.
    timer.cancel();
    stopFirebaseListener();
    super.onDestroy();
  }

  /**
   * Filters the active cards whose balance covers the purchase amount.
   *
   * @return A list of eligible cards for the purchase.
   */
  private ArrayList<Card> validateCardBalances() {
    // Starts from the active Quebec cards and keeps those whose balance, converted like the total,
    // is at least the total; an equal balance counts as enough. An empty result sends callers to
    // the insufficient-funds dialog.
    final ArrayList<Card> cards = AppManager.getApplicationInstance().getActiveQuebecCards();
    final ArrayList<Card> qualifyingCards = new ArrayList<>();
    for (Card card : cards) {
      final int balance = AthMovilUtils.getAmountAsInt(
          AthMovilUtils.getBalanceString(card.getBalance()));
      final int amount = AthMovilUtils.getAmountAsInt(checkInViewModel.tvPosTotalAmount.getValue());

      if (balance >= amount) {
        qualifyingCards.add(card);
      }
    }

    return qualifyingCards;
  }
}
