/*
 * Shows the items of a purchase with its subtotal, tax and total. onCreate applies the stored
 * theme and closes the activity when there are no extras. It then fills a RecyclerView from the
 * selected-items list held by the application instance, not from the extras. The "subtotal" and
 * "tax" extras go through helpers that hide their rows when a value is missing or zero, and the
 * total is shown as received.
 */
package com.milelor.athmovil.android;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milelor.athmovil.android.adapters.PurchaseInfoAdapter;
import com.milelor.athmovil.android.databinding.PurchaseListBinding;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Display the list of purchases done.
 */

@Instrumented
public class PurchaseList extends AthBaseActivity {

    private final int selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey",
            AthMovilConstants.ThemeOptions.DEFAULT.ordinal());

    private PurchaseListBinding binding;

    /**
     * Shows the subtotal, or hides its row when it is missing or zero.
     *
     * @param s_subtotal string with the subtotal on it.
     */
    private void getSubtotal(String s_subtotal) {
        // Commas are removed before the value is checked and shown, so "$1,250.00" becomes
        // "$1250.00"; its substring(1), "1250.00", parses to 1250.0.
        if (s_subtotal != null)
            s_subtotal = s_subtotal.replaceAll(",", "");

        // The null and empty checks come first, so the parse below never sees a null or empty
        // value. A value that equals the zero resource hides the row without being parsed.
        if (s_subtotal == null || s_subtotal.isEmpty()
                || s_subtotal.equalsIgnoreCase(this.getString(R.string.purchase_zero))
                || Double.parseDouble(s_subtotal.substring(1)) == 0.0) {
            binding.llSubtotalContainer.setVisibility(View.GONE);
        } else {
            binding.tvSubtotalAmount.setText(s_subtotal);
        }
    }
    /**
     * Shows the tax, or hides its row when it is missing or zero.
     *
     * @param s_tax string with the tax on it.
     */
    private void getTax(String s_tax) {
        // Follows the same rules as the subtotal: commas are stripped, the first character is
        // skipped before parsing, and a zero hides the row.
        if (s_tax != null)
            s_tax = s_tax.replaceAll(",", "");

        if (s_tax == null || s_tax.isEmpty()
                || s_tax.equalsIgnoreCase(this.getString(R.string.purchase_zero))
                || Double.parseDouble(s_tax.substring(1)) == 0.0) {
            binding.llTaxContainer.setVisibility(View.GONE);
        } else {
            binding.tvTaxAmount.setText(s_tax);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme Options
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            setTheme(R.style.AthThemeHC);
        }

        super.onCreate(savedInstanceState);

        // The activity closes before inflating when there are no extras, so the subtotal, tax and
        // total reads below never run on null extras.
        if(getIntent().getExtras() == null) {
            finish();
            return;
        }

        binding = PurchaseListBinding.inflate(getLayoutInflater());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.getRoot().setFitsSystemWindows(true);
        }

        setContentView(binding.getRoot());

        // Full width, with a height that wraps the content.
        binding.llListContainer.setLayoutParams(new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        binding.lvPurchaseList.setLayoutManager(new LinearLayoutManager(this));

        PurchaseInfoAdapter arrayAdapter = new PurchaseInfoAdapter(
                AppManager.getApplicationInstance().getItemsSelectedList());

        binding.lvPurchaseList.setAdapter(arrayAdapter);

        binding.btnPurchaseListBack.setOnClickListener(v -> finish());

        getSubtotal(getIntent().getExtras().getString("subtotal"));
        getTax(getIntent().getExtras().getString("tax"));
        // The total is shown exactly as received, with no comma stripping or zero check.
        binding.tvTotalAmount.setText(getIntent().getExtras().getString("total"));
    }
}
