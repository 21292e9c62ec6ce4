package com.milelor.athmovil.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.exceptions.AthMovilException;
import com.milelor.athmovil.android.exceptions.EncryptionDecryptionException;
import com.milelor.athmovil.android.exceptions.ErrorException;
import com.milelor.athmovil.android.exceptions.InvalidPhoneNumberFormatException;
import com.milelor.athmovil.android.objects.BaseResponse;
import com.milelor.athmovil.android.objects.CustomerProfile;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.MainMenuResponse;
import com.milelor.athmovil.android.objects.PhoneContact;
import com.milelor.athmovil.android.objects.PurchaseResponse;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

/**
 * Utility class. Container for base functionality calls.
 */
public class AthMovilUtils {

	/**
	 * Paired by index with REPLACEMENT for getCleanString. Keep both strings aligned and of equal
	 * length.
	 */
	private static final String ORIGINAL = "ÁáÉéÍíÓóÚúÑñÜü";
	private static final String REPLACEMENT = "AaEeIiOoUuNnUu";

	/**
	 * Check the base response for errors and map the first error found to an error object.
	 * 
	 * @param baseResponse {@link BaseResponse} obtained from the service call
	 * @return the mapped {@link ErrorObject}, or null if no errors were found
	 */
	public static ErrorObject checkForErrors( BaseResponse baseResponse ) {
		/*
		 * Check for errors
		 */
		ArrayList< String > errorList = new ArrayList<>();
		// Precedence is the exception, then field errors, then global errors. Only the first entry
		// of a list is mapped. baseResponse must not be null.
		if( baseResponse.getException() != null && !baseResponse.getException().isEmpty() ) {
			errorList.add( baseResponse.getException() );
		} else if( baseResponse.getFieldErrors() != null && !baseResponse.getFieldErrors().isEmpty() ) {
			errorList.add( baseResponse.getFieldErrors().get( 0 ) );
		} else if( baseResponse.getGlobalErrors() != null && !baseResponse.getGlobalErrors().isEmpty() ) {
			errorList.add( baseResponse.getGlobalErrors().get( 0 ) );
		}

		if( !errorList.isEmpty() ) {
			final ErrorException errorException = new ErrorException( errorList, baseResponse );
			return FieldErrorMapper.getFieldErrorMessage( errorException );
		}

		return null;
	}

	/**
	 * Format a phone number (10 Digits) format to (xxx) xxx-xxxx
	 * 
	 * @param context passed context
	 * @param phone phone to be formatted
	 * @param dismiss whether or not to show an error alert if
	 *                exception is thrown
	 * @return formatted phone number
	 */
	public static String formatPhoneNumber( Context context, String phone, boolean dismiss ) throws InvalidPhoneNumberFormatException {

		if( TextUtils.isEmpty( phone ) ) {
			return context.getString( R.string.not_applicable_tag );
		}

		String unformattedPhone = phone.replaceAll( "[^0-9]", "" ).trim();

		// Fewer than 10 or more than 11 digits is rejected. The alert is shown only when dismiss
		// is true, but the exception is always thrown.
		if( unformattedPhone.length() < 10 || unformattedPhone.length() > 11 ) {
			if( dismiss ) {
				showAlert( context );
			}
			throw new InvalidPhoneNumberFormatException( phone );
		}

		// An 11-digit number is accepted only with a leading '1', which is dropped. For example,
		// "1-787-555-0123" is formatted as "(787) 555-0123".
		if( unformattedPhone.length() == 11 ) {
			if( unformattedPhone.charAt( 0 ) == '1' ) {
				unformattedPhone = unformattedPhone.substring( 1 );
			} else {
				if( dismiss ) {
					showAlert( context );
				}
				throw new InvalidPhoneNumberFormatException( phone );
			}
		}

		String areaCode = unformattedPhone.substring( 0, 3 );
		String prefix = unformattedPhone.substring( 3, 6 );
		String number = unformattedPhone.substring( 6, 10 );

		return String.format( "(%s) %s-%s", areaCode, prefix, number );
	}

	/**
	 * Get the formatted balance string with the currency symbol of the current locale for the designated balance
	 *
	 * @return Formatted currency string
	 */
	public static String getBalanceString( Float balance ) {

		String balanceString;

		// Null and negative balances show the not-applicable text instead of an amount.
		if( balance != null && balance.compareTo( 0.0f ) >= 0 ) {
			balanceString = NumberFormat.getCurrencyInstance( AthMovilConstants.LOCALE )
					.format( balance );
		} else {
			balanceString = AppManager.getApplicationInstance().getString( R.string.not_applicable_tag );
		}

		return balanceString;
	}

