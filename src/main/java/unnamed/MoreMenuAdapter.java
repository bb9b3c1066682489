/*
 * Feeds a menu list, inflating a new row layout for every position and colouring its title
 * according to the position. Row 0 uses the default colour, rows 1 to 3 use the confirm colour,
 * and row 4 uses the delete colour. Row 2 is shown greyed out and disabled while state is 0.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

public final class MoreMenuAdapter extends BaseAdapter {
    /**
     * Row titles, read as CharSequence; their size is the row count.
     */
    public ArrayList titles;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Zero disables row 2; any other value gives it the confirm colour.
     */
    public int state;

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.titles.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        // Items are never returned here, so callers must read titles directly.
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ArrayList arrayList = this.titles;
        Context context = this.context;
        // convertView is ignored, so each row is inflated fresh and no earlier styling, such as
        // row 2's disabled state, can carry over.
        View inflate = this.inflater.inflate(R.layout.custom_ptt_history_more_list, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.txt_more_title);
        if (i == 0) {
            textView.setText((CharSequence) arrayList.get(i));
            textView.setTextColor(context.getColor(R.color.default_color));
            return inflate;
        }
        // Positions 5 and above get the inflated row without taking any text from titles.
        if (i != 1 && i != 2 && i != 3) {
            if (i == 4) {
                textView.setText((CharSequence) arrayList.get(i));
                textView.setTextColor(context.getColor(R.color.delete_color));
            }
            return inflate;
        }
        textView.setText((CharSequence) arrayList.get(i));
        if (i == 2) {
            if (this.state != 0) {
                textView.setTextColor(context.getColor(R.color.explain_confirm_save_color));
            } else {
                textView.setTextColor(context.getColor(R.color.disable_color));
                textView.setEnabled(false);
            }
        } else {
            textView.setTextColor(context.getColor(R.color.explain_confirm_save_color));
        }
        return inflate;
    }
}
