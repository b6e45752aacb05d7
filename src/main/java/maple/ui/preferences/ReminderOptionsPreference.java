package maple.ui.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * The reminder option (off, daily, weekly, monthly), picked from a list. The settings screen calls
 * setEntry with the stored value whenever it changes, also from outside this preference (the
 * migration of the legacy setting), so the preference and its summary follow it.
 */
public class ReminderOptionsPreference extends ListPreference {

    public ReminderOptionsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Selects the option with this value and shows its label as the summary. */
    public void setEntry(String value) {
        if (!value.equals(getValue())) {
            setValue(value);
        }
        setSummary(getEntry());
    }
}
