package cn.teldarel.paodingche.support.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose subclasses only hear of the text after each change, through afterChange.
 */
public class BaseTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        afterChange(s == null ? "" : s.toString());
    }

    /**
     * The whole text after a change.
     */
    protected void afterChange(String s) {
    }
}
