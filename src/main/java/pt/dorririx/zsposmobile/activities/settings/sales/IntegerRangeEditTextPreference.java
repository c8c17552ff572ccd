/*
 * Edit-text preference whose value must be an integer within bounds read from XML attributes.
 * While typing, the field shows an error and the dialog's positive button is disabled when the
 * text is not an in-range number. persistString refuses bad text, and getPersistedString swaps bad
 * current text for the parsed default. The summary formats the text, or that default, into a
 * string resource.
 */
package pt.dorririx.zsposmobile.activities.settings.sales;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.EditTextPreference;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.common.TextWatch;
import pt.dorririx.zsposmobile.helpers.Logger;

public class IntegerRangeEditTextPreference extends EditTextPreference {

    private final int minValue;
    private final int maxValue;
    private final int summaryResourceId;
    /**
     * Parsed from the XML default in onSetInitialValue. It stays 0 if no default is given or the
     * default is not an integer.
     */
    private int defaultValue;

    public IntegerRangeEditTextPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IntegerRangeEditTextPreference);
        // A missing bound defaults to the int extreme, so an unset attribute leaves that side
        // open.
        minValue = a.getInt(R.styleable.IntegerRangeEditTextPreference_minValue, Integer.MIN_VALUE);
        maxValue = a.getInt(R.styleable.IntegerRangeEditTextPreference_maxValue, Integer.MAX_VALUE);
        summaryResourceId = a.getResourceId(R.styleable.IntegerRangeEditTextPreference_summaryResourceId, 0);
        a.recycle();

        setOnBindEditTextListener(editText -> {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.addTextChangedListener(new TextWatch() {

                @Override
                public void afterTextChanged(final Editable s) {
                    try {
                        // Example with min 1 and max 10: "0" and "11" set the error and "5" clears
                        // it. Empty text fails parseInt, and the catch sets the same error.
                        final int value = Integer.parseInt(s.toString());
                        if (value < minValue || value > maxValue) {
                            editText.setError(getContext().getString(R.string.invalid_value_range, minValue, maxValue));
                        } else {
                            editText.setError(null);
                        }
                    } catch (final NumberFormatException e) {
                        editText.setError(getContext().getString(R.string.invalid_value_range, minValue, maxValue));
                    }
                    // Only allow confirming the dialog while the entered value is valid
                    final CharSequence error = editText.getError();
                    editText.getRootView().findViewById(android.R.id.button1).setEnabled(error == null || error.length() == 0);
                }
            });
        });
    }

    @NonNull
    @Override
    public CharSequence getSummary() {
        // When getText is null, the int default fills the format argument. A stored string is
        // passed as it is.
        return getContext().getString(summaryResourceId, getText() == null ? defaultValue : getText());
    }

    @Override
    protected void onSetInitialValue(@Nullable final Object defaultValue) {
        // super runs first; this.defaultValue is only set after it returns.
        super.onSetInitialValue(defaultValue);
        if (defaultValue == null) {
            return;
        }
        final String s = defaultValue.toString();
        try {
            this.defaultValue = Integer.parseInt(s);
        } catch (final NumberFormatException e) {
            // A non-integer default only logs a warning, and the field keeps its previous value.
            Logger.w("Invalid default value: " + s);
        }
    }

    @Override
    protected String getPersistedString(final String defaultReturnValue) {
        final String text = getText();
        // With no current text, the stored value is read normally, without range checks.
        if (text == null) {
            return super.getPersistedString(defaultReturnValue);
        }
        try {
            // Example with range 1..10 and default 5: text "12" or "abc" yields "5", while "7"
            // reads the stored string through super.
            final int value = Integer.parseInt(text);
            if (value < minValue) {
                return Integer.toString(defaultValue);
            }
            if (value > maxValue) {
                return Integer.toString(defaultValue);
            }
            return super.getPersistedString(defaultReturnValue);
        } catch (final NumberFormatException e) {
            return Integer.toString(defaultValue);
        }
    }

    @Override
    protected boolean persistString(String value) {
        try {
            // Returning false skips the write, so storage keeps its last value. For example, with
            // max 10, "11" or "" is not stored.
            final int intValue = Integer.parseInt(value);
            if (intValue < minValue) {
                return false;
            }
            if (intValue > maxValue) {
                return false;
            }
            return super.persistString(value);
        } catch (final NumberFormatException e) {
            return false;
        }
    }
}
