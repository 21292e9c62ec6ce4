/*
 * Scans a QR code with a CaptureManager over a DecoratedBarcodeView, or takes a typed code from a
 * dialog, and sends the user to check-in or business payment. For scanned text, the part after '?'
 * is decrypted with AesCipher. Decrypted text containing "type=POS" opens CheckInActivity with a
 * terminal id and the customer id. Text containing "type=PATH" goes to the PathValidator singleton
 * with this activity as listener. Validation answers come back through onPathValidated or
 * showErrorAlert. The capture lifecycle follows onResume, onPause and onDestroy, and scanning is
 * resumed after each dialog closes.
 */
package com.milelor.athmovil.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.milelor.athmovil.android.b2.PathValidator;
import com.milelor.athmovil.android.objects.ValidatePathResponse;
import com.milelor.athmovil.android.objects.PaymentPath;
import com.milelor.athmovil.android.utils.Analytics;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.Tracking;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.PayBusinessActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanBusiness extends AthBaseActivity implements DecoratedBarcodeView.TorchListener, PathValidator.PathValidationListener {

	private static final int REQUEST_CAMERA = 1;

	private LinearLayout cantScan;
    private LinearLayout noCameraLayout;
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;
    private TextView btnSubmit;
    private EditText txtSearchRecipients;
    private ImageView fadeout;
    private ImageView flashButton;
    private boolean flashEnabled;

    /**
     * Keeps the dialog's submit button usable only while the field is non-empty; a disabled button
     * is shown at half opacity.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() == 0) {
				btnSubmit.setAlpha((float) 0.5);
				btnSubmit.setEnabled(false);
			}
			else{
				btnSubmit.setAlpha((float) 1.0);
				btnSubmit.setEnabled(true);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

    /**
     * Stops the capture before the default back handling closes the activity.
     */
    @Override
    public void onBackPressed() {
		capture.onDestroy();
    	super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.scan_business_activity);
		AppManager.getApplicationInstance().setShortcutSelected(null);
		barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
		ImageView backButton = findViewById(R.id.back_arrow);
        noCameraLayout = findViewById(R.id.no_camera_layout);
        Button allowCameraButton = findViewById(R.id.allow_camera_btn);
        cantScan = findViewById(R.id.cant_scan_layout);

		LayoutInflater inflater = LayoutInflater.from(this);
		View alertView = inflater.inflate(R.layout.qr_dialog_layout,null);
		TextView btnCancel = alertView.findViewById(R.id.btn_dialog_cancel);
		btnSubmit = alertView.findViewById(R.id.btn_dialog_submit);
		txtSearchRecipients = alertView.findViewById(R.id.txt_search_recipient);
		// Gives the manual-entry field focus so it is ready for typing when the dialog opens.
		txtSearchRecipients.requestFocus(1);
		txtSearchRecipients.addTextChangedListener(textWatcher);
		fadeout = findViewById(R.id.fadeout);
		allowCameraButton.setOnClickListener(v -> requestPermission());
		flashButton = findViewById(R.id.btn_flash);
		flashEnabled = false;
		// Submit starts disabled because the watcher reacts only to changes and the field starts
		// empty.
		btnSubmit.setAlpha((float) 0.5);
		btnSubmit.setEnabled(false);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(alertView);
		final AlertDialog dialog = dialogBuilder.create();
		// The dialog's window exists only after show(), so styling is applied afterwards;
		// cancelling the dialog resumes the capture.
		cantScan.setOnClickListener(v -> {
			Analytics.addEventTracking("qr_camera_enter_manually_button_selected",null);
			dialog.show();
			if(dialog.getWindow() != null) {
				dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
				dialog.getWindow().setBackgroundDrawableResource(R.drawable.qr_dialog_background);
				dialog.setOnCancelListener(dialog1 -> capture.onResume());
			}
		});

		// The flash toggle is hidden on devices without a camera flash.
		if(!hasFlash())
        {
            flashButton.setVisibility(View.INVISIBLE);
        }else
        {
            flashButton.setVisibility(View.VISIBLE);
        }
		flashButton.setOnClickListener(v -> {
			if (!flashEnabled) {
				onTorchOn();
			} else {
				onTorchOff();
			}
		});

		backButton.setOnClickListener(v -> {
			onBackPressed();
		});

		// Sends the typed text to PathValidator and closes the dialog; the result arrives later
		// through this activity's listener methods.
		btnSubmit.setOnClickListener(v -> {
			String path = txtSearchRecipients.getText().toString();
			PathValidator.getInstance().validatePath(this, path, this);
			dialog.dismiss();
		});

		btnCancel.setOnClickListener(v -> dialog.dismiss());

        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);        
        // Sets up the capture from the launching intent and saved state, then starts scanning
        // right away.
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.onResume();
        capture.decode();

		if(capture != null)
			capture.setScannedPathListener(result -> {
				// the encrypted payload follows the '?' of the scanned code
				String parseResult = result.substring(result.indexOf("?")+1);
				String plainText = AesCipher.decrypt(parseResult);
				if(plainText != null && !plainText.isEmpty()) {
					// The value is the text after "value="; the +6 skips those six characters. If
					// "value=" is absent, indexOf gives -1 and the substring starts at index 5.
					String value = plainText.substring(plainText.indexOf("value=")+6);
					// POS is tested before PATH; decrypted text that contains neither marker does
					// nothing.
					if(plainText.contains("type=POS")) {
						if(AppManager.getApplicationInstance().getActiveQuebecCards().isEmpty()) {
							AlertDialogFragment.show(this, getString(R.string.no_supported_card_alert_title),
								getString(R.string.no_supported_card_alert_message), getString(R.string.ok),
								null, AthMovilConstants.AlertDialogId.CONFIRMATION, null);
						}
						else {
							Intent intent = new Intent(AppManager.getApplicationInstance(), CheckInActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("terminalId", value);
							// The check-in screen opens only when a user with a customer id is
							// present; otherwise the app logs out.
							if (AppManager.getApplicationInstance().getUser() != null && AppManager.getApplicationInstance().getUser().getCustomerID() != null) {
								bundle.putString("customerId", AppManager.getApplicationInstance().getUser().getCustomerID());
								intent.putExtra("checkingData", bundle);
								startActivity(intent);
								finish();
							} else {
								AppManager.appLogout(AppManager.getApplicationInstance());
							}
						}
					} else if(plainText.contains("type=PATH")) {
						PathValidator.getInstance().validatePath(this, value, this);
					}
				} else {
					// When decryption gives null or empty text, the alert's negative "enter
					// manually" button leads to onNegativeClick, which opens the manual-entry
					// dialog.
					AthMovilUtils.vibrateDevice(AppManager.getApplicationInstance(), 500);
					AlertDialogFragment.show(this, getString(R.string.incorrect_code_title),
							getString(R.string.incorrect_code_message), getString(R.string.ok),
							getString(R.string.enter_manually), AthMovilConstants.AlertDialogId.CONFIRMATION, null);
				}
			});
    }

	/**
	 * Ignores the given title, message and type and decides from the manual-entry field instead.
	 * Text of exactly 8 characters is sent to check-in as a terminal id, provided active cards and
	 * a customer id exist. Any other length shows the business-unavailable alert. Failures of
	 * scanned paths also arrive here, so the field's current content still decides the outcome.
	 */
	@Override
	public void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId alertType) {
		if (txtSearchRecipients.getText().length() == 8) {
			if(AppManager.getApplicationInstance().getActiveQuebecCards().isEmpty()) {
				AlertDialogFragment.show(this, getString(R.string.no_supported_card_alert_title),
					getString(R.string.no_supported_card_alert_message), getString(R.string.ok),
					null, AthMovilConstants.AlertDialogId.CONFIRMATION, null);
			}
			else {
				Intent intent = new Intent(AppManager.getApplicationInstance(), CheckInActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("terminalId", txtSearchRecipients.getText().toString());
				if (AppManager.getApplicationInstance().getUser() != null && AppManager.getApplicationInstance().getUser().getCustomerID() != null) {
					bundle.putString("customerId", AppManager.getApplicationInstance().getUser().getCustomerID());
					intent.putExtra("checkingData", bundle);
					startActivity(intent);
					finish();
				}
			}
		} else {
			AthMovilUtils.vibrateDevice(AppManager.getApplicationInstance(), 500);
			AlertDialogFragment.show(this, getString(R.string.deep_link_business_unavailable_alert_title),
					getString(R.string.deep_link_business_unavailable_alert_message), getString(R.string.ok),
					null, AthMovilConstants.AlertDialogId.CONFIRMATION, null);
		}
	}
    
    /**
     * Releases the capture as the activity is destroyed.
     */
    @Override
	public void onDestroy() {
		capture.onDestroy();
		super.onDestroy();
	}

	/**
	 * For CONFIRMATION alerts the negative button opens the manual-entry dialog, dismisses the
	 * alert and resumes the camera preview; other alert types use the base handling.
	 */
	@Override
	public void onNegativeClick(androidx.fragment.app.DialogFragment fragment, AthMovilConstants.AlertDialogId alertType, Bundle bundle) {
		if(alertType == AthMovilConstants.AlertDialogId.CONFIRMATION){
			cantScan.callOnClick();
			AthMovilUtils.dismissDialog(fragment);
			capture.onResume();
		}else {
			super.onNegativeClick(fragment, alertType, bundle);
		}
	}

	/**
	 * For CONFIRMATION alerts, OK resumes the capture and restarts decoding so the user can scan
	 * again.
	 */
	@Override
	public void onPositiveClick(androidx.fragment.app.DialogFragment fragment, AthMovilConstants.AlertDialogId alertType, Bundle bundle) {
		if(alertType == AthMovilConstants.AlertDialogId.CONFIRMATION){
			capture.onResume();
			capture.decode();
			AthMovilUtils.dismissDialog(fragment);
		}else {
			super.onPositiveClick(fragment, alertType, bundle);
		}
	}

    @Override
    public void onPause() {
    	capture.onPause();
    	super.onPause();
    }
    
    /**
     * Scanning resumes only while camera permission is granted; otherwise the allow-camera layout
     * stays visible. This also picks up a permission granted through the request below, because
     * the activity resumes when the permission prompt closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(checkPermission()) {
        	noCameraLayout.setVisibility(View.GONE);
        	capture.onResume();
        	capture.decode();
		}else{
			noCameraLayout.setVisibility(View.VISIBLE);
		}
		// Fades the overlay out on every resume.
		fadeout.animate().alpha(0);
        Tracking.addScreenTracking(this, Tracking.QUEBEC_CAMERA_SCREEN);
    }
    
    private boolean checkPermission() {
        return (androidx.core.content.ContextCompat.checkSelfPermission(AppManager.getApplicationInstance(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

	private boolean hasFlash(){
    	return this.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}
    
    /**
     * Asks for camera permission with request code REQUEST_CAMERA; the layout is updated by the
     * permission check in onResume.
     */
    private void requestPermission() {
        if (AppManager.getApplicationInstance() != null) {
			androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

	/**
	 * flashEnabled tracks the torch state so the flash button knows whether to switch it on or
	 * off.
	 */
	@Override
	public void onTorchOn() {
		barcodeScannerView.setTorchOn();
		flashButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this,R.drawable.ic_flash_on));
		flashEnabled = true;
	}

	@Override
	public void onTorchOff() {
		barcodeScannerView.setTorchOff();
		flashButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_flash_off));
		flashEnabled = false;
	}

	/**
	 * Reads the latest response from the PathValidator singleton. An active path whose PaymentPath
	 * text is non-empty is returned to the caller as RESULT_OK under "recipient_contact", and the
	 * activity closes. Any other outcome vibrates and shows the business-unavailable alert.
	 */
	@Override
	public void onPathValidated() {
		ValidatePathResponse pathResponse = PathValidator.getInstance().getValidatePathResponse();
		if (pathResponse.isPathActive()) {
			PaymentPath recipient = new PaymentPath();
			recipient.setName(pathResponse.getPath());
			recipient.setbusinessType(pathResponse.getIndustry());
			if(!recipient.toString().isEmpty()) {
				Intent intent = new Intent(this, PayBusinessActivity.class);
				intent.putExtra("recipient_contact", recipient);
				setResult(Activity.RESULT_OK, intent);
				capture.closeAndFinish();
				finish();
				return;
			}
		}
		AthMovilUtils.vibrateDevice(AppManager.getApplicationInstance(), 500);
		AlertDialogFragment.show(this, getString(R.string.deep_link_business_unavailable_alert_title),
				getString(R.string.deep_link_business_unavailable_alert_message), getString(R.string.ok),
				null, AthMovilConstants.AlertDialogId.CONFIRMATION, null);
	}
}
