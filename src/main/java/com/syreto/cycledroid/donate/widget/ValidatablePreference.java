package com.syreto.cycledroid.donate.widget;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.Editable;
import android.util.AttributeSet;

/**
 * SKELETON: the settings work fills it in.
 */
public class ValidatablePreference extends EditTextPreference {

    public interface ValueValidator {
        boolean validate(Editable text);
    }

    public ValidatablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValidator(ValueValidator validator) {
    }
}
