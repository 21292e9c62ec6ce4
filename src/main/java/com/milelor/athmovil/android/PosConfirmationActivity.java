/*
 * Shows the outcome screen of a point-of-sale payment, picking one of several layouts from the
 * intent extras. onCreate applies the stored theme before the superclass call, inflates the
 * binding, reads the date, amount, name, transaction id and screen kind from the extras, then
 * calls one show method that fills the shared binding views. The show methods and getDate read
 * fields that only onCreate fills, so they must run after the extras are read. The share button is
 * wired after the layout is chosen, and a launch without extras closes the activity before any
 * view is filled.
 */
package com.milelor.athmovil.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milelor.athmovil.android.databinding.ConfirmationBinding;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.ScreenTracking;
import com.milelor.athmovil.android.utils.ScreenshotSharer;
import com.milelor.athmovil.android.view.activities.TransactionDetailsActivity;
import com.newrelic.agent.android.instrumentation.Instrumented;
import text.HtmlFormatter;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Displays the result screen of a POS payment.
 */
@Instrumented
public class PosConfirmationActivity extends AthBaseActivity {

    /**
     * Transfer time in epoch milliseconds from the "date" extra; 0 means it was absent, and
     * getDate then formats the current time instead.
     */
    private long transferDate;
    private String amount;
    private String name;
    private String transactionId;
    /**
     * Kept when the "confirmationScreen" extra is missing or not of this enum type, so such a
     * launch shows the pending "confirm with cashier" layout.
     */
    private AthMovilConstants.QuebecConfirmationScreens confirmationScreen = AthMovilConstants.QuebecConfirmationScreens.CONFIRM_WITH_CASHIER;