	/**
	 * Shared preferences get value getter, returns an int value for the shared preference with
	 * the specified key
	 *
	 * @param key String value of the desired key to query the prefs with
	 * @param context the caller context
	 * @return an integer value associated with the provided key, defaults to -1 if no int id set for that key
	 */
	public static int getPrefsInt( String key, Context context ) {
		// Returns -1 when the key is missing.
		return context.getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE ).getInt( key, -1 );
	}

	/**
	 * Shared preferences get value getter, returns an int value for the shared preference with the specified key
	 *
	 * @param key          String value of the desired key to query the prefs with
	 * @param defaultValue int value for the default of the setting
	 * @return an integer value associated with the provided key, defaults to defaultValue if no int id set for that key
	 */
	public static int getPrefsInt( String key, int defaultValue ) {
		return AppManager.getApplicationInstance().
				getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE )
				.getInt( key, defaultValue );
	}

	/**
	 * Get the formatted balance string with the currency symbol of the current locale for the designated balance
	 *
	 * @return Formatted currency string
	 */
	public static String getBalanceString( String balance ) {

		try {

			if( !TextUtils.isEmpty( balance ) ) {
				// The float is used only for the sign check. The double is what gets formatted.
				Float balanceF = Float.parseFloat( balance );
				double balanceD = Double.parseDouble( balance );
				if( balanceF.compareTo( 0.0f ) >= 0 ) {
					return NumberFormat.getCurrencyInstance( AthMovilConstants.LOCALE )
							.format( balanceD );
				}
			}

		} catch( NumberFormatException ex ) {
			AppManager.submitException( ex );
		}

		return AppManager.getApplicationInstance().getString( R.string.not_applicable_tag );
	}

	/**
	 * Maps the passed error string to an error object.
	 *
	 * @param error String obtained from the service call
	 * @return {@link ErrorObject} object with the appropriate error messages, or null if the string is empty.
	 */
	public static ErrorObject checkForErrors( String error ) {

		// The error is mapped without a response object.
		if( TextUtils.isEmpty( error ) ) {
			return null;
		}

		ArrayList< String > errorList = new ArrayList<>();
		errorList.add( error );

		final ErrorException errorException = new ErrorException( errorList, null );
		return FieldErrorMapper.getFieldErrorMessage( errorException );
	}

	/**
	 *
	 * @param phoneNumber The phone number to be formatted
	 * @return formatted phone number (xxx) xxx-xxxx, partially formatted for 4 or 7 digits
	 */
	public static String formatPhoneNumber( String phoneNumber ) {

		if( phoneNumber == null ) {
			return "";
		}

		String unformattedPhone = phoneNumber.replaceAll( "[^0-9]", "" ).trim();

		// Partial formats support input as it is typed. Four digits give "(787) 5" and seven give
		// "(787) 555-0".
		if( unformattedPhone.length() == 4 ) {
			return String.format(
					"(%s) %s",
					unformattedPhone.substring( 0, 3 ), unformattedPhone.charAt( 3 )
			);
		} else if( unformattedPhone.length() == 7 ) {
			return String.format(
					"(%s) %s-%s",
					unformattedPhone.substring( 0, 3 ), unformattedPhone.substring( 3, 6 ),
					unformattedPhone.charAt( 6 )
			);
		} else if( unformattedPhone.length() >= 10 ) {

			String areaCode = unformattedPhone.substring( 0, 3 );
			String prefix = unformattedPhone.substring( 3, 6 );
			String number = unformattedPhone.substring( 6, 10 );

			return String.format( "(%s) %s-%s", areaCode, prefix, number );
		}

		// Lengths 1–3, 5, 6, 8 and 9 return the input unchanged, not reduced to digits.
		return phoneNumber;
	}

	private AthMovilUtils() {}

	/**
	 * Appends the agent type URL parameter for mobile
	 *
	 * @param constructedURL the URL to append the agent type to
	 * @return the appended URL
	 */
	public static String appendAgentTypeUrlParameter( String constructedURL ) {
		// The separator depends on whether the URL already has a query string.
		if( constructedURL.contains( "?" ) ) {
			constructedURL += "&" + AppManager.getApplicationInstance().getString( R.string.agent_type );
		} else {
			constructedURL += "?" + AppManager.getApplicationInstance().getString( R.string.agent_type );
		}

		return constructedURL;
	}

	/**
	 * Returns a new URL with the added language URL parameter
	 *
	 * @param url the URL to append the parameter to
	 * @return the URL with the appended language param
	 */
	public static String appendLanguageUrlParameter( String url ) {
		String locale = Locale.getDefault().getLanguage();
		String language = "en";

		// Only Spanish maps to "es". Every other language is sent as "en".
		if( locale.equals( new Locale( "es" ).getLanguage() ) ) {
			language = "es";
		}

		if( url.contains( "?" ) ) {
			url += "&language=" + language;
		} else {
			url += "?language=" + language;
		}

		return url;
	}

	/**
	 * Uses local data to determine if the user can use the biometric capabilities of the hardware that is
	 * currently being used.
	 *
	 * @return true if the user has the hardware and a fingerprint is set, false if not
	 */
	public static boolean canUseBiometrics() {
		// Both flags must be set; stored hardware alone is not enough.
		boolean hasHardware = AthMovilUtils.getPrefsBoolean( "has_fp_hardware", false );
		boolean hasStoredFP = AthMovilUtils.getPrefsBoolean( "has_fp_set", false );

		if( hasHardware ) {
			return hasStoredFP;
		} else {
			return false;
		}
	}

	/**
	 * Capitalizes the first letter of the input string
	 *
	 * @param stringToCapitalize string to capitalize
	 * @return the input string with the first letter capitalized
	 */
	public static String capitalizeFirstLetter( String stringToCapitalize ) {

		// The input must be non-empty. substring(0, 1) throws on an empty string.
		return stringToCapitalize.substring( 0, 1 ).toUpperCase() + stringToCapitalize.substring( 1 );
	}

	/**
	 * Deletes all saved key value pairs saved in the preferences file
	 */
	public static void clearAllPrefs( Context context ) {
		SharedPreferences.Editor editor = context.
				getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE ).edit();
		editor.clear();
		// This also removes the encrypted strings. apply() writes asynchronously.
		editor.apply();
	}

	public static String convertToLowerCase( String text ) {
		// Lower-casing uses the default locale.
		if( text == null || TextUtils.isEmpty( text ) ) {
			return "";
		}
		return text.toLowerCase();
	}

	/**
	 * Executes a check before dismissing a DialogFragment
	 *
	 * @param dialog dialog to dismiss
	 */
	public static void dismissDialog( DialogFragment dialog ) {
		if( dialog != null ) {
			try {
				dialog.dismiss();
			} catch( IllegalStateException exc ) {
				AppManager.submitException( exc );
			}
		}
	}

	/**
	 * Encodes a string into its Base64 (UTF-8, no wrap) representation.
	 *
	 * @param encoded the string to encode
	 * @return the encoded string, or the original string if it is empty or unable to encode
	 */
	public static String encodeBase64( String encoded ) {
		// Null or empty input is returned unchanged. NO_WRAP keeps the output on one line.
		if( encoded == null || encoded.isEmpty() ) {
			return encoded;
		}
		try {
			byte[] bytes = encoded.getBytes( StandardCharsets.UTF_8 );
			return Base64.encodeToString( bytes, Base64.NO_WRAP );
		} catch( IllegalArgumentException e ) {
			AppManager.submitException( e );
			return encoded;
		}
	}

	/**
	 * Formats an amount integer into the desired currency display format
	 *
	 * @param amount the amount integer
	 * @return the formatted string representation of the input argument
	 */
	public static String formatAmount( int amount ) {
		String amountWOComma = String.valueOf( amount );
		String formattedAmount;

		if( amountWOComma.length() < 2 ) {
			formattedAmount = "0.0" + amountWOComma;
		} else if( amountWOComma.length() == 2 ) {
			formattedAmount = "0." + amountWOComma;
		} else {
			// Splits the last two digits off as cents. For example, 5 gives "0.05", 42 gives
			// "0.42", and 123456 gives "1234.56", which the next step turns into "1,234.56".
			formattedAmount = amountWOComma.substring( 0, amountWOComma.length() - 2 ) + "." + amountWOComma
					.substring( amountWOComma.length() - 2 );
			// A length above 6 means at least four integer digits, so one comma goes before the
			// last six characters ("ddd.dd").
			if( formattedAmount.length() > 6 ) {
				// If the user enters to many digits, add a comma to the text
				formattedAmount = formattedAmount.substring( 0, formattedAmount.length() - 6 ) + "," +
						formattedAmount.substring( formattedAmount.length() - 6 );
			}
		}

		return formattedAmount;
	}

	/**
	 * Formats an amount integer into the desired currency format
	 * 0.00 and returns double
	 *
	 * @param amount the amount integer
	 * @return the formatted Double representation of the input argument
	 */
	public static Double formatAmountToDouble( int amount ) {
		String amountWOComma = String.valueOf( amount );
		String formattedAmount;

		if( amountWOComma.length() < 2 ) {
			formattedAmount = "0.0" + amountWOComma;
		} else if( amountWOComma.length() == 2 ) {
			formattedAmount = "0." + amountWOComma;
		} else {
			formattedAmount = amountWOComma.substring( 0, amountWOComma.length() - 2 ) + "." + amountWOComma
					.substring( amountWOComma.length() - 2 );
		}

		// Same cents placement as formatAmount, without a comma. For example, 123 gives 1.23.
		return Double.valueOf( formattedAmount );
	}


	/**
	 * Formats an amount integer into the desired currency display format
	 *
	 * @param amount the amount integer
	 * @return the formatted string representation of the input argument
	 */
	public static String formatAmountWithOutComma( int amount ) {
		String amountWOComma = String.valueOf( amount );
		String formattedAmount;

		if( amountWOComma.length() < 2 ) {
			formattedAmount = "0.0" + amountWOComma;
		} else if( amountWOComma.length() == 2 ) {
			formattedAmount = "0." + amountWOComma;
		} else {
			// For example, 123456 gives "1234.56", with no grouping.
			formattedAmount = amountWOComma.substring( 0, amountWOComma.length() - 2 ) + "." + amountWOComma
					.substring( amountWOComma.length() - 2 );
		}

		return formattedAmount;
	}

	/**
	 * Crops a bitmap into a circular
	 *
	 * @param bmp bitmap to crop
	 * @return circular bitmap image
	 */
	public static Bitmap frameBitmapInCircle( Bitmap bmp ) {

		if( bmp == null ) {
			return null;
		}

		int h = bmp.getHeight();
		int w = bmp.getWidth();

		int dx = 0;

		if( w >= h ) {
			dx = ( w / 2 ) - ( h / 2 );
		}

		// The output is always a square whose side is the source height, so the circle's diameter
		// follows the height, not the width.
		Bitmap bitmap = Bitmap.createBitmap( h, h, Bitmap.Config.ARGB_8888 );

		Canvas canvas = new Canvas( bitmap );
		Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );

		paint.setColor( Color.BLACK );

		canvas.drawCircle( h / 2f, h / 2f, h / 2f, paint );

		// The black circle is drawn first and acts as the mask. With SRC_IN, the bitmap drawn next
		// keeps its pixels only where the circle is opaque, so these two draws cannot be swapped.
		paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );

		canvas.drawBitmap( bmp, dx, 0, paint );

		return bitmap;
	}

	/**
	 * Formats a currency string into an integer
	 *
	 * @param amount the currency amount to convert to integer
	 * @return the conversion of the input argument into integer type
	 */
	public static int getAmountAsInt( String amount ) {
		int amountAsInt = 0;

		if( !TextUtils.isEmpty( amount ) ) {
			try {
				// Every non-digit is stripped, including '$', ',', '.' and '-'. So "$1,234.56"
				// becomes 123456 and the result is never negative. Digit strings too large for an
				// int fail to parse and give 0.
				amountAsInt = Integer.parseInt( amount.replaceAll( "[^0-9]", "" ) );
			} catch( NumberFormatException e ) {
				AppManager.submitException( e );
			}
		}

		return amountAsInt;
	}

	/**
	 * Converts a string date in MM/yyyy format into
	 * MMMM yyyy
	 *
	 * @param dateString the date to parse
	 * @return the parsed month name with year coded string
	 */
	public static String getCalendarMonthName( String dateString ) {
		try {
			DateFormatSymbols dfs = new DateFormatSymbols();
			String[] months = dfs.getMonths();
			String[] split = dateString.split( "/" );

			if( split.length == 2 && split[ 0 ] != null && split[ 1 ] != null ) {
				String monthNumber = split[ 0 ];
				// The month is 1-based and mapped to the default locale's month names. For
				// example, "03/..." selects months[2].
				int monthValue = Integer.parseInt( monthNumber );
				monthNumber = months[ monthValue - 1 ] + " " + split[ 1 ];

				// Capitalized because some locales return month names in lower case.
				return AthMovilUtils.capitalizeFirstLetter( monthNumber );
			}
		} catch( NumberFormatException exc ) {
			AppManager.submitException( exc );
		}
		// Input that does not split into exactly two parts, or has a non-numeric month, returns
		// null.
		return null;
	}

	/**
	 * Method to remove acute accents from a string
	 *
	 * @param cadena String containing characters with acute accents
	 * @return String without acute accents and without symbols or letters not included in basic alphabet
	 */
	public static CharSequence getCleanString( String cadena ) {
		if( TextUtils.isEmpty( cadena ) ) {
			return "";
		}
		char[] tab = cadena.toCharArray();
		for( int i = 0; i < tab.length; i++ ) {
			// Each accented letter is swapped for the character at the same index in REPLACEMENT.
			// The two constants must stay the same length and in the same order.
			int pos = ORIGINAL.indexOf( tab[ i ] );
			if( pos > -1 ) {
				tab[ i ] = REPLACEMENT.charAt( pos );
			}
		}

		// Spaces and punctuation are removed too. For example, "Año 2" becomes "Ano2".
		return new String( tab ).replaceAll( "[^a-zA-Z0-9]", "" );
	}

	/**
	 * Returns a formatted interpretation of an amount double value into the desired
	 * currency representation format
	 *
	 * @param amount the double amount to format
	 * @return the formatted string
	 */
	public static String getCurrencyFormat( double amount ) {
		NumberFormat formatter = NumberFormat.getCurrencyInstance( Locale.US );

		// Negative amounts are shown as $0.00. The format is always Locale.US, independent of
		// AthMovilConstants.LOCALE.
		if( amount < 0 ) {

			return formatter.format( 0 );
		}

		return formatter.format( amount );
	}

	/**
	 * Returns the current date as a string using the default format
	 * MM/dd/yyyy HH:mm:ss Z
	 *
	 * @param format DateTime format
	 * @return String value of the current date
	 */
	public static String getCurrentDateString( String format ) {
		if( TextUtils.isEmpty( format ) ) {
			// Null or empty format falls back to the default pattern.
			format = "MM/dd/yyyy HH:mm:ss Z";
		}

		Calendar cal = Calendar.getInstance();

		// Locale.US keeps digits and symbols stable regardless of the device locale. With the
		// default format, Z appends a numeric offset such as "-0400".
		SimpleDateFormat sdf = new SimpleDateFormat( format, Locale.US );

		return sdf.format( cal.getTime() );
	}

	/**
	 * Compares two dotted version strings part by part, as numbers ("20.0.10" is above "20.0.9");
	 * characters other than digits and dots are ignored, and a missing or empty part counts as 0.
	 *
	 * @return a positive value if first is greater, negative if lower, zero if equal.
	 */
	public static int compareVersions( String first, String second ) {
		String[] a = first.replaceAll( "[^\\d.]", "" ).split( "\\." );
		String[] b = second.replaceAll( "[^\\d.]", "" ).split( "\\." );
		for( int i = 0; i < Math.max( a.length, b.length ); i++ ) {
			int x = i < a.length && !a[ i ].isEmpty() ? Integer.parseInt( a[ i ] ) : 0;
			int y = i < b.length && !b[ i ].isEmpty() ? Integer.parseInt( b[ i ] ) : 0;
			if( x != y ) {
				return Integer.compare( x, y );
			}
		}
		return 0;
	}

	/**
	 * Returns a formatted interpretation of an amount double value into the desired
	 * currency representation format
	 *
	 * @param amount the double amount to format
	 * @return the formatted string
	 */
	public static String getCustomCurrencyFormat( double amount ) {
		// Whole amounts drop the cents: 12.0 gives "$12", while 12.5 gives "$12.50".
		if( amount % 1 == 0 ) {
			DecimalFormat df = new DecimalFormat( "##" );
			return "$" + df.format( amount );
		}
		DecimalFormat df = new DecimalFormat( "##0.00" );
		return "$" + df.format( amount );
	}

	/**
	 * Parses a currency amount into a formatted representation with different small-ish main dollar sign
	 * than for the cents
	 *
	 * @param amount the double amount value to format
	 * @param amountString an already formatted amount to use instead, or null to format the amount
	 * @return the parsed and formatted currency amount charSequence
	 */
	public static CharSequence getDuhamelAmount( double amount, String amountString ) {
		final String[] currencyStrings;
		if( amountString == null ) {
			// getCurrencyFormat uses Locale.US, so a '.' always separates the cents. A passed
			// amountString must also contain a '.', or index 1 below does not exist.
			currencyStrings = AthMovilUtils.getCurrencyFormat( amount ).split( "\\." );
		} else {
			currencyStrings = amountString.split( "\\." );
		}

		final String newTextIntegerPart = currencyStrings[ 0 ];

		final String newTextDecimalPart = currencyStrings[ 1 ];

		final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
		final Spannable integerSpan = spannableFactory.newSpannable( newTextIntegerPart );
		final Spannable decimalSpan = spannableFactory.newSpannable( newTextDecimalPart );

		// The first character, the currency sign, is shrunk to 60% and raised. The cents are shown
		// at 80%. For example, "$12.50" renders as a small raised "$", then "12", ".", and smaller
		// "50".
		integerSpan.setSpan( new RelativeSizeSpan( 0.6f ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		integerSpan.setSpan( new SuperscriptSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		decimalSpan.setSpan( new RelativeSizeSpan( .8f ), 0, decimalSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

		return TextUtils.concat( integerSpan, ".", decimalSpan );
	}

	/**
	 * Convert a string amount into an int, used for firebase analytics int only data requirements
	 *
	 * @param amount the amount string
	 * @return the converted int
	 */
	public static int getIntForFirebaseLimit( String amount ) {
		int value = getAmountAsInt( amount );

		//Due to limit in firebase
		if( value < 1 ) {
			return 3;
		} else {
			return value;
		}
	}

	/**
	 * @return The abbreviated language string code for the current locale
	 */
	public static String getLanguageCode() {
		String locale = Locale.getDefault().getLanguage();
		String code = "en";

		// Same rule as appendLanguageUrlParameter: "es" or "en" only.
		if( locale.equals( new Locale( "es" ).getLanguage() ) ) {
			code = "es";
		}

		return code;
	}

	/**
	 * Returns an obfuscated display representation of a full email address
	 *
	 * @param email full email address
	 * @return masked portion of an email address
	 */
	public static String getMaskedEmailAddress( String email ) {
		String maskedEmail;

		// Addresses failing this pattern, including null, are returned as they are.
		if( !isEmailValid( email, "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z-A-Z]+" ) ) {
			return email;
		}

		// Addresses shorter than 9 characters are returned unmasked.
		if( email.length() < 9 ) {
			return email;
		}

		String[] split = email.split( "@" );
		String prefix = split[ 0 ];
		StringBuilder buffer = new StringBuilder();

		for( int i = 0; i < prefix.length(); i++ ) {
			if( i > 1 && i < prefix.length() - 2 ) {
				buffer.append( "*" );
			} else {
				buffer.append( prefix.charAt( i ) );
			}
		}

		buffer.append( "@" );
		buffer.append( split[ 1 ] );
		maskedEmail = buffer.toString();

		return maskedEmail;
	}

	/**
	 * Returns a the device screen width
	 *
	 * @return pixel width of the current device
	 */
	public static float getPhoneScreenWidth( Context context ) throws AthMovilException {
		Object windowManager = context.getSystemService( Context.WINDOW_SERVICE );
		if( windowManager instanceof WindowManager ) {

			WindowManager wm = (WindowManager) windowManager;
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics( metrics );

			return metrics.widthPixels;
		} else {
			// Any other service object is treated as a failure to read the width.
			throw new AthMovilException( "Can't read phone width" );
		}

	}

	/**
	 * Shared preferences get value getter, returns boolean value for the shared preference with the specified key
	 *
	 * @param key          String value of the desired key to query the prefs with
	 * @param defaultValue boolean value for the default of the setting
	 * @return a boolean value associated with the provided key, returns
	 * default value if no boolean value set for that key, or false if there is no application instance
	 */
	public static boolean getPrefsBoolean( String key, boolean defaultValue ) {
		// Without an application instance the result is false, not defaultValue.
		if( AppManager.getApplicationInstance() != null ) {
			return AppManager.getApplicationInstance()
					.getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE )
					.getBoolean( key, defaultValue );
		}
		return false;
	}

	/**
	 * Shared preferences get value getter, returns a float value for the shared preference with
	 * the specified key
	 *
	 * @param key     String value of the desired key to query the prefs with
	 * @param context the caller context
	 * @return a float value associated with the provided key, defaults to 0 if no float is set for that key
	 */
	public static Float getPrefsFloat( String key, Context context ) {
		// Returns 0 when the key is missing.
		return context.getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE ).getFloat( key, 0.0f );
	}

	/**
	 * Shared preferences get value getter, returns an long value for the shared preference with
	 * the specified key
	 * @param key String value of the desired key to query the prefs with
	 * @return a long value associated with the provided key, defaults to defaultValue if no long is set for that key
	 */
	public static long getPrefsLong( String key, long defaultValue ) {
		return AppManager.getApplicationInstance()
				.getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE ).getLong( key, defaultValue );
	}

	/**
	 * Shared preferences get value getter, returns string value for the shared preference with
	 * the specified key
	 *
	 * @param key     String value of the desired key to query the prefs with
	 * @param context the caller context
	 * @return the decrypted String value associated with the provided key, returns an empty string if no string
	 * value is set for that key or it can't be read
	 */
	public static synchronized String getPrefsString( String key, Context context ) {
		// Invalid arguments are reported and yield "" rather than throwing.
		if( TextUtils.isEmpty( key ) ) {
			AppManager.submitException( new NullPointerException( "Key is null or empty" ) );
			return "";
		}

		if( context == null ) {
			AppManager.submitException( new NullPointerException( "Context is null" ) );
			return "";
		}

		try {
			SharedPreferences prefs = context.getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE );

			String encryptedValue = prefs.getString( key, null );
			// A missing or empty stored value returns "" without attempting decryption.
			if( TextUtils.isEmpty( encryptedValue ) ) {
				return "";
			}

			// Build the key alias name for the preference key
			String keyAliasName = loadKeyFromSafeInput( key );

			return CryptoUtils.decrypt( keyAliasName, encryptedValue );
		} catch( EncryptionDecryptionException e ) {
			AppManager.submitException( e );
		}

		return "";
	}

	/**
	 * Shared preferences get value getter, returns string array for the shared preference with
	 * the specified key
	 *
	 * @param key     String value of the desired key to query the prefs with
	 * @param context the caller context
	 * @return a String value associated with the provided key, returns null if no string value set for that key
	 */
	public static Set< String > getPrefsStringArray( String key, Context context ) {
		if( context == null || TextUtils.isEmpty( key ) ) {
			return null;
		}

		// The returned set belongs to SharedPreferences and must not be modified.
		return context.getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE ).getStringSet( key, null );
	}

	/**
	 * Retrieves a query parameter value from the provided url
	 *
	 * @param url       url to pull the value from
	 * @param queryName full param name
	 * @return the actual value
	 */
	public static String getQueryParamValue( String url, String queryName ) {

		String paramSubstring = queryName + "=";
		// When queryName is absent, indexOf returns -1 and the start becomes
		// paramSubstring.length() - 1, which the next check detects. For example, url "a?x=1&y=2"
		// with queryName "y" finds "y=" at 6, starts at 8 and returns "2".
		int paramStartIndex = url.indexOf( paramSubstring ) + paramSubstring.length();

		// Only the first occurrence of queryName + "=" is used. A parameter without a following
		// '&' runs to the end of the url.
		if( paramStartIndex == paramSubstring.length() - 1 ) {
			return "";
		}

		int paramEndIndex = url.indexOf( '&', paramStartIndex );

		if( paramEndIndex == -1 ) {
			paramEndIndex = url.length();
		}

		return url.substring( paramStartIndex, paramEndIndex );
	}

	/**
	 * Unformats a phoneNumber
	 *
	 * @param phoneNumber a formatted phone number
	 * @return phone number digits only
	 */
	public static String getRawPhoneNumber( String phoneNumber, Context context ) {

		if( TextUtils.isEmpty( phoneNumber ) ) {
			// The not-applicable text is read from context, so context must not be null when
			// phoneNumber is empty.
			return context.getString( R.string.not_applicable_tag );
		}

		return phoneNumber.replaceAll( "[^0-9]", "" );
	}

	/**
	 * Retrieves the color state list for the passed theme and color resource
	 *
	 * @param theme      activity theme
	 * @param colorResId color resource
	 * @return color state list
	 */
	public static ColorStateList getThemeColor( Resources.Theme theme, int colorResId ) {
		TypedValue typedValue = new TypedValue();

		// The id is resolved as a theme attribute, following references. typedValue.data is then
		// read as a single color.
		theme.resolveAttribute( colorResId, typedValue, true );

		return ColorStateList.valueOf( typedValue.data );
	}

	/**
	 * Returns the formatted phone number, removing nonnumeric characters
	 *
	 * @param phoneNumber String phone number to remove formatting to
	 * @return formatted phone number
	 */
	public static String getUnformattedPhoneNumber( String phoneNumber ) {

		if( !TextUtils.isEmpty( phoneNumber ) ) {
			return phoneNumber.replaceAll( "[^0-9]", "" ).trim();
		} else {
			return "";
		}
	}

	/**
	 * Handles errors that might occur during the loading of the webView,
	 * informs the user of the errors in case they occurr.
	 */
	public static void handleWebViewErrors( AthBaseActivity activity, WebResourceError error ) {

		// Only connection, authentication, SSL and timeout failures alert the user. All other
		// error codes are ignored.
		switch( error.getErrorCode() ) {
			case WebViewClient.ERROR_PROXY_AUTHENTICATION:
			case WebViewClient.ERROR_AUTHENTICATION:
			case WebViewClient.ERROR_CONNECT:
			case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
			case WebViewClient.ERROR_TIMEOUT:
				AlertDialogFragment.show(
						activity,
						activity.getString( R.string.error_title ),
						activity.getString( R.string.error_message ),
						activity.getString( R.string.ok_label ),
						null,
						AthMovilConstants.AlertDialogId.ERROR_BACK,
						null
				);
				break;
			default:
				break;
		}
	}

	/**
	 * Checks if the user has all the passed permissions
	 *
	 * @param permissions the permissions to check for availability
	 * @param context     the caller context
	 * @return true if the user grants all the passed permissions, false if any of the permissions are denied
	 */
	public static boolean hasPermissions( Context context, String... permissions ) {
		// A null context or null array skips the check and reports all permissions granted. An
		// empty array also returns true.
		if( context != null && permissions != null ) {
			for( String permission : permissions ) {
				if( ContextCompat.checkSelfPermission( context, permission ) != PackageManager.PERMISSION_GRANTED ) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Hide the soft keyboard
	 */
	public static void hideSoftKeyboard( Context context, View view ) {
		if( context != null ) {
			Object inputMethodManager = context.getSystemService( Activity.INPUT_METHOD_SERVICE );
			if( inputMethodManager instanceof InputMethodManager ) {
				InputMethodManager imm = (InputMethodManager) inputMethodManager;
				// view must not be null, since its window token is read here.
				imm.hideSoftInputFromWindow( view.getWindowToken(), 0 );
			}
		}
	}

	/**
	 * Checks for the current app state
	 *
	 * @return true if the app is in the background
	 */
	public static boolean isAppInBackground() {
		ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState( myProcess );
		// Any importance other than IMPORTANCE_FOREGROUND, such as visible-only, counts as
		// background.
		return myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}

	/**
	 * Validates an email address format against the passed regular expression
	 *
	 * @param email       email address to validate
	 * @param regularExpr the regular expression to verify the format of the email with
	 * @return true if the email is valid, or false if validation fails
	 */
	public static boolean isEmailValid( String email, String regularExpr ) {

		if( email == null ) {
			return false;
		}
		try {
			// matches() must cover the whole string. An invalid pattern yields false instead of
			// throwing.
			return email.matches( regularExpr );
		} catch( PatternSyntaxException exc ) {
			return false;
		}
	}

	/**
	 * Validates the password using the following requirements:
	 * REQUIREMENT 1: Must contain at least 8 characters.
	 * REQUIREMENT 2: Must contain at least one number.
	 * REQUIREMENT 3: Must contain at least one lower case and one upper case letter.
	 * REQUIREMENT 4: Must contain at least one of the allowed symbols.
	 *
	 * @param password the password that needs to be validated
	 * @return true if the password is valid, or false if validation fails
	 */
	public static boolean isPasswordValid( final String password ) {

		if( password == null ) {
			return false;
		}
		// Each lookahead enforces one requirement, and ".{8,}" the length. '.' does not match line
		// terminators, so a password containing one fails.
		return password.matches( "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[~@/#$%^_&*+=`\u00b4'\u00ba\u00aa|{}()\\[\\]\\\\\\-:;!.,?]).{8,}$" );
	}

	/**
	 * Validates that the server responded with proper respondee name and message
	 */
	public static boolean isResponseValid( String responderName, String errorMessage, BaseResponse baseResponse ) {

		String receivedResponderName = baseResponse.getResponderName();
		String receivedResponderMessage = baseResponse.getResponderMessage();

		// Both the name and the message must be among their expected values for the response to
		// count as valid.
		boolean isNameValid = validateResponder( responderName, receivedResponderName );
		boolean isMessageValid = validateResponder( errorMessage, receivedResponderMessage );

		return isNameValid && isMessageValid;
	}

	/**
	 * Builds the key alias name for the passed preference key
	 *
	 * @return the key alias name
	 */
	private static String loadKeyFromSafeInput( String key ) {
		// Both setPrefsString and getPrefsString derive their alias here. Changing the prefix
		// changes the alias used for every value already stored.
		return "S_ed_K_" + key;
	}

	/**
	 * Removes non ASCII characters from a string
	 *
	 * @param inputText the string to remove the non ASCII characters from
	 * @return the filtered ASCII characters from the input text
	 */
	public static String removeNonAsciiCharacters( String inputText ) {
		if( TextUtils.isEmpty( inputText ) ) {
			return "";
		}

		// Non-ASCII letters are dropped, not transliterated as in getCleanString.
		return inputText.replaceAll( "[^\\x00-\\x7F]", "" );
	}

	/**
	 * Removes the shared preferences with the specified key
	 *
	 * @param key     String value of the desired key to remove the prefs with
	 * @param context the caller context
	 */
	public static void removePrefsString( String key, Context context ) {
		SharedPreferences.Editor editor = context.
				getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE ).edit();
		editor.remove( key );
		editor.apply();
	}

	/**
	 * @param phoneContacts Registered contacts with the assigned phones
	 * @param phone         The phone to query
	 * @return the USER contact object if the phone has an assigned name,
	 * null if there is no name assignment
	 */
	public static PhoneContact replacePhoneWithContactName( HashMap< String, PhoneContact > phoneContacts,
	                                                        String phone ) {

		if( !TextUtils.isEmpty( phone ) ) {
			String query = phone;
			for( Map.Entry< String, PhoneContact > entry : phoneContacts.entrySet() ) {
				// This is a substring match on the keys. When several keys contain the query,
				// which one is returned depends on HashMap iteration order. phoneContacts must not
				// be null when phone is non-empty.
				if( entry.getKey().contains( query ) ) {
					return entry.getValue();
				}
			}
		}

		return null;
	}

	/**
	 * Saves the last date a request was made
	 *
	 * @param date the date the request was made, the date is formatted in
	 *             Locale.US
	 */
	public static void saveLastRequestDate( Date date ) {
		DateFormat dateString = new SimpleDateFormat( "yyyyMMdd", Locale.US );
		// A null date records the current day. Both paths store the same "yyyyMMdd" format,
		// encrypted through setPrefsString.
		if( date == null ) {
			AthMovilUtils.setPrefsString( "last_request_date",
					getCurrentDateString( "yyyyMMdd" ), AppManager.getApplicationInstance() );
		} else {
			AthMovilUtils.setPrefsString( "last_request_date",
					dateString.format( date ), AppManager.getApplicationInstance() );
		}
	}

	/**
	 * Sets the overridePendingTransition or overrideActivityTransition method according to the current API value
	 *
	 * @param activity context
	 */
	public static void setCloseAnimation( Activity activity ) {
		// overrideActivityTransition exists from API 34. Older versions fall back to
		// overridePendingTransition with the same animations.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ) {
			activity.overrideActivityTransition(
					Activity.OVERRIDE_TRANSITION_CLOSE,
					R.anim.transition_static_without_alpha,
					R.anim.transition_slide_in_right
			);
		} else {
			activity.overridePendingTransition(
					R.anim.transition_static_without_alpha,
					R.anim.transition_slide_in_right
			);
		}
	}

	public static void setLanguage( Context context ) {
		Locale locale = Locale.getDefault();
		// Spanish is left untouched. Any other language sets the process default locale to
		// Locale.US.
		if( !locale.getLanguage().equals( "es" ) ) {
			Locale.setDefault( Locale.US );
			Configuration configuration = context.getResources().getConfiguration();
			configuration.setLocale( Locale.US );

			context.createConfigurationContext( configuration );
		}
	}

	/**
	 * Sets the current application instance user data, this data is passed from the login
	 * success response
	 *
	 * @param response Retrieved response from the login call service
	 */
	public static void setLoginData( MainMenuResponse response ) {
		// The new profile must be set before the getUser() calls below, which all write into it.
		// Any previous profile is replaced.
		AppManager.getApplicationInstance().setUser( new CustomerProfile() );
		AppManager.getApplicationInstance().getUser().setIsBusiness( false );
		AppManager.getApplicationInstance().getUser().setCustomerID( response.getCustomerId() );
		AppManager.getApplicationInstance().getUser().setCustomerName( response.getCustomerName() );
		AppManager.getApplicationInstance().getUser().setCustomerUsername( response.getCustomerUsername() );
		AppManager.getApplicationInstance().getUser().setPendingTasks( response.getHasPendingTasks() );
		AppManager.getApplicationInstance().setLoggedIn( true );
		AppManager.getApplicationInstance().getUser().setCustomerEmail( response.getEmail() );
		AppManager.getApplicationInstance().getUser().setIsEmailValidated( response.isEmailValid() );
		AppManager.getApplicationInstance().getUser().setCustomerPhone( response.getSourcePhone() );
		AppManager.getApplicationInstance().getUser().setAutoLogin( response.isAutoLogin() );
		AppManager.getApplicationInstance().getUser().setAutoLoginOrigin( response.getAutoLoginOrigin() );
		AppManager.getApplicationInstance().getUser().setSsoHandshake( response.isSsoHandshake() );
		AppManager.getApplicationInstance().getUser().setActivationCountdown( response.getActivationCountdown() );
		AppManager.getApplicationInstance().getUser().setSsoFinInsName( response.getSsoFinInsName() );

		AppManager.getApplicationInstance().setAppBaseUrl( response.getV1QuebecEndpoint() );
		//this data will only exist after an application redirect handshake between the ECOMMERCE and ATHMOVIL apps
		if( response.getWebPurchase() != null ) {
			//Ignore previous purchase when the login path comes from the application and ignore
			//the data if it doesn't match the user updating / logging in
			if( AppManager.getApplicationInstance().isFromApp() &&
					!TextUtils.isEmpty( AppManager.getApplicationInstance().getEcommerceId() ) &&
					!TextUtils.isEmpty( AppManager.getApplicationInstance().getPhoneLine() ) ) {

				// For the app-initiated path, the purchase is applied only when the profile phone,
				// reduced to digits, matches the phone line received from the other app.
				String rawPhone = getRawPhoneNumber( AppManager.getApplicationInstance().getUser().getCustomerPhone().trim(), null );
				String appPhone = AppManager.getApplicationInstance().getPhoneLine().trim();
				if( rawPhone.equalsIgnoreCase( appPhone ) ) {
					setPurchaseData( response.getWebPurchase() );
				}
			} else {
				// Outside that path, a web purchase is applied only when no purchase bundle is
				// already pending. validateFlow runs first so the ecommerce id is settled before
				// the purchase data is cached.
				if( AppManager.getApplicationInstance().getPurchaseAppBundle() == null ) {
					validateFlow( response.getWebPurchase() );
					setPurchaseData( response.getWebPurchase() );
				}
			}
		}
	}

	/**
	 * Sets the overridePendingTransition or overrideActivityTransition method according to the current API value
	 *
	 * @param activity context
	 */
	public static void setOpenAnimation( Activity activity ) {
		// Same API split as setCloseAnimation, registered for the open transition.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ) {
			activity.overrideActivityTransition(
					Activity.OVERRIDE_TRANSITION_OPEN,
					R.anim.transition_static_without_alpha,
					R.anim.transition_slide_in_right
			);
		} else {
			activity.overridePendingTransition(
					R.anim.transition_static_without_alpha,
					R.anim.transition_slide_in_right
			);
		}
	}

	/**
	 * Shared preferences set value setter, sets the boolean value for the shared preference with
	 * the specified key
	 *
	 * @param key     String value of the desired key to set the prefs with
	 * @param context the caller context
	 * @param value   boolean value to set in the shared prefs with the
	 *                specified key
	 */
	public static void setPrefsBoolean( String key, boolean value, Context context ) {

		SharedPreferences.Editor editor = context.
				getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE ).edit();
		editor.putBoolean( key, value );
		editor.apply();
	}

	/**
	 * Shared preferences set value setter, sets the float value for the shared preference with
	 * the specified key
	 *
	 * @param key     String value of the desired key to set the prefs with
	 * @param context the caller context
	 * @param value   float value to set in the shared prefs with the
	 *                specified key
	 */
	public static void setPrefsFloat( String key, Float value, Context context ) {
		SharedPreferences.Editor editor = context.
				getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE ).edit();
		editor.putFloat( key, value );
		// value is unboxed here, so a null Float throws.
		editor.apply();
	}

	/**
	 * Shared preferences set value setter, sets the int value for the shared preference with
	 * the specified key
	 *
	 * @param key     String value of the desired key to set the prefs with
	 * @param context the caller context
	 * @param value   int value to set in the shared prefs with the
	 *                specified key
	 */
	public static void setPrefsInt( String key, int value, Context context ) {
		SharedPreferences.Editor editor = context.
				getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE ).edit();
		editor.putInt( key, value );
		editor.apply();
	}

	/**
	 * Shared preferences set value setter, sets long value for the shared preference with
	 * the specified key
	 * @param key String value of the desired key to set the prefs with
	 */
	public static void setPrefsLong( String key, long value ) {
		SharedPreferences.Editor editor = AppManager.getApplicationInstance()
				.getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE ).edit();
		editor.putLong( key, value );
		editor.apply();
	}

	/**
	 * Securely saves key value pair data locally to the device, encrypting the value before storing it.
	 * Each value gets a new IV file, so this and getPrefsString hold one lock: a value is never read
	 * with another value's IV.
	 *
	 * @param key     the key to store the data with
	 * @param value   the data to store
	 * @param context the caller context
	 */
	public static synchronized void setPrefsString( String key, String value, Context context ) {
		// Empty keys, null values and null contexts are reported and nothing is written.
		if( TextUtils.isEmpty( key ) ) {
			AppManager.submitException( new NullPointerException( "Key is null or empty" ) );
			return;
		}

		if( value == null ) {
			AppManager.submitException( new NullPointerException( "Value is null" ) );
			return;
		}

		if( context == null ) {
			AppManager.submitException( new NullPointerException( "Context is null" ) );
			return;
		}

		try {
			SharedPreferences sharedPrefs = context.getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE );
			if( sharedPrefs == null ) {
				AppManager.submitException( new NullPointerException( "SharedPreferences is null" ) );
				return;
			}
			SharedPreferences.Editor editor = sharedPrefs.edit();

			// Build the key alias name for the preference key
			String keyAliasName = loadKeyFromSafeInput( key );

			// Only the encrypted form is written, under the plain key. If encryption fails, the
			// exception is reported and any previous value for the key stays as it was.
			String encryptedValue = CryptoUtils.encrypt( keyAliasName, value );

			editor.putString( key, encryptedValue );
			editor.apply();
		} catch( EncryptionDecryptionException e ) {
			AppManager.submitException( e );
		}
	}

	/**
	 * Store the string array as a shared preferences set value setter, sets the string array value for the shared preference with
	 * the specified key.
	 *
	 * @param key        String value of the desired set to set the prefs with
	 * @param stringList List of string to add
	 * @param context    the caller context
	 */
	public static void setPrefsStringArray( String key, Set< String > stringList, Context context ) {

		if( context == null || TextUtils.isEmpty( key ) ) {
			return;
		}
		SharedPreferences.Editor editor = context.
				getSharedPreferences( "ath_movil_settings", Context.MODE_PRIVATE ).edit();
		// Passing a null set to putStringSet removes the key.
		editor.putStringSet( key, stringList );
		editor.apply();
	}

	/**
	 * Sets the purchase data cache values
	 *
	 * @param purchaseResponse Rest object that contains the purchase data
	 */
	public static void setPurchaseData( PurchaseResponse purchaseResponse ) {

		// The whole response is cached as JSON alongside the individual fields taken from it.
		String purchaseDataString = GsonInstrumentation.toJson( new Gson(), purchaseResponse );

		AppManager.getApplicationInstance().setHasPendingPurchase( true );

		AppManager.getApplicationInstance().setPurchaseJsonData( purchaseDataString );
		AppManager.getApplicationInstance().setBusinessCategory( purchaseResponse.getBusinessCategory() );
		AppManager.getApplicationInstance().setBusinessPath( purchaseResponse.getBusinessPath() );
		AppManager.getApplicationInstance().setEcommerceTransferId( purchaseResponse.getEcommerceTransferId() );
		AppManager.getApplicationInstance().setBusinessId( purchaseResponse.getBusinessCustomerId() );
		AppManager.getApplicationInstance().setItemsSelectedList( purchaseResponse.getItemsSelectedList() );

		// An empty payment flow keeps whatever flow was stored before, rather than clearing it.
		String paymentFlow = purchaseResponse.getPaymentFlow();
		if( !TextUtils.isEmpty( paymentFlow ) ) {
			AppManager.getApplicationInstance().setPaymentFlow( paymentFlow );
		}
	}

	/**
	 * Shows a generic error alert if the context is an {@link AthBaseActivity}
	 *
	 * @param context caller context
	 */
	public static void showAlert( Context context ) {
		if( context instanceof AthBaseActivity ) {
			AlertDialogFragment.show(
					(AthBaseActivity) context,
					context.getString( R.string.oops ),
					context.getString( R.string.error_try_again ),
					context.getString( R.string.ok_label ),
					null,
					AthMovilConstants.AlertDialogId.ERROR,
					null );
		}
	}

	/**
	 * Execution wrapper for showing a DialogFragment
	 *
	 * @param dialog    DialogFragment to show
	 * @param context   calling activity context
	 */
	public static void showDialog( DialogFragment dialog, Context context ) {

		// Dismissing first avoids showing the same dialog twice. The show below runs only for a
		// FragmentActivity that is not finishing, and every dialog uses the tag "ProgressDialog".
		dismissDialog( dialog );

		if( context instanceof Activity && dialog != null && !dialog.isAdded() &&
				!((Activity) context).isFinishing() ) {
			try {
				if( context instanceof FragmentActivity ) {
					dialog.show( ( (FragmentActivity) context ).getSupportFragmentManager(), "ProgressDialog" );
				}
			} catch( IllegalStateException exc ) {
				AppManager.submitException( exc );
			}
		}
	}

	/**
	 * Execution wrapper for showing a DialogFragment on a fragment manager
	 *
	 * @param dialog          DialogFragment to show
	 * @param fragmentManager manager of the calling activity
	 */
	public static void showDialog( DialogFragment dialog, FragmentManager fragmentManager ) {
		if( dialog != null && !dialog.isAdded() && !fragmentManager.isStateSaved() ) {
			dialog.show( fragmentManager, "ProgressDialog" );
		}
	}

	/**
	 * Shows a generic error alert that logs the user out, or logs out directly if the context
	 * is not an {@link AthBaseActivity}
	 *
	 * @param context caller context
	 */
	public static void showErrorAlertAndStartOver( Context context ) {
		if( context != null && context instanceof AthBaseActivity ) {
			AlertDialogFragment.show( (AthBaseActivity) context,
					context.getString( R.string.oops ),
					context.getString( R.string.generic_error_messsage ),
					context.getString( R.string.ok_label ),
					null,
					AthMovilConstants.AlertDialogId.LOGOUT,
					null );
		} else {
			// A null context, or one that is not an AthBaseActivity, skips the alert and logs out
			// at once.
			AppManager.appLogout( context );
		}
	}

	/**
	 * Show the soft keyboard on screen per the context that called this
	 */
	public static void showSoftKeyboard( Context context, View view ) {
		if( context != null ) {
			Object inputMethodManager = context.getSystemService( Activity.INPUT_METHOD_SERVICE );
			if( inputMethodManager instanceof InputMethodManager ) {
				InputMethodManager imm = (InputMethodManager) inputMethodManager;
				// Focus is requested after asking for the keyboard. view must not be null.
				imm.showSoftInput( view, 0 );
				view.requestFocus();
			}
		}
	}

	/**
	 * Handles flow for starting over. For logged out state.
	 *
	 * @param context Activity calling this method.
	 */
	public static void startOver( Context context, boolean comesFromLogin ) {

		//Clear session data
		AppManager.getApplicationInstance().clearSessionData();

		//Set the intent to the application
		Intent appIntent = new Intent( AppManager.getApplicationInstance(), LogInActivity.class );
		appIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		// NEW_TASK is required because the intent is started from the application context, not an
		// activity; CLEAR_TASK then empties the existing back stack so only the login screen
		// remains.
		appIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
		if( comesFromLogin ) {
			appIntent.putExtra( "comesFrom", "LOGIN" );
		}
		//Start the login Activity
		AppManager.getApplicationInstance().startActivity( appIntent );

		if( context != null && context instanceof Activity ) {
			//kill current activity
			Activity currentActivity = (Activity) context;
			// The caller is finished after the login activity starts, so it is not left behind.
			currentActivity.finish();
		}
	}

	/**
	 * Execute validation actions when an execution call fails and
	 * finish application as expected
	 *
	 * @param context    caller context
	 * @param errorMsgjs error message json object
	 */
	public static void validateFailure( Activity context, String errorMsgjs ) {

		if( context instanceof AthBaseActivity ) { //Handle wrapper dialog

			//Generic base alert
			String title = context.getString( R.string.oops );
			String message = context.getString( R.string.sign_on_failure_message );


			//Error object mapping to validate for backend message mapping
			final ErrorObject errorObject = AthMovilUtils.checkForErrors( errorMsgjs );

			//Set proper alert text error if any errors were mapped
			if( errorObject != null ) {

				// A value of -1 means the mapper supplied no resource, so the generic title or
				// message is kept.
				if( errorObject.getTitleId() != -1 ) {
					title = context.getString( errorObject.getTitleId() );
				}

				if( errorObject.getMessageId() != -1 ) {
					message = context.getString( errorObject.getMessageId() );
				}
			}

			AlertDialogFragment.show(
					(AthBaseActivity) context,
					title,
					message,
					context.getString( R.string.ok_label ),
					null,
					AthMovilConstants.AlertDialogId.LOGOUT,
					null
			);
		} else {
			// Contexts that cannot host the alert log the user out directly.
			AppManager.appLogout( context );
		}
	}

	/**
	 * Only an "authorize" flow (case-insensitive) that has a transfer id captures the ecommerce id
	 * and total. An authorize flow without a transfer id leaves the stored id unchanged, any other
	 * non-empty flow clears it, and an empty flow changes nothing.
	 */
	private static void validateFlow( PurchaseResponse webPurchase ){

		if( TextUtils.isEmpty( webPurchase.getPaymentFlow() ) ){
			return;
		}else if( webPurchase.getPaymentFlow().equalsIgnoreCase( "authorize" ) ) {
			if( !TextUtils.isEmpty( webPurchase.getEcommerceTransferId() ) ) {
				//Capture Id if flow is authorize
				AppManager.getApplicationInstance().setEcommerceId( webPurchase.getEcommerceTransferId() );
				AppManager.getApplicationInstance().setTotal( webPurchase.getTotal() );
				return;
			}
		}else{
			AppManager.getApplicationInstance().setEcommerceId( null );
		}

	}

	/**
	 * Responder name/message validation, checks if the received value is one of the comma separated expected values
	 */
	private static boolean validateResponder( String expected, String previous ) {

		// expected is a comma-separated list compared by exact match, so whitespace around commas
		// becomes part of a value. expected must not be null.
		ArrayList< String > expectedValueList = new ArrayList<>( Arrays.asList( expected.split( "," ) ) );
		return expectedValueList.contains( previous );
	}

	/**
	 * Vibrates the device for the provided duration
	 *
	 * @param durationMs duration of the vibration (in milliseconds)
	 */
	public static void vibrateDevice( Context context, long durationMs ) {
		if( context != null ) {
			Object vibratorService = context.getSystemService( Context.VIBRATOR_SERVICE );

			if( vibratorService instanceof Vibrator ) {
				Vibrator vibrator = (Vibrator) vibratorService;

				if( vibrator.hasVibrator() ) {
					// createOneShot requires a positive duration. Devices without a vibrator are
					// skipped.
					vibrator.vibrate( VibrationEffect.createOneShot( durationMs, VibrationEffect.DEFAULT_AMPLITUDE ) );
				}
			}
		}
	}
}
