/*
 * Handles picks from a spinner of entries. A pick other than position 0 takes the entry text
 * before any colon and appends it, once, to the activity's eventLog and to a comma-separated
 * EditText. It then enables the send and reset buttons and returns the spinner to position 0.
 * index selects a branch, and the two branches differ only in that index 0 first recolors the
 * spinner's first child view. Nothing-selected events reach empty methods.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

public final class ChannelSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final Spinner spinner;
    public final EditText text;
    public final TextView sendButton;
    public final TextView clearButton;
    /**
     * Branch selector for onItemSelected and onNothingSelected; any value other than 0 takes the
     * default path.
     */
    public final int index;
    public final RootActivity activity;

    public ChannelSpinnerListener(RootActivity activity, Spinner lineSpinner, EditText msgText, TextView sendButton, TextView resetButton, int counter)
    {
        index = counter;
        this.activity = activity;
        spinner = lineSpinner;
        text = msgText;
        this.sendButton = sendButton;
        clearButton = resetButton;
    }

    private void onSelectionIgnored(AdapterView adapterView)
    {
    }

    private void onSelectionCleared(AdapterView adapterview)
    {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id)
    {
        int counter = index;
        TextView resetButton = clearButton;
        TextView sendButton = this.sendButton;
        RootActivity activity = this.activity;
        Spinner lineSpinner = spinner;
        EditText msgText = text;
        switch(counter)
        {
        case 0:
            ((TextView)adapterView.getChildAt(0)).setTextColor(-16777216);
            // Position 0 is skipped because the setSelection(0) at the end fires this listener
            // again with position 0 when the selection changes, and that call must do nothing.
            if(position != 0)
            {
                ArrayList eventLabels = activity.eventLog;
                ArrayList eventLog = activity.eventLog;
                // eventLabels and eventLog are the same list. Entries are accepted only while it
                // holds fewer than maxDescriptionLength items; otherwise the pick is dropped, but
                // the spinner still resets.
                if(eventLabels.size() < activity.maxDescriptionLength)
                {
                    String address = lineSpinner.getSelectedItem().toString();
                    // Keeps the text before the first colon unless the colon is the first
                    // character, then trims. "12 : Lobby" becomes "12", while ":12" is kept whole.
                    int addressPos = address.indexOf(":");

                    if(addressPos > 0)
                        address = address.substring(0, addressPos);

                    address = address.trim();
                    // Exact, case-sensitive match against every logged entry; a duplicate changes
                    // nothing.
                    boolean alreadyLogged = false;
                    for(int z = 0; z < eventLog.size(); ++z)
                        if(((String)eventLog.get(z)).equals(address))
                            alreadyLogged = true;

                    if(!alreadyLogged) {
                        eventLog.add(address);
                        String prev = msgText.getText().toString();
                        // A comma goes only between entries: an empty field gives "12", then
                        // "12,15".
                        if(!prev.isEmpty())
                            prev += ",";
                        msgText.setText(prev + address);
                        sendButton.setEnabled(true);
                        resetButton.setEnabled(true);
                    }
                }
                lineSpinner.setSelection(0);
            }
            break;

        default:
            // Same steps as case 0, without the recolor.
            if(position != 0)
            {
                ArrayList eventLabels = activity.eventLog;
                ArrayList eventLog = activity.eventLog;
                if(eventLabels.size() < activity.maxDescriptionLength) {
                    String address = lineSpinner.getSelectedItem().toString();
                    int addressPos = address.indexOf(":");

                    if(addressPos > 0)
                        address = address.substring(0, addressPos);

                    address = address.trim();
                    boolean alreadyLogged = false;
                    for(int z = 0; z < eventLog.size(); ++z)
                        if(((String)eventLog.get(z)).equals(address))
                            alreadyLogged = true;

                    if(!alreadyLogged) {
                        eventLog.add(address);
                        String prev = msgText.getText().toString();
                        if(!prev.isEmpty())
                            prev += ",";
                        msgText.setText(prev + address);
                        sendButton.setEnabled(true);
                        resetButton.setEnabled(true);
                    }
                }
                lineSpinner.setSelection(0);
            }
            break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView)
    {
        // Both helpers are empty, so no index has any effect.
        switch(index)
        {
        default:
            break;

        case 0:
            onSelectionCleared(adapterView);
            break;

        case 1:
            onSelectionIgnored(adapterView);
            break;
        }
    }
}
