/*
 * Supplies the weekday column headers for a month grid as a BaseAdapter with one item per day of
 * the week. getItem and getView both rotate a zero-based position by firstDayOfWeek into a
 * Calendar DAY_OF_WEEK value from 1 to daysInWeek. getView writes that value into the single
 * shared calendar, then reads back localized display names for the header text and its content
 * description. Because of that shared calendar, the adapter is only meant to be driven from one
 * thread.
 */
package unnamed;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.Calendar;
import java.util.Locale;

//! @brief An internal helper class that helps to display the days of the week in the picker.
//! On API 26 and above, formats the days in narrow form (e.g. "M").
public final class DaysOfWeekAdapter extends BaseAdapter
{


    /**
     * Calendar style constant passed to getDisplayName: 4 is Calendar.NARROW_FORMAT and 1 is
     * Calendar.SHORT, used below API 26.
     */
    public static final int dayNameFormat = Build.VERSION.SDK_INT >= 26 ? 4 : 1;

    public final Calendar calendar;
    public final int daysInWeek;
    public final int firstDayOfWeek;


    public DaysOfWeekAdapter() {
        this.calendar = CalendarUtils.create( null );
        // For a Gregorian calendar this is 7, which is the column count and the upper bound of the
        // wraparound.
        this.daysInWeek = this.calendar.getMaximum( Calendar.DAY_OF_WEEK );
        // Takes the first day from the calendar's locale; the other constructor lets the caller
        // fix it.
        this.firstDayOfWeek = this.calendar.getFirstDayOfWeek();
    }

    public DaysOfWeekAdapter( int firstDayOfWeek ) {
        this.calendar = CalendarUtils.create( null );
        this.daysInWeek = this.calendar.getMaximum( Calendar.DAY_OF_WEEK );
        this.firstDayOfWeek = firstDayOfWeek;
    }



    @Override
    public final long getItemId( int position ) {
        // Every header returns the same id.
        return 0L;
    }

    @Override
    public final int getCount() {
        return this.daysInWeek;
    }

    @Override
    public final Object getItem( int position ) {
        if ( position >= this.daysInWeek )
        {
            return null;
        }
        else
        {

            // Wraps past the end of the week: with firstDayOfWeek 2 (Monday) and 7 days, position
            // 6 gives 8, which wraps to 1 (Sunday).
            int k = position + this.firstDayOfWeek;
            return k > this.daysInWeek ? k - this.daysInWeek	: k;
        }
    }

    @Override
    public final View getView( int position, View view, ViewGroup parent ) {

        TextView dayView = (TextView) view;
        // Only a recycled view is reused; otherwise a new header is inflated without attaching it
        // to the parent.
        if ( view == null )
        {

            dayView = (TextView) LayoutInflater.from( parent.getContext() )
                    .inflate(R.layout.mtrl_calendar_day_of_week, parent, false );

        }

        // Same rotation as getItem, so the shown header matches the returned item.
        position += firstDayOfWeek;
        if ( position > this.daysInWeek )
        {

            position -= this.daysInWeek;
        }

        // Sets only the weekday field, so the calendar can then name that day.
        this.calendar.set( Calendar.DAY_OF_WEEK, position );
        dayView.setText( this.calendar.getDisplayName( Calendar.DAY_OF_WEEK, dayNameFormat, dayView.getResources().getConfiguration().locale ) );
        // The spoken description uses style 2 (Calendar.LONG) and the default locale, not the
        // view's configuration locale used for the visible text.
        dayView.setContentDescription( String.format( parent.getContext().getString(
                R.string.mtrl_picker_day_of_week_column_header ), this.calendar.getDisplayName( Calendar.DAY_OF_WEEK, 2,
                Locale.getDefault() ) ) );

        return dayView;

    }

}
