package com.teldarel.paodingche.support.lib;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.datepicker.adapter.SublimeOptions;
import com.datepicker.picker.SublimeRecurrencePicker;

import java.util.Calendar;

/**
 * Date dialog of the middle screens. The options come in the argument "SUBLIME_OPTIONS"; a date
 * picker dialog opens on today, and the chosen day (month zero-based) goes to the callback, or
 * onCancelled when the dialog is cancelled.
 */
public class SublimePickerFragment extends DialogFragment {

    public interface Callback {
        void onCancelled();

        void onDateTimeRecurrenceSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                     String recurrenceRule);
    }

    /**
     * Window style for setStyle: a plain dialog window, the picker brings its own header.
     */
    public static final int STYLE_DIALOG = STYLE_NO_TITLE;

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SublimeOptions options = getArguments() == null ? null
                : (SublimeOptions) getArguments().getParcelable("SUBLIME_OPTIONS");
        if (options != null && !options.isDatePickerActive()) {
            return super.onCreateDialog(savedInstanceState);
        }
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (mCallback != null) {
                    Calendar now = Calendar.getInstance();
                    mCallback.onDateTimeRecurrenceSet(year, month, dayOfMonth,
                            now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                            SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
                }
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCallback != null) {
            mCallback.onCancelled();
        }
    }
}
