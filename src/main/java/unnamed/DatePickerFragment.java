/*
 * Fragment that restores a theme resource id and calendar constraints, taking them from saved
 * state when present and from its arguments on first creation. It writes both back under the same
 * keys when saving. The date-selector slot is always saved as null, so on restore onCreate takes
 * the path that reads the constraints.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.datepicker.CalendarConstraints;

public final class DatePickerFragment<S> extends SelectionFragment {

    /**
     * The argument theme resource id key.
     */
    private static final String THEME_RES_ID_KEY = "THEME_RES_ID_KEY";

    /**
     * The argument date selector key.
     */
    private static final String DATE_SELECTOR_KEY = "DATE_SELECTOR_KEY";

    /**
     * The argument calendar constraints key.
     */
    private static final String CALENDAR_CONSTRAINTS_KEY = "CALENDAR_CONSTRAINTS_KEY";

    public int themeResId;

    public CalendarConstraints calendarConstraints;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Saved state takes precedence. If both the saved state and the arguments are null, the
        // getInt call below throws NullPointerException.
        if (bundle == null) {
            bundle = getArguments();
        }
        themeResId = bundle.getInt(THEME_RES_ID_KEY);
        if (bundle.getParcelable(DATE_SELECTOR_KEY) == null) {
            calendarConstraints = (CalendarConstraints) bundle.getParcelable(CALENDAR_CONSTRAINTS_KEY);
            return;
        }
        Preconditions2.throwClassCast();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The cloned inflater uses the theme id restored in onCreate, so onCreate must have run
        // first.
        layoutInflater = layoutInflater.cloneInContext(new ContextThemeWrapper(getContext(), themeResId));
        throw null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(THEME_RES_ID_KEY, themeResId);
        // Writing null here makes the null check in onCreate succeed on restore, so the
        // constraints get read.
        bundle.putParcelable(DATE_SELECTOR_KEY, null);
        bundle.putParcelable(CALENDAR_CONSTRAINTS_KEY, calendarConstraints);
    }
}
