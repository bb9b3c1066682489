/*
 * Refreshes the accessibility description of one of a text input layout's two icon buttons by
 * passing the button, its icon data and its current content description to
 * WindowFlags.applyDescription.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class EndIconListener implements OnRefreshListener {
    public final int kind;
    public final TextInputLayoutState state;

    public EndIconListener(TextInputLayoutState textInputLayoutState, int i) {
        this.kind = i;
        this.state = textInputLayoutState;
    }

    @Override
    public final void applyContentDescription() {
        TextInputLayoutState textInputLayoutState = this.state;
        // kind 0 selects the first icon button and its data; every other value selects the second.
        switch (this.kind) {
            case 0:
                CheckableImageButton checkableImageButton = textInputLayoutState.firstIconButton;
                WindowFlags.applyDescription(checkableImageButton, textInputLayoutState.firstIconData, checkableImageButton.getContentDescription());
                return;
            default:
                CheckableImageButton checkableImageButton2 = textInputLayoutState.secondIconButton;
                WindowFlags.applyDescription(checkableImageButton2, textInputLayoutState.secondIconData, checkableImageButton2.getContentDescription());
                return;
        }
    }
}
