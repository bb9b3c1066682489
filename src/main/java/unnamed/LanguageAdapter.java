package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.LanguageActivity;

import java.util.ArrayList;

/**
 * The embedded language list (the phone screen uses MultiViewListAdapter type 4 the same way):
 * one row per LanguageItem, the check mark on the row whose code is selectedCodes' first entry.
 */
public final class LanguageAdapter extends BaseAdapter {
    public LanguageActivity activity;
    public ArrayList items;
    public ArrayList selectedCodes;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.custom_language, parent, false);
        LanguageItem item = (LanguageItem) items.get(position);
        ((TextView) view.findViewById(R.id.language_txt)).setText(item.displayName);
        Object selected = selectedCodes.isEmpty() ? null : selectedCodes.get(0);
        view.findViewById(R.id.language_check).setVisibility(item.code.equals(selected) ? View.VISIBLE : View.GONE);
        activity.applyFontForLocale(activity, view);
        return view;
    }
}
