/*
 * Handles clicks on the channel search screen according to mode. Mode 0 posts a TaskRunnable2 on
 * the search bar after a 400 ms delay, mode 1 closes the activity, and mode 2 runs the search and
 * hides the soft keyboard. Any other value clears the search input.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorletra.proptt.ui.ChannelSearchActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class ChannelSearchClickListener implements View.OnClickListener{

    public final int mode;
    public final ChannelSearchActivity activity;

    public ChannelSearchClickListener(ChannelSearchActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v){
        ChannelSearchActivity activity = this.activity;
        switch(mode){
            case 0:
                RootActivity.appState.settings.getClass();
                activity.searchBarView.postDelayed(new TaskRunnable2(this, 9), 400L);
                return;
            case 1:
                activity.finish();
                return;
            case 2:
                int defaultMode = ChannelSearchActivity.DEFAULT_VALUE;
                activity.performSearch();
                ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
                return;
            default:
                activity.searchInput.setText(null);
        }
    }
}
