// Stand-in for the relocated SublimePicker library (com.datepicker.*) that CreateChargeFragment
// calls: the options naming which picker the date/time dialog shows.
package com.datepicker.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class SublimeOptions implements Parcelable {

    public static final int ACTIVATE_DATE_PICKER = 0x01;

    public enum Picker {
        DATE_PICKER, TIME_PICKER, REPEAT_OPTION_PICKER
    }

    private int displayOptions = ACTIVATE_DATE_PICKER;
    private Picker pickerToShow = Picker.DATE_PICKER;

    public SublimeOptions() {
    }

    /**
     * Any int is stored as given, unlike SublimePicker's setDisplayOptions, which throws
     * IllegalArgumentException for options it does not accept.
     */
    public SublimeOptions setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
        return this;
    }

    public SublimeOptions setPickerToShow(Picker picker) {
        this.pickerToShow = picker;
        return this;
    }

    /** Whether the date picker is among the activated ones. */
    public boolean isDatePickerActive() {
        return (displayOptions & ACTIVATE_DATE_PICKER) != 0;
    }

    protected SublimeOptions(Parcel in) {
        displayOptions = in.readInt();
        pickerToShow = Picker.valueOf(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(displayOptions);
        dest.writeString(pickerToShow.name());
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            return new SublimeOptions(in);
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
