/*
 * Click handler that moves a position by one in a direction set by its field. Direction 0 takes N0
 * from the LinearLayoutManager of calendar's j, adds one and sets the adapter's f to 2. Any other
 * direction takes O0 minus one and sets f to 1. The result of the adapter's a for that position is
 * then passed to h.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class MonthNavigationClickListener implements View.OnClickListener {
    public final int direction;
    public final com.google.android.material.datepicker.e calendar;
    public final com.google.android.material.datepicker.m adapter;

    public MonthNavigationClickListener(com.google.android.material.datepicker.e calendar, com.google.android.material.datepicker.m adapter, int direction) {
        this.direction = direction;
        this.calendar = calendar;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int i = this.direction;
        com.google.android.material.datepicker.m adapter = this.adapter;
        com.google.android.material.datepicker.e calendar = this.calendar;
        switch (i) {
            case 0:
                int nextPosition = ((LinearLayoutManager) calendar.j.getLayoutManager()).N0() + 1;
                // f is set before h is called, so the new value is in place when h runs.
                adapter.f = 2;
                calendar.h(adapter.a(nextPosition));
                return;
            default:
                int previousPosition = ((LinearLayoutManager) calendar.j.getLayoutManager()).O0() - 1;
                adapter.f = 1;
                calendar.h(adapter.a(previousPosition));
                return;
        }
    }
}
