/*
 * Shows a developer settings bottom sheet that points the app's services at a chosen test server
 * and toggles a few debug flags. onCreateDialog inflates the binding and finds the sheet behavior.
 * onCreateView then wires the controls through onViewCreated, and each server button calls
 * setTestServers. That method resets RequestExecutor and ApiClientProvider, writes the new hosts
 * and ports to AppManager, and persists them under ServerConfig keys for ServerConfig.setPrefUrls
 * to restore. It then refreshes the shown URLs and closes the sheet.
 */
package com.milelor.athmovil.android.qa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.databinding.DevSettingsBinding;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.webServices.ApiClientProvider;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ConfigBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Behavior of the sheet container, set in onCreateDialog and used in onViewCreated to dismiss
     * the fragment once the sheet is hidden.
     */
    private BottomSheetBehavior<View> behavior;
    /**
     * Inflated in onCreateDialog; getURl, onCreateView and onViewCreated all rely on it being set
     * by then.
     */
    private DevSettingsBinding binding;

    /**
     * Copies the URLs AppManager currently holds into the sheet's text fields, so they reflect
     * each server switch; the auth field shows the simple URL.
     */
    private void getURl() {
        String rechargeUrl = AppManager.getApplicationInstance().getRechargeBaseUrl();
        String rsUrl = AppManager.getApplicationInstance().getRsBaseUrl();
        String webUrl = AppManager.getApplicationInstance().getWebBaseUrl();
        String simpleUrl = AppManager.getApplicationInstance().getSimpleUrl();

        binding.recId.setText(rechargeUrl);
        binding.authId.setText(simpleUrl);
        binding.restId.setText(rsUrl);
        binding.webId.setText(webUrl);

        binding.cloudId.setText(AppManager.getApplicationInstance().getCloudApiUrl());
        binding.fiapiId.setText(AppManager.getApplicationInstance().getFiApiUrl());
        binding.chatbotId.setText(AppManager.getApplicationInstance().getChatBotApiUrl());
    }

    /**
     * Switches the web, rs and recharge services and the simple-auth URL to one host. Ports are
     * strings that include their leading colon, or are empty, because readers append them straight
     * to the host. On any exception the error goes to AppManager and the sheet still closes,
     * without the toast.
     */
    private void setTestServers(String address, String webPort, String rsPort, String rechargePort) {
        try {
            // Both holders are reset before any URL is written, the same reset the certificate
            // switch performs.
            RequestExecutor.reset();
            ApiClientProvider.reset();

            // Simple auth shares the web port; the three service keys each get the same host with
            // their own port.
            AppManager.getApplicationInstance().setSimpleUrl(address, webPort);
            AppManager.getApplicationInstance().setUrls(address, "web");
            AppManager.getApplicationInstance().setURLPort(webPort, "web");
            AppManager.getApplicationInstance().setUrls(address, "rs");
            AppManager.getApplicationInstance().setURLPort(rsPort, "rs");
            AppManager.getApplicationInstance().setUrls(address, "recharge");
            AppManager.getApplicationInstance().setURLPort(rechargePort, "recharge");

            // Persisted values mirror the in-memory ones so ServerConfig.setPrefUrls can restore
            // them; all four URL keys receive the same host.
            AthMovilUtils.setPrefsString(ServerConfig.SIMPLE_URL_KEY, address, getActivity());
            AthMovilUtils.setPrefsString(ServerConfig.WEB_URL_KEY, address, getActivity());
            AthMovilUtils.setPrefsString(ServerConfig.RS_URL_KEY, address, getActivity());
            AthMovilUtils.setPrefsString(ServerConfig.REC_URL_KEY, address, getActivity());

            // Schemes are stored as the service names themselves, which is also what
            // ServerConfig.setSchemes falls back to for an empty scheme.
            AthMovilUtils.setPrefsString(ServerConfig.WEB_SCHEME_KEY, "web", getActivity());
            AthMovilUtils.setPrefsString(ServerConfig.RS_SCHEME_KEY, "rs", getActivity());
            AthMovilUtils.setPrefsString(ServerConfig.REC_SCHEME_KEY, "recharge", getActivity());

            AthMovilUtils.setPrefsString(ServerConfig.SIMPLE_PORT_KEY, webPort, getActivity()); //simple authentication uses webPort
            AthMovilUtils.setPrefsString(ServerConfig.WEB_PORT_KEY, webPort, getActivity());
            AthMovilUtils.setPrefsString(ServerConfig.RS_PORT_KEY, rsPort, getActivity());
            AthMovilUtils.setPrefsString(ServerConfig.REC_PORT_KEY, rechargePort, getActivity());

            // Cloud and FI API follow the chosen server only through a "cert" check: an address
            // containing it picks the cert endpoint, any other the dev one. No cloud or FI API
            // port key is written here.
            String cloudServerAddress = address.contains("cert") ? "https://certcloud.paymentapp.example" : "https://devcloud.paymentapp.example";
            AppManager.getApplicationInstance().setCloudApiUrl(cloudServerAddress);
            AthMovilUtils.setPrefsString(ServerConfig.CLOUD_URL_KEY, cloudServerAddress, getActivity());

            String fiapiServerAddress = address.contains("cert") ? "https://cert.fiapi.paymentapp.example" : "https://dev.fiapi.paymentapp.example";
            AppManager.getApplicationInstance().setFiApiUrl(fiapiServerAddress);
            AthMovilUtils.setPrefsString(ServerConfig.FIAPI_URL_KEY, fiapiServerAddress, getActivity());

            // The chatbot URL is the same whichever server is chosen.
            AppManager.getApplicationInstance().setChatBotApiUrl("https://chatbot-dev.corp.example");
            AthMovilUtils.setPrefsString(ServerConfig.CHATBOT_URL_KEY, "https://chatbot-dev.corp.example", getActivity());

            getURl();

            Toast.makeText(getContext(), "We're Ready", Toast.LENGTH_SHORT).show();

            dismiss();
        } catch (Exception e) {
            AppManager.submitException(e);
            dismiss();
        }
    }

    /**
     * Closes this sheet, then asks the host to show its advanced configuration; if the host is not
     * an AthBaseActivity, nothing more happens.
     */
    private void showAdvanceConfiguration() {
        dismiss();
        Activity activity = getActivity();
        if (activity instanceof AthBaseActivity) {
            ((AthBaseActivity) activity).showAdvanceConfiguration();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set before super.onCreate so the dialog built afterwards uses it.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, 2132017449);
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Only a BottomSheetDialog gets the settings layout; it opens fully expanded, and with
        // collapse skipped a drag down hides it instead of stopping halfway.
        Dialog d = super.onCreateDialog(savedInstanceState);
        if (d instanceof BottomSheetDialog) {
            BottomSheetDialog dialog = ((BottomSheetDialog) d);
            binding = DevSettingsBinding.inflate(getLayoutInflater());
            dialog.setContentView(binding.getRoot());
            // BottomSheetBehavior.from needs the sheet container, which is the binding root's
            // parent, not the root.
            behavior = BottomSheetBehavior.from((View) binding.getRoot().getParent());
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setDraggable(true);
            return dialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content lives in the dialog rather than a fragment view, so the listeners are wired
        // by calling onViewCreated here with the binding root; binding is already set because
        // onCreateDialog runs first.
        onViewCreated(binding.getRoot(), savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final DevSettingsBinding b = binding;
        b.btAdvance.setOnClickListener(v -> showAdvanceConfiguration());

        // Each address literal has every backslash stripped by replaceAll before use. These hosts
        // use ports 8082, 8090 and 7073 for web, rs and recharge.
        b.bt85.setOnClickListener(v -> setTestServers("\\https\\://192.168.\\20.85".replaceAll("\\\\", ""), ":8082", ":8090", ":7073"));
        b.bt74.setOnClickListener(v -> setTestServers("\\https\\://192.168.\\234.74".replaceAll("\\\\", ""), ":8082", ":8090", ":7073"));
        b.bt75.setOnClickListener(v -> setTestServers("\\https\\://192.168.\\234.75".replaceAll("\\\\", ""), ":8082", ":8090", ":7073"));
        b.bt76.setOnClickListener(v -> setTestServers("\\https\\://192.168.\\234.76".replaceAll("\\\\", ""), ":8082", ":8090", ":7073"));
        b.bt77.setOnClickListener(v -> setTestServers("\\https\\://192.168.\\234.77".replaceAll("\\\\", ""), ":8082", ":8090", ":7073"));

        // Empty ports leave the host alone as the whole base URL.
        b.bt254.setOnClickListener(v -> setTestServers("\\https\\://203.0.\\113.254".replaceAll("\\\\", ""), "", "", ""));
        b.bt87.setOnClickListener(v -> setTestServers("\\https\\://192.168.\\233.87".replaceAll("\\\\", ""),"","",""));

        // These hosts serve all three services on port 8000.
        b.bt9.setOnClickListener(v -> setTestServers("\\https\\://192.168.\\234.9".replaceAll("\\\\",""), ":8000", ":8000", ":8000"));
        b.bt13.setOnClickListener(v -> setTestServers("\\https\\://192.168.\\234.13".replaceAll("\\\\",""), ":8000", ":8000", ":8000"));

        b.btdev.setOnClickListener(v -> setTestServers("\\https\\://dev.paymentapp\\.example".replaceAll("\\\\", ""), "", "", ""));
        b.btCert.setOnClickListener(v -> setTestServers("\\https\\://cert.paymentapp\\.example".replaceAll("\\\\", ""), "", "", ""));
        b.btTest.setOnClickListener(v -> setTestServers("\\https\\://test.paymentapp\\.example".replaceAll("\\\\", ""), "", "", ""));

        // Fills the fields with the URLs in effect when the sheet opens.
        getURl();

        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hiding the sheet by dragging also ends the fragment.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Defaults to on when nothing is saved; a change is persisted and both client holders are
        // reset.
        b.switchCorrectCertificate.setChecked(AthMovilUtils.getPrefsBoolean("useCorrectCertificate", true));
        b.switchCorrectCertificate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AthMovilUtils.setPrefsBoolean("useCorrectCertificate", isChecked, AppManager.getApplicationInstance());
            RequestExecutor.reset();
            ApiClientProvider.reset();
        });

        b.switchActivateMocks.setChecked(AppManager.getApplicationInstance().getUseMockedResponse());
        b.switchActivateMocks.setOnCheckedChangeListener((buttonView, isChecked) ->
                AppManager.getApplicationInstance().setUseMockedResponse(isChecked));

        // Boolean.TRUE.equals treats a null value as off.
        b.switchShowLogsButton.setChecked(Boolean.TRUE.equals(AppManager.getApplicationInstance().getShowLogsButton().getValue()));
        b.switchShowLogsButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppManager.getApplicationInstance().getShowLogsButton().setValue(isChecked);
        });

        b.switchProxy.setChecked(AthMovilUtils.getPrefsBoolean("vpn_proxy_key", false));
        // Only the cloud, FI API and chatbot holders are reset here, not RequestExecutor.
        b.switchProxy.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AthMovilUtils.setPrefsBoolean("vpn_proxy_key", isChecked, AppManager.getApplicationInstance());
            ApiClientProvider.resetCloud();
            ApiClientProvider.resetFiApi();
            ApiClientProvider.resetChatBot();
        });

        b.btnDesignBaselines.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), DesignBaselinesActivity.class));
        });
    }
}
