/*
 * A ListPreference whose entry values must all parse as integers, and whose value is stored as an
 * int rather than a string. The constructors and both entry-value setters check the current array;
 * a non-numeric entry puts back the previous array and rethrows NumberFormatException. Reads and
 * writes convert between the list's string form and the persisted int.
 */
package au.com.dravovia.myomaps;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class IntegerListPreference extends ListPreference {
	public IntegerListPreference(Context context) {
		super(context);
		validateEntryValues(null);
	}

	public IntegerListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		validateEntryValues(null);
	}

	@Override
	public void setEntryValues(CharSequence[] entryValues) {
		// The previous array is saved so that a rejected one can be rolled back.
		CharSequence[] oldEntryValues = getEntryValues();

		super.setEntryValues(entryValues);
		validateEntryValues(oldEntryValues);
	}

	@Override
	public void setEntryValues(int entryValuesResId) {
		CharSequence[] oldEntryValues = getEntryValues();

		super.setEntryValues(entryValuesResId);
		validateEntryValues(oldEntryValues);
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		int defaultValue;

		if (defaultReturnValue != null) {
			// A non-numeric default string throws NumberFormatException.
			defaultValue = Integer.parseInt(defaultReturnValue);
		} else {
			// With no default given, Integer.MIN_VALUE is the fallback, so a missing value reads
			// back as "-2147483648".
			defaultValue = Integer.MIN_VALUE;
		}

		return Integer.toString(getPersistedInt(defaultValue));
	}

	@Override
	protected boolean persistString(String value) {
		// A non-numeric value throws NumberFormatException instead of returning false.
		return persistInt(Integer.parseInt(value));
	}

	private void validateEntryValues(CharSequence[] oldEntryValues) {
		// A null array passes the check. The constructors pass null, so a bad array from XML
		// attributes is reset to null before the exception propagates.
		CharSequence[] entryValues = getEntryValues();

		if (entryValues != null) {
			for (CharSequence entry : entryValues) {
				try {
					Integer.parseInt(entry.toString());
				} catch (NumberFormatException exception) {
					super.setEntryValues(oldEntryValues);
					throw exception;
				}
			}
		}
	}
}
