/*
 * Copies every entry of the given source's map into its own map and looks values up by key. The
 * no-argument form copies EmptyParamMap.EMPTY.
 */
package unnamed;

public final class ParamMapCopy extends ft {
    public ParamMapCopy(ft initialExtras) {
        // Throws NullPointerException on a null source before anything is copied.
        initialExtras.getClass();
        this.a.putAll(initialExtras.a);
    }

    @Override
    public final Object a(ParamKey extrasKey) {
        return this.a.get(extrasKey);
    }

    public ParamMapCopy() {
        this(EmptyParamMap.EMPTY);
    }
}
