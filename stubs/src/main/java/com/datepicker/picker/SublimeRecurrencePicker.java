// Stand-in for the relocated SublimePicker library (com.datepicker.*): the repeat choices a picked
// date/time is reported with (the date dialog of the stand-in never repeats).
package com.datepicker.picker;

public class SublimeRecurrencePicker {

    public enum RecurrenceOption {
        DOES_NOT_REPEAT
    }

    private SublimeRecurrencePicker() {
    }
}