    /**
     * Read from preferences once, when the activity object is built, as a ThemeOptions ordinal
     * that onCreate compares with HIGH_CONTRAST.
     */
    private final int selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey",
            AthMovilConstants.ThemeOptions.DEFAULT.ordinal());
    private ConfirmationBinding binding;


    /**
     * This method is responsible to retrieve the date of the transaction.
     *
     * @return String The date to be displayed.
     */
    private String getDate() {
        String dateFormat = getString(R.string.format_date_time);
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        // Fixed AM/PM markers replace the locale's own ones, but are applied only when the default
        // locale is not the Locale.US instance.
        String[] amPmStrings = {"AM", "PM"};
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        dfs.setAmPmStrings(amPmStrings);
        if (Locale.getDefault() != Locale.US) {
            formatter.setDateFormatSymbols(dfs);
        }
        // The stored transfer time is used when present, and the current time otherwise; in both
        // cases the first letter of the result is capitalized.
        if (transferDate != 0) {
            return AthMovilUtils.capitalizeFirstLetter(formatter.format(new Date(transferDate)));
        }
        return AthMovilUtils.capitalizeFirstLetter(formatter.format(new Date()));
    }

    private void sharedTransaction() {
        // Each tap formats the time of the tap, not the transaction time, with the
        // "yyyy-MM-dd_HH:mm:ss" pattern and passes it with the captured screen to the sharer.
        binding.btnShare.setOnClickListener(view -> {
            SimpleDateFormat formatter =
                    new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault());
            String formattedDate = formatter.format(new Date());
            ScreenshotSharer.shareImage(this, ScreenshotSharer.captureScreenshot(this),
                    formattedDate);
        });
    }


    /**
     * This method is responsible to display the payment completed screen.
     */
    private void showCompletedScreen() {
        binding.ivConfirmationIcon.setImageResource(R.drawable.ic_amountcompleted);
        binding.tvConfirmationTitle.setTextColor(AthMovilUtils.getThemeColor(this.getTheme(),
                R.attr.color_secondary));
        // The amount and name fill the resource's format arguments in that order, and HTML markup
        // in the result is rendered.
        binding.tvConfirmationTitle.setText(HtmlFormatter.fromHtml(getString(R.string.confirmation_payment_confirmed_amount_with_merchant,
                amount, name), 0));
        binding.tvConfirmationDate.setText(getDate());
        binding.tvConfirmationMessage.setVisibility(View.GONE);
        binding.btnConfirmationCompleted.setOnClickListener(v -> finish());
        // The details button is shown only when a transaction id came in the extras. It opens the
        // details screen with the type "POS".
        if (!TextUtils.isEmpty(transactionId)) {
            binding.btnViewDetails.setVisibility(View.VISIBLE);
            binding.btnViewDetails.setOnClickListener(v -> {
                Intent intent = new Intent(PosConfirmationActivity.this,
                        TransactionDetailsActivity.class);
                intent.putExtra("transactionId", transactionId);
                intent.putExtra("transactionType", "POS");
                startActivity(intent);
            });
        }
    }

    /**
     * This method is responsible to display the pending payment screen with the "Confirm with
     * cashier" message.
     */
    private void showConfirmWithCashierScreen() {
        binding.ivConfirmationIcon.setImageResource(R.drawable.ic_pending_transaction);
        binding.tvConfirmationTitle.setTextColor(AthMovilUtils.getThemeColor(this.getTheme(),
                R.attr.color_text_primary));
        binding.tvConfirmationTitle.setText(getString(R.string.confirmation_payment_pending));
        // INVISIBLE, not GONE, keeps the date's space in the layout, so the views around it do not
        // move.
        binding.tvConfirmationDate.setVisibility(View.INVISIBLE);
        binding.tvConfirmationMessage.setTextColor(AthMovilUtils.getThemeColor(this.getTheme(),
                R.attr.color_text_primary));
        binding.tvConfirmationMessage.setText(getString(R.string.confirmation_check_bartender));
        binding.tvConfirmationMessage.setVisibility(View.VISIBLE);

        binding.btnConfirmationCompleted.setOnClickListener(v -> finish());
    }

    private void showPendingRegainAccessVerificationScreen() {
        // The extra holds a string resource id; 0, the value when it is absent, selects the
        // default pending description.
        int declineConfirmationMessageId = 0;
        if (getIntent().getExtras() != null) {
            declineConfirmationMessageId = getIntent().getExtras().getInt("declineConfirmationText", 0);
        }

        binding.ivConfirmationIcon.setImageResource(R.drawable.ic_authorization_pending);
        binding.tvConfirmationTitle.setTextColor(AthMovilUtils.getThemeColor(this.getTheme(),
                R.attr.color_ath_green));
        binding.tvConfirmationTitle.setText(getString(R.string.message_authorization_pending_title));
        binding.tvConfirmationMessage.setTextColor(AthMovilUtils.getThemeColor(this.getTheme(),
                R.attr.color_text_secondary));
        binding.tvConfirmationMessage.setText(HtmlFormatter.fromHtml(
                getString(declineConfirmationMessageId == 0 ?
                        R.string.message_authorization_pending_description_new : declineConfirmationMessageId),
                0));
        binding.tvConfirmationMessage.setVisibility(View.VISIBLE);
        binding.tvConfirmationDate.setVisibility(View.INVISIBLE);
        binding.btnViewDetails.setVisibility(View.GONE);
        binding.btnConfirmationCompleted.setOnClickListener(v -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme Options
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            // The theme must be set before the superclass call, so views inflated afterwards use
            // the high-contrast style.
            setTheme(R.style.AthThemeHC);
        }

        super.onCreate(savedInstanceState);

        binding = ConfirmationBinding.inflate(getLayoutInflater());

        // On Android 14 and later the root fits system windows, so its content is padded away from
        // the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.getRoot().setFitsSystemWindows(true);
        }

        setContentView(binding.getRoot());

        // Without extras none of the fields can be filled, so the activity closes; the content
        // view is already set at this point.
        if(getIntent().getExtras() == null) {
            finish();
            return;
        }

        transferDate = getIntent().getExtras().getLong("date", 0);
        amount = getIntent().getExtras().getString("amount");
        name = getIntent().getExtras().getString("name");
        transactionId = getIntent().getExtras().getString("transactionId");

        // get returns a plain Object, and the instanceof check leaves the default in place when
        // the value is missing or of another type.
        Object s = getIntent().getExtras().get("confirmationScreen");
        if (s instanceof AthMovilConstants.QuebecConfirmationScreens) {
            confirmationScreen = (AthMovilConstants.QuebecConfirmationScreens) s;
        }

        switch (confirmationScreen) {
            case COMPLETED:
                showCompletedScreen();
                break;
            case CONFIRM_WITH_CASHIER:
                showConfirmWithCashierScreen();
                break;
            case PENDING_REGAIN_ACCESS_VERIFICATION:
                showPendingRegainAccessVerificationScreen();
                break;
        }

        // Runs after the chosen layout is filled, so the share button works on every screen kind.
        sharedTransaction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including a return from the details screen, so each return counts
        // as a new view.
        ScreenTracking.addScreenTracking("PosConfirmationActivity", "quebec_confirmation_screen");
    }
}
