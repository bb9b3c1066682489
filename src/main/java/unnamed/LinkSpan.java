/*
 * A ClickableSpan that, when clicked, builds a PendingStateTask from the pre-split parts of its
 * text. It hands that task to the shared BackgroundBlur instance together with the clicked view's
 * Activity. Nothing happens when the text is empty.
 */
package unnamed;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The place link of a chat location message. text is the row's location value, "label/lat|lon"
 * (kinds 0 and 3) or "label/lat:lon" (kinds 1 and 2); a click opens MapActivity on that point over
 * a blurred copy of the chat (BackgroundBlur, then PendingStateTask), with the label as its name.
 */
public final class LinkSpan extends ClickableSpan {
    public LinkSpan(Object owner, String text, String linkLabel, String[] parts, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.parts = parts;
    }

    public LinkSpan(Object owner, String text, String[] parts, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.parts = parts;
    }

    /**
     * Decides how parts[1] is passed on. Kind 0, kind 3 and any value other than 1 or 2 pass it
     * unchanged.
     */
    public final int kind;
    public final Object owner;
    public final String text;
    /**
     * Holds the text split into label and coordinates. parts[0] and parts[1] are read only when
     * text is non-empty, so two entries are needed then.
     */
    public final String[] parts;

    @Override
    public final void onClick(View view) {
        // The view must live in an Activity context, because the cast throws otherwise.
        Activity activity = (Activity) view.getContext();
        switch (kind) {
            case 0:
                if (!text.isEmpty()) {
                    String targetId = parts[1];
                    BackgroundBlur.getInstance().blurInBackground(activity, new PendingStateTask(activity, parts[0], targetId, kind, false));
                }
                break;
            case 1:
                if (!text.isEmpty()) {
                    // Rewrites every ':' as '|', so kinds 1 and 2 hand on the same form as kind 0.
                    // For example, "12.5:45.25" becomes "12.5|45.25".
                    String location = parts[1].replace(":", "|");
                    String sourceId = parts[0];
                    BackgroundBlur.getInstance().blurInBackground(activity, new PendingStateTask(activity, sourceId, location, kind, false));
                }
                break;
            case 2:
                if (!text.isEmpty()) {
                    String location = parts[1].replace(":", "|");
                    String sourceId = parts[0];
                    BackgroundBlur.getInstance().blurInBackground(activity, new PendingStateTask(activity, sourceId, location, kind, false));
                }
                break;
            default:
                if (!text.isEmpty()) {
                    String targetId = parts[1];
                    BackgroundBlur.getInstance().blurInBackground(activity, new PendingStateTask(activity, parts[0], targetId, kind, false));
                }
                break;
        }
    }
}
