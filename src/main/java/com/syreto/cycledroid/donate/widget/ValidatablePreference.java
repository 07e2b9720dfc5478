/*
 * Makes an edit-text preference save its text only when a validator accepts it, and keeps the
 * stored value unchanged otherwise.
 */
package com.syreto.cycledroid.donate.widget;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.Editable;
import android.util.AttributeSet;

/**
 * An EditTextPreference that saves only the text its validator accepts; refused text leaves the
 * stored value as it was.
 */
public class ValidatablePreference extends EditTextPreference {

    /**
     * Decides if the text typed into the preference may be saved.
     */
    public interface ValueValidator {
        boolean validate(Editable text);
    }

    /**
     * While no validator is set, every confirmed text is saved.
     */
    private ValueValidator validator;

    public ValidatablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValidator(ValueValidator validator) {
        this.validator = validator;
    }

    /**
     * A cancel skips the validator entirely; a confirmed text is checked and, if refused, passed
     * on as a negative result so EditTextPreference keeps the old value.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // A refused text is handled as a cancelled dialog, so nothing is saved.
        super.onDialogClosed(positiveResult
                && (validator == null || validator.validate(getEditText().getText())));
    }
}
