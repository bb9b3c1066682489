/*
 * Holds a class initializer and a helper method. On first use of the class, the initializer passes
 * each of the twenty-three LocalDefaults values, LOCAL_1 to LOCAL_23, to LocalFactory.staticOf,
 * DynamicLocal or ComputedLocal. The helper always throws for a named CompositionLocal that is
 * missing.
 */
package unnamed;

public abstract class CompositionLocalDefinitions {
    public static final int DEFAULT_INDEX = 0;

    static {
        // The calls run once, in the order written, when the class is first initialized.
        LocalFactory.staticOf(LocalDefaults.LOCAL_1);
        LocalFactory.staticOf(LocalDefaults.LOCAL_2);
        LocalFactory.staticOf(LocalDefaults.LOCAL_3);
        LocalFactory.staticOf(LocalDefaults.LOCAL_4);
        LocalFactory.staticOf(LocalDefaults.LOCAL_5);
        LocalFactory.staticOf(LocalDefaults.LOCAL_6);
        LocalFactory.staticOf(LocalDefaults.LOCAL_7);
        new DynamicLocal(LocalDefaults.LOCAL_8);
        LocalFactory.staticOf(LocalDefaults.LOCAL_9);
        LocalFactory.staticOf(LocalDefaults.LOCAL_10);
        new DynamicLocal(LocalDefaults.LOCAL_11);
        LocalFactory.staticOf(LocalDefaults.LOCAL_12);
        new DynamicLocal(LocalDefaults.LOCAL_13);
        new DynamicLocal(LocalDefaults.LOCAL_14);
        LocalFactory.staticOf(LocalDefaults.LOCAL_15);
        LocalFactory.staticOf(LocalDefaults.LOCAL_16);
        LocalFactory.staticOf(LocalDefaults.LOCAL_17);
        new DynamicLocal(LocalDefaults.LOCAL_18);
        new DynamicLocal(LocalDefaults.LOCAL_19);
        LocalFactory.staticOf(LocalDefaults.LOCAL_20);
        new DynamicLocal(LocalDefaults.LOCAL_21);
        new ComputedLocal(LocalDefaults.LOCAL_22);
        LocalFactory.staticOf(LocalDefaults.LOCAL_23);
    }

    /**
     * Never returns normally. The message embeds the name, for example "CompositionLocal Foo not
     * present", and a null name shows as "null".
     */
    public static final void noCompositionLocal(String name) {
        String str = name;
        throw new IllegalStateException(("CompositionLocal " + str + " not present").toString());
    }
}
