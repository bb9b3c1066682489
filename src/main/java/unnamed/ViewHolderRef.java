/*
 * Holds one mutable lockIcon reference, which stays null until handle is assigned.
 */
package unnamed;

public final class ViewHolderRef {
    public lockIcon handle;

    public ViewHolderRef() {
    }
}
