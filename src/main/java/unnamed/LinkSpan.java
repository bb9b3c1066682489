package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A click is handled by kind: 0, 1, 2, or any other value. Each branch acts only when the owner
 * has a click listener and text is non-empty.
 */
public final class LinkSpan extends ClickableSpan {
    /**
     * linkLabel is not stored, so this behaves like the four-argument constructor.
     */
    public LinkSpan(ChatAdapter owner, String text, String linkLabel, String[] parts, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.parts = parts;
    }

    public LinkSpan(ChatAdapter owner, String text, String[] parts, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.parts = parts;
    }

    public final int kind;
    public final ChatAdapter owner;
    public final String text;
    public final String[] parts;

    /**
     * Every branch reads parts[1] or parts[0]. parts must therefore hold at least two entries.
     */
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                if (owner.clickListener != null && !text.isEmpty()) {
                    String targetId = parts[1];
                    throw null;
                }
                break;
            case 1:
                if (owner.clickListener != null && !text.isEmpty()) {
                    parts[1].replace(":", "|");
                    String sourceId = parts[0];
                    throw null;
                }
                break;
            case 2:
                if (owner.clickListener != null && !text.isEmpty()) {
                    parts[1].replace(":", "|");
                    String sourceId = parts[0];
                    throw null;
                }
                break;
            default:
                if (owner.clickListener != null && !text.isEmpty()) {
                    String targetId = parts[1];
                    throw null;
                }
                break;
        }
    }
}
