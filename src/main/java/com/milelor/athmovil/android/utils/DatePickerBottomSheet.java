/*
 * Shows a bottom-sheet date picker that fills a text field and keeps that field in step with the
 * picker. openCalendarBottomSheet stores the field and sets the picker's bounds. It then
 * initializes the picker with this object as listener and preloads any date already in the field.
 * After that, onDateChanged writes each change back. Dates are written and read as month/day/year
 * when the language code is "en" and as day/month/year otherwise.
 */
package com.milelor.athmovil.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.databinding.DatePickerBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Calendar;
import java.util.Date;

public class DatePickerBottomSheet implements DatePicker.OnDateChangedListener {

    /**
     * Set by openCalendarBottomSheet before the picker is initialized, because onDateChanged
     * writes into it.
     */
    private TextInputEditText dateInput;

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        String fullDate = getFullDate(dayOfMonth, monthOfYear, year);
        dateInput.setText(fullDate);
    }

    /**
     * The picker's month is zero-based, hence the +1. For example, day 5, month 0, year 1990 gives
     * "1/5/1990" in English and "5/1/1990" otherwise. No zero padding is added.
     */
    private String getFullDate(int dayOfMonth, int monthOfYear, int year) {
        String languageCode = AthMovilUtils.getLanguageCode();
        if (languageCode.equalsIgnoreCase("en")) {
            return (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
        }
        return dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
    }

    public void openCalendarBottomSheet(Context context, TextInputEditText birthdayInputTextHolder) {

        if (context == null || birthdayInputTextHolder == null) {
            return;
        }

        View view = View.inflate(context, R.layout.date_picker, null);
        DatePickerBinding binding = DatePickerBinding.bind(view);

        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(
                context, R.style.PaymentBottomSheetDialog);

        // Today's fields are read before the year is moved back a hundred years, so the picker
        // starts on today while the shifted calendar serves as the base for the minimum date.
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.YEAR, -100);

        dateInput = birthdayInputTextHolder;

        binding.llDatePickerContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Both limits are shifted back by about 13 years
        binding.llDatePickerContainer.setMinDate(calendar.getTimeInMillis() - 410220300000L);
        binding.llDatePickerContainer.setMaxDate(new Date().getTime() - 410220300000L);
        // init runs before updateDate below, so a date already in the field replaces today as the
        // shown date.
        binding.llDatePickerContainer.init(mYear, mMonth, mDay, this);

        String dateText = birthdayInputTextHolder.getText() != null ?
                birthdayInputTextHolder.getText().toString() : "";

        if (!TextUtils.isEmpty(dateText)) {
            // Expects three slash-separated numbers in the order getFullDate writes them. Fewer
            // parts or non-numeric text throws here.
            String[] datePart = dateText.split("/");

            int day = Integer.parseInt(datePart[0]);
            int month = Integer.parseInt(datePart[1]);
            int year = Integer.parseInt(datePart[2]);

            String languageCode = AthMovilUtils.getLanguageCode();
            if (languageCode.equalsIgnoreCase("en")) {
                month = Integer.parseInt(datePart[0]);
                day = Integer.parseInt(datePart[1]);
            }

            // The month is made zero-based again for the picker, undoing the +1 that getFullDate
            // added.
            binding.llDatePickerContainer.updateDate(year, month - 1, day);
        }

        // The button only closes the sheet, because the field was already updated on every change.
        binding.button1.setOnClickListener(v -> mBottomSheetDialog.dismiss());
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }
}
