package unnamed;

/**
 * The tone list's pick of the PTT/alert tone screens while the user's own sound file is being
 * chosen: it starts with the tone selected when the screen opened and follows each row tapped
 * (OnClickDispatcher kinds 2 and 3 call select). Kind 4 is the phone screen, 5 the embedded one.
 */
public final class DialogBuilder {
    public int selectedIndex;
    public final int kind;
    public final Object owner;

    public DialogBuilder(int selectedIndex, int kind, Object owner) {
        this.selectedIndex = selectedIndex;
        this.kind = kind;
        this.owner = owner;
    }

    public final void select(int index) {
        this.selectedIndex = index;
    }
}
