/*
 * Creates holders from default factories when the class is initialized and exposes two of them as
 * fields. throwNotPresent reports a composition local that has no value by throwing
 * IllegalStateException with the given name.
 */
package unnamed;

public abstract class PlatformLocals {
    public static final LocalHolder localOne;
    public static final LocalHolder localTwo;

    public static final void throwNotPresent(String name) {
        // Always throws, with the message "CompositionLocal <name> not present", so callers never
        // get a return from it.
        throw new IllegalStateException(("CompositionLocal " + name + " not present").toString());
    }

    static {
        LocalDefaultFactory factory = LocalDefaultFactory.forLocalOne;
        localOne = new LocalHolder(factory);
        LocalDefaultFactory factory2 = LocalDefaultFactory.forLocalTwo;
        localTwo = new LocalHolder(factory2);
        ViewModelHolder viewModelHolder = new ViewModelHolder();
        LocalDefaultFactory factory3 = LocalDefaultFactory.forLocalThree;
        LocalHolder holder = new LocalHolder(factory3);
        LocalDefaultFactory factory4 = LocalDefaultFactory.forLocalFour;
        LocalHolder holder2 = new LocalHolder(factory4);
        LocalDefaultFactory factory5 = LocalDefaultFactory.forLocalFive;
        LocalHolder holder3 = new LocalHolder(factory5);
    }
}
