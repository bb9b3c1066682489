package unnamed;

/**
 * A small callback object of several kinds that carries the object it acts for. Kind 0 is the
 * file picker's item-click handler: target is the FileListAdapter whose rows it serves
 * (ButtonClickListener kind 2 reads the adapter, its files and its activity from it).
 */
public final class ChangeObserver {
    public final Object target;
    public final int kind;

    public ChangeObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
