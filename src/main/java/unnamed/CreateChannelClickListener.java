/*
 * Handles the clicks of the channel-creation screen, with action picking the behaviour. Action 0
 * posts a task to the action bar after a delay, 1 closes the screen and 2 shows or hides the TOT
 * panel. Any other action builds a JSON request from the form fields, passes it as a string to
 * buddyStore.createPTTChannel and then closes the screen.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.CreateChannelActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class CreateChannelClickListener implements View.OnClickListener {
    public final int action;
    public final CreateChannelActivity activity;

    public CreateChannelClickListener(final CreateChannelActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0: {
                // getClass throws NullPointerException when appState.instance is null, so nothing
                // is posted in that case.
                RootActivity.appState.instance.getClass();

                // Runs 400 ms later on the action bar's thread, handing this listener and code 15
                // to TaskRunnable2.
                activity.actionBarView.postDelayed(new TaskRunnable2(this, 15), 400L);
                break;
            }

            case 1: {
                activity.finish();
                break;
            }

            case 2: {
                // Toggle the TOT options
                if (activity.totContent.isSelected()) {
                    // The panel's selected flag doubles as its open state. INVISIBLE hides it but
                    // keeps its layout space.
                    activity.totContent.setSelected(false);
                    activity.totContent.setVisibility(View.INVISIBLE);
                    activity.channelArrow.setImageResource(R.drawable.icon_arrow_down);
                } else {
                    activity.totContent.setSelected(true);
                    activity.totContent.setVisibility(View.VISIBLE);
                    activity.channelArrow.setImageResource(R.drawable.icon_arrow_up);
                }
                break;
            }

            default: {
                // Create Local channel info (to server)
                JSONObject request = new JSONObject();

                try {
                    request.put("ChannelName", activity.channelNameEdit.getText().toString());
                    try {
                        // Only Description is URL-encoded, as UTF-8, so "a b" is sent as "a+b".
                        // ChannelName is sent raw.
                        request.put("Description", URLEncoder.encode(activity.descriptionEdit.getText().toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException ex) {
                        // On this failure Description is left out and the rest of the request is
                        // still built.
                        ex.printStackTrace();
                    }
                    request.put("ChannelType", "P");
                    request.put("IsRecordable", true);

                    // Clamp TOT to the 30..120 range
                    int tot = Integer.parseInt(activity.totEdit.getText().toString());
                    // For example, 200 sends 120, 10 sends 30 and 60 sends 60. Empty or
                    // non-numeric text makes parseInt throw NumberFormatException, whose handler
                    // below returns, so no channel is created and the screen
                    // stays open.
                    if (tot > 120) {
                        request.put("TOT", 120);
                    } else if (tot < 30) {
                        request.put("TOT", 30);
                    } else {
                        request.put("TOT", tot);
                    }
                } catch (JSONException ex2) {
                    // A JSONException is only logged and the code falls through, so a partly
                    // filled request is still sent and the screen closes.
                    ex2.printStackTrace();
                } catch (NumberFormatException ex3) {
                    return;
                }

                RootActivity.buddyStore.createPTTChannel(request.toString());
                activity.finish();
                break;
            }
        }
    }
}
